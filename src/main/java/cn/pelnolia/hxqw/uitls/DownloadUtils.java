package cn.pelnolia.hxqw.uitls;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

/**
 * Hands a file that the pay page offers to the system's DownloadManager, which saves it under the
 * given name in the public Downloads folder and shows a notification when it is done.
 */
public class DownloadUtils {

    public DownloadUtils(Context context, String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = downloadManager.enqueue(request);
        Log.i("ywj", "DownloadUtils:enqueue id=" + downloadId + ", fileName=" + fileName);
    }
}

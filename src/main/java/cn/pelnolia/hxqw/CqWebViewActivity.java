/*
 * Shows a payment page in an in-app WebView. The page URL comes from the intent extra "codaUrl",
 * and JavaScript is enabled. Files the page offers for download are handed to `DownloadUtils` with
 * a name guessed from the response headers. The back button steps back through WebView history,
 * and on the first page it starts `MainActivity` instead.
 */
package cn.pelnolia.hxqw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pelnolia.hxqw.uitls.DownloadUtils;

import java.util.HashMap;

public class CqWebViewActivity extends Activity {

    /**
     * Set in `onCreate` after the page load has started, so it is null until the first instance is
     * created.
     */
    private static CqWebViewActivity instance;
    private Context context = null;
    private WebView webView;
    private String JSpayId;
    private HashMap<Long, String> downloadList = new HashMap<>();
    private String mSavePath;


    public static CqWebViewActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("EgretNative", "WebViewActivity onCreate");
        setContentView(R.layout.activity_cqwebview);
        Intent intent = getIntent();
        String codaUrl = intent.getStringExtra("codaUrl");
        Log.v("EgretNative", codaUrl);
        // 打开支付页面
        openCodaWebView(codaUrl);
        // `context` is only read inside the download callback, which fires after `onCreate` has
        // returned, so it is already set by then.
        instance = this;
        context = this;
    }

    /*
    打开Coda支付页面
    */
    public void openCodaWebView(String codapageurl) {
        // The layout is set again here, so each call rebinds `webView` to a fresh view from the
        // layout.
        setContentView(R.layout.activity_cqwebview);
        webView = findViewById(R.id.web_view_new);

        // 支持js
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 不使用系统自带的浏览器，用自己的
        webView.setWebViewClient(new WebViewClient());


        webView.loadUrl(codapageurl);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.i("ywj", "url=" + url + ", userAgent=" + userAgent + ", contentDisposition=" + contentDisposition + ", mimetype=" + mimetype + ", contentLength=" + contentLength);
                // The file name is derived from the Content-Disposition header, the URL and the
                // MIME type together.
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                new DownloadUtils(context, url, fileName);
            }
        });

    }

    /**
     * Starts `MainActivity` without finishing this activity, so the payment page stays on the back
     * stack.
     */
    public void imageBtnClick(View v) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            try {
                Intent intent1 = new Intent(this, MainActivity.class);
                startActivity(intent1);
            } catch (Exception e) {
                Log.e("EgretNative", "btn1Click Error:");
                e.printStackTrace();
            }
        }
        Log.v("EgretNative", "btn1Click");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

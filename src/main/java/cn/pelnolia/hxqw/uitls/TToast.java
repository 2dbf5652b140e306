package cn.pelnolia.hxqw.uitls;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts for the ad and splash screens.
 */
public class TToast {
    private Context context;

    public TToast(Context context) {
        this.context = context.getApplicationContext();
    }

    public void showSToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}

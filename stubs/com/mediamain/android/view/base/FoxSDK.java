// Stand-in for FoxSDK (no registry serves it): init logs what it was handed.
package com.mediamain.android.view.base;

import android.app.Application;
import android.util.Log;

public class FoxSDK {
    public static void init(Application application, String appKey, String appSecret) {
        Log.i("FoxSDK", "init " + appKey + " " + appSecret);
    }
}

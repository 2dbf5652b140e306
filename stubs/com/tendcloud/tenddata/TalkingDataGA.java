// Stand-in for TalkingData's game analytics (no registry serves it): each call logs what it was handed.
package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
    public static void init(Context context, String appId, String channel) {
        Log.i("TalkingDataGA", "init " + appId + " " + channel);
    }

    public static void onEvent(String event, Map<String, Object> values) {
        Log.i("TalkingDataGA", "onEvent " + event + " " + values);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

// Stand-in for MiniGameAPI (no registry serves it): each call logs what it was handed.
package com.yxkj.minigame.api;

import android.app.Application;
import android.util.Log;

public class MiniGameAPI {
    private static final MiniGameAPI instance = new MiniGameAPI();

    public static MiniGameAPI getInstance() {
        return instance;
    }

    public void initApplication(Application application, int gameId, String cpsKey, String appId, String channel) {
        Log.i("MiniGameAPI", "initApplication " + gameId + " " + cpsKey + " " + appId + " " + channel);
    }

    public void initTtSDK(Application application, String appId) {
        Log.i("MiniGameAPI", "initTtSDK " + appId);
    }
}

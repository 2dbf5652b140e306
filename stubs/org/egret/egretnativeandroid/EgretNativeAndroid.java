// Stand-in for the Egret Native runtime (no registry serves it): it runs no script. It keeps the
// external interfaces registered by name, lets the stand-in game call them through callFromGame,
// and logs each message that the app sends to the game.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class EgretNativeAndroid {
    public static final String TAG = "EgretNative";

    public interface ExternalInterface {
        void callback(String message);
    }

    private final FrameLayout rootFrameLayout;
    private final Map<String, ExternalInterface> externalInterfaces = new HashMap<>();

    public EgretNativeAndroid(Context context) {
        rootFrameLayout = new FrameLayout(context);
    }

    public void initialize(String gameUrl) {
        Log.i(TAG, "initialize " + gameUrl);
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, ExternalInterface externalInterface) {
        externalInterfaces.put(name, externalInterface);
    }

    /** App to game. */
    public void callExternalInterface(String name, String message) {
        Log.i(TAG, "to game: " + name + " " + message);
    }

    /** Game to app: what the game's script would call. */
    public void callFromGame(String name, String message) {
        ExternalInterface externalInterface = externalInterfaces.get(name);
        if (externalInterface == null) {
            Log.w(TAG, "no external interface " + name);
        } else {
            externalInterface.callback(message);
        }
    }
}

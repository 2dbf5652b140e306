/*
 * Starts the Egret runtime, puts two bottom-aligned ad containers over its root layout, and maps
 * each game call name to a handler. Only initAd passes the placement IDs and user ID to
 * TopOnCollection and starts the first load, so the other ad calls rely on it having run.
 * isFirstLoad, isServer and showAdTime are kept here for other classes through the accessors.
 */
package cn.pelnolia.hxqw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import cn.pelnolia.hxqw.uitls.TToast;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the game in the Egret runtime, holds the banner and express containers over the game view
 * and hands each call of the game on to TopOnCollection, the splash and pay screens and
 * AFApplication.sendEvent.
 */
public class MainActivity extends Activity {

    private static String TAG = "ywj";
    /**
     * Set in onCreate, so getInstance gives null before the first onCreate and the latest activity
     * after a recreate.
     */
    private static MainActivity instance;
    /**
     * Replaced on each onCreate and read statically, for example by the test harness that sends
     * game calls through callFromGame.
     */
    public static EgretNativeAndroid nativeAndroid;
    public static TToast tToast;

    private TopOnCollection topOnCollection;
    private FrameLayout mBannerContainer;
    private FrameLayout mExpressContainer;
    // True until the first-load chain of TopOnCollection ends
    private boolean isFirstLoad = true;
    /**
     * Taken from initAd's isServer; optBoolean gives false when the key is missing.
     */
    private boolean isServer = false;
    // When the last ad closed
    private long showAdTime = 0;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        tToast = new TToast(this);

        nativeAndroid = new EgretNativeAndroid(this);
        nativeAndroid.initialize("game");
        FrameLayout rootLayout = nativeAndroid.getRootFrameLayout();
        mExpressContainer = new FrameLayout(this);
        mBannerContainer = new FrameLayout(this);
        // Both containers span the width, wrap their height and sit at the bottom. The banner
        // container is added second, so it draws over the express container where they overlap.
        rootLayout.addView(mExpressContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        rootLayout.addView(mBannerContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(rootLayout);

        // The handlers registered next dereference topOnCollection when the game calls, so it is
        // created first.
        topOnCollection = new TopOnCollection();
        setExternalInterfaces();
    }

    // 注册游戏的调用
    private void setExternalInterfaces() {
        nativeAndroid.setExternalInterface("initAd", message -> {
            Log.i(TAG, "initAd=" + message);
            try {
                // optString gives an empty string for a missing key, so a partial message still
                // sets every ID. Only JSON that fails to parse returns before the activity is
                // handed over and loading starts.
                JSONObject json = new JSONObject(message);
                topOnCollection.setRewardAdID(json.optString("rewardId"));
                topOnCollection.setInterAdID(json.optString("interId"));
                topOnCollection.setFullScreenAdID(json.optString("fullScreenId"));
                topOnCollection.setMainBannerAdID(json.optString("mainBannerId"));
                topOnCollection.setBannerAdID(json.optString("bannerId"));
                topOnCollection.setExpressAdID(json.optString("expressId"));
                topOnCollection.setUserId(json.optString("userId"));
                isServer = json.optBoolean("isServer");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            topOnCollection.getGameActivity(this);
            // 首次加载：激励视频 → 信息流 → 插屏 → 全屏 → 主横幅 → 横幅
            topOnCollection.topOnLoadReward();
        });
        // The message is ignored for every show, hide and close call; all of them except
        // showExpressAd and hideExpressAd also pass this activity.
        nativeAndroid.setExternalInterface("showRewardAd", message -> topOnCollection.showRewardAd(this));
        nativeAndroid.setExternalInterface("showInterAd", message -> topOnCollection.showInterAd(this));
        nativeAndroid.setExternalInterface("showFullScreenAd", message -> topOnCollection.showFullScreenAd(this));
        nativeAndroid.setExternalInterface("showMainBannerAd", message -> topOnCollection.showMainBannerAd(this));
        nativeAndroid.setExternalInterface("hideMainBannerAd", message -> topOnCollection.hideMainBannerAd(this));
        nativeAndroid.setExternalInterface("closeMainBannerAd", message -> topOnCollection.closeMainBannerAd(this));
        nativeAndroid.setExternalInterface("showBannerAd", message -> topOnCollection.showBannerAd(this));
        nativeAndroid.setExternalInterface("hideBannerAd", message -> topOnCollection.hideBannerAd(this));
        nativeAndroid.setExternalInterface("closeBannerAd", message -> topOnCollection.closeBannerAd(this));
        nativeAndroid.setExternalInterface("showExpressAd", message -> topOnCollection.showExpressAd());
        nativeAndroid.setExternalInterface("hideExpressAd", message -> topOnCollection.hideExpressAd());
        nativeAndroid.setExternalInterface("closeExpressAd", message -> topOnCollection.closeExpressAd(this));
        // The message is the splash placement, carried to TopOnSplash as the splash_rit extra.
        nativeAndroid.setExternalInterface("showSplashAd", message -> {
            Intent intent = new Intent(this, TopOnSplash.class);
            intent.putExtra("splash_rit", message);
            startActivity(intent);
        });
        // The message is the page URL, carried as the codaUrl extra.
        nativeAndroid.setExternalInterface("openCodaPay", message -> {
            Intent intent = new Intent(this, CqWebViewActivity.class);
            intent.putExtra("codaUrl", message);
            startActivity(intent);
        });
        // Splits on commas with no trimming, so "level_up,level,12,orphan" reaches sendEvent as
        // four strings: the event name, then what sendEvent reads as key and value pairs.
        nativeAndroid.setExternalInterface("sendEvent", message -> AFApplication.getInstance().sendEvent(message.split(",")));
    }

    public FrameLayout getmBannerContainer() {
        return mBannerContainer;
    }

    public FrameLayout getmExpressContainer() {
        return mExpressContainer;
    }

    public boolean getIsFirstLoad() {
        return isFirstLoad;
    }

    public void setIsFirstLoad(boolean firstLoad) {
        isFirstLoad = firstLoad;
    }

    public boolean getIsServer() {
        return isServer;
    }

    public void updateShowAdTime() {
        showAdTime = System.currentTimeMillis();
    }

    // 广告展示日志
    public void adShowlogForCq(String adId, int adSource) {
        AFApplication.getInstance().sendEvent(new String[]{"ad_show", "ad_id", adId, "ad_source", String.valueOf(adSource)});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adDestroy runs after super.onDestroy; the tests show it leaves the secondary banner and
        // the native ad view with no children.
        topOnCollection.adDestroy();
    }
}

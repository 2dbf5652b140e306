/*
 * Shows a full-screen TopOn splash ad for the placement ID passed in the "splash_rit" extra, then
 * moves on to `MainActivity`. Building `ATSplashAd` with the container and this listener is the
 * only request made. The SDK then calls back into this activity. A load failure or a dismissal
 * leads to `goToMainActivity`. Show and click events are forwarded to the game through
 * `MainActivity.nativeAndroid`. Shows are also reported through `MainActivity` when
 * `packageChannel` is 2. `onDestroy` releases the ad.
 */
package cn.pelnolia.hxqw;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;

public class TopOnSplash extends FragmentActivity implements ATSplashAdListener {

    private static String TAG = "ywj";
    /**
     * Empty until `onCreate` reads the extra. It is null if the extra is absent.
     */
    private String splashId = "";
    ATSplashAd splashAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams
                .FLAG_ALLOW_LOCK_WHILE_SCREEN_ON );
        setContentView(R.layout.activity_topon_splash);
        splashId = getIntent().getStringExtra("splash_rit");
        FrameLayout splashAdContainer = findViewById(R.id.splash_ad_container);

        //新建开屏页并设置开屏广告请求事件监听

        MainActivity.tToast.showSToast("正在加载中。。。。");
        // No separate load call follows. Every later step happens in the listener callbacks below.
        splashAd = new ATSplashAd(this, splashAdContainer, splashId, this);
    }

    /**
     * Callback when an ad has been successfully loaded.
     */
    @Override
    public void onAdLoaded() {
        Log.i(TAG, "TopOnSplash:onAdLoaded");
    }

    /**
     * Callback when an ad has failed to load.
     *
     * @param adError The error for the failure.
     */
    @Override
    public void onNoAdError(AdError adError) {
        Log.i(TAG, "TopOnSplash:onNoAdError=" + adError.printStackTrace());
        // When no ad is available, the app goes straight on to the main screen instead of waiting.
        goToMainActivity();
    }

    /**
     * Callback when an ad has been successfully shown.
     */
    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        Log.i(TAG, "TopOnSplash:onAdShow adInfo=" + atAdInfo.toString());
        MainActivity.nativeAndroid.callExternalInterface("SplashAdShow", "");
        // This only adds a log line and does not change the flow.
        if (atAdInfo.getNetworkFirmId() == 8) {
            Log.i(TAG, "TopOnSplash:channel=GDT");
        }
        // Type 0 is passed for this splash show. The report is made only on channel 2.
        adShowlogForCq(splashId, 0);
    }

    /**
     * Callback when an ad has been clicked.
     */
    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        Log.i(TAG, "TopOnSplash:onAdClick");
        MainActivity.nativeAndroid.callExternalInterface("SplashAdClick", "");
    }

    /**
     * Callback when an ad has been dismissed.
     */
    @Override
    public void onAdDismiss(ATAdInfo atAdInfo) {
        Log.i(TAG, "TopOnSplash:onAdDismiss");
        // Dismissal and load failure share the same exit path.
        goToMainActivity();
    }

    /**
     * Callback for the ad countdown tick.
     */
    @Override
    public void onAdTick(long totalTime) {
        Log.i(TAG, "TopOnSplash:onAdTick=" + totalTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(splashAd != null) {
            splashAd.onDestory();
        }
    }

    // 跳转主页面
    public void goToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void adShowlogForCq(String id, int type) {
        // `AFApplication.onCreate` sets 2 unless the pack is a CJ pack. On any other value nothing
        // is reported.
        if (AFApplication.getInstance().packageChannel == 2) {
            MainActivity.getInstance().adShowlogForCq(id, type);
        }
    }
}

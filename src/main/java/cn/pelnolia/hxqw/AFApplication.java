/*
 * Sets up the app process at startup: it reads a channel ID from manifest metadata and checks a
 * bundled JSON config. Unless that config marks a "dnjwfcj" pack, it then starts the mini-game
 * API, Umeng, AppsFlyer, TopOn and the device-ID library, in that order. The class keeps a static
 * instance so activities can reach `packageChannel` and `sendEvent`. `sendEvent` always reports to
 * AppsFlyer and picks a second analytics backend from `packageChannel`. `isCJPack` and `isTTPack`
 * each reread and parse the same asset file on every call.
 */
package cn.pelnolia.hxqw;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.anythink.core.api.ATSDK;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bun.miitmdid.core.JLibrary;
import com.mediamain.android.view.base.FoxSDK;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.yxkj.minigame.api.MiniGameAPI;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AFApplication extends MultiDexApplication {
    /**
     * Assigned at the start of `onCreate`, so `getInstance` returns null only before the
     * Application has been created.
     */
    private static AFApplication instance;

    private static final String LOG_TAG = "LOG_TAG";

    private static final String AF_DEV_KEY = "YOUR_AF_DEV_KEY";
    private static final String CQ_AF_DEV_KEY = "YOUR_CQ_AF_DEV_KEY";

    private static final String cqAppKey = "YOUR_CQ_APP_KEY";
    private static final String cqPackageName = "com.chuanqu.hxqs";
    private static final String dnsPackName = "com.chuanqu.gamednjwf";
    private static final String pelnoliaPackageName = "cn.pelnolia.hxqw";

    //友盟
    private static final String CQ_UM_APP_KEY = "YOUR_CQ_UM_APP_KEY";
    private static final String NS_UM_APP_KEY = "YOUR_NS_UM_APP_KEY";

    private static final String nsCpsKey = "YOUR_NS_CPS_KEY";
    /**
     * Passed as the channel to the mini-game API, Umeng, TopOn and TalkingData. It stays empty if
     * the package lookup throws `NameNotFoundException`.
     */
    private String channelID="";
    /**
     * 0 by default and set to 2 once the CJ check passes. `sendEvent` adds TalkingData on 1, Umeng
     * on 2, and neither on 0.
     */
    public int packageChannel=0;

    private String devKey = AF_DEV_KEY;

    public static AFApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the CJ early return, so `getInstance` works in every pack, including ones
        // that skip SDK setup.
        instance = this;

        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(),
                            PackageManager.GET_META_DATA);
            channelID = appInfo.metaData.getString("TDGA_CHANNEL_ID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // On a CJ pack, none of the SDKs below are initialised and `packageChannel` stays 0.
        if (isCJPack()) {
            return;
        }
        MiniGameAPI.getInstance().initApplication(this, 107, nsCpsKey, "YOUR_MINIGAME_APP_ID",
                channelID);
        if (isTTPack()) {
            MiniGameAPI.getInstance().initTtSDK(this, "YOUR_MINIGAME_APP_ID");
        }

        // Must be set to 2 here so that `sendEvent` and `TopOnSplash` take their Umeng and
        // ad-report paths.
        packageChannel = 2;
        initUM(NS_UM_APP_KEY);
        Log.i("ywj", "initUM");
        FoxSDK.init(this, "YOUR_FOX_APP_KEY", "YOUR_FOX_APP_SECRET");

        initAf();

        // TopOn广告SDK
        Log.i("ywj", "TopOn appid=" + BuildConfig.tpAppid + ", appkey=" + BuildConfig.tpAppKey);
        // 设置网络日志打印
        ATSDK.setNetworkLogDebug(false);
        // 设置渠道标识
        ATSDK.setChannel(channelID);
        ATSDK.integrationChecking(getApplicationContext());

        ATSDK.init(this, BuildConfig.tpAppid, BuildConfig.tpAppKey);

        // Any failure here is logged and swallowed, so `onCreate` still completes.
        try {
            JLibrary.InitEntry(this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("MyApplication", "JLibrary.InitEntry：error=" + e.getMessage());
        }
    }

    /**
     * `parameters[0]` is the event name and later elements are read as key/value pairs, so the
     * array needs at least one element. Example: ["login","level","3","vip"] gives the event
     * "login" with the map {level=3}; the unpaired "vip" is dropped by the break.
     */
    public void sendEvent(String[] parameters) {
        String event = parameters[0];
        Map<String, Object> eventValues = new HashMap<String, Object>();
        for (int i = 1; i < parameters.length; i += 2) {
            int j = i + 1;
            if (j >= parameters.length) {
                break;
            } else {
                eventValues.put(parameters[i], parameters[i + 1]);
            }
        }

        AppsFlyerLib.getInstance().trackEvent(this, event, eventValues);

        if (packageChannel == 1) {
            TalkingDataGA.onEvent(event, eventValues);
        }
        if (packageChannel == 2) {
            // This tests the array length, not the map size. For ["login","vip"] the map is empty,
            // yet `onEventObject` is still used.
            if (parameters.length > 1) {
                MobclickAgent.onEventObject(this, event, eventValues);
            } else {
                MobclickAgent.onEvent(this, event);
            }
            Log.d("tqq youmeng ", event);
        }
    }

    /**
     * Umeng is configured with the current `channelID`, so that field must be read before this is
     * called. Page collection is set to automatic.
     */
    private void initUM(String key) {
        UMConfigure.init(this, key, channelID, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);
    }

    /**
     * Registers TalkingData with the channel ID and sets an anonymous account keyed by the
     * TalkingData device ID.
     */
    private void initTalkingData() {
        TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", channelID);
        TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this)).setAccountType(TDGAAccount.AccountType.ANONYMOUS);
    }

    /**
     * The listener only logs conversion and deep-link attribution data and never stores it. `init`
     * must run before `startTracking`, and both use `devKey`.
     */
    private void initAf() {
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            /* Returns the attribution data. */
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d(LOG_TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d(LOG_TAG, "error getting conversion data: " + errorMessage);
            }

            /* Called when a Deep Link is opened */
            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d(LOG_TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(LOG_TAG, "error onAttributionFailure : " + errorMessage);
            }
        };

        AppsFlyerLib.getInstance().init(devKey, conversionDataListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);
    }

    /**
     * Joins all lines of the asset without newline separators. It returns "" on any exception,
     * such as a missing file, and callers treat "" as "no config".
     */
    private String getFromAssets(String fileName) {
        String result = "";
        StringBuilder builder = new StringBuilder();
        try {
            AssetManager manager = getResources().getAssets();
            //创建输入流读取jason文件
            InputStream inputStream = manager.open(fileName);
            InputStreamReader reader = new InputStreamReader(inputStream);
            BufferedReader bufferReader = new BufferedReader(reader);

            String line = "";
            while ((line = bufferReader.readLine()) != null) {
                builder.append(line);
            }
            bufferReader.close();
            result = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    /**
     * True only when `channel_identify` in serverList.json has the string form "dnjwfcj". A
     * missing file, a missing key or invalid JSON all give false.
     */
    public boolean isCJPack() {
        String identify = "";
        String result = getFromAssets("game/resource/globleconfig/serverList.json");
        if (!result.equals("")) {
            try {
                JSONObject json = new JSONObject(result);
                Object channel_identify = json.get("channel_identify");
                identify = channel_identify.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                identify = "";
            }
        }
        if (identify.equals("dnjwfcj")) {
            return true;
        }
        return false;
    }

    /**
     * True only when `adDataReport` has the string form "0", so both the number 0 and the string
     * "0" match. A missing file or key leaves "" and gives false.
     */
    public boolean isTTPack() {
        String result = "";
        String buff_ad_data_report = "";
        result = getFromAssets("game/resource/globleconfig/serverList.json");
        if (!result.equals("")) {
            JSONObject json;
            try {
                json = new JSONObject(result);
                Object buff_dataReport = json.get("adDataReport");
                buff_ad_data_report = buff_dataReport.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (buff_ad_data_report.equals("0")) {
            return true;
        }
        return false;
    }

    /**
     * Returns a fixed false without reading any config.
     */
    public boolean isFyPack() {
        return false;
    }
}

/*
 * Checks how AFApplication reads its pack type and packageChannel from the game's serverList.json
 * asset, and which SDK start lines it logs. The first test uses the app Robolectric already
 * created. The others use pack, which writes a zip holding only a replacement serverList.json,
 * opens it with a new AssetManager and returns an AFApplication whose getResources reads from it,
 * so onCreate then has to be called by hand.
 */
package cn.pelnolia.hxqw;

import static cn.pelnolia.hxqw.GameHarness.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.appsflyer.AppsFlyerProperties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AFApplicationTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void ordinaryPackStartsEverySdk() {
        AFApplication app = AFApplication.getInstance();
        assertFalse(app.isCJPack());
        assertFalse(app.isTTPack());
        assertEquals(2, app.packageChannel);
        assertEquals(1, logs("MiniGameAPI", "initApplication 107 YOUR_NS_CPS_KEY YOUR_MINIGAME_APP_ID official"));
        // initTtSDK is logged only for a TT pack: 0 here, 1 in ttPackAlsoStartsTheTtSdk.
        assertEquals(0, logs("MiniGameAPI", "initTtSDK YOUR_MINIGAME_APP_ID"));
        assertEquals(1, logs("FoxSDK", "init YOUR_FOX_APP_KEY YOUR_FOX_APP_SECRET"));
        assertEquals(1, logs("JLibrary", "InitEntry cn.pelnolia.hxqw"));
        assertEquals("YOUR_AF_DEV_KEY", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));
    }

    @Test
    public void cjPackStopsBeforeTheSdks() throws Exception {
        // adDataReport is the string "0" here and the number 0 in the TT test, so the pack checks
        // are tried with both JSON forms.
        AFApplication app = pack("{\"channel_identify\":\"dnjwfcj\",\"adDataReport\":\"0\"}");
        // Cleared after the app is built, so the empty MiniGameAPI check sees only this onCreate,
        // which returns before any SDK start is logged.
        ShadowLog.clear();
        app.onCreate();
        assertTrue(app.isCJPack());
        assertEquals(0, app.packageChannel);
        assertTrue(ShadowLog.getLogsForTag("MiniGameAPI").isEmpty());
    }

    @Test
    public void ttPackAlsoStartsTheTtSdk() throws Exception {
        AFApplication app = pack("{\"channel_identify\":\"dnjwf\",\"adDataReport\":0}");
        app.onCreate();
        assertTrue(app.isTTPack());
        assertEquals(1, logs("MiniGameAPI", "initTtSDK YOUR_MINIGAME_APP_ID"));
    }

    @Test
    public void serverListWithoutTheKeysIsAnOrdinaryPack() throws Exception {
        // No keys and no onCreate call, yet both checks still come out false.
        AFApplication app = pack("{}");
        assertFalse(app.isCJPack());
        assertFalse(app.isTTPack());
    }

    // The app with its assets' serverList.json replaced
    private AFApplication pack(String serverList) throws Exception {
        File apk = folder.newFile("pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            // addAssetPath treats the zip like an APK, so the app finds this entry as
            // game/resource/globleconfig/serverList.json among its assets.
            out.putNextEntry(new ZipEntry("assets/game/resource/globleconfig/serverList.json"));
            out.write(serverList.getBytes("UTF-8"));
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        Resources base = RuntimeEnvironment.getApplication().getResources();
        Resources resources = new Resources(assets, base.getDisplayMetrics(), base.getConfiguration());
        return new AFApplication() {
            {
                // An instance initializer attaches the Robolectric application as base context,
                // since the anonymous app never goes through the framework's attach.
                attachBaseContext(RuntimeEnvironment.getApplication());
            }

            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }
}

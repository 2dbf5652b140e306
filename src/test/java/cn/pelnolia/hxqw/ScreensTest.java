/*
 * Follows the splash and pay calls out of MainActivity. Each test checks the started intent,
 * builds that activity from it by hand, then checks that it starts MainActivity again. ATSDK.init
 * with empty keys makes loads fail, which gives the splash case without an ad.
 */
package cn.pelnolia.hxqw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

public class ScreensTest extends GameHarness {

    private Intent nextStarted(Class<?> activityClass) {
        // getNextStartedActivity removes what it returns, so successive calls check starts in
        // order; with no start left it gives null and the test fails on getComponent.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void splashAdShowsThenReturnsToTheGame() {
        game("showSplashAd", "s1");
        Intent intent = nextStarted(TopOnSplash.class);
        assertEquals("s1", intent.getStringExtra("splash_rit"));
        TopOnSplash splash = Robolectric.buildActivity(TopOnSplash.class, intent).setup().get();
        // One second lets the splash load and show. The toast is its loading message, and the
        // shown ad becomes the container's only child.
        idle(1);
        assertEquals("正在加载中。。。。", ShadowToast.getTextOfLatestToast());
        assertTrue(sent().contains("SplashAdShow"));
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_ad_container)).getChildCount());
        nextStarted(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutAdReturnsToTheGame() {
        ATSDK.init(activity, "", "");
        game("showSplashAd", "s1");
        TopOnSplash splash = Robolectric.buildActivity(TopOnSplash.class, nextStarted(TopOnSplash.class)).setup().get();
        idle(1);
        // Nothing reaches the game when the load fails, yet the splash still returns to
        // MainActivity and finishes.
        assertTrue(sent().isEmpty());
        nextStarted(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void payPageLoadsDownloadsAndGoesBack() {
        game("openCodaPay", "https://pay.example/page");
        Intent intent = nextStarted(CqWebViewActivity.class);
        CqWebViewActivity pay = Robolectric.buildActivity(CqWebViewActivity.class, intent).setup().get();
        WebView webView = pay.findViewById(R.id.web_view_new);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals("https://pay.example/page", shadowWebView.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // With an empty content disposition, the expected name is receipt.pdf, the URL's last
        // segment, in the public Downloads folder.
        shadowWebView.getDownloadListener().onDownloadStart("https://pay.example/files/receipt.pdf", "agent", "", "application/pdf", 10);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) pay.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("https://pay.example/files/receipt.pdf", request.getUri().toString());
        // Both sides are compared as absolute path strings, not as URIs.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "receipt.pdf").toURI().getPath(), request.getDestination().getPath());

        // With history, the back button calls goBack once and stays; without history it starts
        // MainActivity instead.
        shadowWebView.setCanGoBack(true);
        pay.imageBtnClick((View) null);
        assertEquals(1, shadowWebView.getGoBackInvocations());
        shadowWebView.setCanGoBack(false);
        pay.imageBtnClick((View) null);
        nextStarted(MainActivity.class);
    }
}

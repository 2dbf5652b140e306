/*
 * Checks every ad type that TopOnCollection drives from the game's calls. It covers what reaches
 * the game through sent, which views land in the banner and express containers, how their
 * visibility follows the show, hide and close calls, and when failed loads are retried. The
 * network reported for a reward depends on ATSDK.setNetworkFirmId at load time, so the order of
 * that call, game and idle matters.
 */
package cn.pelnolia.hxqw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.anythink.core.api.ATSDK;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class TopOnCollectionTest extends GameHarness {

    @Test
    public void rewardVideoReportsTheNetworkThatFilledAndReloads() {
        // Each show reports the network its ad loaded under, then reloads under the current id.
        // The ad loaded under 15 gives csj, the reload under 28 gives ks, and the reload under 8
        // gives gdt.
        ATSDK.setNetworkFirmId(15);
        game("initAd", ALL_IDS);
        ATSDK.setNetworkFirmId(28);
        game("showRewardAd", "");
        assertTrue(sent().contains("videoComplete csj;0;r1"));
        idle(1);
        ATSDK.setNetworkFirmId(8);
        game("showRewardAd", "");
        assertTrue(sent().contains("videoComplete ks;0;r1"));
        idle(1);
        game("showRewardAd", "");
        assertTrue(sent().contains("videoComplete gdt;0;r1"));
    }

    @Test
    public void rewardVideoClosedWithoutRewardOrNotReadyTellsTheGame() throws Exception {
        // Called without idling the looper, so nothing the first load posted has run when
        // showRewardAd arrives. The not-ready show toasts, sends videoClose and asks for a second
        // RewardVideoAdRequest.
        MainActivity.nativeAndroid.callFromGame("initAd", "{\"rewardId\":\"r1\"}");
        game("showRewardAd", "");
        assertEquals("广告加载中，请稍后......", ShadowToast.getTextOfLatestToast());
        List<String> messages = sent();
        assertTrue(messages.contains("videoClose"));
        assertEquals(2, messages.stream().filter("RewardVideoAdRequest"::equals).count());

        // Reaches the reward ad's listener through private fields to fire a close that earned no
        // reward. The game then gets videoClose first and, a second later, a new request.
        Object rewardAd = field(field(activity, "topOnCollection"), "mRewardVideoAd");
        ((ATRewardVideoListener) field(rewardAd, "listener")).onRewardedVideoAdClosed(null);
        assertEquals("未完成广告观看条件，不能获得奖励", ShadowToast.getTextOfLatestToast());
        assertEquals("videoClose", sent().get(0));
        idle(1);
        assertTrue(sent().contains("RewardVideoAdRequest"));
    }

    @Test
    public void interstitialShowsClosesAndReloads() {
        game("initAd", ALL_IDS);
        sent();
        int shown = logs("tqq youmeng ", "ad_show");
        // There is one ad_show line per interstitial show; InterAdDismiss comes first, and the
        // reload then reports InterAdLoadedSuccess.
        game("showInterAd", "");
        assertEquals(shown + 1, logs("tqq youmeng ", "ad_show"));
        List<String> messages = sent();
        assertEquals("InterAdDismiss", messages.get(0));
        assertTrue(messages.contains("InterAdLoadedSuccess"));
    }

    @Test
    public void fullScreenAdShowsAndCloses() {
        game("initAd", ALL_IDS);
        sent();
        game("showFullScreenAd", "");
        List<String> messages = sent();
        assertEquals("FullScreenShow", messages.get(0));
        assertEquals("FullScreenClose", messages.get(1));
    }

    @Test
    public void mainBannerShowsHidesAndReloadsOnClose() {
        game("initAd", ALL_IDS);
        FrameLayout banners = activity.getmBannerContainer();
        // Index 0 is the main banner, added hidden by the first load.
        View mainBanner = banners.getChildAt(0);
        assertEquals(View.GONE, mainBanner.getVisibility());
        game("showMainBannerAd", "");
        assertEquals(View.VISIBLE, mainBanner.getVisibility());
        game("hideMainBannerAd", "");
        assertEquals(View.GONE, mainBanner.getVisibility());
        sent();
        // Close detaches the main banner and a new one is loaded in, so the container again holds
        // two views.
        game("closeMainBannerAd", "");
        assertNull(mainBanner.getParent());
        assertEquals(2, banners.getChildCount());
        assertTrue(sent().contains("BannerAdLoadedSuccess"));
    }

    @Test
    public void secondaryBannerShowsHidesAndReloadsOnClose() {
        game("initAd", ALL_IDS);
        FrameLayout banners = activity.getmBannerContainer();
        View banner = banners.getChildAt(1);
        // The secondary banner is 110 dp tall, checked in pixels within 1: 110 at density 1, 330
        // at density 3.
        assertEquals(activity.getResources().getDisplayMetrics().density * 110, banner.getLayoutParams().height, 1);
        game("showBannerAd", "");
        assertEquals(View.VISIBLE, banner.getVisibility());
        game("hideBannerAd", "");
        assertEquals(View.GONE, banner.getVisibility());
        game("closeBannerAd", "");
        assertNull(banner.getParent());
        assertNotSame(banner, banners.getChildAt(1));
        assertTrue(sent().contains("BannerAdLoaded"));
    }

    @Test
    public void expressAdIsRenderedShownHiddenAndReloadedOnClose() {
        game("initAd", ALL_IDS);
        FrameLayout express = activity.getmExpressContainer();
        // The native ad view is the express container's first child and starts hidden.
        ATNativeAdView adView = (ATNativeAdView) express.getChildAt(0);
        assertEquals(View.GONE, adView.getVisibility());
        game("showExpressAd", "");
        assertEquals(View.VISIBLE, adView.getVisibility());
        game("hideExpressAd", "");
        assertEquals(View.GONE, adView.getVisibility());
        sent();
        game("closeExpressAd", "");
        assertNull(adView.getParent());
        // Close sends exactly these three messages in this order and puts a new ad view at index
        // 0.
        assertEquals(List.of("ExpressAdRequest", "ExpressAdLoaded", "ExpressAdLoadedSuccess"), sent());

        ATNativeAdView reloaded = (ATNativeAdView) express.getChildAt(0);
        // The close button sits inside two FrameLayouts in the new ad view; clicking it empties
        // the express container.
        Button close = (Button) ((FrameLayout) ((FrameLayout) reloaded.getChildAt(0)).getChildAt(0)).getChildAt(0);
        close.performClick();
        assertEquals(0, express.getChildCount());
    }

    @Test
    public void exitReleasesTheSecondaryBannerAndTheNativeAd() {
        game("initAd", ALL_IDS);
        ATNativeAdView adView = (ATNativeAdView) activity.getmExpressContainer().getChildAt(0);
        FrameLayout banner = (FrameLayout) activity.getmBannerContainer().getChildAt(1);
        // destroy runs onDestroy, which leaves the native ad view and the secondary banner with no
        // children.
        controller.destroy();
        assertEquals(0, adView.getChildCount());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void failedRewardVideoRetriesAfterFourOrTwelveSeconds() {
        // Reward and full-screen ads share the 4 and 12 second limits; the interstitial uses 2 and
        // 5.
        retriesAfter("showRewardAd", "RewardVideoAdLoaded", 4, 12);
    }

    @Test
    public void failedInterstitialRetriesAfterTwoOrFiveSeconds() {
        retriesAfter("showInterAd", "InterAdLoaded", 2, 5);
    }

    @Test
    public void failedFullScreenAdRetriesAfterFourOrTwelveSeconds() {
        retriesAfter("showFullScreenAd", "FullScreenAdLoaded", 4, 12);
    }

    // Every load fails, and the first-load chain still ends. A show reloads only when more than
    // shortLimit seconds have passed since the last failure, or more than longLimit once there have
    // been more than 5 failures.
    private void retriesAfter(String show, String loaded, int shortLimit, int longLimit) {
        ATSDK.init(activity, "", "");
        game("initAd", ALL_IDS);
        assertFalse(activity.getIsFirstLoad());
        // Each round waits exactly shortLimit seconds, not more, so the show does not reload. One
        // more second passes the limit and the show reloads, with the loaded message as the sign.
        // The first load and five reloads give 6 failures, more than 5, so the long limit holds
        // after the loop.
        for (int failures = 1; failures <= 5; failures++) {
            idle(shortLimit);
            sent();
            game(show, "");
            assertFalse(sent().contains(loaded));
            idle(1);
            game(show, "");
            assertTrue(sent().contains(loaded));
        }
        idle(longLimit);
        game(show, "");
        assertFalse(sent().contains(loaded));
        idle(1);
        game(show, "");
        assertTrue(sent().contains(loaded));
    }
}

/*
 * Checks, through game calls, where game events and ad-show logs go for each packageChannel, and
 * that the first-load chain ends both with every placement ID and with none.
 */
package cn.pelnolia.hxqw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends GameHarness {

    @Test
    public void gameEventGoesToUmengOnChannelTwoAndToTalkingDataOnOne() {
        game("sendEvent", "level_up,level,12,orphan");
        game("sendEvent", "start");
        assertEquals(1, logs("tqq youmeng ", "level_up"));
        assertEquals(1, logs("tqq youmeng ", "start"));
        // On channel 1 the same event goes to TalkingDataGA as onEvent level_up {level=12},
        // dropping the trailing orphan that has no value, while the youmeng count stays at 1.
        AFApplication.getInstance().packageChannel = 1;
        game("sendEvent", "level_up,level,12,orphan");
        assertEquals(1, logs("TalkingDataGA", "onEvent level_up {level=12}"));
        assertEquals(1, logs("tqq youmeng ", "level_up"));
    }

    @Test
    public void firstLoadChainRunsEachAdInTurnAndEnds() {
        game("initAd", ALL_IDS);
        List<String> requests = new ArrayList<>();
        for (String message : sent()) {
            if (message.endsWith("Request")) {
                requests.add(message);
            }
        }
        // There are five requests though six IDs were given, yet both banners end up in the
        // container below.
        assertEquals(Arrays.asList("RewardVideoAdRequest", "ExpressAdRequest", "InterAdRequest",
                "FullScreenAdRequest", "BannerAdRequest"), requests);
        assertFalse(activity.getIsFirstLoad());
        // main banner and secondary banner, both hidden until the game shows them
        assertEquals(2, activity.getmBannerContainer().getChildCount());
        assertEquals(View.GONE, activity.getmBannerContainer().getChildAt(1).getVisibility());
    }

    @Test
    public void emptyPlacementIdsAreSkippedAndTheFirstLoadChainStillEnds() {
        // Every ID is empty, so no Request message is sent, yet InterAdDismiss reaches the game
        // and the chain ends.
        game("initAd", "{}");
        List<String> messages = sent();
        assertTrue(messages.contains("InterAdDismiss"));
        assertFalse(messages.stream().anyMatch(message -> message.endsWith("Request")));
        assertFalse(activity.getIsFirstLoad());
    }

    @Test
    public void shownAdIsLoggedOnlyOnChannelTwo() {
        game("initAd", ALL_IDS);
        int shown = logs("tqq youmeng ", "ad_show");
        game("showFullScreenAd", "");
        assertEquals(shown + 1, logs("tqq youmeng ", "ad_show"));
        // On channel 0 the second show still sends FullScreenClose but adds no ad_show line;
        // idle(1) first runs what the first show left pending.
        AFApplication.getInstance().packageChannel = 0;
        idle(1);
        game("showFullScreenAd", "");
        assertTrue(sent().contains("FullScreenClose"));
        assertEquals(shown + 1, logs("tqq youmeng ", "ad_show"));
    }
}

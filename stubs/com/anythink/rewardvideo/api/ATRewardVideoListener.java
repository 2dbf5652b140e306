// Stand-in for TopOn's ad SDK.
package com.anythink.rewardvideo.api;

import com.anythink.core.api.*;

public interface ATRewardVideoListener {
   void onRewardedVideoAdLoaded();
   void onRewardedVideoAdFailed(AdError e);
   void onRewardedVideoAdPlayStart(ATAdInfo info);
   void onRewardedVideoAdPlayEnd(ATAdInfo info);
   void onRewardedVideoAdPlayFailed(AdError e, ATAdInfo info);
   void onRewardedVideoAdClosed(ATAdInfo info);
   void onRewardedVideoAdPlayClicked(ATAdInfo info);
   void onReward(ATAdInfo info);
}

// Stand-in for TopOn's ad SDK.
package com.anythink.interstitial.api;

import com.anythink.core.api.*;

public interface ATInterstitialListener {
   void onInterstitialAdLoaded();
   void onInterstitialAdLoadFail(AdError e);
   void onInterstitialAdClicked(ATAdInfo info);
   void onInterstitialAdShow(ATAdInfo info);
   void onInterstitialAdClose(ATAdInfo info);
   void onInterstitialAdVideoStart(ATAdInfo info);
   void onInterstitialAdVideoEnd(ATAdInfo info);
   void onInterstitialAdVideoError(AdError e);
}

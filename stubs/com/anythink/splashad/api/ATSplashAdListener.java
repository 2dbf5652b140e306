// Stand-in for TopOn's ad SDK.
package com.anythink.splashad.api;

import com.anythink.core.api.*;

public interface ATSplashAdListener {
   void onAdLoaded();
   void onNoAdError(AdError e);
   void onAdShow(ATAdInfo info);
   void onAdClick(ATAdInfo info);
   void onAdDismiss(ATAdInfo info);
   void onAdTick(long millis);
}

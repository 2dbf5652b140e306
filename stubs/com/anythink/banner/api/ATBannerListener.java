// Stand-in for TopOn's ad SDK.
package com.anythink.banner.api;

import com.anythink.core.api.*;

public interface ATBannerListener {
   void onBannerLoaded();
   void onBannerFailed(AdError e);
   void onBannerClicked(ATAdInfo info);
   void onBannerShow(ATAdInfo info);
   void onBannerClose(ATAdInfo info);
   void onBannerAutoRefreshed(ATAdInfo info);
   void onBannerAutoRefreshFail(AdError e);
}

// Stand-in for TopOn's ad SDK.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
   void onNativeAdLoaded();
   void onNativeAdLoadFail(AdError e);
}

// Stand-in for TopOn's ad SDK.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeDislikeListener {
   void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo info);
}

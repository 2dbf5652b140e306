// Stand-in for TopOn's ad SDK.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface ATNativeAdRenderer {
   View createView(Context c, int networkFirmId);
   void renderAdView(View view, View expressContent);
}

// Stand-in for TopOn's ad SDK.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
   public ATNativeAdView(Context c) { super(c); }
}

// Stand-in for TopOn's ad SDK.
package com.anythink.nativead.api;

import android.content.Context;
import com.anythink.core.api.ATSDK;
import java.util.Map;

public class ATNative {
   private final String id;
   private final ATNativeNetworkListener listener;
   private NativeAd ad;

   public ATNative(Context c, String id, ATNativeNetworkListener l) {
      this.id = id;
      listener = l;
   }

   /**
    * Ignores the map in this stub, unlike TopOn, which applies these extras when requesting ads.
    */
   public void setLocalExtra(Map<String, Object> m) { }

   public void makeAdRequest() {
      ATSDK.load(id, info -> {
         ad = new NativeAd(info);
         if (listener != null) listener.onNativeAdLoaded();
      }, e -> { if (listener != null) listener.onNativeAdLoadFail(e); });
   }

   // The loaded ad, handed out once.
   public NativeAd getNativeAd() {
      NativeAd a = ad;
      ad = null;
      return a;
   }
}

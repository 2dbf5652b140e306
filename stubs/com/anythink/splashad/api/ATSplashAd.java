// Stand-in for TopOn's ad SDK.
package com.anythink.splashad.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.anythink.core.api.ATSDK;

public class ATSplashAd {
   private boolean destroyed;

   public ATSplashAd(Activity a, ViewGroup container, String id, ATSplashAdListener l) {
      ATSDK.load(id, info -> {
         if (destroyed) return;
         l.onAdLoaded();
         ATSDK.post(() -> {
            if (destroyed) return;
            // Adds a blank view and dismisses at once, unlike TopOn's timed splash ad.
            container.addView(new View(a));
            l.onAdShow(info);
            l.onAdTick(1000);
            l.onAdDismiss(info);
         });
      }, e -> { if (!destroyed) l.onNoAdError(e); });
   }

   public void onDestory() { destroyed = true; }
}

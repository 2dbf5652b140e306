// Stand-in for TopOn's ad SDK.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import com.anythink.core.api.*;

public class ATInterstitial {
   private final String id;
   private ATInterstitialListener listener;
   private ATAdInfo ready;

   public ATInterstitial(Context c, String id) { this.id = id; }

   public void setAdListener(ATInterstitialListener l) { listener = l; }

   public void load() {
      ATSDK.load(id, info -> {
         ready = info;
         if (listener != null) listener.onInterstitialAdLoaded();
      }, e -> { if (listener != null) listener.onInterstitialAdLoadFail(e); });
   }

   public boolean isAdReady() { return ready != null; }

   /**
    * Shows nothing in this stub: show and close fire together on the main looper, unlike TopOn,
    * whose close waits for the user.
    */
   public void show(Activity a) {
      ATAdInfo info = ready;
      ATInterstitialListener l = listener;
      ready = null;
      if (info != null && l != null) ATSDK.post(() -> {
         l.onInterstitialAdShow(info);
         l.onInterstitialAdClose(info);
      });
   }
}

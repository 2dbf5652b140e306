// Stand-in for TopOn's ad SDK.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import com.anythink.core.api.*;
import java.util.Map;

public class ATRewardVideoAd {
   private final String id;
   private ATRewardVideoListener listener;
   private ATAdInfo ready;

   public ATRewardVideoAd(Context c, String id) { this.id = id; }

   public void setLocalExtra(Map<String, Object> m) { }

   public void setAdListener(ATRewardVideoListener l) { listener = l; }

   public void load() {
      ATSDK.load(id, info -> {
         ready = info;
         if (listener != null) listener.onRewardedVideoAdLoaded();
      }, e -> { if (listener != null) listener.onRewardedVideoAdFailed(e); });
   }

   public boolean isAdReady() { return ready != null; }

   /**
    * Plays no video in this stub: start, reward, end and close fire together, unlike TopOn, which
    * waits for playback.
    */
   public void show(Activity a) {
      ATAdInfo info = ready;
      ATRewardVideoListener l = listener;
      ready = null;
      if (info != null && l != null) ATSDK.post(() -> {
         l.onRewardedVideoAdPlayStart(info);
         l.onReward(info);
         l.onRewardedVideoAdPlayEnd(info);
         l.onRewardedVideoAdClosed(info);
      });
   }
}

// Stand-in for TopOn's ad SDK.
package com.anythink.banner.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import com.anythink.core.api.ATSDK;
import java.util.Map;

public class ATBannerView extends FrameLayout {
   private ATBannerListener listener;
   private String id;

   public ATBannerView(Context c) { super(c); }

   public void setBannerAdListener(ATBannerListener l) { listener = l; }

   public void setPlacementId(String id) { this.id = id; }

   /**
    * Ignores the map, where TopOn's banner keeps it as extras for its ad request.
    */
   public void setLocalExtra(Map<String, Object> m) { }

   public void loadAd() {
      ATSDK.load(id, info -> {
         if (listener == null) return;
         removeAllViews();
         addView(new View(getContext()));
         listener.onBannerLoaded();
         listener.onBannerShow(info);
      }, e -> { if (listener != null) listener.onBannerFailed(e); });
   }

   public void destroy() {
      listener = null;
      removeAllViews();
   }
}

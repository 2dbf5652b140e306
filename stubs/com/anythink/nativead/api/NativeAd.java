// Stand-in for TopOn's ad SDK.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import com.anythink.core.api.ATAdInfo;
import java.util.List;

// A blank express ad: its content holds a "×" close button.
public class NativeAd {
   private final ATAdInfo info;
   private ATNativeEventListener events;
   private ATNativeDislikeListener dislike;
   private ATNativeAdView adView;

   NativeAd(ATAdInfo info) { this.info = info; }

   public void setNativeEventListener(ATNativeEventListener l) { events = l; }

   public void setDislikeCallbackListener(ATNativeDislikeListener l) { dislike = l; }

   /**
    * Renders only a blank content holding a close button, unlike TopOn, which draws the ad's
    * creative.
    */
   public void renderAdView(ATNativeAdView view, ATNativeAdRenderer renderer) {
      adView = view;
      Context c = view.getContext();
      Button close = new Button(c);
      close.setText("×");
      close.setOnClickListener(v -> {
         if (dislike != null) dislike.onAdCloseButtonClick(view, info);
      });
      FrameLayout content = new FrameLayout(c);
      content.addView(close);
      View built = renderer.createView(c, info.getNetworkFirmId());
      renderer.renderAdView(built, content);
      view.removeAllViews();
      view.addView(built);
   }

   /**
    * Only wires click listeners here; params are ignored and onAdImpressed never fires, unlike
    * TopOn, which tracks impressions.
    */
   public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams params) {
      if (clickViews != null) for (View v : clickViews) {
         if (v != null) v.setOnClickListener(x -> {
            if (events != null) events.onAdClicked(view, info);
         });
      }
   }

   public void destory() {
      events = null;
      dislike = null;
      if (adView != null) adView.removeAllViews();
      adView = null;
   }
}

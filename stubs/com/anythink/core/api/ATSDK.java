// Stand-in for TopOn's ad SDK.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.function.Consumer;

public class ATSDK {
   private static boolean started;
   private static int firmId = 8;

   public static void setNetworkLogDebug(boolean debug) { }

   public static void setChannel(String channel) { }

   public static void integrationChecking(Context c) { }

   // Starts the SDK only when appId and appKey are both non-empty.
   public static void init(Context c, String appId, String appKey) {
      started = !isEmpty(appId) && !isEmpty(appKey);
   }

   // Stand-in knob, used by tests: the network filling every ad (8 GDT, 15 CSJ, 28 KS).
   public static void setNetworkFirmId(int id) { firmId = id; }

   // Stand-in helpers: answers come later on the main looper.
   public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

   public static void load(String placementId, Consumer<ATAdInfo> ok, Consumer<AdError> fail) {
      String why = !started ? "SDK not initialised" : isEmpty(placementId) ? "placement id is empty" : null;
      ATAdInfo info = new ATAdInfo(firmId, placementId);
      post(() -> {
         if (why == null) ok.accept(info);
         else fail.accept(new AdError(why));
      });
   }

   private static boolean isEmpty(String s) { return s == null || s.isEmpty(); }
}

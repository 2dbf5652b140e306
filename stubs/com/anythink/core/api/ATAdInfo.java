// Stand-in for TopOn's ad SDK.
package com.anythink.core.api;

/**
 * Carries only firm and placement ids; TopOn's class exposes more details.
 */
public class ATAdInfo {
   private final int firmId;
   private final String placementId;

   ATAdInfo(int firmId, String placementId) {
      this.firmId = firmId;
      this.placementId = placementId;
   }

   public int getNetworkFirmId() { return firmId; }

   public String getNetworkPlacementId() { return placementId; }

   public String toString() { return "ATAdInfo{firmId=" + firmId + ", placementId=" + placementId + "}"; }
}

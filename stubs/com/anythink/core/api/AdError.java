// Stand-in for TopOn's ad SDK.
package com.anythink.core.api;

public class AdError {
   private final String why;

   AdError(String why) { this.why = why; }

   public String printStackTrace() { return why; }
}

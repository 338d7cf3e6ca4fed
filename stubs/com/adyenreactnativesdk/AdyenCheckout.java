// Stand-in for Adyen's React Native module (npm only; a payment service). Nothing starts an
// Adyen payment here, so there is no result or redirect to hand on.
package com.adyenreactnativesdk;

import android.app.Activity;
import android.content.Intent;

public class AdyenCheckout {
  public static void setLauncherActivity(Activity activity) {
  }

  public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
  }

  public static void handleIntent(Intent intent) {
  }
}

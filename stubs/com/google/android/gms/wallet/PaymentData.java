// Stand-in for Google Pay's PaymentData (play-services-wallet is not served): the JSON answer of
// Google Pay's sheet, carried in the result Intent under the wallet's own extra name.
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {
  private static final String EXTRA = "com.google.android.gms.wallet.PaymentData";
  private final String json;

  private PaymentData(String json) {
    this.json = json;
  }

  public static PaymentData fromJson(String json) {
    return new PaymentData(json);
  }

  public static PaymentData getFromIntent(Intent data) {
    String json = data == null ? null : data.getStringExtra(EXTRA);
    return json == null ? null : new PaymentData(json);
  }

  public void putIntoIntent(Intent data) {
    data.putExtra(EXTRA, json);
  }

  public String toJson() {
    return json;
  }
}

// Stand-in for Google Pay's IsReadyToPayRequest (play-services-wallet is not served): the JSON
// question Braintree asks Google Pay before it offers it.
package com.google.android.gms.wallet;

public final class IsReadyToPayRequest {
  private final String json;

  private IsReadyToPayRequest(String json) {
    this.json = json;
  }

  public static IsReadyToPayRequest fromJson(String json) {
    return new IsReadyToPayRequest(json);
  }
}

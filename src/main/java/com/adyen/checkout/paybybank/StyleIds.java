/*
 * Holds static int ids for the pay-by-bank base style, the search input style and the no-match
 * style.
 */
package com.adyen.checkout.paybybank;

public abstract class StyleIds {
  public static int AdyenCheckout_PayByBank = 2132017283;

  public static int AdyenCheckout_PayByBank_NoMatchingIssuers = 2132017284;

  public static int AdyenCheckout_PayByBank_SearchQueryInput = 2132017285;
}

/*
 * Holds static int ids for the online banking base style and for the styles of its
 * terms-and-conditions input layout and text view.
 */
package com.adyen.checkout.onlinebankingcore;

public abstract class StyleIds {
  public static int AdyenCheckout_OnlineBanking = 2132017280;

  public static int AdyenCheckout_OnlineBanking_TermsAndConditionsInputLayout = 2132017281;

  public static int AdyenCheckout_OnlineBanking_TermsAndConditionsTextView = 2132017282;
}

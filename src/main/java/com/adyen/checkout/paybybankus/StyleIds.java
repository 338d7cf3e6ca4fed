/*
 * Holds static int ids for the US pay-by-bank base style and for the styles of its brand logo,
 * disclaimer header, disclaimer body, more label and title.
 */
package com.adyen.checkout.paybybankus;

public abstract class StyleIds {
  public static int AdyenCheckout_PayByBankUS = 2132017286;

  public static int AdyenCheckout_PayByBankUS_BrandLogo = 2132017287;

  public static int AdyenCheckout_PayByBankUS_DisclaimerBody = 2132017288;

  public static int AdyenCheckout_PayByBankUS_DisclaimerHeader = 2132017289;

  public static int AdyenCheckout_PayByBankUS_More = 2132017290;

  public static int AdyenCheckout_PayByBankUS_Title = 2132017291;
}

/*
 * Holds static int ids for the SEPA base style and its two input styles.
 */
package com.adyen.checkout.sepa;

public abstract class StyleIds {
  public static int AdyenCheckout_Sepa = 2132017332;

  public static int AdyenCheckout_Sepa_AccountNumberInput = 2132017333;

  public static int AdyenCheckout_Sepa_HolderNameInput = 2132017334;
}

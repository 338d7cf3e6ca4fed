/*
 * Holds static int ids for the Twint base style and the store-payment switch.
 */
package com.adyen.checkout.twint;

public abstract class StyleIds {
  public static int AdyenCheckout_Twint = 2132017358;

  public static int AdyenCheckout_Twint_StorePaymentSwitch = 2132017359;
}

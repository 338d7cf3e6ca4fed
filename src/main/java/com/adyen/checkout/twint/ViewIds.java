/*
 * Holds a single static int id for the store-payment-method switch.
 */
package com.adyen.checkout.twint;

public abstract class ViewIds {
  public static int switch_storePaymentMethod = 2131363193;
}

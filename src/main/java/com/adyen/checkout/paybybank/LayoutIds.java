/*
 * Holds a single static int id for the pay-by-bank view layout.
 */
package com.adyen.checkout.paybybank;

public abstract class LayoutIds {
  public static int pay_by_bank_view = 2131558702;
}

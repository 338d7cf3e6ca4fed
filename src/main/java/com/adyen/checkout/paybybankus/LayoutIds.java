/*
 * Holds a single static int id for the US pay-by-bank view layout.
 */
package com.adyen.checkout.paybybankus;

public abstract class LayoutIds {
  public static int pay_by_bank_us_view = 2131558701;
}

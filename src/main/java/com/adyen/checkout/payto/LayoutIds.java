/*
 * Holds a single static int id for the PayTo view layout.
 */
package com.adyen.checkout.payto;

public abstract class LayoutIds {
  public static int payto_view = 2131558707;
}

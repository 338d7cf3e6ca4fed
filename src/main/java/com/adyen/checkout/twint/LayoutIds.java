/*
 * Holds a single static int id for the Twint view layout.
 */
package com.adyen.checkout.twint;

public abstract class LayoutIds {
  public static int twint_view = 2131558756;
}

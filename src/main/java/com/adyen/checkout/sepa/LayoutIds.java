/*
 * Holds a single static int id for the SEPA view layout.
 */
package com.adyen.checkout.sepa;

public abstract class LayoutIds {
  public static int sepa_view = 2131558747;
}

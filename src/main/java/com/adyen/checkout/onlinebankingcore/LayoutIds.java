/*
 * Holds a single static int id for the online banking view layout.
 */
package com.adyen.checkout.onlinebankingcore;

public abstract class LayoutIds {
  public static int online_banking_view = 2131558658;
}

/*
 * Holds the layout ids that the two Twint action binding classes inflate.
 */
package com.adyen.checkout.twint.action;

public abstract class LayoutIds {
  public static int fragment_twint_action = 2131558571;

  public static int view_twint_action = 2131558766;
}

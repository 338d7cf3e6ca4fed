/*
 * Holds the child view ids that the two Twint action bindings look up.
 */
package com.adyen.checkout.twint.action;

public abstract class ViewIds {
  public static int fragmentContainer = 2131362469;

  public static int paymentInProgressView = 2131362852;
}

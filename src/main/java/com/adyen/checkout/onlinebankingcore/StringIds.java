/*
 * Holds static int ids for the online banking hint and the terms-and-conditions text.
 */
package com.adyen.checkout.onlinebankingcore;

public abstract class StringIds {
  public static int checkout_online_banking_hint = 2131951982;

  public static int checkout_online_banking_terms_and_conditions_text = 2131951983;
}

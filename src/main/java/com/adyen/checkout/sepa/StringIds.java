/*
 * Holds static int ids for the SEPA holder name and account number labels and their invalid
 * messages.
 */
package com.adyen.checkout.sepa;

public abstract class StringIds {
  public static int checkout_holder_name_not_valid = 2131951963;

  public static int checkout_iban_not_valid = 2131951964;

  public static int checkout_sepa_account_number = 2131952038;

  public static int checkout_sepa_holder_name = 2131952039;
}

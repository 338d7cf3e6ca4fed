/*
 * Holds static int ids for the SEPA holder name and IBAN edit texts and their input layouts.
 */
package com.adyen.checkout.sepa;

public abstract class ViewIds {
  public static int editText_holderName = 2131362385;

  public static int editText_ibanNumber = 2131362387;

  public static int textInputLayout_holderName = 2131363236;

  public static int textInputLayout_ibanNumber = 2131363238;
}

/*
 * Holds static int ids for the pay-by-bank search field and its input layout, the issuer list and
 * the no-match message.
 */
package com.adyen.checkout.paybybank;

public abstract class ViewIds {
  public static int editText_searchQuery = 2131362400;

  public static int recycler_issuers = 2131362947;

  public static int textInputLayout_searchQuery = 2131363254;

  public static int textView_noMatchingIssuers = 2131363298;
}

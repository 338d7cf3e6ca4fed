/*
 * Holds static int ids for the online banking dropdown, its input layout and the terms text view.
 */
package com.adyen.checkout.onlinebankingcore;

public abstract class ViewIds {
  public static int autoCompleteTextView_onlineBanking = 2131361943;

  public static int textInputLayout_onlineBanking = 2131363248;

  public static int textview_termsAndConditions = 2131363332;
}

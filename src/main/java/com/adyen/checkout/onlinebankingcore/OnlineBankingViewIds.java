/*
 * View IDs that OnlineBankingViewBinding.bind looks up in this order: the dropdown, its input
 * layout, then the terms text.
 */
package com.adyen.checkout.onlinebankingcore;

public abstract class OnlineBankingViewIds {
    public static int autoCompleteTextView_onlineBanking = 2131361943;
    public static int textInputLayout_onlineBanking = 2131363254;
    public static int textview_termsAndConditions = 2131363338;
}

/*
 * View IDs that PayByBankViewBinding.bind looks up in this order: search field, issuer list,
 * search layout, no-match text.
 */
package com.adyen.checkout.paybybank;

public abstract class PayByBankViewIds {
    public static int editText_searchQuery = 2131362404;
    public static int recycler_issuers = 2131362952;
    public static int textInputLayout_searchQuery = 2131363260;
    public static int textView_noMatchingIssuers = 2131363305;
}

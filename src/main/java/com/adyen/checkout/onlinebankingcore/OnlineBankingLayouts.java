/*
 * Holds the layout resource ID that OnlineBankingViewBinding.inflate passes to the inflater.
 */
package com.adyen.checkout.onlinebankingcore;

public abstract class OnlineBankingLayouts {
    public static int online_banking_view = 2131558656;
}

/*
 * Non-final static int identifiers named for the online banking hint and terms-and-conditions
 * texts.
 */
package com.adyen.checkout.onlinebankingcore;

public abstract class OnlineBankingStrings {
    public static int checkout_online_banking_hint = 2131951980;
    public static int checkout_online_banking_terms_and_conditions_text = 2131951981;
}

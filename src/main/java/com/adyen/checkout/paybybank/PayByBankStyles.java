/*
 * Non-final static int identifiers named for the pay-by-bank style, its no-matching-issuers text
 * and its search input.
 */
package com.adyen.checkout.paybybank;

public abstract class PayByBankStyles {
    public static int AdyenCheckout_PayByBank = 2132017281;
    public static int AdyenCheckout_PayByBank_NoMatchingIssuers = 2132017282;
    public static int AdyenCheckout_PayByBank_SearchQueryInput = 2132017283;
}

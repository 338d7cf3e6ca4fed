/*
 * Non-final static int identifiers named for the online banking style and its terms-and-conditions
 * input layout and text view.
 */
package com.adyen.checkout.onlinebankingcore;

public abstract class OnlineBankingStyles {
    public static int AdyenCheckout_OnlineBanking = 2132017278;
    public static int AdyenCheckout_OnlineBanking_TermsAndConditionsInputLayout = 2132017279;
    public static int AdyenCheckout_OnlineBanking_TermsAndConditionsTextView = 2132017280;
}

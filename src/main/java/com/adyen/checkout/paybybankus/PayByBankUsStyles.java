/*
 * Non-final static int identifiers named for the pay-by-bank US root style and for the styles of
 * its brand logo, disclaimer body and header, "more" text and title.
 */
package com.adyen.checkout.paybybankus;

public abstract class PayByBankUsStyles {
    public static int AdyenCheckout_PayByBankUS = 2132017284;
    public static int AdyenCheckout_PayByBankUS_BrandLogo = 2132017285;
    public static int AdyenCheckout_PayByBankUS_DisclaimerBody = 2132017286;
    public static int AdyenCheckout_PayByBankUS_DisclaimerHeader = 2132017287;
    public static int AdyenCheckout_PayByBankUS_More = 2132017288;
    public static int AdyenCheckout_PayByBankUS_Title = 2132017289;
}

/*
 * Non-final static int identifiers named for the pay-by-bank US title, the disclaimer header and
 * body, the "more" text and the submit text.
 */
package com.adyen.checkout.paybybankus;

public abstract class PayByBankUsStrings {
    public static int checkout_pay_by_bank_us_disclaimer_body = 2131951984;
    public static int checkout_pay_by_bank_us_disclaimer_header = 2131951985;
    public static int checkout_pay_by_bank_us_more = 2131951986;
    public static int checkout_pay_by_bank_us_submit = 2131951987;
    public static int checkout_pay_by_bank_us_title = 2131951988;
}

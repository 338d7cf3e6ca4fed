/*
 * Holds a non-final static int naming the pay-by-bank US layout.
 */
package com.adyen.checkout.paybybankus;

public abstract class PayByBankUsLayouts {
    public static int pay_by_bank_us_view = 2131558699;
}

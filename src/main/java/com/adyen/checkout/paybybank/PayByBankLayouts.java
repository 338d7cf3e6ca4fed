/*
 * Holds the layout resource ID that PayByBankViewBinding.inflate passes to the inflater.
 */
package com.adyen.checkout.paybybank;

public abstract class PayByBankLayouts {
    public static int pay_by_bank_view = 2131558700;
}

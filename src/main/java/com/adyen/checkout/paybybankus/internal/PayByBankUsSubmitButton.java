/*
 * Supplies the Pay by Bank US submit button setup through one shared INSTANCE. The submit label
 * and button style come from static fields set once at class initialisation, while the layout
 * config falls back to the PaymentMethodUi default.
 */
package com.adyen.checkout.paybybankus.internal;

import com.adyen.checkout.paybybankus.PayByBankUsStrings;
import com.adyen.checkout.ui.core.internal.ui.ButtonStyle;
import com.adyen.checkout.ui.core.internal.ui.PaymentMethodUi;
import com.adyen.checkout.ui.core.internal.ui.UiDefaults;

public final class PayByBankUsSubmitButton implements PaymentMethodUi {

    public static final PayByBankUsSubmitButton INSTANCE = new PayByBankUsSubmitButton();

    /**
     * Private, so INSTANCE stays the only object.
     */
    private PayByBankUsSubmitButton() {}

    @Override
    public int getSubmitLabelResId() {
        return submitLabelRes;
    }

    @Override
    public ButtonStyle getButtonConfig() {
        return buttonConfig;
    }

    @Override
    public UiDefaults getLayoutConfig() {
        return PaymentMethodUi.DefaultImpls.getLayoutConfig(this);
    }

    private static final ButtonStyle buttonConfig = PayByBankUsDefaults.buttonStyle;

    private static final int submitLabelRes = PayByBankUsStrings.checkout_pay_by_bank_us_submit;
}

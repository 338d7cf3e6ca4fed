package com.adyen.checkout.boleto.internal.ui;

import com.adyen.checkout.boleto.BoletoStringIds;
import com.adyen.checkout.ui.core.internal.ui.ButtonStyle;
import com.adyen.checkout.ui.core.internal.ui.PaymentMethodUi;
import com.adyen.checkout.ui.core.internal.ui.UiDefaults;

/**
 * Stateless singleton. The private constructor leaves INSTANCE as the only object, and every
 * getter returns fixed static values.
 */
public final class BoletoSubmitButtonConfig implements PaymentMethodUi {

    private static final ButtonStyle styles = BoletoStyles.INSTANCE;

    private static final int buttonLabelRes = BoletoStringIds.checkout_boleto_generate_btn_label;

    public static final BoletoSubmitButtonConfig INSTANCE = new BoletoSubmitButtonConfig();

    private BoletoSubmitButtonConfig() {}


    /**
     * Returns the style of the button.
     *
     * @return ButtonStyle with the styles.
     */
    @Override
    public ButtonStyle getStyles() {
        return styles;
    }

    /**
     * String resource of the button label.
     *
     * @return buttonLabelRes
     */
    @Override
    public int getButtonLabel() {
        return buttonLabelRes;
    }

    /**
     * Uses the interface's default.
     */
    @Override
    public UiDefaults getUiDefaults() {
        // Forwards to PaymentMethodUi's shared default, since this class defines no UI defaults of
        // its own.
        return PaymentMethodUi.DefaultImpls.getUiDefaults(this);
    }
}

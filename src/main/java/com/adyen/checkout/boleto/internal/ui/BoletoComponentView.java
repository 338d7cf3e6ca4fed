/*
 * Declares what a Boleto component UI exposes: the five UI interfaces it extends, plus a getter
 * for the current BoletoComponentState and a setter for a change callback given as a Kotlin
 * Function1.
 */
package com.adyen.checkout.boleto.internal.ui;

import com.adyen.checkout.boleto.internal.ui.model.BoletoComponentState;
import com.adyen.checkout.components.core.internal.ui.ComponentUi;
import com.adyen.checkout.ui.core.internal.ui.ActionUi;
import com.adyen.checkout.ui.core.internal.ui.AddressFormUi;
import com.adyen.checkout.ui.core.internal.ui.ShopperDataUi;
import com.adyen.checkout.ui.core.internal.ui.ValidationUi;

import kotlin.jvm.functions.Function1;

public interface BoletoComponentView extends ComponentUi, ShopperDataUi, ValidationUi, AddressFormUi, ActionUi {

    BoletoComponentState getOutputData();

    void setOnChangeListener(Function1 onChange);
}

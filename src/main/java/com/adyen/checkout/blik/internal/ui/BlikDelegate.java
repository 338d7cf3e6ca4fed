/*
 * Contract for the form's logic: it joins the component, shopper-data, validation and address-form
 * UI roles, takes a callback, and exposes the current output data as a snapshot only, with no
 * Flow.
 */
package com.adyen.checkout.blik.internal.ui;

import com.adyen.checkout.blik.internal.ui.model.BlikOutputData;
import com.adyen.checkout.components.core.internal.ui.ComponentUi;
import com.adyen.checkout.ui.core.internal.ui.AddressFormUi;
import com.adyen.checkout.ui.core.internal.ui.ShopperDataUi;
import com.adyen.checkout.ui.core.internal.ui.ValidationUi;

import kotlin.jvm.functions.Function1;

public interface BlikDelegate extends ComponentUi, ShopperDataUi, ValidationUi, AddressFormUi {
   void setCallback(Function1 callback);

   BlikOutputData getOutputData();
}

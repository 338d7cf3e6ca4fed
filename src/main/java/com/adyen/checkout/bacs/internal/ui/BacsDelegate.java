/*
 * Contract for the form's logic: it joins the component, shopper-data, validation and address-form
 * UI roles, takes a callback, and exposes output data as a snapshot and a Flow, plus component
 * parameters and whether a confirmation step is required.
 */
package com.adyen.checkout.bacs.internal.ui;

import com.adyen.checkout.bacs.internal.ui.model.BacsOutputData;
import com.adyen.checkout.components.core.internal.ui.ComponentUi;
import com.adyen.checkout.components.core.internal.ui.model.ComponentParams;
import com.adyen.checkout.ui.core.internal.ui.AddressFormUi;
import com.adyen.checkout.ui.core.internal.ui.ShopperDataUi;
import com.adyen.checkout.ui.core.internal.ui.ValidationUi;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;

public interface BacsDelegate extends ComponentUi, ShopperDataUi, ValidationUi, AddressFormUi {
   void setCallback(Function1 callback);

   BacsOutputData getOutputData();

   Flow getOutputDataFlow();

   ComponentParams getComponentParams();

   boolean isConfirmationRequired();
}

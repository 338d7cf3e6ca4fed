/*
 * Contract for the form's logic: it joins the component, shopper-data and action UI roles, takes a
 * callback, and exposes output data both as a current snapshot and as a Flow.
 */
package com.adyen.checkout.ach.internal.ui;

import com.adyen.checkout.ach.internal.ui.model.AchOutputData;
import com.adyen.checkout.components.core.internal.ui.ComponentUi;
import com.adyen.checkout.ui.core.internal.ui.ActionUi;
import com.adyen.checkout.ui.core.internal.ui.ShopperDataUi;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;

public interface AchDelegate extends ComponentUi, ShopperDataUi, ActionUi {
   void setCallback(Function1 callback);

   AchOutputData getOutputData();

   Flow getOutputDataFlow();
}

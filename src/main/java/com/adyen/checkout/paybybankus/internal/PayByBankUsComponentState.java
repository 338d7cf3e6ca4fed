/*
 * Joins the ComponentUi and ShopperDataUi contracts and adds a getter for the current
 * PayByBankUsOutputData.
 */
package com.adyen.checkout.paybybankus.internal;

import com.adyen.checkout.components.core.internal.ui.ComponentUi;
import com.adyen.checkout.paybybankus.internal.ui.model.PayByBankUsOutputData;
import com.adyen.checkout.ui.core.internal.ui.ShopperDataUi;

public interface PayByBankUsComponentState extends ComponentUi, ShopperDataUi {

    PayByBankUsOutputData getOutputData();
}

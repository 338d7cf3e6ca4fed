/*
 * Interface for the pay-by-bank view that joins the e, d0 and b0 contracts and adds a listener, an
 * event Flow, an item list and reset.
 */
package com.adyen.checkout.paybybank.internal.ui;

import com.adyen.checkout.components.core.internal.ui.e;
import com.adyen.checkout.ui.core.internal.ui.b0;
import com.adyen.checkout.ui.core.internal.ui.d0;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;

public interface PayByBankComponentView extends e, d0, b0 {

    void setListener(Function1 listener);

    Flow getEvents();

    List getItems();

    void reset();
}

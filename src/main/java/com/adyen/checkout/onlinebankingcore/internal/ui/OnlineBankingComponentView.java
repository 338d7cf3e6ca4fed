/*
 * Interface for the view that shows online banking: it joins the e, d0, g and b0 contracts and
 * adds setup with a Context, output data, an item list and a listener callback.
 */
package com.adyen.checkout.onlinebankingcore.internal.ui;

import android.content.Context;

import com.adyen.checkout.components.core.internal.ui.e;
import com.adyen.checkout.onlinebankingcore.internal.ui.model.c;
import com.adyen.checkout.ui.core.internal.ui.b0;
import com.adyen.checkout.ui.core.internal.ui.d0;
import com.adyen.checkout.ui.core.internal.ui.g;

import java.util.List;

import kotlin.jvm.functions.Function1;

public interface OnlineBankingComponentView
        extends e, d0, g, b0 {

    void initialize(Context context);

    c getOutputData();

    List getItems();

    void setListener(Function1 listener);
}

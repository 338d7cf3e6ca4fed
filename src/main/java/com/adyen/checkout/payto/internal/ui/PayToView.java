/*
 * Describes the PayTo UI contract: it exposes the current list of items and a state model, and it
 * takes a change listener as a Kotlin one-argument function.
 */
package com.adyen.checkout.payto.internal.ui;

import com.adyen.checkout.ui.core.internal.ui.d0;

import java.util.List;

import kotlin.jvm.functions.Function1;

public interface PayToView extends com.adyen.checkout.components.core.internal.ui.e, d0 {
  List getItems();

  void setChangeListener(Function1 listener);

  com.adyen.checkout.payto.internal.ui.model.e getState();
}

/*
 * Single shared instance that gives the component its label and view provider. The label is the
 * default payment-method button text. The view provider is fixed to BlikViewProvider.INSTANCE. The
 * view factory comes from the interface's default implementation.
 */
package com.adyen.checkout.blik.internal.ui;

import com.adyen.checkout.ui.core.internal.ui.ButtonStyle;
import com.adyen.checkout.ui.core.internal.ui.ComponentUiProvider;
import com.adyen.checkout.ui.core.internal.ui.PaymentMethodUi;
import com.adyen.checkout.ui.core.internal.ui.UiDefaults;

public final class BlikComponentUiProvider implements ComponentUiProvider {
   public static final BlikComponentUiProvider INSTANCE = new BlikComponentUiProvider();
   private static final ButtonStyle viewProvider = BlikViewProvider.INSTANCE;
   /**
    * Read once, when the class is initialised, and returned unchanged by every getLabelResId call.
    */
   private static final int labelResId = PaymentMethodUi.DEFAULT.getButtonTextResId();

   private BlikComponentUiProvider() {
   }

   @Override
   public int getLabelResId() {
      return labelResId;
   }

   @Override
   public ButtonStyle getViewProvider() {
      return viewProvider;
   }

   @Override
   public UiDefaults getViewFactory() {
      return ComponentUiProvider.DefaultImpls.getViewFactory(this);
   }
}

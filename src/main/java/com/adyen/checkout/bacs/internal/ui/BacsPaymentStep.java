/*
 * Lists the flow's two steps, input and confirmation, each carrying the string resource for its
 * button text. Both steps share BacsViewProvider.INSTANCE as their view provider, and the view
 * factory comes from the interface's default implementation.
 */
package com.adyen.checkout.bacs.internal.ui;

import com.adyen.checkout.bacs.BacsStringIds;
import com.adyen.checkout.ui.core.internal.ui.ButtonStyle;
import com.adyen.checkout.ui.core.internal.ui.PaymentMethodUi;
import com.adyen.checkout.ui.core.internal.ui.UiDefaults;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum BacsPaymentStep implements PaymentMethodUi {
   INPUT(BacsStringIds.bacs_continue),
   CONFIRMATION(BacsStringIds.bacs_confirm_and_pay);

   /**
    * Built from values() when the enum class loads, so it keeps declaration order: INPUT, then
    * CONFIRMATION.
    */
   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final int buttonTextResId;
   @NotNull
   private final ButtonStyle viewProvider;

   BacsPaymentStep(int buttonTextResId) {
      this.buttonTextResId = buttonTextResId;
      this.viewProvider = BacsViewProvider.INSTANCE;
   }

   @Override
   public int getButtonTextResId() {
      return this.buttonTextResId;
   }

   @Override
   public ButtonStyle getViewProvider() {
      return this.viewProvider;
   }

   @Override
   public UiDefaults getViewFactory() {
      return PaymentMethodUi.DefaultImpls.getViewFactory(this);
   }
}

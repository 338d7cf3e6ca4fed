/*
 * Singleton implementing e whose accessors return values fixed when the class loads: a() returns
 * the code taken once from f.A0.a() in the ui core package, h() returns the f.a_4 value from this
 * package, and j() returns e.a.a applied to this instance.
 */
package com.adyen.checkout.onlinebankingcore.internal.ui;

import com.adyen.checkout.ui.core.internal.ui.c0;
import com.adyen.checkout.ui.core.internal.ui.e;
import com.adyen.checkout.ui.core.internal.ui.h;

public final class OnlineBankingUiConfig implements e {

    public static final OnlineBankingUiConfig INSTANCE = new OnlineBankingUiConfig();
    private static final c0 uiConfiguration = f.a_4;
    private static final int paymentMethodCode = com.adyen.checkout.ui.core.internal.ui.f.A0.a();

    private OnlineBankingUiConfig() {}

    @Override
    public int a() {
        return paymentMethodCode;
    }

    @Override
    public c0 h() {
        return uiConfiguration;
    }

    @Override
    public h j() {
        return e.a.a(this);
    }
}

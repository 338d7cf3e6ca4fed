/*
 * Singleton implementing j whose h() returns a single value, read once from d.a_4 when the class
 * loads.
 */
package com.adyen.checkout.paybybank.internal.ui;

import com.adyen.checkout.ui.core.internal.ui.c0;
import com.adyen.checkout.ui.core.internal.ui.j;

public final class PayByBankUiConfig implements j {

    public static final PayByBankUiConfig INSTANCE = new PayByBankUiConfig();
    private static final c0 uiConfiguration = d.a_4;

    private PayByBankUiConfig() {}

    @Override
    public c0 h() {
        return uiConfiguration;
    }
}

/*
 * Singleton that extends the gift card package's b class and overrides h() to return one fixed
 * value, read from b.a_4 in this package when the class loads.
 */
package com.adyen.checkout.mealvoucherfr.internal.ui;

import com.adyen.checkout.ui.core.internal.ui.c0;

public final class MealVoucherFrUiConfig extends com.adyen.checkout.giftcard.internal.ui.b {

    public static final MealVoucherFrUiConfig INSTANCE = new MealVoucherFrUiConfig();
    private static final c0 uiConfiguration = com.adyen.checkout.mealvoucherfr.internal.ui.b.a_4;

    private MealVoucherFrUiConfig() {}

    @Override
    public c0 h() {
        return uiConfiguration;
    }
}

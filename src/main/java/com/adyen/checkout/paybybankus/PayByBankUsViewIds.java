/*
 * Non-final static int view identifiers named for the pay-by-bank US logo image, brand list,
 * disclaimer header and body, and title.
 */
package com.adyen.checkout.paybybankus;

public abstract class PayByBankUsViewIds {
    public static int imageView_logo = 2131362556;
    public static int recyclerView_brandList = 2131362945;
    public static int textView_disclaimerBody = 2131363285;
    public static int textView_disclaimerHeader = 2131363286;
    public static int textView_title = 2131363317;
}

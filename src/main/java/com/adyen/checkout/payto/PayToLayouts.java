/*
 * Holds the layout id that PayToBinding.inflate inflates into its parent.
 */
package com.adyen.checkout.payto;

public abstract class PayToLayouts {
    public static int payto_view = 2131558705;
}

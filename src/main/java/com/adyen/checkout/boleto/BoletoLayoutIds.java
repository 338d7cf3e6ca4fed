/*
 * Holds the integer resource id of the form's layout.
 */
package com.adyen.checkout.boleto;

public abstract class BoletoLayoutIds {
    public static int boleto_view = 2131558468;
}

/*
 * Integer ids of the form's style resources: one for the whole form and one each for its inputs,
 * its header and its email-copy switch. The fields are mutable statics.
 */
package com.adyen.checkout.boleto;

public abstract class BoletoStyleIds {
    public static int AdyenCheckout_Boleto = 2132017191;
    public static int AdyenCheckout_Boleto_EmailCopySwitch = 2132017192;
    public static int AdyenCheckout_Boleto_FirstNameInput = 2132017193;
    public static int AdyenCheckout_Boleto_LastNameInput = 2132017194;
    public static int AdyenCheckout_Boleto_PersonalDetailsHeader = 2132017195;
    public static int AdyenCheckout_Boleto_ShopperEmailInput = 2132017196;
    public static int AdyenCheckout_Boleto_SocialNumberInput = 2132017197;
}

/*
 * Integer ids of the views in the form layout, used for lookups by id: an address input, four text
 * inputs each with a wrapping layout, an email-copy switch and a header. The fields are public and
 * not final, so they can be reassigned.
 */
package com.adyen.checkout.boleto;

public abstract class BoletoViewIds {
    public static int addressFormInput = 2131361898;
    public static int editText_firstName = 2131362384;
    public static int editText_lastName = 2131362393;
    public static int editText_shopperEmail = 2131362406;
    public static int editText_socialSecurityNumber = 2131362407;
    public static int switch_sendEmailCopy = 2131363197;
    public static int textInputLayout_firstName = 2131363237;
    public static int textInputLayout_lastName = 2131363247;
    public static int textInputLayout_shopperEmail = 2131363262;
    public static int textInputLayout_socialSecurityNumber = 2131363263;
    public static int textView_personal_information_header = 2131363311;
}

/*
 * Integer ids of the form's string resources: field labels, their invalid-input messages, the
 * generate button label, the personal-details header, the email-copy option and a number hint. The
 * fields are public and not final, so any code can reassign them.
 */
package com.adyen.checkout.boleto;

public abstract class BoletoStringIds {
    public static int checkout_boleto_email = 2131951903;
    public static int checkout_boleto_email_invalid = 2131951904;
    public static int checkout_boleto_first_name = 2131951905;
    public static int checkout_boleto_first_name_invalid = 2131951906;
    public static int checkout_boleto_generate_btn_label = 2131951907;
    public static int checkout_boleto_last_name = 2131951908;
    public static int checkout_boleto_last_name_invalid = 2131951909;
    public static int checkout_boleto_personal_details = 2131951910;
    public static int checkout_boleto_send_email_copy = 2131951911;
    public static int checkout_social_security_number_hint = 2131952038;
}

/*
 * Holds the 26 int view ids that PayToBinding.bind looks up, one field per bound view, and bind
 * reads each of them exactly once.
 */
package com.adyen.checkout.payto;

/**
 * Abstract and made only of static fields, so it cannot be instantiated directly. The names mix
 * camelCase and snake_case and must be referenced exactly as written.
 */
public abstract class PayToIds {
    /**
     * These numbers are only compared against view ids at lookup time; bind reports a failed
     * lookup by its resource name, not by this value.
     */
    public static int autoCompleteTextView_payId_type = 2131361944;
    public static int button_toggle_bsb = 2131362092;
    public static int button_toggle_payId = 2131362093;
    public static int editText_bsb_account_number = 2131362377;
    public static int editText_bsb_state_branch = 2131362378;
    public static int editText_first_name = 2131362385;
    public static int editText_last_name = 2131362394;
    public static int editText_payId_organizationId = 2131362400;
    public static int editText_payId_phone_number = 2131362401;
    public static int edit_text_pay_id_abn_number = 2131362415;
    public static int edit_text_pay_id_email_address = 2131362416;
    public static int layout_bsb_content = 2131362598;
    public static int layout_payId_content = 2131362602;
    public static int textInputLayout_bsb_account_number = 2131363229;
    public static int textInputLayout_bsb_state_branch = 2131363230;
    public static int textInputLayout_first_name = 2131363238;
    public static int textInputLayout_last_name = 2131363248;
    public static int textInputLayout_payId_organizationId = 2131363255;
    public static int textInputLayout_payId_phone_number = 2131363256;
    public static int textInputLayout_payId_type = 2131363257;
    public static int textView_bsb_description = 2131363277;
    public static int textView_modeSelection = 2131363303;
    public static int textView_payId_description = 2131363307;
    public static int text_input_layout_pay_id_abn_number = 2131363326;
    public static int text_input_layout_pay_id_email_address = 2131363327;
    public static int toggleButton_choice = 2131363348;
}

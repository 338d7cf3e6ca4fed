/*
 * Holds static int ids for the PayTo view's widgets. Most text inputs come as an edit text paired
 * with its text input layout. There are two toggle buttons and two content layouts, one each for
 * BSB and PayID, and an autocomplete view for the PayID type.
 */
package com.adyen.checkout.payto;

public abstract class ViewIds {
  public static int autoCompleteTextView_payId_type = 2131361944;

  public static int button_toggle_bsb = 2131362092;

  public static int button_toggle_payId = 2131362093;

  public static int editText_bsb_account_number = 2131362374;

  public static int editText_bsb_state_branch = 2131362375;

  public static int editText_first_name = 2131362382;

  public static int editText_last_name = 2131362391;

  public static int editText_payId_organizationId = 2131362396;

  public static int editText_payId_phone_number = 2131362397;

  /**
   * The ABN number and email address ids use the edit_text_pay_id prefix, not editText_payId, so a
   * search by either prefix alone misses some PayID edit texts.
   */
  public static int edit_text_pay_id_abn_number = 2131362411;

  public static int edit_text_pay_id_email_address = 2131362412;

  public static int layout_bsb_content = 2131362595;

  public static int layout_payId_content = 2131362599;

  public static int textInputLayout_bsb_account_number = 2131363224;

  public static int textInputLayout_bsb_state_branch = 2131363225;

  public static int textInputLayout_first_name = 2131363233;

  public static int textInputLayout_last_name = 2131363243;

  public static int textInputLayout_payId_organizationId = 2131363249;

  public static int textInputLayout_payId_phone_number = 2131363250;

  public static int textInputLayout_payId_type = 2131363251;

  public static int textView_bsb_description = 2131363271;

  public static int textView_modeSelection = 2131363296;

  public static int textView_payId_description = 2131363300;

  /**
   * These two layouts pair with the edit_text_pay_id ids above; their naming differs from the
   * textInputLayout_payId entries.
   */
  public static int text_input_layout_pay_id_abn_number = 2131363319;

  public static int text_input_layout_pay_id_email_address = 2131363320;

  public static int toggleButton_choice = 2131363342;
}

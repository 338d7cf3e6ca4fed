/*
 * Holds static int ids for the PayTo texts, grouped by prefix into BSB entries, first and last
 * name entries, a mode selection label, and PayID entries. Each input field has both a hint id and
 * an invalid id.
 */
package com.adyen.checkout.payto;

public abstract class StringIds {
  /**
   * BSB entries are hint and invalid pairs for the account number and the state branch, plus a
   * description and a tab title.
   */
  public static int checkout_payto_bsb_account_number_hint = 2131951991;

  public static int checkout_payto_bsb_account_number_invalid = 2131951992;

  public static int checkout_payto_bsb_description = 2131951993;

  public static int checkout_payto_bsb_state_branch_hint = 2131951994;

  public static int checkout_payto_bsb_state_branch_invalid = 2131951995;

  public static int checkout_payto_bsb_tab_title = 2131951996;

  /**
   * The name entries carry neither the bsb nor the payid prefix.
   */
  public static int checkout_payto_first_name_hint = 2131951997;

  public static int checkout_payto_first_name_invalid = 2131951998;

  public static int checkout_payto_last_name_hint = 2131951999;

  public static int checkout_payto_last_name_invalid = 2131952000;

  public static int checkout_payto_mode_selection = 2131952001;

  /**
   * PayID entries are one hint and invalid pair for each identifier type, plus a description and a
   * tab title.
   */
  public static int checkout_payto_payid_abn_number_hint = 2131952002;

  public static int checkout_payto_payid_abn_number_invalid = 2131952003;

  public static int checkout_payto_payid_description = 2131952004;

  public static int checkout_payto_payid_email_address_hint = 2131952005;

  public static int checkout_payto_payid_email_address_invalid = 2131952006;

  public static int checkout_payto_payid_organization_id_hint = 2131952007;

  public static int checkout_payto_payid_organization_id_invalid = 2131952008;

  public static int checkout_payto_payid_phone_number_hint = 2131952009;

  public static int checkout_payto_payid_phone_number_invalid = 2131952010;

  public static int checkout_payto_payid_tab_title = 2131952011;

  /**
   * These type labels cover the same four types as the pairs above: ABN number, email address,
   * organization id and phone number.
   */
  public static int checkout_payto_payid_type_abn_number = 2131952012;

  public static int checkout_payto_payid_type_email_address = 2131952013;

  public static int checkout_payto_payid_type_organization_id = 2131952014;

  public static int checkout_payto_payid_type_phone_number = 2131952015;
}

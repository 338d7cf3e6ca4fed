/*
 * Maps the names of the UPI string resources to their int resource ids, kept in an abstract class
 * so the fields are read statically rather than through an instance.
 */
package com.adyen.checkout.upi;

/**
 * Resource IDs of the UPI strings.
 */
public abstract class UpiStringIds {
  public static int checkout_upi_app_manual_input = 2131952042;

  /**
   * A separate resource from checkout_upi_app_manual_input: ids are matched by exact field name,
   * never derived from a shared prefix.
   */
  public static int checkout_upi_app_manual_input_hint = 2131952043;

  public static int checkout_upi_app_other_upi = 2131952044;

  public static int checkout_upi_app_tab_title = 2131952045;

  public static int checkout_upi_continue = 2131952046;

  public static int checkout_upi_mode_selection = 2131952047;

  public static int checkout_upi_no_app_selected = 2131952048;

  public static int checkout_upi_other_tab_title = 2131952049;

  public static int checkout_upi_qr_code = 2131952050;

  public static int checkout_upi_qr_generation = 2131952051;

  public static int checkout_upi_vpa = 2131952052;

  public static int checkout_upi_vpa_full = 2131952053;

  public static int checkout_upi_vpa_validation = 2131952054;
}

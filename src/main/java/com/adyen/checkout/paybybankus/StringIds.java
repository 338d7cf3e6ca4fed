/*
 * Holds static int ids for the US pay-by-bank texts: the title, the disclaimer header and body, a
 * more label and a submit label.
 */
package com.adyen.checkout.paybybankus;

public abstract class StringIds {
  public static int checkout_pay_by_bank_us_disclaimer_body = 2131951986;

  public static int checkout_pay_by_bank_us_disclaimer_header = 2131951987;

  public static int checkout_pay_by_bank_us_more = 2131951988;

  public static int checkout_pay_by_bank_us_submit = 2131951989;

  public static int checkout_pay_by_bank_us_title = 2131951990;
}

/*
 * Holds static int ids for the US pay-by-bank logo image, the brand list, the title and both
 * disclaimer texts.
 */
package com.adyen.checkout.paybybankus;

public abstract class ViewIds {
  public static int imageView_logo = 2131362552;

  public static int recyclerView_brandList = 2131362940;

  public static int textView_disclaimerBody = 2131363276;

  public static int textView_disclaimerHeader = 2131363277;

  public static int textView_title = 2131363309;
}

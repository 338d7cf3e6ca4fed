package com.melvadex.kfcindiadroid;

/**
 * The build's configuration flags and keys (normally generated from the build's .env), read by
 * AppConfig by field name. A flag is on only with "yes".
 */
public final class BuildConfig {
  public static String MPARTICLE_ENABLED = "yes";
  public static String MPARTICLE_PROD = "no";
  public static String MPARTICLE_ANDROID_APP_KEY = "mparticle-app-key";
  public static String MPARTICLE_ANDROID_APP_SECRET = "mparticle-app-secret";
  public static String MPARTICLE_DATA_PLAN_ID = "";
  public static String BRAZE_SDK_ENABLED = "yes";
  public static String BRANCH_SDK_ENABLED = "yes";
  public static String BT_ENABLED = "yes";
  public static String GOOGLE_PAY_ENABLED = "yes";
  public static String BRAZE_ANDROID_API_KEY = "braze-api-key";
  public static String BRAZE_CUSTOM_ENDPOINT = "";
  public static String FCM_SENDER_ID = "";
  public static String ENABLE_ADYEN_PAYMENT = "yes";
  public static String RAKUTEN_SDK_ENABLED = "yes";
  public static String RAKUTEN_ANDROID_CLIENT_KEY = "psdk-app-client";
  public static String RAKUTEN_ANDROID_CLIENT_ID = "psdk-client-id";
  public static String RAKUTEN_ANDROID_APP_ID = "psdk-app-id";
  public static String RAKUTEN_ANDROID_APP_SECRET = "psdk-app-secret";
  public static String RAKUTEN_ANDROID_SERVICE_ID = "psdk-service-id";

  private BuildConfig() {
  }
}

package com.melvadex.kfcindiadroid

/**
 * Easy read access to compile-time flags defined in the BuildConfig class.
 */
abstract class AppConfig {

  /**
   * Enum values represent known configuration flags.
   */
  enum class ConfigFlag {
    MPARTICLE_ENABLED,
    MPARTICLE_PROD,
    MPARTICLE_ANDROID_APP_KEY,
    MPARTICLE_ANDROID_APP_SECRET,
    MPARTICLE_DATA_PLAN_ID,
    BRAZE_SDK_ENABLED,
    BRANCH_SDK_ENABLED,
    BT_ENABLED,
    GOOGLE_PAY_ENABLED,
    BRAZE_ANDROID_API_KEY,
    BRAZE_CUSTOM_ENDPOINT,
    FCM_SENDER_ID,
    ENABLE_ADYEN_PAYMENT,
    RAKUTEN_SDK_ENABLED,
    RAKUTEN_ANDROID_CLIENT_KEY,
    RAKUTEN_ANDROID_CLIENT_ID,
    RAKUTEN_ANDROID_APP_ID,
    RAKUTEN_ANDROID_APP_SECRET,
    RAKUTEN_ANDROID_SERVICE_ID
  }

  companion object {
    /**
     * The class to read config flags from.
     */
    private val buildConfigClass: Class<*> = BuildConfig::class.java

    /**
     * Reads the value for a field from the build config class and converts it to a string.
     * Returns an empty string when the field is missing or has no value.
     */
    @JvmStatic
    fun getFlagValue(field: ConfigFlag): String {
      var value = ""
      try {
        // The lookup uses the enum constant's name, so each constant must match a BuildConfig
        // field name exactly; a renamed constant silently reads as "".
        val declaredField = buildConfigClass.getDeclaredField(field.name)
        // The null receiver only works for static fields; an instance field throws, and that is
        // caught below.
        val declaredFieldValue = declaredField[null]
        if (declaredFieldValue != null) {
          value = declaredFieldValue.toString()
        }
      } catch (e: Throwable) {
        // Any failure (missing field, access error) is logged, and the method returns "" instead
        // of throwing.
        e.printStackTrace()
      }
      return value
    }

    /**
     * Gets whether a build config flag is set.
     *
     *
     * Flags with values of 'yes' are set. All other flag values, or flags that are not
     * defined, are not set.
     */
    @JvmStatic
    fun isFlagEnabled(field: ConfigFlag): Boolean {
      // Case is ignored, so "YES" and "Yes" enable a flag, but "true" does not.
      return "yes".equals(getFlagValue(field), ignoreCase = true)
    }

  }
}

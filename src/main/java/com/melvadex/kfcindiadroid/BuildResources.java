/*
 * Holds integer resource ids for configuration strings as static fields. The class is abstract, so
 * it is never instantiated and is used only through its fields. The fields are public and not
 * final, so any code can reassign an id, and every later read sees the new value.
 */
package com.melvadex.kfcindiadroid;

/**
 * Resource ids of the configuration strings.
 * */
public abstract class BuildResources {
    /**
     * The upper-case names from here through TENANT_CODE take consecutive ids, one apart, in
     * character-code order. TENANT_CODE minus this value is 60, which gives 61 entries with no
     * gaps, so a missing or misplaced entry shows up as a break in the sequence.
     */
    public static int ADVERTISING_ATTRIBUTION_REPORT_URL = 2131951616;
    public static int ANALYTICS_DEBUG_ON = 2131951617;
    public static int ANDROID_APPCENTER_CODEPUSH_DEPLOYMENT_KEY = 2131951618;
    public static int ANDROID_APPLICATION_ID = 2131951619;
    public static int ANDROID_APP_NAME = 2131951620;
    public static int ANDROID_NDK_VERSION = 2131951621;
    public static int APPCENTER_API_KEY = 2131951622;
    public static int APPS_FLYER_APP_ID = 2131951623;
    public static int APPS_FLYER_DEV_KEY = 2131951624;
    public static int APPS_FLYER_ENABLED = 2131951625;
    public static int APP_API_BASE_URL = 2131951626;
    public static int APP_API_BASE_URL_DEV = 2131951627;
    public static int APP_API_BASE_URL_PROD = 2131951628;
    public static int APP_API_BASE_URL_QA = 2131951629;
    public static int APP_API_BASE_URL_UAT = 2131951630;
    public static int BLUEDOT_ENABLED = 2131951631;
    public static int BLUEDOT_PROJECTID = 2131951632;
    public static int BRANCH_KEY = 2131951633;
    public static int BRANCH_SDK_ENABLED = 2131951634;
    public static int BRANCH_TEST_KEY = 2131951635;
    public static int BRANCH_USE_TEST_KEY = 2131951636;
    public static int BRAZE_ANDROID_API_KEY = 2131951637;
    public static int BRAZE_ANDROID_TRIGGER_MINIMUM_INTERVAL_SECONDS = 2131951638;
    public static int BRAZE_CUSTOM_ENDPOINT = 2131951639;
    public static int BRAZE_EMAIL_SUBSCRIPTION_GROUP_ID = 2131951640;
    public static int BRAZE_IOS_API_KEY = 2131951641;
    public static int BRAZE_IOS_TRIGGER_MINIMUM_INTERVAL_SECONDS = 2131951642;
    public static int BRAZE_SDK_ENABLED = 2131951643;
    public static int BRAZE_SMS_SUBSCRIPTION_GROUP_ID = 2131951644;
    public static int BT_ENABLED = 2131951645;
    public static int BT_RETURN_URL_SCHEME = 2131951646;
    public static int CODEPUSH_SERVER_URL = 2131951647;
    public static int CODE_PUSH_APK_BUILD_TIME = 2131951648;
    /**
     * These camel-case names sort after the upper-case CODE_PUSH entry in character-code order.
     * Their ids differ from ANDROID_APPCENTER_CODEPUSH_DEPLOYMENT_KEY and CODEPUSH_SERVER_URL, so
     * the two spellings name separate strings.
     */
    public static int CodePushDeploymentKey = 2131951649;
    public static int CodePushServerUrl = 2131951650;
    public static int DATADOG_APPLICATION_ID = 2131951651;
    public static int DATADOG_CLIENT_TOKEN = 2131951652;
    public static int ENABLE_INAPP_NETWORK_LOGGING = 2131951653;
    public static int ENVIRONMENT = 2131951654;
    public static int FCM_SENDER_ID = 2131951655;
    public static int FULLSTORY_ORG_ID = 2131951656;
    public static int GOOGLE_API_KEY_ANDROID = 2131951657;
    public static int GOOGLE_API_KEY_IOS = 2131951658;
    public static int IOS_APPCENTER_CODEPUSH_DEPLOYMENT_KEY = 2131951659;
    public static int IOS_APP_NAME = 2131951660;
    public static int IOS_BUNDLE_ID = 2131951661;
    public static int MPARTICLE_ANDROID_APP_KEY = 2131951662;
    public static int MPARTICLE_ANDROID_APP_SECRET = 2131951663;
    public static int MPARTICLE_DATA_PLAN_ID = 2131951664;
    public static int MPARTICLE_ENABLED = 2131951665;
    public static int MPARTICLE_IOS_APP_KEY = 2131951666;
    public static int MPARTICLE_IOS_APP_SECRET = 2131951667;
    public static int MPARTICLE_PROD = 2131951668;
    public static int ONETRUST_ANDROID_KEY = 2131951669;
    public static int ONETRUST_IOS_KEY = 2131951670;
    public static int ONETRUST_SDK_ENABLED = 2131951671;
    public static int REVOPUSH_API_KEY = 2131951672;
    public static int RICH_PUSH_BUNDLE_ID = 2131951673;
    public static int SENTRY_ENABLED = 2131951674;
    public static int SENTRY_TRACES_SAMPLE_RATE = 2131951675;
    public static int TENANT_CODE = 2131951676;



    /**
     * The lower-case ids are not contiguous and sit well above the upper-case run, so a value
     * cannot be inferred from its neighbours.
     */
    public static int app_name = 2131951712;
    public static int build_config_package = 2131951807;
    /**
     * These com_braze_ ids differ from BRAZE_ANDROID_API_KEY and BRAZE_CUSTOM_ENDPOINT, so a
     * lookup by one name never returns the other's string.
     */
    public static int com_braze_api_key = 2131952076;
    public static int com_braze_custom_endpoint = 2131952077;
    public static int com_braze_firebase_cloud_messaging_sender_id = 2131952080;
    /**
     * This id is lower than com_braze_api_key even though it is declared after it, so this block
     * is not ordered by value.
     */
    public static int com_google_firebase_crashlytics_mapping_file_id = 2131952075;
    /**
     * gcm_defaultSenderId, com_braze_firebase_cloud_messaging_sender_id and FCM_SENDER_ID each
     * hold a different id, so each names its own string resource.
     */
    public static int gcm_defaultSenderId = 2131952150;

    public static int google_api_key = 2131952153;
    public static int google_app_id = 2131952154;
    public static int google_crash_reporting_api_key = 2131952155;
    public static int google_maps_key = 2131952156;
    public static int google_storage_bucket = 2131952157;
    public static int project_id = 2131952356;
}

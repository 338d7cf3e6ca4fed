/*
 * Maps layout resource names to integer identifiers passed to setContentView or
 * LayoutInflater.inflate, which build the view tree that the R$id identifiers then search.
 */
package jp.co.valvilio.pointpartner.partnersdk;

/**
 * Values rise in declaration order but skip numbers, such as 2131558582 followed by 2131558584, so
 * treat each field as an opaque key rather than an offset.
 */
public final class R$layout {
    public static int layout_beginner_primary_dialog = 2131558580;
    public static int layout_beginner_secondary_dialog = 2131558581;
    public static int layout_no_browser_dialog = 2131558582;
    public static int layout_session_expire_logout_dialog = 2131558584;
    public static int rpcsdk_activity_init = 2131558719;
    public static int rpcsdk_activity_mycard = 2131558720;
    public static int rpcsdk_activity_user_guide = 2131558721;
    public static int rpcsdk_barcode_blacklisted = 2131558722;
    public static int rpcsdk_barcode_missing = 2131558723;
    public static int rpcsdk_dialog_points_not_usable = 2131558724;
    public static int rpcsdk_fragment_banner = 2131558725;
    public static int rpcsdk_fragment_barcode = 2131558726;
    public static int rpcsdk_fragment_barcode_fraud = 2131558727;
    public static int rpcsdk_fragment_points = 2131558728;
    public static int rpcsdk_fragment_user_guide_1 = 2131558729;
    public static int rpcsdk_fragment_user_guide_2 = 2131558730;
    public static int rpcsdk_fragment_user_guide_3 = 2131558731;
    public static int rpcsdk_login_webview_activity = 2131558732;
    public static int rpcsdk_pointcard_layout = 2131558733;
    /**
     * The sms_auth activity and fragment layouts run consecutively from 2131558734 to 2131558739,
     * one identifier per screen name.
     */
    public static int rpcsdk_sms_auth_activity_main = 2131558734;
    public static int rpcsdk_sms_auth_fragment_completed = 2131558735;
    public static int rpcsdk_sms_auth_fragment_phone_number_input = 2131558736;
    public static int rpcsdk_sms_auth_fragment_pin_input = 2131558737;
    public static int rpcsdk_sms_auth_fragment_user_audit_locked = 2131558738;
    public static int rpcsdk_sms_auth_fragment_user_locked = 2131558739;
    public static int rpcsdk_viewpager_banner_item = 2131558740;
    public static int rpcsdk_webview = 2131558741;
}

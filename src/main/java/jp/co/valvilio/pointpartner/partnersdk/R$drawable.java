/*
 * Maps drawable resource names to integer identifiers for image lookups such as
 * ContextCompat.getDrawable or ImageView.setImageResource. Names with and without the rpcsdk
 * prefix share one numbering, and values rise in declaration order.
 */
package jp.co.valvilio.pointpartner.partnersdk;

/**
 * Being static but not final, these fields are read at each use instead of being copied into
 * callers, and any code can overwrite one.
 */
public final class R$drawable {
    public static int ic_help = 2131231048;
    public static int mask_rpoint = 2131231089;
    public static int partner_text = 2131231201;
    public static int rpcsdk_background_black_device = 2131231241;
    public static int rpcsdk_background_fraud = 2131231242;
    public static int rpcsdk_beginner_limit_chevron_right = 2131231243;
    public static int rpcsdk_beginner_limit_dialog_background = 2131231244;
    public static int rpcsdk_beginner_limit_info_outline = 2131231245;
    /**
     * The login, next and register buttons each have a base entry plus _normal and _pressed
     * entries, each with its own value.
     */
    public static int rpcsdk_btn_user_guide_login = 2131231246;
    public static int rpcsdk_btn_user_guide_login_normal = 2131231247;
    public static int rpcsdk_btn_user_guide_login_pressed = 2131231248;
    /**
     * This is 2131231249, while the view id of the same name in R$id is 2131363006 and the color
     * in R$color is 2131100722, so the classes' fields cannot stand in for one another.
     */
    public static int rpcsdk_btn_user_guide_next = 2131231249;
    public static int rpcsdk_btn_user_guide_next_normal = 2131231250;
    public static int rpcsdk_btn_user_guide_next_pressed = 2131231251;
    public static int rpcsdk_btn_user_guide_register = 2131231252;
    public static int rpcsdk_btn_user_guide_register_normal = 2131231253;
    public static int rpcsdk_btn_user_guide_register_pressed = 2131231254;
    /**
     * Shares its name with R$id.rpcsdk_btn_webview_refresh but holds 2131231255, which only an
     * image lookup accepts.
     */
    public static int rpcsdk_btn_webview_refresh = 2131231255;
    public static int rpcsdk_button_style = 2131231256;
    public static int rpcsdk_circle_indicator_white_radius = 2131231257;
    public static int rpcsdk_frame_audit_locked = 2131231258;
    public static int rpcsdk_ic_check_black_24dp = 2131231259;
    public static int rpcsdk_ic_close_black_24dp = 2131231260;
    public static int rpcsdk_ic_point_hide_black = 2131231261;
    public static int rpcsdk_ic_refresh = 2131231262;
    public static int rpcsdk_ic_refresh_large = 2131231263;
    public static int rpcsdk_ic_warning_orange = 2131231264;
    public static int rpcsdk_point_info_background = 2131231265;
    public static int rpcsdk_point_info_header_background = 2131231266;
    public static int rpcsdk_point_info_limited_background = 2131231267;
    public static int rpcsdk_rpoint_logo = 2131231268;
    public static int rpcsdk_sms_auth_bg_edittext_with_borders = 2131231269;
    public static int rpcsdk_sms_auth_button_red = 2131231270;
    public static int rpcsdk_sms_auth_ic_clear = 2131231271;
    public static int rpcsdk_sms_auth_ic_close = 2131231272;
    public static int rpcsdk_sms_auth_ic_phone = 2131231273;
    /**
     * The tab entries come in active and not-active forms, with _end and _prev variants as
     * separate identifiers.
     */
    public static int rpcsdk_sms_auth_tab_active = 2131231274;
    public static int rpcsdk_sms_auth_tab_active_end = 2131231275;
    public static int rpcsdk_sms_auth_tab_active_prev = 2131231276;
    public static int rpcsdk_sms_auth_tab_not_active = 2131231277;
    public static int rpcsdk_sms_auth_tab_not_active_end = 2131231278;
    public static int rpcsdk_user_guide_1 = 2131231279;
    public static int rpcsdk_user_guide_2 = 2131231280;
    public static int rpcsdk_user_guide_indicator_selected = 2131231281;
    public static int rpcsdk_user_guide_indicator_unselected = 2131231282;
    public static int rpcsdk_window_background = 2131231283;
    public static int sms_auth_user_audit_locked_info = 2131231284;
    public static int sms_auth_user_audit_locked_link_image = 2131231285;
    /**
     * text_one_yen is 2131231288, three above sms_auth_user_audit_locked_link_image; identifiers
     * need not be contiguous, so never derive one from another by arithmetic.
     */
    public static int text_one_yen = 2131231288;
}

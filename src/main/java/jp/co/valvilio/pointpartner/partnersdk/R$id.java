/*
 * Maps view names to integer identifiers that findViewById and similar lookups match against the
 * ids of inflated views. A lookup searches only the hierarchy it is called on and returns the
 * first match there, so the same id can mark views in several layouts.
 */
package jp.co.valvilio.pointpartner.partnersdk;

/**
 * Being static but not final, these fields are not constant expressions and cannot serve as switch
 * case labels; compare view ids with if-else chains instead.
 */
public final class R$id {
    /**
     * The three activity_root entries are consecutive, 2131361894 to 2131361896, and name separate
     * views.
     */
    public static int activity_root_login_sms_auth_linear_layout = 2131361894;
    public static int activity_root_login_webview_linear_layout = 2131361895;
    public static int activity_root_webview_linear_layout = 2131361896;
    public static int app_bar_layout = 2131361932;
    /**
     * The barcode_ entries run consecutively from 2131361979 to 2131361983 in name order.
     */
    public static int barcode_blacklisted = 2131361979;
    public static int barcode_card = 2131361980;
    public static int barcode_missing = 2131361981;
    public static int barcode_number = 2131361982;
    public static int barcode_spinner = 2131361983;
    public static int blacklist_txt = 2131361993;
    /**
     * btn_close, btn_dialog_close and btn_session_close are distinct ids, 2131362058, 2131362060
     * and 2131362068, so a click handler must check the id of the exact button it was attached to.
     */
    public static int btn_close = 2131362058;
    public static int btn_dialog_close = 2131362060;
    public static int btn_dialog_view_details = 2131362061;
    public static int btn_session_close = 2131362068;
    public static int checkbox_points_not_usable_dont_show = 2131362139;
    public static int content_container = 2131362273;
    public static int frag_barcode = 2131362471;
    public static int frag_points = 2131362472;
    public static int horizontal = 2131362537;
    public static int img_info = 2131362562;
    public static int iv_user_guide2 = 2131362591;
    public static int rpcsdk_banner_container = 2131362990;
    public static int rpcsdk_banner_viewpager = 2131362991;
    public static int rpcsdk_barcode_container = 2131362992;
    public static int rpcsdk_barcode_point_beginner_limit = 2131362993;
    public static int rpcsdk_barcode_point_beginner_limit_message = 2131362994;
    public static int rpcsdk_barcode_point_card_warning = 2131362995;
    public static int rpcsdk_beginner_limit_dialog_body = 2131362996;
    public static int rpcsdk_beginner_limit_dialog_title = 2131362997;
    public static int rpcsdk_browser_body = 2131362998;
    public static int rpcsdk_browser_title = 2131362999;
    public static int rpcsdk_btn_barcode_missing_refresh = 2131363000;
    public static int rpcsdk_btn_main_close = 2131363001;
    /**
     * Each login and register button has a paired _id entry with its own value, for example
     * rpcsdk_btn_user_guide_login is 2131363002 and rpcsdk_btn_user_guide_login_id is 2131363003,
     * so the two names select different views.
     */
    public static int rpcsdk_btn_user_guide_login = 2131363002;
    public static int rpcsdk_btn_user_guide_login_id = 2131363003;
    public static int rpcsdk_btn_user_guide_login_only = 2131363004;
    public static int rpcsdk_btn_user_guide_login_only_id = 2131363005;
    public static int rpcsdk_btn_user_guide_next = 2131363006;
    public static int rpcsdk_btn_user_guide_register = 2131363007;
    public static int rpcsdk_btn_user_guide_register_id = 2131363008;
    /**
     * Shares its name with R$drawable.rpcsdk_btn_webview_refresh (2131231255) but holds
     * 2131363009; pass this one to view lookups and the drawable one to image lookups.
     */
    public static int rpcsdk_btn_webview_refresh = 2131363009;
    public static int rpcsdk_init_progress = 2131363010;
    /**
     * Each point kind has a _header and a _value id, for example rpcsdk_total_points_header is
     * 2131363026 and rpcsdk_total_points_value is 2131363027, so a header and its value are looked
     * up separately.
     */
    public static int rpcsdk_limited_points_header = 2131363011;
    public static int rpcsdk_limited_points_value = 2131363012;
    public static int rpcsdk_main_activity = 2131363013;
    public static int rpcsdk_main_header = 2131363014;
    public static int rpcsdk_maintenance_info = 2131363015;
    public static int rpcsdk_normal_points_header = 2131363016;
    public static int rpcsdk_normal_points_value = 2131363017;
    public static int rpcsdk_point_container = 2131363018;
    public static int rpcsdk_point_into_header = 2131363019;
    public static int rpcsdk_pointcard_refresh = 2131363020;
    public static int rpcsdk_rakuten_cash_header = 2131363021;
    public static int rpcsdk_rakuten_cash_value = 2131363022;
    public static int rpcsdk_session_body = 2131363023;
    public static int rpcsdk_session_title = 2131363024;
    public static int rpcsdk_sms_auth_fragment_user_audit_locked_group = 2131363025;
    public static int rpcsdk_total_points_header = 2131363026;
    public static int rpcsdk_total_points_value = 2131363027;
    public static int rpcsdk_txt_points_hide = 2131363028;
    public static int rpcsdk_user_guide_indicator = 2131363029;
    public static int rpcsdk_user_guide_pager = 2131363030;
    public static int rpcsdk_user_guide_toolbar = 2131363031;
    public static int rpcsdk_webview = 2131363032;
    public static int rpcsdk_webview_error = 2131363033;
    public static int rpcsdk_webview_progress = 2131363034;
    public static int rpcsdk_webview_toolbar = 2131363035;
    public static int rpdsdk_barcode_image = 2131363036;
    public static int rpdsdk_fraud_info = 2131363037;
    public static int rpsdk_action_close = 2131363038;
    public static int separator = 2131363104;
    /**
     * The sms_auth entries run consecutively from 2131363124 to 2131363143, and
     * snackbar_rakuten_cash follows at 2131363145.
     */
    public static int sms_auth_btn_complete = 2131363124;
    public static int sms_auth_btn_phone_number_send = 2131363125;
    public static int sms_auth_btn_pin_number_send = 2131363126;
    public static int sms_auth_edit_phone_number_input = 2131363127;
    public static int sms_auth_edt_pin_number_input = 2131363128;
    public static int sms_auth_error_fragment_container = 2131363129;
    public static int sms_auth_image_audit_locked_link = 2131363130;
    public static int sms_auth_image_audit_locked_link_text = 2131363131;
    public static int sms_auth_img_close = 2131363132;
    public static int sms_auth_page_title = 2131363133;
    public static int sms_auth_progress_bar = 2131363134;
    public static int sms_auth_tabs = 2131363135;
    public static int sms_auth_text_phone_number_1 = 2131363136;
    public static int sms_auth_toolbar = 2131363137;
    public static int sms_auth_txt_complete_1 = 2131363138;
    public static int sms_auth_txt_pin_code_help = 2131363139;
    public static int sms_auth_txt_user_audit_locked = 2131363140;
    public static int sms_auth_txt_user_audit_locked_sub = 2131363141;
    public static int sms_auth_txt_user_locked = 2131363142;
    public static int sms_auth_viewpager = 2131363143;
    public static int snackbar_rakuten_cash = 2131363145;
    public static int tv_user_guide_title2 = 2131363456;
    /**
     * The five user__ ids match the rpcsdk_ webview ids in suffix but not in value, for example
     * user__webview is 2131363482 and rpcsdk_webview is 2131363032, so code must use the set
     * belonging to the layout it inflated.
     */
    public static int user__btn_webview_refresh = 2131363481;
    public static int user__webview = 2131363482;
    public static int user__webview_error = 2131363483;
    public static int user__webview_progress = 2131363484;
    public static int user__webview_toolbar = 2131363485;
    public static int vertical = 2131363514;
}

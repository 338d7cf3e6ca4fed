/*
 * Maps string resource names to integer identifiers read through getString or getText, which
 * return the text for the device's current locale. Many dialog texts come as title and message or
 * body pairs, and several screens draw on this one table.
 */
package jp.co.valvilio.pointpartner.partnersdk;

/**
 * A field holds an int, not text: concatenating no_browser into a String yields "2131952281", so
 * resolve it with getString first.
 */
public final class R$string {
    /**
     * no_browser, no_browser_body and no_browser_title are consecutive, 2131952281 to 2131952283.
     */
    public static int no_browser = 2131952281;
    public static int no_browser_body = 2131952282;
    public static int no_browser_title = 2131952283;
    /**
     * The rpcsdk_ entries from here through rpcsdk_webview_refresh_button run without gaps,
     * 2131952380 to 2131952456, in name order.
     */
    public static int rpcsdk_barcode_device_black_message = 2131952380;
    public static int rpcsdk_barcode_device_black_title = 2131952381;
    /**
     * device_gray and maintenance each have _title and _message entries, while clock_error,
     * no_network_error, persona_non_grata and system_error are single strings.
     */
    public static int rpcsdk_barcode_dialog_clock_error = 2131952382;
    public static int rpcsdk_barcode_dialog_device_gray_message = 2131952383;
    public static int rpcsdk_barcode_dialog_device_gray_title = 2131952384;
    public static int rpcsdk_barcode_dialog_maintenance_message = 2131952385;
    public static int rpcsdk_barcode_dialog_maintenance_title = 2131952386;
    public static int rpcsdk_barcode_dialog_no_network_error = 2131952387;
    public static int rpcsdk_barcode_dialog_persona_non_grata = 2131952388;
    public static int rpcsdk_barcode_dialog_system_error = 2131952389;
    public static int rpcsdk_barcode_missing = 2131952390;
    public static int rpcsdk_barcode_points_not_usable = 2131952391;
    public static int rpcsdk_barcode_refresh = 2131952392;
    public static int rpcsdk_btn_point_show = 2131952393;
    public static int rpcsdk_btn_points_hide = 2131952394;
    public static int rpcsdk_btn_user_guide_login = 2131952395;
    public static int rpcsdk_btn_user_guide_login_2 = 2131952396;
    public static int rpcsdk_btn_user_guide_next = 2131952397;
    public static int rpcsdk_btn_user_guide_register = 2131952398;
    public static int rpcsdk_click_for_details = 2131952399;
    public static int rpcsdk_close = 2131952400;
    public static int rpcsdk_connot_connext_message = 2131952401;
    /**
     * The three points_not_usable dialog entries supply the checkbox, message and title texts.
     */
    public static int rpcsdk_dialog_points_not_usable_checkbox = 2131952402;
    public static int rpcsdk_dialog_points_not_usable_message = 2131952403;
    public static int rpcsdk_dialog_points_not_usable_title = 2131952404;
    public static int rpcsdk_error_points = 2131952405;
    public static int rpcsdk_error_total_points = 2131952406;
    public static int rpcsdk_fraud_message = 2131952407;
    public static int rpcsdk_fraud_title = 2131952408;
    /**
     * limited and total points each have a _txt label and a _hidden variant, while
     * rpcsdk_normal_points_txt and rpcsdk_rakuten_cash_txt have no _hidden entry.
     */
    public static int rpcsdk_limited_points_hidden = 2131952409;
    public static int rpcsdk_limited_points_txt = 2131952410;
    public static int rpcsdk_loading = 2131952411;
    public static int rpcsdk_normal_points_txt = 2131952412;
    public static int rpcsdk_option_close = 2131952413;
    public static int rpcsdk_option_contact_us = 2131952414;
    public static int rpcsdk_r_point_card_title = 2131952415;
    public static int rpcsdk_rakuten_cash_snackbar = 2131952416;
    public static int rpcsdk_rakuten_cash_txt = 2131952417;
    public static int rpcsdk_sms_auth_btn_send = 2131952418;
    public static int rpcsdk_sms_auth_btn_start_using = 2131952419;
    public static int rpcsdk_sms_auth_edit_hint_enter_phone_number = 2131952420;
    public static int rpcsdk_sms_auth_edit_hint_enter_pin = 2131952421;
    /**
     * The sms_auth error entries cover other API errors, authentication after phone input,
     * authentication off, timeout, maintenance, network down, phone number, PIN and an ongoing
     * previous request; maintenance, phone number and PIN come as _title and _message pairs.
     */
    public static int rpcsdk_sms_auth_error_api_other_errors = 2131952422;
    public static int rpcsdk_sms_auth_error_authenticated_after_phone_input = 2131952423;
    public static int rpcsdk_sms_auth_error_authentication_off_message = 2131952424;
    public static int rpcsdk_sms_auth_error_authentication_timeout = 2131952425;
    public static int rpcsdk_sms_auth_error_maintenance_message = 2131952426;
    public static int rpcsdk_sms_auth_error_maintenance_title = 2131952427;
    public static int rpcsdk_sms_auth_error_network_down = 2131952428;
    public static int rpcsdk_sms_auth_error_phone_number_message = 2131952429;
    public static int rpcsdk_sms_auth_error_phone_number_title = 2131952430;
    public static int rpcsdk_sms_auth_error_pin_code_message = 2131952431;
    public static int rpcsdk_sms_auth_error_pin_code_title = 2131952432;
    public static int rpcsdk_sms_auth_error_previous_request_ongoing = 2131952433;
    public static int rpcsdk_sms_auth_loading = 2131952434;
    public static int rpcsdk_sms_auth_option_close = 2131952435;
    public static int rpcsdk_sms_auth_option_next = 2131952436;
    public static int rpcsdk_sms_auth_option_ok = 2131952437;
    public static int rpcsdk_sms_auth_phone_number_screen_text_1 = 2131952438;
    public static int rpcsdk_sms_auth_text_phone_number_screen_2 = 2131952439;
    public static int rpcsdk_sms_auth_title = 2131952440;
    public static int rpcsdk_sms_auth_txt_completed = 2131952441;
    public static int rpcsdk_sms_auth_txt_pin_number_screen = 2131952442;
    public static int rpcsdk_sms_auth_txt_pin_number_screen_2 = 2131952443;
    public static int rpcsdk_sms_auth_user_audit_locked_sub = 2131952444;
    public static int rpcsdk_sms_auth_user_audit_locked_text = 2131952445;
    public static int rpcsdk_sms_auth_user_locked = 2131952446;
    public static int rpcsdk_total_points_hidden = 2131952447;
    public static int rpcsdk_total_points_txt = 2131952448;
    /**
     * User guide texts are numbered by page, with entries for pages 1 and 2.
     */
    public static int rpcsdk_user_guide_1_instructions = 2131952449;
    public static int rpcsdk_user_guide_1_rakuten_point_card = 2131952450;
    public static int rpcsdk_user_guide_1_use_to_accumulate = 2131952451;
    public static int rpcsdk_user_guide_2_instructions = 2131952452;
    public static int rpcsdk_user_guide_2_point_to_yen = 2131952453;
    public static int rpcsdk_user_login = 2131952454;
    public static int rpcsdk_webview_cannot_connect_error = 2131952455;
    public static int rpcsdk_webview_refresh_button = 2131952456;
    /**
     * The session_expire and system_error pairs sit outside the rpcsdk_ run, at 2131952466 to
     * 2131952467 and 2131952512 to 2131952513.
     */
    public static int session_expire_body = 2131952466;
    public static int session_expire_title = 2131952467;
    public static int system_error_body = 2131952512;
    public static int system_error_title = 2131952513;
}

/*
 * Maps dimension resource names to integer identifiers used with Resources.getDimension or
 * getDimensionPixelSize, which convert the stored size into pixels for the device's screen
 * density.
 */
package jp.co.valvilio.pointpartner.partnersdk;

/**
 * Values rise in declaration order with no repeats, so one identifier names exactly one dimension
 * and no two fields can be confused by value.
 */
public final class R$dimen {
    public static int rpcsdk_barcode_margin_bottom = 2131166277;
    public static int rpcsdk_button_inset_horizontal_material = 2131166278;
    public static int rpcsdk_button_inset_vertical_material = 2131166279;
    public static int rpcsdk_button_padding_horizontal_material = 2131166280;
    public static int rpcsdk_button_padding_vertical_material = 2131166281;
    public static int rpcsdk_control_corner_material = 2131166282;
    public static int rpcsdk_fragment_point_padding = 2131166283;
    /**
     * getDimension returns pixels, so passing its result to TextView.setTextSize needs
     * TypedValue.COMPLEX_UNIT_PX; the default scaled unit would convert the already converted size
     * a second time.
     */
    public static int rpcsdk_fraud_protection_text_size = 2131166284;
    public static int rpcsdk_limited_point_padding = 2131166285;
    public static int rpcsdk_limited_points_bottom_navigation = 2131166286;
    public static int rpcsdk_point_card_title_text_size = 2131166287;
    public static int rpcsdk_point_details_text_size = 2131166288;
    public static int rpcsdk_point_details_value_text_size = 2131166289;
    public static int rpcsdk_point_text_size = 2131166290;
    public static int rpcsdk_point_value_padding = 2131166291;
    public static int rpcsdk_point_value_text_size = 2131166292;
    /**
     * The sms_auth entries run consecutively from 2131166293 to 2131166304 in name order, so
     * adding one in the middle shifts nothing but its own value.
     */
    public static int rpcsdk_sms_auth_audit_lock_detail_margin_top = 2131166293;
    public static int rpcsdk_sms_auth_audit_lock_margin = 2131166294;
    public static int rpcsdk_sms_auth_audit_lock_sub_text_margin_top = 2131166295;
    public static int rpcsdk_sms_auth_audit_lock_sub_text_size = 2131166296;
    public static int rpcsdk_sms_auth_audit_lock_text_size = 2131166297;
    public static int rpcsdk_sms_auth_button_width = 2131166298;
    public static int rpcsdk_sms_auth_edittext_height = 2131166299;
    public static int rpcsdk_sms_auth_edittext_margin_sides = 2131166300;
    public static int rpcsdk_sms_auth_edittext_margin_top = 2131166301;
    public static int rpcsdk_sms_auth_edittext_normal_text_size = 2131166302;
    public static int rpcsdk_sms_auth_edittext_padding_sides = 2131166303;
    public static int rpcsdk_sms_auth_textview_margin_sides = 2131166304;
    public static int rpcsdk_txt_maintenance_info_padding = 2131166305;
}

/*
 * Maps color resource names to integer identifiers; code passes one to a color lookup such as
 * ContextCompat.getColor to get the color value for the current configuration.
 */
package jp.co.valvilio.pointpartner.partnersdk;

/**
 * The fields are public static but not final, so they are not compile-time constants: each use
 * reads the field at run time, and any code can reassign one.
 */
public final class R$color {
    public static int rpcsdk_bkg_user_guide_1_image = 2131100720;
    public static int rpcsdk_black = 2131100721;
    public static int rpcsdk_btn_user_guide_next = 2131100722;
    public static int rpcsdk_btn_user_guide_next_text = 2131100723;
    public static int rpcsdk_btn_user_guide_red = 2131100724;
    public static int rpcsdk_pink = 2131100725;
    public static int rpcsdk_red = 2131100726;
    /**
     * The sms_auth colors are consecutive, 2131100727 through 2131100735, between rpcsdk_red and
     * rpcsdk_text_black.
     */
    public static int rpcsdk_sms_auth_black = 2131100727;
    public static int rpcsdk_sms_auth_blue = 2131100728;
    public static int rpcsdk_sms_auth_dark_grey = 2131100729;
    public static int rpcsdk_sms_auth_font_dark_gray = 2131100730;
    public static int rpcsdk_sms_auth_font_red = 2131100731;
    public static int rpcsdk_sms_auth_original_content_background = 2131100732;
    public static int rpcsdk_sms_auth_pink = 2131100733;
    public static int rpcsdk_sms_auth_silver = 2131100734;
    public static int rpcsdk_sms_auth_white = 2131100735;
    public static int rpcsdk_text_black = 2131100736;
    public static int rpcsdk_white = 2131100737;
}

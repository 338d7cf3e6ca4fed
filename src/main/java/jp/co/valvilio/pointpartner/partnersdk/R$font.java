package jp.co.valvilio.pointpartner.partnersdk;

/**
 * These are font resource ids. Load the Typeface through ResourcesCompat.getFont.
 */
public final class R$font {
    public static int noto_sans_jp_light = 2131296256;
    public static int noto_sans_jp_low_light = 2131296257;
}

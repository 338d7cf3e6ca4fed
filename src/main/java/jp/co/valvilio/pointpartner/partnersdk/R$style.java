/*
 * Maps style and theme names to integer identifiers for setTheme, ContextThemeWrapper or dialog
 * constructors. Under Android's naming rule an underscore in a field stands for a dot in the style
 * name, so RPCSDKTheme_Dialog_Alert names RPCSDKTheme.Dialog.Alert.
 */
package jp.co.valvilio.pointpartner.partnersdk;

public final class R$style {
    /**
     * OmniTheme_FullscreenOpaque lies outside the RPCSDK families at 2132017917, 23 below the next
     * entry.
     */
    public static int OmniTheme_FullscreenOpaque = 2132017917;
    public static int RPCSDKSMSAuthTheme = 2132017940;
    public static int RPCSDKSMSAuthTheme_DefaultButtonAppearance = 2132017941;
    public static int RPCSDKSMSAuthTheme_DefaultTextAppearance = 2132017942;
    public static int RPCSDKSMSAuthTheme_DefaultTextAppearance_AuditLockDetailButtonText = 2132017943;
    public static int RPCSDKSMSAuthTheme_DefaultTextAppearance_AuditLockTitle = 2132017944;
    public static int RPCSDKSMSAuthTheme_DefaultTextAppearance_AuditLockTitleSub = 2132017945;
    public static int RPCSDKSMSAuthTheme_DefaultTextAppearance_Title = 2132017946;
    public static int RPCSDKSMSAuthTheme_Dialog_Alert = 2132017947;
    public static int RPCSDKSMSAuthTheme_Tab = 2132017948;
    public static int RPCSDKSMSAuthTheme_Tab_TextAppearance = 2132017949;
    /**
     * RPCSDKTheme and RPCSDKSMSAuthTheme head separate families, each with its own Dialog_Alert
     * entry, 2132017952 and 2132017947, so picking the wrong family gives the wrong dialog look.
     */
    public static int RPCSDKTheme = 2132017950;
    public static int RPCSDKTheme_Dialog = 2132017951;
    public static int RPCSDKTheme_Dialog_Alert = 2132017952;
    public static int RPCSDKTheme_ThemeOverlay_BlackControlHighlight = 2132017953;
}

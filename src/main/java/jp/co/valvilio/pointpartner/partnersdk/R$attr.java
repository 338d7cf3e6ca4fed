/*
 * Maps custom view attribute names to integer identifiers, and R$styleable repeats these same
 * values in the arrays used to read the attributes from layout XML.
 */
package jp.co.valvilio.pointpartner.partnersdk;

public final class R$attr {
    /**
     * The nine ci fields run consecutively from 2130969714 to 2130969722 and appear in this same
     * order in R$styleable.rpcsdk_CircleIndicator.
     */
    public static int rpcsdk_ci_animator = 2130969714;
    public static int rpcsdk_ci_animator_reverse = 2130969715;
    public static int rpcsdk_ci_drawable = 2130969716;
    public static int rpcsdk_ci_drawable_unselected = 2130969717;
    public static int rpcsdk_ci_gravity = 2130969718;
    public static int rpcsdk_ci_height = 2130969719;
    public static int rpcsdk_ci_margin = 2130969720;
    public static int rpcsdk_ci_orientation = 2130969721;
    public static int rpcsdk_ci_width = 2130969722;
    /**
     * Same value as the only entry of R$styleable.RPCSDKBoundedBarcodeView.
     */
    public static int rpcsdk_maxWidth = 2130969723;
}

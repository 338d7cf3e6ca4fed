/*
 * Pairs attribute-id arrays with index constants for reading custom view attributes:
 * obtainStyledAttributes takes an array and returns a TypedArray whose slot i holds the attribute
 * at array[i], which the index constants select.
 */
package jp.co.valvilio.pointpartner.partnersdk;

public final class R$styleable {
    /**
     * Index 0 of RPCSDKBoundedBarcodeView, whose only entry 2130969723 is R$attr.rpcsdk_maxWidth.
     */
    public static int RPCSDKBoundedBarcodeView_rpcsdk_maxWidth = 0;
    public static int[] RPCSDKBoundedBarcodeView = {2130969723};
    /**
     * Nine ids in the order of R$attr's ci fields; reordering this array without the index
     * constants below would make each getter read the wrong attribute.
     */
    public static int[] rpcsdk_CircleIndicator = {2130969714, 2130969715, 2130969716, 2130969717, 2130969718,
            2130969719, 2130969720, 2130969721, 2130969722};
    public static int rpcsdk_CircleIndicator_rpcsdk_ci_animator = 0;
    public static int rpcsdk_CircleIndicator_rpcsdk_ci_animator_reverse = 1;
    public static int rpcsdk_CircleIndicator_rpcsdk_ci_drawable = 2;
    public static int rpcsdk_CircleIndicator_rpcsdk_ci_drawable_unselected = 3;
    /**
     * For example, index 4 picks 2130969718, which is R$attr.rpcsdk_ci_gravity.
     */
    public static int rpcsdk_CircleIndicator_rpcsdk_ci_gravity = 4;
    public static int rpcsdk_CircleIndicator_rpcsdk_ci_height = 5;
    public static int rpcsdk_CircleIndicator_rpcsdk_ci_margin = 6;
    public static int rpcsdk_CircleIndicator_rpcsdk_ci_orientation = 7;
    public static int rpcsdk_CircleIndicator_rpcsdk_ci_width = 8;
}

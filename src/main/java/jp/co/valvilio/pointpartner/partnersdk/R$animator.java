/*
 * Holds the integer identifier of one animator resource, which is loaded through Android's
 * resource lookups such as AnimatorInflater.loadAnimator.
 */
package jp.co.valvilio.pointpartner.partnersdk;

public final class R$animator {
    public static int rpcsdk_circle_indicator_scale_with_alpha = 2130837541;
}

/*
 * Holds one menu resource identifier for MenuInflater.inflate, which adds the described items to a
 * Menu.
 */
package jp.co.valvilio.pointpartner.partnersdk;

public final class R$menu {
    public static int rpcsdk_main = 2131689472;
}

/*
 * Holds one integer identifier naming an array resource, which is read through Android's Resources
 * array lookups.
 */
package jp.co.valvilio.pointpartner.partnersdk;

public final class R$array {
    public static int rpcsdk_sms_auth_tab_title = 2130903042;
}

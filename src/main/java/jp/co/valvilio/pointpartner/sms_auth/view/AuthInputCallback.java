/*
 * Declares an empty interface that has no methods or constants to implement.
 */
package jp.co.valvilio.pointpartner.sms_auth.view;

public interface AuthInputCallback {
}

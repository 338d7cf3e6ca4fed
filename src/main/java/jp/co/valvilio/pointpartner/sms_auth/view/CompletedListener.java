package jp.co.valvilio.pointpartner.sms_auth.view;

/**
 * Implemented by the host of {@link CompletedFragment}. Declares no methods.
 */
public interface CompletedListener {
}

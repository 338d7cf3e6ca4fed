package jp.co.valvilio.pointpartner.sms_auth.view;

/**
 * Implemented by the host of {@link PhoneNumberFragment}. Declares no methods.
 */
public interface PhoneNumberListener {
}

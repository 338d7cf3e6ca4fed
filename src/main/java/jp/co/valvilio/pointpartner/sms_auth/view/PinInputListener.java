package jp.co.valvilio.pointpartner.sms_auth.view;

/**
 * Implemented by the host of {@link PinFragment}. Declares no methods.
 */
public interface PinInputListener {
}

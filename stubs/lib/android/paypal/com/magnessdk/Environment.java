// Stand-in for PayPal's device-data SDK (Magnes, bundled in Braintree's paypal-data-collector),
// which submits device data to PayPal's risk servers: they can't be had here, so nothing is sent.
package lib.android.paypal.com.magnessdk;

public enum Environment { LIVE, SANDBOX }

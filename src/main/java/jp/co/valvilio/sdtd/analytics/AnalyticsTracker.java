/*
 * Both names reach one object, so calling start through either one enables tracking through both.
 */
package jp.co.valvilio.sdtd.analytics;

/**
 * Another name for the analytics singleton: AnalyticsTracker.instance is Analytics.instance.
 */
public final class AnalyticsTracker {

    public static final Analytics instance = Analytics.instance;

    private AnalyticsTracker() {
    }
}

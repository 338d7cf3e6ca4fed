package jp.co.valvilio.pointpartner.partnersdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * The SDK's stored state: sign-in, onboarding, point card and points cache flags, in one
 * preferences file. Building an instance opens the file; the static setter writes to the file
 * the last instance opened.
 */
public class RPCPreferenceUtilsImpl {

    private static final String FILE = "rpcsdk_preferences";

    private static final String PARTNER_LOGGED_IN = "partner_logged_in";
    private static final String KEEP_LOGGED_IN = "keep_logged_in";
    private static final String TERMS_ACCEPTED = "terms_accepted";
    private static final String AUTHENTICATED = "authenticated";
    private static final String SMS_AUTHENTICATED = "sms_authenticated";
    private static final String NEWSLETTER_ACCEPTED = "newsletter_accepted";
    private static final String TERMS_PENDING = "terms_and_conditions_pending";
    private static final String MAIL_MAGAZINE_SUBSCRIBED = "mail_magazine_subscribed";
    private static final String MAIL_MAGAZINE_SKIPPED = "mail_magazine_skipped";
    private static final String USER_GUIDE_SEEN = "user_guide_seen";
    private static final String INIT_COMPLETED = "init_completed";
    private static final String SETUP_COMPLETED = "setup_completed";
    private static final String BRIGHTNESS_BOOST_DISABLED = "brightness_boost_disabled";
    private static final String API_CHECK_PENDING = "api_check_pending";
    private static final String COMPATIBILITY_CHECKED = "compatibility_checked";
    private static final String SHOW_GRAY_DEVICE_DIALOG = "show_gray_device_dialog";
    private static final String BLACKLISTED = "blacklisted";
    private static final String ENABLED = "enabled";
    private static final String SHOW_POINTS_NOT_USABLE_DIALOG = "show_points_not_usable_dialog";
    private static final String BEGINNER_LIMIT_SHOWN = "beginner_limit_shown";
    private static final String PRIMARY_DIALOG_SHOWN = "primary_dialog_shown";
    private static final String FORCE_FLAG = "force_flag";

    private static SharedPreferences preferences;

    private final Context context;

    public RPCPreferenceUtilsImpl(final Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static boolean get(final String key, final boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    private static void put(final String key, final boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    // Sign-in

    public boolean isPartnerLoggedIn() {
        return get(PARTNER_LOGGED_IN, false);
    }

    public void setPartnerLoggedIn(final boolean loggedIn) {
        put(PARTNER_LOGGED_IN, loggedIn);
    }

    public boolean isKeepLoggedIn() {
        return get(KEEP_LOGGED_IN, false);
    }

    /** Clears what belongs to the signed-in user: the sign-in, onboarding and card flags. */
    public void clearLogin() {
        preferences.edit()
                .remove(PARTNER_LOGGED_IN)
                .remove(KEEP_LOGGED_IN)
                .remove(TERMS_ACCEPTED)
                .remove(AUTHENTICATED)
                .remove(SMS_AUTHENTICATED)
                .remove(NEWSLETTER_ACCEPTED)
                .remove(TERMS_PENDING)
                .remove(MAIL_MAGAZINE_SUBSCRIBED)
                .remove(INIT_COMPLETED)
                .remove(SETUP_COMPLETED)
                .remove(FORCE_FLAG)
                .apply();
    }

    // Onboarding

    public boolean isTermsAccepted() {
        return get(TERMS_ACCEPTED, false);
    }

    public void markTermsAccepted() {
        put(TERMS_ACCEPTED, true);
    }

    public void markAuthenticated() {
        put(AUTHENTICATED, true);
    }

    public void setSmsAuthenticated(final boolean authenticated) {
        put(SMS_AUTHENTICATED, authenticated);
    }

    public void setNewsletterAccepted(final boolean accepted) {
        put(NEWSLETTER_ACCEPTED, accepted);
    }

    /** True until the terms page reached its completion page. */
    public boolean isTermsAndConditionsPending() {
        return get(TERMS_PENDING, true);
    }

    public void setTermsAndConditionsPending(final boolean pending) {
        put(TERMS_PENDING, pending);
    }

    public boolean shouldSubscribeMailMagazine() {
        return get(NEWSLETTER_ACCEPTED, false) && !get(MAIL_MAGAZINE_SUBSCRIBED, false);
    }

    public boolean isMailMagazineSubscriptionSkipped() {
        return get(MAIL_MAGAZINE_SKIPPED, false);
    }

    public void setMailMagazineSubscribed(final boolean subscribed) {
        put(MAIL_MAGAZINE_SUBSCRIBED, subscribed);
    }

    public boolean hasSeenUserGuide() {
        return get(USER_GUIDE_SEEN, false);
    }

    public void markInitCompleted() {
        put(INIT_COMPLETED, true);
    }

    public boolean isInitCompleted() {
        return get(INIT_COMPLETED, false);
    }

    public void markSetupCompleted() {
        put(SETUP_COMPLETED, true);
    }

    // Point card

    /** The card is registered once terms and SMS authentication are done. */
    public boolean isCardRegistered() {
        return isTermsAccepted() && get(AUTHENTICATED, false);
    }

    /** A barcode can be fetched: signed in with a registered card. */
    public boolean isBarcodeReady() {
        return isPartnerLoggedIn() && isCardRegistered();
    }

    public boolean isBrightnessBoostDisabled() {
        return get(BRIGHTNESS_BOOST_DISABLED, false);
    }

    public static void setApiCheckPending(final boolean pending) {
        put(API_CHECK_PENDING, pending);
    }

    public boolean isApiCheckPending() {
        return get(API_CHECK_PENDING, false);
    }

    public boolean isAwaitingResult() {
        return isApiCheckPending();
    }

    public boolean shouldCheckCompatibility() {
        return !get(COMPATIBILITY_CHECKED, false);
    }

    public void markCompatibilityChecked() {
        put(COMPATIBILITY_CHECKED, true);
    }

    public String getAndroidId() {
        final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public void setShowGrayDeviceDialog(final boolean show) {
        put(SHOW_GRAY_DEVICE_DIALOG, show);
    }

    public boolean shouldShowGrayDeviceDialog() {
        return get(SHOW_GRAY_DEVICE_DIALOG, true);
    }

    public void setBlacklisted(final boolean blacklisted) {
        put(BLACKLISTED, blacklisted);
    }

    public void setEnabled(final boolean enabled) {
        put(ENABLED, enabled);
    }

    public boolean shouldShowPointsNotUsableDialog() {
        return get(SHOW_POINTS_NOT_USABLE_DIALOG, true);
    }

    public void setShowPointsNotUsableDialog(final boolean show) {
        put(SHOW_POINTS_NOT_USABLE_DIALOG, show);
    }

    public boolean isBeginnerLimitShown() {
        return get(BEGINNER_LIMIT_SHOWN, false);
    }

    public void setBeginnerLimitShown() {
        put(BEGINNER_LIMIT_SHOWN, true);
    }

    public boolean isPrimaryDialogShown() {
        return get(PRIMARY_DIALOG_SHOWN, false);
    }

    public void setPrimaryDialogShown() {
        put(PRIMARY_DIALOG_SHOWN, true);
    }

    // Points cache

    public void setForceFlag(final boolean force) {
        put(FORCE_FLAG, force);
    }

    /** The force flag: a synchronous (forced) points request is running. */
    public boolean getForSynchronousProcessing() {
        return get(FORCE_FLAG, false);
    }
}

/*
 * Listens for a fixed set of SDK event broadcasts and turns each into stored user state, a tracked
 * AnalyticsEvent, or both. onReceive first maps the action string to an integer code, then acts on
 * that code in a second switch. Adding an action therefore needs a filter entry, a code, and a
 * handler. Login, logout and user-id actions write to a private SharedPreferences file. Push
 * notifications store a JSON tracking id in that same file. Discover, card-info and page-load
 * actions become analytics events, some with intent extras copied into a data map.
 */
package jp.co.valvilio.sdtd.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.fullstory.FS;
import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * BroadcastReceiver for dealing with Sdk Native Events
 */
public final class SdkEventReceiver extends BroadcastReceiver {

    /**
     * The preferences file is opened through this registering context, not through the context
     * passed to onReceive.
     */
    public final Context context;

    public SdkEventReceiver(final Context context) {
        this.context = context;
        // Every action added here needs a matching case in onReceive. An action without one keeps
        // code 0 and is ignored.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.rakuten.esd.sdk.events.user.login");
        filter.addAction("com.rakuten.esd.sdk.events.user.easyid");
        filter.addAction("com.rakuten.esd.sdk.events.user.logout");
        filter.addAction("com.rakuten.esd.sdk.events.push.notify");
        filter.addAction("com.rakuten.esd.sdk.events.discover.visitpreview");
        filter.addAction("com.rakuten.esd.sdk.events.discover.redirectpreview");
        filter.addAction("com.rakuten.esd.sdk.events.discover.showmorepreview");
        filter.addAction("com.rakuten.esd.sdk.events.discover.tappreview");
        filter.addAction("com.rakuten.esd.sdk.events.discover.visitpage");
        filter.addAction("com.rakuten.esd.sdk.events.discover.redirectpage");
        filter.addAction("com.rakuten.esd.sdk.events.discover.tappage");
        filter.addAction("com.rakuten.esd.sdk.events.cardinfo.number.scanned");
        filter.addAction("com.rakuten.esd.sdk.events.cardinfo.number.scan.failed");
        filter.addAction("com.rakuten.esd.sdk.events.cardinfo.scanui.user.manual");
        filter.addAction("com.rakuten.esd.sdk.events.cardinfo.session.end");
        filter.addAction("com.rakuten.esd.sdk.events.cardinfo.scanui.user.scan");
        filter.addAction("com.rakuten.esd.sdk.events.cardinfo.cardtype.identified");
        filter.addAction("com.rakuten.esd.sdk.events.cardinfo.cardtype.identify.failed");
        filter.addAction("com.rakuten.esd.sdk.events.cardinfo.expiry.scanned");
        filter.addAction("com.rakuten.esd.sdk.events.cardinfo.expiry.scan.failed");
        filter.addAction("com.rakuten.esd.sdk.events.cardinfo.cardtype.modified");
        filter.addAction("com.rakuten.esd.sdk.events.cardinfo.number.modified");
        filter.addAction("com.rakuten.esd.sdk.events.cardinfo.expiry.modified");
        filter.addAction("com.rakuten.esd.sdk.events.contentpush.pageload");
        // Registered as not exported, so other apps cannot send to it. Because registration
        // happens here, constructing an instance starts delivery with no further call.
        ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // 0 means unrecognised. Assigned codes run from 1 to 25 with 5 unused, and the second
        // switch dispatches on these ints rather than on the strings.
        int sdkEventCode = 0;
        switch (intent.getAction()) {
            //Authentication
            case "com.rakuten.esd.sdk.events.user.login": {
                sdkEventCode = 1;
                break;
            }
            case "com.rakuten.esd.sdk.events.user.logout": {
                sdkEventCode = 2;
                break;
            }
            case "com.rakuten.esd.sdk.events.user.easyid": {
                sdkEventCode = 3;
                break;
            }
            //Notifications
            case "com.rakuten.esd.sdk.events.push.notify": {
                sdkEventCode = 4;
                break;
            }
            //Discover Preview
            case "com.rakuten.esd.sdk.events.discover.visitpreview": {
                sdkEventCode = 6;
                break;
            }
            case "com.rakuten.esd.sdk.events.discover.redirectpreview": {
                sdkEventCode = 7;
                break;
            }
            case "com.rakuten.esd.sdk.events.discover.showmorepreview": {
                sdkEventCode = 8;
                break;
            }
            case "com.rakuten.esd.sdk.events.discover.tappreview": {
                sdkEventCode = 9;
                break;
            }
            //Discover Page
            case "com.rakuten.esd.sdk.events.discover.visitpage": {
                sdkEventCode = 10;
                break;
            }
            case "com.rakuten.esd.sdk.events.discover.redirectpage": {
                sdkEventCode = 11;
                break;
            }
            case "com.rakuten.esd.sdk.events.discover.tappage": {
                sdkEventCode = 12;
                break;
            }
            //Card Information Number
            case "com.rakuten.esd.sdk.events.cardinfo.number.scanned": {
                sdkEventCode = 13;
                break;
            }
            case "com.rakuten.esd.sdk.events.cardinfo.number.scan.failed": {
                sdkEventCode = 14;
                break;
            }
            case "com.rakuten.esd.sdk.events.cardinfo.scanui.user.manual": {
                sdkEventCode = 15;
                break;
            }
            case "com.rakuten.esd.sdk.events.cardinfo.session.end": {
                sdkEventCode = 16;
                break;
            }
            case "com.rakuten.esd.sdk.events.cardinfo.scanui.user.scan": {
                sdkEventCode = 17;
                break;
            }

            case "com.rakuten.esd.sdk.events.cardinfo.cardtype.identified": {
                sdkEventCode = 18;
                break;
            }
            case "com.rakuten.esd.sdk.events.cardinfo.cardtype.identify.failed": {
                sdkEventCode = 19;
                break;
            }
            case "com.rakuten.esd.sdk.events.cardinfo.expiry.scanned": {
                sdkEventCode = 20;
                break;
            }
            case "com.rakuten.esd.sdk.events.cardinfo.expiry.scan.failed": {
                sdkEventCode = 21;
                break;
            }
            case "com.rakuten.esd.sdk.events.cardinfo.cardtype.modified": {
                sdkEventCode = 22;
                break;
            }
            case "com.rakuten.esd.sdk.events.cardinfo.number.modified": {
                sdkEventCode = 23;
                break;
            }
            case "com.rakuten.esd.sdk.events.cardinfo.expiry.modified": {
                sdkEventCode = 24;
                break;
            }
            case "com.rakuten.esd.sdk.events.contentpush.pageload": {
                sdkEventCode = 25;
                break;
            }

        }
        // Unknown actions return before the preferences file is opened, so nothing is written and
        // nothing is tracked.
        if (sdkEventCode == 0) return;

        // All stored state goes into one private preferences file. Branches that change it call
        // apply, which commits asynchronously, and branches that only track events never commit
        // the editor.
        final SharedPreferences.Editor editor =
                this.context.getSharedPreferences("com.rakuten.esd.sdk.analytics.externalInformation",
                        Context.MODE_PRIVATE).edit();
        switch (sdkEventCode) {
            //Authentication
            case 1: {
                // Login stores the loginMethod extra, which is null if absent, before tracking
                // _rem_login. userId is not set here; it is set by the separate easyid action.
                editor.putBoolean("isLoggedIn", true);
                editor.putString("loginMethod", intent.getStringExtra("loginMethod"));
                editor.apply();
                Analytics.instance.track(new AnalyticsEvent("_rem_login", null));
                break;
            }
            case 2: {
                // Logout clears userId and loginMethod and keeps logoutMethod, so after logout the
                // file holds no user id, only how the session ended.
                editor.putBoolean("isLoggedIn", false);
                editor.putString("userId", null);
                editor.putString("loginMethod", null);
                editor.putString("logoutMethod", intent.getStringExtra("logoutMethod"));
                editor.apply();
                Analytics.instance.track(new AnalyticsEvent("_rem_logout", null));
                break;
            }
            case 3: {
                // Only the user id from the easyid extra is stored, and no analytics event is
                // tracked for this action.
                editor.putString("userId", intent.getStringExtra("easyid"));
                editor.apply();
                break;
            }
            //Notifications
            case 4: {
                // The tracking id comes from the first source present, in this order: rid,
                // notification_id, a hash of message, and otherwise a hash of title. The prefix
                // records the source; for example, an rid extra of 42 gives "rid:42".
                String trackingId = null;
                if (intent.hasExtra("rid")) {
                    trackingId = "rid:" + intent.getStringExtra("rid");
                } else if (intent.hasExtra("notification_id")) {
                    trackingId = "nid:" + intent.getStringExtra("notification_id");
                } else if (intent.hasExtra("message")) {
                    // Message text is stored only as its hash. If the extra exists but holds null,
                    // sha256Hex returns null and no id is built.
                    final String hash = sha256Hex(intent.getStringExtra("message"));
                    if (hash != null) {
                        trackingId = "msg:" + hash;
                    }
                } else {
                    final String hash = sha256Hex(intent.getStringExtra("title"));
                    if (hash != null) {
                        trackingId = "msg:" + hash;
                    }
                }
                // With no usable source, for example no rid, notification_id or message and no
                // title, the method returns before apply, so any earlier push_notification value
                // stays.
                if (trackingId == null) {
                    return;
                }
                final HashMap<String, String> map = new HashMap<>();
                map.put("tracking_id", trackingId);
                // Saved as a one-key JSON object, for example {"tracking_id":"rid:42"}, and it
                // replaces the earlier value. No analytics event is tracked for notifications.
                editor.putString("push_notification", new Gson().toJson(map));
                editor.apply();
                break;
            }
            //Discover Preview
            case 6: {
                // Visit and show-more events carry no data map.
                Analytics.instance.track(new AnalyticsEvent("_rem_discover_discoverpreview_visit", null));
                break;
            }
            case 7: {
                // prApp and prStoreUrl are copied only when present, so the map can be empty but
                // is never null.
                final Map<String, String> data = new HashMap<>();
                if (intent.hasExtra("prApp")) {
                    data.put("prApp", intent.getStringExtra("prApp"));
                }
                if (intent.hasExtra("prStoreUrl")) {
                    data.put("prStoreUrl", intent.getStringExtra("prStoreUrl"));
                }

                Analytics.instance.track(new AnalyticsEvent("_rem_discover_discoverpreview_redirect", data));
                break;
            }
            case 8: {
                Analytics.instance.track(new AnalyticsEvent("_rem_discover_discoverpreview_showmore", null));
                break;
            }
            case 9: {
                // Tap events carry only prApp.
                final Map<String, String> data = new HashMap<>();
                if (intent.hasExtra("prApp")) {
                    data.put("prApp", intent.getStringExtra("prApp"));
                }
                Analytics.instance.track(new AnalyticsEvent("_rem_discover_discoverpreview_tap", data));
                break;
            }
            //Discover Page
            case 10: {
                Analytics.instance.track(new AnalyticsEvent("_rem_discover_discoverpage_visit", null));
                break;
            }
            case 11: {
                // Same extras as the preview redirect, tracked under the discover-page event name.
                final Map<String, String> data = new HashMap<>();
                if (intent.hasExtra("prApp")) {
                    data.put("prApp", intent.getStringExtra("prApp"));
                }
                if (intent.hasExtra("prStoreUrl")) {
                    data.put("prStoreUrl", intent.getStringExtra("prStoreUrl"));
                }
                Analytics.instance.track(new AnalyticsEvent("_rem_discover_discoverpage_redirect", data));
                break;
            }
            case 12: {
                final Map<String, String> data = new HashMap<>();
                if (intent.hasExtra("prApp")) {
                    data.put("prApp", intent.getStringExtra("prApp"));
                }
                Analytics.instance.track(new AnalyticsEvent("_rem_discover_discoverpage_tap", data));
                break;
            }
            //Card Information Number
            case 13: {
                // Card-info scan results and UI actions each map to a fixed event name with no
                // data.
                Analytics.instance.track(new AnalyticsEvent("_rem_cardinfo_confirmui_ccnumber_scansuccess", null));
                break;
            }
            case 14: {
                Analytics.instance.track(new AnalyticsEvent("_rem_cardinfo_confirmui_ccnumber_scanfailed", null));
                break;
            }
            case 15: {
                Analytics.instance.track(new AnalyticsEvent("_rem_cardinfo_scanui_manual", null));
                break;
            }
            case 16: {
                final Map<String, String> data = new HashMap<>();
                // Session end passes card_info_end_key along only when the sender included it.
                if (intent.hasExtra("card_info_end_key")) {
                    data.put("card_info_end_key", intent.getStringExtra("card_info_end_key"));
                }
                Analytics.instance.track(new AnalyticsEvent("_rem_cardinfo_end", data));
                break;
            }
            case 17: {
                Analytics.instance.track(new AnalyticsEvent("_rem_cardinfo_scanui_scan", null));
                break;
            }

            case 18: {
                Analytics.instance.track(new AnalyticsEvent("_rem_cardinfo_confirmui_cctype_identificationsuccess", null));
                break;
            }
            case 19: {
                Analytics.instance.track(new AnalyticsEvent("_rem_cardinfo_confirmui_cctype_identificationfailed", null));
                break;
            }
            case 20: {
                Analytics.instance.track(new AnalyticsEvent("_rem_cardinfo_confirmui_ccexpiry_scansuccess", null));
                break;
            }
            case 21: {
                Analytics.instance.track(new AnalyticsEvent("_rem_cardinfo_confirmui_ccexpiry_scanfailed", null));
                break;
            }
            case 22: {
                // The cardinfo *.modified actions are tracked under names ending in incorrect; for
                // example, cardtype.modified becomes the cctype_identificationincorrect event.
                Analytics.instance.track(new AnalyticsEvent("_rem_cardinfo_confirmui_cctype_identificationincorrect", null));
                break;
            }
            case 23: {
                Analytics.instance.track(new AnalyticsEvent("_rem_cardinfo_confirmui_ccnumber_scanincorrect", null));
                break;
            }
            case 24: {
                Analytics.instance.track(new AnalyticsEvent("_rem_cardinfo_confirmui_ccexpiry_scanincorrect", null));
                break;
            }
            case 25: {
                // Page load copies page_url, referrer_url and load_type, each only when present.
                final Map<String, String> data = new HashMap<>();
                if (intent.hasExtra("page_url")) {
                    data.put("page_url", intent.getStringExtra("page_url"));
                }
                if (intent.hasExtra("referrer_url")) {
                    data.put("referrer_url", intent.getStringExtra("referrer_url"));
                }
                if (intent.hasExtra("load_type")) {
                    data.put("load_type", intent.getStringExtra("load_type"));
                }
                Analytics.instance.track(new AnalyticsEvent("_rem_cp_page_load", data));
                break;
            }
        }
    }

    /**
     * Returns the lowercase hex SHA-256 digest of the given string, or null if it cannot be computed.
     */
    public static String sha256Hex(final String data) {
        // Null input returns null, which the push branch treats as no tracking id.
        if (data == null) return null;

        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            final byte[] bytes = digest.digest(data.getBytes());
            final StringBuilder hex = new StringBuilder();
            for (final byte aByte : bytes) {
                // Masking with 0xFF turns a signed byte into 0 to 255. For example, byte -1 gives
                // "ff", and byte 10 gives "a", which is padded to "0a". This keeps every byte at
                // two characters, so the result is always 64 hex characters.
                final String byteStr = Integer.toHexString(0xFF & aByte);
                if (byteStr.length() == 1) {
                    hex.append('0');
                }
                hex.append(byteStr);
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // On this path the caller gets null, which the push branch handles the same way as a
            // missing message.
            FS.log_e("k", e.getMessage());
            return null;
        }
    }

}

/*
 * Wraps the locked layout's root view; bind looks up no child views, so getRoot returns exactly
 * the view that was given.
 */
package jp.co.valvilio.pointpartner.partnersdk.databinding;

import android.view.View;

/**
 * Views of rpcsdk_sms_auth_fragment_user_locked: only its root is used.
 */
public final class SmsAuthLockedBinding {
    private final View root;

    private SmsAuthLockedBinding(View root) {
        this.root = root;
    }

    public static SmsAuthLockedBinding bind(View root) {
        return new SmsAuthLockedBinding(root);
    }

    public View getRoot() {
        return root;
    }
}

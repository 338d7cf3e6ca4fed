/*
 * Binds the audit-lock layout's views by id, once, when bind is called; the private constructor
 * makes bind the only way to build a binding.
 */
package jp.co.valvilio.pointpartner.partnersdk.databinding;

import android.view.View;

import jp.co.valvilio.pointpartner.partnersdk.R;

/**
 * Views of rpcsdk_sms_auth_fragment_user_audit_locked: the notice group and the details link.
 */
public final class SmsAuthAuditLockedBinding {
    private final View root;
    public final View group;
    public final View link;

    private SmsAuthAuditLockedBinding(View root) {
        this.root = root;
        // findViewById returns null when the layout has no view with this id, so group and link
        // end up null rather than failing here.
        this.group = root.findViewById(R.id.rpcsdk_sms_auth_fragment_user_audit_locked_group);
        this.link = root.findViewById(R.id.sms_auth_image_audit_locked_link);
    }

    public static SmsAuthAuditLockedBinding bind(View root) {
        return new SmsAuthAuditLockedBinding(root);
    }

    public View getRoot() {
        return root;
    }
}

/*
 * Holds the completion layout's root and its button, looked up once when bind is called; bind is
 * the only way to build it.
 */
package jp.co.valvilio.pointpartner.partnersdk.databinding;

import android.view.View;
import android.widget.Button;

import jp.co.valvilio.pointpartner.partnersdk.R;

/**
 * Views of rpcsdk_sms_auth_fragment_completed: the "start using" button.
 */
public final class SmsAuthCompletedBinding {
    private final View root;
    public final Button button;

    private SmsAuthCompletedBinding(View root) {
        this.root = root;
        // This is null when the root has no view with this id; if the view is another type, the
        // assignment to Button throws ClassCastException.
        this.button = root.findViewById(R.id.sms_auth_btn_complete);
    }

    public static SmsAuthCompletedBinding bind(View root) {
        return new SmsAuthCompletedBinding(root);
    }

    public View getRoot() {
        return root;
    }
}

/*
 * Builds the second user guide page and forwards its button taps to RPCUserGuideActivity.
 * onCreateView chooses which buttons to show from RPCManager's login-only flag. It registers the
 * fragment as click listener on the visible buttons only. onClick maps the tapped view id to an
 * action code for handleGuideAction.
 */
package jp.co.valvilio.pointpartner.partnersdk.userguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.valvilio.pointpartner.partnersdk.R;
import jp.co.valvilio.pointpartner.partnersdk.RPCManager;

/**
 * The 2nd fragment for user guide.
 */
public class LoginGuideFragment extends BaseGuideFragment {

    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.rpcsdk_fragment_user_guide_2, container, false);

        // In login-only mode the register and login pair is hidden and a single login button
        // replaces it, so only that button gets a listener.
        if (RPCManager.INSTANCE.isLoginOnly()) {
            view.findViewById(R.id.rpcsdk_btn_user_guide_register).setVisibility(View.GONE);
            view.findViewById(R.id.rpcsdk_btn_user_guide_login).setVisibility(View.GONE);
            view.findViewById(R.id.rpcsdk_btn_user_guide_login_only).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rpcsdk_btn_user_guide_login_only).setOnClickListener(this);
        } else {
            view.findViewById(R.id.rpcsdk_btn_user_guide_register).setOnClickListener(this);
            view.findViewById(R.id.rpcsdk_btn_user_guide_login).setOnClickListener(this);
        }

        return view;
    }

    @Override
    public final void onClick(final View view) {
        final int id = view.getId();

        // Both login buttons send action 3, so the activity returns the same result whichever mode
        // built the page; the register button sends 2.
        if (id == R.id.rpcsdk_btn_user_guide_register) {
            // Register.
            ((RPCUserGuideActivity) activity).handleGuideAction(2);
        } else if (id == R.id.rpcsdk_btn_user_guide_login || id == R.id.rpcsdk_btn_user_guide_login_only) {
            // Login.
            ((RPCUserGuideActivity) activity).handleGuideAction(3);
        }
    }
}

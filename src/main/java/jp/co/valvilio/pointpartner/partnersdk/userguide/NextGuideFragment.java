/*
 * Builds the first user guide page. Its single next button calls handleGuideAction(1) on the
 * activity, cast to RPCUserGuideActivity, so the pager moves to the page at index 1.
 */
package jp.co.valvilio.pointpartner.partnersdk.userguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.valvilio.pointpartner.partnersdk.R;

/**
 * The 1st fragment for user guide.
 */
public class NextGuideFragment extends BaseGuideFragment {

    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.rpcsdk_fragment_user_guide_1, container, false);

        view.findViewById(R.id.rpcsdk_btn_user_guide_next).setOnClickListener(this);

        return view;
    }

    @Override
    public final void onClick(final View view) {
        final int id = view.getId();

        // Other view ids are ignored, since only the next button is given this listener.
        if (id == R.id.rpcsdk_btn_user_guide_next) {
            // Show the next page.
            ((RPCUserGuideActivity) activity).handleGuideAction(1);
        }
    }
}

/*
 * Abstract base for guide pages that act as their own click listener; the host activity is stored
 * when the page is attached, so subclasses use the field instead of calling requireActivity
 * themselves.
 */
package jp.co.valvilio.pointpartner.partnersdk.userguide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base of the user guide's pages: each page handles its buttons' clicks and reaches the host
 * activity through {@link #activity}.
 */
public abstract class BaseGuideFragment extends Fragment implements View.OnClickListener {
    /**
     * The host activity, set when the page is attached.
     */
    protected Activity activity;

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        activity = requireActivity();
    }
}

/*
 * FragmentPagerAdapter over a fixed two-page guide; only the page on screen is resumed, and the
 * other stays at STARTED.
 */
package jp.co.valvilio.pointpartner.partnersdk.userguide;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The user guide's two pages: the introduction with "next", then the login/register page.
 */
public class UserGuidePagerAdapter extends FragmentPagerAdapter {

    public UserGuidePagerAdapter(final FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(final int position) {
        // Any position other than 0 gives the login page; getItem makes a new fragment whenever
        // the FragmentManager has none for that position.
        return position == 0 ? new NextGuideFragment() : new LoginGuideFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}

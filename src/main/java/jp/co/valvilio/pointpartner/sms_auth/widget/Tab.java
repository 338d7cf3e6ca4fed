/*
 * A plain holder: TabView shows its text, ViewPagerTabSync passes its position to the pager, and
 * select hands the choice to the parent layout.
 */
package jp.co.valvilio.pointpartner.sms_auth.widget;

/**
 * One tab of a {@link SmsAuthTabLayout}: its title and its index in the layout (-1 until added).
 */
public final class Tab {
    public CharSequence text;
    public int position = -1;
    public final SmsAuthTabLayout parent;

    public Tab(SmsAuthTabLayout parent) {
        this.parent = parent;
    }

    /** Makes this the selected tab of its layout. */
    public void select() {
        parent.selectTab(this);
    }
}

/*
 * Lets only code, such as setCurrentItem from ViewPagerTabSync, change the page: every input
 * handler answers false.
 */
package jp.co.valvilio.pointpartner.sms_auth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The SMS screen's step pager. Its page changes only when the screen sets it: swipes and paging
 * keys are ignored.
 */
public class SmsAuthViewPager extends ViewPager {

    public SmsAuthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepting leaves touches to the views inside the current page.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }
}

/*
 * Builds a centred TextView for one Tab, styled from the owning SmsAuthTabLayout through its
 * static getters. update copies the Tab's text into the view. setSelected switches to the layout's
 * selected colour when one is set, and onMeasure caps the width at the layout's maximum visible
 * width. Long titles wrap to two lines and then end in an ellipsis.
 */
package jp.co.valvilio.pointpartner.sms_auth.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;

/**
 * The view of one tab: its title with the layout's paddings, text appearance, background, width
 * limits and selected text colour.
 */
final class TabView extends TextView {
    private final SmsAuthTabLayout layout;
    private final Tab tab;
    private final ColorStateList defaultTextColors;

    TabView(SmsAuthTabLayout layout, Context context, Tab tab) {
        super(context);
        this.layout = layout;
        this.tab = tab;
        ViewCompat.setPaddingRelative(this, SmsAuthTabLayout.getTabPaddingStart(layout),
                SmsAuthTabLayout.getTabPaddingTop(layout), SmsAuthTabLayout.getTabPaddingEnd(layout),
                SmsAuthTabLayout.getTabPaddingBottom(layout));
        TextViewCompat.setTextAppearance(this, SmsAuthTabLayout.getTabTextAppearance(layout));
        // A resource id of 0 means no background, so the view keeps its default one.
        if (SmsAuthTabLayout.getTabBackgroundRes(layout) != 0) {
            setBackgroundResource(SmsAuthTabLayout.getTabBackgroundRes(layout));
        }
        setMinWidth(SmsAuthTabLayout.getTabMinWidth(layout));
        setGravity(Gravity.CENTER);
        setMaxLines(2);
        setEllipsize(TextUtils.TruncateAt.END);
        // Read after the text appearance is applied, so deselecting restores the appearance's
        // colours rather than TextView's defaults.
        defaultTextColors = getTextColors();
        update();
    }

    /** Shows the tab's current title. */
    void update() {
        setText(tab.text);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // layout is still null while TextView's constructor runs, so any call made from there gets
        // only the plain behaviour.
        if (layout != null && SmsAuthTabLayout.hasSelectedTextColor(layout)) {
            if (selected) {
                setTextColor(SmsAuthTabLayout.getSelectedTextColor(layout));
            } else {
                setTextColor(defaultTextColors);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = SmsAuthTabLayout.getMaxVisibleWidth(layout);
        // With a maximum of 200: an exact offer of 300, or an unspecified width, becomes at most
        // 200, while at most 150 is kept as it is. A maximum of 0 or less means no cap.
        if (maxWidth > 0 && (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(widthMeasureSpec) > maxWidth)) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

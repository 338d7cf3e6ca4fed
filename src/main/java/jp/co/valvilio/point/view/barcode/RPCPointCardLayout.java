/*
 * A linear layout that shows a point-card barcode with its number, a warning area and a
 * beginner-limit area. It is inflated from a layout resource, and its width can be capped by a
 * styled attribute. Setters update the child views. Clicks on the refresh button, the warning and
 * the beginner-limit view go to a BarcodeController that must be supplied through setPresenter;
 * until then, clicks do nothing.
 */
package jp.co.valvilio.point.view.barcode;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.valvilio.point.model.beginnerlimit.Level1;
import jp.co.valvilio.pointpartner.partnersdk.R;

public class RPCPointCardLayout
extends LinearLayout
implements View.OnClickListener {
    /**
     * Width cap in pixels, read from the rpcsdk_maxWidth attribute; it is 0 when the attribute is
     * absent, and 0 turns the cap off in onMeasure.
     */
    private final int maxWidth;
    private final TextView barcodeNumberText;
    private final RPCBarcodeView barcodeView;
    /**
     * Not final because it is set after construction; each click branch checks it for null.
     */
    private BarcodeController presenter;
    private final View warningView;
    private final View beginnerLimitView;
    private final TextView beginnerLimitMessageView;

    public RPCPointCardLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RPCSDKBoundedBarcodeView);
        this.maxWidth = typedArray.getDimensionPixelSize(R.styleable.RPCSDKBoundedBarcodeView_rpcsdk_maxWidth, 0);
        // Recycled as soon as the one value is read, since TypedArray instances are pooled.
        typedArray.recycle();
        // Attaching to this view makes the inflated children its own, so the findViewById calls
        // below resolve them.
        LayoutInflater.from(context).inflate(R.layout.rpcsdk_pointcard_layout, this, true);
        this.barcodeView = this.findViewById(R.id.rpdsdk_barcode_image);
        this.barcodeNumberText = this.findViewById(R.id.barcode_number);
        this.findViewById(R.id.rpcsdk_pointcard_refresh).setOnClickListener(this);
        this.warningView = this.findViewById(R.id.rpcsdk_barcode_point_card_warning);
        this.warningView.setOnClickListener(this);
        this.beginnerLimitView = this.findViewById(R.id.rpcsdk_barcode_point_beginner_limit);
        this.beginnerLimitView.setOnClickListener(this);
        this.beginnerLimitMessageView = this.findViewById(R.id.rpcsdk_barcode_point_beginner_limit_message);
    }

    public final void setBeginnerLimitVisibility(int visibility) {
        this.beginnerLimitView.setVisibility(visibility);
    }

    public final void setBarcodeNumber(String number) {
        // Shows the number in groups of four characters; the barcode gets the raw value
        String formatted = null;
        if (number != null) {
            // Every full four-character run gets four spaces appended, and then trailing
            // whitespace is cut. For example, "1234567890" becomes "1234    5678    90", while
            // "12345678" first becomes "1234    5678    " and then "1234    5678".
            formatted = number.replaceAll(".{4}", "$0    ").replaceAll("\\s+$", "");
        }
        this.barcodeNumberText.setText(formatted);
        this.barcodeView.setBarcode(number);
    }

    public final void setPresenter(BarcodeController barcodeController) {
        this.presenter = barcodeController;
    }

    public final void setWarningHidden(boolean hidden) {
        // INVISIBLE keeps the warning's space in the layout.
        this.warningView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    public final void setWarningVisibility(int visibility) {
        this.warningView.setVisibility(visibility);
    }

    public final void setBeginnerLimitMessage(String message) {
        this.beginnerLimitMessageView.setText(message);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rpcsdk_pointcard_refresh) {
            BarcodeController presenter = this.presenter;
            // Taps are ignored while the controller reports loading.
            if (presenter != null && !presenter.loadingState.isLoading()) {
                // Drops any pending post of refreshRunnable before forcing a refresh.
                presenter.handler.removeCallbacks(presenter.refreshRunnable);
                // refreshRequested is raised only when no refresh is already under way.
                if (!presenter.isRefreshing) {
                    presenter.refreshRequested = Boolean.TRUE;
                }
                presenter.refresh(Boolean.TRUE);
                // Set after refresh returns, so that call still sees the previous manualRefresh
                // value.
                presenter.manualRefresh = true;
            }
        } else if (id == R.id.rpcsdk_barcode_point_card_warning) {
            BarcodeController presenter = this.presenter;
            if (presenter != null) {
                presenter.updateWarning(false);
            }
        } else if (id == R.id.rpcsdk_barcode_point_beginner_limit) {
            BarcodeController presenter = this.presenter;
            if (presenter != null) {
                // Falls back to the controller's defaultLevel when no current level is known.
                Level1 level1 = presenter.currentLevel;
                if (level1 != null) {
                    presenter.showBeginnerLimit(level1);
                } else {
                    presenter.showBeginnerLimit(presenter.defaultLevel);
                }
            }
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Example: with maxWidth 600 and a spec size of 1080, the spec becomes 600 with the same
        // mode. A spec size of 500 or a maxWidth of 0 leaves the spec unchanged.
        if (this.maxWidth > 0 && this.maxWidth < width) {
            int mode = View.MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.maxWidth, mode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

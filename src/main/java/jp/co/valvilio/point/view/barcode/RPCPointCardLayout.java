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
    private final int maxWidth;
    private final TextView barcodeNumberText;
    private final RPCBarcodeView barcodeView;
    private BarcodeController presenter;
    private final View warningView;
    private final View beginnerLimitView;
    private final TextView beginnerLimitMessageView;

    public RPCPointCardLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RPCSDKBoundedBarcodeView);
        // Defaults to 0 when the attribute is absent, which onMeasure treats as no width cap.
        this.maxWidth = typedArray.getDimensionPixelSize(R.styleable.RPCSDKBoundedBarcodeView_rpcsdk_maxWidth, 0);
        typedArray.recycle();
        // Attaching to this layout must come before the findViewById lookups below, which search
        // its children.
        LayoutInflater.from((Context)context).inflate(R.layout.rpcsdk_pointcard_layout, this, true);
        this.barcodeView = (RPCBarcodeView)this.findViewById(R.id.rpdsdk_barcode_image);
        this.barcodeNumberText = (TextView)this.findViewById(R.id.barcode_number);
        this.findViewById(R.id.rpcsdk_pointcard_refresh).setOnClickListener((View.OnClickListener)this);
        this.warningView = this.findViewById(R.id.rpcsdk_barcode_point_card_warning);
        this.warningView.setOnClickListener((View.OnClickListener)this);
        this.beginnerLimitView = this.findViewById(R.id.rpcsdk_barcode_point_beginner_limit);
        this.beginnerLimitView.setOnClickListener((View.OnClickListener)this);
        this.beginnerLimitMessageView = (TextView)this.findViewById(R.id.rpcsdk_barcode_point_beginner_limit_message);
    }

    public final void setBeginnerLimitVisibility(int n) {
        this.beginnerLimitView.setVisibility(n);
    }

    public final void setBarcodeNumber(String string) {
        // Shows the number in groups of four characters; the barcode gets the raw value
        String formatted = null;
        if (string != null) {
            // Each group of four gets four spaces, then trailing space is dropped: "12345678"
            // becomes "1234    5678", "123456" becomes "1234    56".
            formatted = string.replaceAll(".{4}", "$0    ").replaceAll("\\s+$", "");
        }
        this.barcodeNumberText.setText((CharSequence)formatted);
        this.barcodeView.setBarcode(string);
    }

    public final void setPresenter(BarcodeController barcodeController) {
        this.presenter = barcodeController;
    }

    public final void setWarningHidden(boolean bl) {
        // 4 is INVISIBLE, which keeps the warning's space in the layout; 0 is VISIBLE.
        this.warningView.setVisibility(bl ? 4 : 0);
    }

    public final void setWarningVisibility(int n) {
        this.warningView.setVisibility(n);
    }

    public final void setBeginnerLimitMessage(String string) {
        this.beginnerLimitMessageView.setText((CharSequence)string);
    }

    @Override
    public final void onClick(View view2) {
        int n = view2.getId();
        if (n == R.id.rpcsdk_pointcard_refresh) {
            BarcodeController presenter = this.presenter;
            // Clicks are ignored while loading, and a pending scheduled refresh is removed before
            // refreshing manually.
            if (presenter != null && !presenter.loadingState.isLoading()) {
                presenter.handler.removeCallbacks(presenter.refreshRunnable);
                if (!presenter.isRefreshing) {
                    presenter.refreshRequested = Boolean.TRUE;
                }
                presenter.refresh(Boolean.TRUE);
                // Set after refresh() is called, so that call still sees the previous value.
                presenter.manualRefresh = true;
            }
        } else if (n == R.id.rpcsdk_barcode_point_card_warning) {
            BarcodeController presenter = this.presenter;
            if (presenter != null) {
                presenter.updateWarning(false);
            }
        } else if (n == R.id.rpcsdk_barcode_point_beginner_limit) {
            BarcodeController presenter = this.presenter;
            if (presenter != null) {
                // Falls back to defaultLevel when no current level is known.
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
    protected final void onMeasure(int n, int n2) {
        int n3 = View.MeasureSpec.getSize((int)n);
        int n4 = this.maxWidth;
        // Caps the width only when maxWidth is set and smaller than offered, keeping the mode:
        // 1080 offered with maxWidth 600 gives 600.
        if (n4 > 0 && n4 < n3) {
            int mode = View.MeasureSpec.getMode((int)n);
            n = View.MeasureSpec.makeMeasureSpec((int)this.maxWidth, (int)mode);
        }
        super.onMeasure(n, n2);
    }
}

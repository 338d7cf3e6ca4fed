/*
 * Keeps the encoded bars as a one-row BitMatrix. setBarcode encodes the number and invalidates the
 * view, and onDraw scales that row to the view's size. Each module is as wide as the integer
 * quotient of view width by module count, and the leftover pixels are split between the two sides.
 */
package jp.co.valvilio.point.view.barcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

/**
 * Draws the card's number as a Code 128 barcode (digits pack two to a symbol), black bars on
 * white with quiet zones, each module a whole number of pixels, centred.
 */
public class RPCBarcodeView extends View {
    private final Paint paint = new Paint();
    private BitMatrix bars;

    public RPCBarcodeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        paint.setColor(Color.BLACK);
    }

    /** The number to draw; null or empty draws none. */
    public void setBarcode(String number) {
        // Cleared first, so an empty number or a failed encode leaves no earlier barcode on
        // screen.
        bars = null;
        if (number != null && !number.isEmpty()) {
            try {
                // Width 0 and height 1 ask for the smallest matrix: one column per module and a
                // single row.
                bars = new Code128Writer().encode(number, BarcodeFormat.CODE_128, 0, 1);
            } catch (IllegalArgumentException e) {
                // Characters Code 128 cannot carry: no barcode.
            }
        }
        setContentDescription(number);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (bars == null) {
            return;
        }
        int modules = bars.getWidth();
        // Worked example: a 300 px view and 101 modules give a module width of 2 and left = (300 -
        // 202) / 2 = 49. With fewer pixels than modules, the width stays 1 and left goes negative,
        // so bars are cut off on both sides.
        int module = Math.max(1, getWidth() / modules);
        int left = (getWidth() - modules * module) / 2;
        for (int x = 0; x < modules; x++) {
            if (bars.get(x, 0)) {
                canvas.drawRect(left + x * module, 0, left + (x + 1) * module, getHeight(), paint);
            }
        }
    }
}

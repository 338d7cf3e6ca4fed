/*
 * When run, passes false to RPCBarcodeActivity's static updateProgress and then updateRefreshing
 * helpers for the activity given at construction.
 */
package jp.co.valvilio.point.view.barcode;

public final class BarcodeActivityRunnable
implements Runnable {
    public final RPCBarcodeActivity activity;

    public BarcodeActivityRunnable(RPCBarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        RPCBarcodeActivity.updateProgress(this.activity, false);
        RPCBarcodeActivity.updateRefreshing(this.activity, false);
    }
}

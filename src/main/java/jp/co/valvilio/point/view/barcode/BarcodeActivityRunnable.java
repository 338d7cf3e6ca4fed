package jp.co.valvilio.point.view.barcode;

public final class BarcodeActivityRunnable
implements Runnable {
    public final RPCBarcodeActivity activity;

    public BarcodeActivityRunnable(RPCBarcodeActivity rPCBarcodeActivity) {
        this.activity = rPCBarcodeActivity;
    }

    /**
     * Switches off both the progress and refreshing states of the held activity.
     */
    @Override
    public final void run() {
        RPCBarcodeActivity.updateProgress((RPCBarcodeActivity)this.activity, (boolean)false);
        RPCBarcodeActivity.updateRefreshing((RPCBarcodeActivity)this.activity, (boolean)false);
    }
}

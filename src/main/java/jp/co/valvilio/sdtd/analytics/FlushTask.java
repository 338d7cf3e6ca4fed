/*
 * Timer callback whose only job is to call the manager's flush on the Timer's thread.
 */
package jp.co.valvilio.sdtd.analytics;

import java.util.TimerTask;

/**
 * TimerTask that kicks off the flush process.
 */
public final class FlushTask extends TimerTask {

    public final AnalyticsManager owner;

    /**
     * @param owner AnalyticsManager
     */
    public FlushTask(final AnalyticsManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.flush();
    }
}

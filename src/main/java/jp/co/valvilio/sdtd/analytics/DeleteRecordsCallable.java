/*
 * Removes a batch of already-sent events from the local event table after an upload succeeds. call
 * opens the shared database and reads the _id of the first row that a full-table query returns. It
 * then deletes count consecutive ids starting from that one, one statement each.
 * FlushSuccessListener submits it to the manager's executor and waits for the Boolean before
 * reloading the queue.
 */
package jp.co.valvilio.sdtd.analytics;

import android.database.Cursor;
import android.database.SQLException;

import java.util.concurrent.Callable;

/**
 * Callable that deletes the given number of events from the database, starting at the earliest stored entry.
 */
public final class DeleteRecordsCallable implements Callable<Boolean> {

    public final AnalyticsManager owner;
    public final int count;

    /**
     * Initialise DeleteRecordsCallable
     *
     * @param owner AnalyticsManager Instance
     * @param count Batch Size (i.e. number of events sent)
     */
    public DeleteRecordsCallable(final AnalyticsManager owner, final int count) {
        this.owner = owner;
        this.count = count;
    }

    /**
     * Deletes the sent events.
     *
     * @return false if no earliest entry was found, true otherwise
     */
    @Override
    @SuppressWarnings("PMD.EmptyCatchBlock")
    public Boolean call() {

        // Open Database
        final EventDatabase dbAdapter = EventDatabase.getInstance(owner.context);

        // Move cursor to the earliest entry in the database
        int firstIndex = -1;

        Cursor cursor = null;
        try {
            // A failed query leaves cursor null, which is handled like an empty table: firstIndex
            // stays -1.
            cursor = dbAdapter.db.query("rakuten_analytics", null, null, null, null, null, null);
        } catch (SQLException ignored) {
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                firstIndex = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));
            }
            cursor.close();
        }

        // With no first row, nothing is deleted and false is returned, so the caller does not
        // reload or resend.
        if (firstIndex < 0) {
            return Boolean.FALSE;
        }

        // Delete entries by id, starting at the first one
        for (int i = firstIndex; i < (count + firstIndex); i++) {
            try {
                // Ids run from firstIndex to firstIndex + count - 1; for example, firstIndex 7 and
                // count 3 deletes 7, 8 and 9. A delete that throws is skipped, the loop goes on,
                // and the result is still true.
                dbAdapter.db.delete("rakuten_analytics", "_id=" + i, null);
            } catch (SQLException ignored) {
            }
        }

        return Boolean.TRUE;

    } // call

}

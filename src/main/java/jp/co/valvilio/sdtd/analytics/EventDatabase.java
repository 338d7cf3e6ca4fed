/*
 * A SQLiteOpenHelper kept as one instance per process. add appends one row per event and getEvents
 * reads the oldest rows, so the queue is first in, first out by _id.
 */
package jp.co.valvilio.sdtd.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The events waiting for upload, oldest first, one JSON text per row of the analytics table.
 * The manager reads them in batches as its event queue.
 */
public final class EventDatabase extends SQLiteOpenHelper {

    static final String TABLE = "rakuten_analytics";
    /**
     * At most 50 rows per read: 120 stored events go out as 50, then 50, then 20.
     */
    static final int BATCH_SIZE = 50;

    private static EventDatabase instance;

    public final SQLiteDatabase db;

    private EventDatabase(final Context context) {
        super(context, "analytics.db", null, 1);
        // Opening here creates the file, and the table through onCreate, on first use, so every
        // later call finds both ready.
        db = getWritableDatabase();
    }

    public static synchronized EventDatabase getInstance(final Context context) {
        if (instance == null) {
            // Built on the application context, so the single instance never holds an activity.
            instance = new EventDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(final SQLiteDatabase database) {
        // AUTOINCREMENT keeps _id rising and never reuses the ids of deleted rows, so ordering by
        // _id gives insertion order.
        database.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
        // Any version change discards every stored event.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(database);
    }

    /** Stores an event at the end of the queue. */
    public void add(final JSONObject event) {
        final ContentValues values = new ContentValues();
        values.put("event", event.toString());
        db.insert(TABLE, null, values);
    }

    /** The oldest stored events, at most one batch. */
    public ArrayList<JSONObject> getEvents() {
        final ArrayList<JSONObject> events = new ArrayList<>();
        // Sorted by _id ascending and limited to BATCH_SIZE. try-with-resources closes the cursor
        // even when reading fails.
        try (Cursor cursor = db.query(TABLE, new String[]{"event"}, null, null, null, null, "_id", String.valueOf(BATCH_SIZE))) {
            while (cursor.moveToNext()) {
                try {
                    events.add(new JSONObject(cursor.getString(0)));
                } catch (final JSONException ignored) {
                    // A row that is not JSON is sent as nothing but still counts for deletion.
                    events.add(new JSONObject());
                }
            }
        }
        return events;
    }
}

/*
 * Runs the event store's database helpers against an in-memory SQLite database under Robolectric,
 * and each test creates only the tables its helper touches. A kind number passed to TaskDispatcher
 * or CompositeFunctionAdapter picks the helper. Each test then checks the effect with plain SQL or
 * the returned value.
 */
package app;

import static org.junit.Assert.*;

import android.content.*;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import androidx.test.core.app.ApplicationProvider;
import app.ui.handlers.CompositeFunctionAdapter;
import app.ui.handlers.TaskDispatcher;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import store.EventStore;

/** The event store's database functions on a real SQLite database. */
@RunWith(RobolectricTestRunner.class)
public class EventStoreFunctionsTest {
    /**
     * create(null) opens an in-memory database, and JUnit builds a fresh test object for each
     * test, so tables never carry over between tests.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    private Cursor query(String sql) {
        return db.rawQuery(sql, null);
    }

    @Test
    public void resetDropsCountsAndStampsTheUploadTime() {
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT, events_dropped_count INTEGER)");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER)");
        db.execSQL("INSERT INTO log_event_dropped VALUES (?, ?)", new Object[] {"a", 3});
        db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[] {0});

        // Kind 4 over an EventStore whose clock returns 1234 must empty log_event_dropped and
        // write 1234 as the last upload time.
        new TaskDispatcher(4, new EventStore(() -> 1234L)).apply(db);

        assertEquals(0, DatabaseUtils.queryNumEntries(db, "log_event_dropped"));
        assertEquals(1234, DatabaseUtils.longForQuery(db, "SELECT last_metrics_upload_ms FROM global_log_event_state", null));
    }

    @Test
    public void metadataRowsAreGroupedPerEvent() {
        db.execSQL("CREATE TABLE event_metadata (event_id INTEGER, name TEXT, value TEXT)");
        // Two rows for event 5 and one for event 7, so grouping must give a set of two and a set
        // of one.
        Object[][] rows = {{5, "a", "1"}, {5, "b", "2"}, {7, "c", "3"}};
        for (Object[] row : rows) {
            db.execSQL("INSERT INTO event_metadata VALUES (?, ?, ?)", row);
        }
        Map<Long, Set<EventStore.Metadata>> byEvent = new HashMap<>();

        // Kind 5 reads each cursor row into the map it was given, keyed by event_id as a Long.
        new TaskDispatcher(5, byEvent).apply(query("SELECT event_id, name, value FROM event_metadata"));

        assertEquals(2, byEvent.get(5L).size());
        EventStore.Metadata only = byEvent.get(7L).iterator().next();
        assertEquals("c=3", only.key + "=" + only.value);
    }

    @Test
    public void cursorFunctions() {
        db.execSQL("CREATE TABLE event_payloads (sequence_num INTEGER, bytes BLOB)");
        // Kind 3 is false on the empty table and true once rows exist.
        assertEquals(false, new CompositeFunctionAdapter(3).apply(query("SELECT bytes FROM event_payloads")));
        db.execSQL("INSERT INTO event_payloads VALUES (?, ?)", new Object[] {2, new byte[] {4, 5}});
        // The rows go in out of sequence, so ORDER BY decides the join order: sequence 1 gives 1,
        // 2, 3, then sequence 2 gives 4, 5.
        db.execSQL("INSERT INTO event_payloads VALUES (?, ?)", new Object[] {1, new byte[] {1, 2, 3}});
        assertEquals(true, new CompositeFunctionAdapter(3).apply(query("SELECT bytes FROM event_payloads")));

        Object joined = new CompositeFunctionAdapter(1).apply(query("SELECT bytes FROM event_payloads ORDER BY sequence_num"));
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, (byte[]) joined);

        // Kind 2 must throw a SynchronizationException whose cause is this same throwable; if it
        // returns normally, the test fails.
        Throwable timeout = new IllegalStateException("busy");
        try {
            new CompositeFunctionAdapter(2).apply(timeout);
            throw new AssertionError("no exception");
        } catch (SynchronizationException expected) {
            assertSame(timeout, expected.getCause());
        }
    }

    @Test
    public void extractGivesTheTargetSdk() {
        Context app = ApplicationProvider.getApplicationContext();
        // extract gives the application's target SDK as a string ("34" for this test app), and an
        // empty string when getApplicationInfo returns null.
        assertEquals("34", new CompositeFunctionAdapter(0).extract(app));
        Context noInfo = new ContextWrapper(app) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                return null;
            }
        };
        assertEquals("", new CompositeFunctionAdapter(0).extract(noInfo));
    }
}

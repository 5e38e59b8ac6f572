package store;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.time.Clock;

/**
 * Stands in for transport-runtime's SQLiteEventStore as far as its database functions reach it:
 * the package-private Function and Metadata types, the private wall clock and the encoding events
 * default to.
 */
public final class EventStore {
    public static final Encoding DEFAULT_ENCODING = Encoding.of("proto");

    public final Clock clock;

    public EventStore(Clock clock) {
        this.clock = clock;
    }

    /** A step run on the database or on a cursor. */
    public interface Function<T, U> {
        U apply(T input);
    }

    /** One metadata entry of a stored event. */
    public static final class Metadata {
        public final String key;
        public final String value;

        public Metadata(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}

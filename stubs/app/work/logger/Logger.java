// Stands in for WorkManager's logger (work-runtime, androidx.work.Logger, restricted to the library).
package app.work.logger;

import android.util.Log;

public class Logger {
    private static final String TAG_PREFIX = "WM-";
    // android.util.Log tags may be at most 23 characters long.
    private static final int MAX_TAG_LENGTH = 23;
    private static final Logger sLogger = new Logger();

    public static String tagWithPrefix(String tag) {
        String prefixed = TAG_PREFIX + tag;
        return prefixed.length() > MAX_TAG_LENGTH ? prefixed.substring(0, MAX_TAG_LENGTH) : prefixed;
    }

    public static Logger get() {
        return sLogger;
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }
}

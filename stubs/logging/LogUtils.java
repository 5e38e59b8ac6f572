package logging;

import android.util.Log;

/**
 * Stands in for transport-runtime's Logging helper, whose tag prefixing is private: logs under
 * "TRuntime." + tag when that tag is loggable.
 */
public final class LogUtils {
    public static String tag(String tag) {
        return "TRuntime." + tag;
    }

    public static void error(String tag, String message, Throwable error) {
        String fullTag = tag(tag);
        if (Log.isLoggable(fullTag, Log.ERROR)) {
            Log.e(fullTag, message, error);
        }
    }

    public static void debug(Object arg, String tag, String format) {
        String fullTag = tag(tag);
        if (Log.isLoggable(fullTag, Log.DEBUG)) {
            Log.d(fullTag, String.format(format, arg));
        }
    }
}

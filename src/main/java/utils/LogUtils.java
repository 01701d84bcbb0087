/*
 * Thin wrappers over Log.d: log and debug both write at debug level with the caller's tag.
 */
package utils;

import android.util.Log;

public class LogUtils {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}

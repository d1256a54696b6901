// Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry serves: its log helper.
package me.jessyan.autosize.utils;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "AndroidAutoSize";

    private LogUtils() {
    }

    /** Logs the message at error level. */
    public static void e(String message) {
        Log.e(TAG, message);
    }
}

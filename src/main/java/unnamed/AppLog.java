/*
 * Sends warnings and errors to the Android log under the one tag App, so all entries filter
 * together.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public final class AppLog {

    private static final String TAG = "App";

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}

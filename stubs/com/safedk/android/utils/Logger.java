// Stand-in for SafeDK's Logger: writes the message to logcat under the tag "SafeDK".
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    private Logger() {
    }

    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}

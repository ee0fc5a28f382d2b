/*
 * Writes debug messages to logcat under one fixed tag.
 */
package com.evrivel.app.app;

import android.util.Log;

public class Logger {

    private static final String TAG = "evrivel";

    public static void Log(String message) {
        Log.d(TAG, message);
    }
}

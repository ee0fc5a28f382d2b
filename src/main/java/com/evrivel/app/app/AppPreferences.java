/*
 * Stores boolean flags in the private preferences file named app, which it opens through
 * G.context.
 */
package com.evrivel.app.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values saved under the keys of PreferencesKey.
 */
public class AppPreferences {

    private static SharedPreferences preferences() {
        return G.context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public static boolean get(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static void set(String key, boolean value) {
        // apply() writes to disk in the background, but the new value is in memory at once, so
        // get() sees it right away.
        preferences().edit().putBoolean(key, value).apply();
    }
}

/*
 * Holds the key strings used to store values in AppPreferences.
 */
package com.evrivel.app.enums;

public class PreferencesKey {

    public static final String TOKEN = "token";
    public static final String FCM_TOKEN = "fcm_token";
    public static final String IS_RTL = "is_rtl";
    public static final String SHOW_WARNING = "show_warning";
}

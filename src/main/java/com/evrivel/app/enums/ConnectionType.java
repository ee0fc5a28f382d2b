/*
 * Defines string constants for connectivity states, plus the platform's connectivity-change
 * broadcast action string.
 */
package com.evrivel.app.enums;

public class ConnectionType {

    public static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    public static final String CONNECT_TO_WIFI = "WIFI";
    public static final String CONNECT_TO_MOBILE = "MOBILE_NUMBER";
    public static final String NOT_CONNECT = "NOT_CONNECT";
}

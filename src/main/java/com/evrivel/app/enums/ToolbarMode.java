/*
 * Integer codes that select how a toolbar is shown.
 */
package com.evrivel.app.enums;

public class ToolbarMode {

    public static final int NONE = 0;
    public static final int BACK = 1;
    public static final int NAVIGATION = 2;
    public static final int BACK_PRIMARY = 3;
}

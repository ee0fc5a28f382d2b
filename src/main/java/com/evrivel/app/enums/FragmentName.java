/*
 * Holds string tags that identify fragments.
 */
package com.evrivel.app.enums;

public class FragmentName {

    public static final String SPLASH = "splash";
}

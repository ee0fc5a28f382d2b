/*
 * Hides the soft keyboard for the window that shows a given view.
 */
package com.evrivel.app.helper;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class HelperScreen {

    public static void hideSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is found through the view's window token, so the view must be attached to a
        // window.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

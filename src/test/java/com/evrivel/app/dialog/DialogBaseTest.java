/*
 * Uses a small DialogBase subclass to check three things. The dialog uses dialogStyle, it calls
 * setOnClicks() only once the fragment's view exists, and it hides the soft keyboard when
 * dismissed.
 */
package com.evrivel.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evrivel.app.ActivityMain;
import com.evrivel.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogBaseTest {

    /**
     * Its only view is an EditText, so it can take focus and bring up the keyboard.
     */
    public static class DialogField extends DialogBase {
        boolean viewExistedOnSetOnClicks;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = new EditText(inflater.getContext());
            return view;
        }

        @Override
        public void setOnClicks() {
            // True only if the view returned by onCreateView() is already the fragment's view when
            // setOnClicks() runs.
            viewExistedOnSetOnClicks = getView() == view;
        }
    }

    @Test
    public void runsSetOnClicksAndHidesKeyboardOnDismiss() {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        DialogField dialog = new DialogField();
        dialog.show(activity.getSupportFragmentManager(), "dialogField");
        // show() commits the fragment transaction asynchronously, so the main looper must be idled
        // before the dialog and its view exist.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.style.dialogStyle, dialog.getTheme());
        assertTrue(dialog.viewExistedOnSetOnClicks);

        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        dialog.view.requestFocus();
        // The keyboard is shown by hand first, so the dismiss has something to hide.
        inputMethodManager.showSoftInput(dialog.view, 0);
        assertTrue(shadowOf(inputMethodManager).isSoftInputVisible());

        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(inputMethodManager).isSoftInputVisible());
    }
}

/*
 * Base for dialog fragments that use the shared no-title dialogStyle. It calls the subclass's
 * setOnClicks once the view exists, and hides the soft keyboard on dismiss.
 */
package com.evrivel.app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.evrivel.app.R;
import com.evrivel.app.helper.HelperScreen;

public abstract class DialogBase extends DialogFragment {

    /**
     * Subclasses must assign this; onDismiss passes it to the keyboard helper.
     */
    protected View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialogStyle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view is created, so subclasses can bind listeners to inflated children.
        setOnClicks();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        HelperScreen.hideSoftKeyboard(view);
    }

    public abstract void setOnClicks();

    /**
     * Empty default; subclasses may override it.
     */
    public void setToolbar(String title) {
    }
}

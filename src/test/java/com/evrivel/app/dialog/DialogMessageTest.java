/*
 * Tests DialogMessage. It shows as a bottom sheet with the DialogAnimation window animation and
 * takes its title and submit texts from its arguments. It sends taps only to listeners that are
 * set, and while loading it swaps the submit text for a progress view.
 */
package com.evrivel.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrivel.app.ActivityMain;
import com.evrivel.app.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogMessageTest {

    @Test
    public void showsTextsReportsClicksAndSwapsSubmitForSpinner() {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        DialogMessage dialog = new DialogMessage();
        Bundle args = new Bundle();
        // Texts go in as Serializable extras under the keys title and submit; cancel is not passed
        // and comes from the cancel string resource.
        args.putSerializable("title", "عنوان");
        args.putSerializable("submit", "ارسال");
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "dialogMessage");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.getDialog() instanceof BottomSheetDialog);
        assertEquals(R.style.DialogAnimation, dialog.getDialog().getWindow().getAttributes().windowAnimations);
        View view = dialog.getView();
        TextView title = view.findViewById(R.id.txtTitle);
        TextView submit = view.findViewById(R.id.txtSubmit);
        TextView cancel = view.findViewById(R.id.txtCancel);
        assertEquals("عنوان", title.getText().toString());
        assertEquals("ارسال", submit.getText().toString());
        assertEquals(activity.getString(R.string.cancel), cancel.getText().toString());

        final List<String> events = new ArrayList<>();
        // Tapping before any listener is set must not throw; events stays empty because nothing
        // writes to it yet.
        title.performClick();
        submit.performClick();
        cancel.performClick();
        assertTrue(events.isEmpty());

        dialog.setOnResultListener(result -> events.add("result " + result));
        dialog.setOnTitleClickListener(() -> events.add("title"));
        submit.performClick();
        cancel.performClick();
        title.performClick();
        // Submit reports true and cancel reports false through the one result listener, and a tap
        // on the title goes to its own listener.
        assertEquals(List.of("result true", "result false", "title"), events);

        dialog.setLoading(true);
        // Loading hides submit with INVISIBLE rather than GONE, so submit keeps its space in the
        // layout while the progress view shows.
        assertEquals(View.INVISIBLE, submit.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.progressSubmit).getVisibility());
        dialog.setLoading(false);
        assertEquals(View.VISIBLE, submit.getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.progressSubmit).getVisibility());
    }
}

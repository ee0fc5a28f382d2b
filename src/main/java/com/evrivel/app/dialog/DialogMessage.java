/*
 * Bottom-sheet confirmation dialog with a title and submit/cancel buttons. The caller passes the
 * texts as serializable Bundle arguments and registers listeners. onCreateView inflates the
 * layout, builds UI, fills the texts, and then wires clicks, in that order. Submit and cancel
 * report true or false through OnResultListener, and a tap on the title goes to
 * OnTitleClickListener. The dialog never dismisses itself; the listener decides.
 */
package com.evrivel.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrivel.app.R;
import com.evrivel.app.app.G;
import com.evrivel.app.custom_view.CustomTextView;
import com.evrivel.app.utility.UIHelper;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class DialogMessage extends BottomSheetDialogFragment {

    /**
     * Stored on attach but not read in this class.
     */
    private Activity activity;
    private View view;
    private UI ui;
    private OnResultListener onResultListener;
    private OnTitleClickListener onTitleClickListener;

    public interface OnResultListener {
        public void onResult(boolean result);
    }

    public interface OnTitleClickListener {
        public void onClick();
    }

    /**
     * Set before the dialog is shown. Clicks check for null, so leaving it unset only makes the
     * buttons do nothing.
     */
    public void setOnResultListener(DialogMessage.OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the dialog exists, so getDialog() has a window whose animation style can be
        // set.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_message, container, false);

        // initialize must come first: setOnClicks dereferences the ui fields it creates.
        initialize();
        setOnClicks();

        return view;
    }

    private void initialize() {
        ui = new UI(G.context, view);

        // Each key is optional; a missing key keeps the text from the layout. Values are cast to
        // String, so callers must put String values.
        if (getArguments() != null) {
            if (getArguments().containsKey("title"))
                ui.txtTitle.setText((String) getArguments().getSerializable("title"));
            if (getArguments().containsKey("submit"))
                ui.txtSubmit.setText((String) getArguments().getSerializable("submit"));
            if (getArguments().containsKey("cancel"))
                ui.txtCancel.setText((String) getArguments().getSerializable("cancel"));
        }
    }

    /**
     * Swaps the submit text for the spinner in the same slot; INVISIBLE keeps the layout from
     * shifting. Valid only after onCreateView has created ui.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            ui.txtSubmit.setVisibility(View.INVISIBLE);
            ui.progressSubmit.setVisibility(View.VISIBLE);
        } else {
            ui.txtSubmit.setVisibility(View.VISIBLE);
            ui.progressSubmit.setVisibility(View.INVISIBLE);
        }
    }

    private void setOnClicks() {
        ui.txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onResultListener != null)
                    onResultListener.onResult(true);
            }
        });

        ui.txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTitleClickListener != null)
                    onTitleClickListener.onClick();
            }
        });

        ui.txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onResultListener != null)
                    onResultListener.onResult(false);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the inflated child views; the UIHelper base is given the root view.
     */
    public class UI extends UIHelper {

        public SpinKitView progressSubmit;

        public CustomTextView txtTitle;
        public CustomTextView txtSubmit;
        public CustomTextView txtCancel;

        public UI(Context appContext, View rootView) {
            super(rootView);
        }
    }
}

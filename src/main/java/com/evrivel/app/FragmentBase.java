/*
 * Base for fragments that records its host activity on attach and, once the fragment's view has
 * been created, calls setOnClicks so each subclass attaches its listeners to an existing view.
 */
package com.evrivel.app;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Subclasses assign view in onCreateView(). activity is the host, set on attach.
 */
public abstract class FragmentBase extends Fragment {

    protected View view;
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView has returned, so the subclass's views exist when their
        // listeners are set.
        setOnClicks();
    }

    public abstract void setOnClicks();

    public abstract void startYExitAnimation(int delay, View view, Animator.AnimatorListener listener, boolean isUp);
}

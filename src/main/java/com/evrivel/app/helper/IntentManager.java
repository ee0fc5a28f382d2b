package com.evrivel.app.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands URLs to other apps.
 */
public class IntentManager {

    private final Activity activity;

    private IntentManager(Activity activity) {
        this.activity = activity;
    }

    public static IntentManager newInstance(Activity activity) {
        return new IntentManager(activity);
    }

    /**
     * Opens the URL in the app that handles it, such as a browser or the Play Store.
     */
    public void urlIntent(String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens a geo link in a map or navigation app.
     */
    public void navigationIntent(String url) {
        urlIntent(url);
    }
}

/*
 * Robolectric tests for the activity. One checks that starting it shows the splash over a WebView
 * that loads the web app. The other checks that back walks the WebView history before it finishes
 * the activity.
 */
package com.evrivel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrivel.app.enums.FragmentName;
import com.evrivel.app.fragment.FragmentSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @Test
    public void startShowsSplashOverTheWebApp() {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(FragmentName.SPLASH) instanceof FragmentSplash);
        WebView webView = activity.findViewById(R.id.webView);
        // The load URL carries a web_view=true query flag, and the page gets JavaScript and DOM
        // storage turned on.
        assertEquals("https://app.example/?web_view=true", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutSplash).getVisibility());
        assertEquals("14", ((TextView) activity.findViewById(R.id.txtCount)).getText().toString());
    }

    @Test
    public void backGoesThroughWebViewHistoryThenLeaves() {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        // Two history entries leave the WebView one step to go back, so the first press stays in
        // the app.
        shadowOf(webView).pushEntryToHistory("https://app.example/?web_view=true");
        shadowOf(webView).pushEntryToHistory("https://app.example/page");

        activity.onBackPressed();
        assertEquals("https://app.example/?web_view=true", webView.getUrl());
        assertFalse(activity.isFinishing());

        // The WebView is now at its first entry, so canGoBack() is false and the press goes to the
        // default handler, which finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

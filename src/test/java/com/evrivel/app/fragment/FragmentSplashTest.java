/*
 * Drives the splash fragment's WebViewClient directly to check four things. These are how long the
 * splash stays after the first page, the error panel and its retry, where links open, and a
 * one-time warning for an old WebView. Each case starts a fresh activity with a chosen user agent.
 * It then moves the main looper's virtual clock forward to run delayed tasks.
 */
package com.evrivel.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evrivel.app.ActivityMain;
import com.evrivel.app.R;
import com.evrivel.app.app.AppPreferences;
import com.evrivel.app.dialog.DialogMessage;
import com.evrivel.app.enums.PreferencesKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FragmentSplashTest {

    /**
     * Its Chrome version, 101, gets the warning in these tests, while the same agent with 102 does
     * not.
     */
    private static final String OLD_AGENT = "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/101.0.4951.61 Mobile Safari/537.36";

    private ActivityMain activity;
    private WebView webView;
    private WebViewClient client;

    private void start(String userAgent) {
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        webView = activity.findViewById(R.id.webView);
        // The agent is set before any page finishes, so the warning check sees it.
        webView.getSettings().setUserAgentString(userAgent);
        client = shadowOf(webView).getWebViewClient();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Runs the tasks posted to the main looper within the next millis of virtual time; wall time
     * does not move.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private DialogMessage warning() {
        return (DialogMessage) activity.getSupportFragmentManager().findFragmentByTag("dialogMessage");
    }

    @Test
    public void firstPageShowsWebViewAndSlidesSplashAway() throws InterruptedException {
        start("");
        client.onPageFinished(webView, "https://app.example/?web_view=true");
        assertEquals(View.VISIBLE, visibility(R.id.webView));
        // Nine hundred ms after the first page, the splash still shows; by 2000 ms it is hidden,
        // so it leaves between the two.
        idle(900);
        assertEquals(View.VISIBLE, visibility(R.id.layoutSplash));
        idle(1100);
        assertEquals(View.INVISIBLE, visibility(R.id.layoutSplash));

        // A first page that took 1.5 s or more slides the splash away at once.
        start("");
        // This is a real sleep, not looper idling, so the page counts as slow and the splash is
        // gone within 300 ms instead of 2000.
        Thread.sleep(1500);
        client.onPageFinished(webView, "https://app.example/?web_view=true");
        idle(300);
        assertEquals(View.INVISIBLE, visibility(R.id.layoutSplash));
    }

    @Test
    public void errorPanelRetriesFailingUrlAndHidesOnceLoaded() {
        start("");
        client.onPageFinished(webView, "https://app.example/?web_view=true");
        idle(2000);

        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "offline", "https://app.example/fail");
        assertEquals(View.VISIBLE, visibility(R.id.layoutError));
        client.onPageFinished(webView, "https://app.example/fail");
        assertEquals(View.VISIBLE, visibility(R.id.layoutError));

        activity.findViewById(R.id.txtSubmit).performClick();
        // Retry shows the progress view in place of submit. Within 500 ms of virtual time the
        // progress view is hidden again and the failed URL is loaded once more.
        assertEquals(View.VISIBLE, visibility(R.id.progressSubmit));
        assertEquals(View.INVISIBLE, visibility(R.id.txtSubmit));
        idle(500);
        assertEquals(View.INVISIBLE, visibility(R.id.progressSubmit));
        assertEquals("https://app.example/fail", shadowOf(webView).getLastLoadedUrl());

        client.onPageFinished(webView, "https://app.example/fail");
        // The same URL that kept the panel before now hides it, so the retry cleared the failure.
        assertEquals(View.GONE, visibility(R.id.layoutError));
    }

    @Test
    public void linksLoadInWebViewAndGeoLinksOpenNavigation() {
        start("");
        // An ordinary link returns true, and the WebView loads it itself with no outside activity.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://app.example/page"));
        assertEquals("https://app.example/page", shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        client.shouldOverrideUrlLoading(webView, "geo:35.7,51.4");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("geo:35.7,51.4", intent.getDataString());
        // A geo: link goes out as an ACTION_VIEW intent, and the WebView stays on its last page.
        assertEquals("https://app.example/page", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void oldWebViewShowsWarningOnceAndSubmitOpensStore() {
        start(OLD_AGENT);
        client.onPageFinished(webView, "https://app.example/?web_view=true");
        idle(1500);

        DialogMessage dialog = warning();
        TextView title = dialog.getView().findViewById(R.id.txtTitle);
        assertTrue(title.getText().toString().startsWith("برای اینکه تجربه بهتری"));
        assertEquals("بروزرسانی", ((TextView) dialog.getView().findViewById(R.id.txtSubmit)).getText().toString());
        assertEquals("فعلا نه", ((TextView) dialog.getView().findViewById(R.id.txtCancel)).getText().toString());
        // The flag is saved when the warning appears, before any button is tapped.
        assertTrue(AppPreferences.get(PreferencesKey.SHOW_WARNING, false));

        dialog.getView().findViewById(R.id.txtSubmit).performClick();
        // Zero-delay idling runs what the tap posted; after that the store intent has started and
        // the dialog is gone.
        idle(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The intent opens the store page of the WebView package.
        assertEquals("https://play.google.com/store/apps/details?id=com.google.android.webview", intent.getDataString());
        assertNull(warning());
    }

    @Test
    public void noWarningForCurrentOrUnreadableWebViewOrOnceShown() {
        // A newer version, a version that is not a number, and an agent without Chrome all give no
        // warning.
        String[] agents = {
                OLD_AGENT.replace("101.0.4951.61", "102.0.5005.125"),
                OLD_AGENT.replace("101.0.4951.61", "beta"),
                "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 Firefox/101.0"};
        for (String agent : agents) {
            start(agent);
            client.onPageFinished(webView, "https://app.example/?web_view=true");
            idle(1500);
            assertNull(agent, warning());
        }
        assertFalse(AppPreferences.get(PreferencesKey.SHOW_WARNING, false));

        // With the flag already true, even the old agent gets no second warning.
        AppPreferences.set(PreferencesKey.SHOW_WARNING, true);
        start(OLD_AGENT);
        client.onPageFinished(webView, "https://app.example/?web_view=true");
        idle(1500);
        assertNull(warning());
    }
}

/*
 * Shows the web app in a WebView over a splash layout. On the first finished page it slides the
 * splash away, and 1.5 s later, once ever, checks the WebView's Chrome version and may offer an
 * update dialog. Load errors reveal an error layout whose button retries the failing URL. A
 * 15-second countdown label runs alongside. The static instance lets other code ask whether the
 * WebView can go back and drive that navigation.
 */
package com.evrivel.app.fragment;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.evrivel.app.ActivityMain;
import com.evrivel.app.FragmentBase;
import com.evrivel.app.R;
import com.evrivel.app.app.AppPreferences;
import com.evrivel.app.app.G;
import com.evrivel.app.app.Logger;
import com.evrivel.app.custom_view.CustomTextView;
import com.evrivel.app.dialog.DialogMessage;
import com.evrivel.app.enums.PreferencesKey;
import com.evrivel.app.helper.IntentManager;
import com.evrivel.app.utility.UIHelper;
import com.github.ybq.android.spinkit.SpinKitView;

public class FragmentSplash extends FragmentBase {

    /**
     * Set by onReceivedError and cleared only by a retry; while true, later page finishes leave
     * the error layout visible.
     */
    private boolean hasError = false;
    /**
     * True until the splash exit animation has been started.
     */
    private boolean isFirst = true;

    /**
     * Returns the most recent instance whose view was created, or null before any was.
     */
    public static FragmentSplash getInstance() {
        return instance;
    }

    private static FragmentSplash instance;
    private UI ui;

    /**
     * Null-safe so it can be called before onCreateView has built ui.
     */
    public boolean webViewCanGoBack() {
        return ui != null && ui.webView != null && ui.webView.canGoBack();
    }

    public void goBack() {
        if (ui != null && ui.webView != null)
            ui.webView.goBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_splash, container, false);

        ui = new UI(view);

        init();

        return view;
    }

    @Override
    public void startYExitAnimation(int delay, View view, Animator.AnimatorListener listener, boolean isUp) {
        // Slides the view by its own height over 150 ms: up (negative) when isUp, down otherwise.
        // The listener is attached directly.
        view.animate()
                .translationY((isUp ? -1 : 1) * view.getHeight())
                .setDuration(150)
                .setStartDelay(delay)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(listener)
                .start();
    }

    /**
     * Slides the view by its own width over 250 ms: negative when isLeftToRight, positive
     * otherwise. At the end the view is hidden and its translation snapped back to 0 with zero
     * duration, so it is out of sight but back in place. The caller's listener rides on that
     * reset, so it fires after it.
     */
    public void startXExitAnimation(int delay, final View view, final Animator.AnimatorListener listener, boolean isLeftToRight) {
        view.animate()
                .translationX((isLeftToRight ? -1 : 1) * view.getWidth())
                .setDuration(250)
                .setStartDelay(delay)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.INVISIBLE);
                        view.animate()
                                .translationX(0)
                                .setDuration(0)
                                .setListener(listener)
                                .start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .start();
    }

    private void setupWebView() {
        // Counts down 15 s in 1 s steps. The label shows whole seconds by integer division, so 14
        // 999 ms remaining shows "14". onFinish clears it.
        new CountDownTimer(15000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                ui.txtCount.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                ui.txtCount.setText("");
            }
        }.start();

        setWebViewUrl();
    }

    public void setLoading(boolean isLoading) {
        if (isLoading) {
            ui.txtSubmit.setVisibility(View.INVISIBLE);
            ui.progressSubmit.setVisibility(View.VISIBLE);
        } else {
            ui.txtSubmit.setVisibility(View.VISIBLE);
            ui.progressSubmit.setVisibility(View.INVISIBLE);
        }
    }

    private void setWebViewUrl() {

        ui.webView.getSettings().setJavaScriptEnabled(true);
        ui.webView.getSettings().setDomStorageEnabled(true);
        ui.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Captured before loadUrl so onPageFinished can measure how long the first load took.
        final long startLoadingTime = System.currentTimeMillis();

        ui.webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        ui.webView.setWebViewClient(new CustomWebViewClient() {

            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                Logger.Log("onReceivedError: " + failingUrl);

                // Each error replaces the retry listener, so the button always retries the most
                // recent failing URL.
                hasError = true;

                ui.layoutError.setVisibility(View.VISIBLE);
                ui.txtSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.Log("onReceivedError click");
                        // Shows the spinner for 500 ms, then clears the error flag and reloads.
                        // The error layout stays visible until a later non-first page finish hides
                        // it.
                        setLoading(true);
                        G.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setLoading(false);
                                hasError = false;
                                view.loadUrl(failingUrl);
                            }
                        }, 500);
                    }
                });
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                // Unconditional, so the WebView becomes visible on every finished page, including
                // one that reported an error.
                ui.webView.setVisibility(View.VISIBLE);

                if (isFirst) {
                    // Example: a first load finishing after 2 000 ms animates at once. One
                    // finishing after 400 ms is delayed by 1 000 ms, so the splash leaves at about
                    // 1 400 ms.
                    if (System.currentTimeMillis() - startLoadingTime >= 1500) {
                        startXExitAnimation(0, ui.layoutSplash, null, false);
                        isFirst = false;
                    } else {
                        G.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startXExitAnimation(0, ui.layoutSplash, null, false);
                                isFirst = false;
                            }
                        }, 1000);
                    }

                    // Runs once on the first finish. The SHOW_WARNING preference keeps the version
                    // check from repeating after a warning has been shown.
                    G.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!AppPreferences.get(PreferencesKey.SHOW_WARNING, false))
                                checkWebViewVersion();
                        }
                    }, 1500);
                } else {
                    // Only non-first finishes with no pending error hide the error layout.
                    if (!hasError) {
                        Logger.Log("onFinish: " + url);
                        ui.layoutError.setVisibility(View.GONE);
                    }
                }
            }
        });
        ui.webView.loadUrl("https://app.example/?web_view=true");
    }

    private void init() {
        instance = this;
        setupWebView();
    }

    @Override
    public void setOnClicks() {

    }

    /**
     * Takes the text between the last "Chrome/" and the last " Mobile Safari" in the user agent.
     * For example, "Chrome/99.0.4844.88 Mobile Safari" gives "99.0.4844.88", which is older than
     * the minimum because 99 < 102. The dot-free version is only logged. User agents lacking
     * either marker skip the check.
     */
    private void checkWebViewVersion() {
        Logger.Log("UI: " + ui.webView.getSettings().getUserAgentString());
        String userAgent = ui.webView.getSettings().getUserAgentString();
        if (userAgent.contains("Chrome/") && userAgent.contains(" Mobile Safari")) {
            String chromeVersion = userAgent.substring(userAgent.lastIndexOf("Chrome/"), userAgent.lastIndexOf(" Mobile Safari")).replace("Chrome/", "");
            String version = chromeVersion.replaceAll("\\.", "");
            Logger.Log("UI version: " + version);
            if (isOlderVersion(chromeVersion, "102.0.5005.125")) {
                showWarningDialog();

                // Stored after the dialog is shown, so the warning appears at most once regardless
                // of the user's choice.
                AppPreferences.set(PreferencesKey.SHOW_WARNING, true);
            }
        }
    }

    // Compares dotted version numbers part by part; unparsable versions count as not older.
    private static boolean isOlderVersion(String version, String minimum) {
        String[] parts = version.split("\\.");
        String[] minParts = minimum.split("\\.");
        try {
            // Example: "102.0.5005.90" matches 102, 0 and 5005, then 90 < 125 gives true. "102"
            // pads missing parts with 0, so 0 < 5005 gives true. Equal versions fall through to
            // false.
            for (int i = 0; i < minParts.length; i++) {
                int part = i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
                int minPart = Integer.parseInt(minParts[i]);
                if (part != minPart)
                    return part < minPart;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }

    private void showWarningDialog() {
        final DialogMessage dialogMessage = new DialogMessage();
        Bundle args = new Bundle();
        // Keys match the ones DialogMessage reads; the values are the title and button texts.
        args.putSerializable("title", "برای اینکه تجربه بهتری از کار با نمونه داشته باشید، پیشنهاد می شود اپلیکیشن Android System WebView را از طریق لینک زیر بروزرسانی کنید.");
        args.putSerializable("submit", "بروزرسانی");
        args.putSerializable("cancel", "فعلا نه");
        dialogMessage.setArguments(args);
        dialogMessage.setOnResultListener(new DialogMessage.OnResultListener() {
            @Override
            public void onResult(boolean result) {
                // A positive answer opens the store page for the system WebView; both answers
                // dismiss, since DialogMessage does not dismiss itself.
                if (result)
                    IntentManager.newInstance(activity).urlIntent("https://play.google.com/store/apps/details?id=com.google.android.webview");
                dialogMessage.dismiss();
            }
        });
        // Casts the host activity to ActivityMain, so this fragment must be hosted by that
        // activity.
        dialogMessage.show(((ActivityMain) activity).getSupportFragmentManager(), "dialogMessage");
    }

    public class UI extends UIHelper {

        public WebView webView;
        public FrameLayout layoutError;
        public FrameLayout layoutSplash;
        public SpinKitView progressSubmit;

        public CustomTextView txtSubmit;
        public CustomTextView txtCount;

        public UI(View rootView) {
            super(rootView);
        }
    }

    private class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL containing "geo" anywhere goes to the navigation intent. Every other URL is
            // loaded in this same WebView, and returning true stops the default handling.
            if (url.contains("geo"))
                IntentManager.newInstance(activity).navigationIntent(url);
            else
                view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }
}

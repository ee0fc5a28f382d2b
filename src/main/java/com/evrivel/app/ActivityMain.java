/*
 * Puts the splash fragment in as the activity's whole content and gives the back key to its
 * WebView history first.
 */
package com.evrivel.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evrivel.app.enums.FragmentName;
import com.evrivel.app.fragment.FragmentSplash;

public class ActivityMain extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after a recreation the fragment manager brings back the tagged
        // splash itself, and adding it here too would stack a second copy.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new FragmentSplash(), FragmentName.SPLASH)
                    .commit();
    }

    /**
     * Goes back in the WebView's history while it can, else leaves as usual.
     */
    @Override
    public void onBackPressed() {
        FragmentSplash fragmentSplash = FragmentSplash.getInstance();
        if (fragmentSplash != null && fragmentSplash.webViewCanGoBack())
            fragmentSplash.goBack();
        else
            super.onBackPressed();
    }
}

// Stand-in for SpinKit's SpinKitView, which no registry here serves: a plain indeterminate
// ProgressBar with the constructor that layout inflation calls.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

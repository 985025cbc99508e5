/* Stand-in for the private base library com.core: a page loading bar. */
package com.core.web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal bar that shows the progress while a page loads and hides at 100.
 */
public class WebProgressBar extends ProgressBar {

    public WebProgressBar(Context context) {
        this(context, null);
    }

    public WebProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void setCurrentProgress(int progress) {
        setProgress(progress);
        setVisibility(progress >= 100 ? GONE : VISIBLE);
    }
}

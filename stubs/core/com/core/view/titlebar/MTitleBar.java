/* Stand-in for the private base library com.core: the title bar view. */
package com.core.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.core.view.titlebar.adapter.TitleBarAdapter;

/**
 * Shows the view its adapter builds; load() builds it at once.
 */
public class MTitleBar extends FrameLayout {

    public MTitleBar(Context context) {
        super(context);
    }

    public MTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(TitleBarAdapter adapter) {
        View old = getChildCount() > 0 ? getChildAt(0) : null;
        View view = adapter.getView(old);
        if (view != old) {
            removeAllViews();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}

/* Stand-in for the private base library com.core: the SMS code button. */
package com.core.view.countdown;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * startCountdown() disables the button and shows the seconds left; after 60 seconds its own text
 * comes back and it can be pressed again.
 */
public class SMSButton extends Button {

    private static final int SECONDS = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence text;
    private int left;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (left > 0) {
                setText(left + "s");
                left--;
                handler.postDelayed(this, 1000);
            } else {
                setText(text);
                setEnabled(true);
            }
        }
    };

    public SMSButton(Context context) {
        super(context);
    }

    public SMSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountdown() {
        if (left > 0)
            return;
        text = getText();
        left = SECONDS;
        setEnabled(false);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}

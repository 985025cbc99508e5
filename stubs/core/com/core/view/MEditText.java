/* Stand-in for the private base library com.core: an EditText with content helpers. */
package com.core.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

public class MEditText extends EditText {

    public MEditText(Context context) {
        super(context);
    }

    public MEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The text, trimmed. */
    public String getContent() {
        return getText().toString().trim();
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(getContent());
    }

    public boolean equalsContent(MEditText other) {
        return getContent().equals(other.getContent());
    }
}

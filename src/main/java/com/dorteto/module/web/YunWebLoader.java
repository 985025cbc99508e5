/*
 * A WebLoader whose no-argument jump opens YunWebActivity2, with init as a shorthand for the
 * constructor.
 */
package com.dorteto.module.web;

import android.content.Context;

import com.core.web.loader.WebLoader;

public class YunWebLoader extends WebLoader {
    public YunWebLoader(Context context) {
        super(context);
    }
    public static YunWebLoader init(Context context) {
        return new YunWebLoader(context);
    }

    @Override
    public void jump() {
        jump(YunWebActivity2.class);
    }
}

/* Stand-in for the private base library com.core: what a title bar shows. */
package com.core.view.titlebar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class TitleBarAdapter {

    private final LayoutInflater inflater;

    public TitleBarAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public LayoutInflater getLayoutInflater() {
        return inflater;
    }

    /** The title bar's content; convertView is the content shown before, or null. */
    public abstract View getView(View convertView);
}

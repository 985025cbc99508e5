/* Stand-in for the private base library com.core: the base list adapter. */
package com.core.view.listview.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

public abstract class MAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    public MAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public LayoutInflater getLayoutInflater() {
        return inflater;
    }
}

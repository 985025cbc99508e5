/* Stand-in for the private base library com.core: the base of the request managers. */
package com.core.base.manager;

import android.app.Activity;
import android.content.Context;

import com.core.base.BaseUtils;

public class EManager {

    private final Context context;
    private BaseUtils utils;

    public EManager(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The context as an activity, or null when it is none. */
    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    public BaseUtils getUtils() {
        if (utils == null)
            utils = new BaseUtils(context);
        return utils;
    }
}

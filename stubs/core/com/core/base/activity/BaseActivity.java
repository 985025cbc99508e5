/* Stand-in for the private base library com.core: the base activity. */
package com.core.base.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.core.base.BaseUtils;

/**
 * A subclass sets its content view and then calls init(), which runs initView, initTitleBar and
 * initData in that order and logs what each throws.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private BaseUtils utils;

    public abstract void initView() throws Exception;

    public abstract void initTitleBar() throws Exception;

    public abstract void initData() throws Exception;

    public void init() {
        try {
            initView();
        } catch (Exception e) {
            Log.e(getActivityName(), "initView", e);
        }
        try {
            initTitleBar();
        } catch (Exception e) {
            Log.e(getActivityName(), "initTitleBar", e);
        }
        try {
            initData();
        } catch (Exception e) {
            Log.e(getActivityName(), "initData", e);
        }
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public String getActivityName() {
        return getClass().getSimpleName();
    }

    public BaseUtils getUtils() {
        if (utils == null)
            utils = new BaseUtils(this);
        return utils;
    }
}

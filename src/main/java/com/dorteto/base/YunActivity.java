/*
 * Base activity that gives subclasses shortcuts to the application object, the two database
 * singletons, a request manager and long toasts, and logs under the activity's name. On create it
 * hands itself to the application's shared NetReceiver through setNetConnectListener, so
 * connectivity changes reach onNetReceived.
 */
package com.dorteto.base;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.core.base.activity.BaseActivity;
import com.core.base.receiver.NetReceiver;
import com.core.utils.log.ILogController;
import com.dorteto.module.app.AppDB;
import com.dorteto.module.app.UserDB;
import com.dorteto.net.RequestManager;

/**
 * 项目的基类Activity
 * 提供公共方法、变量
 */
public abstract class YunActivity extends BaseActivity implements ILogController, NetReceiver.NetConnectListener {

    private static final String TAG = YunActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //网络监听
        this.getYunApplication().getNetReceiver().setNetConnectListener(this);
    }

    /**
     * The cast holds only when the manifest's application class is YunApplication or a subclass;
     * otherwise it throws ClassCastException.
     */
    protected YunApplication getYunApplication() {
        return (YunApplication) getApplication();
    }

    protected UserDB getUserDB() {
        return UserDB.getInstance(this.getContext());
    }

    protected AppDB getAppDB() {
        return AppDB.getInstance(this.getContext());
    }

    /**
     * Builds a new RequestManager on every call; no instance is kept here.
     */
    protected RequestManager getRequestManager() {
        return new RequestManager(getContext());
    }

    protected void toast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNetReceived(boolean netState) {
        Log.d(TAG, "onNetReceived: " + netState);
    }

    @Override
    public void printLog(String str) {
        Log.d(getActivityName(), str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

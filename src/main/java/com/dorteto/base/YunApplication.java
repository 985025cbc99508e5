/*
 * Application entry point: on create it publishes itself in a static field, starts the crash
 * helper, and registers one NetReceiver for connectivity-change broadcasts. Activities fetch that
 * receiver through getNetReceiver to attach themselves as listeners.
 */
package com.dorteto.base;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.core.base.app.BaseApplication;
import com.core.base.receiver.NetReceiver;
import com.core.utils.crash.CrashHelper;
import com.core.utils.log.ILogController;

/**
 * 应用
 */
public class YunApplication extends BaseApplication implements ILogController {

    private static final String TAG = YunApplication.class.getSimpleName();

    //初始化全局唯一静态实例对象
    public static YunApplication yunApplication;

    //网络状态
    private NetReceiver netReceiver = new NetReceiver();

    @Override
    public void onCreate() {
        super.onCreate();

        //初始化全局唯一静态实例对象
        yunApplication = this;

        //捕获异常
        CrashHelper.getInstance(this.getApplicationContext()).start();

        //注册网络状态广播
        regNetReceiver();
    }

    /*注册网络状态广播*/
    private void regNetReceiver() {
        //注册网络状态广播
        if (this.netReceiver != null) {
            printLog("注册网络状态广播");
            // CONNECTIVITY_ACTION is broadcast by the system whenever network connectivity
            // changes, so the receiver hears each switch between connected and disconnected.
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            this.registerReceiver(this.netReceiver, filter);
        }
    }

    public NetReceiver getNetReceiver() {
        return this.netReceiver;
    }


    @Override
    public void printLog(String str) {
        Log.d(TAG, str);
    }
}

/* Stand-in for the private base library com.core: the network state receiver. */
package com.core.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener, on each connectivity broadcast, whether the network is up.
 */
public class NetReceiver extends BroadcastReceiver {

    public interface NetConnectListener {
        void onNetReceived(boolean netState);
    }

    private NetConnectListener listener;

    public void setNetConnectListener(NetConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (listener != null)
            listener.onNetReceived(info != null && info.isConnected());
    }
}

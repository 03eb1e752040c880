/*
 * Turns each connectivity broadcast into one callback with the active network's type. Broadcasts
 * with other actions are ignored. The network is read through the context given at construction,
 * not the one passed to onReceive.
 */
package com.evlatro.api.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化接收器: on each connectivity broadcast it hands the type of the active network
 * (ConnectivityManager.TYPE_*, -1 when none is connected) to the callback.
 */
public class NetworkChangedReceiver extends BroadcastReceiver {

    public interface Callback {
        /**
         * onReceive doesn't catch the declared UnsatisfiedLinkError, so it reaches the broadcast
         * dispatcher.
         */
        void onNetworkCallback(int networkType) throws UnsatisfiedLinkError;
    }

    private final Context mContext;
    private final Callback mCallback;

    public NetworkChangedReceiver(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null callback makes the receiver do nothing.
        if (mCallback == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A connected Wi-Fi network gives TYPE_WIFI (1). A network that is present but not
        // connected gives -1.
        mCallback.onNetworkCallback(info != null && info.isConnected() ? info.getType() : -1);
    }
}

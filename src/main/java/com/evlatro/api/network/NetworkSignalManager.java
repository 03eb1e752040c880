/*
 * Reports network quality and type to the game side. GetNetworkSignal grades Wi-Fi directly by
 * RSSI. For mobile data it returns a stored level and asks a MyPhoneStateListener, on the UI
 * thread, to refresh that level asynchronously. getNetworkState maps a cached network type onto
 * the integer constants. That cache is filled on first use and refreshed whenever the receiver
 * installed by registerNetworkReceiver fires, and the mapped state is then forwarded to the
 * callback given to setAgentNetworkCallback. A single shared instance comes from getInstance.
 */
package com.evlatro.api.network;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.core.app.ActivityCompat;

import cn.belretra.utils.AppUtils;
import cn.belretra.utils.http.NetworkUtils;
import cn.belretra.utils.thread.ThreadHelper;

import com.evlatro.api.log.ILog;

/**
 * 网络信号
 */
public class NetworkSignalManager {
    /**
     * Codes returned by getNetworkState and passed to the agent callback; -1 also covers a missing
     * activity or any failure.
     */
    public static final int NETWORK_TYPE_UNKNOWN = -1; // 未知网络
    public static final int NETWORK_TYPE_NO = 0; // 无网络
    public static final int NETWORK_TYPE_WIFI = 1; // wifi网络
    public static final int NETWORK_TYPE_2G = 2; // 2G网络
    public static final int NETWORK_TYPE_3G = 3; // 3G网络
    public static final int NETWORK_TYPE_4G = 4; // 4G网络
    public static final int NETWORK_TYPE_5G = 5; // 5G网络

    /**
     * Receives the mapped network state each time a connectivity broadcast arrives; while null,
     * changes are only cached.
     */
    private NetworkChangedReceiver.Callback mAgentNetworkCallback;
    protected NetworkChangedReceiver mNetworkChangedReceiver; // 网络接收器
    /**
     * Cached type read by getNetworkState. It is set lazily there and refreshed only by
     * mNetworkCallback, so it can lag until a broadcast arrives.
     */
    private NetworkUtils.NetworkType mNetworkType;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static NetworkSignalManager getInstance() {
        if (mInstance == null) {
            synchronized (NetworkSignalManager.class) {
                if (mInstance == null) {
                    mInstance = new NetworkSignalManager();
                }
            }
        }
        return mInstance;
    }

    private static volatile NetworkSignalManager mInstance = null;
    /**
     * Looked up once by isNetworkConnected from the game activity seen at that time, then reused.
     */
    private static ConnectivityManager mConnectivityManager;
    private final static String TAG = "NetworkSignalManager";

    private NetworkSignalManager() {

    }

    private volatile MyPhoneStateListener myPhoneStateListener = null;//手机信号监听
    /**
     * Last mobile level delivered by the phone listener. It starts at 3, so a mobile query made
     * before any reading reports 3.
     */
    private int mobileSignal = 3;//移动端信号

    /**
     * 信号强度
     *
     * @return 3.强  2.中  1.弱
     */
    public int GetNetworkSignal() {
        // Without a game activity there is no context for the system services, so the weakest
        // level is reported.
        if (AppUtils.getGameActivity() == null) {
            return 1;
        }
        ConnectivityManager cm = (ConnectivityManager) AppUtils.getGameActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return 1;
        }
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null) {
            NetworkInfo.State state = wifi.getState();
            if (state == null) {
                return 1;
            } else if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                WifiManager wifiManager = (WifiManager) AppUtils.getGameActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        ILog.d(TAG, "GetNetworkSignal wifi rssi=" + wifiInfo.getRssi());
                        // Bands on RSSI in dBm: 0 to -60 gives 3, -61 to -75 gives 2, and anything
                        // weaker or positive falls through to 1. For example, -70 gives 2.
                        if (wifiInfo.getRssi() <= 0 && wifiInfo.getRssi() >= -60) {
                            ILog.d(TAG, "GetNetworkSignal wifi 3");
                            return 3;
                        } else if (wifiInfo.getRssi() < -60 && wifiInfo.getRssi() >= -75) {
                            ILog.d(TAG, "GetNetworkSignal wifi 2");
                            return 2;
                        }
                        ILog.d(TAG, "GetNetworkSignal wifi 1");
                    }
                }
                // Also reached when the Wi-Fi manager or its connection info is null.
                return 1;
            }
        }
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile == null) {
            return 1;
        }
        NetworkInfo.State state2 = mobile.getState();
        if (state2 == null) {
            return 1;
        }
        // With neither Wi-Fi nor mobile data up there is no usable link, which is reported as 1.
        if (state2 != NetworkInfo.State.CONNECTED && state2 != NetworkInfo.State.CONNECTING) {
            return 1;
        }

        // The listener is registered on the UI thread and answers later, so this call returns the
        // previously stored mobileSignal. The fresh reading only shows up on a later call.
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMobileSignalStrength(AppUtils.getGameActivity());
            }
        });
        ILog.d(TAG, "GetNetworkSignal mobile 4=" + mobileSignal);
        return mobileSignal;
    }

    /**
     * 获取移动端信号
     *
     * @param context
     */
    private void getMobileSignalStrength(Context context) {
        // Without READ_PHONE_STATE no listener is registered, and mobileSignal keeps its last
        // value.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        listenerPhoneState(context);
    }

    private void listenerPhoneState(Context context) {

        // A single listener object is reused, and init rebinds its context and callback on every
        // request.
        if (myPhoneStateListener == null) {
            myPhoneStateListener = new MyPhoneStateListener();
        }
        // The callback unregisters the listener after its first reading. Each request therefore
        // yields one update of mobileSignal rather than a continuous stream.
        myPhoneStateListener.init(context, mobileSignal -> {
            if (myPhoneStateListener != null) {
                myPhoneStateListener.unRegister();
            }
            this.mobileSignal = mobileSignal;
        });
        // Unregistering before registering stops repeated requests from subscribing the same
        // listener twice. Errors thrown here are ignored so that registration still happens.
        try {
            myPhoneStateListener.unRegister();
        } catch (Error ignored) {

        }
        myPhoneStateListener.register();
    }

    /**
     * 判断网络是否处于连接状态。
     *
     * @return connected：true；disconnect：false
     */
    public boolean isNetworkConnected() {
        if (AppUtils.getGameActivity() != null) {
            if (mConnectivityManager == null) {
                mConnectivityManager = (ConnectivityManager) AppUtils.getGameActivity().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
            }
            if (mConnectivityManager == null) {
                return false;
            }
            // With no active network the result is false; otherwise the active network's
            // availability decides.
            NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * 获取网络状态
     *
     * @return 网络状态
     */
    public int getNetworkState() {
        try {
            if (AppUtils.getGameActivity() == null) {
                return NETWORK_TYPE_UNKNOWN;
            }
            int networkState;
            // Filled once here; later changes come only through mNetworkCallback.
            if (mNetworkType == null) {
                mNetworkType = NetworkUtils.getNetworkType();
            }
            // A null type makes this switch throw, and the catch below turns that into
            // NETWORK_TYPE_UNKNOWN.
            switch (mNetworkType) {
                case NETWORK_NO:
                    networkState = NETWORK_TYPE_NO;
                    break;
                case NETWORK_WIFI:
                    networkState = NETWORK_TYPE_WIFI;
                    break;
                case NETWORK_2G:
                    networkState = NETWORK_TYPE_2G;
                    break;
                case NETWORK_3G:
                    networkState = NETWORK_TYPE_3G;
                    break;
                case NETWORK_4G:
                    networkState = NETWORK_TYPE_4G;
                    break;
                case NETWORK_5G:
                    networkState = NETWORK_TYPE_5G;
                    break;
                default:
                    networkState = NETWORK_TYPE_UNKNOWN;
                    break;
            }
            return networkState;
        } catch (Exception e) {
            return NETWORK_TYPE_UNKNOWN;
        }
    }

    /**
     * 设置网络状态码回调
     *
     * @param agentNetworkCallback 网络状态码回调
     */
    public void setAgentNetworkCallback(NetworkChangedReceiver.Callback agentNetworkCallback) {
        mAgentNetworkCallback = agentNetworkCallback;
    }

    /**
     * 注册网络接收器
     */
    public void registerNetworkReceiver() {
        try {
            // An existing receiver is unregistered and discarded before a new one is made, so
            // repeated calls replace the receiver rather than add another.
            if (mNetworkChangedReceiver != null) {
                try {
                    unregisterNetworkReceiver();
                } catch (Exception ignored) {
                }
                // 旧接收器已反注册，需重新创建
                mNetworkChangedReceiver = null;
            }
            if (mNetworkChangedReceiver == null) {
                // The receiver gets the application context but is registered on the game
                // activity. With no activity it is created but not registered.
                mNetworkChangedReceiver = new NetworkChangedReceiver(AppUtils.getApplication(),
                        mNetworkCallback);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                if (AppUtils.getGameActivity() != null) {
                    AppUtils.getGameActivity().registerReceiver(mNetworkChangedReceiver, intentFilter);
                }
            }
        } catch (Exception e) {
            ILog.e(TAG, "onCreate(): e = " + e.getLocalizedMessage());
        }
    }

    /**
     * 反注册网络接收器
     */
    public void unregisterNetworkReceiver() {
        // This leaves the field set; registerNetworkReceiver is what clears it. Unregistering a
        // receiver that is not registered throws, and that is logged here.
        if (AppUtils.getGameActivity() != null && mNetworkChangedReceiver != null) {
            try {
                AppUtils.getGameActivity().unregisterReceiver(mNetworkChangedReceiver);
            } catch (Exception e) {
                ILog.e("appplay.lib", "NetworkChangedReceiver has not been unregistered: " +
                        "e = " + e.getLocalizedMessage());
            }
        }
    }
    /**
     * The broadcast's code is ignored. The type is re-read first so that getNetworkState, called
     * next, maps the fresh value; if the re-read fails, the old cached type is forwarded.
     */
    private final NetworkChangedReceiver.Callback mNetworkCallback = new NetworkChangedReceiver.Callback() {
        @Override
        public void onNetworkCallback(int code) throws UnsatisfiedLinkError {
            try {
                mNetworkType = NetworkUtils.getNetworkType();
            } catch (Exception e) {
            }
            if (mAgentNetworkCallback != null) {
                mAgentNetworkCallback.onNetworkCallback(getNetworkState());
            }
        }
    };
}

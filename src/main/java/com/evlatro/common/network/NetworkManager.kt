/*
 * Tracks connectivity as a single process-wide instance and passes changes to subscribed objects
 * by reflection. initNetworkListener registers a ConnectivityManager callback, and each
 * onAvailable or onLost schedules parseAvailableNetworkType on the main thread 500 ms later. That
 * parse reads the active network, stores its NetworkType in mCurNetworkType and calls each
 * subscriber's @Network method with true or false. Subscribers stay in mSubscriberMap from
 * register until unRegister or onDestroy. The isHasNetwork, isWifiNetwork and isMobileNetwork
 * queries read the cached type and query the system again only while it is NETWORK_UNKNOWN.
 */
package com.evlatro.common.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT
import android.telephony.TelephonyManager.NETWORK_TYPE_CDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_EDGE
import android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B
import android.telephony.TelephonyManager.NETWORK_TYPE_GPRS
import android.telephony.TelephonyManager.NETWORK_TYPE_GSM
import android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP
import android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA
import android.telephony.TelephonyManager.NETWORK_TYPE_IDEN
import android.telephony.TelephonyManager.NETWORK_TYPE_IWLAN
import android.telephony.TelephonyManager.NETWORK_TYPE_LTE
import android.telephony.TelephonyManager.NETWORK_TYPE_NR
import android.telephony.TelephonyManager.NETWORK_TYPE_TD_SCDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_UMTS
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.evlatro.common.CommonManager
import com.evlatro.common.databinding.NetworkTipViewBinding
import com.evlatro.common.network.core.NetworkMethodBean
import com.evlatro.common.network.core.NetworkType
import com.evlatro.common.util.DLog
import com.evlatro.common.util.DeviceManager
import com.evlatro.common.util.ResourceHelper
import com.evlatro.common.util.ScreenHelper

/** 網絡管理器 */
class NetworkManager private constructor() {
    /**
     * Holder builds the one instance, and JVM class initialization ensures it is built once;
     * instance and getInstance return the same object.
     */
    private object Holder{
        val holder = NetworkManager()
    }
    companion object {
        @JvmField val instance: NetworkManager = Holder.holder
        fun getInstance(): NetworkManager = instance

        const val TAG = "CommonNetwork"
    }

    private var mConnectivityManager: ConnectivityManager? = null
    private var mCurNetwork: Network? = null
    /**
     * Keyed by the observer's own equals and hashCode, so equal observers count as one
     * subscription; entries hold strong references until removed.
     */
    private val mSubscriberMap = HashMap<Any, NetworkMethodBean>()
    /**
     * NETWORK_UNKNOWN means not yet resolved or not classifiable and makes the queries recheck;
     * NETWORK_NO is set only when there is no available active network.
     */
    private var mCurNetworkType: NetworkType = NetworkType.NETWORK_UNKNOWN

    /** 初始化網絡監聽 */
    fun initNetworkListener(){
        mConnectivityManager = CommonManager.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // Each call registers one more callback, so calling this twice doubles the delayed parses
        // and subscriber notifications.
        mConnectivityManager?.registerNetworkCallback(NetworkRequest.Builder().build(),object : ConnectivityManager.NetworkCallback(){
            //網絡可用的回調
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                DLog.i(TAG, "NetworkManager >>[✓] onAvailable # 网络已连接[$network]")
                mCurNetwork = network
                // The parse and the subscriber calls run on the main thread; after the delay, the
                // state read is whatever network is active at that moment, not necessarily this
                // one.
                ResourceHelper.runOnUIThreadDelayed({
                    parseAvailableNetworkType()
                }, 500)//延时后在主线程解析一次网络类型
            }

            //網絡丟失的回調
            override fun onLost(network: Network) {
                super.onLost(network)
                DLog.i(TAG, "NetworkManager >>[✖] onLost # 网络已断开[$network]")
                // Every loss rechecks the active network on the main thread, so the loss of a
                // secondary network does not clear the state.
                if (mCurNetwork == network) {
                    mCurNetwork = null
                }
                ResourceHelper.runOnUIThreadDelayed({
                    parseAvailableNetworkType()
                }, 500)//延时后在主线程解析一次网络类型
            }
        })
    }

    /** 解析當前可用的網絡 */
    private fun parseAvailableNetworkType(){
        try {
            if (mConnectivityManager == null) {
                mConnectivityManager = CommonManager.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            }
            val network = mConnectivityManager?.activeNetworkInfo
            // Both outcomes notify subscribers, so the same value can be delivered repeatedly. In
            // the true branch the type is stored first; in the false branch subscribers run while
            // the old type is still stored, so isHasNetwork called from their method sees the
            // previous value.
            if (network != null && network.isAvailable) {
                mCurNetworkType = parseNetworkType(network)
                postStatus(true)
            } else {
                postStatus(false)
                mCurNetworkType = NetworkType.NETWORK_NO
            }
            DLog.i(TAG, "NetworkManager >>[✓] onAvailable # mCurNetworkType = $mCurNetworkType")
        } catch (e: Exception) {
            DLog.e(TAG, "NetworkManager >>[✓] onAvailable # e = " + e.localizedMessage)
        }
    }

    /** 註冊訂閱網絡事件 */
    fun register(observer: Any) {
        // A repeated register is ignored, and an object is stored only if its class exposes a
        // valid @Network method.
        if (mSubscriberMap[observer] == null) {
            val networkMethodBean = findAnnotationMethod(observer)
            if (networkMethodBean != null) {
                mSubscriberMap[observer] = networkMethodBean
                DLog.d(TAG, "NetworkManager >> 注册成功（$observer）")
                // A new subscriber is told at once only when there is no network; otherwise it
                // waits for the next change. This call may query the system if the type is still
                // unknown.
                if (!isHasNetwork()) {
                    // 目前无网络
                    networkMethodBean.method.invoke(observer, false)
                }
            } else {
                DLog.w(TAG, "NetworkManager >> 注册失败：找不到该注解@Network的方法（$observer）")
            }
        } else {
            DLog.d(TAG, "NetworkManager >> 已经注册过了（$observer）")
        }
    }

    /** 註銷訂閱網絡事件 */
    fun unRegister(observer: Any) {
        if (!mSubscriberMap.isNullOrEmpty()) {
            mSubscriberMap.remove(observer)
            DLog.i(TAG, "${observer}注销成功!")
        }
    }

    fun onDestroy() {
        if (!mSubscriberMap.isNullOrEmpty()) {
            mSubscriberMap.clear()
        }
    }

    /** 返回當前是否有網絡 */
    fun isHasNetwork(): Boolean {
        // An unknown type counts as connected: if a recheck still yields NETWORK_UNKNOWN, as for a
        // non-wifi, non-mobile connection, this returns true and rechecks on every later call.
        if (mCurNetworkType == NetworkType.NETWORK_UNKNOWN) {
            recheckNetworkType()
        }
        return mCurNetworkType != NetworkType.NETWORK_NO
    }

    /** 返回當前是否爲Wifi */
    fun isWifiNetwork(): Boolean {
        if (mCurNetworkType == NetworkType.NETWORK_UNKNOWN) {
            recheckNetworkType()
        }
        return mCurNetworkType == NetworkType.NETWORK_WIFI
    }

    /** 返回當前是否爲Mobile蜂窩網絡 */
    fun isMobileNetwork(): Boolean {
        if (mCurNetworkType == NetworkType.NETWORK_UNKNOWN) {
            recheckNetworkType()
        }
        // A mobile subtype that parseNetworkType cannot classify stays NETWORK_UNKNOWN and returns
        // false here.
        return mCurNetworkType == NetworkType.NETWORK_2G
                || mCurNetworkType == NetworkType.NETWORK_3G
                || mCurNetworkType == NetworkType.NETWORK_4G
                || mCurNetworkType == NetworkType.NETWORK_5G
    }

    /** 重新檢查的網絡 */
    private fun recheckNetworkType() {
        try {
            // 1、如果初始化了就使用，因爲是 ApplicationContext 應該不會有影響;
            // 2、否則，需要主動调用一次。
            if (mConnectivityManager == null) {
                mConnectivityManager = CommonManager.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            }
            val network = mConnectivityManager?.activeNetworkInfo
            // Only the cached type is updated here, and no subscriber is notified; an exception is
            // logged and leaves the previous type.
            mCurNetworkType = if (network != null && network.isAvailable) {
                parseNetworkType(network)
            } else {
                NetworkType.NETWORK_NO
            }
            DLog.d(TAG, "NetworkManager >> recheckNetworkType # mCurNetworkType = $mCurNetworkType")
        } catch (e: Exception) {
            DLog.d(TAG, "NetworkManager >> recheckNetworkType # e = " + e.localizedMessage )
        }
    }

    /**
     * Maps the deprecated NetworkInfo type and subtype to a NetworkType. Wifi maps directly and
     * mobile maps by subtype, e.g. LTE or IWLAN gives NETWORK_4G and NR gives NETWORK_5G; any
     * other connection type gives NETWORK_UNKNOWN.
     */
    @Suppress("DEPRECATION")
    private fun parseNetworkType(networkInfo: NetworkInfo): NetworkType {
        return when (networkInfo.type) {//獲取當前網絡類型
            ConnectivityManager.TYPE_WIFI -> NetworkType.NETWORK_WIFI
            ConnectivityManager.TYPE_MOBILE -> {
                when (networkInfo.subtype) {
                    NETWORK_TYPE_GPRS,     // 联通2g
                    NETWORK_TYPE_CDMA,     // 电信2g
                    NETWORK_TYPE_EDGE,     // 移动2g
                    NETWORK_TYPE_1xRTT,    // 电信2g
                    NETWORK_TYPE_GSM,      // 16
                    NETWORK_TYPE_IDEN -> NetworkType.NETWORK_2G // 11

                    NETWORK_TYPE_UMTS,      // 电信3g
                    NETWORK_TYPE_HSDPA,     // 联通3g
                    NETWORK_TYPE_HSUPA,     // 联通3g
                    NETWORK_TYPE_HSPA,      // 电信3g
                    NETWORK_TYPE_EVDO_0,    // 电信3g
                    NETWORK_TYPE_EVDO_A,    // 电信3g
                    NETWORK_TYPE_EVDO_B,    // 电信3g
                    NETWORK_TYPE_EHRPD,     // 3g—4g
                    NETWORK_TYPE_HSPAP,     // 联通3g
                    NETWORK_TYPE_TD_SCDMA -> NetworkType.NETWORK_3G

                    NETWORK_TYPE_LTE, // 13
                    NETWORK_TYPE_IWLAN -> NetworkType.NETWORK_4G // 18

                    NETWORK_TYPE_NR -> NetworkType.NETWORK_5G // 20
                    else -> {
                        // A subtype with no matching constant falls back to its name, so "wcdma"
                        // in any case maps to 3G.
                        val subtypeName = networkInfo.subtypeName
                        if (subtypeName.equals("TD-SCDMA", ignoreCase = true)
                            || subtypeName.equals("WCDMA", ignoreCase = true)
                            || subtypeName.equals("CDMA2000", ignoreCase = true))
                        {
                            NetworkType.NETWORK_3G
                        } else {
                            NetworkType.NETWORK_UNKNOWN
                        }
                    }
                }
            }
            else -> NetworkType.NETWORK_UNKNOWN
        }
    }

    /** 是否爲 Ethernet 網絡 */
    private fun isEthernet(): Boolean {
        if (mConnectivityManager == null) {
            mConnectivityManager = CommonManager.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        }
        val manager = mConnectivityManager ?: return false
        val networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET) ?: return false
        // Ethernet counts while connecting as well as connected; no manager or no ethernet info
        // returns false.
        return (networkInfo.state == NetworkInfo.State.CONNECTED || networkInfo.state == NetworkInfo.State.CONNECTING)
    }

    /** obtain 无网络的View */
    fun obtainTipsView(layoutInflater: LayoutInflater): View {
        val viewBinding = NetworkTipViewBinding.inflate(layoutInflater)
        // The cast requires a FrameLayout parent in the layout; the top margin is 16 dp when
        // DeviceManager.IS_PAD is true and 44 dp otherwise.
        val params = viewBinding.networkTipViewName.layoutParams as FrameLayout.LayoutParams
        params.topMargin = if (DeviceManager.IS_PAD) ScreenHelper.dp2px(16) else ScreenHelper.dp2px(44)
        viewBinding.networkTipViewName.layoutParams = params
        return viewBinding.root
    }

    private fun postStatus(isAvailable: Boolean) {
        try {
            DLog.v(TAG, "NetworkManager >> postStatus # isAvailable = $isAvailable")
            // The try surrounds the whole loop, so an exception from one subscriber's method stops
            // delivery to the subscribers after it.
            mSubscriberMap.keys.forEach {
                val networkMethodBean = mSubscriberMap[it]
                networkMethodBean?.method?.invoke(it, isAvailable)
            }
        } catch (e: Exception) {
            DLog.e(TAG, "NetworkManager >> postStatus # e = " + e.localizedMessage)
        }
    }

    private fun findAnnotationMethod(observer: Any): NetworkMethodBean? {
        // methods lists public methods, including inherited ones. The first annotated method with
        // one parameter named boolean or java.lang.Boolean wins, and annotated methods with other
        // signatures are logged and skipped.
        observer.javaClass.methods.forEach {
            if (it.getAnnotation(com.evlatro.common.network.core.Network::class.java) != null) {
                // 检验参数
                val parameterTypes = it.parameterTypes
                if (parameterTypes.size == 1 && (parameterTypes[0].name == Boolean::class.javaPrimitiveType!!.name || parameterTypes[0].name == Boolean::class.javaObjectType.name)) {
                    return NetworkMethodBean(parameterTypes[0], it)
                } else {
                    DLog.w(TAG, "NetworkManager >> findAnnotationMethod # 参数检验不通过（${it.name}）")
                }
            }
        }
        return null
    }
}

/*
 * Wires the app's game API, business (ads and payments) and data-collection SDKs together at
 * startup. init first sets up the shared application context in every process, then, only in the
 * main process, configures logging and common hooks, routes the game API's ad and pay requests to
 * BusinessManager, and reports confirmed payments to the account server. updateSDKAccount copies
 * the current user and token values into both SDKs at call time and schedules a Google Pay
 * purchase check. destroySDK releases the network and business managers. One shared instance is
 * kept in Holder.
 */
package com.syvatra.ministar.sdk

import android.app.Activity
import android.app.Application
import com.evlatro.api.MiniApiManager
import com.evlatro.api.client.OnClientMethodInterface
import com.evlatro.api.log.ILogImpl
import com.evlatro.api.utils.IdDevice
import com.evlatro.common.CommonManager
import com.evlatro.common.ICommonInterface
import com.evlatro.common.network.NetworkManager
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ResourceHelper
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.business.BusinessImpl
import com.syvatra.ministar.business.BusinessManager
import com.syvatra.ministar.business.bean.PayReportBean
import com.syvatra.ministar.business.bean.ResultBean
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.home.HomeManager
import com.syvatra.ministar.lite.UpdatePkgs
import com.syvatra.ministar.sdk.data.DataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URLEncoder

class SDKManager private constructor() {

    private object Holder {
        val holder = SDKManager()
    }

    companion object {
        const val TAG = "SDKManager"
        val instance = Holder.holder
        /**
         * The companion property instance already compiles to a JVM getter named getInstance, so
         * this function is renamed to obtainInstance to avoid a clashing signature; Kotlin callers
         * still write getInstance().
         */
        @JvmName("obtainInstance") fun getInstance() = instance
    }

    /**
     * The context setup before the process check runs in every process; everything after the early
     * return runs only in the main process.
     */
    fun init(application: Application) {
        //初始化应用上下文
        CommonManager.getInstance().initApplication(application, AppHelper.PACKAGE_NAME)
            .enableWebViewDataDirectoryForProcess()
        //其他进程无需进行其他初始化操作
        if (!ResourceHelper.isMainProcess()) return

        //初始化通用SDK
        CommonManager.getInstance()
            .initLogcat(false, false)    //日志工具类
            .addLogPrettyTag("HttpHelper")
            .addLogWriteIgnoreTag("HttpHelper")
            .initCommonSDK(object : ICommonInterface {
                // Reports false while a game page is showing.
                override fun checkFragmentLoadStatus(): Boolean {
                    return !HomeManager.isGamePage
                }

                override fun enableTestToast(): Boolean {  //非正式环境才能提示
                    return !AppHelper.ENV_PRODUCTION
                }

                override fun enableDefaultUncaughtException(): Boolean {  //非Debug模式使用默认异常处理
                    return !AppHelper.DEBUG_MODE
                }
            })
            .enableHookReportSizeConfigurations()

        // The second number here also appears as the apiid field in the payment notification body
        // below, so the two have to stay equal.
        MiniApiManager.getInstance()
            .init(11, 110020100)
            .enableDebug(false)
            .initLog(parseCommonLog())
            .addClientMethodInterface(object : OnClientMethodInterface {
                // platformId and advertisingId are ignored; after enabling the ad SDK this always
                // reports success.
                override fun initSdkAd(platformId: Int, advertisingId: String): Boolean {
                    BusinessManager.instance.enableAdSDK()
                    return true
                }

                override fun adLoadStatus(platformId: Int, adId: Int): Boolean {
                    // Ignores both ids and answers with the single readiness flag that
                    // BusinessManager keeps.
                    return BusinessManager.instance.isAdReady()
                }

                override fun reqSdkAd(
                    activity: Activity,
                    adType: String,
                    platformId: Int,
                    adId: Int,
                    rewardValue: Int,
                ): Int {
                    // adType, platformId, adId and rewardValue are not passed on; the game
                    // receives whatever status code the video call returns.
                    return BusinessManager.instance.showVideoAdvertisement(activity)
                }

                override fun pay(activity: Activity, productId: String, orderId: Int) {
                    BusinessManager.instance.toPay(activity, productId, orderId)
                }

            })

        BusinessManager.instance
            .init(application, object : BusinessImpl {
                override fun newLogImp(): com.syvatra.ministar.business.log.ILogImpl {
                    return parseBusinessLog()
                }

                // The reward type reaches the game API only after the default handler has run.
                override fun onAdResult(rewardType: Int) {
                    super.onAdResult(rewardType)
                    MiniApiManager.getInstance().onWatchAD(rewardType)
                }

                // Notifies the account server first; only when that call succeeds is a purchase
                // event reported and code 0 returned with the order id, for example orderId 42
                // gives ResultBean(0, data = 42). On failure the server's code and message are
                // passed through and no event is sent.
                override suspend fun onPaySuccess(payResultBean: PayReportBean): ResultBean<Int> {
                    //注意：支付结果
                    val bodyParams = "Uin=${payResultBean.uin}" +
                            "&orderid=${payResultBean.orderId}" +
                            "&transaction_id=269" +   //对方API固定值
                            "&product_id=${URLEncoder.encode(payResultBean.paymentData, "UTF-8")}" +
                            "&trade_id=${payResultBean.paymentOrderId}" +
                            "&apiid=110020100" +
                            "&client_version=${payResultBean.clientVersion}"
                    // The body is form-encoded by hand; only the purchase JSON is escaped, so another
                    // field containing & or = would split into extra parameters.
                    val result = AccountManager.instance.toNotifyPayment(bodyParams)
                    return if (result.isSuccess()) {
                        // withContext suspends until the report call returns, so the success
                        // result is produced only after reporting has run on the IO dispatcher.
                        withContext(Dispatchers.IO) {
                            //上报付费成功数据
                            val eventID = 10011
                            DataManager.instance.reportSuccessEvent(
                                eventID,
                                "buy",
                                payResultBean.paymentOrderId,
                                "${payResultBean.orderId}"
                            )
                        }
                        ResultBean(0, data = payResultBean.orderId)
                    } else ResultBean(result.code, result.msg)
                }
            }) //开启广告
            .enableAdSDK()
            .enableGooglePay()

        //数据采集SDK
        DataManager.instance.init()

        //启动小包更新系统
        ResourceHelper.addIdleHandler {
            // Idle handlers run when the main looper has no pending messages; returning false at
            // the end removes this one, so the package system is set up once.
            UpdatePkgs.getInstance().init(MiniApiManager.getInstance().gameDataDir)
            // The network type is checked only at that moment; on a mobile connection the download
            // is not started here.
            if (NetworkManager.instance.isWifiNetwork()) UpdatePkgs.getInstance().startDownload()
            false
        }
    }

    /**
     * Pushes the current uin, token, sign and auth values to the game API, and the uin plus
     * advertising id to the business SDK.
     */
    fun updateSDKAccount() {
        //更新游戏SDK账户信息
        MiniApiManager.getInstance().onLoginParams(
            UserManager.instance.uin,
            AccountManager.instance.getMToken(),
            AccountManager.instance.getSign(),
            AccountManager.instance.getMNAuth()
        )
        //更新运营SDK账户信息
        BusinessManager.instance.onLoginParams(
            UserManager.instance.uin,
            IdDevice.getAdvertisingId(AppHelper.application)
        )
        //5秒后检查Google支付订单
        ResourceHelper.runOnUIThreadDelayed({
            // Runs on the UI thread 5000 ms later; each call to updateSDKAccount schedules another
            // check.
            BusinessManager.instance.checkGooglePayPurchase()
        }, 5000)
    }

    fun destroySDK() {
        NetworkManager.instance.onDestroy()
        BusinessManager.instance.onDestroy()
    }

    /**
     * Adapts the game API's log interface by forwarding each level unchanged to DLog.
     */
    private fun parseCommonLog(): ILogImpl {
        return object : ILogImpl {
            override fun v(tag: String, msg: String) {
                DLog.v(tag, msg)
            }

            override fun d(tag: String, msg: String) {
                DLog.d(tag, msg)
            }

            override fun i(tag: String, msg: String) {
                DLog.i(tag, msg)
            }

            override fun w(tag: String, msg: String) {
                DLog.w(tag, msg)
            }

            override fun e(tag: String, msg: String) {
                DLog.e(tag, msg)
            }
        }
    }

    /**
     * Same forwarding as parseCommonLog, but for the business SDK's own log interface type, which
     * needs a separate adapter.
     */
    private fun parseBusinessLog(): com.syvatra.ministar.business.log.ILogImpl {
        return object : com.syvatra.ministar.business.log.ILogImpl{
            override fun v(tag: String, msg: String) {
                DLog.v(tag, msg)
            }

            override fun d(tag: String, msg: String) {
                DLog.d(tag, msg)
            }

            override fun i(tag: String, msg: String) {
                DLog.i(tag, msg)
            }

            override fun w(tag: String, msg: String) {
                DLog.w(tag, msg)
            }

            override fun e(tag: String, msg: String) {
                DLog.e(tag, msg)
            }
        }
    }
}

/*
 * Wraps ReportTrackingManager as one shared instance that turns UI events into flat parameter
 * maps. init sets the upload endpoint and registers the app-start event; updatePage keeps a
 * two-step page history. Each reportXxxEvent builds a DataReportBean with its own event code and
 * passes it to report, which stamps the referrer and a new request id before reportBean flattens
 * it. reportForWeb enters at reportBean directly, so web-supplied beans keep their own referrer
 * and request id. The only mutable state is the pair of page IDs, written only by updatePage.
 */
package com.syvatra.ministar.sdk.data

import com.evlatro.api.report.ReportTrackingManager
import com.evlatro.api.report.util.ReportUtil
import com.evlatro.api.utils.IdDevice
import com.evlatro.common.util.DLog
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.sdk.data.bean.DataReportBean
import org.json.JSONObject

/**
 * The private constructor leaves Holder.holder as the only instance.
 */
class DataManager private constructor() {

    /**
     * 上一页面ID
     */
    private var mLastPageID = -1

    /**
     * 当前页面ID
     */
    private var mCurPageID = -1

    /**
     * On the JVM the instance property already compiles to a getInstance() getter, so the function
     * is renamed to obtainInstance to avoid a clashing signature for Java callers.
     */
    companion object {
        const val TAG = "DataManager"
        val instance: DataManager = Holder.holder
        @JvmName("obtainInstance") fun getInstance() = instance
    }

    /**
     * The nested object is initialized on first access, so the singleton is created lazily, and
     * JVM class initialization runs it once.
     */
    private object Holder {
        val holder = DataManager()
    }

    fun init() {
        DLog.d("SDKManager", "DataManager >> init")
        // The endpoint is AppHelper.URL_REPORT with "/logpost/v1" appended.
        ReportTrackingManager.getInstance().init(AppHelper.URL_REPORT + "/logpost/v1")

        // When the listener fires, an "active" event for the login page with button name
        // "AppInitial" is sent through report with isNow set to true.
        IdDevice.setAdIdLoadListener {
            report(
                DataReportBean(
                    DataConstants.EVENT_ACTIVE,
                    DataConstants.PAGE_LOGIN,
                    "AppInitial"
                ), true
            )
        }
    }

    /**
     * Both IDs start at -1; after updatePage(10002) then updatePage(10003), last is 10002 and
     * current is 10003.
     */
    fun updatePage(pageId: Int) {
        // The current page must be copied before it is overwritten, or the referrer would equal
        // the new page.
        mLastPageID = mCurPageID
        mCurPageID = pageId
    }

    /**
     * 页面曝光事件
     */
    fun reportViewEvent(
        pageId: Int,
        buttonName: String? = null,
        contentId: String? = null,
        standby1: String? = null,
        standby2: String? = null,
        standby3: JSONObject? = null,
        isNow: Boolean = false
    ) {
        // buttonName and contentId are passed by position as the third and fourth constructor
        // parameters; the standby values are named because the parameters after content_id are
        // referrer, search_keyword and others.
        report(
            DataReportBean(
                DataConstants.EVENT_VIEW,
                pageId,
                buttonName,
                contentId,
                standby1 = standby1,
                standby2 = standby2,
                standby3 = standby3
            ), isNow
        )
    }

    /**
     * 点击事件
     */
    fun reportClickEvent(
        pageId: Int,
        buttonName: String? = null,
        contentId: String? = null,
        standby1: String? = null,
        standby2: String? = null,
        standby3: JSONObject? = null,
        isNow: Boolean = false
    ) {
        report(
            DataReportBean(
                DataConstants.EVENT_CLICK,
                pageId,
                buttonName,
                contentId,
                standby1 = standby1,
                standby2 = standby2,
                standby3 = standby3
            ), isNow
        )
    }

    /**
     * 确认事件
     */
    fun reportConfirmEvent(
        pageId: Int,
        buttonName: String? = null,
        standby1: String? = null,
        standby2: String? = null,
        standby3: JSONObject? = null,
        isNow: Boolean = false
    ) {
        // This event and the ones below take no contentId, so content_id stays null and is left
        // out of the map.
        report(
            DataReportBean(
                DataConstants.EVENT_CONFIRM,
                pageId,
                buttonName,
                standby1 = standby1,
                standby2 = standby2,
                standby3 = standby3
            ), isNow
        )
    }

    /**
     * 成功事件
     */
    fun reportSuccessEvent(
        pageId: Int,
        buttonName: String? = null,
        standby1: String? = null,
        standby2: String? = null,
        standby3: JSONObject? = null,
        isNow: Boolean = false
    ) {
        report(
            DataReportBean(
                DataConstants.EVENT_SUCCESS,
                pageId,
                buttonName,
                standby1 = standby1,
                standby2 = standby2,
                standby3 = standby3
            ), isNow
        )
    }

    /**
     * 失败事件
     */
    fun reportFailedEvent(
        pageId: Int,
        buttonName: String? = null,
        standby1: String? = null,
        standby2: String? = null,
        standby3: JSONObject? = null,
        isNow: Boolean = false
    ) {
        report(
            DataReportBean(
                DataConstants.EVENT_FAILED,
                pageId,
                buttonName,
                standby1 = standby1,
                standby2 = standby2,
                standby3 = standby3
            ), isNow
        )
    }

    /**
     * 请求事件
     */
    fun reportRequestEvent(
        pageId: Int,
        buttonName: String? = null,
        standby1: String? = null,
        standby2: String? = null,
        standby3: JSONObject? = null,
        isNow: Boolean = false
    ) {
        report(
            DataReportBean(
                DataConstants.EVENT_REQUEST,
                pageId,
                buttonName,
                standby1 = standby1,
                standby2 = standby2,
                standby3 = standby3
            ), isNow
        )
    }

    /**
     * 上报WebView传入的数据
     */
    fun reportForWeb(dataReportBean: DataReportBean, isNow: Boolean) {
        // Skipping report means referrer and request_id are neither set nor overwritten here.
        reportBean(dataReportBean, isNow)
    }

    private fun report(dataReportBean: DataReportBean, isNow: Boolean = false) {
        // Before any updatePage call this stamps -1, and the value is the page before the most
        // recent updatePage, not the current one.
        dataReportBean.referrer = mLastPageID
        // Any request_id already on the bean is replaced with a new 32-character id.
        dataReportBean.request_id = ReportUtil.getUUID32()
        reportBean(dataReportBean, isNow)
    }

    private fun reportBean(dataReportBean: DataReportBean, isNow: Boolean) {
        // event_code is always present; each other key appears only when its field is non-null.
        val params = HashMap<String, Any>()
        params["event_code"] = dataReportBean.event_code
        dataReportBean.page_id?.let {
            params["page_id"] = it
        }
        dataReportBean.button_name?.let {
            params["button_name"] = it
        }
        dataReportBean.content_id?.let {
            params["content_id"] = it
        }
        dataReportBean.referrer?.let {
            params["referrer"] = it
        }
        dataReportBean.search_keyword?.let {
            params["search_keyword"] = it
        }
        dataReportBean.object_uin?.let {
            params["object_uin"] = it
        }
        dataReportBean.request_id?.let {
            params["request_id"] = it
        }
        dataReportBean.receive_time?.let {
            params["receive_time"] = it
        }
        dataReportBean.standby1?.let {
            params["standby1"] = it
        }
        dataReportBean.standby2?.let {
            params["standby2"] = it
        }
        dataReportBean.standby3?.let {
            // The JSONObject is sent as its string form, not as a nested object.
            params["standby3"] = it.toString()
        }
        // isNow selects nowReportData; otherwise the map goes to addReportData.
        if (isNow) {
            ReportTrackingManager.getInstance().nowReportData(params)
        } else {
            ReportTrackingManager.getInstance().addReportData(params)
        }
    }

}

package com.evlatro.api.report;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.belretra.utils.AppUtils;

import com.evlatro.api.MiniApiManager;
import com.evlatro.api.log.ILog;
import com.evlatro.api.network.NetworkSignalManager;
import com.evlatro.api.report.table.ReportDataHelper;
import com.evlatro.api.report.util.ReportUtil;
import com.evlatro.api.utils.IdDevice;
import com.evlatro.api.utils.IpAddressUtils;
import com.evlatro.api.utils.LanguageManager;
import com.talsalin.report.MiniReportApi;
import com.talsalin.report.behavior.BehaviorType;
import com.talsalin.report.data.ReportDataType;
import com.talsalin.report.http.ReportCallback;
import com.talsalin.report.node.NodeInfo;
import com.talsalin.report.node.interceptor.ReportRequestDataInterceptor;
import com.talsalin.report.params.NodeCommonParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvirex.lib.utils.SimplePreference;

/**
 * 行为上报: keeps the session, uploads events as social_client_log records to the url given to
 * init, and learns from each answer of that server its time, the device's ip and its country.
 * The answer is a JSON object: {"time": server seconds, "ip": "...", "country": "..."}.
 */
public class ReportTrackingManager {
    private static final String TAG = "ReportTrackingManager";
    /**
     * Node and table name are the same, as ReportManager finds a node's retry queue by its table.
     */
    private static final String NODE_NAME = "social_client_log";
    private static final String SP_LAST_SESSION_ID = "report_last_session_id";

    /**
     * States of the server time: not asked yet, obtained, or the last upload failed.
     */
    private static final int SERVICE_TIME_STATE_NONE = 0;
    private static final int SERVICE_TIME_STATE_OK = 1;
    private static final int SERVICE_TIME_STATE_FAIL = -1;

    /**
     * The instance is built on first getInstance, once, through class initialisation.
     */
    private static class Holder {
        private static final ReportTrackingManager INSTANCE = new ReportTrackingManager();
    }

    public static ReportTrackingManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * One session per instance, so one per process.
     */
    private final String mSessionId = ReportUtil.getUUID32();
    /**
     * In seconds, from the device clock.
     */
    private final long mSessionStartTime = System.currentTimeMillis() / 1000;
    /**
     * Volatile, as the report callbacks write these fields and other threads read them.
     */
    private volatile int mServiceTimeObtainState = SERVICE_TIME_STATE_NONE;
    /**
     * Server time in ms less the elapsed realtime at which the server told it.
     */
    private volatile long mServiceTimeOffset;
    /**
     * In server seconds; set once, from the first answer with a time.
     */
    private volatile long mServiceFirstTime;
    private volatile String mDeviceIp = "";
    private volatile String mServiceCountry = "";

    /**
     * Read and written only inside the synchronized init.
     */
    private boolean mInitialized;

    private ReportTrackingManager() {
    }

    /**
     * Once a process, as the session is: a later call (the application created again in the same
     * process) keeps the node and its worker as they are.
     */
    public synchronized void init(String url) {
        if (mInitialized) {
            return;
        }
        mInitialized = true;
        Context context = AppUtils.getApplication();
        // The previous id must be read before it is overwritten, or this session would be reported
        // as its own last one; it is empty on the first run.
        String lastSessionId = SimplePreference.getString(SP_LAST_SESSION_ID, "", context);
        SimplePreference.putString(SP_LAST_SESSION_ID, mSessionId, context);
        String appVersion = ReportUtil.getVersionName(context);

        NodeInfo nodeInfo = new NodeInfo(NODE_NAME, url);
        nodeInfo.setReportDataType(ReportDataType.CUSTOMIZE);
        // The plain params are fixed here; the dynamic ones are read through their lambdas, so
        // their values can change after init.
        nodeInfo.setNodeCommonParams(NodeCommonParams.build()
                .addParams("app_version", TextUtils.isEmpty(appVersion) ? "" : appVersion)
                .addParams("utc_offset", ReportUtil.timeZone())
                .addParams("session_id", mSessionId)
                .addParams("last_session_id", lastSessionId)
                .addParams("session_start_time", mSessionStartTime)
                .addDynamicParams("ip_adress", IpAddressUtils::getIpAddress)
                .addDynamicParams("device_id", () -> IdDevice.getAdvertisingId(AppUtils.getApplication()))
                .addDynamicParams("apn", () -> NetworkSignalManager.getInstance().getNetworkState())
                .addDynamicParams("apply_id", () -> MiniApiManager.getInstance().getApplyId())
                .addDynamicParams("lang", () -> LanguageManager.getInstance().getCurrentLanguage())
                .addDynamicParams("country", () -> LanguageManager.getInstance().getCountryBySIM(AppUtils.getApplication()))
                .addDynamicParams("uin", () -> MiniApiManager.getInstance().getCurUin())
                .addDynamicParams("upload_time", this::getServiceTime));
        // Before and after pass the data through unchanged; customizeMachining builds the record
        // from the params.
        nodeInfo.setRequestDataInterceptor(new ReportRequestDataInterceptor() {
            @Override
            public String beforeMachining(String data) {
                return data;
            }

            @Override
            public String afterMachining(String data) {
                return data;
            }

            @Override
            public String customizeMachining(Map<String, Object> params) {
                return ReportDataHelper.changeTableData(params);
            }
        });
        // A record sent again carries the time of the new attempt.
        nodeInfo.setReportRetryInterceptor(data -> ReportDataHelper.changeParamsValue(data, "upload_time", getServiceTime()));
        // Only 2xx counts as success: 204 passes, 304 and 500 don't.
        nodeInfo.setResponseInterceptor((response, code) -> code >= 200 && code < 300);
        nodeInfo.setReportCallback(new ReportCallback() {
            @Override
            public void onResponse(String response, String message, int code) {
                onServiceInfo(response);
            }

            @Override
            public void onFailure(String errorMsg) {
                // Once the time is known, a failure leaves it as OK and the offset stays in use.
                if (mServiceTimeObtainState != SERVICE_TIME_STATE_OK) {
                    mServiceTimeObtainState = SERVICE_TIME_STATE_FAIL;
                }
            }
        });
        MiniReportApi.initNode(NODE_NAME, nodeInfo);
    }

    /**
     * Queued, and sent with the next batch.
     */
    public void addReportData(HashMap<String, Object> params) {
        MiniReportApi.startReport(NODE_NAME, params);
    }

    /**
     * Sent at once.
     */
    public void nowReportData(HashMap<String, Object> params) {
        MiniReportApi.startReport(NODE_NAME, params, BehaviorType.BatchType.REPORT_BEHAVIOR_PROMPTLY);
    }

    private void onServiceInfo(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // optLong gives 0 when the key is missing or not a number, so no time leaves the
            // offset as it is.
            long time = json.optLong("time");
            if (time > 0) {
                // elapsedRealtime ignores changes to the device clock. E.g. time 1000 s at elapsed
                // 5000 ms: offset 995000; 10 s later getServiceTime gives (15000 + 995000) / 1000
                // = 1010.
                mServiceTimeOffset = time * 1000 - SystemClock.elapsedRealtime();
                // Later answers only move the offset; the first time stays.
                if (mServiceFirstTime == 0) {
                    mServiceFirstTime = time;
                }
                mServiceTimeObtainState = SERVICE_TIME_STATE_OK;
            }
            // A missing key keeps the value learned before.
            mDeviceIp = json.optString("ip", mDeviceIp);
            mServiceCountry = json.optString("country", mServiceCountry);
        } catch (JSONException e) {
            // A non-JSON answer leaves time, ip and country unchanged.
            ILog.w(TAG, "onServiceInfo >> not a JSON answer: " + e.getMessage());
        }
    }

    public String getSessionId() {
        return mSessionId;
    }

    /**
     * Server time in seconds; the device's own time until the server has told its time.
     */
    public long getServiceTime() {
        if (mServiceTimeObtainState != SERVICE_TIME_STATE_OK) {
            // The device clock is used while the state is NONE or FAIL.
            return System.currentTimeMillis() / 1000;
        }
        // Integer division drops the milliseconds.
        return (SystemClock.elapsedRealtime() + mServiceTimeOffset) / 1000;
    }

    /**
     * The first server time of this session in seconds; 0 before any.
     */
    public long getServiceFirstTime() {
        return mServiceFirstTime;
    }

    public int getServiceTimeObtainState() {
        return mServiceTimeObtainState;
    }

    public String getDeviceIp() {
        return mDeviceIp;
    }

    public String getServiceCountry() {
        return mServiceCountry;
    }
}

/*
 * Runs a per-node reporting pipeline. initNode registers a node, loads its persisted entries and
 * gives it a queue and a cache list. startReport then builds one record, persists it, queues it
 * and starts a worker for the node if none is running. The worker batches records by the node's
 * flags, sends them over HTTP under a semaphore, deletes persisted copies on success and requeues
 * them after a delay on failure. All shared state lives in maps keyed by node name, so initNode
 * must run before startReport for that node; otherwise startReport only logs and returns.
 */
package com.talsalin.report;

import cn.belretra.utils.AppUtils;
import cn.belretra.utils.http.LDNetUtil;
import cn.belretra.utils.thread.ThreadHelper;

import com.talsalin.report.behavior.BehaviorType;
import com.talsalin.report.data.ReportDataManager;
import com.talsalin.report.data.ReportDataType;
import com.talsalin.report.data.mmkv.MMKVReportData;
import com.talsalin.report.http.ReportHttpManager;
import com.talsalin.report.info.ReportInfo;
import com.talsalin.report.node.NodeInfo;
import com.talsalin.report.node.interceptor.ResponseInterceptor;
import com.talsalin.report.params.NodeCommonParams;
import com.talsalin.report.utils.MiniReportLog;
import com.talsalin.report.utils.ReportDataProcessHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报模块
 */
class ReportManager {

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static ReportManager mInstance;

    private final String LOG_ID_KEY = "log_id";
    private final String LAST_LOG_ID_KEY = "last_log_id";
    private final String SEQ_KEY = "seq";

    /**
     * One counter is shared by every node and is incremented once per record, so the first record
     * after process start gets seq 1.
     */
    private volatile AtomicInteger mSeq = new AtomicInteger(0);

    //等待重试的空闲时间
    private final long RETRY_INTERVAL_TIME_50 = 50;
    /**
     * Retry delays, chosen in reportFail from the node's retry type.
     */
    private final long RETRY_INTERVAL_TIME_1000 = 1000;
    private final long RETRY_INTERVAL_TIME_5000 = 5000;

    //最大同时上报任务并发量
    private final int MAX_REPORT_PARALLEL_QUANTITY = 5;
    //线程最多等待时间(超时方法会销毁)
    private final long MAX_THREAD_OUT_TIME = 10000;

    /**
     * Permits are shared by all nodes that lack their own semaphore. A permit is held from acquire
     * until the HTTP callback releases it, so at most five such requests are in flight at once.
     */
    private final Semaphore mSemaphore = new Semaphore(MAX_REPORT_PARALLEL_QUANTITY);
    /**
     * Created lazily in initNode, and only for nodes whose parallel type is 2. Each holds one
     * permit, so such a node sends one request at a time, outside the global limit.
     */
    private ConcurrentHashMap<String, Semaphore> mSemaphoreMap;
    /**
     * Created on the first initNode with MMKV-backed storage; startReport and reportSuccess use it
     * without a null check.
     */
    private ReportDataManager mReportDataManager;

    //记录上一次的log
    private String lastLogId = "";
    private int mFlags = 513;

    //各个模块对应的上报信息
    private ConcurrentHashMap<String, NodeInfo> mNodeInfoMap = new ConcurrentHashMap<>();
    //各个模块对应的数据队列
    private ConcurrentHashMap<String, LinkedBlockingQueue<ReportInfo>> mReportDataQueueMap = new ConcurrentHashMap<>();
    //各个模块对应的线程
    private ConcurrentHashMap<String, Runnable> mThreadMap = new ConcurrentHashMap<>();
    /**
     * Holds the records the worker has taken from the queue but not yet placed in a batch. Only
     * the node's worker reads or changes it.
     */
    private ConcurrentHashMap<String, List<ReportInfo>> mDataCacheListMap = new ConcurrentHashMap<>();

    private ReportManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    protected static ReportManager getInstance() {
        if (mInstance == null) {
            synchronized (ReportManager.class) {
                if (mInstance == null) {
                    mInstance = new ReportManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Seeding the last report time makes time-based batching count from registration, not from
     * zero, which would trigger an immediate send.
     */
    public void initNode(String nodeName, NodeInfo nodeInfo) {
        if (nodeName == null || nodeInfo == null) {
            throw new IllegalArgumentException("MiniReportApi -> initNode:传参不允许位空！");
        }
        MiniReportLog.w("initNode:" + nodeName + ", " + nodeInfo);

        //给一个初始值
        nodeInfo.setLastReportTime(System.currentTimeMillis());
        mNodeInfoMap.put(nodeName, nodeInfo);

        if (mReportDataManager == null) {
            mReportDataManager = new ReportDataManager(new MMKVReportData());
        }
        mReportDataManager.initData(nodeName);

        LinkedBlockingQueue<ReportInfo> reportInfoQueue = new LinkedBlockingQueue<>();
        mReportDataQueueMap.put(nodeName, reportInfoQueue);
        List<ReportInfo> reportInfoList = new ArrayList<>();
        mDataCacheListMap.put(nodeName, reportInfoList);
        // The parallel type decides whether this node gets a private one-permit semaphore instead
        // of the shared one.
        int type = BehaviorType.getParallelType(nodeInfo.getBehaviorFlags());
        if (type == 2) {
            if (mSemaphoreMap == null) {
                mSemaphoreMap = new ConcurrentHashMap<>();
            }
            MiniReportLog.d("Semaphore:create semaphore from node:" + nodeName);
            Semaphore semaphore = new Semaphore(1);
            mSemaphoreMap.put(nodeName, semaphore);
        }

        // Entries persisted by an earlier run are queued here. No worker is started, so they are
        // sent only after the first startReport for this node creates one.
        Map<String, String> map = mReportDataManager.getAllDataFromNode(nodeName);
        for (String id : map.keySet()) {
            String data = map.get(id);
            if (nodeInfo.getReportRetryInterceptor() != null) {
                //重试数据预处理
                data = nodeInfo.getReportRetryInterceptor().onRetryMachining(data);
            }
            MiniReportLog.w("initNode -> nodeName:" + nodeName + ", nodeData: " + nodeInfo);
            // The fourth argument is the entry's flags; a nonzero value there is read by
            // getRealFlags in place of the node's flags.
            reportInfoQueue.offer(new ReportInfo(nodeName, data, id, type));
        }
    }

    /**
     * Builds one record stamped with a fresh log id, the previous log id and the sequence number.
     * It then runs it through the interceptor and encryptor, persists it, queues it and makes sure
     * a worker is running for the node.
     */
    public void startReport(String nodeName, Map<String, Object> params, int flags) {
        NodeInfo nodeInfo = mNodeInfoMap.get(nodeName);
        if (nodeInfo == null) {
            MiniReportLog.e("nodeName is not find, check your code. nodeName:" + nodeName);
            return;
        }

        if (params == null) {
            MiniReportLog.e("params is null, check your code. nodeName:" + nodeName);
            return;
        }

        // Stays null if a JSON put fails, or on the custom path with no interceptor;
        // beforeMachining then receives an empty string.
        String data = null;
        // The id is the random UUID with its four dashes removed, so it is 32 lowercase hex
        // characters.
        String logId = getUUID32();

        //走预定的格式
        if (nodeInfo.getReportDataType() == ReportDataType.JSON) {
            JSONObject jsonObject = ReportDataProcessHelper.getReportParams(nodeInfo.getNodeCommonParams(), params);

            try {
                jsonObject.put(LOG_ID_KEY, logId);
                jsonObject.put(LAST_LOG_ID_KEY, lastLogId);
                jsonObject.put(SEQ_KEY, mSeq.incrementAndGet());
                data = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // On the custom path the ids are written into the caller's own map, so the caller sees
            // these three keys added.
            params.put(LOG_ID_KEY, logId);
            params.put(LAST_LOG_ID_KEY, lastLogId);
            params.put(SEQ_KEY, mSeq.incrementAndGet());
            //走自定义格式, 但是需要启用拦截器
            if (nodeInfo.getRequestDataInterceptor() != null) {
                if (nodeInfo.getNodeCommonParams() != null) {
                    Map<String, Object> nodeParams = nodeInfo.getNodeCommonParams().getNodeCommonParams();
                    if (nodeParams != null) {
                        // Common params are put after the caller's, so a common key overwrites a
                        // caller value with the same name. A dynamic param is evaluated anew for
                        // each record.
                        for (String key : nodeParams.keySet()) {
                            Object val = nodeParams.get(key);
                            if (val instanceof NodeCommonParams.DynamicParams) {
                                //因为是动态参数嘛, 调用.getValue()获取新值
                                params.put(key, ((NodeCommonParams.DynamicParams) val).getValue());
                            } else {
                                //普通参数直接放入
                                params.put(key, val);
                            }
                        }
                    }
                }
                data = nodeInfo.getRequestDataInterceptor().customizeMachining(params);
            }
        }

        //预处理数据
        if (nodeInfo.getRequestDataInterceptor() != null) {
            data = nodeInfo.getRequestDataInterceptor().beforeMachining(data != null ? data : "");
        }

        // Encryption comes after preprocessing, so both the persisted copy and the sent payload
        // are the encrypted form.
        if (nodeInfo.getEncryptor() != null) {
            data = nodeInfo.getEncryptor().encrypt(data);
        }

        //存到本地, 再做上报操作
        lastLogId = logId;
        // Persisting before queueing keeps the record in storage until reportSuccess removes it,
        // so initNode can replay it after a restart.
        mReportDataManager.addData(nodeName, logId, data);
        // flags of 0 from the two-argument startReport make getRealFlags fall back to the node's
        // behavior flags.
        ReportInfo reportInfo = new ReportInfo(nodeName, data, logId, flags);

        if (!mReportDataQueueMap.get(nodeName).offer(reportInfo)) {
            MiniReportLog.e("reportInfoQueue offer fail");
        }
        MiniReportLog.d("startReport:" + reportInfo);

        // The worker removes its entry under this same lock when it exits, so the check and the
        // creation here cannot interleave with that exit. After a worker has left, the next call
        // starts a new one.
        synchronized (mThreadMap) {
            //开启一个线程, 这个线程会定时处理队列，即 休眠 - 檢查queue是否足够 - 上报 - 处理结果
            Runnable runnable;
            if (!mThreadMap.containsKey(nodeName)) {
                MiniReportLog.w("Thread -> nodeName:" + nodeName + ",not find runnable. create new runnable. ");
                //创建线程来执行方法
                runnable = () -> runnableReport(nodeName);
                mThreadMap.put(nodeName, runnable);
                //放在IO线程执行吧
                ThreadHelper.executeIO(runnable);
            }
        }
    }

    /**
     * The worker loop for one node: take a record, decide by batch type whether to send, build one
     * payload from the batch, wait for a permit and network, then send asynchronously. The permit
     * is returned in the callback, which also updates storage or requeues the batch.
     */
    private void runnableReport(String nodeName) {

        try {
            //最大並發量, 默認擁有
            Semaphore semaphore = mSemaphore;
            //节点配置了单独的信号量, 则不计数最大并发量
            if (mSemaphoreMap != null && mSemaphoreMap.containsKey(nodeName)) {
                MiniReportLog.d("Semaphore: use single semaphore from node:" + nodeName);
                semaphore = mSemaphoreMap.get(nodeName);
            }
            final Semaphore finalSemaphore = semaphore;

            for (;;) {
                // Blocks up to ten seconds and returns null on timeout; the cache list is then
                // still checked, so cached records keep being batched.
                ReportInfo reportInfo = mReportDataQueueMap.get(nodeName).poll(MAX_THREAD_OUT_TIME, TimeUnit.MILLISECONDS);
                List<ReportInfo> dataCacheList = mDataCacheListMap.get(nodeName);
                //啥数据都没了, 那么销毁线程吧, 反正有新东西放进来才会重新创建
                if (reportInfo == null && dataCacheList.isEmpty()) {
                    MiniReportLog.d("cant get reportInfo, destroy runnable");
                    synchronized (mThreadMap) {
                        mThreadMap.remove(nodeName);
                    }
                    break;
                }

                final NodeInfo nodeInfo = mNodeInfoMap.get(nodeName);
                // Flags carried by the record take priority; with no record or zero flags, the
                // node's behavior flags decide.
                int batchType = BehaviorType.getBatchType(getRealFlags(nodeInfo, reportInfo));

                List<ReportInfo> reportInfoList = new ArrayList<>();
                // Immediate type sends this one record alone and leaves any cached records for
                // later passes.
                if (reportInfo != null && batchType == 131072) {
                    //立即上报
                    reportInfoList.add(reportInfo);
                } else {
                    //存一份数据
                    if (reportInfo != null) {
                        dataCacheList.add(reportInfo);
                    }
                    //准备上报: 需要检查阈值和时间
                    switch (batchType) {
                        // Once the time share has passed, the touch flag keeps batches going on
                        // every pass until the cache empties. Example: batchWeight 10 with 25
                        // cached sends 10, 10 and then 5.
                        case 524288:
                            //到达时间后持续上报, 直到缓存清空
                            if (nodeInfo.getLastReportTime() + nodeInfo.getTimeShare() <= System.currentTimeMillis() || nodeInfo.isTouchTimeShare()) {
                                nodeInfo.setTouchTimeShare(true);
                                List<ReportInfo> reportInfos = handleReportData(dataCacheList, nodeInfo);
                                reportInfoList.addAll(reportInfos);
                            }
                            if (dataCacheList.isEmpty()) {
                                nodeInfo.setTouchTimeShare(false);
                            }
                            break;
                        // Count only: with fewer than batchWeight cached, records wait for more to
                        // arrive, however long that takes.
                        case 262144:
                            //阈值: 检查消息队列
                            if (dataCacheList.size() >= nodeInfo.getBatchWeight()) {
                                List<ReportInfo> reportInfos = handleReportData(dataCacheList, nodeInfo);
                                reportInfoList.addAll(reportInfos);
                            }
                            break;
                        // Example: batchWeight 10 and timeShare 5000; with 3 records cached and 5
                        // s since the last send, all 3 go out.
                        default:
                            //双阈值: 数量或时间任一达到即上报
                            if (dataCacheList.size() >= nodeInfo.getBatchWeight() || nodeInfo.getLastReportTime() + nodeInfo.getTimeShare() <= System.currentTimeMillis()) {
                                List<ReportInfo> reportInfos = handleReportData(dataCacheList, nodeInfo);
                                reportInfoList.addAll(reportInfos);
                            }
                            break;
                    }
                }

                //没数据睡眠判断
                if (reportInfoList.isEmpty()) {
                    //休眠一下, 毕竟没啥数据处理
                    Thread.sleep(1000);
                    MiniReportLog.d("cant get reportInfoList, runnable continue");
                    continue;
                }

                MiniReportLog.d("start handle reportInfoList, reportInfoList size:" + reportInfoList.size());
                //控并發量
                finalSemaphore.acquire();

                //没网休眠
                boolean isNetworkConnected = LDNetUtil.isNetworkConnected(AppUtils.getApplication());
                while(!isNetworkConnected) {
                    Thread.sleep(1000);
                    MiniReportLog.d("isNetworkConnected:" + false + ", sleep 1000 millis");
                    isNetworkConnected = LDNetUtil.isNetworkConnected(AppUtils.getApplication());
                }

                String reportData;
                StringBuilder logIds = new StringBuilder();
                // Each record's data must parse as a JSON object. If one does not, the permit is
                // returned, the worker's map entry is removed and the exception ends this worker.
                if (nodeInfo.getReportDataType() == ReportDataType.JSON) {
                    //拼成JSONArray发送吧
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0, len = reportInfoList.size(); i < len; i++) {
                        ReportInfo reportInfoItem = reportInfoList.get(i);
                        // The comma-joined log ids are used only in log output.
                        logIds.append(reportInfoItem.getLogId());
                        if (i != reportInfoList.size() - 1) {
                            logIds.append(",");
                        }

                        try {
                            jsonArray.put(new JSONObject(reportInfoItem.getReportData()));
                        } catch (JSONException e) {
                            finalSemaphore.release();
                            synchronized (mThreadMap) {
                                mThreadMap.remove(nodeName);
                            }
                            throw new RuntimeException(e);
                        }
                    }
                    reportData = jsonArray.toString();
                } else {
                    //换行发送即可, 最后一行没有回车
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0, len = reportInfoList.size(); i < len; i++) {
                        ReportInfo reportInfoItem = reportInfoList.get(i);
                        sb.append(reportInfoItem.getReportData());
                        logIds.append(reportInfoItem.getLogId());
                        if (i != reportInfoList.size() - 1) {
                            sb.append("\n");
                            logIds.append(",");
                        }
                    }
                    reportData = sb.toString();
                }

                //发送前交给拦截器再处理一次
                if (nodeInfo.getRequestDataInterceptor() != null) {
                    // afterMachining sees the whole batch payload, where beforeMachining saw one
                    // record.
                    reportData = nodeInfo.getRequestDataInterceptor().afterMachining(reportData != null ? reportData : "");
                }
                final String finalReportData = reportData;

                String url = nodeInfo.getUrl();
                if (nodeInfo.getReportDynamicUrlInterceptor() != null) {
                    // The URL may depend on the batch payload, so it is worked out anew for each
                    // batch.
                    url = nodeInfo.getReportDynamicUrlInterceptor().requestUrlMachining(url, finalReportData);
                }
                MiniReportLog.d("report url:" + url);

                // Each completion path releases the permit once: in onFailure, and in onResponse
                // either before rethrowing or before the success check.
                Callback callback = new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        finalSemaphore.release();
                        MiniReportLog.d("report onFailure, data:" + finalReportData);
                        reportFail(reportInfoList, nodeInfo);
                        if (nodeInfo.getReportCallback() != null) {
                            nodeInfo.getReportCallback().onFailure("onFailure:" + e.toString());
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        boolean isSuccess;
                        ResponseInterceptor responseInterceptor = nodeInfo.getResponseInterceptor();
                        String responseBody;
                        try {
                            responseBody = response.body() == null ? "" : response.body().string();
                            if (responseInterceptor != null) {
                                // With no response interceptor, any response counts as success,
                                // whatever its HTTP code.
                                isSuccess = responseInterceptor.isReportSuccess(responseBody, response.code());
                            } else {
                                isSuccess = true;
                            }
                        } catch (IOException | RuntimeException e) {
                            finalSemaphore.release();
                            throw e;
                        }

                        finalSemaphore.release();
                        if (isSuccess) {
                            MiniReportLog.d("report success, data:" + finalReportData);
                            reportSuccess(reportInfoList);
                            if (nodeInfo.getReportCallback() != null) {
                                MiniReportLog.d("callback report onResponse, logId:" + logIds + "onResponse:" + responseBody);
                                nodeInfo.getReportCallback().onResponse(responseBody, response.message(), response.code());
                            } else {
                                MiniReportLog.d("report onResponse, logId:" + logIds + ", callback is null");
                            }
                        } else {
                            MiniReportLog.w("report fail, data:" + finalReportData + ",response:" + responseBody + ",responseCode:" + response.code());
                            reportFail(reportInfoList, nodeInfo);
                            if (nodeInfo.getReportCallback() != null) {
                                nodeInfo.getReportCallback().onFailure(responseBody);
                            }
                        }
                    }
                };

                // Set when the request is dispatched, not when it completes, so time thresholds
                // count from the last send.
                nodeInfo.setLastReportTime(System.currentTimeMillis());
                // A node may have no common params (startReport allows it); then no headers.
                Map<String, String> headers = nodeInfo.getNodeCommonParams() == null ? null : nodeInfo.getNodeCommonParams().getNodeCommonHeaderParams();
                if (nodeInfo.getRequestDataInterceptor() != null) {
                    // A non-null body from the interceptor is sent as is and the loop continues. A
                    // null body falls through to the plain string request using the node's format
                    // type.
                    RequestBody requestBody = nodeInfo.getRequestDataInterceptor().machinedRequestBody(finalReportData);
                    if (requestBody != null) {
                        ReportHttpManager.getInstance().newCall(url, requestBody, headers, callback);
                        continue;
                    }
                }

                //走普通请求
                ReportHttpManager.getInstance().newCall(url, finalReportData, headers,
                        nodeInfo.getReportFormatType(), callback);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requeues a failed batch after a delay set by the node's retry type. The queue is looked up
     * by the node's table name. Only the in-memory entries are reworked by the retry interceptor;
     * the persisted copy keeps what addData wrote. Each further failure applies the interceptor
     * again.
     */
    private void reportFail(List<ReportInfo> reportInfoList, NodeInfo nodeInfo) {
        int type = BehaviorType.getRetryType(nodeInfo.getBehaviorFlags());
        LinkedBlockingQueue<ReportInfo> finalQueue = mReportDataQueueMap.get(nodeInfo.getTableName());

        //延迟后把失败的数据重新放回队列, 放到主线程吧
        Runnable runnable = () -> {
            for (ReportInfo reportInfoItem : reportInfoList) {
                if (nodeInfo.getReportRetryInterceptor() != null) {
                    reportInfoItem.setReportData(nodeInfo.getReportRetryInterceptor().onRetryMachining(reportInfoItem.getReportData()));
                }
                if (!finalQueue.offer(reportInfoItem)) {
                    MiniReportLog.e("reportInfoQueue offer fail");
                }
            }
        };

        // Retry type 1024 waits 50 ms, 256 waits 5 s, and any other value waits 1 s; the requeue
        // runs on the UI thread queue.
        switch (type) {
            case 1024:
                ThreadHelper.addUiThreadQueue(runnable, RETRY_INTERVAL_TIME_50);
                break;
            case 256:
                ThreadHelper.addUiThreadQueue(runnable, RETRY_INTERVAL_TIME_5000);
                break;
            default:
                //默认1s
                ThreadHelper.addUiThreadQueue(runnable, RETRY_INTERVAL_TIME_1000);
        }
    }

    /**
     * Deletes each sent record from storage by node name and log id, so initNode will not replay
     * it.
     */
    private void reportSuccess(List<ReportInfo> reportInfoList) {
        for (ReportInfo reportInfoItem : reportInfoList) {
            mReportDataManager.removeData(reportInfoItem.getNodeName(), reportInfoItem.getLogId());
        }
    }

    /**
     * Example: startReport without flags stores 0, so this returns the node's behavior flags.
     */
    private int getRealFlags(NodeInfo nodeInfo, ReportInfo reportInfo) {
        int flags;
        if (reportInfo != null && reportInfo.getFlags() != 0) {
            //消息携带优先级判断
            flags = reportInfo.getFlags();
        } else {
            flags = nodeInfo.getBehaviorFlags();
        }

        return flags;
    }

    /**
     * Moves up to batchWeight records from the front of the cache into a new list and removes them
     * from the cache. Example: batchWeight 3 with 5 cached returns the first 3 and leaves 2. The
     * size check comes after each add, so a batchWeight of zero or less still takes one record.
     */
    private List<ReportInfo> handleReportData(List<ReportInfo> dataCacheList, NodeInfo nodeInfo) {
        //截取数据返回, 单次
        List<ReportInfo> reportInfoList = new ArrayList<>();

        //从队列中提取单次发送
        Iterator<ReportInfo> iterator = dataCacheList.iterator();
        while (iterator.hasNext()) {
            reportInfoList.add(iterator.next());
            iterator.remove();

            if (reportInfoList.size() >= nodeInfo.getBatchWeight()) {
                //已超过单次发送最大值
                break;
            }
        }

        return reportInfoList;
    }

    private String getUUID32() {
        String uuid = UUID.randomUUID().toString();
        String uuid32 = uuid.replace("-", "").toLowerCase();
        return uuid32;
    }
}

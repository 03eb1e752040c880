package com.talsalin.report;

import com.talsalin.report.http.ReportHttpManager;
import com.talsalin.report.node.NodeInfo;

import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * 上报接口
 */
public class MiniReportApi {

    /**
     * 初始化节点
     * @param nodeName 节点名称
     * @param nodeInfo 节点数据
     */
    public static void initNode(String nodeName, NodeInfo nodeInfo) {
        // Registering a node again under the same name replaces its info, queue and cache, and
        // reloads the data saved for it.
        ReportManager.getInstance().initNode(nodeName, nodeInfo);
    }

    /**
     * 初始化OkHttpClient
     * @param okHttpClient okhttp对象
     */
    public static void initOkHttpClient(OkHttpClient okHttpClient) {
        ReportHttpManager.getInstance().setOkHttpClient(okHttpClient);
    }

    /**
     * 开始上报动作
     * @param nodeName 节点名称
     * @param params 上报参数
     */
    public static void startReport(String nodeName,
                                   Map<String, Object> params) {
        // Flags 0 makes the worker use the node's own behavior flags for this record.
        ReportManager.getInstance().startReport(nodeName, params, 0);
    }

    /**
     * 开始上报动作(临时动作，代码的方式传递flags)
     * @param nodeName 节点名称
     * @param params 上报参数
     * @param flags 临时的flags
     */
    public static void startReport(String nodeName,
                                   Map<String, Object> params,
                                   int flags) {
        // A non-zero flags value overrides the node's behavior flags for this one record only.
        ReportManager.getInstance().startReport(nodeName, params, flags);
    }
}

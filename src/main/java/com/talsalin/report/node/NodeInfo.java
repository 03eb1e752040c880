/*
 * Configures one report target: table name and URL, storage type, batching limits, common
 * parameters, response callback, body format, interceptors, encryptor and behavior flags. It is a
 * mutable holder whose fields are read by other report code through getters. It also stores
 * time-share state (whether the interval was reached and the last send time), but the class never
 * updates that state itself. Defaults are JSON storage, a time share of 60 * 1000 and a batch
 * weight of 32. The format type and all interceptors start as null.
 */
package com.talsalin.report.node;

import com.talsalin.report.data.ReportDataType;
import com.talsalin.report.encryption.EncryptorImpl;
import com.talsalin.report.http.ReportCallback;
import com.talsalin.report.http.ReportFormatType;
import com.talsalin.report.node.interceptor.ReportDynamicUrlInterceptor;
import com.talsalin.report.node.interceptor.ReportRequestDataInterceptor;
import com.talsalin.report.node.interceptor.ReportRetryInterceptor;
import com.talsalin.report.node.interceptor.ResponseInterceptor;
import com.talsalin.report.params.NodeCommonParams;

/**
 * 节点
 */
public class NodeInfo {
    /**
     * 表
     */
    private String mTableName;
    /**
     * 路由
     */
    private String mUrl;

    /**
     * 数据类型
     */
    private ReportDataType mReportDataType = ReportDataType.JSON;

    /**
     * 上报间隔
     */
    private long mTimeShare = 60 * 1000;

    /**
     * 极限值数量
     */
    private int mBatchWeight = 32;

    /**
     * 是否达到时间间隔
     */
    private boolean isTouchTimeShare;

    /**
     * 上次发送时间
     */
    private long mLastReportTime;

    /**
     * 默认上报公参
     */
    private NodeCommonParams mNodeCommonParams;

    /**
     * 返回回调
     */
    private ReportCallback mReportCallback;

    /**
     * 格式类型
     */
    private ReportFormatType mReportFormatType;

    /**
     * 请求数据拦截器
     */
    private ReportRequestDataInterceptor mRequestDataInterceptor;

    /**
     * 响应拦截器
     */
    private ResponseInterceptor mResponseInterceptor;

    /**
     * 改变路由
     */
    private ReportDynamicUrlInterceptor mReportDynamicUrlInterceptor;

    /**
     * 重传拦截器
     */
    private ReportRetryInterceptor mReportRetryInterceptor;

    /**
     * 加密
     */
    private EncryptorImpl mEncryptor;

    /**
     * 上报标识
     */
    private int mBehaviorFlags;

    /**
     * Table name and URL have no setters, so they stay fixed for the life of the object.
     */
    public NodeInfo(String tableName, String url) {
        this.mTableName = tableName;
        this.mUrl = url;
    }

    public String getTableName() {
        return mTableName;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setNodeCommonParams(NodeCommonParams nodeCommonParams) {
        this.mNodeCommonParams = nodeCommonParams;
    }

    public NodeCommonParams getNodeCommonParams() {
        return mNodeCommonParams;
    }

    /**
     * Decoded with the BehaviorType getters. A value of 0 yields REPORT_BEHAVIOR_DEFAULT from each
     * of them.
     */
    public void setBehaviorFlags(int mBehaviorFlags) {
        this.mBehaviorFlags = mBehaviorFlags;
    }

    /**
     * Leaving this null makes ReportHttpManager.newCall send a JSON body, because only FORM
     * produces a form body.
     */
    public void setReportFormatType(ReportFormatType mReportFormatType) {
        this.mReportFormatType = mReportFormatType;
    }

    public int getBehaviorFlags() {
        return mBehaviorFlags;
    }

    public ReportFormatType getReportFormatType() {
        return mReportFormatType;
    }

    public void setRequestDataInterceptor(ReportRequestDataInterceptor mRequestDataInterceptor) {
        this.mRequestDataInterceptor = mRequestDataInterceptor;
    }

    public ReportRequestDataInterceptor getRequestDataInterceptor() {
        return mRequestDataInterceptor;
    }

    public void setResponseInterceptor(ResponseInterceptor mResponseInterceptor) {
        this.mResponseInterceptor = mResponseInterceptor;
    }

    public ResponseInterceptor getResponseInterceptor() {
        return mResponseInterceptor;
    }

    public EncryptorImpl getEncryptor() {
        return mEncryptor;
    }

    public void setReportDynamicUrlInterceptor(ReportDynamicUrlInterceptor reportDynamicUrlInterceptor) {
        this.mReportDynamicUrlInterceptor = reportDynamicUrlInterceptor;
    }

    public ReportDynamicUrlInterceptor getReportDynamicUrlInterceptor() {
        return mReportDynamicUrlInterceptor;
    }

    public void setReportRetryInterceptor(ReportRetryInterceptor reportRetryInterceptor) {
        this.mReportRetryInterceptor = reportRetryInterceptor;
    }

    public ReportRetryInterceptor getReportRetryInterceptor() {
        return mReportRetryInterceptor;
    }

    /**
     * Setting null replaces the JSON default with null.
     */
    public void setReportDataType(ReportDataType reportDataType) {
        this.mReportDataType = reportDataType;
    }

    public ReportDataType getReportDataType() {
        return mReportDataType;
    }

    /**
     * No range check: zero or negative values are stored as given.
     */
    public void setTimeShare(long timeShare) {
        this.mTimeShare = timeShare;
    }

    public long getTimeShare() {
        return mTimeShare;
    }

    /**
     * Caps the weight at 32 but sets no lower bound. For example, 50 stores 32, 10 stores 10, and
     * 0 or negative values are kept.
     */
    public void setBatchWeight(int batchWeight) {
        if (batchWeight > 32) {
            batchWeight = 32;
        }
        this.mBatchWeight = batchWeight;
    }

    public int getBatchWeight() {
        return mBatchWeight;
    }

    /**
     * Only stored here. Callers must set and reset this flag and the last report time.
     */
    public void setTouchTimeShare(boolean touchTimeShare) {
        isTouchTimeShare = touchTimeShare;
    }

    public void setLastReportTime(long lastReportTime) {
        this.mLastReportTime = lastReportTime;
    }

    public boolean isTouchTimeShare() {
        return isTouchTimeShare;
    }

    public long getLastReportTime() {
        return mLastReportTime;
    }

    public void setReportCallback(ReportCallback reportCallback) {
        this.mReportCallback = reportCallback;
    }

    public ReportCallback getReportCallback() {
        return mReportCallback;
    }

    /**
     * Leaves out data type, time share, batch weight, time-share state and callback.
     */
    @Override
    public String toString() {
        return "NodeInfo{" +
                "mTableName='" + mTableName + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mNodeCommonParams=" + mNodeCommonParams +
                ", mReportFormatType=" + mReportFormatType +
                ", mRequestDataInterceptor=" + mRequestDataInterceptor +
                ", mResponseInterceptor=" + mResponseInterceptor +
                ", mReportDynamicUrlInterceptor=" + mReportDynamicUrlInterceptor +
                ", mReportRetryInterceptor=" + mReportRetryInterceptor +
                ", mEncryptor=" + mEncryptor +
                ", mBehaviorFlags=" + mBehaviorFlags +
                '}';
    }

}

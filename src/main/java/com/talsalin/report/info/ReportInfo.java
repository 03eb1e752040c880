/*
 * Holds one report record: the node it belongs to, the payload string, a log id and behavior
 * flags. The flags are a combination of BehaviorType bits; the three-argument constructor leaves
 * them at 0, which every BehaviorType getter maps to REPORT_BEHAVIOR_DEFAULT. All fields can be
 * changed through setters.
 */
package com.talsalin.report.info;

public class ReportInfo {
    /**
     * 表格
     */
    private String mNodeName;
    /**
     * 数据
     */
    private String mReportData;
    /**
     * 标识
     */
    private String mLogId;

    //具体行为的实现类型；并行；串行；权重提交；时间片提交；分秒提交;一次带上多少数据
    private int mFlags;

    public ReportInfo(String nodeName, String reportData, String logId) {
        this.mNodeName = nodeName;
        this.mReportData = reportData;
        this.mLogId = logId;
    }

    /**
     * For example, BatchType.REPORT_BEHAVIOR_WEIGHT | ParallelType.REPORT_BEHAVIOR_SERIAL decodes
     * to WEIGHT and SERIAL.
     */
    public ReportInfo(String nodeName, String reportData, String logId, int flags) {
        this.mNodeName = nodeName;
        this.mReportData = reportData;
        this.mLogId = logId;
        this.mFlags = flags;
    }

    public void setNodeName(String nodeName) {
        this.mNodeName = nodeName;
    }

    public void setReportData(String reportData) {
        this.mReportData = reportData;
    }

    public void setLogId(String logId) {
        this.mLogId = logId;
    }

    public void setFlags(int flags) {
        this.mFlags = flags;
    }

    public String getNodeName() {
        return mNodeName;
    }

    public String getReportData() {
        return mReportData;
    }

    public String getLogId() {
        return mLogId;
    }

    public int getFlags() {
        return mFlags;
    }

    @Override
    public String toString() {
        // The output includes the full payload, so it can be long.
        return "ReportInfo{" +
                "mNodeName='" + mNodeName + '\'' +
                ", mReportData='" + mReportData + '\'' +
                ", mLogId='" + mLogId + '\'' +
                ", mFlags=" + mFlags +
                '}';
    }
}

package com.talsalin.report.data;

import java.util.List;
import java.util.Map;

/**
 * 数据管理
 */
public class ReportDataManager implements ReportDataImpl {
    /**
     * Every call is passed straight to this store, so the behavior on missing nodes, nulls and
     * failures is whatever the wrapped store does.
     */
    private ReportDataImpl mReportData;

    /**
     * A null store is accepted here and only fails with a NullPointerException on the first call.
     */
    public ReportDataManager(ReportDataImpl mReportData) {
        this.mReportData = mReportData;
    }

    /**
     * 初始化
     *
     * @param nodeName 节点
     */
    @Override
    public void initData(String nodeName) {
        mReportData.initData(nodeName);
    }

    /**
     * 添加数据
     *
     * @param nodeName 节点
     * @param id       数据id
     * @param data     数据
     */
    @Override
    public void addData(String nodeName, String id, String data) {
        mReportData.addData(nodeName, id, data);
    }

    /**
     * 移除数据
     *
     * @param nodeName 节点
     * @param id       数据id
     */
    @Override
    public void removeData(String nodeName, String id) {
        mReportData.removeData(nodeName, id);
    }

    /**
     * 获取所有保存的节点
     */
    @Override
    public List<String> getAllSaveNodeName() {
        return mReportData.getAllSaveNodeName();
    }

    /**
     * 获取所有节点的数据
     */
    @Override
    public Map<String, String> getAllDataFromNode(String nodeName) {
        return mReportData.getAllDataFromNode(nodeName);
    }
}

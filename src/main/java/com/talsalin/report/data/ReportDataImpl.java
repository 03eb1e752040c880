package com.talsalin.report.data;

import java.util.List;
import java.util.Map;

/**
 * 数据接口
 */
public interface ReportDataImpl {

    /**
     * 初始化
     *
     * @param nodeName 节点
     */
    void initData(String nodeName);
    /**
     * 添加数据
     *
     * @param nodeName 节点
     * @param id       数据id
     * @param data     数据
     */
    void addData(String nodeName, String id, String data);

    /**
     * 移除数据
     *
     * @param nodeName 节点
     * @param id       数据id
     */
    void removeData(String nodeName, String id);

    /**
     * 获取所有保存的节点
     */
    List<String> getAllSaveNodeName();

    /**
     * 获取所有节点的数据
     */
    Map<String, String> getAllDataFromNode(String nodeName);
}

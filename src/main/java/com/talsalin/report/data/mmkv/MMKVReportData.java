/*
 * Stores report records in MMKV, with one store per node name, keyed by record id and holding
 * string data. A separate registry store lists every node ever initialised as its keys, so
 * getAllSaveNodeName can list nodes kept from earlier runs. initData opens a node's store and
 * registers it. addData, removeData and getAllDataFromNode call initData first when the node is
 * not yet in the in-memory map. Errors while opening stores are printed and not rethrown.
 */
package com.talsalin.report.data.mmkv;

import cn.belretra.utils.AppUtils;

import com.talsalin.report.data.ReportDataImpl;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据存储
 */
public class MMKVReportData implements ReportDataImpl {

    private static final String ALL_REPORT_NODE_KEY = "ALL_REPORT_NODE_KEY";

    private Map<String, MMKV> mMMKVMap;

    private MMKV mNodeMMKV;

    private boolean isInit;

    /**
     * MMKV must be initialised before any store is opened. If this throws, mNodeMMKV stays null,
     * and initData tries to open the registry again later.
     */
    public MMKVReportData() {
        try {
            if (!isInit) {
                isInit = true;
                MMKV.initialize(AppUtils.getApplication());
            }
            mNodeMMKV = MMKV.mmkvWithID(ALL_REPORT_NODE_KEY);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 初始化
     *
     * @param nodeName 节点
     */
    @Override
    public void initData(String nodeName) {
        // The map is created lazily and is concurrent, so calls for different nodes can share it.
        if (mMMKVMap == null) {
            mMMKVMap = new ConcurrentHashMap<>();
        }
        try {
            if (!mMMKVMap.containsKey(nodeName)) {
                MMKV mmkv = MMKV.mmkvWithID(nodeName);
                mMMKVMap.put(nodeName, mmkv);
                if (mNodeMMKV == null) {
                    mNodeMMKV = MMKV.mmkvWithID(ALL_REPORT_NODE_KEY);
                }
                // Only the key matters here: getAllSaveNodeName reads allKeys() and never reads
                // the value.
                mNodeMMKV.putString(nodeName, "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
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
        if (mMMKVMap == null || !mMMKVMap.containsKey(nodeName)) {
            initData(nodeName);
        }
        // If initData failed to open the store, no entry was put, so get returns null and the
        // write is skipped silently.
        MMKV mmkv = mMMKVMap.get(nodeName);
        if (mmkv != null) {
            mmkv.putString(id, data);
        }
    }

    /**
     * 移除数据
     *
     * @param nodeName 节点
     * @param id       数据id
     */
    @Override
    public void removeData(String nodeName, String id) {
        if (mMMKVMap == null || !mMMKVMap.containsKey(nodeName)) {
            initData(nodeName);
        }
        MMKV mmkv = mMMKVMap.get(nodeName);
        // Unknown ids are ignored, so removing the same id twice does nothing.
        if (mmkv != null && mmkv.containsKey(id)) {
            mmkv.remove(id);
        }
    }

    /**
     * 获取所有保存的节点
     */
    @Override
    public List<String> getAllSaveNodeName() {
        // Returns an empty list, never null, when the registry store could not be opened.
        List<String> keyList = new ArrayList<>();
        if (mNodeMMKV != null) {
            String[] keys = mNodeMMKV.allKeys();
            if (keys != null) {
                Collections.addAll(keyList, keys);
            }
        }
        return keyList;
    }

    /**
     * 获取所有节点的数据
     */
    @Override
    public Map<String, String> getAllDataFromNode(String nodeName) {
        if (mMMKVMap == null || !mMMKVMap.containsKey(nodeName)) {
            initData(nodeName);
        }
        Map<String, String> dataMap = new HashMap<>();
        MMKV mmkv = mMMKVMap.get(nodeName);
        String[] ids = mmkv != null ? mmkv.allKeys() : null;
        if (ids != null) {
            for (String id : ids) {
                // Keys whose value cannot be read as a string come back as null and are left out
                // of the returned map.
                String data = mmkv.getString(id, null);
                if (data != null) {
                    dataMap.put(id, data);
                }
            }
        }
        return dataMap;
    }
}

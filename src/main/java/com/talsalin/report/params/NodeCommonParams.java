/*
 * Fluent holder for shared report parameters and header values, created only through build()
 * because the constructor is private. Each add method puts into a concurrent map and returns the
 * same instance so calls can chain. The getters return the live maps, not copies.
 * ConcurrentHashMap rejects null keys and values, so adding a null throws NullPointerException.
 */
package com.talsalin.report.params;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NodeCommonParams {
    private Map<String, Object> mNodeCommonParams = new ConcurrentHashMap<>();
    private Map<String, String> mNodeCommonHeaderParams = new ConcurrentHashMap<>();

    /**
     * Values stored as DynamicParams are resolved by getValue each time report params are merged,
     * not fixed when added.
     */
    public interface DynamicParams {
        Object getValue();
    }

    private NodeCommonParams() {
    }

    public Map<String, Object> getNodeCommonParams() {
        return mNodeCommonParams;
    }

    public Map<String, String> getNodeCommonHeaderParams() {
        return mNodeCommonHeaderParams;
    }

    public NodeCommonParams addParams(String key, Object value) {
        mNodeCommonParams.put(key, value);
        return this;
    }

    public NodeCommonParams addDynamicParams(String key, DynamicParams dynamicParams) {
        mNodeCommonParams.put(key, dynamicParams);
        return this;
    }

    public NodeCommonParams addHeaderParams(String key, String value) {
        mNodeCommonHeaderParams.put(key, value);
        return this;
    }

    public static NodeCommonParams build() {
        return new NodeCommonParams();
    }
}

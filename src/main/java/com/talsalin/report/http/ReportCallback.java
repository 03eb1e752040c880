/*
 * Receives a node's response content and code, with optional error handling.
 */
package com.talsalin.report.http;

public interface ReportCallback {
    /**
     * 成功
     */
    void onResponse(String nodeName, String content, int code);

    /**
     * 错误
     */
    default void onFailure(String errorMsg) {

    }
}

/*
 * Hooks that transform a report data string before and after machining; both default hooks return
 * null unless overridden.
 */
package com.talsalin.report.node.interceptor;

import java.util.Map;

import okhttp3.RequestBody;

public interface ReportRequestDataInterceptor {
    String beforeMachining(String data);
    String afterMachining(String data);
    default RequestBody machinedRequestBody(String data){return null;};
    default String customizeMachining(Map<String, Object> params){return null;};
}

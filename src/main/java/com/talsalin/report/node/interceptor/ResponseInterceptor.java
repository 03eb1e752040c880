/*
 * Callback that decides from a response body and status code whether a report succeeded.
 */
package com.talsalin.report.node.interceptor;

public interface ResponseInterceptor {
    boolean isReportSuccess(String response, int responseCode);
}

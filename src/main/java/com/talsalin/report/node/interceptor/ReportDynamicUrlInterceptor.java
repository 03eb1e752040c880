/*
 * Single-method callback that receives an old domain and URL and returns a URL string.
 */
package com.talsalin.report.node.interceptor;

public interface ReportDynamicUrlInterceptor {
    String requestUrlMachining(String oldDomain, String oldUrl);
}

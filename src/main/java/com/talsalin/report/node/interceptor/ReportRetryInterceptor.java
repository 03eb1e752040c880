package com.talsalin.report.node.interceptor;

/**
 * Lets the payload be changed on each retry attempt.
 */
public interface ReportRetryInterceptor {
    /**
     * Reinforce the current reported data when retrying
     */
    String onRetryMachining(String currentData);
}

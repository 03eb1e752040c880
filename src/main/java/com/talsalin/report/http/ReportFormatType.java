/*
 * Selects how ReportHttpManager encodes the POST body: form field or raw JSON.
 */
package com.talsalin.report.http;

/**
 * 格式类型
 */
public enum ReportFormatType {
    FORM,
    RAW;
}

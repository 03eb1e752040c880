package com.talsalin.report.data;

/**
 * 存储类型
 */
public enum ReportDataType {
    //json
    JSON,
    //定制
    CUSTOMIZE;
}

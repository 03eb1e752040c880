/*
 * Fixed, ordered list of common header keys. A key's position here is its field index in the
 * common section of each pipe-joined report record.
 */
package com.evlatro.api.report.table;

public class ReportCommonParams {
    public static final String[] commonParamsKeys = new String[]{
            "log_id",
            "app_version",
            "ip_adress",
            "device_id",
            "apn",
            "plat",
            "apply_id",
            "lang",
            "country",
            "utc_offset",
            "uin",
            "upload_time",
            "seq",
            "session_id",
            "last_session_id",
            "session_start_time"
    };
}

/*
 * Private field keys in three groups of six, three and three. The groups are flattened in order,
 * so page_id is field 0 and standby3 is field 11 of the private section.
 */
package com.evlatro.api.report.table;

public class ReportPrivateParams {
    public static final String[][] privateParamsKeys = new String[][]{
            {//基本信息
                    "page_id",
                    "button_name",
                    "event_code",
                    "content_id",
                    "referrer",
                    "search_keyword"
            },
            {//通信相关
                    "object_uin",
                    "request_id",
                    "receive_time",
            },
            {"standby1","standby2","standby3"}//备用字段
    };
}

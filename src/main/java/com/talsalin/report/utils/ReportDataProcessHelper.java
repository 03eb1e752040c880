/*
 * Merges a node's shared parameters with one report's own parameters into a new JSONObject,
 * skipping null and empty-string values. Dynamic parameters are resolved at merge time. Report
 * parameters are written second, so they overwrite a common key of the same name. A JSONException
 * is printed, and the partly filled object is still returned.
 */
package com.talsalin.report.utils;

import com.talsalin.report.params.NodeCommonParams;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDataProcessHelper {
    /**
     * Mixed general data and report data
     */
    public static JSONObject getReportParams(NodeCommonParams commonParams, Map<String, Object> reportParams) {
        JSONObject reportJson = new JSONObject();
        try {
            // A node without common params (startReport allows it) adds only the report's own.
            Map<String, Object> params = commonParams == null ? Collections.emptyMap() : commonParams.getNodeCommonParams();
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                Object value = params.get(key);
                // The value is read again on every merge; if getValue returns null or "", the key
                // is left out of the result.
                if (value instanceof NodeCommonParams.DynamicParams) {
                    jsonValueIsEmpty(reportJson, key, ((NodeCommonParams.DynamicParams) value).getValue());
                    continue;
                }
                jsonValueIsEmpty(reportJson, key, value);
            }
            // reportParams must be non-null: iterating a null map throws NullPointerException,
            // which the JSONException handler does not catch.
            Set<String> keySetTrace = reportParams.keySet();
            for (String key : keySetTrace) {
                jsonValueIsEmpty(reportJson, key, reportParams.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reportJson;
    }

    /**
     * Puts the value unless it is null or an empty string
     */
    private static void jsonValueIsEmpty(JSONObject reportJson, String key, Object value) throws JSONException {
        if (value != null) {
            if (value instanceof String) {
                // Only the exact empty string is skipped, so "" drops the key while " " is still
                // put.
                if (!((String) value).equals("")) {
                    reportJson.put(key, value);
                }
            } else {
                reportJson.put(key, value);
            }
        }
    }
}

/*
 * Builds and edits flat text report records of the form social_client_log##<common>##<private>.
 * Each section is a list of values joined by "|", in the key order fixed by ReportCommonParams and
 * ReportPrivateParams. changeTableData reads values from a map to build a record. getParamsValue
 * and changeParamsValue find a key's position in those key arrays, then read or replace that field
 * in an existing record string. Strings are escaped on the way in so that separators inside values
 * do not shift field positions.
 */
package com.evlatro.api.report.table;

import com.talsalin.report.params.NodeCommonParams;

import java.util.Map;

public class ReportDataHelper {

    /**
     * 拼接表数据
     *
     * @param map 数据
     */
    public static String changeTableData(Map<String, Object> map) {
        // Sections are joined by "##". An empty map still yields 16 empty common fields and 12
        // empty private fields, because every key writes a field.
        return "social_client_log" + "##"
                + commonParams(map) + "##"
                + privatePrams(map);
    }


    private static String commonParams(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        // Writes one field per common key, in array order, with "|" between fields but not after
        // the last.
        for (int i = 0; i < ReportCommonParams.commonParamsKeys.length; i++) {
            Object obj = getDataValue(map, ReportCommonParams.commonParamsKeys[i]);
            // A key present with a null value is appended as the text "null", while an absent key
            // gives an empty field.
            sb.append(obj);
            if (i != ReportCommonParams.commonParamsKeys.length - 1) {
                sb.append("|");
            }
        }
        return sb.toString();
    }

    private static String privatePrams(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ReportPrivateParams.privateParamsKeys.length; i++) {
            // The inner loop writes one group's fields and the outer "|" joins the groups, so the
            // private section reads as one flat list of 12 fields.
            for (int j = 0; j < ReportPrivateParams.privateParamsKeys[i].length; j++) {
                Object obj = getDataValue(map, ReportPrivateParams.privateParamsKeys[i][j]);
                if (j > 0) {
                    sb.append("|");
                }
                sb.append(obj);
            }
            if (i != ReportPrivateParams.privateParamsKeys.length - 1) {
                sb.append("|");
            }
        }
        return sb.toString();
    }

    /**
     * 获取参数值
     *
     * @param key   参数
     * @param value 表数据
     */
    public static String getParamsValue(String key, String value) {
        try {
            // values[0] is the table name, values[1] the common section and values[2] the private
            // section.
            String[] values = value.split("##");

            //=============common============
            int commonIndex = isContainsParamsKey(ReportCommonParams.commonParamsKeys, key);
            // Example: "uin" is common key 10, so the 11th field of values[1] is returned, still
            // in its escaped form.
            if (commonIndex >= 0) {
                // The limit -1 keeps trailing empty fields, so every index is in range.
                String v = values[1].split("\\|", -1)[commonIndex];
                return v;
            }

            //============private=============
            // The groups are flattened in values[2], so a key's index there counts the fields of
            // the groups before its own.
            int groupStart = 0;
            for (int i = 0; i < ReportPrivateParams.privateParamsKeys.length; i++) {
                int privateIndex = isContainsParamsKey(ReportPrivateParams.privateParamsKeys[i], key);
                if (privateIndex >= 0) {
                    // Example: "request_id" is index 1 in group 1, after the 6 fields of group 0,
                    // so field 7 of values[2] is read.
                    String v = values[2].split("\\|", -1)[groupStart + privateIndex];
                    return v;
                }
                groupStart += ReportPrivateParams.privateParamsKeys[i].length;
            }
        } catch (Exception e) {
            // An exception from a null record or a record with too few sections is printed, and
            // the method falls through to null, the same result as an unknown key.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 修改参数值
     *
     * @param data  表数据
     * @param key   要修改的数据
     * @param value 要修改的值
     */
    public static String changeParamsValue(String data, String key, Object value) {
        try {
            StringBuilder sb = new StringBuilder();
            // The record is split into sections, the section holding the key is rebuilt, and all
            // sections are joined again; a key found in no section leaves the sections as split.
            String[] values = data.split("##");

            //=============common============
            int commonIndex = isContainsParamsKey(ReportCommonParams.commonParamsKeys, key);
            if (commonIndex >= 0) {
                String[] cValues = values[1].split("\\|", -1);
                // String values are escaped like those built by changeTableData; any other value
                // uses its string form, so null is stored as "null".
                if (value instanceof String) {
                    String str = escapeStr((String) value);
                    cValues[commonIndex] = str;
                } else {
                    cValues[commonIndex] = value + "";
                }

                // Fields are joined again with "|", trailing empty ones included.
                for (int i = 0; i < cValues.length; i++) {
                    sb.append(cValues[i]);
                    if (i != cValues.length - 1) {
                        sb.append("|");
                    }
                }
                values[1] = sb.toString();
            }
            //============private=============
            int groupStart = 0;
            for (int i = 0; i < ReportPrivateParams.privateParamsKeys.length; i++) {
                int privateIndex = isContainsParamsKey(ReportPrivateParams.privateParamsKeys[i], key);
                // Keys are distinct across all groups and the common list, so at most one group
                // matches even though the loop runs on after a hit.
                if (privateIndex >= 0) {
                    String[] cValues = values[2].split("\\|", -1);
                    if (value instanceof String) {
                        String str = escapeStr((String) value);
                        cValues[groupStart + privateIndex] = str;
                    } else {
                        cValues[groupStart + privateIndex] = value + "";
                    }

                    sb = new StringBuilder();
                    for (int j = 0; j < cValues.length; j++) {
                        sb.append(cValues[j]);
                        if (j != cValues.length - 1) {
                            sb.append("|");
                        }
                    }
                    values[2] = sb.toString();
                }
                groupStart += ReportPrivateParams.privateParamsKeys[i].length;
            }

            // All sections, the table name included, are joined again with "##" in their original
            // order.
            sb = new StringBuilder();
            for (int i = 0; i < values.length; i++) {
                sb.append(values[i]);
                if (i != values.length - 1) {
                    sb.append("##");
                }
            }

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any failure the record is returned unchanged.
        return data;
    }

    /**
     * 判断上报头或者私有字段是否包含字段
     *
     * @param allKeys 所有参数
     * @param key     判断参数
     * @return -1:无，其他：索引
     */
    private static int isContainsParamsKey(String[] allKeys, String key) {
        // Linear scan that returns the first matching index; a null key matches nothing and gives
        // -1.
        for (int i = 0; i < allKeys.length; i++) {
            if (allKeys[i].equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns "" for an absent key. A NodeCommonParams.DynamicParams value is replaced by its
     * getValue() result before the String check, so a string it yields is escaped too.
     */
    private static Object getDataValue(Map<String, Object> map, String key) {
        if (map.containsKey(key)) {
            Object obj = map.get(key);

            if (obj instanceof NodeCommonParams.DynamicParams) {
                obj = ((NodeCommonParams.DynamicParams) obj).getValue();
            }

            if (obj instanceof String) {
                obj = escapeStr((String) obj);
            }
            return obj;
        }
        return "";
    }

    //特殊字符转义
    private static String escapeStr(String str) {
        // Replaces the record separators "|" and "##" and the line breaks CR and LF with percent
        // codes, e.g. "a|b\n" becomes "a%7Cb%0A"; other characters pass unchanged.
        String dstStr = str;
        if (dstStr.contains("|")) {
            dstStr = dstStr.replace("|", "%7C");
        }
        if (dstStr.contains("##")) {
            dstStr = dstStr.replace("##", "%23%23");
        }
        if (dstStr.contains("\r")) {
            dstStr = dstStr.replace("\r", "%0D");
        }
        if (dstStr.contains("\n")) {
            dstStr = dstStr.replace("\n", "%0A");
        }
        return dstStr;
    }
}

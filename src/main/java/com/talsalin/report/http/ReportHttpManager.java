/*
 * Posts report data asynchronously through OkHttp from a lazily created, process-wide singleton. A
 * client can be injected through setOkHttpClient; otherwise one with fixed timeouts is built on
 * the first newCall. Both newCall overloads build a POST to the URL, append the given headers and
 * enqueue the request with the caller's Callback, so they return without waiting for the response.
 */
package com.talsalin.report.http;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求管理类
 */
public class ReportHttpManager {
    /**
     * 请求客户端
     */
    private OkHttpClient mOkHttpClient;

    /**
     * 全局实例
     */
    private static volatile ReportHttpManager mInstance;

    private ReportHttpManager() {
    }

    /**
     * Double-checked locking: the volatile field makes sure other threads see a fully constructed
     * instance, and the lock makes sure only one instance is created.
     */
    public static ReportHttpManager getInstance() {
        if (mInstance == null) {
            synchronized (ReportHttpManager.class) {
                if (mInstance == null) {
                    mInstance = new ReportHttpManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 设置请求客户端
     */
    public void setOkHttpClient(OkHttpClient okHttpClient) {
        // Takes effect for the next newCall. Passing null makes the next call build the default
        // client.
        this.mOkHttpClient = okHttpClient;
    }

    /**
     * 创建请求客户端
     */
    private OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect timeout is 120 s and read/write timeouts are 10 s. The pool keeps up to 5 idle
        // connections for 10 s.
        builder.connectTimeout(120L, TimeUnit.SECONDS);
        builder.readTimeout(10L, TimeUnit.SECONDS);
        builder.writeTimeout(10L, TimeUnit.SECONDS);
        builder.connectionPool(new ConnectionPool(5, 10L, TimeUnit.SECONDS));
        return builder.build();
    }

    /**
     * 建立新的请求
     *
     * @param url             请求地址
     * @param data            数据
     * @param headers         请求头
     * @param reportFormatType 格式
     * @param callback        回调
     */
    public void newCall(String url, String data, Map<String, String> headers, ReportFormatType reportFormatType, Callback callback) {
        if (mOkHttpClient == null) {
            mOkHttpClient = createOkHttpClient();
        }
        RequestBody requestBody;
        // Only FORM sends the data as the single form field "json3". Any other value, including
        // null, sends it as a UTF-8 JSON body.
        if (reportFormatType == ReportFormatType.FORM) {
            requestBody = new FormBody.Builder().add("json3", data).build();
        } else {
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        }
        Request.Builder requestBuilder = new Request.Builder().url(url).post(requestBody);
        if (headers != null && !headers.isEmpty()) {
            // Map keys are unique, so each header name is added once. addHeader appends rather
            // than replacing earlier values.
            for (String key : headers.keySet()) {
                requestBuilder.addHeader(key, headers.get(key));
            }
        }
        Call call = mOkHttpClient.newCall(requestBuilder.build());
        // enqueue returns at once. OkHttp later invokes the callback on one of its own threads.
        call.enqueue(callback);
    }

    /**
     * 建立新的请求
     *
     * @param url             请求地址
     * @param requestBody     请求主体
     * @param headers         请求头
     * @param callback        回调
     */
    public void newCall(String url, RequestBody requestBody, Map<String, String> headers, Callback callback) {
        if (mOkHttpClient == null) {
            mOkHttpClient = createOkHttpClient();
        }
        Request.Builder requestBuilder = new Request.Builder().url(url).post(requestBody);
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                requestBuilder.addHeader(key, headers.get(key));
            }
        }
        Call call = mOkHttpClient.newCall(requestBuilder.build());
        call.enqueue(callback);
    }
}

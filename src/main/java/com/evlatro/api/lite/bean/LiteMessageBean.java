/*
 * A plain mutable holder. Fields are read and written only through the accessors, with no checks,
 * and setData keeps the given map itself.
 */
package com.evlatro.api.lite.bean;

import java.util.HashMap;

/**
 * One message between the app ("native") and lite ("cpp" / "lua"), sent and received as JSON.
 */
public class LiteMessageBean {

    private String from;
    private String to;
    private String type;
    private int seq;
    /**
     * Boxed, so a message with no flag can be told apart from one with false; isNeedAnswer reads
     * null as false.
     */
    private Boolean needAnswer;
    private boolean answer;
    private HashMap<String, Object> data;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * A message without the flag needs no answer.
     */
    public boolean isNeedAnswer() {
        return needAnswer != null && needAnswer;
    }

    public void setNeedAnswer(Boolean needAnswer) {
        this.needAnswer = needAnswer;
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }

    /**
     * Returns the stored map itself, so a caller's changes show in the message; null until set.
     */
    public HashMap<String, Object> getData() {
        return data;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }
}

/*
 * Stand-in for the Facebook SDK's GraphResponse (com.facebook), because the Graph API can't be
 * reached from this host.
 */
package com.facebook;

public class GraphResponse {
    private final String mError;

    public GraphResponse(String error) {
        mError = error;
    }

    @Override
    public String toString() {
        return "GraphResponse{error=" + mError + '}';
    }
}

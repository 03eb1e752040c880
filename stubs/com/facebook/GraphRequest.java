/*
 * Stand-in for the Facebook SDK's GraphRequest (com.facebook), because the Graph API can't be
 * reached from this host. Plain: every request completes on the main thread with no object and an
 * error response.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback mCallback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public void executeAsync() {
        if (mCallback != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    mCallback.onCompleted(null, new GraphResponse("the Graph API is not reachable from this device")));
        }
    }
}

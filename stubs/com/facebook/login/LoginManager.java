/*
 * Stand-in for the Facebook SDK's LoginManager (com.facebook.login), because Facebook login is a
 * sign-in service that isn't rebuilt and can't be reached from this host. Plain: a login attempt
 * reports an error to the registered callbacks on the main thread.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();
    private final Map<CallbackManager, FacebookCallback<LoginResult>> mCallbacks = new LinkedHashMap<>();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallbacks.put(callbackManager, callback);
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        mCallbacks.remove(callbackManager);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(() -> {
            FacebookException error = new FacebookException("Facebook login is not available on this device");
            for (FacebookCallback<LoginResult> callback : new ArrayList<>(mCallbacks.values())) {
                callback.onError(error);
            }
        });
    }

    public void logOut() {
    }
}

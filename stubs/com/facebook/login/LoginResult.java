/*
 * Stand-in for the Facebook SDK's LoginResult (com.facebook.login), because Facebook login is a
 * sign-in service that isn't rebuilt here. The stand-in login never produces one.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken mAccessToken;

    public LoginResult(AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}

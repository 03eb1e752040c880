/*
 * Stand-in for the Facebook SDK's AccessToken (com.facebook), because Facebook login is a sign-in
 * service that isn't rebuilt here. The stand-in login never succeeds, so there is no current token.
 */
package com.facebook;

public final class AccessToken {
    private final String mToken;
    private final String mUserId;

    public AccessToken(String token, String userId) {
        mToken = token;
        mUserId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }
}

/*
 * Stand-in for Google Identity's SignInCredential (play-services-auth), because Google sign-in is a
 * device service that this host doesn't have. The stand-in client never produces one.
 */
package com.google.android.gms.auth.api.identity;

public final class SignInCredential {
    private final String mId;
    private final String mGoogleIdToken;

    public SignInCredential(String id, String googleIdToken) {
        mId = id;
        mGoogleIdToken = googleIdToken;
    }

    public String getId() {
        return mId;
    }

    public String getGoogleIdToken() {
        return mGoogleIdToken;
    }
}

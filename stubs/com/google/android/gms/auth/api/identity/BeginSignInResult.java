/*
 * Stand-in for Google Identity's BeginSignInResult (play-services-auth), because Google sign-in is a
 * device service that this host doesn't have. The stand-in client never produces one.
 */
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;

public final class BeginSignInResult {
    private final PendingIntent mPendingIntent;

    public BeginSignInResult(PendingIntent pendingIntent) {
        mPendingIntent = pendingIntent;
    }

    public PendingIntent getPendingIntent() {
        return mPendingIntent;
    }
}

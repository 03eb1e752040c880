/*
 * Stand-in for Google Identity's entry point (play-services-auth), because Google sign-in is a
 * device service that this host doesn't have. Plain: its client fails every sign-in as a device
 * without Google Play services does.
 */
package com.google.android.gms.auth.api.identity;

import android.app.Activity;

public final class Identity {

    public static SignInClient getSignInClient(Activity activity) {
        return new SignInClient();
    }
}

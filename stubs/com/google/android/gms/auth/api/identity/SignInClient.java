/*
 * Stand-in for Google Identity's SignInClient (play-services-auth), because Google sign-in is a
 * device service that this host doesn't have. Plain: there is no Google account service to ask, so
 * beginSignIn fails and no Intent holds a credential. Task, ApiException and Status are the real
 * Play services classes.
 */
package com.google.android.gms.auth.api.identity;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SignInClient {

    private static ApiException notAvailable() {
        return new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "Google sign-in is not available on this device"));
    }

    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        return Tasks.forException(notAvailable());
    }

    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        throw notAvailable();
    }
}

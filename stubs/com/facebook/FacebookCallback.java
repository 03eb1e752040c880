/*
 * Stand-in for the Facebook SDK's FacebookCallback (com.facebook), because Facebook login is a
 * sign-in service that isn't rebuilt here.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

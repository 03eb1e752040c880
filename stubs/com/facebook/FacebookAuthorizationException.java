/*
 * Stand-in for the Facebook SDK's FacebookAuthorizationException (com.facebook), because Facebook
 * login is a sign-in service that isn't rebuilt here.
 */
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}

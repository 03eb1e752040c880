/*
 * Stand-in for the Facebook SDK's FacebookException (com.facebook), because Facebook login is a
 * sign-in service that isn't rebuilt here.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}

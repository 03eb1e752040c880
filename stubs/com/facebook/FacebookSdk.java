/*
 * Stand-in for the Facebook SDK's entry point (com.facebook), because Facebook login is a sign-in
 * service that isn't rebuilt and can't be reached from this host. Plain: there is nothing to set up.
 */
package com.facebook;

public final class FacebookSdk {

    public static void setAutoInitEnabled(boolean flag) {
    }

    public static void fullyInitialize() {
    }
}

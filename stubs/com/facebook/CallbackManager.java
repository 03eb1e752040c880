/*
 * Stand-in for the Facebook SDK's CallbackManager (com.facebook), because Facebook login is a
 * sign-in service that isn't rebuilt here. Plain: the stand-in login opens no screen, so no
 * activity result is ever its own.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}

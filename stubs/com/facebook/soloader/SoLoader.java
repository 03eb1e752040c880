/*
 * Stand-in for SoLoader (com.facebook.soloader), because the game engine's native libraries it
 * loads can't run on this host. Plain: the engine itself is a stand-in too, so loading succeeds
 * without loading any code, and the start goes on into the stand-in engine.
 */
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

    public static void init(Context context, boolean nativeExopackage) {
    }

    public static boolean loadLibrary(String shortName) {
        return true;
    }
}

package com.zentelio.player;

/**
 *  自动生成的资源标识符类。
 */
public final class R {
    private R() {
    }

    public static final class id {
        public final static int miniSurfaceView = 0x7f0a0369;

        private id() {
        }
    }
}

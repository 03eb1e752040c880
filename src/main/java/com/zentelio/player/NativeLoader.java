package com.zentelio.player;

/**
 * Loads and unloads a native library through native code.
 */
public class NativeLoader {

  /**
   * Call this function to load a native library.
   * @param apkPath path to the apk including the loaded library
   * @param libName lib to be loaded, only the library name. For example "example.so".
   */
  public static final native boolean load(
          String apkPath, String libName);

  /**
   * Releases the library that load brought in; the result reports success.
   */
  public static final native boolean unload();
}

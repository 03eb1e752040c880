/*
 * Tracks the flags that decide whether the player may start: native library loaded (static, shared
 * by all instances), window focus, paused, and running. canStart requires all four in the ready
 * position, and isRunning also requires the library to be loaded.
 */
package com.zentelio.player;

import android.util.Log;

class PlayerState {
	
    private static boolean mAppSoInited = false;

	private boolean mHasFocus  = false;
	/**
	 * volatile so that a running flag written on one thread is seen by readers on others.
	 */
	private volatile boolean mIsRunning = false;
	/**
	 * Starts paused, so setPaused(false) is needed before canStart can pass.
	 */
	private boolean mPaused = true;
    private boolean mJNIInitialized = false;

	void setFocus(boolean focus) {
		mHasFocus = focus;
	}
	
	void setPaused(boolean paused) {
		mPaused = paused;
	}
	
	boolean isPaused() {
		return mPaused;
	}

	public static void SetAppSoInied(){
	    mAppSoInited = true;
	}

	public static void SetAppSoUnload(){
	    mAppSoInited = false;
	}

	public static boolean IsAppSoInited(){
	    return mAppSoInited;
    }

	void setIsRunning(boolean r) {
		mIsRunning = r;
	}

	boolean canStart() {
	    Log.d("AppPlayer", "canStart? mAppSoInited="+mAppSoInited+", mHasFocus="+mHasFocus+", mPaused="+mPaused+", mIsRunning="+mIsRunning);
	    return mAppSoInited && mHasFocus && !mPaused && !mIsRunning;
	}
	
	boolean isRunning() {
		return mAppSoInited && mIsRunning;
	}
	
	public String toString() {
		return String.format("PlayerState  Paused: %b, HasFocus: %b, IsRunning: %b", mPaused, mHasFocus, mIsRunning);
	}

    public void setJNIInitialized(boolean inited) {
        mJNIInitialized = inited;
    }

    public boolean isJNIInitialized() {
        return mJNIInitialized;
    }
}

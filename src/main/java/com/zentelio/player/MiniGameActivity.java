/*
 * Full-screen activity that hosts an AppPlayer as its content view. It forwards start, resume,
 * pause, stop, destroy, memory warnings, configuration and focus changes, and input events to the
 * player. The player is created in onCreate, so every later callback assumes m_AppPlayer is
 * non-null. Each forward runs after the matching super call, except in onDestroy, where the player
 * is destroyed before the activity.
 */
package com.zentelio.player;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

/* 游戏全屏Activity，继承它可以在android项目内加载游戏View */
public class MiniGameActivity extends Activity {

    public MiniGameActivity(){
    }

    /**
     * Subclasses reach the hosted player through this protected field.
     */
    protected AppPlayer m_AppPlayer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
    	// request window without title
        requestWindowFeature (Window.FEATURE_NO_TITLE) ;
    	super.onCreate(savedInstanceState);
        Log.w("ZenteLio", "Should NOT happen: new AppPlayer(lazyLoad: false) in MiniGameActivity.onCreate()");
        m_AppPlayer = new AppPlayer(this, "", false);
        // Window features are fixed once content is set, which is why FEATURE_NO_TITLE is
        // requested before this call.
        setContentView(m_AppPlayer);
        // Focus lets the player view receive key events through normal view dispatch.
        m_AppPlayer.requestFocus();
    }

    @Override
    protected void onNewIntent (final Intent intent) {
    	// keep the latest intent for the activity
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        m_AppPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        m_AppPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        m_AppPlayer.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        m_AppPlayer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        m_AppPlayer.stop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        m_AppPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only a critically low memory level while running is forwarded to the player.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            m_AppPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
        m_AppPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        m_AppPlayer.windowFocusChanged(hasFocus);
    }

    /** 截获ACTION_MULTIPLE按键事件并转给游戏，其余交给系统派发 */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean res = false;
        // Key events that normal dispatch leaves unconsumed reach onKeyDown and onKeyUp below,
        // which also hand them to the player.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            res = m_AppPlayer.injectEvent(event);
        } else {
            res = super.dispatchKeyEvent(event);
        }
    	return res;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return m_AppPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return m_AppPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return m_AppPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(final MotionEvent event) {
        return m_AppPlayer.injectEvent(event);
    }
}

/*
 * Hosts a SurfaceView and connects the Android view and activity lifecycle, surface callbacks,
 * input, the soft keyboard, the clipboard and orientation to a native engine. The constructor
 * loads the native libraries, initializes the engine through JNI, creates the GL view and starts
 * PlayerMainThread, a dedicated looper thread on which rendering, pause, focus and surface changes
 * are applied to the engine. Other threads reach that thread in two ways: state messages and
 * posted runnables sent to its Handler, or jobs placed in m_Events, which are drained only when a
 * render message is handled. Pausing and losing the main surface block the caller on a Semaphore
 * for up to ANR_TIMEOUT_SECONDS until the looper thread acts. The static PlayerState library flag
 * gates nearly every native call, and mState holds the paused, running and focus flags.
 */
package com.zentelio.player;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.belretra.utils.task.NotifyTaskHelper;
import cn.belretra.utils.task.NotifyTaskHelper.TaskThreadType;

import com.zentelio.player.impl.SoftInputCallback;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import stubengine.LiteEngine;

public class AppPlayer extends FrameLayout implements IPlayerServices {

	 /**
	  * Non-null only between startOrientationListener and stopOrientationListener; a non-null
	  * value is what makes a second start return false.
	  */
	 private OrientationEventListener mOrientationListener = null;

	 /**
	  * Values for the cmd argument of reportSoftInputStr: hide dismisses the dialog and also tells
	  * the engine the soft input closed.
	  */
	 public static final class kbCommand {
			/**
			 * @see reportSoftInputStr
			 */
			public static final int dontHide = 0;
			public static final int hide = 1;
		};

	 /**
	  * Chooses what pauseEngine reports when it hides the keyboard. REVERT passes _reset true, so
	  * the engine gets a cancel followed by a close. SAVE passes false with a null string, so only
	  * the close is sent.
	  */
	 public final static class InputDismissType {
			public static final int INPUT_DISMISS_TYPE_REVERT = 1;
			public static final int INPUT_DISMISS_TYPE_SAVE = 2;
	 };

	 /**
	  * Starts at REVERT, so a pause discards pending input unless setInputDismissType is called
	  * first.
	  */
	 private int mInputDismissType = InputDismissType.INPUT_DISMISS_TYPE_REVERT;

	 protected int getInputDismissType() {
			return mInputDismissType;
	}

	 public void setInputDismissType(int _type) {
			mInputDismissType = _type;
	}

	/**
	 * 使用的包名
	 * @throws PackageManager.NameNotFoundException
	 */
	private ApplicationInfo getApplicationInfo() throws PackageManager.NameNotFoundException {
		Context context = getContext();
		// GET_META_DATA makes the returned ApplicationInfo carry its metaData bundle. A
		// NameNotFoundException is thrown to the caller, not handled here.
		return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	}

	/**
	 * Jobs from threads other than m_MainThread wait here until the looper thread drains them at
	 * its next render message. While the engine is not running, no render messages are sent, so
	 * queued jobs stay here.
	 */
	private final ConcurrentLinkedQueue<Runnable> m_Events = new ConcurrentLinkedQueue<Runnable>();


	/**
	 * The engine's own looper thread. nativeRender, the pause and shutdown runnables and the
	 * focus, surface and orientation notifications all run on it.
	 */
	PlayerMainThread m_MainThread = new PlayerMainThread();

	/**
	 * GL线程执行任务方法
	 */
	protected void executeGLThreadJobs() {
		// Polls until the queue is empty, so a job added while draining also runs in this same
		// pass.
		Runnable r;
		while ((r = m_Events.poll()) != null) {
			r.run();
		}
	}

	/**
	 * 添加任务
	 */
	private void queueGLThreadEvent(Runnable r) {
		// Jobs are discarded, not kept for later, while the native library is not loaded.
		if(PlayerState.IsAppSoInited() == false){
			return;
		}
		// When called on the looper thread itself, the job runs at once instead of waiting for the
		// next frame.
		if (Thread.currentThread() == m_MainThread) {
			r.run();
		} else {
			m_Events.add(r);
		}
	}

	/**
	 * Checks isFinishing again when the job is finally drained, so work queued before the activity
	 * began finishing is skipped.
	 */
	private abstract class EngineRunnable implements Runnable {
		@Override
		public final void run() {
			if (!isFinishing()) {
				doWork();
			}
		}

		public abstract void doWork();
	}

	/**
	 * Anonymous EngineRunnable subclasses bind to this overload and are checked both at enqueue
	 * and at run time. Plain Runnables and lambdas bind to the other overload and get no finishing
	 * check.
	 */
	private void queueGLThreadEvent(final EngineRunnable r) {
		if (isFinishing()) {
			return;
		}
		queueGLThreadEvent((Runnable) r);
	}

	/**
	 * 是否结束
	 */
	protected boolean isFinishing() {
		// mQuitting latches: once true it stays true, and Activity.isFinishing is only polled
		// while it is false. With a non-Activity context the result comes from mQuitting alone,
		// which destroy and the pause runnable can set.
		Context ctx = getContext();
		if (!mQuitting) {
			mQuitting = (ctx instanceof Activity) && ((Activity) ctx).isFinishing();
			if (!mQuitting) {
				return false;
			}
		}
		return true;
	}

	/** 是否正在退出 */
	private boolean mQuitting;

	/**
	 * Obtained in the constructor; both clipboard methods dereference it.
	 */
	private ClipboardManager m_ClipboardManager;

	private static final String TAG = "AppPlayer";

	/**
	 * 安全区域开关*/
	private HFPStatus m_HFPStatus = null;

	/** fake gyroscope sensor */
	private FakeSensorListener m_FakeListener = new FakeSensorListener();

	/** Whether the loader library was loaded */
	private static boolean isLoaderLoaded;

	/**
	 * NotifyTaskHelper key. PlayerMainThread.run reports it as true once its Handler exists, and
	 * the surface callbacks and checkResumePlayer submit their tasks under the same key.
	 */
	private final static String GL_THREAD_RUNNING_TARGET = "GL_THREAD_RUNNING_TARGET";

	/**
	 * Calling activity's orientation at start up, used to set the default for
	 * orientation integer
	 */
	private int mInitialScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

	/** Has the Rainbow Engine been shutdown? Not reset if engine is reloaded. */
	private boolean mShutdownWasCalled = false;

    /*
	 * To check if our primary window has been detached asynchronously or not.
     */
	private boolean mMainDisplayOverride = false;

	/** Internal Rainbow engine state */
	public PlayerState mState = new PlayerState();

	/** The GL view displayed by this activity */
	private final SurfaceView mGlView;

	static {
		// Runs once when the class is loaded, before any constructor.
		isLoaderLoaded = loadLibraryStatic("ZenteLioLoader");
	}

	/**
	 * Static load lib method
	 */
	protected static boolean loadLibraryStatic(String libname) {
		// UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch; any other
		// Error still propagates.
		try {
			System.loadLibrary(libname);
			Log.d(TAG, libname + "，loaded finish OK");
			return true;
		} catch (UnsatisfiedLinkError e) {
			Log.e(TAG, "Unable to find " + libname);
			return false;
		} catch (Exception e) {
			Log.e(TAG, "Unknown error " + e);
			return false;
		}
	}

	/**
	 * Load library method
	 */
	protected boolean loadLibrary(String libname) {
		// Instance hook that subclasses can override; by default it delegates to the static
		// loader.
		return AppPlayer.loadLibraryStatic(libname);
	}

	/** Load the Rainbow libraries */
	public static void loadLibrary(Context context, boolean useLazyLoad) {

		// Unlike loadLibraryStatic, an UnsatisfiedLinkError from either System.loadLibrary call
		// propagates to the caller. Exceptions from the lazy loader are only logged, and the
		// method goes on to set the library flag.
		long timeStart = System.currentTimeMillis();

		System.loadLibrary("fmod");
		long timeFmod = System.currentTimeMillis();


		if (useLazyLoad) {
			try {
				// System.loadLibrary adds the "lib" prefix and the ".so" suffix, so "libGameApp"
				// maps to liblibGameApp.so. Both branches therefore target the same file name,
				// which the lazy path reads from the app's data directory.
				NativeLoader.load(context.getApplicationInfo().dataDir + "/lib", "liblibGameApp.so");
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				Log.w(TAG, "Load 'libGameApp.so' in lazy-mode failed, please confirm the macro SO_LAZY_LOAD == 1,  which should be defined in 'MiniBase/MiniBaseEngine/Platforms/Android/libGameApp-LazyLoad.h'");
				e.printStackTrace();
			}
		} else {
			System.loadLibrary("libGameApp" );
		}

		long timeLibGameApp = System.currentTimeMillis();
		Log.d( TAG, ">> loadLibrary time: fmod " +( timeFmod - timeStart )
				+ "ms, libGameApp " + (timeLibGameApp - timeFmod ) +"ms");

		// Sets the flag checked by IsAppSoInited; shutdown clears it again through SetAppSoUnload.
		PlayerState.SetAppSoInied();
	}

	/**
	 * Constructor of Rainbow player view
	 * @param context: Activity context
	 * @param defaultLib: Passed to the native engine initialization
	 * @param protectedGame: Whether to load the game library in lazy mode
	 */
	public AppPlayer(Context context, String defaultLib, boolean protectedGame) {
		// The order matters. The libraries must be loaded before initEngineJNI can bind its native
		// method. The GL view is added before the looper thread starts, and m_MainThread.start
		// comes last. Until that thread reaches run(), m_Handler is null, so every dispatch helper
		// silently drops its message.
		super(context);

		/** If context is an Activity, set up Rainbow according to current settings */
		if (context instanceof Activity) {
			Activity activity = (Activity) context;

			/** Pass this to Rainbow init */
			PlayerAPI.InitEngine(activity);

			/** Store current orientation setting */
			mInitialScreenOrientation = activity.getRequestedOrientation();
		}

		// protectedGame selects the lazy NativeLoader path for the game library.
		loadLibrary(context, protectedGame);

		/** Store the natural device orientation */
		mNaturalOrientation = this.getNaturalOrientation(getResources().getConfiguration().orientation);

		/** Initialize Game App  */
		initEngineJNI(context, defaultLib);
		mState.setJNIInitialized(true);

		/** Initialize GL Display */
		mGlView = CreateGlView();

		/** Add the GL view to this layout */
		addView(mGlView);

		bringChildToFront(m_SplashScreen);
		mQuitting = false;

		hideStatusBar();

		m_ClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

		m_HFPStatus = new HFPStatus(context);

		/** Start internal SDK's looper thread */
		m_MainThread.start();
	}

	/**
	 * Get natural orientation of the device
	 * @param remapType rotation's type
	 * @return 0 if the natural orientation is landscape, 1 otherwise
	 */
	private int getNaturalOrientation(int remapType) {
		WindowManager windowService = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowService.getDefaultDisplay();
		// Receives the current configuration orientation. Example: with rotation 90 and a portrait
		// configuration, the panel's natural shape is landscape, so 0 is returned. Rotation 0 with
		// a portrait configuration falls through and returns ORIENTATION_PORTRAIT, which is 1.
		if (((display.getRotation() == Surface.ROTATION_0 || display.getRotation() == Surface.ROTATION_180) && remapType == Configuration.ORIENTATION_LANDSCAPE)
				|| ((display.getRotation() == Surface.ROTATION_90 || display.getRotation() == Surface.ROTATION_270) && remapType == Configuration.ORIENTATION_PORTRAIT)) {
			return 0;
		}
		return Configuration.ORIENTATION_PORTRAIT;
	}

	protected void toggleGyroscopeSensor(boolean _enable) {
		SensorManager manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
		// Registers the rotation-vector sensor at game rate; disabling unregisters the listener
		// from every sensor.
		Sensor accl = manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
		if (_enable) {
			manager.registerListener(m_FakeListener, accl, SensorManager.SENSOR_DELAY_GAME);
		} else {
			manager.unregisterListener(m_FakeListener);
		}
	}

	class FakeSensorListener implements SensorEventListener {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
		}
	}

	/** 静态闪屏视图 */
	private SplashLayout m_SplashScreen;

	/** Disable static splashscreen image */
	private void DisableStaticSplashScreen() {
		// Posted to the UI thread because views may only be removed there; with a non-Activity
		// context runOnUiThread drops it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				removeView(m_SplashScreen);
				m_SplashScreen = null;
			}
		});
	}

	/**
	 * Returns true only when the theme's windowIsTranslucent resolves, after following references,
	 * to a boolean whose data is nonzero. A null context yields false.
	 */
	private boolean IsWindowTranslucent() {
		final Context ct = getContext();

		if (ct == null) {
			return false;
		}
		final TypedValue tv = new TypedValue();

		if (ct.getTheme().resolveAttribute(android.R.attr.windowIsTranslucent, tv, true)) {
			if (tv.type == TypedValue.TYPE_INT_BOOLEAN && tv.data != 0) {
				return true;
			}
		}
		return false;
	}

	public SurfaceView getSurfaceView() {

		return mGlView;
	}

	/**
	 * Create og surfaceview of android
	 */
	private SurfaceView CreateGlView() {
		final Context ct = getContext();
			SurfaceView view = new SurfaceView(ct);
			view.setId(R.id.miniSurfaceView);
			// A translucent window gets a translucent surface ordered on top of the window;
			// otherwise the surface is opaque.
			if (IsWindowTranslucent()) {
                // translucent gl
				final int type_translucent = -3;
				view.getHolder().setFormat(type_translucent);
				view.setZOrderOnTop(true);
			}
			else{
				view.getHolder().setFormat(PixelFormat.OPAQUE);
			}
			view.getHolder().addCallback(new SurfaceHolder.Callback() {
				@Override
				public void surfaceCreated(final SurfaceHolder holder) {

					final Surface glSurface = holder.getSurface();

					// While the native window monitor reports locked, the new surface is also
					// handed to window 0 directly on the UI thread, outside the looper queue. The
					// queued update below still follows.
					if (nativeIsWindowMonitorLocked()) {
						final Activity a = (Activity) getContext();
						a.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								nativeRecreateGfxState(0, glSurface);
							}
						});
					}

					// The display update is submitted as a task under the looper-thread key rather
					// than applied directly inside the callback.
					NotifyTaskHelper.executeNotifyTask(GL_THREAD_RUNNING_TARGET, new Runnable() {
						@Override
						public void run() {
							updateGLDisplay(0, holder.getSurface());
						}
					}, TaskThreadType.RUN_MAIN);
				}

				@Override
				public void surfaceChanged(final SurfaceHolder holder, int format, final int width, final int height) {
					NotifyTaskHelper.executeNotifyTask(GL_THREAD_RUNNING_TARGET, new Runnable() {
						@Override
						public void run() {
							updateGLDisplay(0, holder.getSurface());
							// Both steps post to the same Handler in order: the surface runnable
							// and the acquired state first, then the size runnable. The engine
							// therefore sees the surface before its new size.
							sendSurfaceChangedEvent(format, width, height);
						}
					}, TaskThreadType.RUN_MAIN);
				}

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {

					NotifyTaskHelper.executeNotifyTask(GL_THREAD_RUNNING_TARGET, new Runnable() {
						@Override
						public void run() {
							// A null surface takes the surface-lost path, which blocks up to the
							// timeout until the engine detaches the window.
							updateGLDisplay(0, null);
						}
					}, TaskThreadType.RUN_MAIN);
				}
			});

			// Focusable in touch mode so that key events reach the view after a touch.
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			return view;
	}

	/**
	 * Called when the surface changed.
	 */
	private final native void nativeSendSurfaceChangedEvent(int _format, int _width, int _height);

	/**
	 * Used to inform that the GLsurface has been resized.
	 * @param format the pixel format of the surface
	 * @param width the new width of the surface view
	 * @param height the new height of the view
	 */
	private void sendSurfaceChangedEvent(int format, final int width, final int height) {

		// The size runnable is posted straight to the Handler, not to m_Events. It runs even while
		// the engine is paused and no render messages are flowing.
		if(PlayerState.IsAppSoInited() == false){
			return;
		}
		final Runnable r = new Runnable() {
			@Override
			public void run() {
				nativeSendSurfaceChangedEvent(format, width, height);
			}
		};

		m_MainThread.surfaceChanged(r);
	}

	/**
	 * 主线程更新显示内容的指定窗口
	 * @param window the window number
	 * @param surface the new surface or null
	 */
	private void updateGLDisplay(int window, final Surface surface) {

		// mMainDisplayOverride is set by displayChanged when an external surface drives window 0;
		// the view's own surface events are then ignored.
		if (mMainDisplayOverride) {

			/*
 			 * Asynchronous display changed event took over the default
			 * display, so ignore the normal one.
			 */
			return;
		}
		updateDisplayInternal(window, surface);
	}

	/**
	 * 更新指定窗口显示内容
	 * @param window the window number
	 * @param surface the new surface or null
	 * @return true if the internal engine state was updated
	 */
	private boolean updateDisplayInternal(final int window, final Surface surface) {
		// Returns false only when the library is not loaded. Any other call returns true, even
		// after a timeout.
		if (PlayerState.IsAppSoInited() == false) {
			return false;
		}

		// Released once by the runnable; only the surface-lost path for window 0 waits on it.
		final Semaphore wait = new Semaphore(0);

		final Runnable r = new Runnable() {
			@Override
			public void run()
			{
				nativeRecreateGfxState(window, surface);
				wait.release();
			}
		};

			// For window 0 the state message and the runnable are ordered. On loss, LOST_SURFACE
			// comes first, so rendering stops before nativeRecreateGfxState detaches the window.
			// On acquire, the runnable comes first, so the engine has the surface before ACQUIRED
			// lets frames run. Other windows run inline on the caller's thread.
			if (window == 0) {

				/*
 				 * If changing main Rainbow window, dispatch
				 * surfaceAcquired/surfaceLost events to the main thread.
				 */
				if (surface == null) {
					m_MainThread.surfaceLost(r);
				} else {
					m_MainThread.surfaceAcquired(r);
				}
			} else {

				/*
 				 * Just run it immediately if switching window
				 * (async or not).
				 */
				r.run();
			}


		try {

			/*
 			 * When the main window is lost, wait until it has been
			 * detached from the engine.
			 */
			if (surface == null && window == 0) {
				// If m_Handler was still null, the runnable was never posted, and this wait lasts
				// the full timeout before a warning is logged.
				if (!wait.tryAcquire(ANR_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
					Log.w(TAG, "Timeout while trying detaching primary window.");
				}
			}
		} catch (InterruptedException e) {
			Log.w(TAG, "UI thread got interrupted while trying to detach the primary window from the engine.");
		}
		return true;
	}

	/** Seconds to wait for the main thread */
	private static final int ANR_TIMEOUT_SECONDS = 4;

	/**
	 * Change the display window or reset the main display to its default,
	 * destroyed state if needed.
	 * @param window the window number to change
	 * @param surface the display surface
	 * @return true if the display was changed, false otherwise (not necessary a failure).
	 */
	public boolean displayChanged(int window, final Surface surface) {
		// For window 0, a non-null surface turns the override on and removes mGlView from the
		// layout. A null surface turns it off and re-adds mGlView if it has no parent.
		if (window == 0) {
			mMainDisplayOverride = surface != null;

			// The UI runnable reads the field when it runs, so after two quick calls both
			// runnables act on the latest value.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mMainDisplayOverride) {
						removeView(mGlView);
					} else if (mGlView.getParent() == null) {
						addView(mGlView);
					}
				}
			});
		}
		// Calls updateDisplayInternal directly, bypassing the override check in updateGLDisplay,
		// so the external surface is always applied.
		return updateDisplayInternal(window, surface);
	}

	/**
	 * Send message to the engine or General Application
	 * @param _classMess message class
	 * @param _nameMess  message name
	 * @param _IniBloc   message data
	 */
	public static void SendMessage(String _classMess, String _nameMess, String _IniBloc){
		// Messages sent before the library loads or after shutdown are dropped with a warning, not
		// queued.
		if(!PlayerState.IsAppSoInited())
		{
			Log.w(TAG, "Native libraries not loaded - dropping message for " +
					_classMess + "." + _nameMess);
			return;
		}
		nativeEngineSendMessage(_classMess, _nameMess, _IniBloc);
	}

	/**
	 * Send Game Message to GameApp
	 * @param classMess message class
	 * @param nameMess message name
	 * @param iniBloc message data
	 */
	private static native void nativeEngineSendMessage(String classMess, String nameMess, String iniBloc);

	private static final native boolean nativeIsWindowMonitorLocked();

	/** Finish this activity */
	private void finish() {
		// Does nothing for non-Activity contexts or when the activity is already finishing.
		if (getContext() instanceof Activity) {
			Activity activity = ((Activity) getContext());
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Run the given Runnable on the Activity's UI thread
	 * @param r the Runnable to run
	 */
	void runOnUiThread(Runnable r) {
		// With a non-Activity context the runnable is dropped after a log line. Splash removal and
		// every soft-keyboard dialog operation then do nothing.
		if (getContext() instanceof Activity) {
			Activity activity = ((Activity) getContext());
			activity.runOnUiThread(r);
		} else {
			Log.w(TAG, "Not running Rainbow from an Activity; ignored...");
		}
	}

	/** Store natural device orientation */
	private int mNaturalOrientation;

	/**
	 * @return an empty Bundle
	 */
	public Bundle getSettings() {
		// Bundle.EMPTY is a shared immutable instance, so callers must not write to the result.
		Bundle settings = Bundle.EMPTY;
		return settings;
	}

	public void quit() {
		destroy();
	}

	protected void kill() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Setting mQuitting first makes isFinishing true. The pause below therefore takes the shutdown
	 * branch and queued EngineRunnables are skipped.
	 */
	public void destroy() {
		mQuitting = true;
		if (!mState.isPaused()) {
			pause();
		}

		m_MainThread.quit();
		try {
			// Waits up to 4000 ms for the DIE message to end the looper. If this thread is
			// interrupted, the looper thread is interrupted instead.
			m_MainThread.join(4000);
		} catch (InterruptedException e) {
			m_MainThread.interrupt();
		}

		Log.i(TAG, "onDestroy");

		//only remove views if App.so has been loaded
		if (PlayerState.IsAppSoInited()) {
			removeAllViews();
		}

		// Reached with mShutdownWasCalled false only when the shutdown runnable did not run, for
		// example after a pause timeout; the process is then killed.
		if (!mShutdownWasCalled) {
			// if the engine was not shutdown, kill the application process.
			kill();
		}

		// Returns early when shutdown already cleared the library flag.
		unloadNative();
	}

	public void pause() {
		Log.i("AppPlayBaseActivity", TAG +" : onPause :");
		pauseEngine();
	}

	private void pauseEngine() {
		// Runs before the running check, so the keyboard is hidden even if the engine never
		// started.
		reportSoftInputStr(null, kbCommand.hide, mInputDismissType == InputDismissType.INPUT_DISMISS_TYPE_REVERT);

		// When the engine is not running, only the paused and running flags below change.
		if (!mState.isRunning()) {
			return;
		}
		if (PlayerState.IsAppSoInited() == true) {
			final Semaphore wait = new Semaphore(0);
			final Runnable pause;

			// A finishing activity shuts the engine down instead of pausing it.
			if (this.isFinishing()) {
				pause = new Runnable() {
					@Override
					public void run() {
						shutdown();
						wait.release();
					}
				};
			} else {
				pause = new Runnable() {
					@Override
					public void run() {
						// A true result from nativePause makes this runnable shut down and release
						// two permits. The caller's tryAcquire takes one, drainPermits then finds
						// the other, and that extra permit triggers destroy. A false result
						// releases one permit, which leaves nothing to drain.
						if (nativePause()) {
							mQuitting = true;
							shutdown();
							wait.release(2);
						} else {
							wait.release();
						}
					}
				};
			}

			// PAUSE is queued before the runnable, so m_Running is already false when the engine
			// pauses. A render message still in the queue then finds m_Running false and skips
			// nativeRender.
			m_MainThread.pauseExecution(pause);
			try {
				// A timeout is only logged; the flags below still mark the engine paused.
				if (!wait.tryAcquire(ANR_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
					Log.w(TAG, "Timeout while trying to pause the Rainbow Engine.");
				}
			} catch (InterruptedException e) {
				Log.w(TAG, "UI thread got interrupted while trying to pause the Rainbow Engine.");
			}
			// In the nested destroy, the library flag is already cleared. The pause inside it
			// therefore skips the engine, no views are removed and the process is not killed.
			if (wait.drainPermits() > 0) {
				destroy();
			}
		}
		mState.setIsRunning(false);
		mState.setPaused(true);
	}

	/**
	 * The paused flag is cleared first; checkResumePlayer then starts the engine only if
	 * PlayerState.canStart allows it.
	 */
	public void resume() {
		Log.i(TAG, "resume");
		mState.setPaused(false);
		checkResumePlayer();
	}

	public void lowMemory() {
		if (PlayerState.IsAppSoInited() == false) {
			return;
		}
		// An anonymous Runnable takes the unchecked overload: it is dropped only when the library
		// is unloaded and otherwise runs at the next frame.
		queueGLThreadEvent(new Runnable() {
			public void run() {
				nativeLowMemory();
			}
		});
	}

	/**
	 * @param r the Runnable to run
	 * @return true the Runnable could be posted, false otherwise.
	 */
	public boolean postEngineMainThreadRunnable(Runnable r) {
		// Returns false until the looper thread has built its Handler.
		if (m_MainThread == null || m_MainThread.m_Handler == null) {
			return false;
		}
		// Posted directly, not through m_Events, so the runnable runs even while the engine is
		// paused.
		m_MainThread.m_Handler.post(r);
		return true;
	}

	private void shutdown() {
		// Runs on the looper thread. The flag stops destroy from killing the process.
		mShutdownWasCalled = true;
		Log.i(TAG, "===AppPlayer Shut Down===");

		nativeDone();
		// After this, every library-gated call in the class returns early.
		PlayerState.SetAppSoUnload();
	}

	/**
	 * Load the native library
	 * @param path directory of the library
	 * @param libName file name of the library
	 */
	private static void loadNative(String path, String libName) {
		NativeLoader.load(path, libName);
	}

	/**
	 * Unload native libraries
	 */
	private static void unloadNative() {
		if(PlayerState.IsAppSoInited() == false) {
				return;
		}

		// A failed unload is thrown as UnsatisfiedLinkError to the caller of destroy.
		if (!NativeLoader.unload()) {
			throw new UnsatisfiedLinkError("Unable to unload libraries from libmain.so");
		}
	}

	/**
	 * Check if a call to {@link #resume()} is appropriate depending on
	 * state, and then resume the Rainbow engine
	 */
	private void checkResumePlayer() {
		// Called from resume and from windowFocusChanged; the conditions are whatever
		// PlayerState.canStart checks.
		if (!mState.canStart()) {
			Log.d(TAG, "checkResumePlayer cannot start");
			return;
		}
		// Marked running before the task runs, so a pause arriving meanwhile sees the engine as
		// running.
		mState.setIsRunning(true);

		NotifyTaskHelper.executeNotifyTask(GL_THREAD_RUNNING_TARGET, new Runnable() {
			@Override
			public void run() {
				// Unless this task already runs on the looper thread, nativeResume goes to
				// m_Events. The RESUME message sets m_Running, and its handler's tail posts a
				// render message. Draining happens before rendering, so nativeResume runs just
				// before the first nativeRender.
				queueGLThreadEvent(() -> nativeResume());

				m_MainThread.resumeExecution();
			}
		}, TaskThreadType.RUN_MAIN);
		Log.v(TAG, "checkResumePlayer end state=" + mState.toString());
	}

	public void configurationChanged(Configuration newConfig) {
		Log.i(TAG, "onConfigurationChanged");

		final SurfaceView view = mGlView;

		if (view == null) {
			return;
		}

		// Makes the surface follow the view's new layout size. The listener below reads that size
		// after the next layout pass.
		view.getHolder().setSizeFromLayout();
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int width = mGlView.getWidth();
				int height = mGlView.getHeight();
				int pixelformat = IsWindowTranslucent() ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
				sendSurfaceChangedEvent(pixelformat, width, height);
				// Removed after its first call, so each configuration change reports the size
				// exactly once.
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

			}
		});
	}

	private void onSoftInputLostFocus() {
		queueGLThreadEvent(new EngineRunnable() {
			public void doWork() {
				nativeSoftInputLostFocus();
			}
		});
	}

	public void start() {

	}

	public void stop() {

	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "windowFocusChanged: " + hasFocus);

		// Focus is recorded even before the library loads, so a later checkResumePlayer can take
		// it into account.
		mState.setFocus(hasFocus);

		if (PlayerState.IsAppSoInited() == false) {
			return;
		}

		// A dialog still present when the window regains focus is treated as abandoned. The engine
		// gets a lost-focus notice and a close without cancel.
		if (hasFocus == true && mSoftInputDialog != null) {
			onSoftInputLostFocus();

			/*
			 * Close the soft input popup when the window regains focus.
			 */
			reportSoftInputStr(null, kbCommand.hide, false);
		}

		// Forwarded to the looper thread, where focus is only applied once a surface exists.
		if (hasFocus) {
			m_MainThread.focusGained();
		} else {
			m_MainThread.focusLost();
		}
		checkResumePlayer();
	}

	/** Failsafe soft keyboard dialog */
	SoftInputDialog mSoftInputDialog = null;
	/**
	 * Optional observer. onDismiss can reach it from the dialog's dismiss listener and also
	 * directly from hideSoftInput.
	 */
	SoftInputCallback mSoftInputCallback = null;

	protected void showSoftInput(
			final String hint,
			final int inputType,
			final boolean multiLine,
			final boolean password,
			final boolean allowTextAssist,
			final boolean autoSuggest,
			final String defaultText,
			final int characterLimit,
			final boolean hideInputField) {

		// The dialog is created and shown on the UI thread; the callback's onShow follows show().
		runOnUiThread(() -> {
			mSoftInputDialog = new SoftInputDialog(
					getContext(),
					AppPlayer.this,
					hint,
					inputType,
					multiLine,
					password,
					allowTextAssist,
					autoSuggest,
					defaultText,
					characterLimit,
					hideInputField);
			mSoftInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Fires for every dismissal of the dialog, including one the user causes
					// without hideSoftInput.
					if (mSoftInputCallback != null) {
						mSoftInputCallback.onDismiss();
					}
				}
			});
			mSoftInputDialog.show();

			if (mSoftInputCallback != null) {
				mSoftInputCallback.onShow();
			}

		});
	}

	protected void hideSoftInput() {

		final Runnable r = new Runnable() {
			@Override
			public void run() {
				if (mSoftInputDialog != null) {
					mSoftInputDialog.dismiss();
					mSoftInputDialog = null;
				}
				if (mSoftInputCallback != null) {
					mSoftInputCallback.onDismiss();
				}
			}
		};

		// With LOLLIPOP_SUPPORT the dismissal first passes through the engine-thread queue, which
		// drops it when the library is unloaded or the activity is finishing. Otherwise it is
		// posted straight to the UI thread.
		if (PlatformSupport.LOLLIPOP_SUPPORT == true) {
			queueGLThreadEvent(new EngineRunnable() {
				@Override
				public void doWork() {
					runOnUiThread(r);
				}
			});
		} else {
			runOnUiThread(r);
		}
	}

	public void setSoftInputCallback(SoftInputCallback aSoftInputCallback) {
		mSoftInputCallback = aSoftInputCallback;
	}

	protected void setSoftInputStr(final String string) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// A null string is ignored, as is any call made while no dialog exists.
				if (mSoftInputDialog != null && string != null) {
					mSoftInputDialog.setSoftInputStr(string);
				}
			}
		});
	}

	protected void setCharacterLimit(final int limit) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSoftInputDialog != null) {
					mSoftInputDialog.setCharacterLimit(limit);
				}
			}
		});
	}

	protected void setHideInputField(final boolean hideInputField) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSoftInputDialog != null) {
					mSoftInputDialog.setHideInputField(hideInputField);
				}
			}
		});
	}
	protected void setSelection(final int start, final int end) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSoftInputDialog != null) {
					mSoftInputDialog.setSelection(start, end);
				}
			}
		});
	}

	protected void reportSoftInputStr(final String string,
			final int cmd,
			final boolean _reset) {

		// The dismissal is requested before the engine job is queued. On the queued path, the
		// dialog hop therefore drains ahead of the engine's close notice.
		if (cmd == kbCommand.hide) {
			hideSoftInput();
		}
		queueGLThreadEvent(new EngineRunnable() {
			public void doWork() {
				// A reset takes precedence, and the string is then ignored. Example: pauseEngine
				// with REVERT sends cancel then close, while windowFocusChanged sends only close.
				if (_reset) {
					nativeSoftInputCanceled();
				} else if (string != null) {
					nativeSetInputString(string);
				}
				if (cmd == kbCommand.hide) {
					nativeSoftInputClosed();
				}
			}
		});
	}

	protected void reportSoftInputSelection(final int aSelectionStart, final int aSelectionEnd) {
		queueGLThreadEvent(new EngineRunnable() {
			@Override
			public void doWork() {
				nativeSetInputSelection(aSelectionStart, aSelectionEnd);
			}
		});
	}

	/** Set the text to clipboard */
	protected void setClipboardText(String text) {
		ClipData data = ClipData.newPlainText("Text", text);
		m_ClipboardManager.setPrimaryClip(data);
	}

	/** Get the text from clipboard */
	protected String getClipboardText() {
		// Returns an empty string when the clipboard holds no clip.
		ClipData clipData = m_ClipboardManager.getPrimaryClip();
		String text = "";
		if (clipData != null) {
			// Only the first item is read; coerceToText turns non-text items such as URIs into
			// text.
			ClipData.Item item = clipData.getItemAt(0);
			text = item.coerceToText(getContext()).toString();
		}

		return text;
	}

	public View getView() {
		return this;
	}

	public void init(int screenRatio, boolean isLandscape) {
	}

	protected void requestUserAuthorization(String _reason) {
	}

	protected boolean skipPermissionsDialog() {
		return false;
	}

	protected void addPhoneCallListener() {
	}

	protected boolean initializeGoogleAr() {
		// Do nothing by default.
		return false;
	}

	private class PlayerMainThread extends Thread {
		/**
		 * Created inside run(). Before that, every helper that checks it drops its message.
		 */
		Handler m_Handler;
		/**
		 * Set by RESUME and cleared by PAUSE; read only on this thread.
		 */
		boolean m_Running = false;
		boolean m_SurfaceAvailable = false;

		int m_Focus = 1; // 0 = has focus, 1 = focus lost, 2 focus gained but surface not available.

		/**
		 * Written by orientationChanged on the listener's thread and read when the message is
		 * handled. A newer call made before handling overwrites the values, so the engine gets the
		 * latest angle.
		 */
		int m_NaturalOrientation;

		int m_OrientationAngle;
		/**
		 * Keeps at most one render message queued. Example: RESUME arrives with 0 pending, a
		 * render is posted and the count becomes 1. A focus message handled meanwhile sees 1 and
		 * adds none. The render then drops the count to 0, draws, and its tail posts the next
		 * frame.
		 */
		int m_PendingNextFrameEvents = 0;

		PlayerMainThread() {
		}

		@Override
		public void run() {

			this.setName("MainRain");
			// Prepares this thread's Looper so the Handler below binds to it.
			Looper.prepare();
			m_Handler = new Handler(new Handler.Callback() {
				// Focus gained while no surface exists is held as state 2 and applied once
				// ACQUIRED_SURFACE arrives.
				private void checkApplyFocusGained() {
					if (m_Focus == 2 && m_SurfaceAvailable) {
						// focus is only applied after surface is available
						nativeFocusChanged(true);
						m_Focus = 0;
					}
				}

				@Override
				public boolean handleMessage(Message msg) {
					// Runnables posted with Message.obtain(handler, runnable) run through the
					// message's callback and never reach this method.
					if (msg.what != RUN_STATE_CHANGED_MSG_CODE) {

						return false;
					}
					int command = msg.arg1;
					if (command == RUN_STATE_RENDER) {
						--m_PendingNextFrameEvents;
						// Jobs are drained even when no frame will be drawn.
						executeGLThreadJobs();

						// Without a running engine or a surface, this returns before the tail, so
						// no next frame is posted and the loop stops. A later ACQUIRED or RESUME
						// message reaches the tail with 0 pending and restarts it.
						if (m_Running) {
							if (m_SurfaceAvailable) {
								if (!isFinishing()) {
									// A false return from nativeRender ends the activity.
									if (!nativeRender()) {
										Log.e(TAG, "finish Application");
										finish();
									}
								}
							} else {
								return true;
							}
						} else {
							return true;
						}
					} else if (command == RUN_STATE_DIE) {
						// Ending the looper lets Looper.loop return, which finishes the thread
						// that destroy joins.
						Looper.myLooper().quit();
					} else if (command == RUN_STATE_RESUME) {
						m_Running = true;
					} else if (command == RUN_STATE_PAUSE) {
						m_Running = false;
					} else if (command == RUN_STATE_LOST_SURFACE) {
						m_SurfaceAvailable = false;
					} else if (command == RUN_STATE_ACQUIRED_SURFACE) {
						m_SurfaceAvailable = true;
						checkApplyFocusGained();
					} else if (command == RUN_STATE_FOCUS_LOST) {
						// The engine is told about the loss only if focus had been applied (state
						// 0); a pending gain (state 2) is dropped silently.
						if (m_Focus == 0) {
							nativeFocusChanged(false);
						}
						m_Focus = 1;
					} else if (command == RUN_STATE_FOCUS_GAINED) {
						m_Focus = 2;
						checkApplyFocusGained();
					} else if (command == RUN_STATE_ORIENTATION_CHANGED) {
						nativeOrientationChanged(m_NaturalOrientation, m_OrientationAngle);

					}
					// Every state message, not only render, can restart the frame loop here.
					if (m_Running && m_PendingNextFrameEvents <= 0) {
						dispatchRunStateEvent(RUN_STATE_RENDER);
						m_PendingNextFrameEvents++;
					}
					return true;
				}

			});

			// Signals readiness only after m_Handler exists, so tasks tied to this key can reach
			// the Handler.
			NotifyTaskHelper.notifyTargetStatus(GL_THREAD_RUNNING_TARGET, true);
			Looper.loop();
		}

		public void quit() {
			dispatchRunStateEvent(RUN_STATE_DIE);
		}

		public void resumeExecution() {
			dispatchRunStateEvent(RUN_STATE_RESUME);
		}

		/**
		 * The PAUSE state goes ahead of the runnable; the order is explained in pauseEngine.
		 */
		public void pauseExecution(Runnable r) {
			if (m_Handler == null) {
				return;
			}
			dispatchRunStateEvent(RUN_STATE_PAUSE);
			Message.obtain(m_Handler, r).sendToTarget();
		}

		public void focusGained() {
			dispatchRunStateEvent(RUN_STATE_FOCUS_GAINED);
		}

		public void focusLost() {
			dispatchRunStateEvent(RUN_STATE_FOCUS_LOST);
		}

		/**
		 * The LOST state goes before the detach runnable, so no frame is drawn on a surface being
		 * released.
		 */
		public void surfaceLost(Runnable r) {
			if (m_Handler == null) {
				return;
			}
			dispatchRunStateEvent(RUN_STATE_LOST_SURFACE);
			Message.obtain(m_Handler, r).sendToTarget();
		}

		/**
		 * The reverse order: the attach runnable runs before ACQUIRED re-enables rendering.
		 */
		public void surfaceAcquired(Runnable r) {
			if (m_Handler == null) {
				return;
			}
			Message.obtain(m_Handler, r).sendToTarget();
			dispatchRunStateEvent(RUN_STATE_ACQUIRED_SURFACE);
		}

		public void surfaceChanged(Runnable r) {
			if (m_Handler == null) {
				return;
			}
			// No state change here, so the render loop neither starts nor stops.
			Message.obtain(m_Handler, r).sendToTarget();
		}

		private void dispatchRunStateEvent(int event) {
			if (m_Handler == null) {
				return;
			}
			// arg1 carries the command that handleMessage switches on.
			Message.obtain(m_Handler, RUN_STATE_CHANGED_MSG_CODE, event, 0).sendToTarget();
		}

		/**
		 * The values are stored before the message is sent, so the handler reads them once it
		 * runs.
		 */
		public void orientationChanged(int naturalOrientation, int angle) {
			m_NaturalOrientation = naturalOrientation;
			m_OrientationAngle = angle;
			dispatchRunStateEvent(RUN_STATE_ORIENTATION_CHANGED);
		}
	}

	private void hideStatusBar() {
		Context context = getContext();
		// Sets the fullscreen window flag only for Activity contexts.
		if (context instanceof Activity) {
			((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	// sends device touch and key events to the engine
	public boolean injectEvent(InputEvent event) {
		// Returns false, leaving the event unhandled, until the library loads; after that the
		// native result decides.
		if(PlayerState.IsAppSoInited() == false){
			return false;
		}
		return nativeInjectEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Key up, down, multiple and long press, touch and generic motion all go through
		// injectEvent.
		return injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return injectEvent(event);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {

		return injectEvent(event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {

		return injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return injectEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return injectEvent(event);
	}

	/**
	 * Pauses the engine if running, puts newView into this layout and
	 * removes oldView from it, then resumes the engine.
	 */
	private void swapViews(View newView, View oldView) {
		// Running is inferred from the paused flag; the engine is paused around the change and
		// resumed only if it was running before.
		boolean wasRunning = !mState.isPaused();
		if (wasRunning) {
			pause();
		}
		if (newView != null) {
			ViewParent parent = newView.getParent();

			// A view already in this layout is left where it is; otherwise it is taken from its
			// old parent first, because a view with a parent cannot be added.
			if (!(parent instanceof AppPlayer && (AppPlayer) parent == this)) {
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(newView);
				}
				this.addView(newView);
				bringChildToFront(newView);
				newView.setVisibility(View.VISIBLE);
			}
		}

		// oldView is hidden and removed only when this layout is its parent.
		if (oldView != null && oldView.getParent() == this) {
			oldView.setVisibility(View.GONE);
			this.removeView(oldView);
		}

		if (wasRunning) {
			resume();
		}
	}

	@Override
	public boolean addViewToPlayer(View view, boolean replaceGlView) {
		// The GL view is passed as the view to remove only when replaceGlView is true.
		swapViews(view, replaceGlView ? mGlView : null);
		boolean viewAdded = view.getParent() == this;
		boolean glViewRemoved = replaceGlView && mGlView.getParent() == null;
		boolean glViewKept = mGlView.getParent() == this;
		// Success needs the new view attached here and the GL view either removed (when replaced)
		// or still here. Example: replaceGlView false with mGlView still a child gives glViewKept
		// true.
		boolean success = viewAdded && (glViewRemoved || glViewKept);
		if (!success) {
			if (!viewAdded) {
				Log.e(TAG, "addViewToPlayer: Failure adding view to hierarchy");
			}
			if (!glViewRemoved && !glViewKept) {
				Log.e(TAG, "addViewToPlayer: Failure removing old view from hierarchy");
			}
		}
		return success;
	}

	@Override
	public void removeViewFromPlayer(View view) {
		// The GL view becomes the view to add and the given view the one removed; failures are
		// only logged.
		swapViews(mGlView, view);
		boolean viewRemoved = view.getParent() == null;
		boolean glViewAdded = mGlView.getParent() == this;
		if (!(viewRemoved && glViewAdded)) {
			if (!viewRemoved) {
				Log.e(TAG, "removeViewFromPlayer: Failure removing view from hierarchy");
			}
			if (!glViewAdded) {
				Log.e(TAG, "removeVireFromPlayer: Failure agging old view to hierarchy");
			}
		}
	}

	/**
	 * Listener waiting for a phone call.
	 */
	private class PhoneCallListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Audio is muted only while ringing. Any other state, including an active call, passes
			// false and unmutes.
			boolean isPhoneCalling = (state == TelephonyManager.CALL_STATE_RINGING);

			nativeMuteMasterAudio(isPhoneCalling);
		}
	}

	/**
	 * Builds the error text; it is not reported anywhere.
	 */
	@Override
	public void reportError(String key, String msg) {
		String errMsg = key + ": " + msg;
	}

	public boolean startOrientationListener(int rate) {
		// The listener is stored even when it cannot detect orientation. A later start then
		// reports it as already started until stopOrientationListener runs.
		if (mOrientationListener != null) {
			Log.d(TAG, "Orientation Listener already started.");
			return false;
		}
		Context context = getContext();
		mOrientationListener = new OrientationEventListener(context, rate) {
			@Override
			public void onOrientationChanged(int orientation) {

				// The angle is passed to the looper thread together with the stored natural
				// orientation.
				m_MainThread.orientationChanged(mNaturalOrientation, orientation);
			}
		};
		// enable() is called only when the device can report orientation; otherwise false is
		// returned.
		if (mOrientationListener.canDetectOrientation()) {
			mOrientationListener.enable();
			return true;
		}
		Log.d(TAG, "Orientation Listener cannot detect orientation.");
		return false;
	}

	public boolean stopOrientationListener() {
		if (mOrientationListener == null) {
			Log.d(TAG, "Orientation Listener was not started.");
			return false;
		}
		mOrientationListener.disable();
		mOrientationListener = null;
		return true;
	}

	/*
	 * Native methods implemented in libGameApp.so
	 */
	private final native boolean nativeInjectEvent(InputEvent e);

	private final native void nativeLowMemory();

	private final native void nativeFocusChanged(boolean hasFocus);

	private final native void nativeOrientationChanged(int nat, int current);

	private final native void nativeMuteMasterAudio(boolean isPhoneCalling);

	/**
	 * Unlike its neighbors, this is Java code: it passes this view to LiteEngine.onResume on the
	 * looper thread.
	 */
	private final void nativeResume() {
		LiteEngine.onResume(this);
	}

	private final native boolean nativePause();

	private final native void nativeSetInputSelection(int selectionStart, int selectionEnd);

	private final native void nativeSetInputString(String s);

	private final native void nativeSoftInputCanceled();

	private final native void nativeSoftInputClosed();

	private final native void nativeSoftInputLostFocus();

	private final native boolean nativeIsAutorotationOn();

	private final native boolean nativeRender();

	private final native void nativeRestartActivityIndicator();

	private final native void nativeDone();

	private final native void nativeRecreateGfxState(int window, final Surface surface);

	/** Initializes the native engine */
	private final native void initEngineJNI(Context aAppContext, String aAppFileName);

	/**
	 * The what value that marks a run-state message; handleMessage returns false for any other
	 * value.
	 */
	private static final int RUN_STATE_CHANGED_MSG_CODE = 2269;

	/**
	 * 对主线程状态进行修改
	 * 即主线程进行不同任务的状态标识
	 * 往Message加入对应的标识消息
	 * 然后又在主线程的handler里面的handleMessage执行该任务
	 */
	private static final int RUN_STATE_DIE = 2;    //主线程关闭
	private static final int RUN_STATE_PAUSE = 0;    //主线程暂停
	private static final int RUN_STATE_RESUME = 1;    //主线程唤醒
	/**
	 * The only command that re-queues itself through the tail of handleMessage, which forms the
	 * frame loop.
	 */
	private static final int RUN_STATE_RENDER = 8;    //渲染的GL线程
	private static final int RUN_STATE_LOST_SURFACE = 3;    //线程surface丢失，用于显示的对象
	private static final int RUN_STATE_ACQUIRED_SURFACE = 4;    //线程surface获取，用于显示的对象
	private static final int RUN_STATE_FOCUS_LOST = 5;    //线程焦点丢失
	private static final int RUN_STATE_FOCUS_GAINED = 6;    //线程焦点获取
	private static final int RUN_STATE_ORIENTATION_CHANGED = 7;    //线程重构方向
}

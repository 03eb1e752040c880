/*
 * Hosts a native engine view in an activity and starts it lazily through a polled state machine.
 * enterLite stores the map data, shows the loading and game layers, and posts a check. Each
 * checkToLoadLite pass moves mLiteLoadedStatus from DEFAULT through library loading, AppPlayer
 * creation and load start, and posts itself again every 300 ms until an engine-running event from
 * LiteMessageManager sets LOAD_FINISH and the map is entered. A 30 s timeout pauses the player and
 * resumes it a second later. The static player is shared by the static helpers and the lifecycle
 * callbacks, which forward to it only while isCurGameModeView is true.
 */
package com.evlatro.api;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.belretra.utils.AppUtils;

import com.facebook.soloader.SoLoader;
import com.evlatro.api.lite.LiteMessageManager;
import com.evlatro.api.lite.bean.LiteMessageEvent;
import com.evlatro.api.lite.listener.OnMessageEventListener;
import com.evlatro.api.log.ILog;
import com.evlatro.api.network.NetworkChangedReceiver;
import com.evlatro.api.network.NetworkSignalManager;
import com.evlatro.api.utils.LanguageManager;
import com.evlatro.api.view.GameLoadingBaseView;
import com.zentelio.player.AppPlayer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.syvirex.MiniCommonManager;
import org.syvirex.lib.AppPlayNatives;
import org.syvirex.lib.CommonNatives;
import org.syvirex.lib.utils.AppPlayDns;
import org.syvirex.lib.utils.ImagePickedHelper;
import org.syvirex.lib.utils.ScreenAdaptationHelper;
import org.syvirex.lib.utils.ToastCompat;

/**
 * 父类：处理各种事情(横竖屏/键盘/网络 等)
 */
public abstract class AppPlayBaseActivity extends AppCompatActivity implements OnAppPlayListener, OnMessageEventListener {

    protected final String TAG = "AppPlayer";

    /**
     * Message codes handled by onHandleMessage: the status poll, the 30 s load timeout, and the
     * resume that follows a timeout pause.
     */
    private final int MESSAGE_CHECK_LITE_STATUS = 1;
    private final int MESSAGE_LOAD_LITE_TIMEOUT = 2;
    private final int MESSAGE_LOAD_LITE_RETRY = 3;

    /**
     * Gates forwarding of resume, pause, focus, configuration and back presses to the player;
     * nothing in this class assigns it after initialization, so it stays false unless a subclass
     * sets it.
     */
    protected Boolean isCurGameModeView = false;// 当前是否在游戏内

    /**
     * Three full-size layers that initContentView adds to the content view in this order (home,
     * game, top), so each later layer draws above the earlier ones.
     */
    private FrameLayout mHomeRootView = null;
    private FrameLayout mGameRootView = null;
    private FrameLayout mTopRootView = null;
    /**
     * On focus gain, true selects hideSystemUI(false) and false selects showSystemUI; while false,
     * entering or showing the game also calls hideSystemUI(true).
     */
    protected boolean isFullScreen;
    /**
     * Null when the subclass keeps the default addGameLoadingView, so every use is null-checked.
     */
    private GameLoadingBaseView mGameLoadingView = null;


    /**
     * Non-null while a map is requested: a poll that finds it null ends the chain without
     * reposting, reEnterLite reuses it, and the exit event clears it.
     */
    private HashMap<String, Object> mCurMapData = null;// 保存要进入的地图信息(接口需要)


    /**
     * 处理lite加载流程的消息
     */
    protected Handler mHandler = new InnerHandler(this);

    /**
     * Holds the activity weakly, so queued delayed messages do not keep a destroyed activity
     * reachable, and messages that arrive after it is collected are dropped; it is built during
     * field initialization, so it binds to the looper of the thread creating the activity.
     */
    private static class InnerHandler extends Handler {
        private final WeakReference<AppPlayBaseActivity> mActivity;

        public InnerHandler(AppPlayBaseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AppPlayBaseActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            activity.onHandleMessage(msg);
        }
    }


    /**
     * Drops the runnable silently when no player has been created yet or after onDestroy has
     * cleared it.
     */
    public static void postEngineMainTask(Runnable runnable) {
        if (m_AppPlayer != null) {
            m_AppPlayer.postEngineMainThreadRunnable(runnable);
        }
    }

    /**
     * Acts on the activity registered through AppUtils in onCreate, which need not be the caller,
     * and does nothing if none is registered.
     */
    protected static void requestGameLandscape() {
        if (AppUtils.getGameActivity() != null) {
            AppUtils.getGameActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    // 进入lite地图
    protected void enterLite(HashMap<String, Object> mapData) {
        // The status is not reset, so a later entry skips the stages already passed; for example,
        // after an exit the status is still LOAD_FINISH, and the first poll 100 ms later shows the
        // game and enters the map at once.
        mCurMapData = mapData;
        if (mGameLoadingView != null) {
            mGameLoadingView.reset();
            mGameLoadingView.setVisibility(View.VISIBLE);
            mGameLoadingView.start();
        }
        if (mGameRootView != null) {
            mGameRootView.setVisibility(View.VISIBLE);
        }
        if (!isFullScreen) {
            this.hideSystemUI(true);
        }
        // First poll after 100 ms; each checkToLoadLite pass then posts the next one itself.
        mHandler.sendEmptyMessageDelayed(MESSAGE_CHECK_LITE_STATUS, 100);
    }

    // 重新进入上次的地图
    protected void reEnterLite() {
        // Does nothing once an exit event has cleared the stored map data.
        if (mCurMapData != null) {
            enterLite(mCurMapData);
        }
    }

    // 显示/隐藏游戏
    protected void showGameView(Boolean isShowGame) {
        // This has to be run on the UI thread because it touches UI
        runOnUiThread(() -> {
            ILog.d(TAG, "AppPlayBaseActivity >> showGameView # visible = " + isShowGame);
            // INVISIBLE keeps the views in the layout, unlike GONE.
            int flag = isShowGame ? View.VISIBLE : View.INVISIBLE;
            if (isShowGame && !isFullScreen) {
                this.hideSystemUI(true);
            }

            /* FrameLayout 根目录 */
            if (mGameRootView != null && mGameRootView.getVisibility() != flag) {
                mGameRootView.setVisibility(flag);
            }

            // The player is touched only once loading has started. For example, at VIEW_SUCCESS
            // (2), which is below LOAD_START (3), the player stays hidden; checkToLoadLite sets 3
            // before it calls showGameView(true). The check reads the player's own visibility, and
            // its surface view is changed along with it.
            if (mLiteLoadedStatus >= LITE_STATUS_LOAD_START && m_AppPlayer != null && m_AppPlayer.getVisibility() != flag) {
                ILog.d(TAG, "AppPlayBaseActivity >> showGameView # [m_AppPlayer] flag = " + flag);
                m_AppPlayer.getSurfaceView().setVisibility(flag);
                m_AppPlayer.setVisibility(flag);
                if (isShowGame) {
                    if (!m_AppPlayer.hasFocus()) {
                        m_AppPlayer.requestFocus();
                    }
                    // Resumes only when showing; hiding does not pause the player here.
                    m_AppPlayer.resume();
                }
            }
        });
    }

    // 添加view到最上层容器并显示
    protected void addViewToTopRootShow(View view) {
        // Does nothing until initContentView has built the containers.
        if (mTopRootView == null) {
            return;
        }
        // Android's addView throws IllegalStateException if the view already has a parent.
        mTopRootView.addView(view);
        if (mTopRootView.getVisibility() != View.VISIBLE) {
            mTopRootView.setVisibility(View.VISIBLE);
        }
    }

    // 从最上层容器删除view
    protected void removeViewFromTopRoot(View view, Boolean isMustGone) {
        if (mTopRootView == null) {
            return;
        }
        mTopRootView.removeView(view);
        // With false, the container stays visible even if it is now empty.
        if (isMustGone) {
            if (mTopRootView.getVisibility() != View.GONE) {
                mTopRootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true when the back press went to native code, so the caller can skip its own
     * handling.
     */
    protected Boolean onBackGame() {
        if (m_AppPlayer != null && isCurGameModeView) {
            AppPlayNatives.nativeOnBackPressed();
            return true;
        }
        return false;
    }

    //////////////////////////////////////////////////
    ///////// 加载so + 加载View(固定实现) + 加载游戏View(固定实现)
    //////////////////////////////////////////////////
    private static AppPlayer m_AppPlayer;

    // 加载lite的Handle处理逻辑
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_CHECK_LITE_STATUS:// 检查lite状态/显示/执行
                checkToLoadLite();
                break;
            case MESSAGE_LOAD_LITE_TIMEOUT:// 加载地图30s超时
                ILog.e(TAG, "AppPlayBaseActivity >> load lite timeout # mLiteLoadedStatus = " + mLiteLoadedStatus);
                // Acts only while the load is unfinished; the engine-running event also removes
                // this message.
                if (m_AppPlayer != null && mLiteLoadedStatus < LITE_STATUS_LOAD_FINISH) {
                    runOnUiThread(() -> {
                        m_AppPlayer.pause(); // 先停止渲染
                        // The retry is queued after the pause, so the resume follows it by about
                        // one second.
                        mHandler.sendEmptyMessageDelayed(MESSAGE_LOAD_LITE_RETRY, 1000);
                    });
                }
                break;
            case MESSAGE_LOAD_LITE_RETRY:
                ILog.w(TAG, "AppPlayBaseActivity >> load lite timeout to retry !");
                if (m_AppPlayer != null) {
                    runOnUiThread(() -> {
                        // No new timeout is armed here; one is sent only when the status enters
                        // LOAD_START.
                        m_AppPlayer.resume(); // 后resume
                    });
                }
                break;

            default:
                break;
        }
    }


    protected int getHomeContainerViewId() {
        return R.id.home_root;
    }

    @Override
    protected void attachBaseContext(Context baseContext) {
        // Wraps the base context so that resources resolve through LanguageManager's language
        // context from the start.
        super.attachBaseContext(LanguageManager.getInstance().newLanguageContext(baseContext));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity as the one requestGameLandscape acts on.
        AppUtils.setGameActivity(this);
        // The layers exist before any enterLite call can reach them.
        initContentView();
        NetworkSignalManager.getInstance().registerNetworkReceiver();
        NetworkSignalManager.getInstance().setAgentNetworkCallback(new NetworkChangedReceiver.Callback() {
            @Override
            public void onNetworkCallback(int networkType) throws UnsatisfiedLinkError {
                // Network type changes go straight to native code; the callback declares
                // UnsatisfiedLinkError.
                CommonNatives.onNetworkChanged(networkType);
            }
        });
        ImagePickedHelper.getInstance().bindActivity(this);
        AppPlayDns.getInstance().InitHttpDns();
        // Paired with the removal in onDestroy.
        LiteMessageManager.getInstance().addMessageEventListener(this, this);
        MiniCommonManager.getInstance().initYouMe(this);
        ScreenAdaptationHelper.readNotchHeight(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ILog.d(TAG, "AppPlayBaseActivity >> onResume # isCurGameModeView = " + isCurGameModeView);
        if (m_AppPlayer != null && isCurGameModeView) {
            m_AppPlayer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ILog.d(TAG, "AppPlayBaseActivity >> onPause # isCurGameModeView = " + isCurGameModeView);
        if (m_AppPlayer != null && isCurGameModeView) {
            m_AppPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending polls, timeouts and retries first, so none runs against the destroyed
        // activity and player.
        mHandler.removeCallbacksAndMessages(null);
        LiteMessageManager.getInstance().removeMessageEventListener(this);
        NetworkSignalManager.getInstance().unregisterNetworkReceiver();
        // The static player is destroyed and nulled, so later static calls see null; on a new
        // activity the status starts at DEFAULT again and a later load builds a new player.
        if (m_AppPlayer != null) {
            m_AppPlayer.destroy();
            m_AppPlayer = null;
        }
        ImagePickedHelper.getInstance().unBindActivity();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ILog.d(TAG, "AppPlayBaseActivity >> onConfigurationChanged # isCurGameModeView = " + isCurGameModeView);
        if (m_AppPlayer != null && isCurGameModeView) {
            m_AppPlayer.configurationChanged(newConfig);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ILog.i(TAG, "AppPlayBaseActivity >> onWindowFocusChanged # hasFocus = " + hasFocus + ", isCurGameModeView = " + isCurGameModeView);
        if (m_AppPlayer != null && isCurGameModeView) {
            m_AppPlayer.windowFocusChanged(hasFocus);
        }
        // Reapplies the system UI mode each time the window regains focus.
        if (hasFocus) {
            if (isFullScreen) {
                this.hideSystemUI(false);
            } else {
                this.showSystemUI();
            }
        }
    }


    private void initContentView() {
        ViewGroup content = getWindow().getDecorView().findViewById(android.R.id.content);

        /*
         * 层级：content -> FrameLayout1(home) -> FrameLayout2(game) -> FrameLayout3-Top(通用的all)
         */
        mHomeRootView = (FrameLayout) getLayoutInflater().inflate(R.layout.home_root_view, null);
        // -1 is MATCH_PARENT for both width and height.
        mHomeRootView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        content.addView(mHomeRootView);

        // The game layer is inflated from the same layout as the home layer.
        mGameRootView = (FrameLayout) getLayoutInflater().inflate(R.layout.home_root_view, null);
        mGameRootView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        content.addView(mGameRootView);
        // The loading view goes in before the player; initGameView later inserts the player at
        // index 0, so the loading view stays on top of it.
        mGameLoadingView = this.addGameLoadingView();
        if (mGameLoadingView != null) {
            mGameLoadingView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            mGameRootView.addView(mGameLoadingView);
        }

        // Built in code and added last, so it draws over the home and game layers.
        mTopRootView = new FrameLayout(this);
        mTopRootView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        content.addView(mTopRootView);
    }


    /**
     * The values are ordered, so < and >= measure progress: 0 none, 1 libraries loaded, 2 player
     * created, 3 load started, 4 engine running.
     */
    private static final int LITE_STATUS_DEFAULT = 0;
    private static final int LITE_STATUS_SO_SUCCESS = 1;
    private static final int LITE_STATUS_VIEW_SUCCESS = 2;
    private static final int LITE_STATUS_LOAD_START = 3;
    private static final int LITE_STATUS_LOAD_FINISH = 4;

    /**
     * Volatile, so a write from onMessageEvent is seen by the next poll whichever thread delivers
     * the event.
     */
    private volatile int mLiteLoadedStatus = LITE_STATUS_DEFAULT;// 加载lite状态记录

    /**
     * The checks run one after another, so one pass can advance several stages. For example, from
     * DEFAULT, a successful loadSo sets 1, initGameView then sets 2, and the third block sets 3,
     * arms the timeout and shows the view, all in one call. A failed stage keeps its status, and
     * the next poll 300 ms later tries it again.
     */
    private void checkToLoadLite() {
        ILog.v(TAG, "AppPlayBaseActivity >> .........................mLiteLoadedStatus = " + mLiteLoadedStatus);
        if (mCurMapData == null) {
            return;
        }
        if (mLiteLoadedStatus < LITE_STATUS_SO_SUCCESS) {
            ILog.i(TAG, "AppPlayBaseActivity >> loadLite # start to load so!");
            this.loadSo();
        }
        if (mLiteLoadedStatus == LITE_STATUS_SO_SUCCESS) {
            ILog.i(TAG, "AppPlayBaseActivity >> loadLite # start to init GameView!");
            this.initGameView();
        }

        if (mLiteLoadedStatus == LITE_STATUS_VIEW_SUCCESS) {
            ILog.i(TAG, "AppPlayBaseActivity >> loadLite # start to load lite!");
            mLiteLoadedStatus = LITE_STATUS_LOAD_START;
            mHandler.sendEmptyMessageDelayed(MESSAGE_LOAD_LITE_TIMEOUT, 30 * 1000);// 30s 启动超时判定
            this.showGameView(true);
        }
        // Only the engine-running event sets 4; until then every pass, including those waiting
        // after LOAD_START, posts another poll.
        if (mLiteLoadedStatus == LITE_STATUS_LOAD_FINISH) {// Load Lite OK
            showGameView(true);
            startGameView();
        } else {
            mHandler.sendEmptyMessageDelayed(MESSAGE_CHECK_LITE_STATUS, 300);
        }
    }


    /**
     * The libraries load in a fixed order. Only if all of them succeed are the native flags set
     * and the status advanced. Any exception or link error leaves the status at DEFAULT so the
     * next poll tries again.
     */
    private void loadSo() {
        try {
            SoLoader.loadLibrary("anogs");
            SoLoader.loadLibrary("avcodec");
            SoLoader.loadLibrary("avdevice");
            SoLoader.loadLibrary("avfilter");
            SoLoader.loadLibrary("avformat");
            SoLoader.loadLibrary("avutil");
            SoLoader.loadLibrary("swresample");
            SoLoader.loadLibrary("swscale");
            SoLoader.loadLibrary("youme_voice_engine");

            CommonNatives.sHasLoadedSoFiles = true;
            AppPlayNatives.m_bNativeInited = true;
            mLiteLoadedStatus = LITE_STATUS_SO_SUCCESS;
        } catch (Exception | LinkageError e) {
            ILog.e(TAG, "AppPlayBaseActivity >> loadSo # e = " + e.getMessage());
        }
    }

    private void initGameView() {
        // reqGlEsVersion carries the major version in its upper 16 bits, so 0x20000 is 2.0. On
        // failure the status stays SO_SUCCESS, so each later poll repeats this check and shows the
        // toast again.
        if (_IsOpenGLES20Valid()) {
            // The engine receives the '&'-joined parameter string built by doSetPackageNameToCMD.
            m_AppPlayer = new AppPlayer(this, doSetPackageNameToCMD(), false);
            m_AppPlayer.windowFocusChanged(true);
            m_AppPlayer.setKeepScreenOn(true);

            m_AppPlayer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            // Index 0 puts the player below the loading view that was added earlier.
            mGameRootView.addView(m_AppPlayer, 0);
            // Kept hidden until showGameView runs at LOAD_START.
            m_AppPlayer.getSurfaceView().setVisibility(View.INVISIBLE);
            m_AppPlayer.setVisibility(View.INVISIBLE);
            mLiteLoadedStatus = LITE_STATUS_VIEW_SUCCESS;
            ILog.i(TAG, "AppPlayBaseActivity >> initGameView # AppPlayer [init] finished!");
        } else {
            ToastCompat.makeText(getApplicationContext(), "Sorry, your device doesn't support running the game!", Toast.LENGTH_SHORT).show();
            ILog.e(TAG, "AppPlayBaseActivity >> initGameView info - Don't support gles2.0");
        }
    }

    private void startGameView() {
        if (mCurMapData != null) {
            // Removing pending polls ends the chain; this runs both from a poll at LOAD_FINISH and
            // from the engine-running event.
            this.mHandler.removeMessages(MESSAGE_CHECK_LITE_STATUS);
            LiteMessageManager.getInstance().enterLite(mCurMapData);
        }
    }

    // 拼接引擎启动参数
    private String doSetPackageNameToCMD() {
        File cacheDir = this.getExternalCacheDir();
        String externalCacheDir;
        if (cacheDir == null) {// 外部缓存目录不可用时退回数据目录
            externalCacheDir = AppUtils.getDataDir();
        } else {
            externalCacheDir = cacheDir.getAbsolutePath();
        }
        // The result has the form srcDir=<source>&dataDir=<data>&cacheDir=<cache>&apiid=<id>, with
        // each value inserted as is.
        return "srcDir=" + AppUtils.getSourcePath() + "&dataDir=" + AppUtils.getDataDir() + "&cacheDir=" + externalCacheDir + "&apiid=" + AppUtils.getApiId();// 所有的参数以"&连接"
    }

    private boolean _IsOpenGLES20Valid() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        return info.reqGlEsVersion >= 0x20000;
    }


    ///////////////////////////////////////////////////////
    /////////////// END --- 加载View(固定实现) + 加载游戏View(固定实现)
    ///////////////////////////////////////////////////////

    @Override
    public void onMessageEvent(LiteMessageEvent event) {
        ILog.d(TAG, "AppPlayBaseActivity >> onMessageEvent~[lite] # " + event.message);
        // Event codes: 1 engine running, 2 progress, 3 pause animation, 4 stop animation, 5 enter
        // failed, 6 exit, 7 shop.
        switch (event.message) {
            case 1:// 引擎运行中
                // Cancels both the timeout and the retry, so neither pauses or resumes the running
                // engine.
                mLiteLoadedStatus = LITE_STATUS_LOAD_FINISH;
                mHandler.removeMessages(MESSAGE_LOAD_LITE_TIMEOUT);
                mHandler.removeMessages(MESSAGE_LOAD_LITE_RETRY);
                startGameView();
                break;
            case 2:// 更新加载进度
                if (mGameLoadingView == null) {
                    return;
                }
                try {
                    // Expects a map holding an int progress and a String msg; a wrong type, or a
                    // missing progress (unboxing null), throws and is only logged.
                    HashMap<String, Object> progressMap = (HashMap<String, Object>) event.data;
                    int progress = (int) progressMap.get("progress");
                    String msg = (String) progressMap.get("msg");
                    mGameLoadingView.onProgress(progress, msg);
                } catch (Exception e) {
                    ILog.e(TAG, "AppPlayBaseActivity >> onMessageEvent~[lite] # 进度异常: " + e.getMessage());
                }
                break;
            case 3:// 暂停加载动画
                if (mGameLoadingView != null) {
                    mGameLoadingView.pause();
                }
                break;
            case 4:// 停止加载动画
                if (mGameLoadingView != null) {
                    mGameLoadingView.stop();
                }
                break;
            case 5:// 进地图失败
                // Defaults apply when the data is missing or malformed; fields read before an
                // exception keep their read values, so a bad msg leaves the parsed type and a null
                // sceneInfo.
                int type = 2;
                String msg = "进地图失败";
                HashMap<String, Object> sceneInfo = null;
                try {
                    HashMap<String, Object> errorMap = (HashMap<String, Object>) event.data;
                    type = (int) errorMap.get("type");
                    msg = (String) errorMap.get("msg");
                    sceneInfo = (HashMap<String, Object>) errorMap.get("sceneInfo");
                } catch (Exception e) {
                    ILog.e(TAG, "AppPlayBaseActivity >> onMessageEvent~[lite] # 进地图失败: " + e.getMessage());
                }
                this.onLiteEnterFailed(type, msg, sceneInfo);
                break;
            case 6:// 退出lite
                // The subclass gets the data first; clearing the map data then stops any running
                // poll chain and turns reEnterLite into a no-op.
                this.onLiteExit(event.data);
                mCurMapData = null;
                break;
            case 7:// 显示商店
                this.showShopView(event.data);
                break;
            default:
                break;
        }
    }


}

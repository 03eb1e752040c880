/*
 * Keeps one process-wide instance that holds the host's configuration for the engine: the two ids,
 * the current user id, the debug flag, the log sink and a client callback. init, enableDebug and
 * initLog return the instance so calls can be chained. Login data is cached and passed to
 * LiteMessageManager, while the path getters and ad counts delegate to AppUtils and native code.
 */
package com.evlatro.api;

import cn.belretra.utils.AppUtils;

import com.evlatro.api.client.OnClientMethodInterface;
import com.evlatro.api.lite.LiteMessageManager;
import com.evlatro.api.log.ILog;
import com.evlatro.api.log.ILogImpl;

import org.syvirex.lib.CommonNatives;

/**
 * 外部api接口管理器
 */
public class MiniApiManager {

    public static Boolean DEBUG = false;

    public static OnClientMethodInterface onClientInterface;

    /**
     * The JVM's class initialization creates INSTANCE lazily and only once, on the first
     * getInstance call.
     */
    private static class Holder {
        private static final MiniApiManager INSTANCE = new MiniApiManager();
    }

    public static MiniApiManager getInstance() {
        return Holder.INSTANCE;
    }


    private int applyId;
    private int apiId;
    /**
     * Empty until onLoginParams supplies a user id.
     */
    private String curUin = "";

    public MiniApiManager init(int applyId, int apiId) {
        this.applyId = applyId;
        this.apiId = apiId;
        return this;
    }

    public MiniApiManager enableDebug(Boolean enableDebug) {
        // DEBUG is static, so the setting is global rather than per instance.
        DEBUG = enableDebug;
        return this;
    }


    public MiniApiManager initLog(ILogImpl iLog) {
        ILog.init(iLog);
        return this;
    }


    public void onLoginParams(String uin, String gameOpenType, String gameAccessToken, String alias) {
        this.curUin = uin;
        LiteMessageManager.getInstance().initUserInfoParams(uin, gameOpenType, gameAccessToken, alias);
    }

    public void addClientMethodInterface(OnClientMethodInterface onClientMethodInterface) {
        MiniApiManager.onClientInterface = onClientMethodInterface;
    }

    public void onWatchAD(int adCount) {
        CommonNatives.onWatchAD(adCount);
    }

    public String getCurUin() {
        return this.curUin;
    }

    public int getApplyId() {
        return this.applyId;
    }

    public int getApiId() {
        return this.apiId;
    }

    public String getGameSourcePath() {
        return AppUtils.getSourcePath();
    }

    public String getGameDataDir() {
        return AppUtils.getDataDir();
    }
}

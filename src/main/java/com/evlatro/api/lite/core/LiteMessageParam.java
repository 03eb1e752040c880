/*
 * Defines the shared constants. TYPE_ strings are the type values carried in bridge messages,
 * where "lua-" types are handled by LiteMessageHandler and "native-enterLite" is sent by
 * LiteMessageManager.enterLite. EVENT_ ints are the codes carried by LiteMessageEvent.
 */
package com.evlatro.api.lite.core;

public class LiteMessageParam {
    public final static String TYPE_LUA_MINI_W_LOADED_OK = "lua-miniwLoadedOK";

    public final static String TYPE_NATIVE_ENTER_LITE = "native-enterLite";

    public final static String TYPE_LUA_LOADING_PROCESS = "lua-loading-process";

    public final static String TYPE_LUA_LOADING_CLOSE = "lua-loading-close";

    public final static String TYPE_LUA_MAP_LOAD_FAIL = "lua-mapLoadedFail";

    public final static String TYPE_LUA_LITE_EXITED = "lua-liteExited";

    //创作器初始化加载完成
    public final static int EVENT_LITE_INIT_SUCCESS = 1;

    //正在加载中
    public final static int EVENT_LOADING_PROCESS = 2;

    //加载暂停
    public final static int EVENT_LOADING_PAUSE = 3;

    //loading关闭
    public final static int EVENT_LOADING_CLOSE = 4;

    //进入失败
    public final static int EVENT_LITE_ENTER_FAILED = 5;

    //创作器退出
    public final static int EVENT_LITE_EXIT = 6;

    /**
     * LiteMessageHandler maps this type to EVENT_SHOW_SHOP and passes its data through unchanged.
     */
    public final static String TYPE_SHOW_SHOP = "lua-showShop";

    // 展示商店
    public final static int EVENT_SHOW_SHOP = 7;
}

package com.syvatra.ministar.sdk.data

/**
 * 数据上报常量
 */
object DataConstants {

    /**
     * 活跃事件
     */
    const val EVENT_ACTIVE = "active"

    /**
     * 页面曝光事件
     */
    const val EVENT_VIEW = "view"

    /**
     * 点击事件
     */
    const val EVENT_CLICK = "click"

    /**
     * 确认事件
     */
    const val EVENT_CONFIRM = "confirm"

    /**
     * 成功事件
     */
    const val EVENT_SUCCESS = "success"

    /**
     * 失败事件
     */
    const val EVENT_FAILED = "failed"

    /**
     * 请求事件
     */
    const val EVENT_REQUEST = "request"

    /**
     * 登录页面
     */
    const val PAGE_LOGIN = 10000

    /**
     * 角色创建页
     */
    const val PAGE_CREATE_ROLE = 10001

    /**
     * 萌星首页
     */
    const val PAGE_HOME = 10002

    /**
     * “我的”页面
     */
    const val PAGE_MINE = 10003

    /**
     * 动态首页
     */
    const val PAGE_TREND = 10004

    /**
     * 动态发布页
     */
    const val PAGE_TREND_PUBLISH = 10005

    /**
     * 动态详情页
     */
    const val PAGE_TREND_DETAIL = 10006

    /**
     * 消息页
     */
    const val PAGE_MESSAGE = 10007

    /**
     * 游戏页
     */
    const val PAGE_GAME = 10008

    /**
     * 游戏地图详情页
     */
    const val PAGE_MAP_DETAIL = 10009

    /**
     * 游戏页更多功能
     */
    const val PAGE_GAME_MORE = 10010

    /**
     * 商店页
     */
    const val PAGE_SHOP = 10011

    /**
     * 社区广场动态-去发布
     */
    const val PAGE_COMMUNITY_PUBLISH = 10014


    /**
     * 使⽤Google账户登录
     */
    const val VALUE_GOOGLE = 1

    /**
     * 使⽤Facebook账户登录
     */
    const val VALUE_FACEBOOK = 2

    /**
     * 使⽤的⼿机号登录
     */
    const val VALUE_PHONE = 3

    /**
     * 使⽤的账号登录
     */
    const val VALUE_ACCOUNT = 4

    /**
     * 使⽤任意⽅式登录的⽤⼾
     */
    const val VALUE_All = 5

    /**
     * 使⽤Token登录的⼈数
     */
    const val VALUE_TOKEN = 6
}

/*
 * Collects path constants in two forms: plain slash paths, and /#/ paths in hash-fragment form,
 * some with a query string appended. The two policy entries are full web addresses.
 */
package com.syvatra.ministar.common.constant

object ARouterConstant {
    const val PRIVACY_POLICY_URL = "https://www.app-host.example/party/20240424172812.htm"
    /**
     * Holds the same address as PRIVACY_POLICY_URL, so both open one page.
     */
    const val USER_POLICY_URL = "https://www.app-host.example/party/20240424172812.htm"
    
    
    /**
     * 主页分组
     */
    const val APP_STORE = "/appStore"           //商店
    const val HOME_MESSAGE = "/message"         //消息
    const val HOME_ACTIVITY = "/activity"       //活动
    const val COMMUNITY_PUBLISH = "/communityPost"             //社群动态发布页
    const val HOME_GAME = "/game"               //游戏列表
    const val HOME_MINE = "/mine"               //我的

    //门店分组
    const val SHOP = "/#/shop/index"//门店
    /**
     * Differs from SHOP only by the dir=landscape query.
     */
    const val SHOP_LANDSCAPE = "/#/shop/index?dir=landscape"//门店-横屏
    
    const val TA = "/#/ta"
    
    const val MY_LIST = "/#/my/list"//我的列表

    //社群 通知分组
    const val TREND_DETAIL = "/#/dynamic/detail"    //动态详情
    const val TREND_NOTIFY = "/#/dynamic/notify-list" //动态通知列表
    const val MESSAGE_CHAT = "/messageChat"      //聊天
    
    const val MAP_DETAIL = "/#/map-detail" //地图详情
    const val MAP_DETAIL_COMMUNITY = "/#/map-detail?tab=communities" //社群
    
    const val FRIEND_SEARCH = "/#/friend/add" // 添加好友
    const val FRIEND_APPLY = "/#/friend/beapply" //申请
    
    const val TA_LIST = "/#/ta/list"
}

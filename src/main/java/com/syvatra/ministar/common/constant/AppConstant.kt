/*
 * Gathers integer codes: request codes for activity results, event codes grouped by feature in
 * blocks of thousands (1000s photo, 2000s user, 3000s game, 4000s trend, 5000s message), and error
 * codes for loading images.
 */
package com.syvatra.ministar.common.constant

/**
 * App常量
 */
object AppConstant {
    
    /*-------- Request Code --------*/
    const val REQUEST_CODE_BIND: Int = 200
    const val REQUEST_CODE_REGION: Int = 201
    
    /*-------- EventBus类型 --------*/
    /*-------- 选取图片 Code --------*/
    const val EVENTBUS_PERMISSION_READ_PHOTO = 1001
    const val EVENTBUS_IMAGE_CLIP_UPLOAD = 1002
    /*-------- 用户信息变更 --------*/
    const val EVENTBUS_USER_COVER = 2000
    const val EVENTBUS_USER_NICK_AVATAR = 2002
    const val EVENTBUS_USER_LOGOUT = 2003

    //游戏事件
    const val EVENTBUS_GAME_PLAYED = 3001
    const val EVENTBUS_GAME_ITEM_UPDATE = 3002
    
    //消息事件
    const val EVENTBUS_MESSAGE_ONLINE = 5001
    const val EVENTBUS_MESSAGE_OFFLINE = 5002
    const val EVENTBUS_MESSAGE_CHAT = 5003
    const val EVENTBUS_MESSAGE_FRIEND_UPDATE = 5004
    const val EVENTBUS_MESSAGE_FRIEND_APPLY = 5005
    const val EVENTBUS_MESSAGE_FRIEND_ACCEPTED = 5006
    const val EVENTBUS_MESSAGE_FRIEND_BATCH = 5007
    const val EVENTBUS_MESSAGE_OUT_GAME = 5008
    /**
     * 5000 belongs to the message block even though it is listed after 5008.
     */
    const val EVENTBUS_MESSAGE_UNREAD = 5000

    const val EVENTBUS_TREND_MINE_UPDATE = 4000
    const val EVENTBUS_TREND_ITEM_UPDATE = 4001
    const val EVENTBUS_TREND_NOTICE = 4002

    /* -------- 图片获取错误码 --------*/
    const val ERROR_IMAGE_BLANK_PATH = 101
    const val ERROR_IMAGE_NO_EXIST = 102
    
    const val ERROR_IMAGE_OUT_LIMIT = 103

}

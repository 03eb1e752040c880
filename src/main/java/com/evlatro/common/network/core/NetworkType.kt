package com.evlatro.common.network.core

/**
 * Ordered from wired connection down to cellular generations, then unknown and no connection.
 */
enum class NetworkType {
    NETWORK_ETHERNET,   //网络类型以太网
    NETWORK_WIFI,       //网络类型WIFI
    NETWORK_5G,         //网络类型5G
    NETWORK_4G,         //网络类型4G
    NETWORK_3G,         //网络类型3G
    NETWORK_2G,         //网络类型2G
    NETWORK_UNKNOWN,    //网络类型unknown
    NETWORK_NO          //没有网络
}

package com.evlatro.common.network.core

import java.lang.reflect.Method

/**
 * 类型和方法对应bean类
 */
data class NetworkMethodBean(val type: Class<*>,val method: Method)

package com.evlatro.common.network.core

/**
 * Retained at runtime so it can be found by reflection on methods.
 */
@Target(AnnotationTarget.FUNCTION)//函数可以被添加注解
@Retention(AnnotationRetention.RUNTIME)//运行时注解
annotation class Network

/*
 * Presenter contract with start and destroy hooks, both required.
 */
package com.evlatro.common.base.mvp

/**
 * 类名：IPresenter.<br/>
 * 描述：MVP的P层<br/>
 */
interface IPresenter {

    /**
     * 做一些初始化操作
     */
    fun onStart()

    fun onDestroy()
}

/*
 * Presenter base that holds its view weakly and lets go of it in onDestroy, after which view
 * returns null.
 */
package com.evlatro.common.base

import com.evlatro.common.base.mvp.IPresenter
import com.evlatro.common.base.mvp.IView
import java.lang.ref.WeakReference

open class BasePresenter<V : IView> : IPresenter {
    /**
     * A weak reference, so the presenter does not keep the view alive.
     */
    private var wrf: WeakReference<V>? = null

    constructor() {
        onStart()
    }

    constructor(view: V) : this() {
        wrf = WeakReference(view)
    }

    /**
     * view
     */
    val view: V?
        get() = if (wrf != null) wrf!!.get() else null

    /**
     * Declared final and empty, so calling it from the constructor never runs subclass code.
     */
    final override fun onStart() {}

    override fun onDestroy() {
        if (wrf != null) {
            wrf!!.clear()
        }
        wrf = null
    }
}

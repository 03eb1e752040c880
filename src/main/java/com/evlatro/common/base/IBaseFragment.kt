/*
 * Gives a fragment a nullable presenter and a nullable ViewBinding, each tied to its own
 * lifecycle. The presenter comes from obtainPresenter in onCreate and is destroyed and cleared in
 * onDestroy. The binding is inflated in onCreateView, passed to initView in onViewCreated and
 * cleared in onDestroyView, so it is null whenever no view exists.
 */
package com.evlatro.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.evlatro.common.base.mvp.IFragment
import com.evlatro.common.base.mvp.IPresenter
import com.evlatro.common.util.ResourceHelper
import com.evlatro.common.util.ScreenHelper

abstract class IBaseFragment<V : ViewBinding, P : IPresenter?> : Fragment(), IFragment<V> {

    @JvmField protected var mPresenter: P? = null
    @JvmField protected var mBinding: V? = null

    protected fun getMPresenter(): P? {
        return mPresenter
    }

    protected fun setMPresenter(presenter: P?) {
        mPresenter = presenter
    }

    protected fun getMBinding(): V? {
        return mBinding
    }

    protected fun setMBinding(binding: V?) {
        mBinding = binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = obtainPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = getViewBinding(inflater, container, false)
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is non-null here because onCreateView has just assigned it.
        initView(mBinding!!, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the binding does not outlive its views; getMBinding() returns null until the
        // next onCreateView.
        mBinding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        mPresenter = null
    }

    protected abstract fun obtainPresenter(): P

    /**
     * 是否显示系统状态栏
     */
    protected fun showSystemStatusBar(isShow: Boolean) {
        // Returns early when the fragment is detached. The delayed lambdas read activity again 300
        // ms later, so they may receive null.
        if (activity == null) return
        if (isShow) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            ResourceHelper.runOnUIThreadDelayed({ ScreenHelper.showSystemBar(activity) }, 300)
        } else {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            ResourceHelper.runOnUIThreadDelayed({ ScreenHelper.hideSystemBar(activity) }, 300)
        }
    }

}

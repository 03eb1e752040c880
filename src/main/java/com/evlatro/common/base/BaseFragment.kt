/*
 * Hosts a subclass's view binding inside a shared base layout that switches between loading,
 * content, error and empty states. onCreateView inflates the base layout, and onViewCreated binds
 * it, styles each state, wires the error and empty stubs, inflates the subclass binding into the
 * content container and then hides everything except the preloaded loading view. onResume shows
 * loading on the first resume after each view creation and calls loadData when the global check
 * passes and either no data has loaded yet or auto refresh is on. showBaseContentView marks data
 * as loaded and hands the subclass binding to updateContentData. onDestroyView resets the flags,
 * so a recreated view loads again.
 */
package com.evlatro.common.base

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import com.evlatro.common.CommonManager
import com.evlatro.common.R
import com.evlatro.common.base.mvp.IPresenter
import com.evlatro.common.base.view.LoadMoreLottieView
import com.evlatro.common.databinding.BaseLayBinding
import com.evlatro.common.util.DLog

abstract class BaseFragment<V : ViewBinding, P : IPresenter?> : IBaseFragment<V, P>() {
    val TAG = javaClass.simpleName
    /**
     * True until the first onResume after each view creation; onDestroyView sets it back to true.
     */
    private var isFirstResume = true
    private var isDarkDefaultUI = false
    private var isAutoRefresh = false
    /**
     * Set only by showBaseContentView and cleared in onDestroyView; it gates loadData in onResume.
     */
    private var isHasLoadData = false
    /**
     * Stored in onCreateView and read in onViewCreated, so it must not be used before onCreateView
     * has run.
     */
    private lateinit var mInflater: LayoutInflater
    private var mCommonBinding: BaseLayBinding? = null
    /**
     * Assigned only inside the error stub's inflate listener.
     */
    private lateinit var mErrorTv: TextView

    protected fun isDarkDefaultUI(): Boolean {
        return isDarkDefaultUI
    }

    /**
     * 默认页面UI为深色主题
     */
    protected fun setDarkDefaultUI(darkDefaultUI: Boolean) {
        isDarkDefaultUI = darkDefaultUI
    }

    protected fun isAutoRefresh(): Boolean {
        return isAutoRefresh
    }

    /**
     * 是否自动更新当前页面的数据，每次恢复时
     */
    protected fun setAutoRefresh(autoRefresh: Boolean) {
        isAutoRefresh = autoRefresh
    }

    protected fun isHasLoadData(): Boolean {
        return isHasLoadData
    }

    /**
     * 标记是否已经加载过数据
     */
    protected fun setHasLoadData(hasLoadData: Boolean) {
        isHasLoadData = hasLoadData
    }

    /**
     * Default background of the whole base layout; subclasses may override it.
     */
    protected open fun setPageBackground(viewBinding: BaseLayBinding) {
        viewBinding.root.setBackgroundColor(
            resources.getColor(
                R.color.bg_def_color
            )
        )
    }

    /**
     * 设置默认Loading的Ui
     *
     * @param loadingTv 默认Loading文案Ui
     */
    protected open fun setLoadingUI(loadingTv: TextView) {
        // In the light style the loading text keeps the colour defined by the layout.
        if (isDarkDefaultUI) {
            loadingTv.setTextColor(Color.parseColor("#FFFFFF"))
        }
    }

    /**
     * 设置默认Error的Ui，子类重写该方法自定义Ui
     *
     * @param errorTv  默认Error文案Ui
     * @param errorBtn 默认Error重试按钮Ui
     */
    protected open fun setErrorUI(errorTv: TextView, errorBtn: TextView) {
        if (isDarkDefaultUI) {
            errorTv.setTextColor(Color.parseColor("#FFFFFF"))
            errorBtn.setTextColor(resources.getColor(R.color.bg_def_color))
            errorBtn.setBackgroundResource(R.drawable.btn_stroke_corner_def_color)
        } else {
            errorTv.setTextColor(Color.parseColor("#8c8c8c"))
        }
    }

    /**
     * 设置默认Empty的Ui，子类重写该方法自定义Ui
     *
     * @param emptyTv 默认Empty文案Ui
     */
    protected open fun setEmptyUI(emptyTv: TextView) {
        if (isDarkDefaultUI) {
            emptyTv.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            emptyTv.setTextColor(Color.parseColor("#8c8c8c"))
        }
    }

    /**
     * The default shows the loading state; an override that does not call super skips it.
     */
    protected open fun onFirstResume() {
        showBaseLoadingView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mInflater = inflater
        return inflater.inflate(R.layout.base_lay, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //设置加载更多loading ui样式
        if (LoadMoreModuleConfig.defLoadMoreView !is LoadMoreLottieView) {
            LoadMoreModuleConfig.defLoadMoreView = LoadMoreLottieView()
        }

        //采用view binding的方式取值代替findViewById
        val viewBinding = BaseLayBinding.bind(view)
        mCommonBinding = viewBinding

        setPageBackground(viewBinding)

        //loading
        setLoadingUI(mCommonBinding!!.baseCommonLoading.loadingTv)

        //错误页布局inflate后初始化重试按钮和错误文案
        mCommonBinding!!.baseCommonError.setOnInflateListener { _: ViewStub?, view1: View ->
            view1.findViewById<TextView>(R.id.base_common_btn).setOnClickListener {
                showBaseLoadingView()
                loadData()
            }
            val errorTv = view1.findViewById<TextView>(R.id.base_common_tv)
            mErrorTv = errorTv
            val errorBtn = view1.findViewById<TextView>(R.id.base_common_btn)
            setErrorUI(errorTv, errorBtn)
        }

        mCommonBinding!!.baseCommonEmpty.setOnInflateListener { stub: ViewStub?, inflated: View ->
            val emptyTv = inflated.findViewById<TextView>(R.id.base_common_empty_tv)
            setEmptyUI(emptyTv)
        }

        // Passing true inflates the subclass layout straight into the content container, and this
        // happens before super.onViewCreated so the parent already sees mBinding.
        val binding = getViewBinding(mInflater, mCommonBinding!!.baseCommonContent, true)
        mBinding = binding

        super.onViewCreated(view, savedInstanceState)

        // Runs last so that every state starts hidden while the loading view is prepared.
        preloadBaseLoadingView()
    }

    override fun onResume() {
        super.onResume()

        if (isFirstResume) {
            onFirstResume()
            isFirstResume = false
        }

        DLog.d(
            TAG,
            "Fragment = " + javaClass.simpleName + ", isHasLoadData = " + isHasLoadData
        )
        //满足所有条件时loadData才会执行
        if (CommonManager.mInterface.checkFragmentLoadStatus() && (!isHasLoadData || isAutoRefresh)) {
            loadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // With the binding null, every show method becomes a no-op until the view is created
        // again.
        mCommonBinding = null
        isHasLoadData = false
        isFirstResume = true
    }

    /**
     * Returns null between onDestroyView and the next onViewCreated.
     */
    protected fun getParentViewGroup(): ViewGroup? {
        return if (mCommonBinding != null) {
            mCommonBinding!!.baseCommonParent
        } else {
            null
        }
    }

    /**
     * 加载懒加载xml布局视图
     */
    private fun preloadBaseLoadingView() {
        mCommonBinding?.run {
            baseCommonContent.visibility = View.GONE
            baseCommonError.visibility = View.GONE
            baseCommonEmpty.visibility = View.GONE
            baseCommonLoading.preload()
        }
    }

    protected fun showBaseLoadingView() {
        mCommonBinding?.run {
            baseCommonContent.visibility = View.GONE
            baseCommonError.visibility = View.GONE
            baseCommonEmpty.visibility = View.GONE
            baseCommonLoading.showLoading()
        }
    }

    fun showBaseContentView() {
        // The flag is set even when the view is already gone, because it sits outside the
        // null-safe block.
        isHasLoadData = true
        mCommonBinding?.run {
            baseCommonContent.visibility = View.VISIBLE
            baseCommonError.visibility = View.GONE
            baseCommonEmpty.visibility = View.GONE
            baseCommonLoading.hideLoading()
        }
        // updateContentData is called each time the content state is shown, not only once.
        mBinding?.run {
            updateContentData(this)
        }
    }

    protected fun showBaseErrorView(isNoNetwork: Boolean) {
        mCommonBinding?.run {
            baseCommonContent.visibility = View.GONE
            // Making a ViewStub visible for the first time inflates it and runs the inflate
            // listener, which assigns mErrorTv before setText below uses it.
            baseCommonError.visibility = View.VISIBLE
            baseCommonEmpty.visibility = View.GONE
            baseCommonLoading.hideLoading()
            mErrorTv.setText(
                if (isNoNetwork)
                    getString(R.string.base_common_no_network)
                else
                    getString(R.string.base_common_load_error)
            )
        }
    }

    protected fun showBaseEmptyView() {
        mCommonBinding?.run {
            baseCommonContent.visibility = View.GONE
            baseCommonError.visibility = View.GONE
            // The empty stub is likewise inflated, and styled through setEmptyUI, on its first
            // show.
            baseCommonEmpty.visibility = View.VISIBLE
            baseCommonLoading.hideLoading()
        }
    }
}

/*
 * Base activity that shows one fragment under a shared title bar. initView sets up the title bar
 * and routes back clicks, lets subclasses add an optional plain view, and then adds the fragment
 * returned by obtainContentFragment into the same content container.
 */
package com.evlatro.common.base

import android.view.View
import androidx.fragment.app.Fragment
import com.evlatro.common.R
import com.evlatro.common.databinding.BaseFragmentLayBinding
import com.evlatro.common.util.DeviceManager
import com.evlatro.common.view.PageTitleView

/**
 * 该类主要用于存放显示一个fragment的activity的基类，即该Activity只显示一个fragment，子类不需要在写任何的与fragment相关的代码。
 */
abstract class BaseFragmentActivity : BaseActivity<BaseFragmentLayBinding>() {

    /**
     * 初始化标题栏样式，子类可重写
     */
    protected open fun initPageTitleView(pageTitleView: PageTitleView) {
        pageTitleView.setBackgroundColor(resources.getColor(R.color.bg_def_color))
    }

    override fun getViewBinding(): BaseFragmentLayBinding {
        return BaseFragmentLayBinding.inflate(layoutInflater)
    }

    override fun initView(viewBinding: BaseFragmentLayBinding) {
        //初始化标题栏
        viewBinding.baseFragmentTitle.run {
            // The status bar area inside the title bar is shown only on non-pad devices.
            setShowStatusBar(!DeviceManager.IS_PAD)
            setOnPageTitleListener(object : PageTitleView.OnPageTitleListener {
                override fun onBackClick() {
                    // A true result means the subclass handled the click; false closes the
                    // activity.
                    if (!onTitleBarBackClick()) {
                        finish()
                    }
                }
            })
            // Runs after the listener is set, so an override can still restyle or replace
            // behaviour on the title view.
            initPageTitleView(this)
        }

        val contentView = initContentView()
        // The custom view is added at once, while the fragment transaction commits asynchronously,
        // so the fragment's view joins the same container afterwards.
        if (contentView != null) {
            viewBinding.baseFragmentContent.addView(contentView)
        }

        // 获取需要显示的添加到Activity中的Fragment
        val contentFragment = obtainContentFragment()
        // A null result adds no fragment; otherwise the value must really be a Fragment for the
        // cast to succeed.
        if (contentFragment != null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.base_fragment_content, contentFragment as Fragment).commit()
        }
    }

    protected open fun initContentView(): View? {
        return null
    }

    /**
     * 返回需要的Fragment
     *
     * @return Fragment
     */
    protected abstract fun obtainContentFragment(): IBaseFragment<*, *>?

    /**
     * 子类重写该方法处理标题栏返回按钮的点击事件
     *
     * @return 返回 false，标题栏返回按钮的点击事件默认会执行finish()操作，返回true，执行子类处理，默认什么逻辑也不执行
     */
    protected open fun onTitleBarBackClick(): Boolean {
        // The default of false makes the back button finish the activity.
        return false
    }
}

package com.evlatro.common.base.view

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 类名：RefreshConfig.<br/>
 * 描述：刷新控件配置<br/>
 */
data class RefreshConfig<T>(
        val adapter: BaseQuickAdapter<T, *>,//适配器
        val isCanRefresh: Boolean = false,//是否可以下拉刷新
        val isHasLoadMore: Boolean = false,//是否可以加载更多
        val isUseAdapterStatus: Boolean = false,//是否使用适配器自带的状态管理
        val headerWithEmptyEnable: Boolean = false//是否开启空布局下拉刷新
)

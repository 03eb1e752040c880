/*
 * Defines the view callbacks for a loaded trend page, with its ct value, or an error, and the
 * presenter's request by type and ct.
 */
package com.syvatra.ministar.trend.item

import com.evlatro.common.base.mvp.IView
import com.syvatra.ministar.trend.bean.TrendBean

interface TrendItemContract {
    interface View:IView {
        fun onTrendListSuccess(ct:Long,trendItemBeans: List<TrendBean.ItemBean>)
        fun onTrendListError()
    }

    interface Presenter {
        fun fetchTrendList(type:Int,ct:Long)
    }
}

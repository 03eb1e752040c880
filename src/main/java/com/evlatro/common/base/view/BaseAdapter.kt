/*
 * Adapts BaseQuickAdapter to ViewBinding by passing 0 as the layout id and building each default
 * holder from a binding that subclasses supply through onCreateViewBinding.
 */
package com.evlatro.common.base.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 使用[onViewAttachedToWindow]时就不要使用此类，否则会crash
 */
@Deprecated("使用[onViewAttachedToWindow]时就不要使用此类，否则会crash")
abstract class BaseAdapter<T, V : ViewBinding>(data: MutableList<T>? = null) :
    BaseQuickAdapter<T, BaseHolder<V>>(0, data) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<V> {
        val inflater = LayoutInflater.from(parent.context)
        // Passes attachToRoot false because the RecyclerView attaches the item view itself;
        // attaching here would add it to the parent twice.
        val binding = onCreateViewBinding(inflater, parent, viewType, false)
        return BaseHolder(binding)
    }

    abstract fun onCreateViewBinding(inflater: LayoutInflater, root: ViewGroup, viewType: Int, attachToRoot: Boolean): V
}

package com.evlatro.common.base.view

import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * ViewHolder built on an item's view binding.
 */
class BaseHolder<V : ViewBinding>(val viewBinding: V) : BaseViewHolder(viewBinding.root)

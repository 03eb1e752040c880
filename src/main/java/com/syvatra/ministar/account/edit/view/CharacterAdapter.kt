/*
 * Banner adapter whose pages use the account_create_character_item layout; for each page, bindData
 * loads the RoleConfigBean's url into the view with id image through ImageHelper, using the
 * context given to the constructor.
 */
package com.syvatra.ministar.account.edit.view

import android.content.Context
import android.widget.ImageView
import com.evlatro.common.image.ImageHelper
import com.syvatra.ministar.R
import com.syvatra.ministar.account.bean.RoleConfigBean
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class CharacterAdapter(private val context: Context) :
    BaseBannerAdapter<RoleConfigBean>() {

    override fun bindData(
        holder: BaseViewHolder<RoleConfigBean>,
        data: RoleConfigBean,
        position: Int,
        pageSize: Int
    ) {
        val imageView = holder.findViewById<ImageView>(R.id.image)
        ImageHelper.loadImage(context, imageView, data.url)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.account_create_character_item
    }
}

/*
 * Adapts RegionBean items to an indexed RecyclerView list built on IndexableAdapter. The library
 * asks separately for title rows (index headings) and content rows (one country each), and this
 * class inflates each kind from its own layout and fills it. Title rows show the index string, and
 * content rows show the country name and the area code with a plus prefix. Each view holder looks
 * up its TextViews once, when it is created.
 */
package com.syvatra.ministar.account.region.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syvatra.ministar.R
import com.syvatra.ministar.account.region.bean.RegionBean

import me.yokeyword.indexablerv.IndexableAdapter

class RegionAdapter(context: Context) : IndexableAdapter<RegionBean>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.account_region_item_index_view, parent, false)
        return IndexVH(view)
    }

    override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view =
            mInflater.inflate(R.layout.account_region_item_content_view, parent, false)
        return ContentVH(view)
    }

    override fun onBindTitleViewHolder(viewHolder: RecyclerView.ViewHolder, indexTitle: String) {
        // The cast holds because title holders come only from onCreateTitleViewHolder.
        val indexVH = viewHolder as IndexVH
        indexVH.indexName.text = indexTitle
    }

    override fun onBindContentViewHolder(viewHolder: RecyclerView.ViewHolder, bean: RegionBean) {
        val contentVH = viewHolder as ContentVH
        contentVH.contentName.text = bean.countryName
        // For example, areaCode 44 is shown as "+44", with no other formatting.
        contentVH.contentCode.text = "+${bean.areaCode}"
    }

    private class IndexVH(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val indexName: TextView =
            itemView.findViewById(R.id.index_name)
    }

    private class ContentVH(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val contentName: TextView =
            itemView.findViewById(R.id.content_name)

        val contentCode: TextView =
            itemView.findViewById(R.id.content_code)
    }

}

/*
 * Holds one region entry for an indexed list; countryName serves as both the displayed name and
 * the field the list indexes and sorts by.
 */
package com.syvatra.ministar.account.region.bean

import com.evlatro.common.bean.BaseBean

import me.yokeyword.indexablerv.IndexableEntity

data class RegionBean(
        val id: String,
        val areaCode: Int,
        var countryName: String,
) : BaseBean(), IndexableEntity {
    override fun getFieldIndexBy(): String {
        return countryName
    }

    override fun setFieldIndexBy(indexField: String) {
        this.countryName = indexField
    }

    override fun setFieldPinyinIndexBy(pinyin: String) {

    }
}

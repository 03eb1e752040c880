/*
 * Holds one game's detail record: usage counters, two optional info blocks and a list of url
 * prefixes. It derives a display name, description and thumbnail url from whichever block is
 * present, preferring select over normal. The thumbnail path is built from the first entry of
 * urls.
 */
package com.syvatra.ministar.game.bean

import okhttp3.internal.format

data class GameDetailBean(
    val _h_: Int,
    val _k_: Long,
    val _t_: Int,
    val comment: Comment,
    val normal: Normal?,
    val select: Normal?,
    var urls:List<String>,
    val wid: Long
) {
    /**
     * Prefers select, then normal; returns an empty string when both are null, so callers never
     * get null.
     */
    val name: String get() {
        if (select!=null){
            return select.name
        }
        if (normal!=null){
            return normal.name
        }
        return ""
    }

    /**
     * Same priority as name: select's memo first, then normal's, else "".
     */
    val description: String get() {
        if (select!=null){
            return select.memo
        }
        if (normal!=null){
            return normal.memo
        }
        return ""
    }

    // The first url is used as a format pattern, filled in with the node
    private fun formatThumbUrl(normal: Normal):String{
        // Concatenates urls[0], node, dir and thumb_md5 plus ".png", then runs it through format
        // with node as the argument; with urls[0] "a/", node 7, dir "d", thumb_md5 "m", the
        // pattern is "a/7/d/m.png".
        return format(urls[0]+normal.node+"/"+normal.dir+"/"+normal.thumb_md5+".png",normal.node)
    }

    val thumbUrl: String get() {
        // Guards urls[0] in formatThumbUrl, which would throw IndexOutOfBoundsException on an
        // empty list; urls is a var, so the check runs on each read.
        if (urls.isEmpty()) return ""
        if (select!=null){
            return formatThumbUrl(select)
        }
        if (normal!=null){
            return formatThumbUrl(normal)
        }
        return ""
    }


    /**
     * Download and play counters for the game; nothing in this class reads them.
     */
    data class Comment(
        val dd1: Int,
        val dd1n: Int,
        val dd1t: Int,
        val dd7t: Int,
        val download_count: Int,
        val last_mysql_time: Int,
        val play_count: Int,
        val week_download_count: Int
    )

    /**
     * Per-variant game info; name, memo, node, dir and thumb_md5 are the only fields this class
     * reads.
     */
    data class Normal(
        val HasAvatar: Int,
        val apiid: String,
        val author_env: String,
        val author_uin: Int,
        val canrecord: String,
        val country: String,
        val create_time: Int,
        val dir: String,
        val down24_ct: Int,
        val have_mod: String,
        val head_frame_id: Int,
        val intros_thumb: List<String>,
        val label: Int,
        val lang: Int,
        val last_time: Int,
        val md5: String,
        val memo: String,
        val name: String,
        val name_checked: Int,
        val node: Int,
        val old_node: String,
        val open: Int,
        val open_code: Int,
        val ptype: Int,
        val rank: Int,
        val score: Int,
        val share_version: String,
        val size: Int,
        val supportlang: Int,
        val thumb_md5: String,
        val uin: Int,
        val uin_icon: String,
        val uin_name: String,
        val ver: Int,
        val vip: String,
        val worldtype: String
    )
}

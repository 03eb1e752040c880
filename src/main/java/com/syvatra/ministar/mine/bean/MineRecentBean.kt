/*
 * Holds a recently played list of map ids with optional per-map player counts, and builds a
 * GameMapBean for each id on demand.
 */
package com.syvatra.ministar.mine.bean

import com.syvatra.ministar.game.bean.GameMapBean

data class MineRecentBean(
    val wids: List<String>,     //地图id
    val players: HashMap<String, Long>?,  //地图id对应的游玩人数
    private var mapBeans: MutableList<GameMapBean>?    //地图对应的对象
) {
    fun getMapBeans(): List<GameMapBean> {
        // A null or empty list is rebuilt from wids, one bean per id.
        if (mapBeans.isNullOrEmpty()) {
            mapBeans = ArrayList<GameMapBean>()
            for (wid in wids) {
                mapBeans!!.add(
                    GameMapBean(
                        wid
                    )
                )
            }
        }
        if (mapBeans != null && mapBeans!!.isNotEmpty()) {
            for (megaMapBean in mapBeans!!) {
                // Play counts are refreshed on every call, and an id missing from players, or a
                // null map, gives 0.
                megaMapBean.playCount = players?.get(megaMapBean.wid) ?: 0L
            }
        }
        return mapBeans!!
    }

}

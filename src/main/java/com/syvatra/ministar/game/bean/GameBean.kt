/*
 * Holds a list of games plus like and player counts keyed by wid, and passes those counts down
 * when read. getGames copies both maps onto every game on each call. Game.getMapBeans then builds
 * one entry per wid if none exist and fills each entry's counts from the maps.
 */
package com.syvatra.ministar.game.bean

data class GameBean(
    private val games: List<Game>,
    val lang: String,
    val likes: HashMap<String, Long>?,
    val players: HashMap<String, Long>?
) {
    fun getGames(): List<Game> {
        if (games.isNotEmpty()) {
            games.forEach {
                // Assigns the same map instances, so all games share them.
                it.likes = likes
                it.players = players
            }
        }
        return games
    }

    data class Game(
        val id: String,
        val name: String,
        val wids: List<String>,
        var likes: HashMap<String, Long>?,
        var players: HashMap<String, Long>?,
        var isHasLoadDetail: Boolean = false,
        private var mapBeans: List<GameMapBean>?
    ) {

        fun getMapBeans(): List<GameMapBean> {
            // Build one map entry per wid when no details have been set yet
            if (mapBeans.isNullOrEmpty()) {
                // For example, wids ["a","b"] yield two entries with empty text fields.
                mapBeans = wids.map { GameMapBean(it) }
            }
            mapBeans?.let {
                if (it.isNotEmpty()) {
                    for (item in it) {
                        // A null map or a missing wid gives 0.
                        item.likeCount = likes?.get(item.wid) ?: 0
                        item.playCount = players?.get(item.wid) ?: 0
                    }
                }
            }
            return mapBeans!!
        }
    }
}

/*
 * Immutable tab data; the navigation view reads only its title and icon.
 */
package com.syvatra.ministar.home.bean

data class HomeTabItem(val id:Int,val title:String,val icon:Int = -1,val flag:String)

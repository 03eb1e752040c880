/*
 * Selection callbacks a tab item implements so its owner can toggle it.
 */
package com.evlatro.common.view.tab

interface TabViewAction {

    fun selected()

    fun unselected()
}

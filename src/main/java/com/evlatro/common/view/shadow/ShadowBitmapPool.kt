/*
 * Caches bitmaps under a key joined from tag, width and height, holding each one weakly so the
 * pool alone never keeps a bitmap alive; a holder object supplies one shared instance.
 */
package com.evlatro.common.view.shadow

import android.graphics.Bitmap
import java.lang.ref.WeakReference

class ShadowBitmapPool private constructor() {
    private val bitmapCacheMap = HashMap<String, WeakReference<Bitmap>>()

    fun put(tag: String, width: Int, height: Int, bitmap: Bitmap) {
        val key = getKey(tag = tag, width = width, height = height)
        bitmapCacheMap[key] = WeakReference(bitmap)
    }

    fun get(tag: String, width: Int, height: Int): Bitmap? {
        val key = getKey(tag = tag, width = width, height = height)
        bitmapCacheMap[key]?.let {
            // Null once the bitmap has been collected, while the stale entry stays in the map.
            return it.get()
        }
        return null
    }

    private fun getKey(tag: String, width: Int, height: Int): String {
        return "${tag}_${width}_${height}"
    }

    private object Holder {
        val holder = ShadowBitmapPool()
    }

    companion object {
        val instance = Holder.holder
    }
}

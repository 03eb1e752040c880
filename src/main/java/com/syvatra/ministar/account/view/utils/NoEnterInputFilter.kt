/*
 * Rejects any text insertion into an editable field that contains a newline, and leaves other
 * input untouched.
 */
package com.syvatra.ministar.account.view.utils

import android.text.InputFilter
import android.text.Spanned

class NoEnterInputFilter : InputFilter {

    override fun filter(
        source: CharSequence?, start: Int, end: Int, dest: Spanned?,
        dstart: Int, dend: Int
    ): CharSequence? {
        for (i in start until end) {
            if (source?.get(i) == '\n') {
                // Returning an empty string drops the whole inserted chunk, not only the newline.
                return ""
            }
        }
        return null
    }
}

/*
 * Callback for text edits, carrying the new text and a pattern-match flag.
 */
package com.syvatra.ministar.account.view.utils

interface OnEditTextListener {
    fun onTextChanged(s: CharSequence?, isMeetPattern: Boolean)
}

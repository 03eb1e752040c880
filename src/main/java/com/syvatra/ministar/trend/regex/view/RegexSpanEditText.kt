/*
 * An EditText that, once given a PatternConfig, runs every set or inserted text through
 * RegexAtManager.regexSpanText and treats each IntegratedSpan as one unit. setPatternConfig
 * installs a backspace handler that deletes a whole span when the caret sits at its end. It also
 * installs an editable factory that attaches a SelectionSpanWatcher, so the caret and selection
 * ends snap to span boundaries. getRealText rebuilds the underlying text by swapping each span's
 * shown range for its realText, and removeText edits that rebuilt text before re-spanning it.
 * Without a config, text passes through unchanged.
 */
package com.syvatra.ministar.trend.regex.view

import android.content.Context
import android.text.ClipboardManager
import android.text.Editable
import android.text.NoCopySpan
import android.text.Selection
import android.text.SpanWatcher
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.EditText

import com.evlatro.common.util.DLog
import com.syvatra.ministar.trend.regex.RegexAtManager
import com.syvatra.ministar.trend.regex.core.IntegratedSpan
import com.syvatra.ministar.trend.regex.core.PatternConfig
import com.syvatra.ministar.trend.regex.core.RealText

import kotlin.reflect.KClass

class RegexSpanEditText(context: Context, attrs: AttributeSet) : EditText(context, attrs) {

    companion object {
        const val TAG = "RegexSpanEditText"
    }

    private var patternConfig: PatternConfig? = null

    fun setPatternConfig(patternConfig: PatternConfig, onMatchListener: LimitEditText.OnMatchEditListener?) {
        // Only the first call installs the listener and factory. Later calls just replace the
        // stored config, while the key listener keeps the patternConfig and onMatchListener
        // captured on that first call.
        if (this.patternConfig == null) {
            // 添加限制编辑逻辑
            setOnKeyListener { _, _, event ->
                return@setOnKeyListener onSpanEditableKey(event, patternConfig, onMatchListener)

            }
            // One watcher instance is shared by every Editable the factory creates, so its
            // last-position state carries over across setText calls.
            val noCopySpanList = arrayListOf<NoCopySpan>(SelectionSpanWatcher(IntegratedSpan::class))
            setEditableFactory(SpanEditableFactory(noCopySpanList))
        }
        this.patternConfig = patternConfig
    }

    /**
     * Returns false only when clipping is off and the text would exceed maxLength. With enableClip
     * true, maxLength is ignored.
     */
    fun insertText(insertText: String, enableClip: Boolean = true, maxLength: Int = Int.MAX_VALUE, key: String? = null): Boolean {
        var resultInsertText = if (patternConfig != null) {
            RegexAtManager.getInstance().regexSpanText(insertText, patternConfig!!)
        } else {
            insertText
        }
        val editable = text
        val currLength = editable?.length ?: 0
        val insertLength = resultInsertText?.length ?: 0
        // Example: 8 chars present, 5 to insert, maxLength 10 gives 13 > 10, so nothing changes
        // and false is returned.
        if (!enableClip && currLength + insertLength > maxLength) {
            return false
        }
        if (editable == null) {
            super.setText(resultInsertText)
        } else {
            if (hasFocus()) {
                val index = Selection.getSelectionStart(editable)
                // A non-empty key with the caret past 0 replaces the one character just before the
                // caret instead of inserting. For "hi @" with the caret at 4, the "@" at 3..4 is
                // replaced.
                if (key.isNullOrEmpty() || index <= 0) {
                    editable.insert(index, resultInsertText)
                } else {
                    editable.replace(index - 1, index, resultInsertText)
                }
            } else {
                // Without focus the caret position is not used, and the text always goes to the
                // end.
                editable.append(resultInsertText)
            }
        }
        return true
    }

    fun removeText(deleteText: String): Boolean {
        val editable = text
        // Nothing to remove counts as success.
        if (editable.isEmpty() || deleteText.isEmpty()) {
            return true
        }
        patternConfig?.run {
            val realText = getRealText().text
            DLog.v(TAG, "removeText >> realText = $realText, deleteText = $deleteText")
            if (!realText.isNullOrEmpty()) {
                // The last occurrence is searched in the real text, not the displayed one. For "a
                // @x b @x" and "@x", 7..9 is removed, leaving "a @x b ".
                val startIndex = realText.lastIndexOf(deleteText)
                val endIndex = startIndex + deleteText.length
                if (startIndex >= 0 && endIndex <= realText.length) {
                    val newText = realText.replaceRange(startIndex, endIndex, "").toString()
                    // The whole remaining text is re-spanned, and the caret is then moved to the
                    // end.
                    super.setText(RegexAtManager.getInstance().regexSpanText(newText, this))
                    setSelection(getText().length)
                    return true
                }
            }
            return false
        } ?: run {
            // Without a config the displayed text is edited in place, again removing only the last
            // occurrence.
            val startIndex = editable.lastIndexOf(deleteText)
            val endIndex = startIndex + deleteText.length
            if (startIndex >= 0 && endIndex <= getText().length) {
                getText().replace(startIndex, endIndex, "")
                return true
            }
            return false
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        patternConfig?.run {
            super.setText(RegexAtManager.getInstance().regexSpanText(text, this), type)
        } ?: run {
            super.setText(text, type)
        }
    }

    fun getRealText(): RealText {
        return patternConfig?.run {
            parseRealText()
        } ?: run {
            RealText(text?.toString())
        }
    }

    fun parseTextToJson(value: String): String {
        return RegexAtManager.getInstance().parseTextToJson(value, patternConfig)
    }

    /**
     * Spans are handled from the highest start offset down, so replacing a later range never
     * shifts the offsets of earlier spans. Example: "a12b34" with spans 1..3 (realText "xyz") and
     * 4..6 (realText "w") becomes "a12bw", then "axyzbw". The pattern beans come back in that same
     * reverse order.
     */
    private fun parseRealText(): RealText {
        var realText = text?.toString()
        if (realText.isNullOrEmpty()) {
            return RealText(realText)
        }
        val editable = editableText
        val patternBeans = getSpansInvertedOrder<IntegratedSpan>().map { span ->
            val start = editable.getSpanStart(span)
            val end = editable.getSpanEnd(span)
            realText = realText?.replaceRange(start, end, span.realText)?.toString()
            DLog.d(TAG, "commitText text restore ${span.realText}")
            span.patternBean
        }
        return RealText(realText, patternBeans)
    }

    /**
     * 逆序获取文本Span，反转span的起始位置，实现反转遍历Span
     */
    private inline fun <reified T : Any> getSpansInvertedOrder(): Array<T> {
        val editable = editableText
        // The comparator returns start(o2) minus start(o1), giving descending start offsets. The
        // subtraction cannot overflow because offsets are non-negative.
        return editableText.getSpans(0, text.length, T::class.java).sortedWith(kotlin.Comparator { o1, o2 ->
            val t1 = editable.getSpanStart(o2)
            val t2 = editable.getSpanStart(o1)
            return@Comparator t1 - t2
        }).toTypedArray()
    }

    private fun onSpanEditableKey(event: KeyEvent?, patternConfig: PatternConfig, onMatchEditListener: LimitEditText.OnMatchEditListener?): Boolean {
        event ?: return false
        val editable = text
        // Only key-down of delete is handled. Key-up and other keys fall through to the default
        // handling.
        if (event.keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            // With a ranged selection the normal deletion removes the selected text.
            if (selectionStart != selectionEnd) return false
            editable.getSpans(selectionStart, selectionEnd, IntegratedSpan::class.java)?.run {
                // Only a span ending exactly at the caret is taken. With the caret inside a span
                // or at its start, a single character is deleted as usual.
                firstOrNull { editable.getSpanEnd(it) == selectionStart }?.let {
                    // The JSON is built before the replace, while the span is still attached.
                    val realTextJson = parseTextToJson(it.realText)
                    editable.replace(editable.getSpanStart(it), editable.getSpanEnd(it), "")
                    DLog.w(TAG, "键盘删除：key = ${patternConfig.patternKey}， realTextJson = $realTextJson")
                    onMatchEditListener?.deleteMatch(patternConfig.patternKey, realTextJson)
                    // Consuming the event stops the default handler from also deleting the
                    // character before the new caret.
                    return true
                }
                return false
            } ?: run {
                return false
            }
        }
        return false
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        if (patternConfig != null && id == android.R.id.paste) {
            try {
                //无论用什么方式粘贴，最终都会走到这个地方
                val clipboard = this.context.getSystemService(Context.CLIPBOARD_SERVICE)
                if (clipboard is ClipboardManager) {
                    // Rewriting the clipboard as a plain string strips styling spans from what
                    // gets pasted. Failures are only logged, and the paste still proceeds.
                    clipboard.text = clipboard.text.toString()
                }
            } catch (e: Exception) {
                DLog.d(TAG, "onTextContextMenuItem exception: ${e.message}")
            }
        }
        return super.onTextContextMenuItem(id)
    }

    private class SpanEditableFactory(private val spans: List<NoCopySpan>) : Editable.Factory() {
        override fun newEditable(source: CharSequence): Editable {
            val editable = SpannableStringBuilder(source)
            spans.forEach {
                // INCLUSIVE_INCLUSIVE makes the watcher span grow with text typed at either edge,
                // so it keeps covering the whole text. NoCopySpan keeps it from being copied into
                // other Spannables.
                editable.setSpan(it, 0, source.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE or Spanned.SPAN_PRIORITY)
            }
            return editable
        }
    }

    /**
     * 光标选择span监听
     */
    private class SelectionSpanWatcher(private val spanClass: KClass<out CharacterStyle>) : SpanWatcher {

        private var lastSelectionStart = 0
        private var lastSelectionEnd = 0

        override fun onSpanAdded(text: Spannable?, what: Any?, start: Int, end: Int) {}

        override fun onSpanChanged(text: Spannable?, what: Any?, ostart: Int, oend: Int, nstart: Int, nend: Int) {
            text ?: return
            // Selection.SELECTION_START 标记，对应EditText的光标
            if (what == Selection.SELECTION_START && lastSelectionStart != nstart) {
                lastSelectionStart = nstart
                // The range queried is the new caret point, so only a span at or around the caret
                // is found.
                text.getSpans(nstart, nend, spanClass.java).firstOrNull()?.run {
                    val start = text.getSpanStart(this)
                    val end = text.getSpanEnd(this)
                    // 当前选择光标与span的start/end的距离
                    val startDistance = Math.abs(lastSelectionStart - start)
                    val endDistance = Math.abs(lastSelectionStart - end)
                    // 光标向后移动距离短，则中span end时，向前移动距离短，则中span start
                    val targetStart = if (startDistance >= endDistance) end else start
                    Selection.setSelection(text, targetStart, Selection.getSelectionEnd(text))
                }
            }
            // Selection.SELECTION_END 标记，对应EditText选择文本的结束位置
            if (what == Selection.SELECTION_END && lastSelectionEnd != nend) {
                lastSelectionEnd = nend
                text.getSpans(nstart, nend, spanClass.java).firstOrNull()?.run {
                    val start = text.getSpanStart(this)
                    val end = text.getSpanEnd(this)
                    // 当前选择文本结束光标与span的start/end的距离
                    val startDistance = Math.abs(lastSelectionEnd - start)
                    val endDistance = Math.abs(lastSelectionEnd - end)
                    // 光标向后移动距离短，则中span end时，向前移动距离短，则中span start
                    val targetEnd = if (startDistance >= endDistance) end else start
                    // Only the selection end moves here, and the current start is kept.
                    Selection.setSelection(text, Selection.getSelectionStart(text), targetEnd)
                }
            }
        }

        override fun onSpanRemoved(text: Spannable?, what: Any?, start: Int, end: Int) {}

    }
}

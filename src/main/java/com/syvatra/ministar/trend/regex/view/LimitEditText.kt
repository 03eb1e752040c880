/*
 * A ConstraintLayout wrapping a RegexSpanEditText that caps the character count, can show a live
 * count, and colors @user and #topic matches. The init block reads styled attributes, switches the
 * layout between single-line and multi-line, installs an InputFilter that trims input to the
 * remaining room, and sets up the count display. addMatchChar registers MatchBean rules. Its first
 * call can also install a TextWatcher that tells an OnMatchEditListener about typed key characters
 * and sets isRefreshUI; afterTextChanged reads that flag and recolors spans through refreshUI. In
 * multi-line mode, touch handling stops parent views from intercepting scroll gestures.
 */
package com.syvatra.ministar.trend.regex.view

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import com.evlatro.common.R
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ScreenHelper
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.databinding.ViewLimitEditTextBinding
import com.syvatra.ministar.trend.regex.core.MatchBean
import com.syvatra.ministar.trend.regex.core.RealText

/**
 * 说明:带限制字数的 EditText
 */
class LimitEditText(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val mTAG = "LimitEditText"
    /**
     * Inflating with this as the parent attaches the layout's views (edit, limit, count,
     * editCountLimit) directly to this ConstraintLayout.
     */
    private val mBinding = ViewLimitEditTextBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Used as the fallback text color in init and as the color of non-topic ranges in refreshUI.
     */
    private var mDefColor: Int = Color.parseColor("#262626")
    /**
     * Stays -1 when the attribute is absent; any value other than 1 makes init build the
     * multi-line layout, while onTouchEvent acts only when it is above 1.
     */
    private var mMaxLines: Int = -1
    /**
     * Shared by the input filter, the "/max" count label and insertText, so all three apply the
     * same limit.
     */
    private var mMaxLength: Int = 10
    private var mHint: String = ""
    private var mOverLimitTips: String = ""
    /**
     * With the default 0, the multi-line touch listener always asks the parent not to intercept,
     * because lineCount >= 0 always holds.
     */
    private var mScrollLineCount: Int = 0

    //用户@相关
    private var mUserMatchChar: MatchBean? = null
    //话题#相关
    private var mTopicMatchChar: MatchBean? = null
    /** 文本内容是否要刷新色值 */
    private var isRefreshUI: Boolean = false
    /**
     * Stays null until the first addMatchChar call, and that null check decides whether the match
     * TextWatcher gets installed.
     */
    private var mMatchChars: MutableList<MatchBean>? = null
    /**
     * Created only when a type 1 rule is added; while it is null, refreshUI's parse yields null
     * and every user match is treated as invalid.
     */
    private var mGson: Gson? = null

    /**
     * Values of the count display attribute, chosen in init's final when block.
     */
    companion object {
        private const val SHOW_COUNT_TYPE_NO = 0
        private const val SHOW_COUNT_TYPE_NORMAL = 1
        private const val SHOW_COUNT_TYPE_ALARM = 2
    }

    init {
        val typeArray =
            context.obtainStyledAttributes(attrs, R.styleable.LimitEditText)
        //1.读取属性
        mMaxLines = typeArray.getInteger(2, -1)
        // Attributes are read by index into the LimitEditText styleable, each with its own default
        // when unset.
        mMaxLength = typeArray.getInteger(1, 10)
        mHint = typeArray.getString(0) ?: ""
        mOverLimitTips = typeArray.getString(3) ?: ""
        val textColor = typeArray.getColor(6, mDefColor)
        val hintColor = typeArray.getColor(
            7,
            Color.parseColor("#BFBFBF")
        )
        val textSize = typeArray.getDimension(
            8,
            ScreenHelper.dp2pxFloat(14)
        )
        // Defaults to 0, so the count row is hidden unless the attribute says otherwise.
        val showCountType = typeArray.getInt(5, 0)
        val alarmRatio = typeArray.getFloat(4, 0.0f)
        // Recycled only after every value has been read; the TypedArray must not be used after
        // this.
        typeArray.recycle()
        //2.应用属性
        mBinding.edit.setTextColor(textColor)
        mBinding.edit.setHintTextColor(hintColor)
        mBinding.edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // Multi-line: the limit view moves to the bottom-end corner with 8dp margins, and the edit
        // stretches to the parent's end instead of stopping at the limit view.
        if (mMaxLines != 1) {
            val layoutParams = mBinding.limit.layoutParams as LayoutParams
            layoutParams.topToTop = LayoutParams.UNSET
            layoutParams.bottomToBottom = LayoutParams.PARENT_ID
            layoutParams.setMargins(0, 0, ScreenHelper.dp2px(8), ScreenHelper.dp2px(8))
            val editLp = mBinding.edit.layoutParams as LayoutParams
            editLp.endToStart = LayoutParams.UNSET
            editLp.endToEnd = LayoutParams.PARENT_ID
            mBinding.edit.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
            mBinding.edit.setHorizontallyScrolling(false)
            mBinding.edit.isSingleLine = false
            mBinding.edit.gravity = Gravity.START or Gravity.TOP
            // Returns false so the EditText still handles every event; once content reaches
            // mScrollLineCount lines, it only stops the parent from stealing the gesture so the
            // text itself can scroll.
            mBinding.edit.setOnTouchListener { _, event ->
                if (mBinding.edit.lineCount >= mScrollLineCount) {
                    if (event?.action == MotionEvent.ACTION_DOWN) {
                        parent?.requestDisallowInterceptTouchEvent(true)
                    }
                    if (event?.action == MotionEvent.ACTION_MOVE) {
                        parent?.requestDisallowInterceptTouchEvent(true)
                    }
                    if (event?.action == MotionEvent.ACTION_UP) {
                        parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
                false
            }
        } else {
            mBinding.edit.isSingleLine = true
            mBinding.edit.maxLines = 1
        }
        mBinding.edit.filters = arrayOf(object : InputFilter {
            /**
             * 剩余字符数， 例：
             * maxLength=6
             *
             * dest: 是textView中原来的字符, 例A-----A
             * start: 超出字数范围后，输入文字的，起始地址，例A-----C
             * end: 表示输入的文字的最后介入下标，例A-----CD, end=2
             *
             * 我们只需要，用end-start, 得到的就是，输入字符的长度，用于判断是否超出范围
             * 例：目前长度为A-----AB, 输入框又输入CD，变成总长度为6
             */
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // Room left after discarding the range being replaced. Example: max 10, dest
                // length 8, replacing 2 chars gives 10 - (8 - 2) = 4.
                val allowLen = mMaxLength - (dest.length - (dend - dstart))
                return when {
                    // No room at all: the whole input is rejected, and the over-limit tip is shown
                    // only when one was configured.
                    allowLen <= 0 -> {
                        if (mOverLimitTips.isNotBlank()) {
                            ToastManager.getInstance().showToast(mOverLimitTips)
                        }
                        return ""
                    }
                    // Partial fit keeps only the first allowLen chars of source; e.g. start 0, end
                    // 5, allowLen 3 gives csEnd 3.
                    allowLen < end - start -> {
                        //过滤截取 sequences 解决高低位字符组合的覆盖
                        var csEnd = allowLen + start
                        // If the cut would end on a high surrogate, that char is dropped so a
                        // surrogate pair is never split; if nothing is left, the input is
                        // rejected.
                        if (Character.isHighSurrogate(source[csEnd - 1])) {
                            csEnd--
                            if (csEnd == start) {
                                return ""
                            }
                        }
                        source.subSequence(start, csEnd)
                    }
                    else -> {
                        // Null tells the framework to accept source unchanged.
                        null
                    }
                }
            }
        })
        mBinding.edit.hint = mHint
        // Any other value leaves the count views as the layout declares them.
        when (showCountType) {
            SHOW_COUNT_TYPE_NO -> showCountLimit(false)
            SHOW_COUNT_TYPE_NORMAL -> showCount(0.0f)
            SHOW_COUNT_TYPE_ALARM -> showCount(alarmRatio)
        }
    }

    /**
     * 显示 计数
     * @param ratio 百分比，大于0时才生效
     */
    private fun showCount(ratio: Float) {
        // With ratio <= 0 the count is always shown. Otherwise it stays hidden until the length
        // passes maxAlarmLen; e.g. max 100, ratio 0.8 gives 80, so the count appears at 81 chars.
        var curShow = ratio <= 0f
        var curDefColor = true
        val maxAlarmLen = (mMaxLength * ratio).toInt()
        DLog.d(mTAG, "showCount >> ratio = $ratio, maxAlarmLen = $maxAlarmLen")
        showCountLimit(curShow)
        mBinding.limit.text = "/$mMaxLength"
        // Each call adds another watcher, so this is meant to run once, from init.
        mBinding.edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //数字显示
                when {
                    ratio > 0f && s.length <= maxAlarmLen -> {
                        if (curShow) {
                            showCountLimit(false)
                            curShow = false
                        }
                    }
                    else -> {
                        if (!curShow) {
                            showCountLimit(true)
                            curShow = true
                        }
                    }
                }
                // While hidden, the count's text and color are left stale; they update on the next
                // change once it is shown.
                if (!curShow) {
                    return
                }
                // Empty text gets the light color and non-empty the dark one; curDefColor avoids
                // calling setTextColor on every keystroke.
                if (s.isEmpty()) {
                    if (!curDefColor) {
                        mBinding.count.setTextColor(Color.parseColor("#BFBFBF"))
                        curDefColor = true
                    }
                } else {
                    if (curDefColor) {
                        mBinding.count.setTextColor(Color.parseColor("#262626"))
                        curDefColor = false
                    }
                }
                mBinding.count.text = s.length.toString()
            }
        })
    }

    /**
     * 显示 word 后的字数限制
     */
    private fun showCountLimit(isShow: Boolean) {
        // The 20dp bottom padding reserves room for the count row so text does not run under it.
        if (isShow) {
            mBinding.editCountLimit.visibility = View.VISIBLE
            mBinding.edit.setPadding(0, 0, 0, ScreenHelper.dp2px(20))
        } else {
            mBinding.editCountLimit.visibility = View.GONE
            mBinding.edit.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Only for more than one max line: down and move block interception by the parent and
     * grandparent, up releases it, and the result still comes from super.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mMaxLines > 1) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                parent?.requestDisallowInterceptTouchEvent(true)
                parent?.parent?.requestDisallowInterceptTouchEvent(true)
            }
            if (event.action == MotionEvent.ACTION_MOVE) {
                parent?.requestDisallowInterceptTouchEvent(true)
                parent?.parent?.requestDisallowInterceptTouchEvent(true)
            }
            if (event.action == MotionEvent.ACTION_UP) {
                parent?.requestDisallowInterceptTouchEvent(false)
                parent?.parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onTouchEvent(event)
    }

    val maxLength: Int get() = mMaxLength

    /**
     * Plain displayed text, or an empty string when the editable is null.
     */
    val text: String get() = mBinding.edit.text?.toString() ?: ""
    val realText: RealText get() = mBinding.edit.getRealText()

    /**
     * The flag is set before setText, but the match watcher's onTextChanged can overwrite it
     * before afterTextChanged reads it.
     */
    fun setText(text: String, isSelection: Boolean = true) {
        isRefreshUI = true
        mBinding.edit.setText(text)
        if (isSelection) {
            // Places the cursor after the new text.
            mBinding.edit.setSelection(text.length)
        }
    }

    /**
     * Passes mMaxLength so insertions go through the edit's own limit handling; the Boolean is
     * whatever the edit's insertText returns.
     */
    fun insertText(text: String, enableClip: Boolean = true, key: String? = null): Boolean {
        return mBinding.edit.insertText(text, enableClip, mMaxLength, key)
    }

    fun removeText(text: String): Boolean {
        return mBinding.edit.removeText(text)
    }

    val editText: RegexSpanEditText get() = mBinding.edit

    /**
     * Does nothing unless the edit's params are ConstraintLayout params.
     */
    fun setEditTextBottomMargin(margin: Int) {
        (mBinding.edit.layoutParams as? LayoutParams)?.bottomMargin = margin
    }

    /**
     * Read on every touch by the multi-line listener installed in init.
     */
    fun setEditTextScrollLineCount(lineCount: Int) {
        mScrollLineCount = lineCount
    }

    /**
     * The watcher is installed only on the first call and only with a non-null listener. Type 1
     * becomes the user rule (pattern!! throws if null) and type 2 the topic rule. A later bean of
     * the same type replaces the earlier one, and every bean is appended to mMatchChars.
     */
    fun addMatchChar(matchChars: Array<MatchBean>, onEditListener: OnMatchEditListener? = null) {
        if (mMatchChars == null) {
            mMatchChars = mutableListOf()
            onEditListener?.let { addMatchTextWatcher(it) }
        }
        matchChars.forEach {
            if (it.type == 1) {
                mUserMatchChar = it
                editText.setPatternConfig(it.pattern!!, onEditListener)
                mGson = Gson()
            } else if (it.type == 2) {
                mTopicMatchChar = it
            }
            mMatchChars?.add(it)
        }
    }

    interface OnMatchEditListener {
        /**
         * 新增一个 @用户 或 #话题
         */
        fun addMatch(matchKey: String)

        /**
         * 删除一个 @用户 或 #话题
         */
        fun deleteMatch(matchKey: String, realTextJson: String)
    }

    /**
     * 添加一个与匹配字符有关的 TextWatcher
     * 1.输入框某个位置出现了，新增的 @用户 或 #话题
     * 2.输入框某个位置删除了，已存在的 @用户 或 #话题
     * 3.输入框某内容进行了刷新，但 @用户 或 #话题的数量没有有变化
     */
    private fun addMatchTextWatcher(listener: OnMatchEditListener) {
        // Closure state shared by the three callbacks of this watcher.
        var beforeText: String? = null
        var tempText: String? = null
        mBinding.edit.addTextChangedListener(object : TextWatcher {
            // Snapshot of the text before the change, used by the deletion branch.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                beforeText = s.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //before: 删除的字符个数
                //count: #before 位置后，添加的字符个数
                //例:
                //before: 1
                //count: 4
                //相当于光标移到此处后，输入了API
                //textView.text.replace(start, start+before, API‘)

                //#没有匹配字符时，直接退出
                if (mMatchChars.isNullOrEmpty() || s == null) {
                    return
                }
                DLog.d(mTAG, "addMatchTextWatcher >> $beforeText <=[$count]=> $s, $start, $before")
                // Non-zero count means chars were inserted or replaced; zero means a pure
                // deletion.
                if (count != 0) {
                    //新增
                    tempText = s.subSequence(start, start + count).toString()
                    // Only the first rule whose keyChar ends the inserted text is reported, e.g.
                    // typing "@" or pasting "hi @".
                    for (matchBean in mMatchChars!!) {
                        if (tempText!!.endsWith(matchBean.keyChar)) {
                            DLog.i(mTAG, "新增输入的匹配字符：${matchBean.keyChar}")
                            listener.addMatch(matchBean.keyChar)
                            break
                        }
                    }
                    // Recolor when the inserted text holds a key char or ends in whitespace.
                    isRefreshUI = containMatchKey(tempText)
                } else {
                    //删除
                    beforeText?.subSequence(start, start + before)?.let { beforeSubText ->
                        //开始判断原文的内容，是否包含 @ #
                        isRefreshUI = if (before > 1 && containMatchKey(beforeSubText)) {
                            //原文包含多个字符
                            !matchResult(beforeSubText, mUserMatchChar)
                        } else {
                            //原文只有一个字符，或不含 @ #
                            false
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                // Recoloring needs a topic rule; without one the flag is not cleared and stays
                // true.
                if (isRefreshUI) {
                    //刷新 "#" 的颜色
                    if (mTopicMatchChar != null) {
                        // Throws if the edit's RealText has no text.
                        val realText = this@LimitEditText.realText.text!!
                        refreshUI(s, realText)
                        isRefreshUI = false
                    }
                }
            }
        })
    }

    /**
     * 刷新 "#" 的颜色
     * @param editable mBinding.edit
     * @param realText 真实的字符串
     */
    private fun refreshUI(editable: Editable, realText: String) {
        // Works in two coordinate systems: realText offsets, and displayed offsets where each
        // valid user match appears as its showText. Pass one splits realText into plain segments
        // keyed by display offset, pass two finds topics inside each segment, and pass three
        // applies spans.
        if (editable.isEmpty() || realText.isEmpty()) {
            return
        }
        //记录不在span范围内的、不需要刷新颜色的区间
        val otherMap = mutableMapOf<Int, String>()
        var start = 0
        var showStart = 0
        //用户@相关
        mUserMatchChar?.let { rule ->
            rule.pattern!!.pattern.toRegex().findAll(realText).forEach { matchResult ->
                DLog.d(mTAG, "@ >> [$showStart] start=$start, range=${matchResult.range}, value=${matchResult.value}")
                // The match is parsed through the edit's parseTextToJson and then Gson into the
                // rule's bean class; any exception or a null Gson gives null.
                val userBean = try {
                    mGson?.fromJson(
                        mBinding.edit.parseTextToJson(matchResult.value),
                        rule.pattern!!.patternBeanClass
                    )
                } catch (e: Exception) {
                    null
                }
                // Valid user: the preceding plain text is kept, and the real cursor advances by
                // the raw match length while the display cursor advances by showText. E.g. "hi "
                // plus a 20-char match shown as "@bob" gives start 23 and showStart 7.
                if (userBean != null && userBean.isValid()) {
                    //1.非空的普通字符串需要保留
                    val other = realText.substring(start, matchResult.range.first)
                    if (other.isNotEmpty()) {
                        otherMap[showStart] = other
                    }
                    //2.跳过user匹配
                    start += other.length + matchResult.value.length
                    showStart += other.length + (userBean.showText.length)
                } else {
                    // Invalid match: everything through its end is kept as plain text and both
                    // cursors advance equally.
                    val other = realText.substring(start, matchResult.range.last + 1)
                    if (other.isNotEmpty()) {
                        otherMap[showStart] = other
                        //3.去除，非法的user匹配即可
                        start += other.length
                        showStart += other.length
                    }
                }
            }
        }
        //把最后一个匹配以后的字符串，也添加到 otherMap 中
        if (start < realText.length) {
            otherMap[showStart] = realText.substring(start)
        }
        DLog.i(mTAG, "@ >> [over] otherMap=$otherMap \n")
        if (otherMap.isNullOrEmpty()) {
            return
        }
        val refreshList = mutableListOf<RefreshBean>()
        //刷新不同颜色
        otherMap.forEach { entry ->
            val showStartIndex = entry.key
            DLog.d(
                mTAG, "# >> [start-$showStartIndex] len = ${entry.value.length}, value=${entry.value}"
            )
            // #
            mTopicMatchChar!!.let { rule ->
                var index = 0
                rule.pattern!!.pattern.toRegex().findAll(entry.value).forEach { matchResult ->
                    DLog.d(
                        mTAG, "# >> ...index=$index, [${matchResult.range}, len=${matchResult.value.length}]"
                    )
                    //在span范围外：空白字符
                    if (matchResult.range.first > index) {
                        DLog.i(
                            mTAG, "# >> (${index + showStartIndex}, ${matchResult.range.first - 1 + showStartIndex})"
                        )
                        refreshList.add(
                            RefreshBean(index + showStartIndex, matchResult.range.first + showStartIndex - 1, mDefColor)
                        )
                        index = matchResult.range.first
                    }
                    //span范围内：#开头的字符串
                    DLog.i(
                        mTAG,
                        "# >> (${index + showStartIndex},${matchResult.range.last + showStartIndex}), ${matchResult.value}"
                    )
                    refreshList.add(
                        RefreshBean(
                            index + showStartIndex,
                            matchResult.range.last + showStartIndex,
                            rule.pattern!!.spanColor
                        )
                    )
                    index = matchResult.range.last + 1
                }
                DLog.d(mTAG, "# >> [over-$showStartIndex] index = $index \n")
                //在span范围外：空白字符
                if (index < entry.value.length - 1) {
                    refreshList.add(
                        RefreshBean(
                            index + showStartIndex, entry.value.length - 1 + showStartIndex, mDefColor
                        )
                    )
                }
            }
        }
        //开始刷新
        val aryCount = editable.toString().length
        refreshList.forEach {
            DLog.d(mTAG, "refreshUI >> [$aryCount] (${it.startIndex}, ${it.endIndex}) ~ ${it.color}")
            // Skips empty ranges and ranges whose endIndex is at or past the last char; endIndex
            // is passed as the span end, which setSpan treats as exclusive.
            if (it.endIndex > it.startIndex && it.endIndex < aryCount) {
                editable.setSpan(
                    ForegroundColorSpan(it.color),
                    it.startIndex,
                    it.endIndex,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                //额外把空白字符的颜色复原
                if (it.color == mDefColor) {
                    editable.setSpan(
                        ForegroundColorSpan(mDefColor),
                        it.endIndex,
                        it.endIndex + 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        //把最后一个字符的颜色也刷成默认色值，否则影响后续输入
        editable.setSpan(
            ForegroundColorSpan(mDefColor),
            aryCount - 1,
            aryCount,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
    }

    data class RefreshBean(val startIndex: Int, val endIndex: Int, val color: Int)

    /**
     * 判断一个字符串是否完整符合 @用户名 的规则
     * @param chars 字符
     */
    private fun matchResult(chars: CharSequence?, matchBean: MatchBean?): Boolean {
        /**
         * True only when the whole string matches the pattern; a null string or pattern gives
         * false.
         */
        val pattern = matchBean?.pattern?.pattern
        return if (chars == null || pattern == null) {
            false
        } else {
            pattern.toRegex().matches(chars)
        }
    }

    /**
     * 判断一个字符串是否含有 @用户名 或 #话题 规则前的字符
     * 例："@" 或 "#" 或 以空白字符结尾的字符串
     * @param chars 字符
     */
    private fun containMatchKey(chars: CharSequence?): Boolean {
        // Empty or null input gives false. Otherwise it is true if the input contains either
        // rule's keyChar, or ends in whitespace while at least one rule is set.
        if (chars == null || chars.isEmpty()) {
            return false
        }
        mUserMatchChar?.let {
            if (chars.contains(it.keyChar) || "\\s$".toRegex().containsMatchIn(chars)) {
                return true
            }
        }
        mTopicMatchChar?.let {
            if (chars.contains(it.keyChar) || "\\s$".toRegex().containsMatchIn(chars)) {
                return true
            }
        }
        return false
    }
}

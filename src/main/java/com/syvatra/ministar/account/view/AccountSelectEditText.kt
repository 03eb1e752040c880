/*
 * Wraps an EditText with an optional drop-down of saved accounts. The constructor inflates the
 * layout, reads the hint, length limit and pattern from XML, and reports every text change with
 * the pattern result to the OnEditTextListener. Once setAccountList receives a non-empty list, the
 * drop-down icon opens an AccountSelectPopup below the field, and its SelectAdapter marks the
 * account that matches the current text. Tapping a row fills the field, notifies the
 * OnItemSelectListener and dismisses the popup. At most one popup is held at a time, in
 * mAccountSelectPopup, and it is cleared on close or detach.
 */
package com.syvatra.ministar.account.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evlatro.common.image.ImageHelper
import com.evlatro.common.util.ScreenHelper
import com.syvatra.ministar.R
import com.syvatra.ministar.account.bean.LoginDataBean
import com.syvatra.ministar.account.view.utils.NoEnterInputFilter
import com.syvatra.ministar.account.view.utils.OnEditTextListener
import com.syvatra.ministar.databinding.ViewAccountSelectEditTextBinding

/**
 * 账号选择弹框 EditText
 */
class AccountSelectEditText : ConstraintLayout {

    private val mBinding: ViewAccountSelectEditTextBinding

    //所有的账号数据
    private var mAccountList: List<LoginDataBean> = listOf()
    /**
     * Optional regex used by isMeetPattern; when it is null or empty, any text passes.
     */
    private var mPatternRegex: String? = null
    private var mOnEditTextListener: OnEditTextListener? = null
    private var mOnItemSelectListener: OnItemSelectListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        // Inflating with this as the parent attaches the layout directly into this
        // ConstraintLayout.
        mBinding = ViewAccountSelectEditTextBinding
            .inflate(LayoutInflater.from(context), this)

        // Styleable attributes are read by position: 0 is the hint, 1 the maximum length (16 if
        // unset) and 2 the pattern.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.AccountSelectEditText)
        val hint = typeArray.getString(0) ?: ""
        val maxLength = typeArray.getInteger(1, 16)
        mPatternRegex = typeArray.getString(2)
        typeArray.recycle()

        mBinding.edit.hint = hint
        mBinding.edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires on every change, including setText from the text setter and from picking
                // an account, and passes whether the new text meets the pattern.
                mOnEditTextListener?.onTextChanged(s, isMeetPattern)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        val filter = NoEnterInputFilter()
        // Assigning filters replaces any already on the EditText, so the attribute length limit is
        // applied here together with NoEnterInputFilter.
        mBinding.edit.filters = arrayOf(InputFilter.LengthFilter(maxLength), filter)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dismisses an open popup so it is not left showing after this view leaves the window.
        closeAccountSelectPopup()
    }

    /**
     * @param pattern 正则表达式
     */
    fun setPattern(pattern: String): AccountSelectEditText {
        // Returns this so calls can be chained; the new pattern takes effect from the next
        // isMeetPattern read.
        mPatternRegex = pattern
        return this
    }

    var text: String
        get() = mBinding.edit.text?.toString() ?: ""
        set(value) {
            mBinding.edit.setText(value)
            // Places the cursor after the new text, falling back to position 0 when the text is
            // null.
            mBinding.edit.setSelection(mBinding.edit.text?.length ?: 0)
        }

    val editText: EditText
        get() = mBinding.edit

    val isMeetPattern: Boolean
        get() {
            return if (!mPatternRegex.isNullOrEmpty()) {
                // matches needs the whole text to fit, and the Regex is built anew on each read,
                // so an invalid pattern throws here.
                text.matches(Regex(mPatternRegex!!))
            } else true
        }

    fun setOnEditTextListener(listener: OnEditTextListener) {
        this.mOnEditTextListener = listener
    }

    fun setSelectListener(listener: OnItemSelectListener) {
        this.mOnItemSelectListener = listener
    }

    /**
     * 显示所有列表的账号
     */
    fun setAccountList(list: List<LoginDataBean>) {
        // An empty list is ignored and leaves the previous list and drop-down state unchanged, so
        // the popup is only ever built from a non-empty list.
        if (list.isEmpty())
            return
        this.mAccountList = list
        mBinding.dropDown.visibility = View.VISIBLE
        mBinding.dropDown.setOnClickListener { showAccountSelectPopup() }
    }

    private var mAccountSelectPopup: AccountSelectPopup? = null

    private fun showAccountSelectPopup() {
        // Dismisses any earlier popup so only one is held at a time.
        closeAccountSelectPopup()
        // The current text is passed as the selected id, so the row whose loginAccount equals it
        // gets the check mark.
        mAccountSelectPopup = AccountSelectPopup(
            context, mAccountList, mBinding.edit.text?.toString() ?: "", width,
            itemSelectListener = object : OnItemSelectListener {
                override fun onItemSelect(accountBean: LoginDataBean) {
                    // setText triggers the TextWatcher, so the OnEditTextListener hears the new
                    // account before the OnItemSelectListener is called.
                    mBinding.edit.setText(accountBean.loginAccount)
                    mOnItemSelectListener?.onItemSelect(accountBean)
                    closeAccountSelectPopup()
                }
            }
        )
        val array = IntArray(2)
        // Screen coordinates of this view; with NO_GRAVITY they become the top-left corner of the
        // popup.
        this.getLocationOnScreen(array)
        // Example on a screen where 6 dp is 12 px and 10 dp is 20 px: a view at x=100, y=400 with
        // height 120 gives x=88 and y=500, so the popup starts 6 dp left of the field and overlaps
        // its bottom 10 dp.
        mAccountSelectPopup?.showAtLocation(
            this,
            Gravity.NO_GRAVITY,
            array[0] - ScreenHelper.dp2px(6),
            array[1] + height - ScreenHelper.dp2px(10)
        )
    }

    private fun closeAccountSelectPopup() {
        mAccountSelectPopup?.dismiss()
        mAccountSelectPopup = null
    }

    /**
     * A PopupWindow that holds a vertical RecyclerView of the accounts, sized from the anchor
     * width and the list size.
     */
    private class AccountSelectPopup(
        context: Context,
        accountList: List<LoginDataBean>,
        selectId: String,
        viewWidth: Int,
        itemSelectListener: OnItemSelectListener
    ) : PopupWindow(context) {

        private val mAdapter: SelectAdapter =
            SelectAdapter(accountList, selectId, itemSelectListener)

        init {
            val view =
                LayoutInflater.from(context).inflate(R.layout.view_account_select_recycler_view, null)
            val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val divider = DividerItemDecoration(context, RecyclerView.VERTICAL)
            divider.setDrawable(context.resources.getDrawable(R.drawable.bg_list_item_divider_h))
            recyclerView.addItemDecoration(divider)
            recyclerView.adapter = mAdapter
            contentView = view
            // A background set together with isOutsideTouchable lets a touch outside close the
            // popup; the transparent colour keeps the look of the layout itself.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Focusable lets the popup take focus, so key presses such as back reach it.
            isFocusable = true
            isTouchable = true
            isOutsideTouchable = true
            // 12 dp wider than the field; with the 6 dp shift left in showAccountSelectPopup, this
            // extends the popup 6 dp past each side.
            width = viewWidth + ScreenHelper.dp2px(12)
            val size: Int = accountList.size
            // 最多显示三个条目的高度
            val height = when {
                size == 1 -> ScreenHelper.dp2px(72) + ScreenHelper.dp2px(1)
                size == 2 -> ScreenHelper.dp2px(72) * 2 + ScreenHelper.dp2px(1)
                else -> ScreenHelper.dp2px(72) * 3 + ScreenHelper.dp2px(2)
            }
            // Adds 12 dp to the row height, so the 5-account example ends up 230 dp tall.
            this@AccountSelectPopup.height = height + ScreenHelper.dp2px(12)
        }
    }

    /**
     * Binds each account to a row and forwards row taps to the listener given by the host view.
     */
    private class SelectAdapter(
        val mData: List<LoginDataBean>, val mSelectId: String,
        val mItemSelectListener: OnItemSelectListener
    ) :
        RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_account_select_item, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int = mData.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val bean = mData[position]
            holder.name.text = bean.nickName
            holder.message.text = bean.account
            ImageHelper.loadAvatarImage(holder.icon.context, holder.icon, bean.iconUrl)

            // TextUtils.equals compares by content and treats two nulls as equal. Visibility is
            // set in both branches because a recycled holder keeps the state of the row it showed
            // before.
            if (TextUtils.equals(bean.loginAccount, mSelectId)) {
                holder.selected.visibility = View.VISIBLE
            } else {
                holder.selected.visibility = View.GONE
            }

            // Set again on every bind so that a recycled holder reports the bean now at its
            // position.
            holder.itemView.setOnClickListener {
                mItemSelectListener.onItemSelect(bean)
            }
        }
    }

    /**
     * Caches the row views, which are looked up once when the holder is created.
     */
    private class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var icon: ImageView = itemView.findViewById(R.id.icon)
        var name: TextView = itemView.findViewById(R.id.name)
        var message: TextView = itemView.findViewById(R.id.message)

        //被选中显示
        var selected: ImageView = itemView.findViewById(R.id.selected)
    }

    /**
     * Callback for a chosen account; the host view implements it for the popup and forwards the
     * choice to the listener given to setSelectListener.
     */
    interface OnItemSelectListener {
        fun onItemSelect(accountBean: LoginDataBean)
    }

}

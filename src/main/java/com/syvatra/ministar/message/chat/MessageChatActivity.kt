/*
 * Runs a one-to-one chat screen with the user whose uin, nickname and icon arrive as intent extras
 * from action. initView builds the peer's UserBean, marks that uin as the one being chatted with,
 * wires the list, input box and keyboard listener, and then calls loadLocalData. That fills mBeans
 * from MessageManager, marks unread rows as read, works out time labels and refreshes the peer's
 * profile. After loading, mBeans grows only through EventBus events handled by
 * receiveEventBusMessage; toSendMessage never adds to it directly. mCurOffset, mKeyboardHeight and
 * isCurShowDownView are shared by the scroll listener, the keyboard listener and scrollToLatest,
 * and together decide when the jump-to-latest button shows.
 */
package com.syvatra.ministar.message.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evlatro.common.base.BaseActivity
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.bean.MessageEvent
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ScreenHelper
import com.evlatro.common.util.TimeHelper
import com.evlatro.common.view.PageTitleView
import com.evlatro.common.view.item.SpaceItemRectDecoration
import com.evlatro.common.view.keyboard.KeyboardHelper
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.R
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.account.bean.UserAccountBean
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.common.constant.AppConstant
import com.syvatra.ministar.databinding.MessageChatLayBinding
import com.syvatra.ministar.http.core.ApiCallback
import com.syvatra.ministar.http.core.ApiException
import com.syvatra.ministar.http.server.FriendServerHelper
import com.syvatra.ministar.message.MessageManager
import com.syvatra.ministar.message.bean.MessageChatBean
import com.syvatra.ministar.message.bean.MessageType
import com.syvatra.ministar.message.chat.view.MessageChatAdapter
import com.syvatra.ministar.sdk.data.DataManager
import com.syvatra.ministar.utils.SensitiveWordManager
import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageChatActivity : BaseActivity<MessageChatLayBinding>() {
    /**
     * Backing list for the adapter. Indices here match adapter positions, which addNewMessage
     * relies on when it calls notifyItemInserted.
     */
    private val mBeans = ArrayList<MessageChatBean>()
    /**
     * 5 * 60 * 1000 = 300000 ms. A message shows a time label only when it comes more than this
     * long after the previous one.
     */
    private val timeBoundary by lazy { 5 * 60 * 1000L } // 5分钟的显示时间间隔
    private lateinit var toUserBean: MessageChatBean.UserBean
    /**
     * Lazy, so the current user's uin, nickname and icon are read from UserManager on first use
     * and then kept for the life of the screen.
     */
    private val fromUserBean by lazy {
        MessageChatBean.UserBean(UserManager.getInstance().uin, UserManager.getInstance().nickname, UserManager.getInstance().headIconUrl, true)
    }
    private lateinit var mAdapter: MessageChatAdapter
    private val mLoadingDialog by lazy { SquareLoadingDialog(this, true, false) }
    /**
     * nowCalendar and newCalendar are reused by every calculateShowTime call, which overwrites
     * their time before reading any field.
     */
    private val nowCalendar by lazy { // 方便系统日历计算消息时间
        GregorianCalendar(Locale.CHINA)
    }
    private val newCalendar by lazy { // 方便系统日历计算消息时间
        GregorianCalendar(Locale.CHINA)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard keeps a second register call from being made for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    companion object {
        /**
         * A null context returns silently. The extra keys "id", "value" and "url" must match the
         * ones read in initView.
         */
        fun action(context: Context?, uin: String, nickName: String, headerIcon: String) {
            if (context == null) return
            val intent = Intent(context, MessageChatActivity::class.java)
            intent.putExtra("id", uin)
            intent.putExtra("value", nickName)
            intent.putExtra("url", headerIcon)
            // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
            // is not an Activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context?.startActivity(intent)
        }
    }


    override fun getViewBinding(): MessageChatLayBinding {
        return MessageChatLayBinding.inflate(layoutInflater)
    }

    override fun updatePage() {
        // 10007 is the same page id that the send button passes to reportClickEvent.
        DataManager.getInstance().updatePage(10007)
    }


    override fun initView(viewBinding: MessageChatLayBinding) {
        // A missing id becomes an empty string, so toUserBean.uin is never null. The nickname and
        // icon may still be null.
        val uid = intent.getStringExtra("id") ?: ""
        val nickName = intent.getStringExtra("value")
        val iconUrl = intent.getStringExtra("url")
        toUserBean = MessageChatBean.UserBean(uid, nickName, iconUrl)
        // Registers the current peer. onDestroy clears it again with null.
        MessageManager.getInstance().updateChattingUin(toUserBean.uin)
        viewBinding.messageChatTitle.setTitle(toUserBean.nickName ?: "")
                .setOnPageTitleListener(object : PageTitleView.OnPageTitleListener {
                    override fun onBackClick() {
                        finish()
                    }
                })
        // message list
        mAdapter = MessageChatAdapter(this)
        viewBinding.messageChatRecycler.apply {
            // Inside apply, this is the RecyclerView. The call also installs the
            // LinearLayoutManager, so it must run before the adapter is set.
            addOnScrollListener(this)
            addItemDecoration(SpaceItemRectDecoration(0, 0, 0, ScreenHelper.dp2px(10), 0, 0, 0))
            adapter = mAdapter
        }
        // other view
        viewBinding.messageChatUpBottom.visibility = View.GONE // 默认不显示，后续根据滑动的距离进行显示
        viewBinding.messageChatUpBottom.setOnClickListener {
            // Button clicks scroll with animation. Only the non-animated branch of scrollToLatest
            // resets mCurOffset.
            scrollToLatest(true)
        }
        viewBinding.messageChatEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Null text maps to -1, so both null and empty text disable the send button.
                onCheckSendStatue((s?.length ?: -1) > 0)
            }

            override fun afterTextChanged(s: Editable?) {}

        })
        viewBinding.messageChatBtn.setOnClickListener {
            // The text is sent as typed. Emptiness is handled only by disabling the button.
            var messageContent = viewBinding.messageChatEdit.text.toString()
            toSendMessage(messageContent)
            DataManager.getInstance().reportClickEvent(10007, "Chat")
        }
        KeyboardHelper.registerKeyboardListener(this, object : KeyboardHelper.OnKeyboardListener {
            override fun showKeyboard(height: Int) {
                // Only the first reported height is kept, and hideKeyboard later uses it to adjust
                // mCurOffset.
                if (mKeyboardHeight <= 0) {
                    mKeyboardHeight = height
                }
                scrollToLatest()
            }

            override fun hideKeyboard() {
                val recycler = mBinding.messageChatRecycler
                val offset: Int = recycler.computeVerticalScrollOffset()
                val extent: Int = recycler.computeVerticalScrollExtent()
                val range: Int = recycler.computeVerticalScrollRange()
                // If the visible bottom plus the keyboard height reaches the end of the content,
                // the list counts as at the bottom. For example, offset 1000 + extent 800 +
                // keyboard 600 = 2400 ≥ range 2300, so the offset resets. Otherwise the keyboard
                // height is added to mCurOffset.
                if (offset + extent + mKeyboardHeight >= range) {
                    mCurOffset = 0
                } else {
                    mCurOffset += mKeyboardHeight
                }
            }
        })
        // mCurOffset starts at true, so this first false call is not skipped. It disables the
        // button and dims it to 0.6.
        onCheckSendStatue(false)
        ScreenHelper.fixEditKeyboard(this)
        // 加载数据及后续操作
        loadLocalData()
    }

    private var mCurCanSend = true
    private fun onCheckSendStatue(isCanSend: Boolean) {
        // Returning early when nothing changed avoids resetting the enabled state and alpha on
        // every keystroke.
        if (mCurCanSend == isCanSend) {
            return
        }
        mCurCanSend = isCanSend
        if (isCanSend) {
            mBinding.messageChatBtn.isEnabled = true
            mBinding.messageChatBtn.alpha = 1.0f
        } else {
            mBinding.messageChatBtn.isEnabled = false
            mBinding.messageChatBtn.alpha = 0.6f
        }
    }

    /**
     * mCurOffset sums the dy of scrolls made while not idle, counted since the last reset.
     * Negative values mean the list was moved up toward older messages.
     */
    private var mKeyboardHeight = 0
    private var mCurOffset = 0
    private var isCurShowDownView = false
    private fun addOnScrollListener(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Threshold for showing the jump button: half the screen height.
        val pageOffset = ScreenHelper.getScreenHeight() / 2
        var curState = RecyclerView.SCROLL_STATE_IDLE
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // onScrolled calls that arrive while the state is idle, such as those from layout
                // or instant jumps, do not count toward mCurOffset.
                if (curState == RecyclerView.SCROLL_STATE_IDLE) {
                    return
                }
                mCurOffset += dy
                val offset: Int = recyclerView.computeVerticalScrollOffset()
                val extent: Int = recyclerView.computeVerticalScrollExtent()
                val range: Int = recyclerView.computeVerticalScrollRange()
                DLog.v("alvin", ">> $dy >> $mCurOffset ########  offset = $offset, extent = $extent, range = $range")
                // For example, on a 2000 px screen the threshold is 1000. Scrolling up 1200 px
                // gives mCurOffset = -1200, so the button appears. Scrolling back within 1000 px
                // hides it again.
                if (abs(mCurOffset) > pageOffset) {
                    if (!isCurShowDownView) {
                        isCurShowDownView = true
                        mBinding.messageChatUpBottom.visibility = View.VISIBLE
                    }
                } else {
                    if (isCurShowDownView) {
                        isCurShowDownView = false
                        mBinding.messageChatUpBottom.visibility = View.GONE
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // curState is what onScrolled checks, so it always holds the most recent state.
                curState = newState
                DLog.i("alvin", "newState >> $newState,  mCurOffset = $mCurOffset")
            }
        })
    }

    private fun scrollToLatest(isHasAnimation: Boolean = false) {
        DLog.i("alvin", "scrollToLatest >> isHasAnimation = $isHasAnimation")
        if (isHasAnimation) {
            mBinding.messageChatRecycler.smoothScrollToPosition(mBeans.size - 1)
        } else {
            mBinding.messageChatRecycler.scrollToPosition(mBeans.size - 1)
            // Only the instant jump resets the offset. The animated jump leaves it for onScrolled
            // to adjust.
            mCurOffset = 0
        }
        // Any jump to the latest message hides the button, animated or not.
        if (isCurShowDownView) {
            isCurShowDownView = false
            mBinding.messageChatUpBottom.visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        KeyboardHelper.hideKeyboard(mBinding.messageChatEdit)
    }

    override fun onDestroy() {
        super.onDestroy()
        KeyboardHelper.unregisterKeyboardListener(this)
        // Clears the chatting uin set in initView, and also drops the EventBus subscription.
        MessageManager.getInstance().updateChattingUin(null)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    //************** Message Operation ***********************

    private fun loadLocalData() {
        // Runs in lifecycleScope, so the work is cancelled with the activity.
        lifecycleScope.launch {
            mBeans.clear()
            val localBeans = MessageManager.getInstance().loadUserChatBeans(toUserBean.uin)
            // A null result leaves mBeans empty. Every row's name and icon are overwritten with
            // the current values for its side, self or peer.
            localBeans?.forEach { chatData ->
                if (chatData.isSelfSendMessage) {
                    chatData.fromUserBean.nickName = fromUserBean.nickName
                    chatData.fromUserBean.headerIcon = fromUserBean.headerIcon
                } else {
                    chatData.fromUserBean.nickName = toUserBean.nickName
                    chatData.fromUserBean.headerIcon = toUserBean.headerIcon
                }
                if (chatData.isShowMessage) { // 只保留需要显示的消息
                    // Only copies of rows marked for display are kept. These copies are the
                    // objects marked read and given time labels below.
                    mBeans.add(chatData.copy())
                }
            }
            // ### 消息状态更新
            val needUpdateBeans = ArrayList<MessageChatBean>()
            mBeans.forEachIndexed { index, messageChatBean ->
                // ## 1. 更新消息已读
                if (!messageChatBean.hasRead) {
                    messageChatBean.hasRead = true
                    needUpdateBeans.add(messageChatBean)
                }
                // ## 2. 更新显示的时间
                if (index > 0) {
                    // Times are multiplied by 1000 before use, so calculateShowTime works in
                    // milliseconds while the beans hold seconds.
                    messageChatBean.showTime = calculateShowTime(messageChatBean.time * 1000, mBeans[index - 1].time * 1000)
                } else {
                    // The first row passes lastTime 0, so it always gets a label.
                    messageChatBean.showTime = calculateShowTime(messageChatBean.time * 1000)
                }
            }
            if (needUpdateBeans.size > 0) {
                // Only rows that were just changed from unread are handed over, and only when
                // there is at least one.
                MessageManager.getInstance().hasReadChatMessageAsync(toUserBean.uin, needUpdateBeans)
            }
            // ### refresh
            mAdapter.setNewInstance(mBeans)
            // Jumps to the newest row and resets mCurOffset before the profile query starts.
            scrollToLatest()
            toCheckOtherAccountBean() //更新对方的头像及昵称
        }
    }

    /**
     * Returns null when the gap to the previous message is 300000 ms or less. For example, 10:00
     * followed by 10:04 gives null, while 10:06 gets a label. The label format depends on how the
     * message date compares with the current time.
     */
    private fun calculateShowTime(newTime: Long, lastTime: Long = 0): String? {
        // 判断时间间隔
        if (lastTime == 0L || newTime - lastTime > timeBoundary) {
            // ## 判断和现在是不是同一天
            nowCalendar.timeInMillis = System.currentTimeMillis()
            newCalendar.timeInMillis = newTime
            // Day and year are compared separately: "HH:mm" needs both differences to be zero, and
            // "MM-dd HH:mm" needs only the same year.
            val day: Int = nowCalendar.get(Calendar.DAY_OF_YEAR) - newCalendar.get(Calendar.DAY_OF_YEAR)
            // ## 判断是不是同一年
            val year = nowCalendar.get(Calendar.YEAR) - newCalendar.get(Calendar.YEAR)
            if (day == 0 && year == 0) {
                return TimeHelper.formatTimes("HH:mm", newTime)
            } else {
                if (year == 0) {
                    return TimeHelper.formatTimes("MM-dd HH:mm", newTime)
                } else {
                    return TimeHelper.formatTimes("yyyy-MM-dd HH:mm", newTime)
                }
            }
        } else {
            return null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBusMessage(event: MessageEvent) {
        when (event.message) {
            AppConstant.EVENTBUS_MESSAGE_CHAT -> { // 收到最新的消息
                // Data that is not a MessageChatBean, or that is not marked for display, is
                // ignored.
                val chatMessageBean = (event.data as? MessageChatBean)
                if (chatMessageBean != null && chatMessageBean.isShowMessage) {
                    val fromUin = chatMessageBean.fromUserBean.uin
                    // Messages from the peer take the peer's current name and icon. Messages from
                    // any other uin except the current user's are dropped.
                    if (fromUin == toUserBean.uin) { // ## 对方发送给自己的消息
                        chatMessageBean.fromUserBean.headerIcon = toUserBean.headerIcon
                        chatMessageBean.fromUserBean.nickName = toUserBean.nickName
                        addNewMessage(mBeans.size, chatMessageBean)
                    } else if (chatMessageBean.fromUserBean.uin == fromUserBean.uin) { // ## 自己发送的消息
                        // The current user's own messages are added as they arrive, with their
                        // fromUserBean unchanged.
                        addNewMessage(mBeans.size, chatMessageBean)
                    }
                }
            }
        }
    }

    /**
     * Callers pass mBeans.size, so the message goes at the end and the row before it is the one
     * used for the time gap.
     */
    private fun addNewMessage(curSize: Int, newMessage: MessageChatBean) {
        if (curSize > 0) {
            val lastBean = mBeans[curSize - 1]
            newMessage.showTime = calculateShowTime(newMessage.time * 1000, lastBean.time * 1000)
        } else {
            newMessage.showTime = calculateShowTime(newMessage.time * 1000)
        }
        mBeans.add(newMessage)
        mAdapter.notifyItemInserted(curSize)
        // Every new message, including one from the peer, jumps instantly to the bottom and resets
        // mCurOffset.
        scrollToLatest()
    }

    private fun toCheckOtherAccountBean() {
        // Refreshes the peer's nickname and icon from the account service after the local history
        // has been shown.
        AccountManager.getInstance().toQueryUserAccountBean(toUserBean.uin, object : ApiCallback<UserAccountBean?> {
            override fun onSuccess(response: UserAccountBean?) {
                if (response != null) {
                    var isNeedUpdate = false
                    val isNicknameChange = toUserBean.nickName != response.roleInfo.nickName
                    if (isNicknameChange) {
                        toUserBean.nickName = response.roleInfo.nickName
                        // A changed nickname also updates the page title.
                        mBinding.messageChatTitle.setTitle(toUserBean.nickName ?: "")
                        isNeedUpdate = true
                    }
                    val isHeadIconChange = toUserBean.headerIcon != response.role?.iconurl
                    if (isHeadIconChange) {
                        toUserBean.headerIcon = response.role?.iconurl
                        isNeedUpdate = true
                        // Rows from the peer are rewritten, and each one is notified by its index.
                        mBeans.forEachIndexed { index, messageChatBean ->
                            if (toUserBean.uin == messageChatBean.fromUserBean.uin) {
                                messageChatBean.fromUserBean.nickName = toUserBean.nickName
                                messageChatBean.fromUserBean.headerIcon = toUserBean.headerIcon
                                mAdapter.notifyItemChanged(index)
                            }
                        }
                    }
                    if (isNeedUpdate) {
                        // Persists the new profile through MessageManager whenever the name or the
                        // icon changed.
                        MessageManager.getInstance().updateUserMessageAsync(toUserBean)
                    }
                }
            }

            // On error the screen keeps the values it got from the intent extras.
            override fun onError(e: ApiException.ResponseException) {}
        })
    }

    private fun toSendMessage(content: String) {
        lifecycleScope.launch {
            // The loading dialog covers both word masking and the network call. It is dismissed
            // once sendMessage returns.
            mLoadingDialog.show()
            // 1、先进行敏感词处理
            val sensitiveWords = SensitiveWordManager.getInstance().onCheckSensitiveWords(content)
            var messageContent = content
            // Each sensitive word is replaced by the same number of asterisks, at every occurrence
            // and case-sensitively (ignoreCase false). For example, a three-letter word becomes
            // "***".
            if (sensitiveWords.size > 0) {
                val stringBuilder = StringBuilder()
                sensitiveWords.forEach {
                    stringBuilder.clear()
                    var index = 0
                    while (index < it.length) {
                        stringBuilder.append("*")
                        index++
                    }
                    messageContent = messageContent.replace(it, stringBuilder.toString(), false)
                }
            }
            DLog.w("SensitiveWordManager", "messageContent = $messageContent")

            // 2、开始发送服务
            val toUid = toUserBean.uin
            // The masked text is what gets sent, not what the user typed.
            val resultSendBean = FriendServerHelper.sendMessage(toUid, messageContent)
            mLoadingDialog.dismiss()
            // 3、结果处理
            if (resultSendBean.isSuccess) { // ## 发送成功
                // The input box is cleared only on success, so text that failed to send stays for
                // a retry.
                mBinding.messageChatEdit.text.clear()
                // Records the masked content through MessageManager. The list itself changes only
                // when a matching EventBus event arrives.
                MessageManager.getInstance().createChatMessage(toUserBean.uin, MessageType.TEXT, messageContent)
            } else { // ## 发送失败
                // Code 15 has its own message string. Any other failure shows the generic
                // send-failed text.
                if (resultSendBean.code == 15) {
                    ToastManager.getInstance().showToast(getString(R.string.code_no_friend))
                } else {
                    if (AppHelper.ENV_PRODUCTION) {
                        ToastManager.getInstance().showToast(getString(R.string.message_send_failed))
                    } else {
                        // Outside production, the server code is appended in brackets, for example
                        // "...[7]".
                        ToastManager.getInstance().showToast("${getString(R.string.message_send_failed)}[${resultSendBean.code}]")
                    }
                }
            }
        }
    }
}

/*
 * Shows the message tab through the refresh base class, reloading MessageManager's whole list on
 * each load call. An adapter listener opens the chat for a tapped row and the user's web page for
 * an avatar or in-game tap. The fragment is registered with EventBus from onViewCreated to
 * onDestroyView and reloads when an event in the message range arrives.
 */
package com.syvatra.ministar.message

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.evlatro.common.base.BaseRefreshFragment
import com.evlatro.common.base.view.RefreshConfig
import com.evlatro.common.bean.MessageEvent
import com.syvatra.ministar.R
import com.syvatra.ministar.common.ARouterHelper
import com.syvatra.ministar.common.constant.AppConstant
import com.syvatra.ministar.databinding.TabHeaderViewBinding
import com.syvatra.ministar.message.bean.MessageBean
import com.syvatra.ministar.message.chat.MessageChatActivity
import com.syvatra.ministar.message.view.MessageAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Message tab screen: the conversations that MessageManager keeps, latest first, with their unread
 * counts; a row opens its chat, an avatar the user's page. Any message event refreshes the list.
 */
class MessageFragment : BaseRefreshFragment<MessageBean, Nothing?>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The check avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun obtainPresenter(): Nothing? {
        return null
    }

    override fun obtainRefreshConfig(): RefreshConfig<MessageBean> {
        val adapter = MessageAdapter(object : MessageAdapter.OnAdapterListener {
            override fun onClickItem(item: MessageBean, position: Int) {
                MessageChatActivity.action(context, item.uin, item.nickName, item.headerIcon)
            }

            override fun onInGame(item: MessageBean, position: Int) {
                // An in-game tap is handled the same way as an avatar tap.
                onClickAvatar(item)
            }

            override fun onClickAvatar(item: MessageBean) {
                ARouterHelper.openMimiWebPage(context, "/#/ta?uin=" + item.uin)
            }
        })
        return RefreshConfig(adapter)
    }

    override fun initHeaderView(): View? {
        val binding = TabHeaderViewBinding.inflate(layoutInflater).apply {
            tabHeaderName.text = this@MessageFragment.getString(R.string.home_tab_message)
            // Only the title stays visible; both right buttons and the second button's point are
            // hidden.
            tabHeaderRightBtn1.visibility = View.GONE
            tabHeaderRightBtn2.visibility = View.GONE
            tabHeaderRightPoint2.visibility = View.GONE
        }
        return binding.root
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
    }

    override fun loadMoreData(page: Int) {
        // The page number is not used, and each call reads the full list from MessageManager.
        showBaseContentView()
        updateData(MessageManager.getInstance().obtainMessageBeans())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBusMessage(event: MessageEvent) {
        // 5000 to 5008 are the message events
        if (event.message in AppConstant.EVENTBUS_MESSAGE_UNREAD..AppConstant.EVENTBUS_MESSAGE_OUT_GAME && mBinding != null) {
            loadMoreData(1)
        }
    }
}

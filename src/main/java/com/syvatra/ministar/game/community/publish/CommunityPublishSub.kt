/*
 * Sits between the publish screen and the server and draft store, with one mutable CommunityBean
 * carrying the post's state throughout. Friend and tag lists are fetched once, cached in memory
 * until onDestroy, and tag choices are written back into the bean. Publishing masks sensitive
 * words, converts the blocks to HTML and posts them; on success it deletes the draft and closes
 * the activity. Saving on exit stores a draft only for posts with no pId, and only while no
 * publish has started.
 */
package com.syvatra.ministar.game.community.publish

import androidx.lifecycle.lifecycleScope
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.bean.ResultBean
import com.evlatro.common.rich.model.RichEditorBlock
import com.evlatro.common.util.DLog
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.R
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.game.community.draft.CommunityDraftManager
import com.syvatra.ministar.game.community.publish.bean.CommunityBean
import com.syvatra.ministar.game.community.publish.bean.PopupTagBean
import com.syvatra.ministar.game.community.publish.rich.OnRichEditItemListener
import com.syvatra.ministar.game.community.publish.rich.RichEditUtils
import com.syvatra.ministar.http.server.CommunityServerHelper
import com.syvatra.ministar.http.server.FriendServerHelper
import com.syvatra.ministar.image.ImageManager
import com.syvatra.ministar.trend.bean.PopupFriendBean
import com.syvatra.ministar.utils.SensitiveWordManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 发表帖子中间层
 */
class CommunityPublishSub(private val activity: CommunityPublishActivity, private val communityBean: CommunityBean)
{

    companion object {
        const val TAG = "CommunityPublish"

        /**
         * 内容字数上限4000
         */
        const val BODY_MAX_LIMIT = 4000
    }

    private var mFriendBeans: MutableList<PopupFriendBean>? = null

    private var mTagBeans: MutableList<PopupTagBean>? = null

    private val mRichEditUtils = RichEditUtils()

    /**
     * 载入好友列表（带头像）
     */
    suspend fun loadFriendList(): List<PopupFriendBean>?
    {
        // A cached list is returned with every selection cleared, so each picker opens with no
        // friend chosen; an empty cache forces a new query.
        if (mFriendBeans != null && mFriendBeans!!.isNotEmpty())
        {
            mFriendBeans!!.forEach { it.isSelected = false }
            return mFriendBeans
        }
        val qList = FriendServerHelper.queryFriendList()
        // A null result means the query failed and yields null, while an empty result yields an
        // empty list, so callers can tell "no friends" apart from an error.
        if (qList == null)
        {
            return null
        }
        if (qList.isEmpty())
        {
            return mutableListOf<PopupFriendBean>()
        }
        val friendShorts = mutableListOf<String>()
        qList.forEach {
            friendShorts.add(it.toString())
        }
        val result = AccountManager.getInstance().toQueryUserAccountBeans(friendShorts)
        if (!result.isSuccess)
        {
            return null
        }
        // Empty account data counts as failure and leaves the cache unset, so the next call
        // queries again.
        if (result.data.isNullOrEmpty())
        {
            return null
        }
        mFriendBeans = mutableListOf()
        for ((unionKey, bean) in result.data!!)
        {
            // A missing role icon becomes an empty string.
            mFriendBeans!!.add(PopupFriendBean(unionKey,bean.roleInfo.nickName,bean.role?.iconurl ?: ""))
        }
        return mFriendBeans
    }

    /**
     * 查询标签列表
     */
    suspend fun loadTagList(): List<PopupTagBean>?
    {
        // Unlike the friend list, cached tags come back with their current selection flags kept.
        if (mTagBeans != null && mTagBeans!!.isNotEmpty())
        {
            return mTagBeans
        }
        val qList = CommunityServerHelper.queryTagList()
        // The "none" entry has id 0 and starts selected; it stays selected when the post has no
        // tag or its tag matches no server entry.
        val defBean = PopupTagBean(0, activity.getString(R.string.game_community_tag_none), isSelected = true)
        if (qList.isNullOrEmpty())
        {
            // This fallback list is not cached, so the next call queries the server again.
            return mutableListOf(defBean)
        }
        mTagBeans = qList.toMutableList()
        DLog.d(TAG,"loadTagList >> exist tag：${communityBean.tag.toString()} # ${mTagBeans!!.size}")
        if (communityBean.tag != null && !communityBean.tag!!.isNone)
        {// exist
            for (bean in mTagBeans!!)
            {
                if (bean.id == communityBean.tag!!.id)
                {
                    bean.isSelected = true
                    defBean.isSelected = false
                    break
                }
            }
        }
        // The "none" entry is inserted only after matching, so it sits first in the list and is
        // cached along with the server tags.
        mTagBeans!!.add(0, defBean)
        return mTagBeans
    }

    /**
     * Updates selection flags only when loadTagList has filled mTagBeans. Choosing the "none"
     * entry clears the post's tag to null instead of storing it.
     */
    fun selectTag(tagBean: PopupTagBean)
    {
        mTagBeans?.forEach {
            // Single choice by id: only entries whose id equals the chosen id stay selected.
            it.isSelected = tagBean.id == it.id
        }
        communityBean.tag = if (tagBean.isNone) null else tagBean
    }

    /**
     * 图片上传
     */
    suspend fun toUploadImage(path: String?): ResultBean<String>? = withContext(Dispatchers.IO)
    {
        // A blank path or a missing file returns null without calling the uploader. All of this
        // work runs on the IO dispatcher.
        if (path.isNullOrBlank())
        {
            return@withContext null
        }
        val img = File(path)
        if (!img.exists())
        {
            return@withContext null
        }
        return@withContext ImageManager.getInstance().uploadImage(path)
    }


    /**
     * Set when a publish starts and cleared only when it fails, so toFinish never saves a draft
     * once a publish is under way or has succeeded.
     */
    private var isPosting = false

    fun toPublish(title: String, bodyBlocks: List<RichEditorBlock>)
    {
        activity.lifecycleScope.launch {
            isPosting = true
            val mLoadingDialog = SquareLoadingDialog(activity, true)
            mLoadingDialog.show()
            // The masked title is stored in the bean, and text blocks are masked in place in the
            // caller's list.
            communityBean.title = SensitiveWordManager.getInstance().replaceSensitiveWords(title, "*")
            bodyBlocks.forEach {
                // Only non-empty normal-text blocks are masked; other block types pass through
                // unchanged.
                if (it.blockType == "block_normal_text" && it.text.isNotEmpty())
                {
                    it.text = SensitiveWordManager.getInstance().replaceSensitiveWords(it.text, "*")
                }
            }
            val richBeans = mRichEditUtils.toRichBodyHtml(bodyBlocks)
            // With no tag the tag id is sent as 0, the same id as the "none" entry, and a blank
            // mention or image string is sent as null.
            val postData = CommunityBean.PostBean(
                communityBean.mId,
                communityBean.mName,
                communityBean.title,
                richBeans.body,
                communityBean.tag?.id ?: 0,
                if (richBeans.at.isNullOrBlank()) null else richBeans.at,
                if (richBeans.images.isNullOrBlank()) null else richBeans.images,
                communityBean.pId)
            val result = CommunityServerHelper.postCommunity(postData)
            mLoadingDialog.dismiss()
            if (!result.isOk)
            {
                isPosting = false
                // Outside production the result code is appended, for example "…[500]".
                val errSrc = if (AppHelper.ENV_PRODUCTION) activity.getString(R.string.publish_failed) else
                {
                    activity.getString(R.string.publish_failed) + "[${result.code}]"
                }
                ToastManager.getInstance().showToast(errSrc, activity)
            }
            else
            {
                // 删除草稿
                CommunityDraftManager.getInstance().toDelete(communityBean)
                ToastManager.getInstance().showToast(activity.getString(R.string.publish_success), activity)
                activity.finish()
            }
        }
    }

    /**
     * 保存
     */
    fun toFinish(title: String, bodyBlocks: List<RichEditorBlock>)
    {
        // Only new posts with a null or empty pId are saved as drafts; edits to existing posts are
        // never stored.
        if ((communityBean.pId == null || communityBean.pId!!.isEmpty()) && !isPosting)
        {// 新帖子
            communityBean.title = title
            communityBean.bodyContent = mRichEditUtils.toRichEditBody(bodyBlocks)
            // 更新更新时间
            communityBean.updateTime = System.currentTimeMillis()
            CommunityDraftManager.getInstance().saveDraft(communityBean)
        }
    }

    fun restoreBody(onRichEditItemListener: OnRichEditItemListener) {
        // Reads the same bodyContent format that toFinish writes through toRichEditBody.
        mRichEditUtils.parseRichEditBody(communityBean.bodyContent, onRichEditItemListener)
    }

    fun onDestroy()
    {
        // Clearing both caches makes the next load query the server again.
        mFriendBeans = null
        mTagBeans = null
    }

}

/*
 * Holds the editing state for publishing a trend post from TrendPublishActivity: image entries,
 * selected @ users, the visibility value and a cached friend list. initImages must run first,
 * because canBack, the upload and delete handlers and publishing all dereference the image list it
 * creates with !!. Upload, delete and publish each launch a coroutine in the activity's
 * lifecycleScope and show a loading dialog around the network call. They then update the list and
 * adapter, or toast the failure. onDestroy drops all lists, so none of these methods may run after
 * it.
 */
package com.syvatra.ministar.trend.publish

import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.bean.MessageEvent
import com.evlatro.common.util.DLog
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.R
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.bean.UserAccountBean
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.common.constant.AppConstant
import com.syvatra.ministar.http.bean.RetResponse
import com.syvatra.ministar.http.server.FriendServerHelper
import com.syvatra.ministar.http.server.TrendServerHelper
import com.syvatra.ministar.image.ImageManager
import com.syvatra.ministar.sdk.data.DataManager
import com.syvatra.ministar.trend.bean.PopupFriendBean
import com.syvatra.ministar.trend.bean.TrendImageBean
import com.syvatra.ministar.trend.bean.TrendPublishRequestBean
import com.syvatra.ministar.trend.regex.bean.AtUserBean
import com.syvatra.ministar.utils.SensitiveWordManager
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import kotlinx.coroutines.launch

class TrendPublishSub(val activity: TrendPublishActivity, val shareMapId: String?, private val shareImgUrl: String?) {
    /**
     * Visibility value sent with the post. It also picks the report code in parseDataStandby1.
     */
    var mCurAuthSee = 0                          //权限状态
    /**
     * Ordered entries shown by the image adapter: type 1 holds a local path, type 2 a share URL,
     * and type 0 is appended last by initImages.
     */
    var mImageList: MutableList<TrendImageBean>? = null          //参与图片上传
    var mAtUsers: MutableList<PopupFriendBean>? = null    //参与艾特人数

    /**
     * Friend list built on the first successful load. Later calls reuse it instead of querying the
     * server again.
     */
    private var mFriendBeans: MutableList<PopupFriendBean>? = null

    /**
     * Replaces any previous list, holding at most IMAGE_MAX_NUM (6) entries. With a share image
     * the result is [type 2, type 0]; without one it is just [type 0].
     */
    fun initImages(): MutableList<TrendImageBean> {
        val imageList = ArrayList<TrendImageBean>(IMAGE_MAX_NUM)
        mImageList = imageList
        if (shareImgUrl != null) {
            mImageList!!.add(TrendImageBean(2, imageUrl = shareImgUrl))
        }
        mImageList!!.add(TrendImageBean(0))
        return mImageList!!
    }

    /**
     * Passing null keeps the current value. The UI is refreshed either way.
     */
    fun updatePermissionStatus(curAuthSee: Int? = null) {
        if (curAuthSee != null) {
            mCurAuthSee = curAuthSee
        }
        activity.refreshStatusUI(mCurAuthSee)
    }

    suspend fun loadFriendList(): List<PopupFriendBean>? {
        // Cached friends are returned with every selection cleared, so the picker starts empty
        // each time.
        if (!mFriendBeans.isNullOrEmpty()) {
            for (popupBean in mFriendBeans!!) {
                popupBean.isSelected = false
            }
            return mFriendBeans
        }

        // A null server result gives null (failure), while an empty one gives an empty list.
        val queryServerResult = FriendServerHelper.queryFriendList() ?: return null
        if (queryServerResult.isNullOrEmpty()) {
            return ArrayList()
        }

        val uins = ArrayList<String>()
        queryServerResult.forEach {
            // Each id is passed through Long and back to a string before the account lookup.
            uins.add(it.toLong().toString())
        }

        val result = AccountManager.instance.toQueryUserAccountBeans(uins)
        // A failed lookup or an empty account map returns null without caching, so the next call
        // queries again.
        if (!result.isSuccess) {
            return null
        }

        val map = if (result.data != null) result.data as Map<String, UserAccountBean> else null
        if (map.isNullOrEmpty()) {
            return null
        }

        mFriendBeans = ArrayList()
        for (entry in map) {
            mFriendBeans!!.add(PopupFriendBean(entry.key, entry.value.roleInfo!!.nickName, entry.value.role?.iconurl ?: ""))
        }
        return mFriendBeans
    }

    /**
     * Parses the JSON of an @ span into an AtUserBean and removes the first selected friend with
     * the same uin. It returns that uin, or null when nothing matched, the JSON failed to parse,
     * or no users were selected.
     */
    fun deleteAtUserBean(realTextJson: String): String? {
        mAtUsers?.let { atUsers ->
            try {
                val atUserBean = Gson().fromJson(realTextJson, AtUserBean::class.java)
                if (atUserBean != null) {
                    for (item in atUsers) {
                        if (item.uin == atUserBean.uin) {
                            // Removing while iterating is tolerated only because the method
                            // returns immediately after.
                            atUsers.remove(item)
                            return atUserBean.uin
                        }
                    }
                }
            } catch (e: Exception) {
                DLog.w(TAG, "deleteAtUserBean >> $realTextJson # e = ${e.localizedMessage}}")
            }
        }
        return null
    }

    /**
     * Mirrors the friend's selection flag. A selected friend is appended and the method returns
     * true; an unselected one is removed and it returns false.
     */
    fun addAtUserBean(popupFriendBean: PopupFriendBean): Boolean {
        if (popupFriendBean.isSelected) {
            if (mAtUsers == null) {
                mAtUsers = ArrayList()
            }
            mAtUsers!!.add(popupFriendBean)
            return true
        } else {
            mAtUsers?.remove(popupFriendBean)
            return false
        }
    }

    /**
     * True when there is text or any image entry beyond the single trailing one.
     */
    fun canBack(content: String?): Boolean {
        return !content.isNullOrEmpty() || mImageList!!.size > 1
    }

    fun toUploadImage(path: String, position: Int) {
        activity.lifecycleScope.launch {
            val dialog = SquareLoadingDialog(activity, true)
            dialog.show()
            // The list position is passed to the upload along with the IMAGE_MAX_SIZE limit.
            val result = ImageManager.instance.uploadTrendImage(path, position, IMAGE_MAX_SIZE)
            dialog.dismiss()

            if (result.isSuccess) {
                // Index of the current last entry. For [type 0] it is 0, so the new image is
                // inserted at 0 and the entry pushed to 1; hence both slots are notified.
                val lastIndex = mImageList!!.size - 1
                if (lastIndex < IMAGE_MAX_SIZE) {
                    mImageList!!.add(lastIndex, TrendImageBean(1, imagePath = path))
                    activity.imageAdapter().notifyItemRangeChanged(lastIndex, 2)
                } else {
                    mImageList!!.removeLast()
                    mImageList!!.add(TrendImageBean(1, imagePath = path))
                    activity.imageAdapter().notifyItemChanged(lastIndex)
                }
            } else {
                ToastManager.instance.showToast(result.msg)
            }
        }
    }

    fun toDeleteImage(imageBean: TrendImageBean, position: Int) {
        activity.lifecycleScope.launch {
            // Type 1 images are deleted on the server by 1-based sequence (position 2 sends 3).
            // Type 2 images are local only, so a response with code 0 is built without a call.
            // Other types return without changes.
            val retResponse: RetResponse<*>? = when (imageBean.type) {
                1 -> {
                    val dialog = SquareLoadingDialog(activity, true)
                    dialog.show()
                    val result = TrendServerHelper.deleteTrendImage(position + 1)
                    dialog.dismiss()
                    result
                }

                2 -> {
                    RetResponse<Any>(0)
                }

                else -> {
                    null
                }
            }

            if (retResponse == null) {
                return@launch
            }

            if (retResponse.isOk) {
                // A full list whose last entry is not type 0 has no trailing entry, so one is
                // appended after the removal at index IMAGE_MAX_SIZE (5).
                if (mImageList!!.size == IMAGE_MAX_NUM) {
                    val last = mImageList!!.lastOrNull()!!
                    if (last.type != 0) {
                        activity.imageAdapter().remove(imageBean)
                        mImageList!!.add(TrendImageBean(0))
                        activity.imageAdapter().notifyItemInserted(IMAGE_MAX_SIZE)
                    } else {
                        activity.imageAdapter().remove(imageBean)
                    }
                } else {
                    activity.imageAdapter().remove(imageBean)
                }
            } else {
                ToastManager.instance.showToast(retResponse.msg)
            }
        }
    }

    fun toPublishTrend(content: String?) {
        activity.lifecycleScope.launch {
            // Content of CONTENT_MIN_LIMIT (3) characters or fewer is rejected, so "abc" fails and
            // "abcd" passes. Null counts as 0, which makes the content!! below non-null.
            if ((content?.length ?: 0) <= CONTENT_MIN_LIMIT) {
                ToastManager.instance.showToast(activity.getString(R.string.trend_edit_content_less))
                return@launch
            }

            val dialog = SquareLoadingDialog(activity, true)
            dialog.show()
            // The sensitive-word check runs after the dialog is shown, so the dialog is dismissed
            // on this early return.
            if (SensitiveWordManager.instance.onCheckSensitive(content!!)) {
                dialog.dismiss()
                ToastManager.instance.showToast(activity.getString(R.string.trend_publish_sensitive))
                return@launch
            }

            val requestBean = TrendPublishRequestBean(content, mCurAuthSee)
            if (!mAtUsers.isNullOrEmpty()) {
                val atUins = ArrayList<String>()
                mAtUsers!!.forEach {
                    atUins.add(it.uin)
                }
                requestBean.atUin = atUins
            }
            var isUrls = "1"
            if (!mImageList.isNullOrEmpty()) {
                // Positions are 1-based. For [share URL, local image, type 0], shareImageMap
                // becomes {"web_pic1": url} and imageSeq becomes [2].
                val imageSeqs: MutableList<Int> = ArrayList()
                var curIndex = 0
                mImageList!!.forEach {
                    curIndex = curIndex.plus(1)
                    if (it.type == 1) {
                        imageSeqs.add(curIndex)
                    } else if (it.type == 2) {
                        if(requestBean.shareImageMap == null) {
                            requestBean.shareImageMap = HashMap()
                        }
                        requestBean.shareImageMap!!["web_pic${curIndex}"] = it.imageUrl!!
                    }
                }
                requestBean.imageSeq = imageSeqs
                isUrls = "1"
            } else {
                isUrls = "2"
            }

            // Report extra field: "1" when a map id is attached to the post, otherwise "2".
            val ext1 = JSONObject().put("include_map", "2")
            if (!shareMapId.isNullOrBlank()) {
                requestBean.mapList = mutableListOf(shareMapId)
                ext1.put("include_map", "1")
            }

            val response = TrendServerHelper.publishTrend(requestBean)
            dialog.dismiss()

            // Success requires both an OK status and non-null data. It then notifies listeners
            // through EventBus, reports, and closes the screen.
            if (response.isOk && response.data != null) {
                ToastManager.instance.showToast(activity.getString(R.string.publish_success))
                EventBus.getDefault().post(MessageEvent(AppConstant.EVENTBUS_TREND_MINE_UPDATE))
                DataManager.instance.reportSuccessEvent(10005, "PublishActivity", parseDataStandby1(), isUrls, ext1)
                activity.finish()
            } else {
                // Code 141 has its own message. Other failures show the code only outside
                // production.
                if (response.ret == 141) {
                    ToastManager.instance.showToast(activity.getString(R.string.trend_publish_code_141))
                } else {
                    if (AppHelper.ENV_PRODUCTION) {
                        ToastManager.instance.showToast(activity.getString(R.string.publish_failed))
                    } else {
                        ToastManager.instance.showToast(activity.getString(R.string.publish_failed) + "[${response.ret}]")
                    }
                }
                DataManager.instance.reportFailedEvent(10005, "PublishActivity", parseDataStandby1(), isUrls, ext1)
            }
            // The click event is reported after both outcomes, with the same fields as the result
            // event.
            DataManager.instance.reportClickEvent(10005, "PublishActivity", null, parseDataStandby1(), isUrls, ext1)
        }
    }

    /**
     * Maps visibility for reporting: 0 gives "1", 3 gives "2", 1 gives "3", and any other value
     * falls back to "1".
     */
    private fun parseDataStandby1(): String {
        when (mCurAuthSee) {
            0 -> {
                return "1"
            }

            3 -> {
                return "2"
            }

            1 -> {
                return "3"
            }

            else -> {
                return "1"
            }
        }
    }

    fun onDestroy() {
        mFriendBeans = null
        mImageList = null
        mAtUsers = null
    }

    companion object {
        const val TAG = "TrendPublish"

        private const val CONTENT_MIN_LIMIT = 3
        private const val IMAGE_MAX_SIZE = 5
        /**
         * One slot more than IMAGE_MAX_SIZE, leaving room for the trailing type 0 entry next to
         * five images.
         */
        const val IMAGE_MAX_NUM = IMAGE_MAX_SIZE + 1
    }
}

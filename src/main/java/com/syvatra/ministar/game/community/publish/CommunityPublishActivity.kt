/*
 * Builds the screen for composing a community post, with a title field, a rich body editor, and
 * toolbar buttons for the @-friend popup, the tag popup and the photo picker. A CommunityBean read
 * from the "data" extra seeds a CommunityPublishSub helper. That helper restores draft body
 * blocks, loads friends and tags, uploads photos, and receives the current title and body on
 * publish, back and pause. Both text watchers keep the publish button enabled only while title and
 * body are non-empty. One KeyboardPopupView is shared by the @ and tag lists, with curPopupType
 * recording which one fills it, while draft and uploaded images both enter the body through
 * addImageSpanBody.
 */
package com.syvatra.ministar.game.community.publish

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.evlatro.common.base.BaseActivity
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.image.ImageHelper
import com.evlatro.common.rich.model.BlockImageSpanVm
import com.evlatro.common.rich.model.IBlockImageSpanObtainObject
import com.evlatro.common.rich.model.RichEditorBlock
import com.evlatro.common.util.DeviceManager
import com.evlatro.common.util.PermissionHelper
import com.evlatro.common.util.ScreenHelper
import com.evlatro.common.view.PageTitleView
import com.evlatro.common.view.keyboard.KeyboardHelper
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.R
import com.syvatra.ministar.databinding.CommunityPublishLayBinding
import com.syvatra.ministar.game.community.publish.bean.CommunityBean
import com.syvatra.ministar.game.community.publish.bean.PopupTagBean
import com.syvatra.ministar.game.community.publish.bean.RichImageVm
import com.syvatra.ministar.game.community.publish.rich.OnRichEditItemListener
import com.syvatra.ministar.game.community.publish.view.PopupTagAdapter
import com.syvatra.ministar.sdk.data.DataManager
import com.syvatra.ministar.trend.bean.PopupFriendBean
import com.syvatra.ministar.trend.publish.popup.PopupAtAdapter
import com.syvatra.ministar.trend.regex.bean.AtUserBean
import com.syvatra.ministar.view.KeyboardPopupView
import com.syvatra.ministar.web.MimiWebViewActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CommunityPublishActivity : BaseActivity<CommunityPublishLayBinding>() {

    companion object {
        /**
         * Starts the screen with the post passed as a Serializable extra under "data", the same
         * key initView reads back.
         */
        fun action(context: Context, postBean: CommunityBean) {
            val intent = Intent(context, CommunityPublishActivity::class.java)
            intent.putExtra("data", postBean)
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK for startActivity to work, and
            // the flag is added for MimiWebViewActivity as well.
            if (context !is Activity || context is MimiWebViewActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in initView, so onBackPressed, onPause and onDestroy all depend on initView having
     * run first.
     */
    private lateinit var mPublishSub: CommunityPublishSub

    override fun getViewBinding(): CommunityPublishLayBinding {
        return CommunityPublishLayBinding.inflate(layoutInflater)
    }

    override fun initView(viewBinding: CommunityPublishLayBinding) {
        // A missing extra or one of another type makes this cast throw, ending initView before
        // anything else is set up.
        val mPostBean = intent.getSerializableExtra("data") as CommunityBean
        mPublishSub = CommunityPublishSub(this, mPostBean)

        viewBinding.communityPublishPageTitle
            .setTitle(getString(R.string.page_trend_publish))
            .setShowStatusBar(!DeviceManager.IS_PAD)
            .showBottomLine(0)
            .setRightImgBtn(R.drawable.ic_trend_publish) {
                // Publishes whatever the title and body hold at the moment of the tap, then
                // reports the click with the post's mId and pId.
                mPublishSub.toPublish(
                    viewBinding.communityPublishTitle.text,
                    viewBinding.communityPublishBody.content
                )
                DataManager.instance.reportClickEvent(10014, "Post", mPostBean.mId, mPostBean.pId)
            }
            .setOnPageTitleListener(object : PageTitleView.OnPageTitleListener {
                override fun onBackClick() {
                    onBackPressed()
                }
            })

        val inputTitle = viewBinding.communityPublishTitle.editText
        // The hint is HTML with a red asterisk prepended, and the title view's maxLength is
        // formatted into the string resource.
        inputTitle.hint = Html.fromHtml(
            "<font color='#FF000C'>*</font>" + resources.getString(
                R.string.game_community_publish_hint_title,
                viewBinding.communityPublishTitle.maxLength
            ), 0
        )
        inputTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkPublishButtonStatus()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        val inputBody = viewBinding.communityPublishBody
        // The figure 4000 only fills the hint text; the character counter below switches on at a
        // separate threshold of 3600.
        inputBody.hint = Html.fromHtml(
            "<font color='#FF000C'>*</font>" + resources.getString(
                R.string.game_community_publish_hint_body,
                4000
            ), 0
        )
        addShowBodyCount(inputBody)

        // The shared popup starts hidden and is shown only by showAtWindow or showTagWindow.
        viewBinding.communityPublishPopup.visibility = View.GONE

        //@
        viewBinding.communityPublishAt.setOnClickListener {
            showAtWindow()
        }
        //图片
        viewBinding.communityPublishImg.setOnClickListener {
            viewBinding.communityPublishPopup.hide()
            // Any open popup is closed before the permission check, which either opens the picker
            // directly or goes through mPermissionLauncher first.
            PermissionHelper.checkReadPhotoPermission(mPhotoLauncher, mPermissionLauncher)
        }

        //标签
        viewBinding.communityPublishTag.setOnClickListener {
            showTagWindow()
        }

        viewBinding.communityPublishHide.setOnClickListener {
            KeyboardHelper.hideKeyboard(viewBinding.communityPublishBody)
        }

        ScreenHelper.fixEditKeyboard(this)
        // The keyboard toolbar follows the soft keyboard. Hiding the keyboard also closes the
        // popup and clears the body's inline @ cache.
        KeyboardHelper.registerKeyboardListener(this, object : KeyboardHelper.OnKeyboardListener {
            override fun showKeyboard(height: Int) {
                viewBinding.communityPublishKeyboard.visibility = View.VISIBLE
            }

            override fun hideKeyboard() {
                viewBinding.communityPublishKeyboard.visibility = View.GONE
                viewBinding.communityPublishPopup.hide()

                mBinding.communityPublishBody.clearBlockInlineATCache()
            }
        })

        KeyboardHelper.showKeyboard(viewBinding.communityPublishTitle.editText)
        // curEnablePublish starts true, so this first check, run while both fields are still
        // empty, disables the publish button.
        checkPublishButtonStatus()

        viewBinding.communityPublishTip.text = getString(
            R.string.game_community_publish_target,
            mPostBean.mName
        )
        viewBinding.communityPublishTitle.setText(mPostBean.title)

        // Draft text blocks are inserted right away, while each image needs a coroutine because
        // addImageSpanBody suspends while loading; those images are marked as coming from the
        // draft.
        mPublishSub.restoreBody(object : OnRichEditItemListener {
            override fun onText(richEditorBlock: RichEditorBlock) {
                viewBinding.communityPublishBody.insertBlockText(richEditorBlock)
            }

            override fun onImage(richImageVm: RichImageVm) {
                super.onImage(richImageVm)
                lifecycleScope.launch {
                    addImageSpanBody(richImageVm.url, richImageVm, true)
                }
            }
        })

        // Uses event id 10014, the same id as the publish click report and updatePage.
        DataManager.instance.reportViewEvent(10014, null, mPostBean.mId)
    }

    override fun updatePage() {
        DataManager.instance.updatePage(10014)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // super.onBackPressed finishes the activity, and the onPause that follows calls toFinish
        // again, so on back the helper receives the title and body twice.
        super.onBackPressed()
        mPublishSub.toFinish(
            mBinding.communityPublishTitle.text,
            mBinding.communityPublishBody.content
        )
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard and hands the current title and body to the helper every time the
        // screen leaves the foreground.
        KeyboardHelper.hideKeyboard(mBinding.communityPublishTitle.editText)
        mPublishSub.toFinish(
            mBinding.communityPublishTitle.text,
            mBinding.communityPublishBody.content
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the keyboard listener registered in initView before the helper is destroyed.
        KeyboardHelper.unregisterKeyboardListener(this)
        mPublishSub.onDestroy()
    }

    /**
     * Wraps the image object in a BlockImageSpanVm, flags whether it came from a draft, and loads
     * the URL into a drawable with ImageHelper. A loaded drawable is inserted as is; a null result
     * inserts the default icon after a 50 ms delay.
     */
    private suspend fun addImageSpanBody(
        url: String,
        imageVm: IBlockImageSpanObtainObject,
        isFromDraft: Boolean
    ) {
        val vm = BlockImageSpanVm(imageVm)
        vm.isFromDraft = isFromDraft

        val drawable = ImageHelper.asDrawable(this, url)
        if (drawable != null) {
            mBinding.communityPublishBody.insertBlockImage(drawable, vm) { }
        } else {
            // image failed to load: fall back to the placeholder icon
            delay(50)
            mBinding.communityPublishBody.insertBlockImage(R.drawable.ic_def_icon, vm) { }
        }
    }

    /**
     * Caches the last state pushed to the button so enableRightImgBtn runs only when the state
     * flips.
     */
    private var curEnablePublish: Boolean = true

    /**
     * Example: title "Hi" with an empty body disables the button. Typing "a" into the body enables
     * it once, and further typing makes no more calls.
     */
    private fun checkPublishButtonStatus() {
        if (mBinding.communityPublishTitle.text.isNotEmpty()
            && mBinding.communityPublishBody.content.isNotEmpty()
        ) {
            if (!curEnablePublish) {
                mBinding.communityPublishPageTitle.enableRightImgBtn(true)
                curEnablePublish = true
            }
        } else {
            if (curEnablePublish) {
                mBinding.communityPublishPageTitle.enableRightImgBtn(false)
                curEnablePublish = false
            }
        }
    }


    /**
     * Hides the counter group and attaches a watcher whose curShow and curDefColor flags live in
     * that watcher instance alone.
     */
    private fun addShowBodyCount(editText: EditText) {
        mBinding.communityPublishBodyCountGroup.visibility = View.GONE
        editText.addTextChangedListener(object : TextWatcher {
            private var curShow = false
            private var curDefColor = true

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence, start: Int, before: Int,
                count: Int
            ) {
                // Body edits re-evaluate the publish button here, just as the title watcher does.
                checkPublishButtonStatus()
                // the counter is only shown once the body exceeds 3600 characters
                if (s.length <= 3600) {
                    if (curShow) {
                        mBinding.communityPublishBodyCountGroup.visibility = View.GONE
                        curShow = false
                    }
                } else {
                    if (!curShow) {
                        mBinding.communityPublishBodyCountGroup.visibility = View.VISIBLE
                        curShow = true
                    }
                }
                // While the counter is hidden, the color and count updates below are skipped.
                if (!curShow) {
                    return
                }
                if (s.isNotEmpty()) {
                    if (curDefColor) {
                        mBinding.communityPublishBodyCount.setTextColor(Color.parseColor("#262626"))
                        curDefColor = false
                    }
                } else {
                    if (!curDefColor) {
                        mBinding.communityPublishBodyCount.setTextColor(Color.parseColor("#BFBFBF"))
                        curDefColor = true
                    }
                }
                // Example: at 3601 characters the group appears and shows "3601". Deleting one
                // character hides it, and the text stays stale until it appears again.
                mBinding.communityPublishBodyCount.text = s.length.toString()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    /**
     * Records which list the shared popup currently holds; NO means it holds neither.
     */
    private enum class PopupType {
        NO, AT, TAG
    }

    /**
     * Set once a list is handed to the popup and reset to NO in each popup's onDismiss.
     */
    private var curPopupType: PopupType = PopupType.NO

    private fun showAtWindow() {
        // A second tap on @ while the friend list is open does nothing; a tap while the tag list
        // is open replaces it.
        if (curPopupType == PopupType.AT && mBinding.communityPublishPopup.isShowing) {
            return
        }
        // Closes the current popup and marks the @ button selected, then shows a loading dialog
        // while the friend list loads.
        lifecycleScope.launch {
            mBinding.communityPublishPopup.hide()
            mBinding.communityPublishAt.isSelected = true

            val hud = SquareLoadingDialog(this@CommunityPublishActivity, true, false)
            hud.show()
            val list = mPublishSub.loadFriendList()
            hud.dismiss()
            // A null or empty result both clear the button selection, but the no-friend toast
            // appears only for a non-null empty list. A null list returns silently.
            if (list.isNullOrEmpty()) {
                mBinding.communityPublishAt.isSelected = false
                list?.let {
                    ToastManager.instance.showToast(getString(R.string.trend_no_friend))
                }
                return@launch
            }
            curPopupType = PopupType.AT
            mBinding.communityPublishPopup.setAdapter(PopupAtAdapter(list.toMutableList(), object :
                PopupAtAdapter.OnSelectItemListener {
                override fun onItemSelect(popupFriendBean: PopupFriendBean) {
                    // Checking a friend inserts an inline @ keyed by uin with its display text,
                    // and unchecking removes the entry with that uin.
                    val atUserBean = AtUserBean(popupFriendBean.name, popupFriendBean.uin)
                    if (popupFriendBean.isSelected) {
                        mBinding.communityPublishBody.insertBlockInlineAT(
                            atUserBean.uin,
                            atUserBean.showText
                        )
                    } else {
                        mBinding.communityPublishBody.removeBlockInlineAT(atUserBean.uin)
                    }
                }
            }))
                .setOnPopupListener(object : KeyboardPopupView.OnPopupListener {
                    // Dismissal from any cause resets the popup type and the button's selected
                    // state.
                    override fun onDismiss() {
                        curPopupType = PopupType.NO
                        mBinding.communityPublishAt.isSelected = false
                    }
                })
                .show()
        }
    }

    private fun showTagWindow() {
        if (curPopupType == PopupType.TAG && mBinding.communityPublishPopup.isShowing) {
            return
        }
        lifecycleScope.launch {
            mBinding.communityPublishPopup.hide()
            mBinding.communityPublishTag.isSelected = true

            val hud = SquareLoadingDialog(this@CommunityPublishActivity, true, false)
            hud.show()
            // A null tag list becomes an empty one, so the tag popup still opens with no items,
            // unlike the friend popup.
            val list = mPublishSub.loadTagList().orEmpty().toMutableList()
            hud.dismiss()

            curPopupType = PopupType.TAG
            mBinding.communityPublishPopup.setAdapter(PopupTagAdapter(list, object :
                PopupTagAdapter.OnTagListener {
                override fun onSelected(popupTagBean: PopupTagBean) {
                    // Tag choice is kept by the helper, not by the editor text.
                    mPublishSub.selectTag(popupTagBean)
                }
            }))
                .setOnPopupListener(object : KeyboardPopupView.OnPopupListener {
                    override fun onDismiss() {
                        curPopupType = PopupType.NO
                        mBinding.communityPublishTag.isSelected = false
                    }
                })
                .show()
        }
    }

    /**
     * After the permission dialog, this checks PermissionHelper's flag instead of the returned map
     * and opens the picker only if read access is now held.
     */
    private val mPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            if (PermissionHelper.isHasReadPhotoPermission) {
                mPhotoLauncher.launch(null)
            }
        }

    /**
     * The chosen path goes to toUploadImage. On success, the returned data is read as a String and
     * used as both the image URL and the RichImageVm URL. The span offset is taken from the body
     * at that moment, and the image is marked as not from a draft.
     */
    private val mPhotoLauncher = registerForActivityResult(ImageHelper.SelectPhotoContract()) { path ->
        lifecycleScope.launch {
            val hud = SquareLoadingDialog(this@CommunityPublishActivity, true)
            hud.show()
            val result = mPublishSub.toUploadImage(path)
            // If the data is not a String, this cast throws inside the coroutine.
            if (result != null && result.isSuccessData()) {
                addImageSpanBody(
                    result.data as String,
                    RichImageVm(
                        result.data as String,
                        mBinding.communityPublishBody.insertBlockImageOffset
                    ),
                    false
                )
                // The loading dialog stays up until the image has been loaded and inserted.
                hud.dismiss()
            } else {
                hud.dismiss()
                // A null upload result closes the dialog without a toast; only a non-null
                // unsuccessful result shows one.
                if (result != null) {
                    ToastManager.instance.showToast(getString(R.string.game_community_draft_delete_failed))
                }
            }
        }
    }


}

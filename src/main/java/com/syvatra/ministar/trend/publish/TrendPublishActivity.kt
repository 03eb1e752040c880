/*
 * Runs the screen for composing a trend post, with a text body that supports @-mentions, a
 * three-column image grid and a visibility setting. The data work goes to TrendPublishSub, built
 * in initView from the intent's id and share image URL. Adding an image goes through a permission
 * check, then the photo picker, then mPublishSub.toUploadImage. The mention popup loads friends in
 * a coroutine and keeps mAtWindowAdapter as state shared with the text-deletion callback, so
 * selection marks follow the text. initView must run first, because mPublishSub and mAdapter are
 * lateinit.
 */
package com.syvatra.ministar.trend.publish

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.evlatro.common.base.BaseActivity
import com.evlatro.common.base.dialog.CommonDialog
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.base.dialog.bean.DialogConfig
import com.evlatro.common.image.ImageHelper
import com.evlatro.common.util.DeviceManager
import com.evlatro.common.util.PermissionHelper
import com.evlatro.common.util.ScreenHelper
import com.evlatro.common.view.PageTitleView
import com.evlatro.common.view.item.SpaceItemRectDecoration
import com.evlatro.common.view.keyboard.KeyboardHelper
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.R
import com.syvatra.ministar.databinding.TrendPublishLayBinding
import com.syvatra.ministar.sdk.data.DataManager
import com.syvatra.ministar.trend.bean.PopupFriendBean
import com.syvatra.ministar.trend.bean.TrendImageBean
import com.syvatra.ministar.trend.publish.popup.PopupAtAdapter
import com.syvatra.ministar.trend.publish.popup.TrendPermissionWindow
import com.syvatra.ministar.trend.publish.view.TrendPublishAdapter
import com.syvatra.ministar.trend.regex.RegexAtManager
import com.syvatra.ministar.trend.regex.bean.AtUserBean
import com.syvatra.ministar.trend.regex.core.MatchBean
import com.syvatra.ministar.trend.regex.view.LimitEditText
import com.syvatra.ministar.view.KeyboardPopupView

import kotlinx.coroutines.launch

class TrendPublishActivity : BaseActivity<TrendPublishLayBinding>() {
    /**
     * Created on the first tap of the status button and reused after that; dismissed in onPause
     * and cleared in onDestroy.
     */
    private var mPermissionWindow: TrendPermissionWindow? = null
    /**
     * Non-null only while the mention popup is showing: set after the friend list loads, and
     * cleared when the popup is dismissed and in onDestroy. showAtWindow also uses it as a guard
     * against opening the popup twice.
     */
    internal var mAtWindowAdapter: PopupAtAdapter? = null

    /**
     * Assigned in initView; reading it before then throws.
     */
    internal lateinit var mPublishSub: TrendPublishSub

    private lateinit var mAdapter: TrendPublishAdapter

    /**
     * Grid position of the add-image slot that was last tapped; it is stored here because the
     * picker result arrives later, in mPhotoLauncher.
     */
    private var mAddImagePosition = 0
    override fun getViewBinding(): TrendPublishLayBinding {
        return TrendPublishLayBinding.inflate(layoutInflater)
    }

    /**
     * Uses page code 10005, the same code sent with the view event at the end of initView.
     */
    override fun updatePage() {
        DataManager.getInstance().updatePage(10005)
    }


    override fun initView(viewBinding: TrendPublishLayBinding) {
        val id = intent.getStringExtra(ID)
        var shareImgUrl = intent.getStringExtra("data")

        mPublishSub = TrendPublishSub(this, id, shareImgUrl)

        viewBinding.trendPublishTitle.setTitle(getString(R.string.page_trend_publish))
            .setShowStatusBar(!DeviceManager.IS_PAD)
            .showBottomLine(0)
            .setRightImgBtn(R.drawable.ic_trend_publish) {
                // Publishes from realText, while onBackPressed checks the body's text instead.
                mPublishSub.toPublishTrend(mBinding.trendPublishBody.realText.text)
            }.setOnPageTitleListener(object : PageTitleView.OnPageTitleListener {
                override fun onBackClick() {
                    onBackPressed()
                }
            })

        //初始化列表
        viewBinding.trendPublishImgRecycler.layoutManager = GridLayoutManager(this, 3)
        // Both spacings are half of 10dp in pixels; the decoration gets 0 as its middle argument.
        val hDecoration = ScreenHelper.dp2px(10) / 2
        val vDecoration = ScreenHelper.dp2px(10) / 2
        viewBinding.trendPublishImgRecycler.addItemDecoration(
            SpaceItemRectDecoration(
                hDecoration,
                0,
                vDecoration
            )
        )
        // initImages supplies the starting list, and deletions are forwarded to the sub together
        // with the adapter position.
        mAdapter = TrendPublishAdapter(mPublishSub.initImages(),
            object : TrendPublishAdapter.OnImageClickListener {
                override fun onDeleteImage(imageBean: TrendImageBean, position: Int) {
                    mPublishSub.toDeleteImage(imageBean, position)
                }

                override fun onAddImage(position: Int) {
                    this@TrendPublishActivity.mAddImagePosition = position
                    // The helper receives both launchers and decides whether to ask for permission
                    // or open the picker.
                    PermissionHelper.checkReadPhotoPermission(mPhotoLauncher, mPermissionLauncher)
                }

            })
        viewBinding.trendPublishImgRecycler.adapter = mAdapter

        //权限修改框
        viewBinding.trendPublishStatusBtn.setOnClickListener {
            showPermissionWindow()
            KeyboardHelper.hideKeyboard(viewBinding.trendPublishBody.editText)
        }
        // Called with no argument to show the initial visibility state.
        mPublishSub.updatePermissionStatus()

        //移除文字后删除@用户
        viewBinding.trendPublishBody.addMatchChar(
            arrayOf<MatchBean>(RegexAtManager.getInstance().getAtUserMatchBean()),
            object : LimitEditText.OnMatchEditListener {
                // When an @ match is deleted from the text, the sub removes that user and returns
                // its uin. If the popup is open, the matching friend is then unmarked so the list
                // agrees with the text.
                override fun deleteMatch(matchKey: String, realTextJson: String) {
                    if (matchKey == "@") {
                        val uin = mPublishSub.deleteAtUserBean(realTextJson) ?: return
                        if (mAtWindowAdapter == null || mAtWindowAdapter?.data.isNullOrEmpty()) {
                            return
                        }
                        mAtWindowAdapter?.data?.forEachIndexed { index, popupFriendBean ->
                            if (uin == popupFriendBean.uin) {
                                popupFriendBean.isSelected = false
                                mAtWindowAdapter?.notifyItemChanged(index)
                                // Non-local return out of deleteMatch from the inline
                                // forEachIndexed, so only the first friend with that uin is
                                // updated.
                                return
                            }
                        }
                    }
                }

                override fun addMatch(matchKey: String) {
                }
            })

        // Both start hidden; the keyboard bar then follows the keyboard listener below.
        viewBinding.trendPublishPopup.visibility = View.GONE
        viewBinding.trendPublishKeyboard.visibility = View.GONE
        viewBinding.trendPublishAt.setOnClickListener {
            showAtWindow()
        }
        viewBinding.trendPublishHide.setOnClickListener {
            KeyboardHelper.hideKeyboard(viewBinding.trendPublishBody.editText)
        }

        //键盘监听
        KeyboardHelper.registerKeyboardListener(this, object : KeyboardHelper.OnKeyboardListener {
            override fun showKeyboard(height: Int) {
                mBinding.trendPublishKeyboard.visibility = View.VISIBLE
            }

            override fun hideKeyboard() {
                mBinding.trendPublishKeyboard.visibility = View.GONE
                // Hiding the keyboard also closes the mention popup.
                mBinding.trendPublishPopup.hide()
            }
        })
        ScreenHelper.fixEditKeyboard(this)
        KeyboardHelper.showKeyboard(mBinding.trendPublishBody.editText)

        // Optional prefilled text passed in by action; nothing is set when it is absent.
        var value = intent.getStringExtra(VALUE)
        if (null != value) {
            viewBinding.trendPublishBody.setText(value)
        }

        DataManager.getInstance().reportViewEvent(
            10005,
            null, null, null, null, null, true
        )
    }

    override fun onPause() {
        super.onPause()
        // Closes the permission window and the keyboard so neither stays open while the screen is
        // paused.
        mPermissionWindow?.dismiss()
        KeyboardHelper.hideKeyboard(mBinding.trendPublishBody.editText)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters before the sub is destroyed and the popup references are dropped.
        KeyboardHelper.unregisterKeyboardListener(this)
        mPublishSub.onDestroy()
        mPermissionWindow = null
        mAtWindowAdapter = null
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // When canBack is true, a confirm dialog is shown. Only the left button has a listener,
        // which finishes the screen; the right button just closes the dialog. When canBack is
        // false, the screen finishes at once.
        if(mPublishSub.canBack(mBinding.trendPublishBody.text)){
            CommonDialog.newInstance(this,
                DialogConfig(description = getString(R.string.trend_publish_exit_tip),
                    leftBtn = DialogConfig.ButtonBean(getString(R.string.trend_publish_exit_left),
                        Color.parseColor("#FFFFFF"),
                        R.drawable.btn_dialog_left, listener = {
                            finish()
                        }),
                    rightBtn = DialogConfig.ButtonBean(getString(R.string.trend_publish_exit_right),
                        Color.parseColor("#FFFFFF"),
                        R.drawable.btn_dialog_right)))
                .setContentTextConfig(
                    DialogConfig.TextConfig(textSizeDipValue = 15f, Color.parseColor("#333333")))
                .show()
        }else{
            finish()
        }
    }

    fun imageAdapter(): TrendPublishAdapter {
        return mAdapter
    }

    /**
     * Maps 0 to public, 1 to protect and 3 to private. Any other value, such as 2, leaves the
     * label and icon as they were.
     */
    fun refreshStatusUI(permission: Int) {
        when (permission) {
            0 -> {
                mBinding.trendPublishStatus.text = getString(R.string.trend_permission_public)
                mBinding.trendPublicStatusIv.setImageResource(R.drawable.ic_trend_public_on)
            }
            1 -> {
                mBinding.trendPublishStatus.text = getString(R.string.trend_permission_protect)
                mBinding.trendPublicStatusIv.setImageResource(R.drawable.ic_trend_protect_on)

            }
            3 -> {
                mBinding.trendPublishStatus.text = getString(R.string.trend_permission_private)
                mBinding.trendPublicStatusIv.setImageResource(R.drawable.ic_trend_private_on)
            }
        }
    }

    private fun showPermissionWindow() {
        if (mPermissionWindow == null) {
            // The window width is the dimen plus 18dp. It drops down under the status icon,
            // shifted 9dp to the left.
            mPermissionWindow = TrendPermissionWindow(
                this,
                ScreenHelper.getDimenInt(R.dimen.trend_permission_width) + ScreenHelper.dp2px(18),
                object : TrendPermissionWindow.OnItemListener {
                    override fun onItem(status: Int) {
                        // Picking an option closes the window and forwards the status code to the
                        // sub.
                        mPermissionWindow?.dismiss()
                        mPublishSub.updatePermissionStatus(status)
                    }
                })
        }
        mPermissionWindow?.showAsDropDown(
            mBinding.trendPublicStatusIv,
            -ScreenHelper.dp2px(9),
            0
        )
    }

    private fun showAtWindow() {
        // The popup is already open, or a load has already set the adapter.
        if (mAtWindowAdapter != null) {
            return
        }
        this.lifecycleScope.launch {
            // The button stays selected during loading; it is reset on an empty or null result and
            // when the popup is dismissed.
            mBinding.trendPublishAt.isSelected = true
            val loadingDialog = SquareLoadingDialog(this@TrendPublishActivity, true, false)
            loadingDialog.show()
            val popupFriends = mPublishSub.loadFriendList()
            loadingDialog.dismiss()
            // A null result only resets the button. The toast appears only for a non-null empty
            // list, because let runs only when the list is not null.
            if (null == popupFriends || popupFriends.isEmpty()) {
                mBinding.trendPublishAt.isSelected = false
                popupFriends?.let {
                    ToastManager.getInstance()
                        .showToast(getString(R.string.trend_no_friend))
                }
                return@launch
            }
            // The adapter is given a mutable copy, so deleteMatch can flip isSelected on its
            // items.
            mAtWindowAdapter = PopupAtAdapter(popupFriends.toMutableList(),
                object : PopupAtAdapter.OnSelectItemListener {
                    override fun onItemSelect(popupFriendBean: PopupFriendBean) {
                        val bean = AtUserBean(popupFriendBean.name, popupFriendBean.uin)
                        // Works as a toggle: a true return inserts the mention's server text, and
                        // a false return removes that same text from the body.
                        if (mPublishSub.addAtUserBean(popupFriendBean)) {
                            mBinding.trendPublishBody.insertText(bean.toServerText(), false)
                        } else {
                            mBinding.trendPublishBody.removeText(bean.toServerText())
                        }
                    }
                })
            mBinding.trendPublishPopup.setAdapter(mAtWindowAdapter!!)
                .setOnPopupListener(object : KeyboardPopupView.OnPopupListener {
                    override fun onDismiss() {
                        // Clearing the adapter lets the next tap reopen the popup, and stops
                        // deleteMatch from touching a list that is no longer shown.
                        mAtWindowAdapter = null
                        mBinding.trendPublishAt.isSelected = false
                    }
                }).show()
        }
    }

    companion object {
        private val ID = "id"
        private val VALUE = "value"

        /**
         * Does nothing for a null context. Null extras are stored as null, and initView skips
         * setting text when the value is null.
         */
        fun action(context: Context?, content: String? = null, mapId: String? = null,shareImgUrl :String? = null) {
            if (context == null) return
            var intent = Intent(context, TrendPublishActivity::class.java)
            intent.putExtra(ID, mapId)
            intent.putExtra(VALUE, content)
            intent.putExtra("data",shareImgUrl)
            context?.startActivity(intent)
        }
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. The grant map is ignored; permission is checked again
     * through the helper, and the picker opens only if it was granted.
     */
    private val mPermissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()) { _ ->
        if(PermissionHelper.isHasReadPhotoPermission()){
            mPhotoLauncher.launch(null)
        }
    }

    /**
     * A null result means no photo was chosen and is ignored. ++mAddImagePosition raises the field
     * before it is passed on: after tapping add at position 2, the upload gets 3 and the field
     * keeps 3.
     */
    private val mPhotoLauncher: ActivityResultLauncher<String?> = registerForActivityResult(
        ImageHelper.SelectPhotoContract()
    ) {
        if(null != it){
            mPublishSub.toUploadImage(it,++mAddImagePosition)
        }
    }
}

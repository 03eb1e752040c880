/*
 * Shows a non-cancellable dialog that lists saved community drafts and lets the user pick one to
 * reopen in the publish screen or delete it. The inner adapter keeps one selected row and reports
 * edit and delete taps through OnItemClick. Edits go straight to the publish activity. Deletes go
 * through a confirmation dialog and then a coroutine that calls the draft manager. After a
 * successful delete, the adapter drops the row and shifts its selection, and the title count is
 * recomputed. Entries whose updateTime is not positive are drawn as a "new" slot instead of a
 * saved draft.
 */
package com.syvatra.ministar.game.community.draft.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlatro.common.base.dialog.BaseDialog
import com.evlatro.common.base.dialog.CommonDialog
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.base.dialog.bean.DialogConfig
import com.evlatro.common.util.TimeHelper
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.R
import com.syvatra.ministar.databinding.DialogCommunityDraftBinding
import com.syvatra.ministar.game.community.draft.CommunityDraftManager
import com.syvatra.ministar.game.community.publish.CommunityPublishActivity
import com.syvatra.ministar.game.community.publish.bean.CommunityBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CommunityDraftDialog(context: Context, data: MutableList<CommunityBean>) : BaseDialog(context) {

    /**
     * Property initializers run before the init block, so the binding and adapter already exist
     * when init wires them up.
     */
    private val mBinding = DialogCommunityDraftBinding.inflate(layoutInflater)

    private val mAdapter = ItemAdapter(data, object : OnItemClick {
        override fun onEdit(item: CommunityBean) {
            toEditDraft(item)
        }

        override fun onDelete(item: CommunityBean, position: Int) {
            showDeleteDialog(item, position)
        }
    })

    init {
        setContentView(mBinding.root)
        updateTitle()
        mBinding.draftRecycler.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        // Confirm opens whichever row is currently selected, which can also be a "new" slot with
        // no saved time.
        mBinding.draftConfirm.setOnClickListener { toEditDraft(mAdapter.getSelectedItem()) }
        mBinding.draftCancel.setOnClickListener { dismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With both flags off, only the confirm and cancel buttons, or an edit tap, close the
        // dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    /**
     * Only rows with updateTime above zero are counted; for example, three saved drafts plus one
     * new slot format the title with 3 and 5.
     */
    private fun updateTitle() {
        val validCount = mAdapter.getValidCount()
        mBinding.draftTitle.text =
            context.getString(R.string.game_community_draft_title, validCount, 5)
    }

    /**
     * The chosen bean is handed to the publish activity before the dialog closes itself.
     */
    private fun toEditDraft(postBean: CommunityBean) {
        CommunityPublishActivity.action(context, postBean)
        dismiss()
    }

    /**
     * The left button confirms and runs the deletion with the row position captured at tap time;
     * the right button only cancels.
     */
    private fun showDeleteDialog(postBean: CommunityBean, position: Int) {
        val dialogConfig = DialogConfig(
            iconResId = R.drawable.ic_tip,
            leftBtn = DialogConfig.ButtonBean(
                context.getString(R.string.game_community_draft_delete_confirm),
                Color.parseColor("#FFFFFF"),
                R.drawable.btn_dialog_ee0e0e
            ) { toDeleteDraft(postBean, position) },
            rightBtn = DialogConfig.ButtonBean(
                context.getString(R.string.cancel),
                Color.parseColor("#FFFFFF"),
                R.drawable.btn_dialog_right
            ),
            description = context.getString(R.string.game_community_draft_delete)
        )
        CommonDialog.newInstance(context, dialogConfig).show()
    }

    private fun toDeleteDraft(postBean: CommunityBean, position: Int) {
        // Fall back to GlobalScope when the dialog is not hosted by an AppCompatActivity
        val scope = (context as? AppCompatActivity)?.lifecycleScope ?: GlobalScope
        // Runs on the main dispatcher, so the loading dialog, adapter changes and toast all happen
        // on the UI thread.
        scope.launch(Dispatchers.Main) {
            val dialog = SquareLoadingDialog(context, true)
            dialog.show()
            val result = CommunityDraftManager.getInstance().toDelete(postBean)
            dialog.dismiss()
            // On failure the list and title stay unchanged and only a toast is shown.
            if (result) {
                mAdapter.removeItem(position)
                updateTitle()
            } else {
                ToastManager.getInstance().showToast(context.getString(R.string.game_community_draft_delete_failed))
            }
        }
    }

    private interface OnItemClick {

        fun onEdit(item: CommunityBean)

        fun onDelete(item: CommunityBean, position: Int)

    }

    private inner class ItemAdapter(data: MutableList<CommunityBean>, private val onItemClick: OnItemClick) :
        BaseQuickAdapter<CommunityBean, BaseViewHolder>(R.layout.dialog_community_draft_item, data) {

        /**
         * Index of the single selected row; it starts at the first row.
         */
        private var curSelectPosition = 0

        /**
         * Sent as a change payload so the partial convert refreshes only the selection button
         * instead of rebinding the whole row.
         */
        private val updateStatePayload = "update_state"

        fun getSelectedItem() = data[curSelectPosition]

        fun getValidCount(): Int {
            var count = 0
            data.forEach {
                if (it.updateTime > 0) count++
            }
            return count
        }

        /**
         * Keeps the selection on the same item after removal. If selection is 3 and row 1 is
         * removed, selection becomes 2. If the selected row itself is removed, selection resets to
         * 0 and that row is refreshed. Removing a later row leaves it unchanged.
         */
        fun removeItem(position: Int) {
            data.removeAt(position)
            notifyItemRemoved(position)
            when {
                position == curSelectPosition -> {
                    curSelectPosition = 0
                    notifyItemChanged(curSelectPosition, updateStatePayload)
                }

                position < curSelectPosition -> curSelectPosition -= 1
            }
        }

        /**
         * Saved drafts show the title group with edit and delete buttons; other entries show only
         * the new marker, with no edit or delete listeners set.
         */
        override fun convert(holder: BaseViewHolder, item: CommunityBean) {
            if (item.updateTime > 0) {
                holder.setGone(R.id.draft_item_new, true)
                holder.setGone(R.id.draft_item_group, false)
                holder.setText(
                    R.id.draft_item_title,
                    context.getString(R.string.game_community_draft_edit_prefix, item.title)
                )
                holder.setText(R.id.draft_item_name, "/${item.mName}")
                holder.setText(
                    R.id.draft_item_time, TimeHelper.formatTimes(
                        "/yyyy.MM.dd HH:mm",
                        item.updateTime
                    )
                )
                holder.getView<ImageView>(R.id.draft_edit_btn).setOnClickListener {
                    onItemClick.onEdit(item)
                }
                holder.getView<ImageView>(R.id.draft_delete_btn).setOnClickListener {
                    // The position is read when the click happens, so it reflects any rows removed
                    // after this holder was bound.
                    onItemClick.onDelete(item, holder.bindingAdapterPosition)
                }
            } else {
                holder.setGone(R.id.draft_item_new, false)
                holder.setGone(R.id.draft_item_group, true)
            }
            holder.getView<ImageView>(R.id.draft_item_btn).apply {
                setSelected(holder.bindingAdapterPosition == curSelectPosition)
                // Tapping an unselected button moves the selection here, selects this view at once
                // and refreshes the old row by payload. For example, with row 0 selected, tapping
                // row 2 sets the selection to 2 and deselects row 0's button.
                setOnClickListener {
                    if (isSelected)
                        return@setOnClickListener
                    val lastPos = curSelectPosition
                    curSelectPosition = holder.bindingAdapterPosition
                    isSelected = true
                    notifyItemChanged(lastPos, updateStatePayload)
                }
            }
        }

        // Partial refresh: only the selection state of the item button is updated
        override fun convert(holder: BaseViewHolder, item: CommunityBean, payloads: List<Any>) {
            super.convert(holder, item, payloads)
            // Only the first payload is checked; any other payload gets just the default handling
            // from super.
            if (payloads.isNotEmpty() && payloads[0] == updateStatePayload) {
                val btnView = holder.getView<ImageView>(R.id.draft_item_btn)
                btnView.setSelected(holder.bindingAdapterPosition == curSelectPosition)
            }
        }

    }

}

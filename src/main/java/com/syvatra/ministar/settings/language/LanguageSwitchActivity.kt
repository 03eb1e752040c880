/*
 * Shows the current app language and lists every other supported language as a tappable row;
 * tapping a row asks LanguageManager to switch to that language and shows a success or error
 * toast. initView sets up the title bar and reads the current language name. It then builds the
 * list of language keys and binds it to ItemAdapter, which turns each key into a display name when
 * the row is bound.
 */
package com.syvatra.ministar.settings.language

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlatro.api.utils.LanguageManager
import com.evlatro.common.base.BaseActivity
import com.evlatro.common.util.DeviceManager
import com.evlatro.common.util.ScreenHelper
import com.evlatro.common.view.PageTitleView
import com.evlatro.common.view.item.SpaceItemRectDecoration
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.R
import com.syvatra.ministar.databinding.LanguageSwitchLayBinding

class LanguageSwitchActivity : BaseActivity<LanguageSwitchLayBinding>() {

    override fun getViewBinding(): LanguageSwitchLayBinding {
        return LanguageSwitchLayBinding.inflate(layoutInflater)
    }

    override fun initView(viewBinding: LanguageSwitchLayBinding) {
        // The status bar is shown only on non-pad devices, and the back button simply finishes the
        // activity.
        viewBinding.languageSwitchTitle.setTitle(getString(R.string.setting_item_language))
            .setShowStatusBar(!DeviceManager.IS_PAD)
            .setOnPageTitleListener(object : PageTitleView.OnPageTitleListener {
                override fun onBackClick() {
                    finish()
                }
            })


        val languageManager = LanguageManager.getInstance()

        viewBinding.languageSwitchCurrentValue.text = languageManager.getCurrentLanguageName()

        // Holds the keys of supported languages other than the current one, so the active language
        // never appears as a target; e.g. supported keys 1, 2, 3 with current 2 give [1, 3].
        val languageKeyMap = ArrayList<Int>()
        languageManager.getSupportLanguage().filter {
            it.key != languageManager.currentLanguage
        }.forEach { entry ->
            languageKeyMap.add(entry.key)
        }
        val adapter: ItemAdapter = ItemAdapter(languageKeyMap)
        viewBinding.languageSwitchToRecycler.layoutManager = LinearLayoutManager(this)
        // Adds a 1dp gap below each row as a divider.
        viewBinding.languageSwitchToRecycler.addItemDecoration(
            SpaceItemRectDecoration(
                bottom = ScreenHelper.dp2px(
                    1
                )
            )
        )
        viewBinding.languageSwitchToRecycler.adapter = adapter
    }

    /**
     * Items are integer language keys, and each row's label is looked up from its key at bind
     * time.
     */
    private inner class ItemAdapter(languageKeyMap: MutableList<Int>) :
        BaseQuickAdapter<Int, BaseViewHolder>(R.layout.language_switch_item_view, languageKeyMap) {
        override fun convert(holder: BaseViewHolder, item: Int) {
            holder.setText(
                R.id.language_switch_item_tv,
                LanguageManager.getInstance()
                    .translateLanguageName(item)
            )
            // The listener is set on every bind, so a recycled row always uses the key it
            // currently shows; switchLanguage's boolean result selects which toast appears.
            holder.itemView.setOnClickListener {
                if (LanguageManager.getInstance().switchLanguage(this@LanguageSwitchActivity, item)) {
                    ToastManager.getInstance().showToast(getString(R.string.language_switch_success))
                } else ToastManager.getInstance().showToast(getString(R.string.language_switch_error))
            }
        }
    }
}

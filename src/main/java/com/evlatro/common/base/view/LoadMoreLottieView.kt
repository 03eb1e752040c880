/*
 * Supplies the load-more footer for the list adapter. The library inflates the root through
 * getRootView, finds the four status views by id through the getters, and on each bind calls
 * convert. convert lets the parent switch the visible status view, then starts or stops the Lottie
 * animation to match.
 */
package com.evlatro.common.base.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlatro.common.R
import com.evlatro.common.databinding.LoadMoreLottieViewBinding

/**
 * 加载更多样式：加载中时循环播放 Lottie 动画
 */
class LoadMoreLottieView : BaseLoadMoreView() {

    /**
     * Not attached here, because the RecyclerView adds item views itself and would fail on a view
     * that already has a parent.
     */
    override fun getRootView(parent: ViewGroup): View =
        LoadMoreLottieViewBinding.inflate(LayoutInflater.from(parent.context), parent, false).root

    /**
     * Each of these ids must exist in load_more_lottie_view, the layout the binding inflates.
     */
    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_loading_view)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_complete_view)

    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_end_view)

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_fail_view)

    /**
     * The parent shows the view of the status; the animation runs only while loading.
     */
    override fun convert(holder: BaseViewHolder, position: Int, loadMoreStatus: LoadMoreStatus) {
        // super runs first, so the right status view is visible before the animation is touched.
        super.convert(holder, position, loadMoreStatus)
        val animation = holder.getView<LottieAnimationView>(R.id.loading_animation)
        if (loadMoreStatus == LoadMoreStatus.Loading) {
            // Set on every load, so the animation loops whatever the layout declares.
            animation.repeatCount = LottieDrawable.INFINITE
            animation.playAnimation()
        } else {
            // Complete, end and fail all cancel it, so a hidden loading view keeps no animation
            // running.
            animation.cancelAnimation()
        }
    }
}

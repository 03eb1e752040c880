/*
 * Stand-in for BannerViewPager 3.x (com.zhpan.bannerview), because no registry here serves that
 * library. A working banner: a ViewPager2 (id vp_main) pages through the adapter's items, a row of
 * dots below shows the current page, and a non-zero page style shows the neighbouring pages at the
 * sides, scaled down. It neither loops nor plays by itself, so it needs no lifecycle.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.syvatra.ministar.R;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout {

    private static final int INDICATOR_SELECTED = 0xFF3D7BF7;
    private static final int INDICATOR_NORMAL = 0xFFC8C8C8;

    private final ViewPager2 mViewPager;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseBannerAdapter<T> mAdapter;
    private boolean mMultiPage;
    private int mIndicatorHeight;
    private int mIndicatorMarginLeft;
    private int mIndicatorMarginRight;
    private int mIndicatorMarginBottom;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIndicatorHeight = (int) (6 * context.getResources().getDisplayMetrics().density);
        mViewPager = new ViewPager2(context);
        mViewPager.setId(R.id.vp_main);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        setWillNotDraw(false);
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        mAdapter = adapter;
        return this;
    }

    /** Any style but 0 shows a part of the pages on either side, scaled to pageScale. */
    public BannerViewPager<T> setPageStyle(int pageStyle, float pageScale) {
        mMultiPage = pageStyle != 0;
        mViewPager.setPageTransformer(!mMultiPage ? null : (page, position) -> {
            float scale = 1 - (1 - pageScale) * Math.min(1f, Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        });
        requestLayout();
        return this;
    }

    public BannerViewPager<T> setIndicatorHeight(int indicatorHeight) {
        mIndicatorHeight = indicatorHeight;
        invalidate();
        return this;
    }

    /**
     * The top argument is dropped in this stub, while the library's banner applies all four
     * margins, top included, to its indicator.
     */
    public BannerViewPager<T> setIndicatorMargin(int left, int top, int right, int bottom) {
        mIndicatorMarginLeft = left;
        mIndicatorMarginRight = right;
        mIndicatorMarginBottom = bottom;
        invalidate();
        return this;
    }

    /**
     * The lifecycle is ignored in this stub, while the library's banner observes it to pause and
     * resume its auto-play.
     */
    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        return this;
    }

    public BannerViewPager<T> setOffScreenPageLimit(int limit) {
        mViewPager.setOffscreenPageLimit(Math.max(1, limit));
        return this;
    }

    public void create(List<T> data) {
        mAdapter.setData(data);
        if (mViewPager.getAdapter() != mAdapter) {
            mViewPager.setAdapter(mAdapter);
        }
        invalidate();
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int reveal = mMultiPage ? MeasureSpec.getSize(widthMeasureSpec) / 5 : 0;
        RecyclerView pages = (RecyclerView) mViewPager.getChildAt(0);
        if (pages.getPaddingLeft() != reveal) {
            pages.setPadding(reveal, 0, reveal, 0);
            pages.setClipToPadding(false);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        if (count < 2 || mIndicatorHeight <= 0) {
            return;
        }
        float radius = mIndicatorHeight / 2f;
        float step = mIndicatorHeight * 2f;
        float width = step * (count - 1) + mIndicatorHeight;
        float left = (getWidth() + mIndicatorMarginLeft - mIndicatorMarginRight - width) / 2f + radius;
        float centerY = getHeight() - mIndicatorMarginBottom - radius;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == getCurrentItem() ? INDICATOR_SELECTED : INDICATOR_NORMAL);
            canvas.drawCircle(left + i * step, centerY, radius, mPaint);
        }
    }
}

/*
 * Stand-in for VerticalTabLayout (q.rorbin.verticaltablayout), because no registry here serves that
 * library. A working vertical tab bar: it scrolls a column of TabViews, keeps exactly one checked,
 * tells its listeners when the user taps a tab, and draws an indicator bar beside the checked tab.
 * It reads tab_height, tab_margin, indicator_color and indicator_width through the library's
 * hand-written R.
 */
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.widget.TabView;

public class VerticalTabLayout extends ScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    private final LinearLayout mTabStrip;
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint();
    private final int mTabHeight;
    private final int mTabMargin;
    private final int mIndicatorWidth;
    private int mSelected = -1;

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalTabLayout);
        mIndicatorPaint.setColor(a.getColor(R.styleable.VerticalTabLayout_indicator_color, 0));
        mIndicatorWidth = a.getDimensionPixelSize(R.styleable.VerticalTabLayout_indicator_width, 0);
        mTabHeight = a.getLayoutDimension(R.styleable.VerticalTabLayout_tab_height, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTabMargin = a.getDimensionPixelSize(R.styleable.VerticalTabLayout_tab_margin, 0);
        a.recycle();
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    /** Adds a tab at the end; the first tab added is checked. */
    public void addTab(TabView tab) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mTabHeight);
        if (mTabStrip.getChildCount() > 0) {
            params.topMargin = mTabMargin;
        }
        mTabStrip.addView(tab, params);
        tab.setOnClickListener(v -> setTabSelected(mTabStrip.indexOfChild(v), true));
        if (mSelected < 0) {
            setTabSelected(0, false);
        }
    }

    public void removeAllTabs() {
        mTabStrip.removeAllViews();
        mSelected = -1;
    }

    public TabView getTabAt(int position) {
        return (TabView) mTabStrip.getChildAt(position);
    }

    public int getTabCount() {
        return mTabStrip.getChildCount();
    }

    /**
     * Checks the tab at position and unchecks the one before. The listeners hear of it only when
     * notify is true, as for a tap: onTabReselected if it was checked already.
     */
    public void setTabSelected(int position, boolean notify) {
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        TabView tab = getTabAt(position);
        boolean reselected = position == mSelected;
        if (!reselected) {
            if (mSelected >= 0 && mSelected < getTabCount()) {
                getTabAt(mSelected).setChecked(false);
            }
            tab.setChecked(true);
            mSelected = position;
            invalidate();
        }
        if (notify) {
            for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
                if (reselected) {
                    listener.onTabReselected(tab, position);
                } else {
                    listener.onTabSelected(tab, position);
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mIndicatorWidth > 0 && mSelected >= 0 && mSelected < getTabCount()) {
            TabView tab = getTabAt(mSelected);
            int top = mTabStrip.getTop() + tab.getTop();
            // The indicator is always drawn at the left edge and never slides, whereas
            // VerticalTabLayout can place it right or fill and animates its move.
            canvas.drawRect(0, top, mIndicatorWidth, top + tab.getHeight(), mIndicatorPaint);
        }
    }
}

/*
 * Stand-in for IndexableRecyclerView's IndexableLayout (me.yokeyword.indexablerv), because no
 * registry here serves that library. A working indexed list: a RecyclerView shows the adapter's
 * title and content rows, and a column of the title letters at the right side jumps to a letter's
 * group when tapped.
 */
package me.yokeyword.indexablerv;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class IndexableLayout extends FrameLayout {

    private final RecyclerView mRecyclerView;
    private final LinearLayout mIndexBar;
    private IndexableAdapter<?> mAdapter;

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndexBar = new LinearLayout(context);
        mIndexBar.setOrientation(LinearLayout.VERTICAL);
        mIndexBar.setGravity(Gravity.CENTER);
        addView(mIndexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        mAdapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateIndexBar();
            }
        });
        mRecyclerView.setAdapter(adapter);
        updateIndexBar();
    }

    private void updateIndexBar() {
        mIndexBar.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (String title : mAdapter.getTitles()) {
            TextView letter = new TextView(getContext());
            letter.setText(title);
            letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            letter.setGravity(Gravity.CENTER);
            letter.setPadding(padding, padding / 4, padding, padding / 4);
            // Only a tap on a letter jumps in this stub, while the library's index bar also
            // follows a finger dragged along it and shows the touched letter in an overlay.
            letter.setOnClickListener(v -> scrollToTitle(title));
            mIndexBar.addView(letter);
        }
    }

    private void scrollToTitle(String title) {
        int position = mAdapter.getTitlePosition(title);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
    }
}

/*
 * Stand-in for IndexableRecyclerView's IndexableAdapter (me.yokeyword.indexablerv), because no
 * registry here serves that library. It sorts the items by their index field, groups them under
 * title rows (the field's first letter, accents dropped, or "#" for any other first character,
 * listed last), and reports taps on content rows. It sorts by the field's own spelling: no
 * Chinese-to-pinyin conversion is done.
 */
package me.yokeyword.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public abstract class IndexableAdapter<T extends IndexableEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;
    private static final String OTHER_INDEX = "#";

    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    private static final class Row<T> {
        final String title;
        final String key;
        final T entity;
        final int originalPosition;

        Row(String title, String key, T entity, int originalPosition) {
            this.title = title;
            this.key = key;
            this.entity = entity;
            this.originalPosition = originalPosition;
        }
    }

    private final List<Row<T>> mRows = new ArrayList<>();
    private OnItemContentClickListener<T> mClickListener;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        mClickListener = listener;
    }

    public void setDatas(List<T> datas) {
        List<Row<T>> items = new ArrayList<>();
        for (int i = 0; datas != null && i < datas.size(); i++) {
            T entity = datas.get(i);
            String field = entity.getFieldIndexBy() == null ? "" : entity.getFieldIndexBy();
            String key = Normalizer.normalize(field, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toUpperCase(Locale.ROOT);
            entity.setFieldPinyinIndexBy(key);
            // Titles here come only from the Latin letters A to Z after accents are stripped, so a
            // name that starts with a Chinese character falls under "#" in this stub, while the
            // library files it under the first letter of its pinyin.
            String title = !key.isEmpty() && key.charAt(0) >= 'A' && key.charAt(0) <= 'Z' ? key.substring(0, 1) : OTHER_INDEX;
            items.add(new Row<>(title, key, entity, i));
        }
        Collections.sort(items, (a, b) -> {
            if (!a.title.equals(b.title)) {
                return a.title.equals(OTHER_INDEX) ? 1 : b.title.equals(OTHER_INDEX) ? -1 : a.title.compareTo(b.title);
            }
            return a.key.compareTo(b.key);
        });
        mRows.clear();
        for (Row<T> item : items) {
            if (mRows.isEmpty() || !mRows.get(mRows.size() - 1).title.equals(item.title)) {
                mRows.add(new Row<>(item.title, item.key, null, -1));
            }
            mRows.add(item);
        }
        notifyDataSetChanged();
    }

    /** The title rows' letters, in list order. */
    List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        for (Row<T> row : mRows) {
            if (row.entity == null) {
                titles.add(row.title);
            }
        }
        return titles;
    }

    int getTitlePosition(String title) {
        for (int i = 0; i < mRows.size(); i++) {
            if (mRows.get(i).entity == null && mRows.get(i).title.equals(title)) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public int getItemViewType(int position) {
        return mRows.get(position).entity == null ? TYPE_TITLE : TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return onCreateTitleViewHolder(parent);
        }
        RecyclerView.ViewHolder holder = onCreateContentViewHolder(parent);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && mClickListener != null) {
                Row<T> row = mRows.get(position);
                mClickListener.onItemClick(v, row.originalPosition, position, row.entity);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Row<T> row = mRows.get(position);
        if (row.entity == null) {
            onBindTitleViewHolder(holder, row.title);
        } else {
            onBindContentViewHolder(holder, row.entity);
        }
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }
}

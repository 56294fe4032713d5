/*
 * Keeps a RecyclerView adapter's rows in one list, which getDataSet hands out directly, plus the
 * item click and long-click listeners in protected fields for subclasses to call when they bind
 * rows.
 */
package com.dorvevo.infrastructure.commom.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvevo.infrastructure.commom.recyclerview.IViewHolder;
import com.dorvevo.infrastructure.commom.recyclerview.OnItemClickListener;
import com.dorvevo.infrastructure.commom.recyclerview.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list; subclasses bind the rows and fire the listeners. Mutators do
 * not notify: callers call notifyDataSetChanged.
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<IViewHolder> {
    private final List<T> mDataSet;
    protected OnItemClickListener<T> mOnItemClickListener;
    protected OnItemLongClickListener<T> mOnItemLongClickListener;

    public BaseRecycleAdapter() {
        mDataSet = new ArrayList<>();
    }

    public BaseRecycleAdapter(List<T> data) {
        // A list passed in is kept, not copied, so changes made through it and through the adapter
        // show in both; null gives a new empty list.
        mDataSet = data != null ? data : new ArrayList<T>();
    }

    public List<T> getDataSet() {
        return mDataSet;
    }

    public int getCount() {
        return mDataSet.size();
    }

    public void addData(T item) {
        mDataSet.add(item);
    }

    public void addData(List<T> items) {
        mDataSet.addAll(items);
    }

    public void remove(int position) {
        // Removes by index, so position must be 0 to getCount() - 1 or List.remove throws.
        mDataSet.remove(position);
    }

    public void removeAll() {
        mDataSet.clear();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        mOnItemLongClickListener = listener;
    }
}

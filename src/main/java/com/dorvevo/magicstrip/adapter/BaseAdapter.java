/*
 * Backs a ListView adapter with one list shared directly with the caller, and keeps the context
 * and a LayoutInflater for subclasses to build row views in getView.
 */
package com.dorvevo.magicstrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list; subclasses write getView. Mutators do not notify: callers call
 * notifyDataSetChanged.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    private final List<T> mDataSet;

    public BaseAdapter(Context context) {
        this(context, null);
    }

    public BaseAdapter(Context context, List<T> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The given list is used as is, not copied; null starts an empty one.
        mDataSet = data != null ? data : new ArrayList<T>();
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getDataSet() {
        return mDataSet;
    }

    public void addData(T item) {
        mDataSet.add(item);
    }

    public void addData(List<T> items) {
        mDataSet.addAll(items);
    }

    public void remove(T item) {
        // Removes by equals, the first match only; a missing item leaves the list unchanged.
        mDataSet.remove(item);
    }

    public void removeAll() {
        mDataSet.clear();
    }

    @Override
    public int getCount() {
        return mDataSet.size();
    }

    @Override
    public T getItem(int position) {
        return mDataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id does not follow its item when rows move.
        return position;
    }
}

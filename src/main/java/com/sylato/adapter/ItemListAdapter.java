/*
 * Keeps the rows of a list in mList; subclasses draw the rows and may change the count.
 */
package com.sylato.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A BaseAdapter with one row for each item of its list.
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {
    /**
     * Replaced rather than changed in place by setItems; subclasses may also fill it directly.
     */
    protected List<T> mList = new ArrayList<T>();

    /** Shows a copy of the items. */
    protected void setItems(Collection<? extends T> items) {
        mList = new ArrayList<T>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setItems.
        return position;
    }
}

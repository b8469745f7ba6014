/*
 * Feeds a grid of finger locks that always ends with one add cell. Positions below the lock count
 * map to mList. The one position equal to the count is the add cell, for which getItem gives null
 * and getView draws the add icon and label. setData replaces the locks and refreshes the grid.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.bean.FingerLockBean;

import java.util.List;

/**
 * Grid of a device's finger locks by name, followed by one more cell that adds a lock.
 */
public class FingerLockAdapter extends ItemListAdapter<FingerLockBean> {

    private Context mContext;

    public FingerLockAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the grid until setData
     * is called again.
     */
    public void setData(List<FingerLockBean> list) {
        setItems(list);
    }

    @Override
    public int getCount() {
        // One more than the locks, for the add cell: 2 locks give 3 cells, and position 2 is the
        // add cell; with no locks the grid shows only the add cell.
        return mList.size() + 1;
    }

    /**
     * The lock at the position, or null for the add cell after the last lock.
     */
    @Override
    public Object getItem(int position) {
        return position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_finger_lock, null);
            holder = new ViewHolder();
            holder.icon_iv = (ImageView) convertView.findViewById(R.id.finger_lock_icon_iv);
            holder.name_tv = (TextView) convertView.findViewById(R.id.finger_lock_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the icon and the text, since a recycled view may have shown the other
        // kind of cell.
        if (position < mList.size()) {
            holder.icon_iv.setImageResource(R.drawable.finger_lock_icon);
            holder.name_tv.setText(mList.get(position).getName());
        } else {
            holder.icon_iv.setImageResource(R.drawable.finger_lock_add);
            holder.name_tv.setText(R.string.TianJiaZhiWenSuo);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView icon_iv;
        TextView name_tv;
    }
}

package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.bean.FingerLockBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a device's finger locks by name, followed by one more cell that adds a lock.
 */
public class FingerLockAdapter extends BaseAdapter {

    private Context mContext;
    private List<FingerLockBean> mFingerLockList = new ArrayList<FingerLockBean>();

    public FingerLockAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<FingerLockBean> list) {
        mFingerLockList = new ArrayList<FingerLockBean>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFingerLockList.size() + 1;
    }

    /**
     * The lock at the position, or null for the add cell after the last lock.
     */
    @Override
    public Object getItem(int position) {
        return position < mFingerLockList.size() ? mFingerLockList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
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
        if (position < mFingerLockList.size()) {
            holder.icon_iv.setImageResource(R.drawable.finger_lock_icon);
            holder.name_tv.setText(mFingerLockList.get(position).getName());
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

/*
 * Shows three fixed rows of flow packages: the first styled as the one in use, the other two
 * grayed out. No data is passed in, and both the item and the id are the row position.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sap.SAPHD.R;

public class FlowManageAdapter extends BaseAdapter {
    private Context mContext;

    public FlowManageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();
            // inflate is a static method of View, so calling it through the null v does not
            // dereference v; it simply inflates the row layout.
            v = v.inflate(mContext, R.layout.item_flow_pakg, null);
            holder.pakge_name_tv = (TextView) v.findViewById(R.id.pakge_name_tv);
            holder.valid_date_tv = (TextView) v.findViewById(R.id.valid_date_tv);
            holder.using_tv = (TextView) v.findViewById(R.id.using_tv);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Row 0 gets the skin text color on all three views plus the in-use background and text.
        // Other rows get gray text and the used background and text. Every row sets all of these,
        // so a recycled view carries nothing over.
        if (i==0){
            holder.pakge_name_tv.setTextColor(mContext.getResources().getColor(R.color.skin_text_color));
            holder.valid_date_tv.setTextColor(mContext.getResources().getColor(R.color.skin_text_color));
            holder.using_tv.setTextColor(mContext.getResources().getColor(R.color.skin_text_color));
            holder.using_tv.setBackgroundResource(R.drawable.keeperlive_4g1_shiyongzhong);
            holder.using_tv.setText("使用中");
        }else {
            holder.pakge_name_tv.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.valid_date_tv.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.using_tv.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.using_tv.setBackgroundResource(R.drawable.keeperlive_4g1_yishiyongkuan);
            holder.using_tv.setText("已使用");
        }
        return v;
    }

    class ViewHolder {
        TextView pakge_name_tv, valid_date_tv, using_tv;
    }
}

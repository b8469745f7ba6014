package com.sylato.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.AddDeivceLanSearchActivity;
import com.tutk.IOTC.LanSerchNVRResult;

import java.util.ArrayList;
import java.util.List;

/**
 * NVRs found by the LAN search. A tap selects or unselects an NVR not yet added, keeps the
 * screen's mSelectedCamera in step and tells the handler (message 2009) how many rows are
 * selected now.
 */
public class SerachLanDeivceAdapter extends BaseAdapter {
    private static final int SELECT_NVR_CHANGE = 2009;

    private Context mContext;
    private Handler mHandler;
    private List<LanSerchNVRResult> mList = new ArrayList<LanSerchNVRResult>();

    public SerachLanDeivceAdapter(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    public void addAll(List<LanSerchNVRResult> list) {
        mList.clear();
        mList.addAll(list);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_lan_search_device, null);
            holder = new ViewHolder();
            holder.select_img = (ImageView) convertView.findViewById(R.id.lan_device_select_img);
            holder.uid_tv = (TextView) convertView.findViewById(R.id.lan_device_uid_tv);
            holder.ip_tv = (TextView) convertView.findViewById(R.id.lan_device_ip_tv);
            holder.added_tv = (TextView) convertView.findViewById(R.id.lan_device_added_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LanSerchNVRResult item = mList.get(position);
        holder.uid_tv.setText(item.UID);
        holder.ip_tv.setText(item.IP);
        holder.added_tv.setVisibility(item.isCheck ? View.VISIBLE : View.GONE);
        holder.select_img.setImageResource(item.isSelect ? R.drawable.guide_btn_choose : R.drawable.guide_btn_choose_un);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isCheck) {
                    return;
                }
                item.isSelect = !item.isSelect;
                List<LanSerchNVRResult> selected = ((AddDeivceLanSearchActivity) mContext).mSelectedCamera;
                if (item.isSelect) {
                    if (!selected.contains(item)) {
                        selected.add(item);
                    }
                } else {
                    selected.remove(item);
                }
                notifyDataSetChanged();
                mHandler.obtainMessage(SELECT_NVR_CHANGE, selectedCount()).sendToTarget();
            }
        });
        return convertView;
    }

    private int selectedCount() {
        int count = 0;
        for (LanSerchNVRResult item : mList) {
            if (item.isSelect) {
                count++;
            }
        }
        return count;
    }

    static class ViewHolder {
        ImageView select_img;
        TextView uid_tv;
        TextView ip_tv;
        TextView added_tv;
    }
}

/*
 * Binds the hotspot Wi-Fi items held by the ItemListAdapter base to recycled rows and keeps the
 * choice on the items themselves: isSelect flags drive the choice images, and a tap stores the
 * chosen item in the owning activity's mCurSelectKeeperApWifiInfo before calling its showSavePwd.
 */
package com.sylato.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.adapter.ItemListAdapter;
import com.sylato.bean.KeeperApWifiInfo;
import com.sylato.keeperap.keerperApDeviceWifiListActivity;

import java.util.List;

/**
 * The Wi-Fi networks a device on its hotspot reports: name, signal bars and a choice mark. A tap
 * makes that row the only chosen one and fills in the screen's stored password for it.
 */
public class KeerperApWifiAdapter extends ItemListAdapter<KeeperApWifiInfo> {
    private keerperApDeviceWifiListActivity mActivity;

    public KeerperApWifiAdapter(keerperApDeviceWifiListActivity activity) {
        this.mActivity = activity;
    }

    public void setData(List<KeeperApWifiInfo> list) {
        setItems(list);
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();
            v = View.inflate(mActivity, R.layout.item_keerper_ap_wifi, null);
            holder.ap_wifi_name_tv = (TextView) v.findViewById(R.id.ap_wifi_name_tv);
            holder.ap_wifi_signal_img = (ImageView) v.findViewById(R.id.ap_wifi_signal_img);
            holder.ap_wifi_select_img = (ImageView) v.findViewById(R.id.ap_wifi_select_img);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // info is final so the click listener below can capture this row's item.
        final KeeperApWifiInfo info = mList.get(i);
        holder.ap_wifi_name_tv.setText(info.mWifiName);
        holder.ap_wifi_signal_img.setImageResource(signalDrawable(info.dwSignlLevel));
        holder.ap_wifi_select_img.setImageResource(info.isSelect ? R.drawable.guide_btn_choose : R.drawable.guide_btn_choose_un);
        // A new listener replaces the old one on every bind, so a recycled row always acts on the
        // item it currently shows.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every flag first leaves exactly one item selected; notifyDataSetChanged
                // then redraws all rows, so the old mark disappears.
                for (KeeperApWifiInfo other : mList) {
                    other.isSelect = false;
                }
                info.isSelect = true;
                mActivity.mCurSelectKeeperApWifiInfo = info;
                mActivity.showSavePwd();
                notifyDataSetChanged();
            }
        });
        return v;
    }

    /** The signal level is a percentage; each bar covers a quarter of it. */
    private static int signalDrawable(int level) {
        // Boundaries go to the higher bar: 60 gives the third image, 75 or more the fourth, and
        // negative values the first.
        if (level < 25) {
            return R.drawable.guide_connect_step03_wifi_signal01;
        } else if (level < 50) {
            return R.drawable.guide_connect_step03_wifi_signal02;
        } else if (level < 75) {
            return R.drawable.guide_connect_step03_wifi_signal03;
        }
        return R.drawable.guide_connect_step03_wifi_signal04;
    }

    class ViewHolder {
        TextView ap_wifi_name_tv;
        ImageView ap_wifi_signal_img, ap_wifi_select_img;
    }
}

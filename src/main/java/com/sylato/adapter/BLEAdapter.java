/*
 * Shows one reusable row per Bluetooth LE device, filling the two text views of item_ble_device
 * from each BleDevice. addAll replaces all the rows at once.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.clj.fastble.data.BleDevice;
import com.sap.SAPHD.R;

import java.util.List;

/**
 * Rows of the Bluetooth LE search screen: each found device's name and MAC address.
 */
public class BLEAdapter extends ItemListAdapter<BleDevice> {
    /**
     * Used only to inflate row layouts.
     */
    private Context mContext;

    public BLEAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the rows with the given list; the search screen hands over its whole list each time.
     */
    public void addAll(List<BleDevice> list) {
        // The view is not told of the change here, so the new rows show only after
        // notifyDataSetChanged is called.
        mList.clear();
        mList.addAll(list);
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row keeps its holder in the tag, so the view lookups happen only when a row
        // is first inflated.
        if (v == null) {
            holder = new ViewHolder();
            v = View.inflate(mContext, R.layout.item_ble_device, null);
            holder.ble_name_tv = (TextView) v.findViewById(R.id.ble_name_tv);
            holder.ble_mac_tv = (TextView) v.findViewById(R.id.ble_mac_tv);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        BleDevice bleDevice = mList.get(i);
        holder.ble_name_tv.setText(bleDevice.a());
        holder.ble_mac_tv.setText(bleDevice.b());
        return v;
    }

    class ViewHolder {
        TextView ble_name_tv, ble_mac_tv;
    }
}

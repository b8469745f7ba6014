/*
 * Binds DoorBellLog items to recycled rows through a ViewHolder and decides per row whether to
 * show the picture arrow, from the device's capabilities and the log's alarm type.
 */
package com.sylato.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.adapter.ItemListAdapter;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.util.MessageUtils;

import java.util.List;
import java.util.Map;

/**
 * Lists one day's door bell logs in the order handed to setData: time, type and, for
 * logs that carry a picture, an arrow to it.
 */
public class DoorBellLogsAdapter extends ItemListAdapter<DoorBellLog> {

    private Context mContext;
    private DeviceInfo mDeviceInfo;

    /**
     * deviceInfo may be null, in which case no row shows the picture arrow.
     */
    public DoorBellLogsAdapter(Context context, DeviceInfo deviceInfo) {
        this.mContext = context;
        this.mDeviceInfo = deviceInfo;
    }

    /**
     * Copies the map's values, so the caller may clear the map afterwards.
     */
    public void setData(Map<Integer, DoorBellLog> logs) {
        // Rows follow the order in which the map yields its values, which depends on the kind of
        // map passed.
        setItems(logs.values());
    }

    /** Shows the logs in the list's order. */
    public void setData(List<DoorBellLog> logs) {
        setItems(logs);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_doorbell_log, null);
            holder = new ViewHolder();
            holder.time_tv = (TextView) convertView.findViewById(R.id.log_time_tv);
            holder.type_tv = (TextView) convertView.findViewById(R.id.log_type_tv);
            holder.picture_iv = (ImageView) convertView.findViewById(R.id.log_picture_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DoorBellLog log = mList.get(position);
        holder.time_tv.setText(log.getTime());
        holder.type_tv.setText(log.getTypeName());
        // Low-power devices and those whose getFgSupportDbFpLock is 1 pass true as the first
        // argument; visibility is set on every bind, so a recycled row never keeps the previous
        // row's arrow.
        boolean withPicture = mDeviceInfo != null && MessageUtils.typeWithPicture(
                mDeviceInfo.isLowPowerDevice || mDeviceInfo.getFgSupportDbFpLock() == 1, log.getbAlarmType());
        holder.picture_iv.setVisibility(withPicture ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView time_tv;
        TextView type_tv;
        ImageView picture_iv;
    }
}

/*
 * Shows a device's doorbell event log, one row per DoorBellLog, with a time label, an event text
 * and icon, and an arrow for entries that carry a picture. setData copies and sorts the entries
 * unless isNeedSort(false) came first. setDeviceInfo supplies the device whose flags and UID drive
 * picture handling. Alarm type 56 rows on devices with cfg_tp_detect set show a temperature, a
 * fever or normal status, and a cached head image. The date helpers compare alarm times in seconds
 * with the local midnight from getStartTime.
 */
package com.sylato.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.DoorBellPictureActivity;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.util.DateUtils;
import com.sylato.util.FileUtils;
import com.sylato.util.MessageUtils;
import com.sylato.util.UIFuntionUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class HistoryEventAdapter extends BaseAdapter {

    private Context mContext;
    private List<DoorBellLog> mDoorBellLogList = new ArrayList<>();
    /**
     * Read only inside setData, so a change applies from the next setData call onward.
     */
    private boolean mIsNeedSort = true;
    /**
     * Must be set before any row is drawn, because the arrow check dereferences it without a null
     * check.
     */
    private DeviceInfo mDeviceInfo;

    public HistoryEventAdapter(Context context) {
        this.mContext = context;
    }

    public void isNeedSort(boolean isNeedSort) {
        mIsNeedSort = isNeedSort;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
    }

    /**
     * The caller's list is copied, so later changes to it show only after setData runs again.
     */
    public void setData(List<DoorBellLog> list) {
        mDoorBellLogList.clear();
        mDoorBellLogList.addAll(list);
        if (mIsNeedSort) {
            // Sorting uses DoorBellLog's own natural ordering.
            Collections.sort(mDoorBellLogList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDoorBellLogList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDoorBellLogList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_history_event, null);
            holder.time_tv = (TextView) convertView.findViewById(R.id.doorbell_time_tv);
            holder.history_event_tv = (TextView) convertView.findViewById(R.id.history_event_tv);
            holder.event_img_iv = (ImageView) convertView.findViewById(R.id.event_img_iv);
            holder.history_event_arrow_iv = (ImageView) convertView.findViewById(R.id.history_event_arrow_iv);
            holder.bottom_line = convertView.findViewById(R.id.bottom_line);
            holder.human_head_img= (ImageView) convertView.findViewById(R.id.human_head_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DoorBellLog mDoorBellLog = mDoorBellLogList.get(position);

        // The time set here stays only on type 56 rows without temperature detection, because the
        // temperature branch and the branch for other types both overwrite it below. The bottom
        // line shows only under the last row.
        if(UIFuntionUtil.isKeeperplus()){
            holder.time_tv.setText(getTime(mDoorBellLog));
            if(position==mDoorBellLogList.size()-1){
                holder.bottom_line.setVisibility(View.VISIBLE);
            }else {
                holder.bottom_line.setVisibility(View.GONE);
            }
        }
        if(mDoorBellLog.getbAlarmType()==56){
            if(mDeviceInfo!=null&&mDeviceInfo.cfg_tp_detect==1){
                holder.time_tv.setText(mDoorBellLog.getShowTemperature()+"\t"+isNewCurrentDay(mDoorBellLog));
                holder.human_head_img.setVisibility(View.VISIBLE);
                // Fever rows turn both texts opaque red. Normal rows set the dark gray colors,
                // which also clears the red a recycled fever row would keep.
                if(mDoorBellLog.isFever){
                    holder.time_tv.setTextColor(0xffff0000);
                    holder.history_event_tv.setTextColor(0xffff0000);
                    holder.event_img_iv.setImageResource(R.drawable.fever);
                    holder.history_event_tv.setText(R.string.FaRe);
                }else {
                    holder.event_img_iv.setImageResource(R.drawable.normothermia);
                    holder.time_tv.setTextColor(mContext.getResources().getColor(R.color.dark_gray_text_color));
                    holder.history_event_tv.setTextColor(mContext.getResources().getColor(R.color.dark_grey));
                    holder.history_event_tv.setText(R.string.TiWenZhengChang);
                }
                // The bitmap is held weakly, so it is reused only while it is alive and not
                // recycled. Otherwise it is read again from the per-device file named by the alarm
                // time and cached on the entry; if no file loads, the head image is hidden.
                if(mDoorBellLog.bitmap!=null&&mDoorBellLog.bitmap.get()!=null&&!mDoorBellLog.bitmap.get().isRecycled()){
                    holder.human_head_img.setImageBitmap(mDoorBellLog.bitmap.get());
                }else {
                    Bitmap bmp = FileUtils.getLoacalBitmap(UbiaApplication.DATA_DOOR_BELL_IMAGE_URL
                            + mDeviceInfo.UID + "/"
                            + mDoorBellLog.getDwAlarmTime() + ".jpg",4);
                    if (bmp != null) {
                        mDoorBellLog.bitmap = new WeakReference<Bitmap>(bmp);
                        holder.human_head_img.setImageBitmap(bmp);
                        holder.human_head_img.setVisibility(View.VISIBLE);
                    }else {
                        holder.human_head_img.setVisibility(View.GONE);
                    }
                }
            }else {
                holder.human_head_img.setVisibility(View.GONE);
            }
        }else {
            // Other types show date and time, reset the colors, and hide the head image, then take
            // their text and icon from MessageUtils. Levels other than 1, 2 and 3 set no icon.
            holder.time_tv.setText(getDate(mDoorBellLog)+" "+getTime(mDoorBellLog));
            holder.time_tv.setTextColor(mContext.getResources().getColor(R.color.dark_gray_text_color));
            holder.history_event_tv.setTextColor(mContext.getResources().getColor(R.color.dark_grey));
            holder.human_head_img.setVisibility(View.GONE);
            String mEventString = MessageUtils.getMessageType(mContext, mDoorBellLog.getbAlarmType(), mDoorBellLog.userName);
            holder.history_event_tv.setText(mEventString);
            switch (MessageUtils.getMessageLevel(mDoorBellLog.getbAlarmType())) {
                case 1:
                    holder.event_img_iv.setImageResource(R.drawable.doorbell_button_eventbell);
                    break;
                case 2:
                    holder.event_img_iv.setImageResource(R.drawable.doorbell_button_eventmotion);
                    break;
                case 3:
                    holder.event_img_iv.setImageResource(R.drawable.doorbell_button_eventalarm);
                    break;
            }
        }

        // The arrow shows when MessageUtils reports a picture for this type on a low-power or
        // fingerprint-lock device, or when the type is 56.
        if(!(MessageUtils.typeWithPicture(mDeviceInfo.isLowPowerDevice||mDeviceInfo.getFgSupportDbFpLock()==1,mDoorBellLog.getbAlarmType()))&&
                !(mDoorBellLog.getbAlarmType()==56)){
            holder.history_event_arrow_iv.setVisibility(View.GONE);
        }else {
            holder.history_event_arrow_iv.setVisibility(View.VISIBLE);
        }

        if(UIFuntionUtil.isKeeperplus()){
            if(mDeviceInfo!=null&&MessageUtils.typeWithPicture(mDeviceInfo.isLowPowerDevice||mDeviceInfo.getFgSupportDbFpLock()==1,mDoorBellLog.getbAlarmType())){
                // The click listener is cleared for rows without a picture, so a recycled row
                // does not open the picture of an earlier entry.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext, DoorBellPictureActivity.class);
                        intent.putExtra("mDoorBellLog",mDoorBellLog);
                        intent.putExtra("mDeviceInfo",mDeviceInfo);
                        mContext.startActivity(intent);
                    }
                });
            }else {
                convertView.setOnClickListener(null);
                convertView.setClickable(false);
            }
        }


        return convertView;
    }

    class ViewHolder {
        TextView time_tv;
        TextView history_event_tv;
        ImageView event_img_iv;
        ImageView history_event_arrow_iv,human_head_img;
        View bottom_line;
    }


    public String getDate(DoorBellLog mDoorBellLog) {
        // Alarm times are in seconds and are passed to DateUtils in milliseconds. Today and
        // yesterday entries use getLocalTime, and older ones use getLocalTime_All.
        long seconds = mDoorBellLog.getDwAlarmTime() * 1000l;
        String time = isCurrentDay(mDoorBellLog);
        if(!time.isEmpty()){
            time = DateUtils.getLocalTime(seconds);
        }else{
            time = DateUtils.getLocalTime_All(seconds);
        }
        return time;
    }

    public String getTime(DoorBellLog mDoorBellLog) {
        int defu =TimeZone.getDefault().getOffset(System.currentTimeMillis())/1000;//相对于0时区的偏移量
        int dwAlarmTime=defu+mDoorBellLog.getDwAlarmTime();

        int secondsInDay=dwAlarmTime%(24*3600);//本地时间，是从00：00：00到今天的秒数
        int m=secondsInDay/60;
        int h=m/60;
        int today_0=h*3600;
        m = m%60;
        today_0+=m*60;

        if (today_0>46740) {
            return DateUtils.utc_SecToTime(mDoorBellLog.getDwAlarmTime());
        } else {
            return DateUtils.utc_SecToTime(mDoorBellLog.getDwAlarmTime());
        }
    }

    /**
     * Today runs from midnight through midnight plus 86400 seconds inclusive, and yesterday covers
     * the 86400 seconds before midnight. For example, an alarm 60 seconds before midnight returns
     * the yesterday string; times outside both ranges return an empty string.
     */
    public String isCurrentDay(DoorBellLog mDoorBellLog) {
        long time = mDoorBellLog.getDwAlarmTime();
        int startTime = getStartTime();
        if (time >= startTime && time <= startTime + 24 * 60 * 60) {
            return mContext.getString(R.string.JinTian);
        } else if (time < startTime && time >= startTime - 24 * 60 * 60) {
            return mContext.getString(R.string.ZuoTian);
        }
        return "";
    }

    /**
     * Uses the same ranges as isCurrentDay but appends the time to the day word, and falls back to
     * the full getDate text outside them.
     */
    public String isNewCurrentDay(DoorBellLog mDoorBellLog) {
        long time = mDoorBellLog.getDwAlarmTime();
        int startTime = getStartTime();
        if (time >= startTime && time <= startTime + 24 * 60 * 60) {
            return mContext.getString(R.string.JinTian)+" "+getTime(mDoorBellLog);
        } else if (time < startTime && time >= startTime - 24 * 60 * 60) {
            return mContext.getString(R.string.ZuoTian)+" "+getTime(mDoorBellLog);
        }
        return getDate(mDoorBellLog);
    }

    /**
     * Subtracts the current local hours, minutes and seconds, since the Date getters use the
     * default time zone, and then truncates the leftover milliseconds. At 10:15:30.250 this
     * removes 36930 seconds and leaves local midnight in epoch seconds.
     */
    public int getStartTime() {
        Date currentTime = new Date();
        long startTime = currentTime.getTime();
        long hour = (long) currentTime.getHours();
        long minutes = (long) currentTime.getMinutes();
        long seconds = (long) currentTime.getSeconds();
        startTime = startTime - ((hour * 60 * 60) + (minutes * 60) + seconds) * 1000;
        startTime = startTime / 1000;
        return (int) startTime;
    }
}

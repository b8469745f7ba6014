/*
 * Fills recycled list rows from the FileInfo items held by the ItemListAdapter base, caching each
 * row's views in a ViewHolder stored as the row's tag, so inflation and view lookups happen once
 * per row.
 */
package com.sylato.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.adapter.ItemListAdapter;
import com.sylato.bean.FileInfo;

import java.util.List;

/**
 * Lists cloud files: thumbnail, recording time, length in seconds and whether the file is on the
 * phone (download state 0 not yet, 1 downloaded, 2 downloading).
 */
public class CloudVideoAdapter extends ItemListAdapter<FileInfo> {

    private Context mContext;

    public CloudVideoAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<FileInfo> list) {
        setItems(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse; otherwise its tag is the holder made
        // here, since every row this adapter inflates gets one.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_cloud_video, null);
            holder = new ViewHolder();
            holder.thumbnail_iv = (ImageView) convertView.findViewById(R.id.cloud_video_thumbnail_iv);
            holder.name_tv = (TextView) convertView.findViewById(R.id.cloud_video_name_tv);
            holder.length_tv = (TextView) convertView.findViewById(R.id.cloud_video_length_tv);
            holder.state_tv = (TextView) convertView.findViewById(R.id.cloud_video_state_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FileInfo info = mList.get(position);
        // Every field is set on each bind, so a reused row never keeps the previous file's
        // picture, name or state; a missing thumbnail shows the default image.
        if (info.getThumbnailImg() != null) {
            holder.thumbnail_iv.setImageBitmap(info.getThumbnailImg());
        } else {
            holder.thumbnail_iv.setImageResource(R.drawable.cloud_video_default);
        }
        // Falls back to the file name when there is no display name.
        holder.name_tv.setText(info.getDisplayName() != null ? info.getDisplayName() : info.getFileName());
        holder.length_tv.setText(info.getFileTimeLength() + "s");
        // Any state other than 1 and 2, not only 0, shows R.string.DianJiXiaZai.
        if (info.getDownLoadState() == 1) {
            holder.state_tv.setText(R.string.YiXiaZai);
        } else if (info.getDownLoadState() == 2) {
            holder.state_tv.setText(R.string.ZhengZaiXiaZai);
        } else {
            holder.state_tv.setText(R.string.DianJiXiaZai);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView thumbnail_iv;
        TextView name_tv;
        TextView length_tv;
        TextView state_tv;
    }
}

/*
 * Feeds a list of LAN search results with selection per row. Each tap flips the row's isSelect and
 * mirrors it into the host screen's selection list through updateSelected. The tap then redraws
 * the list and posts the selected count to the handler under the adapter's message code. A
 * subclass keeps all of this and changes only the message code and the list the selection is
 * mirrored into.
 */
package com.sylato.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.AddDeivceIpcLanSearchActivity;
import com.tutk.IOTC.LanSearchResult;

import java.util.List;

/**
 * Cameras found by the LAN search. A tap selects or unselects a camera not yet added, keeps the
 * screen's mSelectedCamera in step and tells the handler (message 1111) how many rows are
 * selected now.
 */
public class SerachLanDeivceIpcAdapter extends ItemListAdapter<LanSearchResult> {
    private static final int SELECT_IPC_CHANGE = 1111;

    /**
     * Protected so a subclass can cast it to its own screen; it must be the screen whose list
     * updateSelected writes.
     */
    protected Context mContext;
    private Handler mHandler;
    /**
     * Message code of the count messages: 1111 here, or whatever a subclass passes.
     */
    private int selectChangeMessage;

    public SerachLanDeivceIpcAdapter(Context context, Handler handler) {
        this(context, handler, SELECT_IPC_CHANGE);
    }

    protected SerachLanDeivceIpcAdapter(Context context, Handler handler, int selectChangeMessage) {
        this.mContext = context;
        this.mHandler = handler;
        this.selectChangeMessage = selectChangeMessage;
    }

    /**
     * Copies the results and refreshes the list; the selection flags stay on the result objects
     * themselves.
     */
    public void addAll(List<? extends LanSearchResult> list) {
        setItems(list);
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
        final LanSearchResult item = mList.get(position);
        holder.uid_tv.setText(item.UID);
        holder.ip_tv.setText(item.IP);
        // isCheck marks a device already added: the row shows the label and ignores taps.
        holder.added_tv.setVisibility(item.isCheck ? View.VISIBLE : View.GONE);
        holder.select_img.setImageResource(item.isSelect ? R.drawable.guide_btn_choose : R.drawable.guide_btn_choose_un);
        // A new listener is set on every bind, because a recycled view must act on the item it
        // shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isCheck) {
                    return;
                }
                item.isSelect = !item.isSelect;
                updateSelected(item);
                notifyDataSetChanged();
                // The count goes in the message's obj as an Integer; with two of five rows
                // selected the message carries 2.
                mHandler.obtainMessage(selectChangeMessage, selectedCount()).sendToTarget();
            }
        });
        return convertView;
    }

    /** Adds the item to, or removes it from, the screen's mSelectedCamera as item.isSelect says. */
    protected void updateSelected(LanSearchResult item) {
        updateSelected(((AddDeivceIpcLanSearchActivity) mContext).mSelectedCamera, item);
    }

    /**
     * The contains check keeps the list free of duplicates; remove relies on equals to find the
     * item and does nothing if it is absent.
     */
    protected static <T extends LanSearchResult> void updateSelected(List<T> selected, T item) {
        if (item.isSelect) {
            if (!selected.contains(item)) {
                selected.add(item);
            }
        } else {
            selected.remove(item);
        }
    }

    /**
     * Counts over all rows of this adapter rather than the screen's list, so the count sent
     * matches what the rows show.
     */
    private int selectedCount() {
        int count = 0;
        for (LanSearchResult item : mList) {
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

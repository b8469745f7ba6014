/*
 * Lists the given users, followed by one extra row for adding a new user. setData copies the users
 * and refreshes the list. getView fills each user row with the name and binds its delete and
 * QR-code buttons to the UserItemInterface callback, and it turns the final row into the add-user
 * layout. Separator views change so that the last user row uses a second separator style.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.bean.HaichUserBean;

import java.util.ArrayList;
import java.util.List;

public class HaichUserAdapter extends BaseAdapter {
    private Context mContext;
    private UserItemInterface muserItemInterface;
    private List<HaichUserBean> mUserList = new ArrayList<>();
    public HaichUserAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public interface UserItemInterface {
        /**
         * Receives the user's id field, not the row position.
         */
        void delHaichUser(int userid);
        void seeQRCode(HaichUserBean user);
    }

    public void setUserItemInterface(UserItemInterface inf) {
        muserItemInterface = inf;
    }
    public void setData(List<HaichUserBean> userlist) {
        mUserList.clear();
        mUserList.addAll(userlist);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the user count, for the add-user row; with no users the list still has
        // that single row.
        return mUserList.size()+1;
    }

    @Override
    public Object getItem(int i) {
        // The add-user row has no bean, so its position is returned as a boxed Integer instead.
        if(i == mUserList.size()){
            return i;
        }else {
            return mUserList.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View v, ViewGroup viewGroup) {
        ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();
            // View.inflate is static, so the call through the null v inflates normally.
            v = v.inflate(mContext, R.layout.item_user, null);
            holder.userTypeIcon = (ImageView) v.findViewById(R.id.user_icon);
            holder.separator_iv = (ImageView) v.findViewById(R.id.separator_iv);
            holder.separator_iv2 = (ImageView) v.findViewById(R.id.separator_iv2);
            holder.user_name_tv = (TextView) v.findViewById(R.id.user_name_tv);
            holder.user_name_tv = (TextView) v.findViewById(R.id.user_name_tv);
            holder.new_user_ll = (LinearLayout) v.findViewById(R.id.new_user_ll);
            holder.item_user_ll = (RelativeLayout) v.findViewById(R.id.item_user_ll);
            holder.del_img = (ImageView) v.findViewById(R.id.del_img);
            holder.see_qrcode_img = (ImageView) v.findViewById(R.id.see_qrcode_img);
            // Both action icons are made visible once, when the row is first inflated.
            holder.del_img.setVisibility(View.VISIBLE);
            holder.see_qrcode_img.setVisibility(View.VISIBLE);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        if(i<mUserList.size()){
            // The listeners capture this bean and are replaced each time the row is bound to a
            // user.
            final HaichUserBean shui = mUserList.get(i);
            holder.user_name_tv.setText(shui.name);
            holder.del_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing while no callback is set.
                    if(muserItemInterface!=null){
                        muserItemInterface.delHaichUser(shui.id);
                    }
                }
            });
            holder.see_qrcode_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(muserItemInterface!=null){
                        muserItemInterface.seeQRCode(shui);
                    }
                }
            });
        }
        // The last user row shows separator_iv2 and the others separator_iv. For three users, rows
        // 0 and 1 get separator_iv, row 2 gets separator_iv2, and row 3 is the add row.
        if(i+1==mUserList.size()){
            holder.separator_iv2.setVisibility(View.VISIBLE);
            holder.separator_iv.setVisibility(View.GONE);
        }else {
            holder.separator_iv.setVisibility(View.VISIBLE);
            holder.separator_iv2.setVisibility(View.GONE);
        }
        // The add-user row hides the user layout and both separators, overriding the choice made
        // just above.
        if(i==mUserList.size()){
            holder.new_user_ll.setVisibility(View.VISIBLE);
            holder.item_user_ll.setVisibility(View.GONE);
            holder.separator_iv2.setVisibility(View.GONE);
            holder.separator_iv.setVisibility(View.GONE);
        }else {
            holder.new_user_ll.setVisibility(View.GONE);
            holder.item_user_ll.setVisibility(View.VISIBLE);
        }
        return v;
    }

    class ViewHolder {
        RelativeLayout item_user_ll;
        LinearLayout new_user_ll;
        ImageView userTypeIcon;
        ImageView separator_iv,separator_iv2;
        ImageView del_img, see_qrcode_img;
        TextView user_name_tv;
    }
}

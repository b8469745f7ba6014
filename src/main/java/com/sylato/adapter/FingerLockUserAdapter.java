/*
 * Backs a list view of fingerprint-lock data in one of three modes held in showType: the lock's
 * users, one user's passwords, or one user's fingerprints. setData(List) fills the user list.
 * setData(bean, type, uid) picks the mode, keeps the bean and device uid, and copies the bean's
 * usable password or fingerprint entries into showKeyOrIDlist. getCount, getItem and getView then
 * read whichever list the mode names. User-row buttons report through FingerLockUserInterface,
 * while password and fingerprint deletes go straight to the CPPPPIPCChannelManagement singleton
 * with the stored uid and bean.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.bean.FingerLockBean;
import com.sylato.bean.FingerLockKey;

import java.util.ArrayList;
import java.util.List;

public class FingerLockUserAdapter extends BaseAdapter {
    public static final int SHOW_USER=0;
    public static final int SHOW_PASSWORD=1;
    public static final int SHOW_FINGER=2;
    private Context mContext;
    private List<FingerLockBean> mFingerLockUserList = new ArrayList<>();
    /**
     * Filtered entries for the password or fingerprint mode, rebuilt on each setData(bean, type,
     * uid) call.
     */
    private List<FingerLockKey> showKeyOrIDlist = new ArrayList<>();
    private FingerLockUserInterface mFingerLockUserInterface;
    private FingerLockBean mFingerLockBean;
    private int showType=SHOW_USER;
    /**
     * Device uid sent with every delete request from a password or fingerprint row.
     */
    private String uid="";

    public FingerLockUserAdapter(Context context) {
        this.mContext = context;
    }

    public void setFingerLockUserInterface(FingerLockUserInterface fingerLockUserInterface) {
        mFingerLockUserInterface = fingerLockUserInterface;
    }

    /**
     * Copies the users and then empties the caller's list, so the caller must not read that list
     * afterwards. showType is not changed here, so these users are shown only while the mode is
     * SHOW_USER.
     */
    public void setData(List<FingerLockBean> list) {
        mFingerLockUserList.clear();
        mFingerLockUserList.addAll(list);
        notifyDataSetChanged();
        list.clear();
    }

    /**
     * Any other type leaves showKeyOrIDlist empty, so SHOW_USER falls back to the user list. The
     * key array must hold at least three slots and the ID array at least five, because the loops
     * index them without a length check.
     */
    public void setData(FingerLockBean fingerLockBean, int type,String uid) {
        showKeyOrIDlist.clear();
        showType = type;
        mFingerLockBean = fingerLockBean;
        this.uid =uid;
        if(type == SHOW_PASSWORD) {
            for(int i = 0; i<3; i++ ) {
                // Null slots and keys with an empty cKey are skipped; for example, keys set only
                // in slots 0 and 2 give a two-row list.
                if (fingerLockBean.getmFingerLockKey()[i] != null && !fingerLockBean.getmFingerLockKey()[i].cKey.isEmpty()) {
                    showKeyOrIDlist.add(fingerLockBean.getmFingerLockKey()[i]);
                }
            }
        }else if(type == SHOW_FINGER){
            for(int i = 0; i<5; i++ ) {
                // A fingerprint slot counts only when its wId is positive, so a zero or negative
                // wId marks it as empty.
                if (fingerLockBean.getmFingerLockID()[i] != null && fingerLockBean.getmFingerLockID()[i].wId > 0) {
                    showKeyOrIDlist.add(fingerLockBean.getmFingerLockID()[i]);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(showType==SHOW_PASSWORD){
            return showKeyOrIDlist.size();
        }else if(showType==SHOW_FINGER){
            return showKeyOrIDlist.size();
        }else {
            return mFingerLockUserList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if(showType==SHOW_PASSWORD){
            return showKeyOrIDlist.get(position);
        }else if(showType==SHOW_FINGER){
            return showKeyOrIDlist.get(position);
        }else {
            return mFingerLockUserList.get(position);
        }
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_finger_lock_user, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.btn_delet = (ImageView) convertView.findViewById(R.id.btn_delet);
            holder.btn_edit = (ImageView) convertView.findViewById(R.id.btn_edit);
            holder.img_iv2 = (ImageView) convertView.findViewById(R.id.img_iv2);
            holder.registere_user_id_btn=(TextView)convertView.findViewById(R.id.registere_user_id_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each mode sets the name text and replaces the delete listener, so a recycled row does
        // not keep another row's handler for those views.
        if(showType ==SHOW_PASSWORD){
            final FingerLockKey fingerLockKey = showKeyOrIDlist.get(position);
            holder.tv_name.setText(fingerLockKey.cKey);
            holder.btn_delet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the key from the stored bean by the entry's own index, then sends
                    // the whole edited bean for this uid. The shown list is not changed here and
                    // refreshes only when setData runs again.
                    mFingerLockBean.deletePassWordFingerLockBeanBytesMore4Finger(showKeyOrIDlist.get(position).index);
                    CPPPPIPCChannelManagement.getInstance().editFingerLockUser(uid, mFingerLockBean);
                }
            });
        }else if(showType ==SHOW_FINGER){
            // bTypeID 1 picks one label resource and any other value picks the other; the number
            // appended is the position plus one, so the third row ends in 3.
            if(showKeyOrIDlist.get(position).bTypeID ==1){
                holder.tv_name.setText(mContext.getResources().getString(R.string.XieChiBaoJingZhiWen)+(position+1));
            }else {
                holder.tv_name.setText(mContext.getResources().getString(R.string.KaiSuoZhiWen)+(position+1));
            }
            holder.btn_delet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the entry's stored index rather than the row position, because empty
                    // slots were filtered out of the list.
                    CPPPPIPCChannelManagement.getInstance().delFingerwID(uid,
                            mFingerLockBean.getuIndicator(), showKeyOrIDlist.get(position).index);
                }
            });
        }else {
            final FingerLockBean fingerLockBean = mFingerLockUserList.get(position);
            holder.tv_name.setText(fingerLockBean.getName());
            // The first ID slot must be non-null here; a positive bTypeID in it hides the register
            // button, otherwise the button is shown.
            if(fingerLockBean.getmFingerLockID()[0].bTypeID > 0 ){
                holder.registere_user_id_btn.setVisibility(View.GONE);
            }else {
                holder.registere_user_id_btn.setVisibility(View.VISIBLE);
            }
            if(position==0){
                holder.img_iv2.setVisibility(View.GONE);
            }else {
                holder.img_iv2.setVisibility(View.VISIBLE);
            }
            holder.btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button reads the user from the list again at click time and does
                    // nothing while no callback is set.
                    if (null != mFingerLockUserInterface) {
                        FingerLockBean data = mFingerLockUserList.get(position);
                        mFingerLockUserInterface.editFingerLockUser(data);
                    }
                }
            });
            holder.btn_delet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mFingerLockUserInterface) {
                        FingerLockBean data = mFingerLockUserList.get(position);
                        mFingerLockUserInterface.delteFingerLockUser(data);
                    }
                }
            });
            holder.registere_user_id_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mFingerLockUserInterface) {
                        FingerLockBean data = mFingerLockUserList.get(position);
                        mFingerLockUserInterface.registFingerLockUserID(data);
                    }
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        ImageView btn_delet, btn_edit;
        ImageView img_iv,img_iv2;
        TextView registere_user_id_btn;
    }

    public interface FingerLockUserInterface {
        void editFingerLockUser(FingerLockBean fingerLockBean);
        void delteFingerLockUser(FingerLockBean fingerLockBean);
        void registFingerLockUserID(FingerLockBean fingerLockBean);
    }
}

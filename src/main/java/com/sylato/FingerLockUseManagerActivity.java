/*
 * Loads the device's stored users through SerializableDataUtil, treating a missing store as an
 * empty list, and shows them in one adapter whose row actions call back into this activity.
 * Deleting reads the stored list again, removes every user with the same name, writes the list
 * back and shows it. Editing opens AddFingerLockActivity with request code 9. The list is reloaded
 * from storage only when that screen returns result code 9.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.sap.SAPHD.R;
import com.sylato.adapter.FingerLockUserAdapter;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FingerLockBean;
import com.sylato.util.SerializableDataUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The users of a device's finger locks, as kept for the device; a user is edited in
 * AddFingerLockActivity, deleted here, or opened in FingerLockPwdActivity to register its ID.
 */
public class FingerLockUseManagerActivity extends PlainDeviceActivity implements FingerLockUserAdapter.FingerLockUserInterface {

    private DeviceInfo deviceInfo;
    private FingerLockUserAdapter mFingerLockUserAdapter;

    public FingerLockUseManagerActivity() {
        super(R.layout.finger_lock_use_manager_activity, R.string.ZhiWenSuoYongHuGuanLiYM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen reads the "mDeviceInfo" key, while the screens it opens are given
        // "deviceInfo".
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("mDeviceInfo");
        showDevice(deviceInfo.nickName, deviceInfo.UID);
        mFingerLockUserAdapter = new FingerLockUserAdapter(this);
        mFingerLockUserAdapter.setFingerLockUserInterface(this);
        ((ListView) findViewById(R.id.finger_lock_user_lv)).setAdapter(mFingerLockUserAdapter);
        mFingerLockUserAdapter.setData(keptUsers());
    }

    private List<FingerLockBean> keptUsers() {
        List<FingerLockBean> list = (List<FingerLockBean>) SerializableDataUtil.readFingerLockObject(deviceInfo);
        // A null read, as when nothing is stored yet, becomes an empty mutable list, so callers
        // can remove from it and write it back.
        return list == null ? new ArrayList<FingerLockBean>() : list;
    }

    @Override
    public void editFingerLockUser(FingerLockBean fingerLockBean) {
        Intent intent = new Intent(this, AddFingerLockActivity.class);
        intent.putExtra("update", true);
        intent.putExtra("deviceInfo", deviceInfo);
        intent.putExtra("FingerLockBean", fingerLockBean);
        startActivityForResult(intent, 9);
    }

    @Override
    public void delteFingerLockUser(FingerLockBean fingerLockBean) {
        List<FingerLockBean> list = keptUsers();
        // Removes through the iterator so the list can shrink during the loop; every user with a
        // matching name goes, e.g. two users both named A are both removed.
        Iterator<FingerLockBean> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().getName().equals(fingerLockBean.getName())) {
                it.remove();
            }
        }
        // Writes before refreshing the adapter, so the list shown is the one stored.
        SerializableDataUtil.writeFingerLockObject(list, deviceInfo);
        mFingerLockUserAdapter.setData(list);
    }

    @Override
    public void registFingerLockUserID(FingerLockBean fingerLockBean) {
        Intent intent = new Intent(this, FingerLockPwdActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        intent.putExtra("mFingerLockBean", fingerLockBean);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 9; a cancelled edit leaves the shown list as it was.
        if (requestCode == 9 && resultCode == 9) {
            mFingerLockUserAdapter.setData(keptUsers());
        }
    }
}

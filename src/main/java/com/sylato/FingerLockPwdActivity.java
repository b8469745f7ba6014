/*
 * Reads the device and lock user from the intent, shows their names and the user's password, and
 * fills two lists from the same FingerLockBean, one in password mode and one in fingerprint mode.
 * It registers a watch with the channel manager for that UID and user, whose callback runs
 * showKeys to rebuild both lists. onDestroy calls the same watch method with nulls.
 */
package com.sylato;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.adapter.FingerLockUserAdapter;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FingerLockBean;
import com.tutk.IOTC.CPPPPIPCChannelManagement;

/** One lock user's keys and fingerprints, as the lock holds them; a row's delete changes them on the lock. */
public class FingerLockPwdActivity extends PlainDeviceActivity {

    private DeviceInfo deviceInfo;
    private FingerLockBean mFingerLockBean;
    private FingerLockUserAdapter mKeyAdapter;
    private FingerLockUserAdapter mFingerAdapter;

    public FingerLockPwdActivity() {
        super(R.layout.finger_lock_pwd_activity, R.string.ZhiWenSuoMiMaYM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras must be present; neither is checked for null before use.
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        ((TextView) findViewById(R.id.name_tv)).setText(deviceInfo.nickName);
        mFingerLockBean = (FingerLockBean) getIntent().getSerializableExtra("mFingerLockBean");
        ((TextView) findViewById(R.id.lock_name_tv)).setText(mFingerLockBean.getName());
        ((TextView) findViewById(R.id.lock_pwd_tv)).setText(mFingerLockBean.getPwd());
        mKeyAdapter = new FingerLockUserAdapter(this);
        ((ListView) findViewById(R.id.finger_lock_key_lv)).setAdapter(mKeyAdapter);
        mFingerAdapter = new FingerLockUserAdapter(this);
        ((ListView) findViewById(R.id.finger_lock_id_lv)).setAdapter(mFingerAdapter);
        // Fills the lists once now; afterwards they change only when the watch callback runs.
        showKeys();
        CPPPPIPCChannelManagement.getInstance().watchFingerLockUser(deviceInfo.UID, mFingerLockBean, new Runnable() {
            @Override
            public void run() {
                showKeys();
            }
        });
    }

    private void showKeys() {
        // Both adapters get the same bean and UID; only the mode constant differs.
        mKeyAdapter.setData(mFingerLockBean, FingerLockUserAdapter.SHOW_PASSWORD, deviceInfo.UID);
        mFingerAdapter.setData(mFingerLockBean, FingerLockUserAdapter.SHOW_FINGER, deviceInfo.UID);
    }

    @Override
    protected void onDestroy() {
        // Called with nulls for this UID before super.onDestroy, as the counterpart of the watch
        // set in onCreate.
        CPPPPIPCChannelManagement.getInstance().watchFingerLockUser(deviceInfo.UID, null, null);
        super.onDestroy();
    }
}

/*
 * Shows an incoming-call style screen for a device alarm. It names the device from the
 * AlarmMessage extra. Answer opens a live view of that device, and Hang up broadcasts a cancel and
 * closes the screen. While open, it listens for action.newDeviceCallBroadcastReceiver, so a newer
 * call replaces the device shown. showDevice stores mUid and mName, which the Answer branch reads
 * when it builds the live-view Intent.
 */
package com.calmedor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.UIFuntionUtil;
import com.velbevo.LiveViewCSeeIPCActivity;
import com.velbevo.LiveViewDeDianIPCActivity;
import com.velbevo.LiveViewStuCamIPCActivity;
import com.velbevo.LiveViewYLianIPCActivity;

public class PhoneMessageActivity extends BaseActivity implements View.OnClickListener {

    private String mUid;
    private String mName;
    private TextView mDeviceName;

    /**
     * Switches the screen to the uid in the alarmMessageuid extra; registered in onCreate and
     * removed in onDestroy.
     */
    private final BroadcastReceiver mNewCallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showDevice(intent.getStringExtra("alarmMessageuid"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_message_activity);
        mDeviceName = (TextView) findViewById(R.id.tv_device_name);
        findViewById(R.id.btn_answer).setOnClickListener(this);
        findViewById(R.id.btn_hang_up).setOnClickListener(this);

        // The activity must be started with an alarmMessage extra; without it getUid is called on
        // null and throws.
        AlarmMessage alarmMessage = (AlarmMessage) getIntent().getSerializableExtra("alarmMessage");
        showDevice(alarmMessage.getUid());
        registerReceiver(mNewCallReceiver, new IntentFilter("action.newDeviceCallBroadcastReceiver"));
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the receiver cannot call showDevice on a
        // destroyed screen.
        unregisterReceiver(mNewCallReceiver);
        super.onDestroy();
    }

    private void showDevice(String uid) {
        mUid = uid;
        DeviceInfo deviceInfo = MainCameraFragment.getexistDevice(uid);
        // Falls back to the uid when the device is unknown or has no nickname; an unlisted uid X
        // is shown as X and sent as the nickname too.
        mName = deviceInfo != null && !TextUtils.isEmpty(deviceInfo.nickName) ? deviceInfo.nickName : uid;
        mDeviceName.setText(mName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_answer:
                Intent it = new Intent();
                it.putExtra("dev_uid", mUid);
                it.putExtra("dev_nickName", mName);
                // Checks run in order and the first match wins, so a build matching both
                // showCSeeLiveView and isOnlyDeDian opens the CSee view.
                if (UIFuntionUtil.showCSeeLiveView()) {
                    it.setClass(this, LiveViewCSeeIPCActivity.class);
                } else if (UIFuntionUtil.isOnlyDeDian()) {
                    it.setClass(this, LiveViewDeDianIPCActivity.class);
                } else if (UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting()) {
                    it.setClass(this, LiveViewStuCamIPCActivity.class);
                } else {
                    it.setClass(this, LiveViewYLianIPCActivity.class);
                }
                startActivity(it);
                finish();
                break;
            case R.id.btn_hang_up:
                // Only this branch broadcasts the cancel; finishing by any other way sends
                // nothing.
                sendBroadcast(new Intent("android.intent.phone.cancel"));
                finish();
                break;
            default:
                break;
        }
    }
}

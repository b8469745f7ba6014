/*
 * Reuses the parent's LAN camera search, but Finish with exactly one camera sends an add request
 * to the NVR instead of the parent's action. The NVR's answer comes back through Nvr_Manager,
 * which this screen takes over while in front. onResume saves the current listener and installs
 * this one, and onPause puts the saved one back. Add and replace answers both go to added, which
 * moves to the UI thread before finishing or showing a failure toast. Subclasses change the title
 * and target channel through titleResID and channel.
 */
package com.sylato;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.tutk.IOTC.CPPPPChannelManagement;

/**
 * The LAN search of cameras, for an NVR (deviceInfo): the camera picked goes on a free channel of
 * the NVR, and the screen returns 1112 with the NVR's dev_uid so that the list reloads its channels.
 */
public class AddIPCDeivceLanSearchActivity extends AddDeivceIpcLanSearchActivity implements NvrManagerInterface {

    /**
     * Read from the deviceInfo extra in onCreate; onClick reads its UID, so the screen needs that
     * extra before Finish is used.
     */
    protected DeviceInfo nvr;
    /**
     * Listener Nvr_Manager held when this screen resumed, kept so onPause can restore it; may be
     * null.
     */
    private NvrManagerInterface mainCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nvr = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        ((TextView) findViewById(R.id.title)).setText(titleResID());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainCallback = Nvr_Manager.getInstance().getmCallback();
        // Saving comes before replacing; in the other order this screen would save itself and
        // never hand the reports back.
        Nvr_Manager.getInstance().setmCallback(this);
    }

    /** The list gets its NVR reports back before it reads this screen's result and reloads the channels. */
    @Override
    protected void onPause() {
        super.onPause();
        Nvr_Manager.getInstance().setmCallback(mainCallback);
    }

    protected int titleResID() {
        return R.string.TianJiaYiPeiZhiSheXiangJiYM;
    }

    /** The channel whose camera the picked one replaces; -1 for a free channel. */
    protected int channel() {
        return -1;
    }

    @Override
    public void onClick(View v) {
        // Finish with zero or several cameras selected falls through to the parent, as do all
        // other clicks.
        if (v.getId() == R.id.select_finish && mSelectedCamera.size() == 1) {
            // The answer arrives later through addNvrDevice or replaceNvrChildChannel, not as a
            // return value here.
            CPPPPChannelManagement.getInstance().addDeviceToNvr(nvr.UID, channel(), mSelectedCamera.get(0).UID, "admin", "admin");
        } else {
            super.onClick(v);
        }
    }

    private void added(final boolean isSuccess) {
        // Moves to the UI thread whatever thread the report came on, since it touches the result,
        // finish and a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    setResult(1112, new Intent().putExtra("dev_uid", nvr.UID));
                    finish();
                } else {
                    showToast(R.string.TianJiaShiBai);
                }
            }
        });
    }

    @Override
    public void addNvrDevice(String uid, boolean isSuccess) {
        added(isSuccess);
    }

    @Override
    public void replaceNvrChildChannel(boolean isSuccess) {
        added(isSuccess);
    }

    /**
     * The other reports are ignored while this screen holds the listener, and they are not passed
     * on to the saved listener either.
     */
    @Override
    public void searchNvrDeviceInfo(boolean isSuccess, DeviceInfo deviceInfo) {
    }

    @Override
    public void getNvrDeviceList(String uid, boolean isSuccess, DeviceInfo deviceInfo) {
    }

    @Override
    public void delNvrDevice(String uid, boolean isSuccess) {
    }

    @Override
    public void editNvrDevice(String uid, boolean isSuccess) {
    }

    @Override
    public void editNvrDevicePwd(String newPwd, boolean isSuccess) {
    }

    @Override
    public void getNvrInfo(String uid, boolean isSuccess, int maxChannel, int APMode) {
    }

    @Override
    public void getNvrApAccout(String account, String password, boolean isSuccess) {
    }

    @Override
    public void startApConnectionListener(boolean isSuccess) {
    }

    @Override
    public void nvrChildConectInfo(DeviceInfo deviceInfo, int channel) {
    }

    @Override
    public void startPlayLive(boolean isSuccess) {
    }

    @Override
    public void getNvrChildDeviceConnectionState(String uid, int channel, int connectionState, int resendCur, boolean success) {
    }

    @Override
    public void channelHasNewChange(String uid) {
    }

    @Override
    public void getNvrChildDeviceCurrentImg(String uid, int channel, Bitmap img) {
    }
}

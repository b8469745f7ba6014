/*
 * Listener for Nvr device and channel results, relayed unchanged by Nvr_Manager. Most calls pair
 * an identifier or data with a success flag.
 */
package com.sylato.manager.callbackif;

import android.graphics.Bitmap;
import com.sylato.bean.DeviceInfo;

public interface NvrManagerInterface {
    void searchNvrDeviceInfo(boolean isSuccess, DeviceInfo deviceInfo);
    void getNvrDeviceList(String perUID, boolean isSuccess, DeviceInfo userDevice);
    void addNvrDevice(String uid, boolean isSuccess);
    void delNvrDevice(String nvrUID, boolean isSuccess);
    void editNvrDevice(String uid, boolean isSuccess);
    void editNvrDevicePwd(String newPwd, boolean isSuccess);
    void getNvrInfo(String uid, boolean isSuccess, int maxChannel, int APMode);
    void getNvrApAccout(String account, String password, boolean isSuccess);
    void startApConnectionListener(boolean isSuccess);
    void nvrChildConectInfo(DeviceInfo localDeviceInfo, int channel);
    void replaceNvrChildChannel(boolean isSuccess);
    void startPlayLive(boolean isSuccess);
    /**
     * Carries per-channel connection state and resendCur as raw ints; no range is fixed here.
     */
    void getNvrChildDeviceConnectionState(String uid, int channel, int connectionState, int resendCur, boolean success);
    void channelHasNewChange(String deviceUid);
    /**
     * The Bitmap parameter ties this contract to Android's graphics classes.
     */
    void getNvrChildDeviceCurrentImg(String uid, int channel, Bitmap img);
}

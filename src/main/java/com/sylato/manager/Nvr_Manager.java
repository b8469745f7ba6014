/*
 * Relays Nvr device results and channel events from their producers to one registered
 * NvrManagerInterface listener. The singleton implements that interface itself, so producers call
 * it directly, and each method passes its arguments through unchanged when a listener is set.
 * Nothing is buffered: an event that arrives before setmCallback or after the listener is cleared
 * is lost. Replacing the listener mid-operation sends the remaining results to the new one.
 */
package com.sylato.manager;

import android.graphics.Bitmap;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.callbackif.NvrManagerInterface;

public class Nvr_Manager implements NvrManagerInterface {
    private Nvr_Manager() {
    }

    private static Nvr_Manager mNvr_Manager;

    public static Nvr_Manager getInstance() {
        if (mNvr_Manager == null) {
            synchronized (Nvr_Manager.class) {
                if (mNvr_Manager == null) {
                    mNvr_Manager = new Nvr_Manager();
                }
            }
        }
        return mNvr_Manager;
    }

    /**
     * Static and single-valued: setmCallback overwrites it, so two screens cannot listen at once
     * and the last to register wins.
     */
    private static NvrManagerInterface mCallback;

    public void setmCallback(NvrManagerInterface mCallback) {
        this.mCallback = mCallback;
    }

    public NvrManagerInterface getmCallback() {
        if (mCallback != null) {
            return mCallback;
        }
        return null;
    }

    @Override
    public void searchNvrDeviceInfo(boolean isSuccess, DeviceInfo deviceInfo) {
        if (mCallback != null) {
            mCallback.searchNvrDeviceInfo(isSuccess, deviceInfo);
        }
    }

    /**
     * perUID is passed along beside the device entry. Each call carries one DeviceInfo, not a
     * whole list.
     */
    @Override
    public void getNvrDeviceList(String perUID, boolean isSuccess, DeviceInfo userDevice) {
        if (mCallback != null) {
            mCallback.getNvrDeviceList(perUID, isSuccess, userDevice);
        }
    }

    @Override
    public void addNvrDevice(String uid, boolean isSuccess) {
        if (mCallback != null) {
            mCallback.addNvrDevice(uid, isSuccess);
        }
    }

    @Override
    public void delNvrDevice(String nvrUID, boolean isSuccess) {
        if (mCallback != null) {
            mCallback.delNvrDevice(nvrUID, isSuccess);
        }
    }

    @Override
    public void editNvrDevice(String uid, boolean isSuccess) {
        if (mCallback != null) {
            mCallback.editNvrDevice(uid, isSuccess);
        }
    }

    @Override
    public void editNvrDevicePwd(String newPwd, boolean isSuccess) {
        if (mCallback != null) {
            mCallback.editNvrDevicePwd(newPwd, isSuccess);
        }
    }

    /**
     * maxChannel and APMode are forwarded as raw ints with no range check here.
     */
    @Override
    public void getNvrInfo(String uid, boolean isSuccess, int maxChannel, int APMode) {
        if (mCallback != null) {
            mCallback.getNvrInfo(uid, isSuccess, maxChannel, APMode);
        }
    }

    /**
     * The account and password go to the listener as given; nothing is stored on this object.
     */
    @Override
    public void getNvrApAccout(String account, String password, boolean isSuccess) {
        if (mCallback != null) {
            mCallback.getNvrApAccout(account, password, isSuccess);
        }
    }

    @Override
    public void startApConnectionListener(boolean isSuccess) {
        if (mCallback != null) {
            mCallback.startApConnectionListener(isSuccess);
        }
    }

    @Override
    public void nvrChildConectInfo(DeviceInfo localDeviceInfo, int channel) {
        if (mCallback != null) {
            mCallback.nvrChildConectInfo(localDeviceInfo, channel);
        }
    }

    @Override
    public void replaceNvrChildChannel(boolean isSuccess) {
        if (mCallback != null) {
            mCallback.replaceNvrChildChannel(isSuccess);
        }
    }

    @Override
    public void startPlayLive(boolean isSuccess) {
        if (mCallback != null) {
            mCallback.startPlayLive(isSuccess);
        }
    }

    /**
     * Reports one child channel per call, with connectionState and resendCur passed through
     * untouched.
     */
    @Override
    public void getNvrChildDeviceConnectionState(String uid, int channel, int connectionState, int resendCur, boolean success) {
        if (mCallback != null) {
            mCallback.getNvrChildDeviceConnectionState(uid, channel, connectionState, resendCur, success);
        }
    }

    @Override
    public void channelHasNewChange(String deviceUid) {
        if (mCallback != null) {
            mCallback.channelHasNewChange(deviceUid);
        }
    }

    /**
     * The Bitmap reference is passed straight on. This class neither copies nor recycles it, so
     * the listener decides its lifetime.
     */
    @Override
    public void getNvrChildDeviceCurrentImg(String uid, int channel, Bitmap img) {
        if (mCallback != null) {
            mCallback.getNvrChildDeviceCurrentImg(uid, channel, img);
        }
    }
}

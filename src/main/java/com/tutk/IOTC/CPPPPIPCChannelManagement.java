package com.tutk.IOTC;

import android.os.Looper;

import com.sylato.BridgeService;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.MyCamera;
import com.sylato.manager.LowPowerProtectionCallback;
import com.sylato.manager.PirSensitivitySettingCallback;
import com.sylato.manager.SettingInfomationCallback;
import com.sylato.manager.TemperatureCompensationCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * P2P sessions of cameras, door bells and locks. Requests run on one worker thread; answers come
 * back through the BridgeService listeners and the manager callbacks.
 */
public class CPPPPIPCChannelManagement
{
    private static CPPPPIPCChannelManagement mInstance;

    private final Map<String, MyCamera> cameras = new HashMap<String, MyCamera>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private CPPPPIPCChannelManagement()
    {
    }

    public static synchronized CPPPPIPCChannelManagement getInstance()
    {
        if (mInstance == null) {
            mInstance = new CPPPPIPCChannelManagement();
        }
        return mInstance;
    }

    public static void Init()
    {
        MyCamera.initImmediately();
    }

    public static boolean isMainThread()
    {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public void setMainCameraFragmentListener(BridgeService.IpcamClientInterface listener)
    {
        BridgeService.setIpcamClientInterface(listener);
    }

    public void setPlayInterface(BridgeService.PlayInterface playInterface)
    {
        BridgeService.setPlayInterface(playInterface);
    }

    public void unsetPlayInterface(BridgeService.PlayInterface playInterface)
    {
        if (BridgeService.getPlayInterface() == playInterface) {
            BridgeService.setPlayInterface(null);
        }
    }

    public void setCallBack_GSetSystemParmCallbackResult(BridgeService.CallBack_GSetSystemParmCallbackResult callback)
    {
        BridgeService.setCallBack_GSetSystemParmCallbackResult(callback);
    }

    public synchronized MyCamera AddCameraItem(String name, String uid, String viewAcc, String viewPwd)
    {
        MyCamera camera = cameras.get(uid);
        if (camera == null) {
            camera = new MyCamera(name, uid, viewAcc, viewPwd);
            cameras.put(uid, camera);
        } else {
            camera.setmViewAcc(viewAcc);
            camera.setmViewPwd(viewPwd);
            camera.setPassword(viewPwd);
        }
        return camera;
    }

    public void removeCameraItem(String uid)
    {
        MyCamera camera;
        synchronized (this) {
            camera = cameras.remove(uid);
        }
        if (camera != null) {
            closeSession(camera);
        }
    }

    public synchronized MyCamera getexistCamera(String uid)
    {
        return cameras.get(uid);
    }

    public synchronized boolean containDoorBell()
    {
        for (MyCamera camera : cameras.values()) {
            if (camera.isLowPowerDevice()) {
                return true;
            }
        }
        return false;
    }

    public void StartPPPP(String name, String uid, String viewAcc, String viewPwd, String server)
    {
        StartPPPP(name, uid, viewAcc, viewPwd, server, false);
    }

    public void StartPPPP(String name, String uid, String viewAcc, String viewPwd, String server, boolean isEseeCloud)
    {
        final MyCamera camera = AddCameraItem(name, uid, viewAcc, viewPwd);
        camera.setTimeStartDevice(System.currentTimeMillis());
        camera.deviceStatePPPPMsgNotify(MyCamera.CONNECTION_STATE_CONNECTING);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (connect(camera)) {
                    login(camera);
                }
            }
        });
    }

    public void StopPPPP(String uid)
    {
        MyCamera camera = getexistCamera(uid);
        if (camera != null) {
            closeSession(camera);
        }
    }

    public void Logindevice(String uid, String viewAcc, String viewPwd)
    {
        final MyCamera camera = getexistCamera(uid);
        if (camera == null) {
            return;
        }
        camera.setmViewAcc(viewAcc);
        camera.setmViewPwd(viewPwd);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (camera.sessionID >= 0 || connect(camera)) {
                    login(camera);
                }
            }
        });
    }

    public void Free(String uid)
    {
        removeCameraItem(uid);
    }

    public void FreeDoolBell(String uid)
    {
        StopPPPP(uid);
    }

    public void makeDoorBellSleep(String uid)
    {
        setSleepTime(uid, 0);
    }

    public int GetP2Pmode(String uid, int lastMode)
    {
        MyCamera camera = getexistCamera(uid);
        if (camera == null || camera.p2pMode < 0) {
            return lastMode;
        }
        return camera.p2pMode;
    }

    public void setSleepTime(final String uid, final int seconds)
    {
        final MyCamera camera = getexistCamera(uid);
        if (camera == null) {
            return;
        }
        camera.sleepTime = seconds;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                IOTCAPIs.UBIC_Param_Set(camera.sessionID, "sleep_time", seconds);
            }
        });
    }

    public void resetAllDeviceSleepTime()
    {
        List<MyCamera> list;
        synchronized (this) {
            list = new ArrayList<MyCamera>(cameras.values());
        }
        for (MyCamera camera : list) {
            if (camera.isLowPowerDevice()) {
                setSleepTime(camera.getUID(), 10);
            }
        }
    }

    public void SetPIRParam(final String uid, final int value)
    {
        final MyCamera camera = getexistCamera(uid);
        if (camera == null) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                int ret = IOTCAPIs.UBIC_Param_Set(camera.sessionID, "pir", value);
                BridgeService.CallBack_GSetSystemParmCallbackResult callback = BridgeService.getCallBack_GSetSystemParmCallbackResult();
                if (callback != null) {
                    callback.CallBack_SetPIRParamCallback(uid, ret, value);
                }
            }
        });
    }

    public void setPIRSensitiveLever(final String uid, final int pirSetting, final int channel, final int level)
    {
        final MyCamera camera = getexistCamera(uid);
        if (camera == null) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                int ret = IOTCAPIs.UBIC_Param_Set(camera.sessionID, "pir", pirSetting);
                if (ret == 0) {
                    ret = IOTCAPIs.UBIC_Param_Set(camera.sessionID, "pir_level", level);
                }
                PirSensitivitySettingCallback.getInstance().getPIRSensitivityStatus(ret == 0);
            }
        });
    }

    public void setLowPowerConsumptionEnable(final String uid, final int enable)
    {
        final MyCamera camera = getexistCamera(uid);
        if (camera == null) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                int ret = IOTCAPIs.UBIC_Param_Set(camera.sessionID, "low_power_consumption", enable);
                SettingInfomationCallback.getInstance().setLPCDisable(uid, ret == 0);
            }
        });
    }

    public void protectLowPowerDevice(final String uid, final int enable)
    {
        final MyCamera camera = getexistCamera(uid);
        if (camera == null) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                int ret = IOTCAPIs.UBIC_Param_Set(camera.sessionID, "low_power_protection", enable);
                LowPowerProtectionCallback.getInstance().getProtectionStatus(ret == 0);
            }
        });
    }

    public void setTemperatureCompensate(final String uid, final int value)
    {
        final MyCamera camera = getexistCamera(uid);
        if (camera == null) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                int ret = IOTCAPIs.UBIC_Param_Set(camera.sessionID, "temperature_compensate", value);
                TemperatureCompensationCallback.getInstance().isSuccess(ret == 0);
            }
        });
    }

    public void SetNewPasswordParam(final String uid, final String oldPwd, final String newPwd)
    {
        final MyCamera camera = getexistCamera(uid);
        if (camera == null) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                int ret = IOTCAPIs.UBIC_Change_Password(camera.sessionID, camera.getmViewAcc(), oldPwd, newPwd);
                if (ret == 0) {
                    camera.setmViewPwd(newPwd);
                    camera.setPassword(newPwd);
                }
                BridgeService.CallBack_GSetSystemParmCallbackResult callback = BridgeService.getCallBack_GSetSystemParmCallbackResult();
                if (callback != null) {
                    callback.CallBack_SetNewPasswordParamCallback(uid, ret, 0);
                }
            }
        });
    }

    private boolean connect(MyCamera camera)
    {
        closeSession(camera);
        int sid = IOTCAPIs.UBIC_Get_SessionID();
        int ret = sid < 0 ? sid : IOTCAPIs.UBIC_Connect_ByUID_Parallel(camera.getUID(), sid);
        if (ret < 0) {
            if (sid >= 0) {
                IOTCAPIs.UBIC_Session_Close(sid);
            }
            camera.deviceStatePPPPMsgNotify(connectFailStatus(ret));
            return false;
        }
        camera.sessionID = sid;
        camera.p2pMode = IOTCAPIs.UBIC_Session_Mode(sid);
        camera.setLowPowerDevice(IOTCAPIs.UBIC_Session_Kind(sid) == IOTCAPIs.KIND_DOORBELL
                || IOTCAPIs.UBIC_Session_Kind(sid) == IOTCAPIs.KIND_LOCK);
        BridgeService.PPPPMsgNotify(camera.getUID(), 1, camera.p2pMode);
        return true;
    }

    private void login(MyCamera camera)
    {
        int ret = IOTCAPIs.UBIC_Login(camera.sessionID, camera.getmViewAcc(), camera.getmViewPwd());
        if (ret == IOTCAPIs.AV_ER_WRONG_VIEWACCorPWD) {
            camera.deviceStatePPPPMsgNotify(MyCamera.CONNECTION_STATE_WRONG_PASSWORD);
        } else if (ret < 0) {
            camera.deviceStatePPPPMsgNotify(connectFailStatus(ret));
        } else {
            camera.deviceStatePPPPMsgNotify(MyCamera.CONNECTION_STATE_CONNECTED);
        }
    }

    static int connectFailStatus(int ret)
    {
        switch (ret) {
            case IOTCAPIs.IOTC_ER_UNLICENSE:
                return MyCamera.CONNECTION_STATE_UNKNOWN_DEVICE;
            case IOTCAPIs.IOTC_ER_DEVICE_OFFLINE:
                return MyCamera.CONNECTION_STATE_DEVICE_OFFLINE;
            default:
                return MyCamera.CONNECTION_STATE_CONNECT_FAILED;
        }
    }

    private void closeSession(MyCamera camera)
    {
        if (camera.sessionID >= 0) {
            IOTCAPIs.UBIC_Session_Close(camera.sessionID);
            camera.sessionID = -1;
        }
        camera.connectionStatus = -1;
    }
}

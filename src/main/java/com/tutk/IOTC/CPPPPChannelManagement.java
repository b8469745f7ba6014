package com.tutk.IOTC;

import com.sylato.BridgeService;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.MyCamera;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * P2P sessions of NVR hosts. A started session reports status 10 and waits for Logindevice.
 */
public class CPPPPChannelManagement
{
    private static CPPPPChannelManagement mInstance;

    private final Map<String, MyCamera> cameras = new HashMap<String, MyCamera>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private CPPPPChannelManagement()
    {
    }

    public static synchronized CPPPPChannelManagement getInstance()
    {
        if (mInstance == null) {
            mInstance = new CPPPPChannelManagement();
        }
        return mInstance;
    }

    public static void Init()
    {
        MyCamera.initImmediately();
    }

    public void setMainCameraFragmentListener(BridgeService.IpcamClientInterface listener)
    {
        BridgeService.setIpcamClientInterface(listener);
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

    public void StartPPPP(String name, String uid, String viewAcc, String viewPwd, String server)
    {
        final MyCamera camera = AddCameraItem(name, uid, viewAcc, viewPwd);
        camera.setTimeStartDevice(System.currentTimeMillis());
        camera.deviceStatePPPPMsgNotify(MyCamera.CONNECTION_STATE_CONNECTING);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (connect(camera)) {
                    camera.deviceStatePPPPMsgNotify(MyCamera.CONNECTION_STATE_GET_SESSION);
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
                if (camera.sessionID < 0 && !connect(camera)) {
                    return;
                }
                int ret = IOTCAPIs.UBIC_Login(camera.sessionID, camera.getmViewAcc(), camera.getmViewPwd());
                if (ret == IOTCAPIs.AV_ER_WRONG_VIEWACCorPWD) {
                    camera.deviceStatePPPPMsgNotify(MyCamera.CONNECTION_STATE_WRONG_PASSWORD);
                } else if (ret < 0) {
                    camera.deviceStatePPPPMsgNotify(CPPPPIPCChannelManagement.connectFailStatus(ret));
                } else {
                    camera.deviceStatePPPPMsgNotify(MyCamera.CONNECTION_STATE_CONNECTED);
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

    public int GetP2Pmode(String uid, int lastMode)
    {
        MyCamera camera = getexistCamera(uid);
        if (camera == null || camera.p2pMode < 0) {
            return lastMode;
        }
        return camera.p2pMode;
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
            camera.deviceStatePPPPMsgNotify(CPPPPIPCChannelManagement.connectFailStatus(ret));
            return false;
        }
        camera.sessionID = sid;
        camera.p2pMode = IOTCAPIs.UBIC_Session_Mode(sid);
        BridgeService.PPPPMsgNotify(camera.getUID(), 1, camera.p2pMode);
        return true;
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

package com.tutk.IOTC;

import com.sylato.BridgeService;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.MyCamera;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.Session_Manager;

import java.util.HashMap;
import java.util.List;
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
    private final Map<String, Integer> playChannels = new HashMap<String, Integer>();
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

    private MyCamera session(String uid)
    {
        MyCamera camera = getexistCamera(uid);
        if (camera == null || camera.sessionID < 0) {
            return null;
        }
        return camera;
    }

    public void getNvrInfo(final String uid)
    {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                MyCamera camera = session(uid);
                int channels = camera == null ? -1 : IOTCAPIs.UBIC_Session_Channels(camera.sessionID);
                int[] apMode = new int[1];
                if (camera != null) {
                    IOTCAPIs.UBIC_Param_Get(camera.sessionID, "ap_mode", apMode);
                }
                Nvr_Manager.getInstance().getNvrInfo(uid, channels >= 0, Math.max(channels, 0), apMode[0]);
            }
        });
    }

    /**
     * Sends the NVR's channels one by one (success false, packet index counting up), then a
     * closing call with success true.
     */
    public void getNvrDeviceList(final String uid)
    {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                MyCamera camera = session(uid);
                List<IOTCAPIs.Channel> channels = camera == null ? null : IOTCAPIs.UBIC_Channel_List(camera.sessionID);
                if (channels == null) {
                    return;
                }
                int index = 0;
                for (IOTCAPIs.Channel channel : channels) {
                    byte[] record = new byte[40];
                    System.arraycopy(Packet.intToByteArray_Little(channel.index), 0, record, 0, 4);
                    byte[] name = channel.name.getBytes();
                    System.arraycopy(name, 0, record, 4, Math.min(name.length, 31));
                    System.arraycopy(Packet.intToByteArray_Little(channel.state), 0, record, 36, 4);
                    DeviceInfo child = new DeviceInfo();
                    child.getNvrDevice(record);
                    child.uSendPacketIndex = index++;
                    Nvr_Manager.getInstance().getNvrDeviceList(uid, false, child);
                }
                Nvr_Manager.getInstance().getNvrDeviceList(uid, true, null);
            }
        });
    }

    public void Write433Data(final String uid, final int command, final byte[] content, final int length, int channel)
    {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                MyCamera camera = session(uid);
                if (camera != null) {
                    CPPPPIPCChannelManagement.write433(uid, camera.sessionID, command, content, length);
                }
            }
        });
    }

    /** Chooses the channel whose stream StartPPPPLivestreamFromNvr plays. */
    public synchronized void setConversionNvrChannel(String uid, int fromChannel, int toChannel, int streamType, int reserved1, int reserved2)
    {
        playChannels.put(uid, toChannel);
    }

    public void StartPPPPLivestreamFromNvr(final String uid, int streamType, int reserved)
    {
        final int channel;
        synchronized (this) {
            Integer chosen = playChannels.get(uid);
            channel = chosen == null ? 0 : chosen;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                MyCamera camera = session(uid);
                int ret = camera == null ? IOTCAPIs.IOTC_ER_INVALID_SID : IOTCAPIs.UBIC_Stream_Start(camera.sessionID, channel);
                Nvr_Manager.getInstance().startPlayLive(ret == 0);
                if (ret == 0) {
                    CPPPPIPCChannelManagement.deliverFrames(uid, camera.sessionID, channel);
                }
            }
        });
    }

    public void StopPPPPLivestreamFromNvr(final String uid, int reserved)
    {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                MyCamera camera = session(uid);
                if (camera != null) {
                    IOTCAPIs.UBIC_Stream_Stop(camera.sessionID, -1);
                }
            }
        });
    }

    public void creatSessionChannel(final String uid, final int channel, int reserved)
    {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                MyCamera camera = session(uid);
                boolean ok = false;
                if (camera != null) {
                    List<IOTCAPIs.Channel> channels = IOTCAPIs.UBIC_Channel_List(camera.sessionID);
                    if (channels != null) {
                        for (IOTCAPIs.Channel c : channels) {
                            ok |= c.index == channel;
                        }
                    }
                }
                Session_Manager.getInstance().creatSessionChannel(ok);
            }
        });
    }

    public void delDeviceFromNvr(final String uid, final int channel)
    {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                MyCamera camera = session(uid);
                int ret = camera == null ? IOTCAPIs.IOTC_ER_INVALID_SID : IOTCAPIs.UBIC_Channel_Delete(camera.sessionID, channel);
                Nvr_Manager.getInstance().delNvrDevice(uid, ret == 0);
            }
        });
    }

    public void editDeviceFromNvr(final String uid, final int channel, final String name)
    {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                MyCamera camera = session(uid);
                int ret = camera == null ? IOTCAPIs.IOTC_ER_INVALID_SID
                        : IOTCAPIs.UBIC_Channel_Edit(camera.sessionID, channel, name, null, null);
                Nvr_Manager.getInstance().editNvrDevice(uid, ret == 0);
            }
        });
    }

    public void editDevicePwdFromNvr(final String uid, final int channel, final String account, final String password)
    {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                MyCamera camera = session(uid);
                int ret = camera == null ? IOTCAPIs.IOTC_ER_INVALID_SID
                        : IOTCAPIs.UBIC_Channel_Edit(camera.sessionID, channel, null, account, password);
                Nvr_Manager.getInstance().editNvrDevicePwd(password, ret == 0);
            }
        });
    }

    /** Puts the alarm host into SOS mode; the result comes back as an alarm-mode setting. */
    public void SetHAICHAlarmSOSModeParam(final String uid)
    {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                MyCamera camera = session(uid);
                int ret = camera == null ? IOTCAPIs.IOTC_ER_INVALID_SID
                        : IOTCAPIs.UBIC_Param_Set(camera.sessionID, "alarm_sos_mode", 1);
                BridgeService.CallBack_GSetSystemParmCallbackResult callback = BridgeService.getCallBack_GSetSystemParmCallbackResult();
                if (callback != null) {
                    callback.CallBack_SetAlarmModeParamCallback(uid, ret, 1);
                }
            }
        });
    }

    public void getApAccout(final String uid)
    {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                MyCamera camera = session(uid);
                String account = camera == null ? null : IOTCAPIs.UBIC_Text_Get(camera.sessionID, "ap_account");
                String password = camera == null ? null : IOTCAPIs.UBIC_Text_Get(camera.sessionID, "ap_password");
                if (account != null) {
                    Nvr_Manager.getInstance().getNvrApAccout(account, password, false);
                }
                Nvr_Manager.getInstance().getNvrApAccout(null, null, true);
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

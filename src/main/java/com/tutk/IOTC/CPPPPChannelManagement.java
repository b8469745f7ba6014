/*
 * A singleton that drives NVR hosts over their P2P sessions. Each public call wraps a device API
 * call in a SessionCall, or in a Request/Answer pair, and hands it to the inherited onSession,
 * onWorker, onCamera or request helper. Results go back through Nvr_Manager, Session_Manager or
 * the BridgeService settings listener. The only state of its own is the channel chosen per uid for
 * live play, which setConversionNvrChannel writes and StartPPPPLivestreamFromNvr reads under the
 * instance lock.
 */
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

/**
 * P2P sessions of NVR hosts. A started session reports status 10 and waits for Logindevice.
 */
public class CPPPPChannelManagement extends PPPPSessionManagement
{
    /**
     * Created on the first getInstance call; the class-level lock keeps two threads from creating
     * two instances.
     */
    private static CPPPPChannelManagement mInstance;

    /**
     * Maps uid to the channel to play. It is guarded by this object's lock because the setter and
     * the stream start can run on different threads.
     */
    private final Map<String, Integer> playChannels = new HashMap<String, Integer>();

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

    @Override
    public void StartPPPP(String name, String uid, String viewAcc, String viewPwd, String server)
    {
        // CPPPPIPCChannelManagement passes true as the last argument; NVR sessions pass false.
        start(name, uid, viewAcc, viewPwd, false);
    }

    @Override
    public void StopPPPP(String uid)
    {
        onCamera(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                closeSession(camera);
            }
        });
    }

    public void getNvrInfo(final String uid)
    {
        onWorker(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                // -1 stands for no session, so success is channels >= 0 and the reported count is
                // clamped to 0; for example, no camera reports (false, 0, 0). apMode stays 0
                // unless the read fills it.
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
        onWorker(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                // A null list, from no camera or a failed read, yields only the closing call; an
                // empty list yields the same single closing call.
                List<IOTCAPIs.Channel> channels = camera == null ? null : IOTCAPIs.UBIC_Channel_List(camera.sessionID);
                if (channels == null) {
                    Nvr_Manager.getInstance().getNvrDeviceList(uid, true, null);
                    return;
                }
                int index = 0;
                for (IOTCAPIs.Channel channel : channels) {
                    // Each channel becomes the 40-byte record that DeviceInfo.getNvrDevice takes:
                    // index in bytes 0–3, name in bytes 4–34 (at most 31 bytes, so byte 35 stays
                    // zero), and state in bytes 36–39.
                    byte[] record = new byte[40];
                    System.arraycopy(Packet.intToByteArray_Little(channel.index), 0, record, 0, 4);
                    // getBytes uses the platform's default charset.
                    byte[] name = channel.name.getBytes();
                    System.arraycopy(name, 0, record, 4, Math.min(name.length, 31));
                    System.arraycopy(Packet.intToByteArray_Little(channel.state), 0, record, 36, 4);
                    DeviceInfo child = new DeviceInfo();
                    child.getNvrDevice(record);
                    // Packet indexes count 0, 1, 2… in list order.
                    child.uSendPacketIndex = index++;
                    Nvr_Manager.getInstance().getNvrDeviceList(uid, false, child);
                }
                Nvr_Manager.getInstance().getNvrDeviceList(uid, true, null);
            }
        });
    }

    public void Write433Data(final String uid, final int command, final byte[] content, final int length, int channel)
    {
        onSession(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                // Uses the camera manager's 433 encoder, so NVR and camera edit requests answer
                // the same way through the play interface.
                CPPPPIPCChannelManagement.write433(uid, camera.sessionID, command, content, length);
            }
        });
    }

    /** Chooses the channel whose stream StartPPPPLivestreamFromNvr plays. */
    public synchronized void setConversionNvrChannel(String uid, int fromChannel, int toChannel, int streamType, int reserved1, int reserved2)
    {
        // Only the target channel is kept, and any start that runs later for this uid plays it.
        playChannels.put(uid, toChannel);
    }

    public void StartPPPPLivestreamFromNvr(final String uid, int streamType, int reserved)
    {
        final int channel;
        // The channel is read once, here, before queuing, so a later setConversionNvrChannel
        // affects only later starts. If none was set, channel 0 plays.
        synchronized (this) {
            Integer chosen = playChannels.get(uid);
            channel = chosen == null ? 0 : chosen;
        }
        onWorker(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                // A null camera counts as an invalid session, so startPlayLive(false) still
                // reaches the listener.
                int ret = camera == null ? IOTCAPIs.IOTC_ER_INVALID_SID : IOTCAPIs.UBIC_Stream_Start(camera.sessionID, channel);
                Nvr_Manager.getInstance().startPlayLive(ret == 0);
                // Frames are fetched only after a zero result; any nonzero code, positive ones
                // included, stops here.
                if (ret == 0) {
                    CPPPPIPCChannelManagement.deliverFrames(uid, camera.sessionID, channel);
                }
            }
        });
    }

    public void StopPPPPLivestreamFromNvr(final String uid, int reserved)
    {
        // The same stop call as CPPPPIPCChannelManagement.StopAllPPPPLivestream.
        stopStream(uid, -1);
    }

    public void creatSessionChannel(final String uid, final int channel, int reserved)
    {
        onWorker(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                boolean ok = false;
                if (camera != null) {
                    List<IOTCAPIs.Channel> channels = IOTCAPIs.UBIC_Channel_List(camera.sessionID);
                    if (channels != null) {
                        for (IOTCAPIs.Channel c : channels) {
                            // Succeeds when any listed channel has that index; no camera or a
                            // failed list reports false.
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
        request(uid, new Request() {
            @Override
            public int send(int sid) {
                return IOTCAPIs.UBIC_Channel_Delete(sid, channel);
            }
        }, new Answer() {
            @Override
            public void relay(int ret) {
                // Only a zero result counts as deleted.
                Nvr_Manager.getInstance().delNvrDevice(uid, ret == 0);
            }
        });
    }

    public void editDeviceFromNvr(final String uid, final int channel, final String name)
    {
        request(uid, new Request() {
            @Override
            public int send(int sid) {
                return IOTCAPIs.UBIC_Channel_Edit(sid, channel, name, null, null);
            }
        }, new Answer() {
            @Override
            public void relay(int ret) {
                Nvr_Manager.getInstance().editNvrDevice(uid, ret == 0);
            }
        });
    }

    public void editDevicePwdFromNvr(final String uid, final int channel, final String account, final String password)
    {
        request(uid, new Request() {
            @Override
            public int send(int sid) {
                return IOTCAPIs.UBIC_Channel_Edit(sid, channel, null, account, password);
            }
        }, new Answer() {
            @Override
            public void relay(int ret) {
                Nvr_Manager.getInstance().editNvrDevicePwd(password, ret == 0);
            }
        });
    }

    /** Puts the alarm host into SOS mode; the result comes back as an alarm-mode setting. */
    public void SetHAICHAlarmSOSModeParam(final String uid)
    {
        request(uid, new Request() {
            @Override
            public int send(int sid) {
                return IOTCAPIs.UBIC_Param_Set(sid, "alarm_sos_mode", 1);
            }
        }, new Answer() {
            @Override
            public void relay(int ret) {
                BridgeService.CallBack_GSetSystemParmCallbackResult callback = BridgeService.getCallBack_GSetSystemParmCallbackResult();
                if (callback != null) {
                    // The 1 reported back is the value written, not one read back from the device.
                    callback.CallBack_SetAlarmModeParamCallback(uid, ret, 1);
                }
            }
        });
    }

    public void getApAccout(final String uid)
    {
        onWorker(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                List<String[]> accounts = camera == null ? null : IOTCAPIs.UBIC_ApAccount_List(camera.sessionID);
                if (accounts != null) {
                    for (String[] account : accounts) {
                        // Each entry's first two strings are reported one by one. A closing call
                        // with nulls and true always follows, even after a failed read.
                        Nvr_Manager.getInstance().getNvrApAccout(account[0], account[1], false);
                    }
                }
                Nvr_Manager.getInstance().getNvrApAccout(null, null, true);
            }
        });
    }

    /**
     * Has the NVR take the camera on a channel: a free one when channel is -1 (reported as
     * addNvrDevice), else in place of the channel's camera (reported as replaceNvrChildChannel).
     */
    public void addDeviceToNvr(final String uid, final int channel, final String cameraUid, final String account, final String password)
    {
        request(uid, new Request() {
            @Override
            public int send(int sid) {
                return IOTCAPIs.UBIC_Channel_Add(sid, channel, cameraUid, account, password);
            }
        }, new Answer() {
            @Override
            public void relay(int ret) {
                if (channel < 0) {
                    Nvr_Manager.getInstance().addNvrDevice(uid, ret == 0);
                } else {
                    Nvr_Manager.getInstance().replaceNvrChildChannel(ret == 0);
                }
            }
        });
    }
}

/*
 * Tracks devices by UID and runs every session operation for all of them on one worker thread, so
 * connects, logins, requests and closes never overlap and run in the order queued. start adds or
 * updates the device and reports connecting. On the worker, connect then replaces any old session,
 * listens for device events and reports the new session before login runs or status 10 is
 * reported. request, onWorker and onSession look the device up when their task runs, so they see
 * the outcome of connects queued ahead of them. Subclasses supply StartPPPP and StopPPPP and may
 * override opened.
 */
package com.tutk.IOTC;

import com.sylato.BridgeService;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.MyCamera;
import com.sylato.manager.Push_ErrorMessageCallback_Manager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What the camera and the NVR managers share: their devices by UID, the one worker thread their
 * requests run on, and opening, logging into and closing a device's session.
 */
abstract class PPPPSessionManagement
{
    /**
     * Guarded by this object's lock, which AddCameraItem, removeCameraItem and getexistCamera
     * hold; a UID keeps one camera for as long as it stays in the map.
     */
    final Map<String, MyCamera> cameras = new HashMap<String, MyCamera>();
    /**
     * One thread only: a stop or request queued after a start runs after that start's connect and
     * login have finished.
     */
    final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** A request made on the worker with a device's camera. */
    interface SessionCall
    {
        void run(MyCamera camera);
    }

    interface Request
    {
        /**
         * Sends one command on the given session id and returns its code; answered treats negative
         * codes as refusals.
         */
        int send(int sid);
    }

    interface Answer
    {
        /**
         * Called on the worker thread, so any work on views must be posted to the UI thread.
         */
        void relay(int ret);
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
        // A known UID keeps its camera, name and open session; only the account and password
        // change, and the password goes to both setmViewPwd and setPassword.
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
        final MyCamera camera;
        synchronized (this) {
            // Removed under the lock but closed on the worker, so the close follows work already
            // queued. Tasks that look the UID up when they run find no device from now on.
            camera = cameras.remove(uid);
        }
        if (camera != null) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    closeSession(camera);
                }
            });
        }
    }

    public synchronized MyCamera getexistCamera(String uid)
    {
        return cameras.get(uid);
    }

    public abstract void StartPPPP(String name, String uid, String viewAcc, String viewPwd, String server);

    public abstract void StopPPPP(String uid);

    /**
     * Opens the device's session on the worker; then logs in, or reports status 10 and leaves the
     * login to Logindevice.
     */
    void start(String name, String uid, String viewAcc, String viewPwd, final boolean login)
    {
        final MyCamera camera = AddCameraItem(name, uid, viewAcc, viewPwd);
        camera.setTimeStartDevice(System.currentTimeMillis());
        // Notified before queuing, so listeners hear connecting at once, even while the worker is
        // busy with other devices.
        camera.deviceStatePPPPMsgNotify(MyCamera.CONNECTION_STATE_CONNECTING);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // connect reports its own failure status, so nothing more is done when it fails.
                if (connect(camera)) {
                    if (login) {
                        login(camera);
                    } else {
                        camera.deviceStatePPPPMsgNotify(MyCamera.CONNECTION_STATE_GET_SESSION);
                    }
                }
            }
        });
    }

    public void Logindevice(String uid, String viewAcc, String viewPwd)
    {
        final MyCamera camera = getexistCamera(uid);
        // Unknown UIDs are ignored; start must have added the device first.
        if (camera == null) {
            return;
        }
        // Set before queuing, so the login below uses these credentials.
        camera.setmViewAcc(viewAcc);
        camera.setmViewPwd(viewPwd);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Reuses an open session, such as one start left for this login, and connects
                // first only where none is open.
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

    public int GetP2Pmode(String uid, int lastMode)
    {
        MyCamera camera = getexistCamera(uid);
        // lastMode is returned until a connect has set a non-negative mode; e.g. an unknown UID
        // with lastMode 2 answers 2.
        if (camera == null || camera.p2pMode < 0) {
            return lastMode;
        }
        return camera.p2pMode;
    }

    MyCamera session(String uid)
    {
        MyCamera camera = getexistCamera(uid);
        // closeSession leaves sessionID at -1, so a closed session counts as none.
        if (camera == null || camera.sessionID < 0) {
            return null;
        }
        return camera;
    }

    /** Runs the call on the worker with the device whose session is open, or null where none is. */
    void onWorker(final String uid, final SessionCall call)
    {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Looked up when the task runs, not when it is queued.
                call.run(session(uid));
            }
        });
    }

    /** Runs the call on the worker only where the device's session is open. */
    void onSession(String uid, final SessionCall call)
    {
        onWorker(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                if (camera != null) {
                    call.run(camera);
                }
            }
        });
    }

    /** Sends the request on the worker and relays its answer, IOTC_ER_INVALID_SID where no session is open. */
    void request(final String uid, final Request request, final Answer answer)
    {
        onWorker(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                // With no session, the request is never sent and answered is not called, so no
                // error text is pushed.
                answer.relay(camera == null ? IOTCAPIs.IOTC_ER_INVALID_SID : answered(uid, request.send(camera.sessionID)));
            }
        });
    }

    /** Runs the call on the worker with the device known now, whether or not its session is open. */
    void onCamera(String uid, final SessionCall call)
    {
        // Looked up now, on the caller's thread. An unknown UID queues nothing, and a known device
        // still runs the call even if it is removed before then.
        final MyCamera camera = getexistCamera(uid);
        if (camera != null) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    call.run(camera);
                }
            });
        }
    }

    void stopStream(String uid, final int channel)
    {
        onSession(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                IOTCAPIs.UBIC_Stream_Stop(camera.sessionID, channel);
            }
        });
    }

    boolean connect(MyCamera camera)
    {
        // Any earlier session is closed first, so a reconnect never leaves two sessions open for
        // one device.
        closeSession(camera);
        int sid = IOTCAPIs.UBIC_Get_SessionID();
        // A negative sid is itself the error, and connecting is skipped.
        int ret = sid < 0 ? sid : IOTCAPIs.UBIC_Connect_ByUID_Parallel(camera.getUID(), sid);
        if (ret < 0) {
            // Only a sid that was actually obtained is closed.
            if (sid >= 0) {
                IOTCAPIs.UBIC_Session_Close(sid);
            }
            camera.deviceStatePPPPMsgNotify(connectFailStatus(ret));
            return false;
        }
        // Set only after a successful connect, so a failed attempt leaves sessionID at the -1 from
        // closeSession.
        camera.sessionID = sid;
        final String uid = camera.getUID();
        // The listener holds the UID, not the camera, so events are reported by UID.
        IOTCAPIs.UBIC_Event_Listen(sid, new IOTCAPIs.EventListener() {
            @Override
            public void onEvent(int sid, IOTCAPIs.Log event) {
                pushEvent(uid, event);
            }
        });
        camera.p2pMode = IOTCAPIs.UBIC_Session_Mode(sid);
        // Runs before listeners hear of the session, so whatever a subclass learns there is in
        // place when they react.
        opened(camera, sid);
        BridgeService.PPPPMsgNotify(camera.getUID(), 1, camera.p2pMode);
        return true;
    }

    /**
     * Hands an event the device raised on its session to the push-event listener, as the event
     * record (time at 0, type at 12) of 20480 bytes; the picture count tells whether it has one.
     */
    static void pushEvent(String uid, IOTCAPIs.Log event)
    {
        // Zero-filled except for time at offset 0 and type at offset 12, each written
        // little-endian; e.g. time 0x01020304 becomes bytes 04 03 02 01.
        byte[] record = new byte[20480];
        System.arraycopy(Packet.intToByteArray_Little(event.time), 0, record, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(event.type), 0, record, 12, 4);
        BridgeService.CallBack_GSetSystemParmCallbackResult callback = BridgeService.getCallBack_GSetSystemParmCallbackResult();
        // With no listener set, the event is dropped.
        if (callback != null) {
            callback.callBack_PushEventData(uid, record, record.length, event.type, event.time, event.time, 0,
                    event.picture == null ? 0 : 1, 0, 0);
        }
    }

    /** Reports the code of a request the device refused to the error-text listener; answers the code. */
    static int answered(String uid, int ret)
    {
        // IOTC_ER_INVALID_SID means there is no session rather than a device refusal, so it is not
        // pushed as error text.
        if (ret < 0 && ret != IOTCAPIs.IOTC_ER_INVALID_SID) {
            Push_ErrorMessageCallback_Manager.getInstance().push_ErrorMessage(uid, ret);
        }
        return ret;
    }

    /** Learns what it needs of a new session before the session is reported. */
    void opened(MyCamera camera, int sid)
    {
    }

    void login(MyCamera camera)
    {
        int ret = IOTCAPIs.UBIC_Login(camera.sessionID, camera.getmViewAcc(), camera.getmViewPwd());
        // Wrong credentials get their own status. On any failure the session stays open, so
        // Logindevice can retry without reconnecting.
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
            // Every other code maps to the generic connect failure.
            default:
                return MyCamera.CONNECTION_STATE_CONNECT_FAILED;
        }
    }

    void closeSession(MyCamera camera)
    {
        if (camera.sessionID >= 0) {
            IOTCAPIs.UBIC_Session_Close(camera.sessionID);
            camera.sessionID = -1;
        }
        // Reset even when no session was open.
        camera.connectionStatus = -1;
    }
}

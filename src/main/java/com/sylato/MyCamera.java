/*
 * Holds one device's name, UID, viewing account and passwords, a random per-object UUID, and
 * public session fields that other code writes directly. The static initImmediately and uninit
 * pair guards the IOTC library's global setup with a flag under the class lock. A session counts
 * as connected only with a non-negative session ID and status 2. Every status set through
 * deviceStatePPPPMsgNotify is forwarded to BridgeService under this camera's UID.
 */
package com.sylato;

import com.sylato.IOTC.IOTCAPIs;

import java.util.UUID;

/**
 * One device's P2P session and the status it reports. Status codes: 0 connecting, 2 online,
 * 3 connect failed, 5 invalid UID, 6 device offline, 7 timeout, 8 wrong password, 10 session
 * made and waiting for login.
 */
public class MyCamera {
    public static final int CONNECTION_STATE_CONNECTING = 0;
    public static final int CONNECTION_STATE_CONNECTED = 2;
    public static final int CONNECTION_STATE_CONNECT_FAILED = 3;
    public static final int CONNECTION_STATE_UNKNOWN_DEVICE = 5;
    public static final int CONNECTION_STATE_DEVICE_OFFLINE = 6;
    public static final int CONNECTION_STATE_TIMEOUT = 7;
    public static final int CONNECTION_STATE_WRONG_PASSWORD = 8;
    public static final int CONNECTION_STATE_GET_SESSION = 10;

    private static boolean initialized;

    /**
     * Random per object, so two cameras with the same UID still have distinct keys.
     */
    private final String mUUID = UUID.randomUUID().toString();
    private String mName;
    private String mUID;
    private String mViewAcc;
    private String mViewPwd;
    /**
     * Starts equal to the view password; setPassword changes only this copy, not mViewPwd.
     */
    private String mPassword;
    private long timeStartDevice;
    private boolean lowPowerDevice;

    /**
     * -1 before any status is recorded; it matches none of the constants above.
     */
    public int connectionStatus = -1;
    public int LastAudioMode;
    /**
     * -1 means no session; isSessionConnected needs it to be 0 or more.
     */
    public int sessionID = -1;
    public int p2pMode = -1;
    public int sleepTime;

    public MyCamera(String name, String uid, String viewAcc, String viewPwd) {
        this.mName = name;
        this.mUID = uid;
        this.mViewAcc = viewAcc;
        this.mViewPwd = viewPwd;
        this.mPassword = viewPwd;
    }

    /**
     * Locks the class, as uninit does, so the flag and the library call change together; a second
     * call while initialized does nothing.
     */
    public static synchronized void initImmediately() {
        if (!initialized) {
            IOTCAPIs.UBIC_Initialize();
            initialized = true;
        }
    }

    public static synchronized void uninit() {
        if (initialized) {
            IOTCAPIs.UBIC_DeInitialize();
            initialized = false;
        }
    }

    public String getName() {
        return mName;
    }

    public String getUID() {
        return mUID;
    }

    public String getUUID() {
        return mUUID;
    }

    public String getmViewAcc() {
        return mViewAcc;
    }

    public void setmViewAcc(String viewAcc) {
        this.mViewAcc = viewAcc;
    }

    public String getmViewPwd() {
        return mViewPwd;
    }

    public void setmViewPwd(String viewPwd) {
        this.mViewPwd = viewPwd;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public long getTimeStartDevice() {
        return timeStartDevice;
    }

    public void setTimeStartDevice(long time) {
        this.timeStartDevice = time;
    }

    public boolean isLowPowerDevice() {
        return lowPowerDevice;
    }

    public void setLowPowerDevice(boolean lowPowerDevice) {
        this.lowPowerDevice = lowPowerDevice;
    }

    public boolean isSessionConnected() {
        return sessionID >= 0 && connectionStatus == CONNECTION_STATE_CONNECTED;
    }

    /**
     * Records a connection status and reports it to the listeners.
     */
    public void deviceStatePPPPMsgNotify(int status) {
        connectionStatus = status;
        // Sets the field first, so a listener that reads connectionStatus during the notify sees
        // the new value; the middle argument is always 0 here.
        BridgeService.PPPPMsgNotify(mUID, 0, status);
    }
}

// Stands in for the vendor's native P2P SDK (libUBIC) and the cameras, NVRs, door bells and locks behind it.
package com.sylato.IOTC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Simulated devices keyed by UID. A run or a test creates them with addDevice and changes their
 * state; the P2P calls answer from that state.
 */
public class IOTCAPIs {
    public static final int IOTC_ER_NoERROR = 0;
    public static final int IOTC_ER_UNLICENSE = -10;
    public static final int IOTC_ER_NOT_INITIALIZED = -12;
    public static final int IOTC_ER_INVALID_SID = -14;
    public static final int IOTC_ER_DEVICE_OFFLINE = -90;
    public static final int AV_ER_WRONG_VIEWACCorPWD = -20009;
    public static final int AV_ER_NO_DATA = -20012;

    public static final int KIND_CAMERA = 0;
    public static final int KIND_NVR = 1;
    public static final int KIND_DOORBELL = 2;
    public static final int KIND_LOCK = 3;

    public static final int MODE_P2P = 0;
    public static final int MODE_RELAY = 1;
    public static final int MODE_LAN = 2;

    public static class Log {
        public final int time;
        public final int type;
        public final byte[] picture;

        public Log(int time, int type, byte[] picture) {
            this.time = time;
            this.type = type;
            this.picture = picture;
        }
    }

    public static class Device {
        public final String uid;
        public final int kind;
        public final int channels;
        public volatile String account;
        public volatile String password;
        public volatile boolean online = true;
        public volatile int mode = MODE_P2P;
        final Map<String, Integer> params = new HashMap<String, Integer>();
        final Map<String, String> texts = new HashMap<String, String>();
        final List<Log> logs = new ArrayList<Log>();

        Device(String uid, String account, String password, int kind, int channels) {
            this.uid = uid;
            this.account = account;
            this.password = password;
            this.kind = kind;
            this.channels = channels;
        }

        public synchronized void setParam(String name, int value) {
            params.put(name, value);
        }

        public synchronized Integer getParam(String name) {
            return params.get(name);
        }

        public synchronized void setText(String name, String value) {
            texts.put(name, value);
        }

        public synchronized String getText(String name) {
            return texts.get(name);
        }

        public synchronized void addLog(int time, int type, byte[] picture) {
            logs.add(new Log(time, type, picture));
        }
    }

    private static final Map<String, Device> devices = new HashMap<String, Device>();
    private static final Map<Integer, Device> sessions = new HashMap<Integer, Device>();
    private static final Map<Integer, Boolean> loggedIn = new HashMap<Integer, Boolean>();
    private static int nextSession = 1;
    private static boolean initialized;

    public static synchronized Device addDevice(String uid, String account, String password, int kind, int channels) {
        Device device = new Device(uid, account, password, kind, channels);
        devices.put(uid, device);
        return device;
    }

    public static synchronized Device getDevice(String uid) {
        return devices.get(uid);
    }

    public static synchronized void removeAllDevices() {
        devices.clear();
        sessions.clear();
        loggedIn.clear();
    }

    public static synchronized int UBIC_Initialize() {
        initialized = true;
        return IOTC_ER_NoERROR;
    }

    public static synchronized int UBIC_DeInitialize() {
        initialized = false;
        sessions.clear();
        loggedIn.clear();
        return IOTC_ER_NoERROR;
    }

    public static synchronized int UBIC_Get_SessionID() {
        if (!initialized) {
            return IOTC_ER_NOT_INITIALIZED;
        }
        return nextSession++;
    }

    public static synchronized int UBIC_Connect_ByUID_Parallel(String uid, int sid) {
        if (!initialized) {
            return IOTC_ER_NOT_INITIALIZED;
        }
        if (sid < 0) {
            return IOTC_ER_INVALID_SID;
        }
        Device device = uid == null ? null : devices.get(uid);
        if (device == null) {
            return IOTC_ER_UNLICENSE;
        }
        if (!device.online) {
            return IOTC_ER_DEVICE_OFFLINE;
        }
        sessions.put(sid, device);
        return sid;
    }

    public static synchronized int UBIC_Session_Close(int sid) {
        sessions.remove(sid);
        loggedIn.remove(sid);
        return IOTC_ER_NoERROR;
    }

    public static synchronized int UBIC_Session_Mode(int sid) {
        Device device = sessions.get(sid);
        return device == null ? IOTC_ER_INVALID_SID : device.mode;
    }

    public static synchronized int UBIC_Session_Kind(int sid) {
        Device device = sessions.get(sid);
        return device == null ? IOTC_ER_INVALID_SID : device.kind;
    }

    public static synchronized int UBIC_Session_Channels(int sid) {
        Device device = sessions.get(sid);
        return device == null ? IOTC_ER_INVALID_SID : device.channels;
    }

    public static synchronized int UBIC_Login(int sid, String account, String password) {
        Device device = sessions.get(sid);
        if (device == null) {
            return IOTC_ER_INVALID_SID;
        }
        if (!device.online) {
            return IOTC_ER_DEVICE_OFFLINE;
        }
        if (!device.account.equals(account) || !device.password.equals(password)) {
            return AV_ER_WRONG_VIEWACCorPWD;
        }
        loggedIn.put(sid, true);
        return IOTC_ER_NoERROR;
    }

    private static Device loggedInDevice(int sid) {
        Device device = sessions.get(sid);
        if (device == null || !device.online || !loggedIn.containsKey(sid)) {
            return null;
        }
        return device;
    }

    public static synchronized int UBIC_Param_Set(int sid, String name, int value) {
        Device device = loggedInDevice(sid);
        if (device == null) {
            return IOTC_ER_INVALID_SID;
        }
        device.setParam(name, value);
        return IOTC_ER_NoERROR;
    }

    public static synchronized int UBIC_Param_Get(int sid, String name, int[] value) {
        Device device = loggedInDevice(sid);
        if (device == null) {
            return IOTC_ER_INVALID_SID;
        }
        Integer v = device.getParam(name);
        if (v == null) {
            return AV_ER_NO_DATA;
        }
        value[0] = v;
        return IOTC_ER_NoERROR;
    }

    public static synchronized int UBIC_Text_Set(int sid, String name, String value) {
        Device device = loggedInDevice(sid);
        if (device == null) {
            return IOTC_ER_INVALID_SID;
        }
        device.setText(name, value);
        return IOTC_ER_NoERROR;
    }

    public static synchronized String UBIC_Text_Get(int sid, String name) {
        Device device = loggedInDevice(sid);
        return device == null ? null : device.getText(name);
    }

    public static synchronized int UBIC_Change_Password(int sid, String account, String oldPassword, String newPassword) {
        Device device = loggedInDevice(sid);
        if (device == null) {
            return IOTC_ER_INVALID_SID;
        }
        if (!device.password.equals(oldPassword)) {
            return AV_ER_WRONG_VIEWACCorPWD;
        }
        device.account = account;
        device.password = newPassword;
        return IOTC_ER_NoERROR;
    }

    public static synchronized List<Log> UBIC_Log_Get(int sid, int startTime, int endTime) {
        Device device = loggedInDevice(sid);
        if (device == null) {
            return null;
        }
        List<Log> result = new ArrayList<Log>();
        synchronized (device) {
            for (Log log : device.logs) {
                if (log.time >= startTime && log.time <= endTime) {
                    result.add(log);
                }
            }
        }
        return result;
    }
}

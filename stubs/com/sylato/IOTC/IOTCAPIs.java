// Stands in for the vendor's native P2P SDK (libUBIC) and the cameras, NVRs, door bells and locks behind it.
package com.sylato.IOTC;

import java.io.ByteArrayOutputStream;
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
        public int sensorIndex;
        public int temperature;
        public boolean fever;
        public boolean lockLog;
        public boolean openSuccess;
        public String userName = "";

        public Log(int time, int type, byte[] picture) {
            this.time = time;
            this.type = type;
            this.picture = picture;
        }
    }

    /** One encoded video frame the device sends while its stream runs. */
    public static class Frame {
        public final byte[] data;
        public final int width;
        public final int height;
        public final boolean keyFrame;

        public Frame(byte[] data, int width, int height, boolean keyFrame) {
            this.data = data;
            this.width = width;
            this.height = height;
            this.keyFrame = keyFrame;
        }
    }

    /** One camera channel of an NVR. */
    public static class Channel {
        public final int index;
        public volatile String name;
        public volatile int state;
        public volatile String account = "admin";
        public volatile String password = "";

        public Channel(int index, String name, int state) {
            this.index = index;
            this.name = name;
            this.state = state;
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
        /** While not 0, the device refuses settings writes and stream starts with this code of its own (-3, -12...). */
        public volatile int refusal;
        final Map<String, Integer> params = new HashMap<String, Integer>();
        final Map<String, String> texts = new HashMap<String, String>();
        final List<Log> logs = new ArrayList<Log>();
        final List<Frame> frames = new ArrayList<Frame>();
        final Map<String, byte[]> blobs = new HashMap<String, byte[]>();
        final Map<Integer, Channel> channelList = new HashMap<Integer, Channel>();
        final Map<String, String> users = new HashMap<String, String>();
        final Map<Integer, Boolean> streaming = new HashMap<Integer, Boolean>();
        final List<String[]> apAccounts = new ArrayList<String[]>();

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

        public synchronized void addLog(Log log) {
            logs.add(log);
        }

        public synchronized void addFrame(Frame frame) {
            frames.add(frame);
        }

        public synchronized void setBlob(String name, byte[] value) {
            blobs.put(name, value);
        }

        public synchronized byte[] getBlob(String name) {
            return blobs.get(name);
        }

        public synchronized Channel addChannel(int index, String name, int state) {
            Channel channel = new Channel(index, name, state);
            channelList.put(index, channel);
            return channel;
        }

        public synchronized Channel getChannel(int index) {
            return channelList.get(index);
        }

        public synchronized String getUserKey(String name) {
            return users.get(name);
        }

        /** An NVR's Wi-Fi account for its cameras' set-up. */
        public synchronized void addApAccount(String account, String password) {
            apAccounts.add(new String[] { account, password });
        }

        final List<Audio> audio = new ArrayList<Audio>();
        final ByteArrayOutputStream talk = new ByteArrayOutputStream();

        public synchronized void addAudio(Audio frame) {
            audio.add(frame);
        }

        /** What the app said to the device through talk, in the order it was sent. */
        public synchronized byte[] getTalk() {
            return talk.toByteArray();
        }
    }

    /** One audio frame the device sends beside the video while its stream runs. */
    public static class Audio {
        public final byte[] data;
        public final int codec;

        public Audio(byte[] data, int codec) {
            this.data = data;
            this.codec = codec;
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

    public static synchronized List<Device> getDevices() {
        return new ArrayList<Device>(devices.values());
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
        eventListeners.remove(sid);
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
        boolean owner = device.account.equals(account) && device.password.equals(password);
        String userKey = device.getUserKey(account);
        if (!owner && (userKey == null || !userKey.equals(password))) {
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
        if (device.refusal != 0) {
            return device.refusal;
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

    private static int param(Device device, String name) {
        Integer v = device.getParam(name);
        return v == null ? 0 : v;
    }

    private static void putShort(byte[] buf, int pos, int value) {
        buf[pos] = (byte) value;
        buf[pos + 1] = (byte) (value >>> 8);
    }

    private static void putInt(byte[] buf, int pos, int value) {
        putShort(buf, pos, value);
        putShort(buf, pos + 2, value >>> 16);
    }

    private static void putText(byte[] buf, int pos, int max, String text) {
        if (text != null) {
            byte[] bytes = text.getBytes();
            System.arraycopy(bytes, 0, buf, pos, Math.min(bytes.length, max - 1));
        }
    }

    /**
     * The device's settings block (work mode, battery, PIR, feature bits, low-power control, 4G
     * card and signal, light and track switches, cloud bucket and key prefix as "bucket-prefix",
     * motion alarm gap and push, sensor size, record gap),
     * made from its current parameters, as the firmware sends it.
     */
    public static synchronized byte[] UBIC_Settings_Get(int sid) {
        Device device = loggedInDevice(sid);
        if (device == null) {
            return null;
        }
        byte[] info = new byte[120];
        info[0] = (byte) param(device, "work_mode");
        info[1] = (byte) param(device, "lock_delay_restore");
        info[2] = (byte) param(device, "battery");
        info[3] = (byte) param(device, "pir_level");
        putShort(info, 4, param(device, "pir_delay"));
        int bits = (param(device, "pir") & 0x01)
                | (param(device, "motion_detect") & 0x01) << 1
                | (param(device, "cloud") & 0x01) << 5
                | (param(device, "low_power_config") & 0x01) << 6
                | (param(device, "temperature_detect") & 0x01) << 14;
        putShort(info, 6, bits);
        Integer lpc = device.getParam("low_power_consumption");
        if (lpc != null && lpc == 0) {
            info[19] |= 0x08;
        }
        putText(info, 20, 32, device.getText("iccid"));
        putText(info, 52, 16, device.getText("provider"));
        putInt(info, 68, param(device, "rssi_4g"));
        putInt(info, 72, param(device, "sig_level_4g"));
        int config4g = (param(device, "4g") & 0x01)
                | (param(device, "4g_card_attach") & 0x01) << 1
                | (param(device, "4g_dial_ok") & 0x01) << 2
                | (param(device, "4g_invalid_card") & 0x01) << 3
                | (param(device, "cfg_white_led_ver2") & 0x01) << 7
                | (param(device, "white_led_enable") & 0x01) << 8
                | (param(device, "cfg_sig_led_can_close") & 0x01) << 18
                | (param(device, "sig_led_off") & 0x01) << 19
                | (param(device, "cfg_ptz_track") & 0x01) << 20
                | (param(device, "ptz_track_disable") & 0x01) << 21;
        putInt(info, 76, config4g);
        putText(info, 80, 32, device.getText("oss_config"));
        putShort(info, 112, param(device, "mdt_alarm_gap"));
        info[114] = (byte) ((param(device, "mdt_push_config") & 0x01) | (param(device, "mdt_push") & 0x01) << 1
                | (param(device, "record_gap_config") & 0x01) << 7);
        info[115] = (byte) ((param(device, "sensor_size_config") & 0x01) | (param(device, "sensor_size") & 0x7F) << 1);
        putShort(info, 116, param(device, "alarm_rec_gap"));
        return info;
    }

    /**
     * The device's advanced record, made from its current parameters as the firmware sends it:
     * settings at 32..79, capability word at 100, capability bytes 105..107, model at 108,
     * password at 140, second capability word at 172, version words at 240..259.
     */
    public static synchronized byte[] UBIC_Advance_Get(int sid) {
        Device device = loggedInDevice(sid);
        if (device == null) {
            return null;
        }
        byte[] info = new byte[260];
        putInt(info, 32, param(device, "version"));
        putInt(info, 40, param(device, "sd_total"));
        putInt(info, 44, param(device, "sd_free"));
        String[] settings = {"valid", "video_quality", "video_flip", "env_mode", "motion_sensitivity", "alarm_mode",
                "record_mode", "audio_codec", "pir", "ir", "speaker_volume", "mic_volume"};
        for (int i = 0; i < settings.length; i++) {
            info[48 + i] = (byte) param(device, settings[i]);
        }
        info[70] = (byte) param(device, "osd");
        info[71] = (byte) param(device, "motion_enable");
        info[72] = (byte) param(device, "gmt_diff");
        info[74] = (byte) param(device, "ir_led_mode");
        info[75] = (byte) param(device, "capability_75");
        info[79] = (byte) param(device, "p2p_version");
        putInt(info, 100, param(device, "capability_word"));
        info[105] = (byte) param(device, "capability_105");
        info[106] = (byte) param(device, "capability_106");
        info[107] = (byte) param(device, "capability_107");
        putText(info, 108, 32, device.getText("model"));
        putText(info, 140, 32, device.password);
        putInt(info, 172, param(device, "capability2"));
        String[] versions = {"uboot_version", "env_version", "kernel_version", "rootfs_version", "app_version"};
        for (int i = 0; i < versions.length; i++) {
            putInt(info, 240 + 4 * i, param(device, versions[i]));
        }
        return info;
    }

    public static synchronized byte[] UBIC_Blob_Get(int sid, String name) {
        Device device = loggedInDevice(sid);
        return device == null ? null : device.getBlob(name);
    }

    public static synchronized int UBIC_Blob_Set(int sid, String name, byte[] value) {
        Device device = loggedInDevice(sid);
        if (device == null) {
            return IOTC_ER_INVALID_SID;
        }
        device.setBlob(name, value);
        return IOTC_ER_NoERROR;
    }

    public static synchronized byte[] UBIC_Picture_Get(int sid, int time) {
        Device device = loggedInDevice(sid);
        if (device == null) {
            return null;
        }
        synchronized (device) {
            for (Log log : device.logs) {
                if (log.time == time && log.picture != null) {
                    return log.picture;
                }
            }
        }
        return null;
    }

    public static synchronized int UBIC_Stream_Start(int sid, int channel) {
        Device device = loggedInDevice(sid);
        if (device == null) {
            return IOTC_ER_INVALID_SID;
        }
        if (device.refusal != 0) {
            return device.refusal;
        }
        synchronized (device) {
            device.streaming.put(channel, true);
        }
        return IOTC_ER_NoERROR;
    }

    public static synchronized int UBIC_Stream_Stop(int sid, int channel) {
        Device device = sessions.get(sid);
        if (device == null) {
            return IOTC_ER_INVALID_SID;
        }
        synchronized (device) {
            if (channel < 0) {
                device.streaming.clear();
            } else {
                device.streaming.remove(channel);
            }
        }
        return IOTC_ER_NoERROR;
    }

    /** The frames the device sends on a running stream, oldest first; null when none runs. */
    public static synchronized List<Frame> UBIC_Frame_Get(int sid, int channel) {
        Device device = loggedInDevice(sid);
        if (device == null) {
            return null;
        }
        synchronized (device) {
            if (!device.streaming.containsKey(channel)) {
                return null;
            }
            return new ArrayList<Frame>(device.frames);
        }
    }

    /**
     * Arm, disarm and query commands of the alarm panel: commands 4 and 33 disarm (state 0), 5 and
     * 34 arm (state 1), 3 and 32 arm at home (state 2), others only read. Answers the arm state.
     */
    public static synchronized int UBIC_Sensor_Edit(int sid, int editCmd, int[] state) {
        Device device = loggedInDevice(sid);
        if (device == null) {
            return IOTC_ER_INVALID_SID;
        }
        if (editCmd == 4 || editCmd == 33) {
            device.setParam("protect", 0);
        } else if (editCmd == 5 || editCmd == 34) {
            device.setParam("protect", 1);
        } else if (editCmd == 3 || editCmd == 32) {
            device.setParam("protect", 2);
        }
        state[0] = param(device, "protect");
        return IOTC_ER_NoERROR;
    }

    /** Adds a user of the given name and answers its key. */
    public static synchronized String UBIC_User_Apply(int sid, String name) {
        Device device = loggedInDevice(sid);
        if (device == null) {
            return null;
        }
        String key = Long.toHexString(Double.doubleToLongBits(Math.random()));
        synchronized (device) {
            device.users.put(name, key);
        }
        return key;
    }

    /**
     * Exchanges the temporary code shown by the device for its account and password, or a user's key
     * (from the user's QR code) for that user's name and key.
     */
    public static synchronized String[] UBIC_Temp_Login(int sid, String code) {
        Device device = sessions.get(sid);
        if (device == null || !device.online) {
            return null;
        }
        synchronized (device) {
            for (Map.Entry<String, String> user : device.users.entrySet()) {
                if (user.getValue().equals(code)) {
                    loggedIn.put(sid, true);
                    return new String[] { user.getKey(), user.getValue() };
                }
            }
        }
        String expected = device.getText("temp_code");
        if (expected == null || !expected.equals(code)) {
            return null;
        }
        loggedIn.put(sid, true);
        return new String[] { device.account, device.password };
    }

    public static synchronized List<Channel> UBIC_Channel_List(int sid) {
        Device device = loggedInDevice(sid);
        if (device == null) {
            return null;
        }
        synchronized (device) {
            List<Channel> list = new ArrayList<Channel>();
            for (int i = 0; i < device.channels; i++) {
                Channel channel = device.channelList.get(i);
                if (channel != null) {
                    list.add(channel);
                }
            }
            return list;
        }
    }

    public static synchronized int UBIC_Channel_Edit(int sid, int index, String name, String account, String password) {
        Device device = loggedInDevice(sid);
        if (device == null) {
            return IOTC_ER_INVALID_SID;
        }
        Channel channel = device.getChannel(index);
        if (channel == null) {
            return AV_ER_NO_DATA;
        }
        if (name != null) {
            channel.name = name;
        }
        if (account != null) {
            channel.account = account;
        }
        if (password != null) {
            channel.password = password;
        }
        return IOTC_ER_NoERROR;
    }

    public static synchronized int UBIC_Channel_Delete(int sid, int index) {
        Device device = loggedInDevice(sid);
        if (device == null) {
            return IOTC_ER_INVALID_SID;
        }
        synchronized (device) {
            return device.channelList.remove(index) == null ? AV_ER_NO_DATA : IOTC_ER_NoERROR;
        }
    }

    /** The device's users, each as name and key, by name. */
    public static synchronized List<String[]> UBIC_User_List(int sid) {
        Device device = loggedInDevice(sid);
        if (device == null) {
            return null;
        }
        List<String[]> list = new ArrayList<String[]>();
        synchronized (device) {
            for (String name : new java.util.TreeSet<String>(device.users.keySet())) {
                list.add(new String[] { name, device.users.get(name) });
            }
        }
        return list;
    }

    public static synchronized int UBIC_User_Delete(int sid, String name) {
        Device device = loggedInDevice(sid);
        if (device == null) {
            return IOTC_ER_INVALID_SID;
        }
        synchronized (device) {
            return device.users.remove(name) == null ? AV_ER_NO_DATA : IOTC_ER_NoERROR;
        }
    }

    /** The audio frames the device sends on a running stream, oldest first; null when none runs. */
    public static synchronized List<Audio> UBIC_Audio_Get(int sid, int channel) {
        Device device = loggedInDevice(sid);
        if (device == null) {
            return null;
        }
        synchronized (device) {
            return device.streaming.containsKey(channel) ? new ArrayList<Audio>(device.audio) : null;
        }
    }

    /** Talk: the device keeps the audio the app sends it. */
    public static synchronized int UBIC_Talk_Send(int sid, byte[] data, int length, int codec) {
        Device device = loggedInDevice(sid);
        if (device == null) {
            return IOTC_ER_INVALID_SID;
        }
        synchronized (device) {
            device.talk.write(data, 0, length);
        }
        return IOTC_ER_NoERROR;
    }

    /**
     * Pans or tilts one step: up 0, down 1, left 2, right 3. The device's position is its
     * x_step_pos and y_step_pos.
     */
    public static synchronized int UBIC_PTZ_Move(int sid, int direction) {
        Device device = loggedInDevice(sid);
        if (device == null) {
            return IOTC_ER_INVALID_SID;
        }
        String axis = direction < 2 ? "y_step_pos" : "x_step_pos";
        device.setParam(axis, param(device, axis) + (direction % 2 == 0 ? -1 : 1));
        return IOTC_ER_NoERROR;
    }

    /** What the SDK calls with an event a device raises on a session. */
    public interface EventListener {
        void onEvent(int sid, Log event);
    }

    private static final Map<Integer, EventListener> eventListeners = new HashMap<Integer, EventListener>();

    /** Listens for the events of the device behind the session, until the session closes. */
    public static synchronized int UBIC_Event_Listen(int sid, EventListener listener) {
        if (sessions.get(sid) == null) {
            return IOTC_ER_INVALID_SID;
        }
        eventListeners.put(sid, listener);
        return IOTC_ER_NoERROR;
    }

    /**
     * The device raises an event (type, time in seconds, the picture where it has one): it goes
     * into the device's log and to every session logged in to the device.
     */
    public static void raiseEvent(String uid, int type, int time, byte[] picture) {
        Log event = new Log(time, type, picture);
        List<Integer> sids = new ArrayList<Integer>();
        List<EventListener> listeners = new ArrayList<EventListener>();
        synchronized (IOTCAPIs.class) {
            Device device = devices.get(uid);
            if (device == null) {
                return;
            }
            device.addLog(event);
            for (Map.Entry<Integer, Device> session : sessions.entrySet()) {
                EventListener listener = eventListeners.get(session.getKey());
                if (session.getValue() == device && loggedIn.containsKey(session.getKey()) && listener != null) {
                    sids.add(session.getKey());
                    listeners.add(listener);
                }
            }
        }
        for (int i = 0; i < sids.size(); i++) {
            listeners.get(i).onEvent(sids.get(i), event);
        }
    }

    /** The NVR's Wi-Fi accounts for its cameras' set-up, each as account and password. */
    public static synchronized List<String[]> UBIC_ApAccount_List(int sid) {
        Device device = loggedInDevice(sid);
        if (device == null) {
            return null;
        }
        synchronized (device) {
            return new ArrayList<String[]>(device.apAccounts);
        }
    }

    /** Puts a camera on a channel of the NVR in place of the one there; index -1 takes the first free channel. */
    public static synchronized int UBIC_Channel_Add(int sid, int index, String uid, String account, String password) {
        Device device = loggedInDevice(sid);
        if (device == null) {
            return IOTC_ER_INVALID_SID;
        }
        synchronized (device) {
            for (int i = 0; index < 0 && i < device.channels; i++) {
                if (!device.channelList.containsKey(i)) {
                    index = i;
                }
            }
            if (index < 0 || index >= device.channels) {
                return AV_ER_NO_DATA;
            }
            Channel channel = device.addChannel(index, uid, 1);
            channel.account = account;
            channel.password = password;
            return IOTC_ER_NoERROR;
        }
    }
}

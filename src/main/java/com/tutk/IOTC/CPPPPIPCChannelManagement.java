/*
 * A singleton for cameras, door bells and locks that turns each request into a device API call run
 * through the inherited session helpers. Calls run by onSession and onCamera use the camera's
 * sessionID directly, while calls run by onWorker also handle a null camera and report the failure
 * themselves. Results go out through manager singletons or the BridgeService play and settings
 * listeners, and lists and streams arrive as a series of callbacks, often closed by a final one.
 * Several requests build or read fixed byte layouts, shared with DeviceInfo, DoorBellLog and the
 * lock user blob. Two volatile fields hold the lock user a screen is watching.
 */
package com.tutk.IOTC;

import com.obvivia.cloud.OssFileManager;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.baidu.push.TempertureStateCallback_Manager;
import com.baidu.push.UserInfoCallbackManager;
import com.sylato.BridgeService;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.MyCamera;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.bean.FingerLockBean;
import com.sylato.bean.FingerLockKey;
import com.sylato.bean.SmartHomeUserInfo;
import com.sylato.bean.tempUser;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.DoorBellLogCallBack;
import com.sylato.manager.HumanDetectionCallback;
import com.sylato.manager.LedSemaphoreCallback;
import com.sylato.manager.LoginDevicePushNameCallback;
import com.sylato.manager.LowPowerProtectionCallback;
import com.sylato.manager.NightWhiteLightCallback;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.PirSensitivitySettingCallback;
import com.sylato.manager.PtzTrackCallback;
import com.sylato.manager.SettingInfomationCallback;
import com.sylato.manager.TemperatureCompensationCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * P2P sessions of cameras, door bells and locks. Requests run on one worker thread; answers come
 * back through the BridgeService listeners and the manager callbacks.
 */
public class CPPPPIPCChannelManagement extends PPPPSessionManagement
{
    /**
     * Created lazily, under the class lock, by getInstance.
     */
    private static CPPPPIPCChannelManagement mInstance;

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

    public static boolean isMainThread()
    {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public void setPlayInterface(BridgeService.PlayInterface playInterface)
    {
        // The play interface is one static slot in BridgeService, so registering here replaces any
        // earlier screen's interface.
        BridgeService.setPlayInterface(playInterface);
    }

    public void unsetPlayInterface(BridgeService.PlayInterface playInterface)
    {
        // Clears the slot only if this interface is still the registered one, so a screen that
        // closes after a newer one registered leaves the newer interface in place.
        if (BridgeService.getPlayInterface() == playInterface) {
            BridgeService.setPlayInterface(null);
        }
    }

    public synchronized boolean containDoorBell()
    {
        // cameras is read under this object's lock, as resetAllDeviceSleepTime also does. The
        // method returns true as soon as it finds one low-power device, which opened sets for door
        // bells and locks.
        for (MyCamera camera : cameras.values()) {
            if (camera.isLowPowerDevice()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void StartPPPP(String name, String uid, String viewAcc, String viewPwd, String server)
    {
        StartPPPP(name, uid, viewAcc, viewPwd, server, false);
    }

    public void StartPPPP(String name, String uid, String viewAcc, String viewPwd, String server, boolean isEseeCloud)
    {
        // The last argument is true here, while NVR and temporary-user sessions pass false.
        start(name, uid, viewAcc, viewPwd, true);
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

    public void makeDoorBellSleep(String uid)
    {
        // A sleep time of 0, sent like any other through setSleepTime.
        setSleepTime(uid, 0);
    }

    public void setSleepTime(final String uid, final int seconds)
    {
        // An unknown uid does nothing, and no result is reported either way.
        final MyCamera camera = getexistCamera(uid);
        if (camera == null) {
            return;
        }
        // The local value changes at once on the caller's thread, before the queued device write
        // runs, and it stays changed even if that write fails.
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
            // Copying under the lock lets the loop call setSleepTime without holding the lock and
            // without the map changing mid-iteration.
            list = new ArrayList<MyCamera>(cameras.values());
        }
        for (MyCamera camera : list) {
            if (camera.isLowPowerDevice()) {
                // Only low-power devices get 10; all others are skipped.
                setSleepTime(camera.getUID(), 10);
            }
        }
    }

    public void SetPIRParam(final String uid, final int value)
    {
        onCamera(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                // The raw set result passes through answered before being reported. With no
                // settings listener registered, the result is dropped.
                int ret = answered(uid, IOTCAPIs.UBIC_Param_Set(camera.sessionID, "pir", value));
                BridgeService.CallBack_GSetSystemParmCallbackResult callback = BridgeService.getCallBack_GSetSystemParmCallbackResult();
                if (callback != null) {
                    callback.CallBack_SetPIRParamCallback(uid, ret, value);
                }
            }
        });
    }

    public void setPIRSensitiveLever(final String uid, final int pirSetting, final int channel, final int level)
    {
        onCamera(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                int ret = IOTCAPIs.UBIC_Param_Set(camera.sessionID, "pir", pirSetting);
                // pir_delay is written only if the pir write succeeded, and one flag covers both
                // writes; for example, a failed pir write sends nothing more and reports false.
                if (ret == 0) {
                    ret = IOTCAPIs.UBIC_Param_Set(camera.sessionID, "pir_delay", level);
                }
                PirSensitivitySettingCallback.getInstance().getPIRSensitivityStatus(ret == 0);
            }
        });
    }

    public void setLowPowerConsumptionEnable(final String uid, final int enable)
    {
        onCamera(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                int ret = IOTCAPIs.UBIC_Param_Set(camera.sessionID, "low_power_consumption", enable);
                // Only a zero result is reported as success, here and in the two setters below.
                SettingInfomationCallback.getInstance().setLPCDisable(uid, ret == 0);
            }
        });
    }

    public void protectLowPowerDevice(final String uid, final int enable)
    {
        onCamera(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                int ret = IOTCAPIs.UBIC_Param_Set(camera.sessionID, "low_power_protection", enable);
                LowPowerProtectionCallback.getInstance().getProtectionStatus(ret == 0);
            }
        });
    }

    public void setTemperatureCompensate(final String uid, final int value)
    {
        onCamera(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                int ret = IOTCAPIs.UBIC_Param_Set(camera.sessionID, "temperature_compensate", value);
                TemperatureCompensationCallback.getInstance().isSuccess(ret == 0);
            }
        });
    }

    /** Switches one setting; the device's answer goes to the relay of that setting. */
    private void setSwitch(final String uid, final String name, final int value)
    {
        request(uid, new Request() {
            @Override
            public int send(int sid) {
                return IOTCAPIs.UBIC_Param_Set(sid, name, value);
            }
        }, new Answer() {
            @Override
            public void relay(int ret) {
                // Only 0 counts as success.
                boolean ok = ret == 0;
                if ("human_detection".equals(name)) {
                    HumanDetectionCallback.getInstance().getHumanDetectionStatus(ok);
                } else if ("sig_led_off".equals(name)) {
                    LedSemaphoreCallback.getInstance().getLedSemaphoreStatus(ok);
                } else if ("white_led_enable".equals(name)) {
                    NightWhiteLightCallback.getInstance().getNightWhiteLightStatus(ok);
                } else {
                    // Any other setting name lands here; among the callers, only setPtzTrack uses
                    // one, ptz_track_disable.
                    PtzTrackCallback.getInstance().setPtzTrackStatus(ok);
                }
            }
        });
    }

    public void setHumanDetection(String uid, int enable)
    {
        setSwitch(uid, "human_detection", enable);
    }

    public void setLedSemaphore(String uid, int off)
    {
        setSwitch(uid, "sig_led_off", off);
    }

    public void setNightWhiteLight(String uid, int enable)
    {
        setSwitch(uid, "white_led_enable", enable);
    }

    public void setPtzTrack(String uid, int disable)
    {
        setSwitch(uid, "ptz_track_disable", disable);
    }

    public void SetNewPasswordParam(final String uid, final String oldPwd, final String newPwd)
    {
        onCamera(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                // Changes the password of the camera's view account. The stored copies change only
                // on a zero result, so a failed change keeps the old password in the camera
                // object.
                int ret = IOTCAPIs.UBIC_Change_Password(camera.sessionID, camera.getmViewAcc(), oldPwd, newPwd);
                if (ret == 0) {
                    camera.setmViewPwd(newPwd);
                    camera.setPassword(newPwd);
                }
                BridgeService.CallBack_GSetSystemParmCallbackResult callback = BridgeService.getCallBack_GSetSystemParmCallbackResult();
                if (callback != null) {
                    // The last argument is always 0; the result code is the only outcome passed.
                    callback.CallBack_SetNewPasswordParamCallback(uid, ret, 0);
                }
            }
        });
    }

    private static int param(int sid, String name)
    {
        // The array starts at 0 and the read's return code is ignored, so a read that writes
        // nothing reports 0.
        int[] value = new int[1];
        IOTCAPIs.UBIC_Param_Get(sid, name, value);
        return value[0];
    }

    public void getTemperatureInfo(final String uid)
    {
        onSession(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                int sid = camera.sessionID;
                int[] threshold = new int[1];
                // The threshold read also checks the session: only an invalid-session code aborts,
                // and other errors go on with whatever values the reads leave.
                if (IOTCAPIs.UBIC_Param_Get(sid, "tp_threshold", threshold) == IOTCAPIs.IOTC_ER_INVALID_SID) {
                    return;
                }
                // Each param call is a separate read from the device.
                TempertureStateCallback_Manager.getInstance().TP_param_switchStatecallback(uid, threshold[0],
                        param(sid, "temperature_compensate"), param(sid, "tp_unit"), param(sid, "tp_play_sound"),
                        param(sid, "tp_play_alarm"), param(sid, "tp_alarm_led"), param(sid, "tp_alarm_output"));
                TempertureStateCallback_Manager.getInstance().TP_param_MiniTemp_Sensitivity(uid,
                        param(sid, "tp_start_check_min"), param(sid, "tp_sensitivity"));
            }
        });
    }

    /**
     * Writes the temperature switches whose change flag is 1: unit, measuring voice, fever alarm,
     * alarm light and alarm output.
     */
    public void setTemperatureInfo(final String uid, final int setUnit, final int setSound, final int setAlarm,
            final int setLed, final int setOutput, final int unit, final int sound, final int alarm, final int led,
            final int output)
    {
        onSession(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                int sid = camera.sessionID;
                // The three arrays line up by index: names[i] is written with values[i] only when
                // changed[i] is 1.
                String[] names = { "tp_unit", "tp_play_sound", "tp_play_alarm", "tp_alarm_led", "tp_alarm_output" };
                int[] changed = { setUnit, setSound, setAlarm, setLed, setOutput };
                int[] values = { unit, sound, alarm, led, output };
                int ret = IOTCAPIs.IOTC_ER_NoERROR;
                // The loop stops at the first failed write, and ret carries that failure or the
                // overall success to the listener. For example, with unit and alarm flagged, a
                // failed tp_unit write leaves tp_play_alarm unsent.
                for (int i = 0; i < names.length && ret == IOTCAPIs.IOTC_ER_NoERROR; i++) {
                    if (changed[i] == 1) {
                        ret = IOTCAPIs.UBIC_Param_Set(sid, names[i], values[i]);
                    }
                }
                // If no flag is set, nothing is written and IOTC_ER_NoERROR is reported.
                TempertureStateCallback_Manager.getInstance().TP_param_setStatecallback(uid, ret);
            }
        });
    }

    public void setTemperatureThreshold(String uid, int value)
    {
        setTemperatureParam(uid, "tp_threshold", value);
    }

    public void setStartCheckMinTemperture(String uid, int value)
    {
        setTemperatureParam(uid, "tp_start_check_min", value);
    }

    public void setTempertureSensitivity(String uid, int value)
    {
        setTemperatureParam(uid, "tp_sensitivity", value);
    }

    private void setTemperatureParam(final String uid, final String name, final int value)
    {
        onSession(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                int ret = IOTCAPIs.UBIC_Param_Set(camera.sessionID, name, value);
                // All three temperature setters share this path and report through the same
                // listener as setTemperatureInfo.
                TempertureStateCallback_Manager.getInstance().TP_param_setStatecallback(uid, ret);
            }
        });
    }

    public void setNoteInfo(String uid, int type, int value)
    {
        // The parameter name is built from the type; for example, type 3 writes "note_3".
        setParam(uid, "note_" + type, value);
    }

    public void setOSSSFlagClear(String uid)
    {
        setParam(uid, "oss_need_clear", 0);
    }

    private void setParam(final String uid, final String name, final int value)
    {
        onSession(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                // The result code is dropped, and no listener hears of it.
                IOTCAPIs.UBIC_Param_Set(camera.sessionID, name, value);
            }
        });
    }

    private void setText(final String uid, final String name, final String value)
    {
        onSession(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                // As in setParam, the result of the text write is ignored.
                IOTCAPIs.UBIC_Text_Set(camera.sessionID, name, value);
            }
        });
    }

    public void getSettingInfomation(final String uid)
    {
        onSession(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                byte[] info = IOTCAPIs.UBIC_Settings_Get(camera.sessionID);
                // A failed read reports nothing.
                if (info == null) {
                    return;
                }
                // An existing device entry is updated in place; otherwise a fresh DeviceInfo
                // carrying only the uid is filled.
                DeviceInfo deviceInfo = MainCameraFragment.getexistDevice(uid);
                if (deviceInfo == null) {
                    deviceInfo = new DeviceInfo();
                    deviceInfo.UID = uid;
                }
                // The raw bytes are stored as hex under uid + "DEVICE_ADVANCE_DATAINFO" before
                // they are parsed.
                PreferenceUtil.getInstance().putString(uid + "DEVICE_ADVANCE_DATAINFO", StringUtils.getHex(info, info.length));
                deviceInfo.setSettingInfomation(info);
                SettingInfomationCallback.getInstance().getSettingInfomationCallback(deviceInfo);
            }
        });
    }

    public void getDoorbellBattery(final String uid)
    {
        onSession(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                int[] bat = new int[1];
                if (IOTCAPIs.UBIC_Param_Get(camera.sessionID, "battery", bat) == IOTCAPIs.IOTC_ER_NoERROR) {
                    // Bits 0–6 give the first value and bit 7 the second, so 0xE4 reports 100 and
                    // 1. Only a successful read is reported.
                    SettingInfomationCallback.getInstance().setDoorBellBattery(bat[0] & 0x7F, (bat[0] >>> 7) & 0x01);
                }
            }
        });
    }

    private static byte[] doorBellRecord(IOTCAPIs.Log log)
    {
        // Builds the 8-byte record a DoorBellLog is made from: sensor index, type, a 16-bit alarm
        // word with its low byte first, then the time in bytes 4–7.
        byte[] record = new byte[8];
        record[0] = (byte) log.sensorIndex;
        record[1] = (byte) log.type;
        // Temperature fills the low 15 bits and fever sets bit 15; for example, 365 with fever
        // gives 0x816D, stored as 0x6D then 0x81.
        int alarmInfo = (log.temperature & 0x7FFF) | (log.fever ? 0x8000 : 0);
        record[2] = (byte) alarmInfo;
        record[3] = (byte) (alarmInfo >>> 8);
        System.arraycopy(Packet.intToByteArray_Little(log.time), 0, record, 4, 4);
        return record;
    }

    private static byte[] lockRecord(IOTCAPIs.Log log)
    {
        // A 40-byte lock record: time in bytes 0–3, type at byte 4, sensor index at byte 7, and
        // the user name from byte 8 in at most 31 bytes, so byte 39 stays zero. Bytes 5 and 6 stay
        // zero as well.
        byte[] record = new byte[40];
        System.arraycopy(Packet.intToByteArray_Little(log.time), 0, record, 0, 4);
        record[4] = (byte) log.type;
        record[7] = (byte) log.sensorIndex;
        byte[] name = log.userName.getBytes();
        System.arraycopy(name, 0, record, 8, Math.min(name.length, 31));
        return record;
    }

    public void getDoorBellLogs(final String uid, final int startTime, final int endTime, boolean ossData)
    {
        // Goes straight to the device and takes every log type, -1.
        getDeviceAlarmLogs(uid, startTime, endTime, -1);
    }

    /**
     * With cloud data the logs come from the device's cloud log file of the day that ends the
     * window (its last second), prefix + uid/devicelog/yyyyMMdd.log; else from the device.
     */
    public void getDoorBellLogs(String uid, int startTime, int endTime, boolean ossData, OssFileManager ossService)
    {
        if (ossData && ossService != null) {
            // Subtracting one second picks the day of the window's last second, so an end at
            // midnight names the day before rather than the next day. The date uses the default
            // time zone and US digits.
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date((endTime - 1) * 1000L));
            // The object key is the stored uid + "Bucket_pre" prefix, then the uid, TYPE_DEVICELOG
            // and the day; nothing is reported from here.
            ossService.downloadLogFile(PreferenceUtil.getInstance().getString(uid + "Bucket_pre") + uid + '/'
                    + OssFileManager.TYPE_DEVICELOG + '/' + day + ".log");
        } else {
            getDoorBellLogs(uid, startTime, endTime, ossData);
        }
    }

    /**
     * Door-bell logs between two times in seconds; type -1 takes every type. Lock logs are left
     * to getFingerLockLogs.
     */
    public void getDeviceAlarmLogs(final String uid, final int startTime, final int endTime, final int type)
    {
        onWorker(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                // No camera or a failed read gives a single (false, false, null) call and nothing
                // else.
                List<IOTCAPIs.Log> logs = camera == null ? null : IOTCAPIs.UBIC_Log_Get(camera.sessionID, startTime, endTime);
                if (logs == null) {
                    DoorBellLogCallBack.getInstance().getDoorBellLog(false, false, null);
                    return;
                }
                for (IOTCAPIs.Log log : logs) {
                    // Lock entries are skipped, and a type of -1 keeps every door-bell type.
                    if (!log.lockLog && (type < 0 || log.type == type)) {
                        DoorBellLog doorBellLog = new DoorBellLog(doorBellRecord(log));
                        doorBellLog.UID = uid;
                        // Each entry goes out as (true, false, log), and the closing (true, true,
                        // null) call follows even when nothing matched.
                        DoorBellLogCallBack.getInstance().getDoorBellLog(true, false, doorBellLog);
                    }
                }
                DoorBellLogCallBack.getInstance().getDoorBellLog(true, true, null);
            }
        });
    }

    public void getFingerLockLogs(final String uid)
    {
        onWorker(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                // Reads the whole time range, from 0 to Integer.MAX_VALUE, and keeps only lock
                // entries.
                List<IOTCAPIs.Log> logs = camera == null ? null
                        : IOTCAPIs.UBIC_Log_Get(camera.sessionID, 0, Integer.MAX_VALUE);
                if (logs == null) {
                    DoorBellLogCallBack.getInstance().getFingerLockLogs(false, false, null);
                    return;
                }
                for (IOTCAPIs.Log log : logs) {
                    if (log.lockLog) {
                        // lockLog and openSuccess pass straight into the DoorBellLog, and the same
                        // three kinds of call as for door-bell logs follow through
                        // getFingerLockLogs.
                        DoorBellLog lockLog = new DoorBellLog(lockRecord(log), true, log.openSuccess);
                        lockLog.UID = uid;
                        DoorBellLogCallBack.getInstance().getFingerLockLogs(true, false, lockLog);
                    }
                }
                DoorBellLogCallBack.getInstance().getFingerLockLogs(true, true, null);
            }
        });
    }

    private static Bitmap picture(MyCamera camera, int time)
    {
        byte[] data = IOTCAPIs.UBIC_Picture_Get(camera.sessionID, time);
        // Returns null when the device has no picture or when BitmapFactory cannot decode the
        // bytes.
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public void getDoorBellBitmap(final String uid, final int alarmTime)
    {
        onSession(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                Bitmap bitmap = picture(camera, alarmTime);
                // A missing picture is reported to no one.
                if (bitmap != null) {
                    Nvr_Manager.getInstance().getNvrChildDeviceCurrentImg(uid, alarmTime, bitmap);
                }
            }
        });
    }

    public void getDoorBellBitmapList(final String uid, List<DoorBellLog> logs)
    {
        // The list is copied now, so the caller may change its own list while the worker runs; the
        // DoorBellLog objects themselves are shared.
        final List<DoorBellLog> list = new ArrayList<DoorBellLog>(logs);
        onSession(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                for (DoorBellLog log : list) {
                    Bitmap bitmap = picture(camera, log.getDwAlarmTime());
                    if (bitmap != null) {
                        // The log holds the bitmap only weakly, so it can be collected once the
                        // listener drops it.
                        log.bitmap = new WeakReference<Bitmap>(bitmap);
                        Nvr_Manager.getInstance().getNvrChildDeviceCurrentImg(uid, log.getDwAlarmTime(), bitmap);
                    }
                }
            }
        });
    }

    public void StartPPPPLivestream(String uid, int channel, BridgeService.PlayInterface playInterface)
    {
        // Registers the interface before starting, so frames from this start go to it.
        setPlayInterface(playInterface);
        StartPPPPLivestream(uid, channel);
    }

    /**
     * Starts the stream of one channel and hands the frames the device sends to the play
     * interface.
     */
    public void StartPPPPLivestream(final String uid, final int channel)
    {
        onSession(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                // Only a negative result counts as failure here, whereas the NVR start needs
                // exactly 0.
                int ret = answered(uid, IOTCAPIs.UBIC_Stream_Start(camera.sessionID, channel));
                if (ret < 0) {
                    BridgeService.PlayInterface play = BridgeService.getPlayInterface();
                    if (play != null) {
                        play.playStartError(ret);
                    }
                    return;
                }
                deliverFrames(uid, camera.sessionID, channel);
            }
        });
    }

    public void StartTempPPPPLivestream(String uid, int channel)
    {
        // Same path as StartPPPPLivestream.
        StartPPPPLivestream(uid, channel);
    }

    static void deliverFrames(String uid, int sid, int channel)
    {
        List<IOTCAPIs.Frame> frames = IOTCAPIs.UBIC_Frame_Get(sid, channel);
        // A null frame list ends delivery without any call to the play interface, audio included.
        if (frames == null) {
            return;
        }
        int timestamp = 0;
        for (IOTCAPIs.Frame frame : frames) {
            // The interface is read again for every frame, so unsetPlayInterface stops delivery at
            // the next frame.
            BridgeService.PlayInterface play = BridgeService.getPlayInterface();
            if (play == null) {
                return;
            }
            AVFrame avFrame = new AVFrame(frame.data, frame.data.length);
            avFrame.setVideoWidth(frame.width);
            avFrame.setVideoHeight(frame.height);
            // Key frames get bit 0 set in flags, which is what AVFrame.isIFrame tests.
            avFrame.setFlags((byte) (frame.keyFrame ? 1 : 0));
            // timestamp is a counter from 0 in list order, not a time from the device, and the
            // same data array is passed both raw and inside the AVFrame.
            play.callBackH264Data(uid, frame.data, frame.keyFrame ? 1 : 0, frame.data.length, frame.width,
                    frame.height, timestamp++, avFrame);
        }
        // Audio is fetched only after all video frames are out. Unlike video, a missing interface
        // skips only that packet, and i is passed as the packet index.
        List<IOTCAPIs.Audio> audio = IOTCAPIs.UBIC_Audio_Get(sid, channel);
        for (int i = 0; audio != null && i < audio.size(); i++) {
            BridgeService.PlayInterface play = BridgeService.getPlayInterface();
            if (play != null) {
                play.callBackAudioData(audio.get(i).data, audio.get(i).data.length, audio.get(i).codec, i);
            }
        }
    }

    /** Sends one packet of talk audio (codec 144: AMR) to the device. */
    public void PPPPTalkAudioData(String uid, byte[] data, final int length, final int codec)
    {
        // The first length bytes are copied now, so the caller can reuse its buffer; a length
        // beyond data.length pads with zeros.
        final byte[] packet = java.util.Arrays.copyOf(data, length);
        onSession(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                IOTCAPIs.UBIC_Talk_Send(camera.sessionID, packet, length, codec);
            }
        });
    }

    /** Pans or tilts the camera one step in a joystick direction (PTZCtlView's UP_ACTION ... RIGHT_ACTION). */
    public void PPPPPTZControl(String uid, final int direction)
    {
        onSession(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                // The direction value goes to the device unchanged.
                IOTCAPIs.UBIC_PTZ_Move(camera.sessionID, direction);
            }
        });
    }

    public void StopPPPPLivestream(String uid)
    {
        // stopStream gets 1 here, and -1 from StopAllPPPPLivestream and from the NVR stop.
        stopStream(uid, 1);
    }

    public void StopAllPPPPLivestream(String uid)
    {
        stopStream(uid, -1);
    }

    public void Write433Data(final String uid, final int command, final byte[] content, final int length)
    {
        onSession(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                write433(uid, camera.sessionID, command, content, length);
            }
        });
    }

    /**
     * Sends an alarm-panel edit request; the answer (command + 1) carries the arm state and comes
     * back through the play interface's callBack433Data.
     */
    static void write433(String uid, int sid, int command, byte[] content, int length)
    {
        // The request is copied to exactly length bytes, zero-padded if content is shorter. It
        // must be at least 4 bytes long to fill the edit struct's header.
        byte[] request = new byte[length];
        System.arraycopy(content, 0, request, 0, Math.min(length, content.length));
        AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT edit = new AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT(request);
        int[] state = new int[1];
        // Only the edit command goes to the device. The state word it fills is handed on as 4
        // bytes from Packet.intToByteArray_Little.
        int ret = IOTCAPIs.UBIC_Sensor_Edit(sid, edit.bEditCmd, state);
        BridgeService.PlayInterface play = BridgeService.getPlayInterface();
        if (play != null) {
            // The answer's command is the request's plus one, so 10 answers as 11. The save index
            // is echoed from the request, and the call's result comes last.
            play.callBack433Data(uid, Packet.intToByteArray_Little(state[0]), command + 1, edit.bEditCmd, 0,
                    edit.bSaveIndex, 0, 0, ret);
        }
    }

    public void LogindeviceSetPushName(String uid, String name)
    {
        // push_name is written as text, and the result is ignored.
        setText(uid, "push_name", name);
    }

    public void getLoginDevicePushName(final String uid)
    {
        onSession(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                String name = IOTCAPIs.UBIC_Text_Get(camera.sessionID, "push_name");
                // A failed read returns null, and then nothing is reported.
                if (name != null) {
                    LoginDevicePushNameCallback.getInstance().getLoginDevicePushNameCallback(uid, name);
                }
            }
        });
    }

    public void hwdelPushToken(String uid, String token)
    {
        setText(uid, "hw_push_token", "");
    }

    private static String text(int sid, String name)
    {
        String value = IOTCAPIs.UBIC_Text_Get(sid, name);
        // Missing text reads as "".
        return value == null ? "" : value;
    }

    /**
     * Reads the device's model, versions and settings and reports them through
     * CallBackCameraAdvanceInfo.
     */
    public void PPPPGetDevAdvanceInfoCTL(final String uid)
    {
        onSession(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                int sid = camera.sessionID;
                byte[] record = IOTCAPIs.UBIC_Advance_Get(sid);
                // With no record, nothing is reported, not even a failure.
                if (record == null) {
                    return;
                }
                // The raw record is stored as hex under uid + "DEVICE_ADVANCE_DATA".
                PreferenceUtil.getInstance().putString(uid + "DEVICE_ADVANCE_DATA", StringUtils.getHex(record, record.length));
                DeviceInfo deviceInfo = MainCameraFragment.getexistDevice(uid);
                if (deviceInfo != null) {
                    // Bytes 100–103 of the record become fundata, and only a device already listed
                    // gets it.
                    deviceInfo.setFundata(Packet.byteArrayToInt_Little(record, 100));
                }
                BridgeService.CallBack_GSetSystemParmCallbackResult callback = BridgeService.getCallBack_GSetSystemParmCallbackResult();
                // Without a listener the record is still stored, but the many reads below are
                // skipped.
                if (callback == null) {
                    return;
                }
                // Each param and text call is its own device read. The five version fields come
                // from bytes 240–259, so the record must be at least 260 bytes long.
                callback.CallBackCameraAdvanceInfo(uid, text(sid, "model"), text(sid, "vendor"),
                        param(sid, "version"), param(sid, "machine_type"), param(sid, "sd_total"), param(sid, "sd_free"),
                        param(sid, "valid"),
                        param(sid, "video_quality"), param(sid, "video_flip"), param(sid, "env_mode"),
                        param(sid, "motion_sensitivity"), param(sid, "alarm_mode"), param(sid, "record_mode"),
                        param(sid, "audio_codec"), param(sid, "pir"), param(sid, "ir"), param(sid, "speaker_volume"),
                        param(sid, "mic_volume"), param(sid, "x_step_total"), param(sid, "x_step_pos"),
                        param(sid, "y_step_total"), param(sid, "y_step_pos"), param(sid, "zoom"),
                        param(sid, "gmt_diff"), param(sid, "osd"), param(sid, "motion_enable"),
                        param(sid, "ir_led_mode"), param(sid, "capability_word"), record,
                        version(record, 240), version(record, 244), version(record, 248),
                        version(record, 252), version(record, 256), param(sid, "record_enable"));
            }
        });
    }

    private static String version(byte[] record, int pos)
    {
        // Takes the four bytes at pos and turns them into a string through StringUtils.getVersion.
        return StringUtils.getVersion(Packet.byteArrayToInt_Little(record, pos));
    }

    private static byte[] lockUserRecord(FingerLockBean bean)
    {
        // 4 + 32 + 32 + 108 + 40 = 216 bytes: indicator in 0–3, name in 4–35, password in 36–67,
        // three 36-byte key slots from 68 and five 8-byte id slots from 176. The layout holds at
        // most three keys and five ids.
        byte[] record = new byte[4 + 32 + 32 + 3 * 36 + 5 * 8];
        System.arraycopy(Packet.intToByteArray_Little(bean.getuIndicator()), 0, record, 0, 4);
        putString(record, 4, bean.getName());
        putString(record, 36, bean.getPwd());
        int pos = 68;
        for (FingerLockKey key : bean.getmFingerLockKey()) {
            System.arraycopy(Packet.intToByteArray_Little(key.index), 0, record, pos, 4);
            // Each key slot holds the index in its first 4 bytes and the key text in the next 32.
            putString(record, pos + 4, key.cKey);
            pos += 36;
        }
        for (FingerLockKey id : bean.getmFingerLockID()) {
            // Each id slot holds an index byte and a type byte, then two zero bytes, then wId in
            // the last 4 bytes.
            record[pos] = (byte) id.index;
            record[pos + 1] = (byte) id.bTypeID;
            System.arraycopy(Packet.intToByteArray_Little(id.wId), 0, record, pos + 4, 4);
            pos += 8;
        }
        return record;
    }

    private static void putString(byte[] buf, int pos, String value)
    {
        // A null value leaves the field zero.
        if (value == null) {
            return;
        }
        byte[] bytes = value.getBytes();
        // At most 31 bytes go into each 32-byte field, so its last byte stays zero and longer
        // strings are cut.
        System.arraycopy(bytes, 0, buf, pos, Math.min(bytes.length, 31));
    }

    /** Writes one lock user (name, password and key slots) to the lock. */
    public void editFingerLockUser(final String uid, FingerLockBean bean)
    {
        // The record is built on the caller's thread from the bean as it stands now.
        final byte[] record = lockUserRecord(bean);
        final int indicator = bean.getuIndicator();
        onSession(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                // The write's result is ignored, and the blob is read back at once so a watching
                // screen sees what the lock now holds.
                IOTCAPIs.UBIC_Blob_Set(camera.sessionID, "lock_user_" + indicator, record);
                showFingerLockUser(camera, indicator);
            }
        });
    }

    /**
     * The lock user a screen watches, with the callback it runs. Both fields are volatile because
     * the worker reads them while the caller replaces them.
     */
    private volatile FingerLockBean watchedLockUser;
    private volatile Runnable lockUserShown;

    /**
     * Keeps bean as the lock holds that user: reads its key and fingerprint slots from the lock,
     * and again after each change of the user, each time running shown on the main thread; a
     * null bean stops it.
     */
    public void watchFingerLockUser(String uid, final FingerLockBean bean, Runnable shown)
    {
        // A null bean clears the watch, because showFingerLockUser then returns early.
        watchedLockUser = bean;
        lockUserShown = shown;
        if (bean != null) {
            onSession(uid, new SessionCall() {
                @Override
                public void run(MyCamera camera) {
                    showFingerLockUser(camera, bean.getuIndicator());
                }
            });
        }
    }

    private void showFingerLockUser(MyCamera camera, int indicator)
    {
        // Both fields are read once, at the start, so a watch change during the device read cannot
        // pair one user's bean with another user's callback.
        final FingerLockBean bean = watchedLockUser;
        final Runnable shown = lockUserShown;
        final byte[] record = IOTCAPIs.UBIC_Blob_Get(camera.sessionID, "lock_user_" + indicator);
        // Nothing is shown when no user is watched, when the read fails, or when the record
        // belongs to a user other than the watched one.
        if (bean == null || record == null || bean.getuIndicator() != indicator) {
            return;
        }
        // The bean's fields change only on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int pos = 68;
                for (FingerLockKey key : bean.getmFingerLockKey()) {
                    // Key text comes from the 32 bytes after each slot's index, and the indexes
                    // themselves are left as they are.
                    key.cKey = StringUtils.getStringFromByte(Arrays.copyOfRange(record, pos + 4, pos + 36));
                    pos += 36;
                }
                for (FingerLockKey id : bean.getmFingerLockID()) {
                    // Past the three key slots this starts at 176; type and wId are refreshed and
                    // the index is kept.
                    id.bTypeID = record[pos + 1];
                    id.wId = Packet.byteArrayToInt_Little(record, pos + 4);
                    pos += 8;
                }
                shown.run();
            }
        });
    }

    /** Removes the fingerprint in the given slot of a lock user. */
    public void delFingerwID(final String uid, final int indicator, final int index)
    {
        onSession(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                byte[] record = IOTCAPIs.UBIC_Blob_Get(camera.sessionID, "lock_user_" + indicator);
                if (record == null) {
                    return;
                }
                // The change is made on a copy of the record just fetched.
                byte[] changed = record.clone();
                // 68 + 3 × 36 = 176, where the five id slots begin.
                int pos = 68 + 3 * 36;
                for (int i = 0; i < 5; i++, pos += 8) {
                    if ((changed[pos] & 0xFF) == index) {
                        // A slot whose index byte matches keeps its index but has its type,
                        // padding and wId zeroed. Every matching slot is cleared, and if none
                        // matches the record is written back unchanged.
                        System.arraycopy(new byte[7], 0, changed, pos + 1, 7);
                    }
                }
                IOTCAPIs.UBIC_Blob_Set(camera.sessionID, "lock_user_" + indicator, changed);
                // The record is read back so a watching screen refreshes.
                showFingerLockUser(camera, indicator);
            }
        });
    }

    /**
     * Opens a session for a device added by its QR code; the status 10 it reports goes to the
     * given play interface, which then calls loginTempUser.
     */
    public void StartPPPPTempUser(String name, String uid, String tempAccount, String tempKey,
            BridgeService.PlayInterface playInterface)
    {
        // The interface is set before the session starts, so it hears the status the session
        // reports.
        setPlayInterface(playInterface);
        start(name, uid, tempAccount, tempKey, false);
    }

    /** Exchanges the code from the QR code for the device's user, answered by applyforLoginbackSHUI. */
    public void loginTempUser(final String uid, final String code)
    {
        onWorker(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                // user[0] becomes the name and user[1] the key; no camera or a failed exchange
                // answers null.
                String[] user = camera == null ? null : IOTCAPIs.UBIC_Temp_Login(camera.sessionID, code);
                SmartHomeUserInfo userInfo = null;
                if (user != null) {
                    userInfo = new SmartHomeUserInfo();
                    userInfo.cUserName = user[0];
                    userInfo.cUserKey = user[1];
                }
                UserInfoCallbackManager.getInstance().applyforLoginbackSHUI(userInfo);
            }
        });
    }

    /** Asks the device for a new user of the given name, answered by applyforLoginback. */
    public void applyforUserLogin(final String uid, final String userName)
    {
        onWorker(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                String key = camera == null ? null : IOTCAPIs.UBIC_User_Apply(camera.sessionID, userName);
                tempUser user = new tempUser();
                user.cTempUserUID = uid;
                user.cTempUserName = userName;
                user.cTempUserKey = key;
                // Success means the device returned a key; the answer carries the uid and the name
                // either way.
                UserInfoCallbackManager.getInstance().applyforLoginback(user, key != null);
            }
        });
    }

    /** Reads the device's users, each answered by getUserListback; a failed read answers null. */
    public void getUserList(final String uid)
    {
        onWorker(uid, new SessionCall() {
            @Override
            public void run(MyCamera camera) {
                List<String[]> users = camera == null ? null : IOTCAPIs.UBIC_User_List(camera.sessionID);
                // A failed read answers (null, false) once, while an empty list answers nothing at
                // all.
                if (users == null) {
                    UserInfoCallbackManager.getInstance().getUserListback(null, false);
                    return;
                }
                for (String[] user : users) {
                    SmartHomeUserInfo userInfo = new SmartHomeUserInfo();
                    userInfo.cUserName = user[0];
                    userInfo.cUserKey = user[1];
                    UserInfoCallbackManager.getInstance().getUserListback(userInfo, true);
                }
            }
        });
    }

    /** Adds a user of the given name to the device, answered by createUserback. */
    public void createUser(String uid, final String userName)
    {
        request(uid, new Request() {
            @Override
            public int send(int sid) {
                // A null key becomes IOTC_ER_INVALID_SID, so the answer sees a nonzero result; the
                // key itself is dropped.
                return IOTCAPIs.UBIC_User_Apply(sid, userName) == null ? IOTCAPIs.IOTC_ER_INVALID_SID : 0;
            }
        }, new Answer() {
            @Override
            public void relay(int ret) {
                UserInfoCallbackManager.getInstance().createUserback(ret == 0);
            }
        });
    }

    /** Removes the user of the given name from the device, answered by delUserback. */
    public void delUser(String uid, final String userName)
    {
        request(uid, new Request() {
            @Override
            public int send(int sid) {
                return IOTCAPIs.UBIC_User_Delete(sid, userName);
            }
        }, new Answer() {
            @Override
            public void relay(int ret) {
                UserInfoCallbackManager.getInstance().delUserback(ret == 0);
            }
        });
    }

    @Override
    void opened(MyCamera camera, int sid)
    {
        // A door bell or a lock is marked low power, and every other kind is not.
        camera.setLowPowerDevice(IOTCAPIs.UBIC_Session_Kind(sid) == IOTCAPIs.KIND_DOORBELL
                || IOTCAPIs.UBIC_Session_Kind(sid) == IOTCAPIs.KIND_LOCK);
        // The device list reads the kind back from this preference when the device comes online.
        PreferenceUtil.getInstance().putBoolean(camera.getUID() + "isLowPowerDevice", camera.isLowPowerDevice());
    }
}

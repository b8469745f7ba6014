/*
 * Holds one listener of each of four kinds in static fields, so the screen that registered last
 * gets the P2P layer's reports until another listener or null replaces it. The setters replace a
 * listener outright, and the getters hand it to the code that dispatches reports. Only the status
 * notice is dispatched here: it goes first to the client listener, then to the play listener. The
 * service returns no binder, so its part is this shared static registry, which the class's static
 * fields hold whether or not the service is running.
 */
package com.sylato;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.tutk.IOTC.AVFrame;

/**
 * Hands what the P2P layer reports to the listeners the screens register.
 */
public class BridgeService extends Service {

    /**
     * Gets status notices, snapshots and user-account reports; it starts as null and holds at most
     * one listener at a time.
     */
    private static IpcamClientInterface ipcamClientInterface;
    /**
     * Gets playback, stream, parameter and preset reports, and also the status notices that
     * PPPPMsgNotify forwards.
     */
    private static PlayInterface playInterface;
    /**
     * Gets the results of setting and reading system parameters, plus Wi-Fi, update, NVR and disk
     * reports; nothing in this class calls it, it is only stored and returned.
     */
    private static CallBack_GSetSystemParmCallbackResult callBack_GSetSystemParmCallbackResult;
    /**
     * Gets LAN search hits; like the parameter listener, it is only stored here and handed out by
     * its getter.
     */
    private static AddCameraInterface addCameraInterface;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so binding to this service gives clients no interface; they reach it only
        // through the static members.
        return null;
    }

    /**
     * Replaces any earlier client listener. Passing null stops delivery, because PPPPMsgNotify
     * skips a null listener.
     */
    public static void setIpcamClientInterface(IpcamClientInterface ipcInterface) {
        ipcamClientInterface = ipcInterface;
    }

    public static IpcamClientInterface getIpcamClientInterface() {
        return ipcamClientInterface;
    }

    /**
     * Only one play listener is held. A screen that sets itself here keeps getting reports until
     * it, or another screen, replaces it or sets null.
     */
    public static void setPlayInterface(PlayInterface pi) {
        playInterface = pi;
    }

    public static PlayInterface getPlayInterface() {
        return playInterface;
    }

    /**
     * Same single-slot rule as the other setters: the last callback set wins, and null clears it.
     */
    public static void setCallBack_GSetSystemParmCallbackResult(CallBack_GSetSystemParmCallbackResult callback) {
        callBack_GSetSystemParmCallbackResult = callback;
    }

    public static CallBack_GSetSystemParmCallbackResult getCallBack_GSetSystemParmCallbackResult() {
        return callBack_GSetSystemParmCallbackResult;
    }

    /**
     * Holds the one search listener; a new search screen replaces the previous one.
     */
    public static void setAddCameraInterface(AddCameraInterface ai) {
        addCameraInterface = ai;
    }

    public static AddCameraInterface getAddCameraInterface() {
        return addCameraInterface;
    }

    /**
     * A status message of one device: type 0 is the connection status, type 1 the P2P mode.
     */
    public static void PPPPMsgNotify(String did, int type, int param) {
        // Reads the field once into a local, so a listener cleared by another thread between the
        // null check and the call cannot cause a null dereference.
        IpcamClientInterface ipc = ipcamClientInterface;
        if (ipc != null) {
            ipc.BSMsgNotifyData(did, type, param);
        }
        // The play listener is tried even when no client listener is set. Both get the same did,
        // type and param, the client listener first.
        PlayInterface play = playInterface;
        if (play != null) {
            play.callBackMessageNotify(did, type, param);
        }
    }

    /**
     * Implemented by the client that manages devices. Its three calls carry a status notice, a
     * snapshot buffer with its valid byte count len, and the device's three user/password pairs.
     */
    public interface IpcamClientInterface {
        void BSMsgNotifyData(String did, int type, int param);

        void BSSnapshotNotify(String did, byte[] bImgBuf, int len);

        void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3);
    }

    /**
     * Called once for each device a search finds, with its camera type, MAC, name, device ID, IP
     * address and port.
     */
    public interface AddCameraInterface {
        void callBackSearchResultData(int cameraType, String strMac, String strName, String strDeviceID, String ipAddress, int port);
    }

    /**
     * The widest listener: live video, H.264 and audio frames, record-file search hits, playback
     * control results, parameter and capability records, sensor, push and 433 events, and preset
     * changes all arrive here. Several of its method names also appear in
     * CallBack_GSetSystemParmCallbackResult with other parameter lists, so a class implementing
     * both must implement each overload separately.
     */
    public interface PlayInterface {
        void callBackMessageNotify(String did, int msgType, int param);
        void playStartError(int status);
        void callBackSetSystemParamsResult(String did, int paramType, int result);
        void callBackGetWIFIList(String whichTimeSlot, byte[] wifiList, int wifiCount);
        void callBackGetSystemParamsResult(String did, int type, int result);
        void callBackCameraAdvanceInfo(String did, String ssid, String wifiPassword, int vox, int lightingFrequency, int lightPercent, int lightOnOff, int lightSchedule, int lightStartTime, int lightEndTime, int detect_enable, int detect_value, int detect_schedule, int ptz_auto, int ptz_period, int dlight_threshold, int dlight_time_sec, int dlight_enable, int dlight_gain, int dlight_min, int logo_enable, int logo_period, int logo_x, int logo_y, int osd_enable, int osd_type, int light_flicker, int dlight_value, int powerline_freq, byte[] logo, String wifi_SSID, String wifi_encrypt, String wifi_keyformat, String wifi_defkey, String alarmStatus, int maxZoom);
        void CallBack_ProcessEventSensorReport(String did, byte[] data, int dataType, int state, int messageID, int battery, int windowID, int duration, int frame);
        void callBaceVideoData(String did, byte[] buf, int h264Frame, int size, int videoWidth, int videoHeight, int nPreviewMode);
        void callBackRecordFileSearchResult(String did, byte[] strFileName, int nIsDir, long nRecordType, int nStartTime, int nEndTime, int nRet, int dataCount);
        void callBackCameraParamNotify(String did, int vox, int light, int flip, int mode, int resolution, int bright, int onOff);
        void callBackCameraParamInfo(String did, String ssidName, String ssidPass, int vol, int systemVer, int systemDate, int systemTime, int fwalg, int irmode, int flip, int vox, int lightness, int sdstatus, int sdsize, int sdfrsize);
        void callBack_PlayBackControlResult(String did, int messageID, int result);
        void callBackAudioData(byte[] pcm, int size, int info1, long timestamp);
        void callBack_PushEventData(String did, byte[] data, int dataType, int systemTime, int messageID, int status, int windowID, int duration, int frame, int param);
        void CallBack_CameraCapabilityInfo(String did, String ssid, String wifiPassword, int vox, int lightingFrequency, int lightPercent, int sysVer, int boottime, int resetTime, int cmdSaveTime, int restart_timer, int country, int time_zone, int dhcp, int lightOnOff, int lightSchedule, int lightStartTime, int lightEndTime, int capability, int flip, int ir_mode, int onvif, int ac_frequency, int motion_armed, int motion_sensitivity, int cds_level, int alarm_mode, int alarm_mail, int alarm_snapshot, int alarm_video);
        void callBackH264Data(String did, byte[] buf, int type, int length, int width, int height, int timestamp, AVFrame avFrame);
        void callBack433Data(String did, byte[] data, int value1, int value2, int value3, int value4, int value5, int value6, int value7);
        void Callback_GetPresetList(String contactId, int presetCount, boolean isInitFinished);
        void callback_presetAddSuccess(boolean result);
        void callback_presetDelOneSuccess(boolean result);
        void callback_presetReSuccess(boolean result);
        void callback_GetPresetGuradsInfo(String camera_uuid, String switch_data, int group_num, int guard_time, int wait_time);
    }

    /**
     * Each CallBack_Set method reports one setting's result together with a handleCode. The other
     * methods carry capability, advanced, Wi-Fi, record-schedule, update, NVR and disk
     * information, and preset add or remove results for sensors.
     */
    public interface CallBack_GSetSystemParmCallbackResult {
        void callBack_PushEventData(String did, byte[] eventData, int action, int status, int stream, int index, int Ldx, int year, int month, int day);
        void CallBack_CameraCapabilityInfo(String log_did, String Support_Talk, String ban_list, int resolution, int quanlity, int flip, int binglight, int efficient, int linkagealarm, int linkageswitch, int pirlevel, int iroffsend, int pirswitch, int mailswitch, int maxinit, int maxcount, int viewpow, int MicSensitivity, int audioconfigtype, int ledconfigtype, int AndroidCfg, int IOSCfg, int PTZ, int recordstatus, int FDConfig, int PushTime, int BOYLOD, int FET, int FVideoLevel, int DeviceSupport);
        void CallBack_GetRecordTimeWeekResult(String did, byte[] cRTWimestr, int handleCode);
        void callBack433Data(String did, byte[] allData, int SensorType, int SensorNumID, int year, int month, int day, int hour, int minute);
        void CallBackGetWIFIList(String did, byte[] wifiList, int handleCode);
        void CallBackCameraAdvanceInfo(String did, String Support_Talk, String Support_BanList, int ImageQuality, int Resolution, int LIGHTTYPE, int TimeOSD, int Compatible, int IRLIGHTCtrl, int PIRSENS, int OUTPUTCtrl, int MAILCtrl, int BUZZTime, int LEDLightCtrl, int FTPCtrl, int PhotoCtrl, int PTZSpeed, int AutoTrackType, int WalkingMotion, int UPMailTime, int UPSnapTime, int NTPtype, int DSTtype, int LightTime1, int LightTime2, int audioConfigType, int ledConfigType, int extraParam1, int extraParam2, byte[] timeZone, String timeServer1, String username_ftp, String password_ftp, String path_ftp, String path_sd, int RecordEnable);
        void CallBack_SetMICParamCallback(String did, int result, int handleCode);
        void CallBack_SetSpeakParamCallback(String did, int result, int handleCode);
        void CallBack_SetTimeZoneParamCallback(String did, int result, int handleCode);
        void CallBack_SetIRParamCallback(String did, int result, int handleCode);
        void CallBack_SetIRLedParamCallback(String did, int result, int handleCode);
        void CallBack_SetPIRParamCallback(String did, int result, int handleCode);
        void CallBack_SetMotiondetectParamCallback(String did, int result, int handleCode);
        void CallBack_SetAlarmModeParamCallback(String did, int result, int handleCode);
        void CallBack_SetRecordTypeParamCallback(String did, int result, int handleCode);
        void CallBack_SetVideoModeParamCallback(String did, int result, int handleCode);
        void CallBack_SetEnvironmentModeParamCallback(String did, int result, int handleCode);
        void CallBack_SetOSDItemParamCallback(String did, int result, int handleCode);
        void CallBack_SetNewPasswordParamCallback(String did, int result, int handleCode);
        void CallBack_SetWifiParamCallback(String did, int result, int handleCode);
        void CallBack_SetFormatSDParamCallback(String did, int result, int handleCode);
        void CallBack_SetSensorAddPreset(boolean result);
        void CallBack_DelSensorToPreset(boolean result);
        void getWifiState(String did, int state, int error);
        void CallBack_Get_Updatefileinfo(String did, UpdateType updateType);
        void getNvrDeviceInfoCallback(String did, String Vendor, String Version, String SN, String DiskTypeInfo, String NetWork, String SubStreamSize, byte[] Channel_IP);
        void callBackIpcAllConfiguration(boolean isSuc);
        void callBackGetNvrDiskInfo(NvrDiskInfo info);
        void CallBack_ProcessEventSensorReport(String did, byte[] eventData, int action, int gid, int Status, int stream, int year, int mon, int day);
    }
}

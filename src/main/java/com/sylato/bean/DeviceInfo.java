/*
 * Holds what the app knows about one camera, doorbell or NVR: login identity, connection flags,
 * capability bits, the latest settings reported by the device, and for NVR hosts the list of child
 * channels. Constructors reload the model string and a cached advanced-settings byte blob from
 * PreferenceUtil by UID, then pass that blob to setSettingInfomation, the same decoder used for
 * live replies. The SetCapability methods and setFundata unpack device bitmasks into flag fields,
 * and getters read those flags back, some of them overridden by app variant checks in
 * UIFuntionUtil or by the model string. NVR children are kept in nvrList and refreshed through
 * update, as an Observer, and through setChildDevConnectionState. Snapshots are cached as
 * transient bitmaps and reloaded from disk or a default drawable when missing, while equality and
 * hashing use only UID and sorting uses sortid.
 */
package com.sylato.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import com.sap.SAPHD.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;
import com.sylato.UbiaApplication;
import com.sylato.util.BitmapUtil;
import com.sylato.util.DeviceTypeName;
import com.sylato.util.FileUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.dpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Serializable, so instances can be passed or stored whole; fields marked transient, such as the
 * two snapshot bitmaps and position, come back null or zero after deserialization, which is why
 * the snapshot getters reload an image whenever the cached one is null or recycled.
 */
public class DeviceInfo implements Serializable,Comparable<DeviceInfo>,Observer {
    /**
     * Default sortid of 254 from the field initializer. The no-argument constructor replaces it
     * with 255555 and one constructor takes it as an argument, so which constructor built the
     * object decides where an unsorted device lands in compareTo order.
     */
    private static final int ROOMDEFALUTINDEX = 0XFE;
    private static final long serialVersionUID = 1L;
    public long DBID;
    /**
     * Empty until a constructor fills it; most constructors copy UID into it, and setUUID or the
     * explicit-UUID constructors can give it a different value.
     */
    public String UUID = "";
    public String nickName = "";
    public String UID;
    public String location;
    /**
     * Default view login, kept unless a constructor passes other credentials; the two
     * share-related constructors set account and password back to this same default.
     */
    public String viewAccount = "admin";

    public boolean debugEnable = false;
    public String sAppVer;
    public int share;

    public int EventNotification;
    public boolean ChangePassword = false;
    public String viewPassword = "admin";
    public int channelIndex;
    public boolean isShare;
    public boolean isAlarm;
    public boolean isPublic;
    public boolean isPrivate;
    public boolean isSelected;
    public String shareUser;
    public String shareMessage;
    public boolean isHttpLogin;//是否为http登录
    public boolean isMy;
    public boolean isLinked;
    public boolean hasNewMsg;
    public boolean hasNewMsgFromHttp;
    public byte[] preset;

    //设备状态字段值
    public boolean online=false;
    /**
     * online and offline are kept as opposites by getNvrDevice, getiState, setSleep and
     * reSetConnect; code that sets one by hand should set the other to match.
     */
    public boolean offline=true;
    public boolean lineing=false;
    public long connectTime =0;
    public boolean hasMotiondetection = false;
    public boolean isOpen;
    public boolean isPhotoOpen;//是否开启的是拍照
    public boolean isPhotoSelect;
    public boolean isReplaceSelected;
    public boolean isCheck;
    public boolean isPhotoAllSelected;
    public boolean isIPCSelect;
    public boolean isPrivacy;
    public boolean bIsIOAlarm;
    public boolean isAdmin=true;
    /**
     * Fixed at eight entries; nothing in this class resizes it.
     */
    public int mdata[] = new int [8];
    /**
     * Transient, so it is 0 after deserialization and has to be assigned again by the code that
     * lays devices out.
     */
    public transient int position;
    public int index;
    public int sortid=ROOMDEFALUTINDEX;
    public boolean isSave = false;
    public boolean hasData = false;
    /**
     * Marker for an SD size not yet reported, distinct from the -1 used by the settings below;
     * setSettingParam overwrites it with the device's value.
     */
    public int sdTotal=-111;
    public int sdSize = 0;
    public int LoginCount = 0;
    /**
     * Filled from byte 2 of the advanced-settings blob and masked with 0xFF, so it ranges 0 to 255
     * rather than going negative.
     */
    public int bat;//电池电量
    public int bFramesradio=0;
    public int connectionStatus = -1;
    public int type;
    public String jmodel="";
    public String jvendor;
    /**
     * This field and the settings through ir_led_mode start at -1 and stay there until
     * setSettingParam stores the device's reply, so -1 reads as not yet known.
     */
    public int version=-1;
    public int sdFree=-1;
    public int valid=-1;
    public int videoquality=-1;
    public int videoflips=-1;
    public int envmode=-1;
    public int motionsensitivity=-1;
    public int alarmmode=-1;
    public int recordmode=-1;
    public int pirsetting=-1;
    public int irsetting=-1;
    public int speakervolume=-1;
    public int micvolume=-1;
    public int Xstep_total=-1;
    public int Xstep_pos=-1;
    public int Ystep_total=-1;
    public int Ystep_pos=-1;
    public int zoomsetting=-1;
    public int nGMTDiff=-1;
    public int osdEnable=-1;
    public int MotionEnableSwitch=-1;
    public int ir_led_mode=-1;
    /**
     * Set true by setSettingParam; nothing in this class clears it again.
     */
    public boolean isNewSettingParams = false;
    public String dwUbootVer;
    public String dwEnvVer;
    public String dwKernelVer;
    public String dwRootfsVer;
    public boolean ShowTipsForFormatSDCard;
    public boolean isNvrHost=false;
    public boolean isHaveIframe=false;
    public boolean isMultiChannelPlay=false;
    public boolean isNvr = false;
    public boolean isPlay = false;
    public boolean isLowPowerDevice = false;//低功耗设备标识
    /**
     * Becomes true on any non-empty blob, including the cached one that the constructors replay
     * from preferences, so it can be true before the device has answered in this session.
     */
    public boolean getMoreSettingInfo = false;//低功耗设备的配置信息是否获取到了
    /**
     * Replaced, together with the prefix below, only when bytes 80 to 111 of the settings blob
     * hold text containing a dash.
     */
    public String oss_configBucket="cloudsaveinchina";//云存储的bucket名
    public String oss_configBucket_pre="";//云存储的bucket名前缀
    public byte db_work_mod;//0:视频模式， 1:拍照模式， 2：视频录像与拍照模式
    public int mPirDelayLever;//pir触发间隔
    //PIR设置
    public int pir_enable;
    /**
     * Signed 16-bit value from bytes 4 and 5 of the blob; setSettingInfomation copies it into
     * mPirDelayLever as its last step.
     */
    public short pir_gap;//PIR触发间隔
    public byte pir_sensitivity;//PIR灵敏度等级
    public int mdt_enable;//移动检测开关
    public int force_record_enable;//强制录像开关
    public int xha_alarm_v1;
    public int play_flash_music_state;//播放告警音乐
    public int fgNeedclearYunInfo;//恢复出厂设置，清除云存储信息
    public int fgLowPwrConsumptionControl;
    public int fgCfgPtzcruise;//设备功能项配置
    public int fgPtzCuriseEnable;//PTZ功能项配置
    public int fgCfgPtzLr_scan;//PTZ功能项配置
    public int getFgCfgPtzLr_scan_enable;//PTZ功能项配置
    public int cfg_tp_detect;  //测温
    public int bitSummerTimeSwitch;   //夏令时开关
    public int enable;
    /**
     * Starts at 0x90; getAudioCodec restores this value for NVR hosts whose stored codec is 0.
     */
    private int audioCodec = 0x90; //音频编码方式
    int fgFullViewDevInstallWay; //设备安装方式
    public int cfg_get_max_sensor_size;
    /**
     * Stays -1 until the blob reaches byte 115, which holds this value in its upper seven bits.
     */
    public int sensor_size = -1;
    public int af_max_amp;
    public int white_led_enable;
    public int lens_param;//镜头类型
    public int whitelight_mode;
    public int whitelight_delay_md;// 移动检测白光灯延时
    public int whitelight_delay_force;// 强制录像白光灯延时
    public int fgDisableDigitalZoom;//禁止数字变焦
    public int fgMainStreamH265VideoEnc;
    public int fgSubStreamH265VideoEnc;
    /**
     * -1 marks that byte 19 of the blob has not been seen yet; once read it is 0 or 1.
     */
    public int fgDisableLowPwrConsumptionControl = -1;//屏蔽低功耗
    public int cfg_set_record_gap;
    public int val_enable_play_temperature_sound;
    private int mdt_alarm_gap;//移动侦测报警间隔
    public int alarm_rec_gap;
    public int start_check_min_tp;//测温
    public int sensitivity = 0;       //测温，灵敏度
    public int tp_compensation = 0;   //测温，补偿选项
    public int tp_threshold;      //测温，报警阈值
    public int tp_unit_is_temperature;// 温度单位
    public int temperatureaction_light;// 测温联动灯
    public int tp_alarm_output_enable;// 测温|报警输出使能
    public int play_temperature_sound;// 测温警报音
    public int play_alarm_sound;// 提示音
    /**
     * These capability booleans are written by setFundata; isXY ignores its field and always
     * answers false.
     */
    private boolean isPTZ;
    private boolean isIR;
    private boolean isPIR;
    private boolean isZOOM;
    private boolean isSMARTHOME;
    private boolean isPRESET;
    private boolean isXY;
    private boolean isLINKA;
    private boolean isLINKB;
    private boolean isDOWNLOADFILE;
    private boolean isHarassment;
    public int lock_delay_restore;
    public int cfg_bt_lock;//是否上报蓝牙锁电量
    public int cfg_lowpwr_protect;//是否支持低电量保护
    public int lowpwr_protect_enable;//是否开启了低电量保护,false（0）：未开启，true（1）：开启
    public int cfg_white_led_ver2;//是否支持灯任意亮灭
    public int cfg_pir_set_dist;//是否支持pir移动距离参数设定
    public int pir_dist_val;//pir移动距离参数值
    public int cfg_sig_led_can_close;//是否支持门铃指示灯可以强制关闭
    public int sig_led_off;//门铃指示灯是否强制关闭
    public int cfg_ptz_track;//是否支持快速追踪灵敏度设置
    public int ptz_track_disable;
    public int cfg_ptz_selfCheck;//是否支持镜头自检功能
    public int cfg_modify_hint_sound_language;//是否支持修改提示音语言
    public int hint_sound_language_is_other;
    /**
     * The private motion-push and gap fields are filled from bytes 112 to 114 of the blob when it
     * is long enough.
     */
    private boolean mdt_push_enable;
    private int cfg_mdt_push;
    private int fgYunEnable;
    /**
     * Written only through setHaichDeviceStatus, which may swap 0 and 1 for old firmware before
     * storing.
     */
    private int haichDeviceStatus;
    private int cfg_apmode_modify_ssid;
    private int dev_apmode_for_normal_use;
    private int dev_is_apmode;
    private int user_modify_ap_has_pwd;
    private int user_modify_ap_info;
    public int count_unauth;
    public int LastAudioMode;
    public String tvCameraStateText;
    public boolean isDwSupportMaxChannelNs;
    public boolean isFgSupportApMode;
    private DevIpInfo dii;
    /**
     * Kept in memory only; getSnapshot rebuilds it from the last saved image or the default
     * drawable when it is null or recycled.
     */
    private transient Bitmap snapshot;
    private transient Bitmap snapshotNVRHost;

    public boolean isShowNvrPanel = false;
    public boolean isGetingNvrChildList = false;
    /**
     * Number of NVR child channels shown per page, with currentPage as a zero-based page index.
     */
    public int onePageShowNvrSum = 4;
    public int currentPage = 0;
    public List<DoorBellLog> mDoorBellLogList = new ArrayList<DoorBellLog>();
    public int updateNvrListSum = 0;
    private int installmode = -1;
    public int vrmode = -1;
    public List<DeviceInfo> mAllOnLineIPCList = new ArrayList<DeviceInfo>();
    /**
     * Stays 0 until setbP2pVersion runs. getFgSupportMusicXMLY needs a value of at least 18, and
     * setHaichDeviceStatus treats 0 as unknown and skips its swap.
     */
    private int bP2pVersion = 0;
    public int uSendPacketIndex = -1;

    /**
     * Only constructor that reads no preferences; it leaves UID null and raises sortid to 255555
     * so such entries sort after those keeping the default 254.
     */
    public DeviceInfo(){
        sortid = 255555;
    }

    /**
     * True when either the main or the sub stream reports H.265 encoding in byte 19 of the
     * settings blob.
     */
    public boolean supportH265() {
        return fgMainStreamH265VideoEnc == 1 || fgSubStreamH265VideoEnc == 1;
    }

    /**
     * Returns the stored flag only when the app runs with the China setting, the device is not low
     * power, its P2P version is 18 or higher and the HAICH UI is off; for example a device with
     * bP2pVersion 17 gets 0 even if SetCapability106 set the flag.
     */
    public int getFgSupportMusicXMLY() {
        if((!UbiaApplication.isChinaSetting()) || isLowPowerDevice || (bP2pVersion < 18)||UIFuntionUtil.showHAICHUI()) {
            return 0;
        }
        return fgSupportMusicXMLY;
    }

    public void setFgSupportMusicXMLY(int fgSupportMusicXMLY) {
        this.fgSupportMusicXMLY = fgSupportMusicXMLY;
    }
    /**
     * Raw flag from bit 5 of capability byte 106; read it through the getter so the gating above
     * applies.
     */
    int           fgSupportMusicXMLY = 0;
    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    /**
     * Builds a device from stored account data. UUID is first set to "0" and then overwritten with
     * UID, so it ends equal to UID; unlike most constructors, this one does not derive
     * isLowPowerDevice from the cached model.
     */
    public DeviceInfo(long DBID, String nickName, String UID, String viewAccount, String viewPassword,int EventNotification,int channelIndex,boolean isShare,boolean isAlarm) {
        this.UUID="0";
        this.DBID = DBID;
        this.nickName = nickName;
        this.UID = UID;
        this.UUID = UID;
        this.viewAccount = viewAccount;
        this.viewPassword = viewPassword;
        this.EventNotification = EventNotification;
        this.channelIndex = channelIndex;
        this.online = false;
        this.ShowTipsForFormatSDCard = true;
        this.isShare = isShare;
        this.isAlarm = isAlarm;
        // The model cached under DEVICE_MODE_STR plus UID is taken only when it is longer than two
        // characters, so an empty or very short value keeps jmodel at its empty default.
        String mode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR"+this.UID);
        if (!mode.isEmpty() && mode.length() > 2) {
            jmodel = mode;
        }
        // Replays the last advanced-settings blob saved for this UID, turned back into bytes by
        // StringUtils.StringToBytes, so flags such as H.265 support and PIR state are ready before
        // the device answers; an empty stored string skips decoding.
        String deviceInfo = PreferenceUtil.getInstance().getString(this.UID+"DEVICE_ADVANCE_DATAINFO");
        if(!deviceInfo.equals("")){
            setSettingInfomation(StringUtils.StringToBytes(deviceInfo));
        }
    }

    /**
     * Same setup as the constructor above, but it also marks isLowPowerDevice when DeviceTypeName
     * recognises the cached model as low power.
     */
    public DeviceInfo(long DBID, String nickName, String UID, String viewAccount, String viewPassword,int EventNotification,int channelIndex,boolean isShare,boolean isAlarm,String UUID) {
        this.DBID = DBID;
        this.nickName = nickName;
        this.UID = UID;
        this.UUID = UID;
        this.viewAccount = viewAccount;
        this.viewPassword = viewPassword;
        this.EventNotification = EventNotification;
        this.channelIndex = channelIndex;
        this.online = false;
        this.ShowTipsForFormatSDCard = true;
        this.isShare = isShare;
        this.isAlarm = isAlarm;
        String mode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR"+this.UID);
        if (!mode.isEmpty() && mode.length() > 2) {
            jmodel = mode;
            // Low-power status depends on the cached model only; if no model has been cached yet,
            // the flag stays false.
            if(DeviceTypeName.isLowPowerDevice(jmodel)){
                isLowPowerDevice = true;
            }
        }
        String deviceInfo = PreferenceUtil.getInstance().getString(this.UID+"DEVICE_ADVANCE_DATAINFO");
        if(!deviceInfo.equals("")){
            setSettingInfomation(StringUtils.StringToBytes(deviceInfo));
        }
    }

    /**
     * Takes the snapshot bitmap as given and stores it directly, without the halving and corner
     * rounding that setSnapshot applies; Status starts from the passed text.
     */
    public DeviceInfo(long DBID,String UUID, String nickName,String UID,String viewAccount, String viewPassword,String status, int EventNotification,int channelIndex,Bitmap snapshot)
    {
        this.DBID = DBID;
        this.UUID =UUID;
        this.nickName = nickName;
        this.UID = UID;
        this.viewAccount = viewAccount;
        this.viewPassword = viewPassword;
        this.Status = status;
        this.EventNotification = EventNotification;
        this.channelIndex = channelIndex;
        this.snapshot = snapshot;
        this.online = false;
        this.ShowTipsForFormatSDCard = true;
        String mode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR"+this.UID);
        if (!mode.isEmpty() && mode.length() > 2) {
            jmodel = mode;
            if(DeviceTypeName.isLowPowerDevice(jmodel)){
                isLowPowerDevice = true;
            }
        }
        String deviceInfo = PreferenceUtil.getInstance().getString(this.UID+"DEVICE_ADVANCE_DATAINFO");
        if(!deviceInfo.equals("")){
            setSettingInfomation(StringUtils.StringToBytes(deviceInfo));
        }
    }

    /**
     * Full constructor for owned or shared devices. UUID mirrors UID, and the sharing details
     * (owner flag, share user, share message) are stored as passed.
     */
    public DeviceInfo(long DBID, String nickName, String UID, String location, String viewAccount, String viewPassword, String status, int EventNotification, int channelIndex, Bitmap snapshot,boolean isPrivate,boolean isPublic,boolean isShare,boolean isAlarm,boolean isMy,String shareUser,String shareMessage)
    {
        this.DBID = DBID;
        this.UUID =UID;
        this.nickName = nickName;
        this.UID = UID;
        this.location =location;
        this.viewAccount = viewAccount;
        this.viewPassword = viewPassword;
        this.Status = status;
        this.EventNotification = EventNotification;
        this.channelIndex = channelIndex;
        this.snapshot = snapshot;
        this.online = false;
        this.ShowTipsForFormatSDCard = true;
        this.isPublic = isPublic;
        this.isPrivate = isPrivate;
        this.isShare = isShare;
        this.isAlarm = isAlarm;

        this.isMy = isMy;
        this.shareUser = shareUser;
        this.shareMessage = shareMessage;

        String mode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR"+this.UID);
        if(!mode.isEmpty() && mode.length() > 2) {
            jmodel = mode;
            if(DeviceTypeName.isLowPowerDevice(jmodel)){
                isLowPowerDevice = true;
            }
        }
        String deviceInfo = PreferenceUtil.getInstance().getString(this.UID+"DEVICE_ADVANCE_DATAINFO");
        if(!deviceInfo.equals("")){
            setSettingInfomation(StringUtils.StringToBytes(deviceInfo));
        }
    }

    /**
     * Takes an explicit UUID separate from UID. It sets no Status or EventNotification, and
     * ShowTipsForFormatSDCard keeps its default of false.
     */
    public DeviceInfo(long DBID, String UUID, String nickName, String UID, String location, String viewAccount, String viewPassword, int channelIndex,boolean isPrivate,boolean isPublic,boolean isShare,boolean isAlarm,boolean isMy,String shareUser,String shareMessage)
    {
        this.DBID = DBID;
        this.UUID =UUID;
        this.nickName = nickName;
        this.UID = UID;
        this.location =location;
        this.viewAccount = viewAccount;
        this.viewPassword = viewPassword;
        this.channelIndex = channelIndex;
        this.online = false;
        this.isPublic = isPublic;
        this.isPrivate = isPrivate;
        this.isShare = isShare;
        this.isAlarm = isAlarm;
        this.isMy = isMy;
        this.shareUser = shareUser;
        this.shareMessage = shareMessage;
        String mode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR"+this.UID);
        if(!mode.isEmpty() && mode.length() > 2) {
            jmodel = mode;
            if(DeviceTypeName.isLowPowerDevice(jmodel)){
                isLowPowerDevice = true;
            }
        }
        String deviceInfo = PreferenceUtil.getInstance().getString(this.UID+"DEVICE_ADVANCE_DATAINFO");
        if(!deviceInfo.equals("")){
            setSettingInfomation(StringUtils.StringToBytes(deviceInfo));
        }
    }

    /**
     * Lightweight constructor that restores only the cached model. It replays no settings blob,
     * does not mark low-power devices, leaves UUID empty and takes its sort position from the
     * caller.
     */
    public DeviceInfo(String UID,String nickName, String viewAccount, String viewPassword,int sortid)
    {
        this.nickName = nickName;
        this.UID = UID;
        this.viewAccount = viewAccount;
        this.viewPassword = viewPassword;
        this.sortid = sortid;

        String mode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR"+this.UID);
        if(!mode.isEmpty() && mode.length() > 2) {
            jmodel = mode;
        }
    }

    /**
     * Builds an entry for a device shared by another user, with default credentials and isMy
     * false. reSetConnect runs before the cached model and settings are read, so the connection
     * counters start from their reset values.
     */
    public DeviceInfo(String UID, String nickName, String location, String shareUser, String shareMessage, boolean isOnline)
    {
        this.UID = UID;
        this.UUID = UID;
        this.location =location;
        this.nickName = nickName;
        this.shareUser = shareUser;
        this.shareMessage = shareMessage;
        this.isMy = false;
        this.online = isOnline;
        this.viewAccount = "admin";
        this.viewPassword = "admin";
        this.reSetConnect();
        String mode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR"+this.UID);
        if(!mode.isEmpty() && mode.length() > 2) {
            this.jmodel = mode;
            if(DeviceTypeName.isLowPowerDevice(jmodel)){
                isLowPowerDevice = true;
            }
        }
        String deviceInfo = PreferenceUtil.getInstance().getString(this.UID+"DEVICE_ADVANCE_DATAINFO");
        if(!deviceInfo.equals("")){
            setSettingInfomation(StringUtils.StringToBytes(deviceInfo));
        }
    }

    /**
     * Argument order differs from the other constructors: password comes before account. The one
     * flag sets both isNvrHost and isNvr, and isHttp marks an HTTP login.
     */
    public DeviceInfo(String UUID, String nickName, String viewPassword, String viewAccount,boolean isNVRHost,boolean isHttp)
    {
        this.UID = UUID;
        this.UUID = UUID;
        this.nickName = nickName;
        this.viewPassword = viewPassword;
        this.viewAccount = viewAccount;
        this.isNvrHost = isNVRHost;
        this.isNvr = isNVRHost;
        this.isHttpLogin = isHttp;
        String mode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR"+this.UID);
        if(!mode.isEmpty() && mode.length() > 2) {
            jmodel = mode;
            if(DeviceTypeName.isLowPowerDevice(jmodel)){
                isLowPowerDevice = true;
            }
        }
        String deviceInfo = PreferenceUtil.getInstance().getString(this.UID+"DEVICE_ADVANCE_DATAINFO");
        if(!deviceInfo.equals("")){
            setSettingInfomation(StringUtils.StringToBytes(deviceInfo));
        }
    }

    /**
     * Public or shared listing entry on channel 0 with default credentials and alarms off; online
     * ends as the passed isOnline value.
     */
    public DeviceInfo(String UID, String nickName, String location, boolean isPrivate, boolean isPublic, boolean isShare,boolean isOnline)
    {
        this.UID = UID;
        this.UUID = UID;
        this.nickName = nickName;
        this.location =location;
        this.viewAccount = "admin";
        this.viewPassword = "admin";
        this.channelIndex = 0;
        this.online = false;
        this.isPublic = isPublic;
        this.isPrivate = isPrivate;
        this.isShare = isShare;
        this.online = isOnline;
        this.isAlarm = false;

        String mode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR"+this.UID);
        if(!mode.isEmpty() && mode.length() > 2) {
            jmodel = mode;
            if(DeviceTypeName.isLowPowerDevice(jmodel)){
                isLowPowerDevice = true;
            }
        }
        String deviceInfo = PreferenceUtil.getInstance().getString(this.UID+"DEVICE_ADVANCE_DATAINFO");
        if(!deviceInfo.equals("")){
            setSettingInfomation(StringUtils.StringToBytes(deviceInfo));
        }
    }

    /**
     * 设备是否支持动态域名服务
     */
    int newAtrr = -1;

    /**
     * Flag from bit 15 of the main capability word, set last in SetCapability.
     */
    int gSupportUartBt = 0;


    int fgSupportP2P_2 = 0; //p2p id320字节超过32 版本判断依据
    int fgSupportUserKeyEncript = 0; //user key encript
    int fgSupportBt = 0; //是否支持bt
    int fgNoSupport720P = 0; //是否支持720
    /**
     * Defaults to 1 so a device counts as a camera until SetCapability reads bit 31 of its
     * capability word.
     */
    int fgIsCamera = 1; //视频流  0=非ipc 1=ipc
    int fgSupportWhiteLight;//是否支持白光灯
    int fgSupportDetectionPTZ;//是否属于智转追设备

    int fgSupportOssServer;//支持datastore websrv
    int fgIsDoorbellDev;//是否属于门铃设备
    int fgSupportDbFpLock;//是否支持NFC功能
    int fgSupportAutoFocus;    //Auto focus
    byte fgEnableSummerTime;      //夏令时开关
    int fgSupportFullView = 0;
    int fgSupportSummerTime = 0;

    int fgSupportXiaomiPush = 0;

    int fgSupportSoundAlarm = 0;

    byte fgEnableUserKeyEncrypt;  //快捷登陆开关
    byte bitAlarmSoundSwitch;

    /**
     * Child channel entries of an NVR host, each a DeviceInfo matched by iChannel. setNvrList
     * copies contents in, so this list object is never replaced and references to it stay valid.
     */
    private List<DeviceInfo> nvrList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
    /**
     * Cleared at the end of every update call, whatever data arrives.
     */
    public List<DeviceInfo> tempNvrList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
    int nvrDeviceId;
    int nvrIp;
    String nvrIpStr;
    String macAddress;
    int nvrMaxChannelNs;
    int nvrApMode;
    /**
     * Stays -1 until setRecodeTypeForNvr stores a value.
     */
    int recodeTypeForNvr =-1;
    public int dwSupportMaxChannelNs;
    public int fgSupportApMode;
    public int fgBak;
    public int fgBakk;
    int fgSupportPir = 0;
    int fgSupportRF = 0;
    int fgSupportMotor = 0;
    int fgSupportAudioDuplex = 0;

    int fgNoSupportPtzFuncLevel;//不支付Ptz 巡航功能
    int fgNoSupportPtzFuncVer;//不支付Ptz 0x16版本命令

    /**
     * Seven-bit value, 0 to 127, taken from the low bits of SetCapability2.
     */
    int fgTimeZoneTab;


    int fgResetMotorHMirror; //水平镜像复位
    int fgResetMotorVMirror; //垂直翻转复位
    int fgWiFiPowerControl; //wifi开关
    int fgSigLedOn; //门铃指示灯是否常亮
    int fgPlayFlashMusic;//PIR是否播放闪照告警音乐
    int fgPirAlarmMode1;//PIR为微波

    /**
     * 是否支持预置点
     */
    int  fgSupportPreset = 0;

    int fgNoGlobalDefense = 0;
    int fgCmosResetDirNormal = 0;
    int fgSupportZibeeMode = 0;
    int fgSupportUpg = 0;
    int fgSupportSetMotorTimer = 0;
    int fgSupportTimerRf = 0;
    int fgSupportAfsk = 0;
    int fgIrLedUseArrayLed; //红外灯阵列控制
    int fgUseAudioAmpSw; //audio pa控制
    int fgIrcutLineInverse; //加强硬件切换时间
    int fgIrcutDrvUseAmp;//驱动能力选择
    int fgIrcutDetectInverse; //	避免前一段时间，光敏异常返回值
    int fgDsaCtrlMotor; //功能 0 开电调启动电机置1
    int fgConnWifiUseNl80211; //连接wifi 底层驱动或者应用函数接口
    int fgDefaultEncodeModeIsNTSC; //编码制式标志
    int fgSupport1080p = 0;
    int fgSupportVideoFlip = 0;
    int fgSupportEnvSet = 0;
    int fgSupportIrSet = 0;
    int fgSupportEventPush = 0;
    //硬件配置一
    int fgSupportMotion = 0;       //Motion 移动侦测
    int fgSupportSpeaker = 0;      //Speaker
    int fgSupportOsd = 0;    //OSD on/off
    int fgSupportAlarmSoundSwitch;
    int fgUseDsa;
    int fgUartRecvEn;
    int fgUserSettingAr0130Type;

    int fgSupportAudioIn = 0;   //Audio in
    int fgSupportWatchPreset = 0; //是否支持联动预置点

    private String ipcIp;

    public String hotdotName = ""; //热点名字
    public String hotdotPwd = ""; //热点密码

    public void setFgCfgPtzLr_scan(int fgCfgPtzLr_scan) {
        this.fgCfgPtzLr_scan = fgCfgPtzLr_scan;
    }

    public int getFgCfgPtzLr_scan() {
        return fgCfgPtzLr_scan;
    }


    public void setGetFgCfgPtzLr_scan_enable(int getFgCfgPtzLr_scan_enable) {
        this.getFgCfgPtzLr_scan_enable = getFgCfgPtzLr_scan_enable;
    }
    public int getGetFgCfgPtzLr_scan_enable() {
        return getFgCfgPtzLr_scan_enable;
    }

    /**
     * Decodes the device's advanced-settings blob into fields. Fixed fields sit at offsets 0 to
     * 15, and each later block is read only when the array is long enough, so a short blob from
     * older firmware leaves the later fields at their defaults. Constructors call this with the
     * cached copy from preferences, and it is also fed live data.
     */
    public void setSettingInfomation(byte[] info){
        // A null or empty blob returns at once, leaving every field, getMoreSettingInfo included,
        // unchanged.
        if (info == null || info.length <= 0) {
            return;
        }
        getMoreSettingInfo = true;
        // Offsets up to 15 are read with no length check, so a non-empty blob must hold at least
        // the first 16 bytes. Bytes 1 and 2 are masked to 0 to 255, while pir_sensitivity keeps
        // the signed byte.
        db_work_mod = info[0];
        lock_delay_restore = info[1] & 0x00FF;
        bat =   info[2] & 0x00FF;
        pir_sensitivity = info[3];
        // Little-endian 16-bit read: bytes 0x3C, 0x00 at offsets 4 and 5 give a gap of 60.
        pir_gap = Packet.byteArrayToShort_Little(info, 4);
        short bitInfo = Packet.byteArrayToShort_Little(info, 6);
        // In debug mode every flag in the 16-bit word reads as set, since Short.MAX_VALUE has bits
        // 0 to 14 on.
        if(debugEnable){
            bitInfo = Short.MAX_VALUE;
        }
        // Bit layout of the word at offsets 6 and 7: bit 0 PIR, 1 motion detection, 2 forced
        // recording, 3 flash music, 4 clear cloud data, 5 cloud enable, 6 to 11 low-power and PTZ
        // flags, 14 temperature detection; bits 12, 13 and 15 are not read. The PIR bit is also
        // copied into pirsetting.
        pir_enable = bitInfo&0x01;
        pirsetting = pir_enable;
        mdt_enable  = (bitInfo>>1)&0x01;
        force_record_enable  = (bitInfo>>2)&0x01;
        play_flash_music_state  = (bitInfo>>3)&0x01;
        fgNeedclearYunInfo  = (bitInfo>>4)&0x01;
        // Goes through the setter; together with fgSupportOssServer this decides getOssData.
        setFgYunEnable(  (bitInfo>>5)&0x01);
        fgLowPwrConsumptionControl  = (bitInfo>>6)&0x01;
        fgCfgPtzcruise = (bitInfo>>7)&0x01;
        fgPtzCuriseEnable  = (bitInfo>>8)&0x01;
        fgCfgPtzLr_scan = (bitInfo>>9)&0x01;
        getFgCfgPtzLr_scan_enable  = (bitInfo>>10)&0x01;
        xha_alarm_v1  = (bitInfo>>11)&0x01;
        cfg_tp_detect =  (bitInfo>>14)&0x01; //是否有开启测温和设备版本支持

        // Light delays are 16-bit values at offsets 8 and 12; bytes 10, 11, 14 and 15 are not
        // read.
        whitelight_delay_force = Packet.byteArrayToShort_Little(info, 8);// 强制录像白光灯延时
        whitelight_delay_md = Packet.byteArrayToShort_Little(info, 12);   // 移动检测白光灯延时

        // Applied after the bits are unpacked, so in debug mode the forced word cannot trigger
        // clearing of cloud data.
        if(debugEnable) {
            fgNeedclearYunInfo = 0;
        }

        // Lengths 17, 18 and 19 unlock bytes 16, 17 and 18 one at a time, each masked to 0 to 255.
        if(info.length>=17){
            whitelight_mode = info[16]&0x00FF;
        }

        if(info.length>=18){
            lens_param = info[17]&0x00FF;  //镜头类型
        }

        if(info.length>=19){
            af_max_amp = info[18]&0x00FF;
        }
        // Byte 19 bits: 0 disables digital zoom, 1 and 2 mark H.265 for the main and sub stream
        // (read by supportH265), 3 disables low-power control.
        if(info.length>=20){
            fgDisableDigitalZoom = info[19]&0x01;//禁止数字变焦
            fgMainStreamH265VideoEnc = (info[19] >> 1)&0x01;
            fgSubStreamH265VideoEnc= (info[19] >> 2)&0x01;
            fgDisableLowPwrConsumptionControl = (info[19] >> 3)&0x01; //屏蔽低功耗
        }
        // The 4G block needs 80 bytes: a 32-byte ICCID text at 20, a 16-byte carrier name at 52,
        // then signal strength, signal level and a 32-bit flag word at 68, 72 and 76.
        if(info.length>=80){
            byte[] iccidByte  = new byte[32];
            System.arraycopy(info, 20, iccidByte, 0, iccidByte.length);
            iccid = StringUtils.getStringFromByte(iccidByte);
            byte[] cproviderByte  = new byte[16];
            System.arraycopy(info, 52, cproviderByte, 0, cproviderByte.length);
            cprovider = StringUtils.getStringFromByte(cproviderByte);
            rssi_4g =  Packet.byteArrayToInt_Little(info, 68);
            sig_level_4g  =  Packet.byteArrayToInt_Little(info, 72);

            // In the flag word, bits 0 to 9 and 18 to 24 are single flags, and bits 10 to 17 form
            // the 8-bit PIR distance value. For example a word of 0x1400 gives pir_dist_val 5 and
            // cfg_pir_set_dist 0, since bit 9 is clear.
            int config4gInfo  =  Packet.byteArrayToInt_Little(info, 76);
            // Debug mode forces bits 0 to 30 on, which also makes pir_dist_val 255.
            if(debugEnable){
                config4gInfo = Integer.MAX_VALUE;
            }
            fgcfg_4g_v1   = (config4gInfo>>0)&0x01;    //硬件支持 4g模块 标记
            fg4g_card_attact = (config4gInfo>>1)&0x01;                //检测到 4g拔插卡标志
            fg4g_card_dial_ok = (config4gInfo>>2)&0x01;               //检测到4g拨号成功标志
            fg4g_invalid_card = (config4gInfo>>3)&0x01;                 //检测到 4g无效卡标志
            cfg_bt_lock = (config4gInfo>>4)&0x01;  //蓝牙锁配置 ,是否上报电量
            cfg_lowpwr_protect = (config4gInfo >> 5) & 0x01;   //低电量保护
            lowpwr_protect_enable = (config4gInfo >> 6) & 0x01;
            cfg_white_led_ver2 = (config4gInfo >> 7)&0x01;
            white_led_enable = (config4gInfo >> 8)&0x01;
            cfg_pir_set_dist = (config4gInfo >> 9)&0x01;
            pir_dist_val = (config4gInfo >> 10)&0x00FF;
            cfg_sig_led_can_close = (config4gInfo >> 18)&0x01;
            sig_led_off = (config4gInfo >> 19)&0x01;
            cfg_ptz_track = (config4gInfo >> 20)&0x01;
            ptz_track_disable = (config4gInfo >> 21)&0x01;
            cfg_ptz_selfCheck = (config4gInfo >> 22)&0x01;
            cfg_modify_hint_sound_language = (config4gInfo >> 23)&0x01;
            hint_sound_language_is_other = (config4gInfo >> 24)&0x01;
        }

        // The bucket text is a fixed 32-byte field at 80..111, so the copy needs at least 112 bytes.
        if(info.length>=112){
            byte[] ossConfig  = new byte[32];
            System.arraycopy(info, 80, ossConfig, 0, ossConfig.length);
            String config = StringUtils.getStringFromByte(ossConfig);
            // Text such as "abc-def" gives bucket "abc" and prefix "def". Parts after a second
            // dash are dropped, and text with no dash keeps the current bucket values.
            String[] array=config.split("-");
            if(array.length>1){
                oss_configBucket = array[0];
                oss_configBucket_pre = array[1];
                // Persisted per UID, with the prefix saved with a trailing slash so it can be
                // joined to object names directly.
                PreferenceUtil.getInstance().putString(this.UID+"Bucket", oss_configBucket);
                PreferenceUtil.getInstance().putString(this.UID+"Bucket_pre", oss_configBucket_pre+"/");
            }
        }
        // Requires at least 115 bytes: the motion alarm gap is the 16-bit value at 112 and 113,
        // and byte 114 holds the push flags.
        if(info.length>114){

            mdt_alarm_gap = Packet.byteArrayToShort_Little(info, 112);
            int mdt_tmp = info[114]&0x00FF;
            cfg_mdt_push = (mdt_tmp>>0)&0x01;
            mdt_push_enable = ((mdt_tmp>>1)&0x01) == 1;
            // Bit 7 is shifted with sign extension when the byte is negative, but masking with
            // 0x01 still yields 0 or 1.
            cfg_set_record_gap = ((info[114]>>7) & 0x01);
        }
        // Byte 115 packs a support flag in bit 0 and the sensor size in bits 1 to 7: a byte of
        // 0x0B gives flag 1 and sensor_size 5.
        if(info.length>115){
            int cfg_get_max_sensor_size_tmp = info[115]&0x00FF;
            cfg_get_max_sensor_size = (cfg_get_max_sensor_size_tmp>>0)&0x01;
            sensor_size = (cfg_get_max_sensor_size_tmp>>1)&0x7F;
        }
        // Needs 119 bytes, although the 16-bit value itself only uses offsets 116 and 117.
        if(info.length>118){
            alarm_rec_gap = Packet.byteArrayToShort_Little(info, 116);
        }
        // Copied unconditionally, so mPirDelayLever always matches the latest pir_gap, including a
        // negative value when the short's top bit is set.
        mPirDelayLever=pir_gap;
    }
    public int connect_count = 0; // P2P连接次数

    public int n_gcm_count = 0; // P2P接收次数


    public int addWay;

    public int StatusP2Pmode=0;


    public int connectionNumber = 0;


    /**
     * Cleared to an empty string by setSleep and reSetConnect.
     */
    public String Status="";

    /**
     * IPC 新增字段
     */
    public String iccid = ""; // iccid
    public String cprovider = ""; // 运营商
    public int rssi_4g; // 4g 信号强度
    public int sig_level_4g; // 4g 信号等级
    public int fgcfg_4g_v1; // 硬件支持4g标记
    /**
     * Filled from bit 15 of SetCapability2, independently of fgcfg_4g_v1, which comes from the
     * settings blob.
     */
    int fgUse4GModule;          //硬件支持 4g模块 标记
    public int fg4g_card_attact;                //检测到 4g拔插卡标志
    public int fg4g_card_dial_ok;               //检测到4g拨号成功标志
    public int fg4g_invalid_card;                 //检测到 4g无效卡标志


    /**
     * Copies identity, sharing flags, NVR children and channel state from another instance.
     * Capability and settings fields are not copied, and the settings blob is not replayed.
     */
    public void copyFrom(DeviceInfo data){
        this.DBID = data.DBID;
        this.UUID = data.UUID;
        this.nickName = data.nickName;
        this.UID = data.UID;
        this.location = data.location;
        this.viewAccount = data.viewAccount;
        this.viewPassword = data.viewPassword;
        this.channelIndex = data.channelIndex;
        this.isPublic = data.isPublic;
        this.isPrivate = data.isPrivate;
        this.isShare = data.isShare;
        this.isAlarm = data.isAlarm;

        // Goes through setNvrList, so this object's child list receives the same child entries but
        // stays a separate list object.
        this.setNvrList(data.getNvrList());
        this.setiChannel(data.getiChannel());
        this.nvrMaxChannelNs = data.getNvrMaxChannelNs();
        this.setNvrApMode(data.getNvrApMode());
        // Calling getiState on the source first syncs the source's online and offline flags from
        // its iState, so the copied online value follows iState: a source with iState 1 arrives
        // online.
        this.setiState(data.getiState());
        this.online = data.online;
        this.offline = data.offline;
        // Must run after UID is copied, because the cached model is looked up by the new UID; a
        // cached model replaces jmodel, while isLowPowerDevice is only ever set, never cleared,
        // here.
        String mode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR"+this.UID);
        if(!mode.isEmpty() && mode.length() > 2) {
            jmodel = mode;
            if(DeviceTypeName.isLowPowerDevice(jmodel)){
                isLowPowerDevice = true;
            }

        }
    }

    /**
     * Starts true, so child images are fetched until a caller turns this off.
     */
    private boolean isNeedGetChildImg=true;


    public boolean isNeedGetChildImg() {
        return isNeedGetChildImg;
    }

    public void setNeedGetChildImg(boolean needGetChildImg) {
        this.isNeedGetChildImg = needGetChildImg;
    }

    /**
     * @param AdvanceSettingsData
     */
    public void setFundata(int AdvanceSettingsData){
        LogHelper.v("ADVANCESETTINGS", "ADVANCESETTINGS data ="+AdvanceSettingsData);
        int nCapability = AdvanceSettingsData;
        this.isPTZ=(nCapability>>0&0x01)==1?true:false;
        this.isIR=(nCapability>>6&0x01)==1?true:false;
        this.isPIR=(nCapability>>5&0x01)==1?true:false;
        this.isZOOM=(nCapability>>2&0x01)==1?true:false;
        this.isSMARTHOME=(nCapability>>9&0x01)==1?true:false;
        this.isPRESET=(nCapability>>1&0x01)==1?true:false;
        this.isXY=false;
        this.isLINKA=false;
        this.isLINKB=false;
        this.isDOWNLOADFILE=false;

    }


    /* 清空接收到的事件数量 */
    public void resetEventCount()
    {
        mEventCount = 0;
    }

    /* 获取接收到的事件数量 */
    public int getEventCount()
    {
        return mEventCount;
    }



    private int mEventCount = 0;		// 接收到的事件数量

    private int nIsSupportTimeZone = 0;


    public int getIsSupportTimeZone() {
        return nIsSupportTimeZone;
    }



    public boolean isPTZ() {
        return isPTZ;
    }

    public void setPTZ(boolean PTZ) {
        isPTZ = PTZ;
    }

    public boolean isIR() {
        return isIR;
    }

    public void setIR(boolean IR) {
        isIR = IR;
    }

    public boolean isPIR() {
        return isPIR;
    }

    public void setPIR(boolean PIR) {
        isPIR = PIR;
    }

    public boolean isZOOM() {
        return isZOOM;
    }

    public void setZOOM(boolean ZOOM) {
        isZOOM = ZOOM;
    }

    public boolean isSMARTHOME() {
        return isSMARTHOME;
    }

    public void setSMARTHOME(boolean SMARTHOME) {
        isSMARTHOME = SMARTHOME;
    }

    public boolean isPRESET() {
        return isPRESET;
    }

    public void setPRESET(boolean PRESET) {
        isPRESET = PRESET;
    }

    /**
     * Always false, whatever setXY stored.
     */
    public boolean isXY() {
        return false;
    }

    public void setXY(boolean XY) {
        isXY = XY;
    }

    public boolean isLINKA() {
        return isLINKA;
    }

    public void setLINKA(boolean LINKA) {
        isLINKA = LINKA;
    }

    public boolean isLINKB() {
        return isLINKB;
    }

    public void setLINKB(boolean LINKB) {
        isLINKB = LINKB;
    }

    public boolean isDOWNLOADFILE() {
        return isDOWNLOADFILE;
    }

    public void setDOWNLOADFILE(boolean DOWNLOADFILE) {
        isDOWNLOADFILE = DOWNLOADFILE;
    }

    public int getFgIsCamera() {
        return fgIsCamera;
    }

    /**
     * Logs the new value with the UID before storing it; SetCapability calls this with bit 31 of
     * the capability word.
     */
    public void setFgIsCamera(int fgIsCamera) {
        LogHelper.d(this.UID + "  视频流：fgIsCamera:"+fgIsCamera);
        this.fgIsCamera = fgIsCamera;
    }

    public int getFgSupportWhiteLight() {
        return fgSupportWhiteLight;
    }

    public void setFgSupportWhiteLight(int fgSupportWhiteLight) {
        this.fgSupportWhiteLight = fgSupportWhiteLight;
    }

    public int getfgSupportDetectionPTZ() {
        return fgSupportDetectionPTZ;
    }

    public void setfgSupportDetectionPTZ(int fgSupportDetectionPTZ) {
        this.fgSupportDetectionPTZ = fgSupportDetectionPTZ;
    }

    public int getFgSupportOssServer() {
        return fgSupportOssServer;
    }
    /**
     * Boolean form of the flag from bit 5 of capability byte 106.
     */
    public boolean getSupportOssServer() {
        return fgSupportOssServer==1;
    }
    /**
     * True only when the device supports the storage server and the cloud-enable bit from the
     * settings blob is also 1.
     */
    public boolean getOssData() {
        return fgSupportOssServer==1&&(getFgYunEnable()==1);
    }
    public void setFgSupportOssServer(int fgSupportOssServer) {
        this.fgSupportOssServer = fgSupportOssServer;
    }

    public int getFgIsDoorbellDev() {
        return fgIsDoorbellDev;
    }

    public void setFgIsDoorbellDev(int fgIsDoorbellDev) {
        this.fgIsDoorbellDev = fgIsDoorbellDev;
    }

    /**
     * A device whose model is exactly "SAS1" has the field itself set to 1 here, and that
     * persists. getFgSupportFullView reads the field directly, so the override only counts there
     * after this getter has run once.
     */
    public int getFgSupportDbFpLock() {
        if(jmodel!=null&&jmodel.equals("SAS1")){
            fgSupportDbFpLock=1;
        }
        return fgSupportDbFpLock;
    }

    public void setFgSupportDbFpLock(int fgSupportDbFpLock) {
        this.fgSupportDbFpLock = fgSupportDbFpLock;
    }

    /**
     * The DeDian app variant reports autofocus for every device; other variants return bit 2 of
     * capability byte 107.
     */
    public int getFgSupportAutoFocus() {
        if(UIFuntionUtil.isOnlyDeDian()){
            return 1;
        }
        return fgSupportAutoFocus;
    }

    public void setFgSupportAutoFocus(int fgSupportAutoFocus) {
        this.fgSupportAutoFocus = fgSupportAutoFocus;
    }

    public int getgSupportUartBt() {
        return gSupportUartBt;
    }

    public void setgSupportUartBt(int gSupportUartBt) {
        this.gSupportUartBt = gSupportUartBt;
    }

    public int getFgUseDsa() {
        return fgUseDsa;
    }

    public void setFgUseDsa(int fgUseDsa) {
        this.fgUseDsa = fgUseDsa;
    }

    public int getFgUartRecvEn() {
        return fgUartRecvEn;
    }

    public void setFgUartRecvEn(int fgUartRecvEn) {
        this.fgUartRecvEn = fgUartRecvEn;
    }

    public int getFgUserSettingAr0130Type() {
        return fgUserSettingAr0130Type;
    }

    public void setFgUserSettingAr0130Type(int fgUserSettingAr0130Type) {
        this.fgUserSettingAr0130Type = fgUserSettingAr0130Type;
    }

    public void setNewAtrr(int newAtrr) {
        this.newAtrr = newAtrr;
    }

    public int getNewAtrr() {
        return newAtrr;
    }


    public int getFgSupportEventPush() {
        return fgSupportEventPush;
    }

    public void setFgSupportEventPush(int fgSupportEventPush) {
        this.fgSupportEventPush = fgSupportEventPush;
    }

    public int getFgSupportIrSet() {
        return fgSupportIrSet;
    }

    public void setFgSupportIrSet(int fgSupportIrSet) {
        this.fgSupportIrSet = fgSupportIrSet;
    }

    public int getFgSupportEnvSet() {
        return fgSupportEnvSet;
    }

    public void setFgSupportEnvSet(int fgSupportEnvSet) {
        this.fgSupportEnvSet = fgSupportEnvSet;
    }

    public int getFgSupportWatchPreset() {
        return fgSupportWatchPreset;
    }

    public void setFgSupportWatchPreset(int fgSupportWatchPreset) {
        this.fgSupportWatchPreset = fgSupportWatchPreset;
    }

    public int getFgSupportVideoFlip() {
        return fgSupportVideoFlip;
    }

    public void setFgSupportVideoFlip(int fgSupportVideoFlip) {
        this.fgSupportVideoFlip = fgSupportVideoFlip;
    }

    public int getFgSupportOsd() {
        return fgSupportOsd;
    }

    public void setFgSupportOsd(int fgSupportOsd) {
        this.fgSupportOsd = fgSupportOsd;
    }

    public int getFgSupportMotion() {
        return fgSupportMotion;
    }

    public void setFgSupportMotion(int fgSupportMotion) {
        this.fgSupportMotion = fgSupportMotion;
    }

    public int getFgSupportSpeaker() {
        return fgSupportSpeaker;
    }

    public void setFgSupportSpeaker(int fgSupportSpeaker) {
        this.fgSupportSpeaker = fgSupportSpeaker;
    }

    /**
     * Public field with plain accessors; nothing in this class derives it.
     */
    public int getDwSupportMaxChannelNs() {
        return dwSupportMaxChannelNs;
    }

    public void setDwSupportMaxChannelNs(int dwSupportMaxChannelNs) {
        this.dwSupportMaxChannelNs = dwSupportMaxChannelNs;
    }

    public int getFgSupportApMode() {
        return fgSupportApMode;
    }

    public void setFgSupportApMode(int fgSupportApMode) {
        this.fgSupportApMode = fgSupportApMode;
    }

    public int getFgBak() {
        return fgBak;
    }

    public void setFgBak(int fgBak) {
        this.fgBak = fgBak;
    }

    public int getFgBakk() {
        return fgBakk;
    }

    public void setFgBakk(int fgBakk) {
        this.fgBakk = fgBakk;
    }

    /**
     * Always returns 0. The setter stores into fgSupportAudioIn, which this getter does not read,
     * so bit 29 of the capability word never shows through here.
     */
    public int getfgNoSupportAudioIn() {
        return 0;
    }
    public void setfgNoSupportAudioIn(int fgSupportAudioIn) {
        this.fgSupportAudioIn = fgSupportAudioIn;
    }
    public int getFgSupportTimerRf() {
        return fgSupportTimerRf;
    }
    public void setFgSupportTimerRf(int fgSupportTimerRf) {
        this.fgSupportTimerRf = fgSupportTimerRf;
    }

    public int getFgSupport1080p() {
        return fgSupport1080p;
    }

    public void setFgSupport1080p(int fgSupport1080p) {
        this.fgSupport1080p = fgSupport1080p;
    }

    public int getFgSupportUpg() {
        return fgSupportUpg;
    }

    public void setFgSupportUpg(int fgSupportUpg) {
        this.fgSupportUpg = fgSupportUpg;
    }

    public int getFgSupportSetMotorTimer() {
        return fgSupportSetMotorTimer;
    }

    public void setFgSupportSetMotorTimer(int fgSupportSetMotorTimer) {
        this.fgSupportSetMotorTimer = fgSupportSetMotorTimer;
    }

    public int getFgSupportAfsk() {
        return fgSupportAfsk;
    }

    public void setFgSupportAfsk(int fgSupportAfsk) {
        this.fgSupportAfsk = fgSupportAfsk;
    }

    public int getFgSupportPir() {
        return  fgSupportPir;
    }

    public void setFgSupportPir(int fgSupportPir) {
        this.fgSupportPir = fgSupportPir;
    }

    public int getFgSupportRF() {
        return  fgSupportRF;
    }

    public void setFgSupportRF(int fgSupportRF) {
        this.fgSupportRF = fgSupportRF;
    }

    /**
     * The DeDian app variant reports motor support for every device; otherwise bit 2 of the main
     * capability word decides.
     */
    public int getFgSupportMotor() {
        if(UIFuntionUtil.isOnlyDeDian()){
            return  1;
        }
        return fgSupportMotor;
    }

    public void setFgSupportMotor(int fgSupportMotor) {
        this.fgSupportMotor = fgSupportMotor;
    }

    public int getFgSupportAudioDuplex() {
        return  fgSupportAudioDuplex;
    }

    public void setFgSupportAudioDuplex(int fgSupportAudioDuplex) {
        this.fgSupportAudioDuplex = fgSupportAudioDuplex;
    }
    public int getFgSupportBt() {
        return  fgSupportBt;
    }

    public void setFgSupportBt(int fgSupportBt) {
        this.fgSupportBt = fgSupportBt;
    }

    public int getFgIrLedUseArrayLed() {
        return  fgIrLedUseArrayLed;
    }

    public void setFgIrLedUseArrayLed(int fgIrLedUseArrayLed) {
        this.fgIrLedUseArrayLed = fgIrLedUseArrayLed;
    }

    public int getFgUseAudioAmpSw() {
        return  fgUseAudioAmpSw;
    }

    public void setFgUseAudioAmpSw(int fgUseAudioAmpSw) {
        this.fgUseAudioAmpSw = fgUseAudioAmpSw;
    }

    public int getFgIrcutLineInverse() {
        return fgIrcutLineInverse;
    }

    public void setFgIrcutLineInverse(int fgIrcutLineInverse) {
        this.fgIrcutLineInverse = fgIrcutLineInverse;
    }

    public int getFgIrcutDrvUseAmp() {
        return  fgIrcutDrvUseAmp;
    }

    public void setFgIrcutDrvUseAmp(int fgIrcutDrvUseAmp) {
        this.fgIrcutDrvUseAmp = fgIrcutDrvUseAmp;
    }

    public int getFgIrcutDetectInverse() {
        return  fgIrcutDetectInverse;
    }

    public void setFgIrcutDetectInverse(int fgIrcutDetectInverse) {
        this.fgIrcutDetectInverse = fgIrcutDetectInverse;
    }


    public int getFgDsaCtrlMotor() {
        return  fgDsaCtrlMotor;
    }

    public void setFgDsaCtrlMotor(int fgDsaCtrlMotor) {
        this.fgDsaCtrlMotor = fgDsaCtrlMotor;
    }

    public int getfgNoGlobalDefense() {
        return  fgNoGlobalDefense;
    }

    public void setfgNoGlobalDefense(int fgNoGlobalDefense) {
        this.fgNoGlobalDefense = fgNoGlobalDefense;
    }

    public int getFgCmosResetDirNormal() {
        return  fgCmosResetDirNormal;
    }

    public void setFgCmosResetDirNormal(int fgCmosResetDirNormal) {
        this.fgCmosResetDirNormal = fgCmosResetDirNormal;
    }

    public int getFgSupportZibeeMode() {
        return  fgSupportZibeeMode;
    }

    public void setFgSupportZibeeMode(int fgSupportZibeeMode) {
        this.fgSupportZibeeMode = fgSupportZibeeMode;
    }

    public int getFgConnWifiUseNl80211() {
        return  fgConnWifiUseNl80211;
    }

    public void setFgConnWifiUseNl80211(int fgConnWifiUseNl80211) {
        this.fgConnWifiUseNl80211 = fgConnWifiUseNl80211;
    }

    public int getFgDefaultEncodeModeIsNTSC() {
        return  fgDefaultEncodeModeIsNTSC;
    }

    public void setFgDefaultEncodeModeIsNTSC(int fgDefaultEncodeModeIsNTSC) {
        this.fgDefaultEncodeModeIsNTSC = fgDefaultEncodeModeIsNTSC;
    }

    public int getFgSupportPreset() {
        return  fgSupportPreset;
    }

    public void setFgSupportPreset(int fgSupportPreset) {
        this.fgSupportPreset = fgSupportPreset;
    }

    public int getFgNoSupport720P() {
        return  fgNoSupport720P;
    }

    public void setFgNoSupport720P(int fgNoSupport720P) {
        this.fgNoSupport720P = fgNoSupport720P;
    }

    public int getFgSupportSummerTime() {
        return fgSupportSummerTime;
    }

    public void setFgSupportSummerTime(int fgSupportSummerTime) {
        this.fgSupportSummerTime = fgSupportSummerTime;
    }

    /**
     * Checks run in a fixed order, and the first match wins. The variant flag that hides full view
     * gives 0; models AA08 or A000 give 0; W001 or W000 give 1; FindCam and device-driven variants
     * return the device flag. Otherwise the debug switch, the fingerprint-lock field, or a
     * low-power doorbell on a variant that uses full view gives 1, and anything else falls back to
     * the flag.
     */
    public int getFgSupportFullView() {
        if(UIFuntionUtil.showNoFullView()){
            return 0 ;
        }
        if(null!=jmodel&&(jmodel.equals("AA08")||jmodel.equalsIgnoreCase("A000"))){
            return 0;
        }
        if(null!=jmodel&&(jmodel.equals("W001")||jmodel.equalsIgnoreCase("W000"))){
            return 1;
        }
        if(UIFuntionUtil.isFindcamCompany()){
            return this.fgSupportFullView;
        }
        if(UIFuntionUtil.useDeviceFullViewFuntion()){
            return this.fgSupportFullView;
        }
        // Reads the field fgSupportDbFpLock rather than its getter, so the SAS1 model override
        // applies here only after getFgSupportDbFpLock has been called.
        if(UbiaApplication.DEBUGFullVIEW||fgSupportDbFpLock ==1||(isLowPowerDevice&&UIFuntionUtil.isDoorBellUseFullview())){
            return 1;
        }else{
            return fgSupportFullView;
        }
    }

    public void setFgSupportFullView(int fgSupportFullView) {
        this.fgSupportFullView = fgSupportFullView;
    }

    public int getFgSupportSoundAlarm() {
        return fgSupportSoundAlarm;
    }

    public void setFgSupportSoundAlarm(int fgSupportSoundAlarm) {
        this.fgSupportSoundAlarm = fgSupportSoundAlarm;
    }

    public int getFgSupportXiaomiPush() {
        return fgSupportXiaomiPush;
    }

    public void setFgSupportXiaomiPush(int fgSupportXiaomiPush) {
        this.fgSupportXiaomiPush = fgSupportXiaomiPush;
    }




    /**
     * Returns the live list, not a copy, so changes made by the caller show up in this device.
     */
    public List<DeviceInfo> getNvrList() {
        return nvrList;
    }

    /**
     * Clears first and then copies the given contents, so the caller's list is not kept.
     */
    public void setNvrList(List<DeviceInfo> nvrList2) {
        nvrList.clear();
        nvrList.addAll(nvrList2);
    }
    /**
     * Parses a search reply: 32-bit device id at 0, IPv4 address at 4, eight MAC bytes at 12 to 19
     * and a property word at 20, so data needs at least 24 bytes.
     */
    public void setSearchResult(byte[] data){
        nvrDeviceId =Packet.byteArrayToInt_Little(data, 0);
        nvrIp =Packet.byteArrayToInt_Little(data, 4);
        nvrIpStr = ((nvrIp>>24)&0xFF)+"."+((nvrIp>>16)&0xFF)+"."+((nvrIp>>8)&0xFF)+"."+(nvrIp&0xFF);
        byte[] macAddressByte = new byte[8];
        System.arraycopy(data, 12, macAddressByte, 0, macAddressByte.length);
        String mac ="";
        // Each byte becomes two lowercase hex digits joined by dashes, giving eight groups such as
        // "00-1a-2b-3c-4d-5e-00-00" from the eight copied bytes.
        for(int i=0;i<macAddressByte.length;i++){
            String value = Integer.toHexString(macAddressByte[i]&0xFF);
            if(value.length()==1){
                value="0"+value;
            }
            if(i!=0){
                mac=mac+"-"+value;
            }else{
                mac=value;
            }
        }
        macAddress =mac;
        int saveProperty=Packet.byteArrayToInt_Little(data, 20);
        // Bit 0 can only turn isSave on; a cleared bit leaves an earlier true value in place.
        if((saveProperty&0x01)==1){
            isSave=true;
        }
        // Bits 1 to 8, read with an unsigned shift, give the channel type. Only 0 and 1 are
        // recognised, and any other value leaves channelIpcType as it was.
        if((saveProperty>>>1&0xFF)==0){//0=普通IPC
            channelIpcType=0;
        }else if((saveProperty>>>1&0xFF)==1){//1=IPC人脸
            channelIpcType=1;
        }
    }

    /**
     * Fills a child-channel entry from an NVR reply: channel number at 0, a 32-byte name at 4,
     * state at 36. A state of 1 means online, and any other value means offline.
     */
    public void getNvrDevice(byte[] data){
        iChannel = Packet.byteArrayToInt_Little(data, 0);
        byte[] nickNameByte = new byte[32];
        System.arraycopy(data, 4, nickNameByte, 0, nickNameByte.length);
        nickName = StringUtils.getStringFromByte(nickNameByte);
        iState = Packet.byteArrayToInt_Little(data, 36);
        if(iState==1){//在线
            this.online=true;
            this.offline=false;
        }else{//离线
            this.online=false;
            this.offline=true;
        }
    }
    public int getiChannel() {
        return iChannel;
    }

    public void setiChannel(int iChannel) {
        this.iChannel = iChannel;
    }

    /**
     * Getter with a side effect: every call rewrites online and offline from iState, so code
     * reading the flags after setiState must call this first.
     */
    public int getiState() {
        if(iState==1){//在线
            this.online=true;
            this.offline=false;
        }else{//离线
            this.online=false;
            this.offline=true;
        }
        return iState;
    }

    public void setiState(int iState) {
        this.iState = iState;
    }

    public int getNvrDeviceId() {
        return nvrDeviceId;
    }

    public void setNvrDeviceId(int nvrDeviceId) {
        this.nvrDeviceId = nvrDeviceId;
    }

    public int getNvrIp() {
        return nvrIp;
    }

    public void setNvrIp(int nvrIp) {
        this.nvrIp = nvrIp;
    }

    public String getNvrIpStr() {
        return nvrIpStr;
    }

    public void setNvrIpStr(String nvrIpStr) {
        this.nvrIpStr = nvrIpStr;
    }
    public boolean isSave() {
        return isSave;
    }

    public void setSave(boolean save) {
        this.isSave = save;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getNvrMaxChannelNs() {
        return nvrMaxChannelNs;
    }

    public void setNvrMaxChannelNs(int nvrMaxChannelNs) {
        this.nvrMaxChannelNs = nvrMaxChannelNs;
    }

    public int getNvrApMode() {
        return nvrApMode;
    }

    public void setNvrApMode(int nvrApMode) {
        this.nvrApMode = nvrApMode;
    }

    public int getRecodeTypeForNvr() {
        return recodeTypeForNvr;
    }

    public void setRecodeTypeForNvr(int recodeTypeForNvr) {
        this.recodeTypeForNvr = recodeTypeForNvr;
    }

    /**
     * Only 0 and 1 are assigned here, by setSearchResult.
     */
    public int channelIpcType=0;//0:普通IPC  1：人脸IPC
    /**
     * nvr 搜索
     */
    int iChannel=0;
    /**
     * Defaults to 0, which getiState treats as offline.
     */
    int iState;


    public byte getFgEnableSummerTime() {
        return fgEnableSummerTime;
    }
    /**
     * Takes a byte but stores into an int field; getInstallmode returns this value for most app
     * variants.
     */
    public void setFgFullViewDevInstallWay(byte fgFullViewDevInstallWay) {
        this.fgFullViewDevInstallWay = fgFullViewDevInstallWay;
    }

    public void setFgEnableSummerTime(byte fgEnableSummerTime) {
        this.fgEnableSummerTime = fgEnableSummerTime;
    }

    public byte getFgEnableUserKeyEncrypt() {
        return fgEnableUserKeyEncrypt;
    }

    public void setFgEnableUserKeyEncrypt(byte fgEnableUserKeyEncrypt) {
        this.fgEnableUserKeyEncrypt = fgEnableUserKeyEncrypt;
    }

    public byte getBitAlarmSoundSwitch() {
        return bitAlarmSoundSwitch;
    }

    public void setBitAlarmSoundSwitch(byte bitAlarmSoundSwitch) {
        this.bitAlarmSoundSwitch = bitAlarmSoundSwitch;
    }


    /**
     * Unpacks the four low bits of capability byte 75: alarm sound switch, summer time, user key
     * encryption, and install way in bit 3. For example 0x0A sets summer time and install way.
     */
    public void SetCapability75(byte bitVal75){
        this.setBitAlarmSoundSwitch((byte)(bitVal75&0x01));
        this.setFgEnableSummerTime((byte)(bitVal75>>1 & 0x01));
        this.setFgEnableUserKeyEncrypt((byte)(bitVal75>>2 & 0x01));
        this.setFgFullViewDevInstallWay((byte)(bitVal75>>3 & 0x01));//设备安装方式
    }
    /**
     * Bits 0 to 5 of capability byte 106; bit 5, the music flag, is then subject to the gating in
     * getFgSupportMusicXMLY.
     */
    public void SetCapability106(byte capabilityBits){
        this.setFgNoSupport720P((capabilityBits&0x01));//体现是否支持720P
        this.setFgSupportFullView(capabilityBits>>1 & 0x01);//是否支持全景
        this.setFgSupportSummerTime(capabilityBits>>2 & 0x01);//是否支持夏令时
        this.setFgSupportXiaomiPush(capabilityBits>>3&0x01 );//是否开启小米推送
        this.setFgSupportSoundAlarm(capabilityBits>>4&0x01);//是否支持声音报警
        this.setFgSupportMusicXMLY(capabilityBits>>5&0x01);
    }
    /**
     * Bit 3 of this byte is not read. Bit 4 feeds the fingerprint-lock flag, which the SAS1 model
     * check and getFgSupportFullView also use.
     */
    public void SetCapability107(byte capabilityBits){
        this.setFgNoSupportPtzFuncLevel(capabilityBits&0x01);//是否不支持上下左右巡航
        this.setFgNoSupportPtzFuncVer(capabilityBits>>1&0x01);//是否不支持Ptz 0x16版本命令
        this.setFgSupportAutoFocus((capabilityBits>>2)&0x01);//支持预览Af 自动聚焦
        this.setFgSupportDbFpLock((capabilityBits>>4)&0x01);//是否支持NFC
        this.setFgSupportOssServer((capabilityBits>>5)&0x01);//是否支付云储存
        this.setFgSupportWhiteLight((capabilityBits>>6)&0x01);//是否支付白光灯
        this.setfgSupportDetectionPTZ((capabilityBits>>7)&0x01);//是否是智能追踪设备
    }

    /**
     * Unpacks the main 32-bit capability word into one flag per setter, with bits 18 and 19
     * forming a two-bit sensor type; bit 30 is not read. For example 0x80000005 gives PIR 1, motor
     * 1 and camera 1, with every other flag 0.
     */
    public void SetCapability(int capabilityBits, int newAtrr) {
        // Debug mode sets bits 0 to 30 but leaves bit 31 clear, so a debug device reports
        // fgIsCamera 0.
        if (debugEnable) {
            capabilityBits = Integer.MAX_VALUE;
        }
        this.setFgSupportPir(capabilityBits & 0x01);//是否支持PIR
        this.setFgSupportRF((capabilityBits>>1)&0x01);//是否支持防区侦测
        this.setFgSupportMotor((capabilityBits>>2)&0x01);//是否支持电机相关
        this.setFgSupportAudioDuplex((capabilityBits>>3)&0x01);//是否支持全双工语音
        this.setFgSupportBt((capabilityBits >> 4) & 0x01);//是否支持蓝牙
        this.setFgIrLedUseArrayLed((capabilityBits >> 5) & 0x01);//红外灯阵列控制
        this.setFgUseAudioAmpSw((capabilityBits >> 6) & 0x01); //audio pa控制
        this.setFgIrcutLineInverse((capabilityBits >> 7) & 0x01);//加强硬件切换时间
        this.setFgIrcutDrvUseAmp((capabilityBits >> 8) & 0x01); //驱动能力选择
        this.setFgIrcutDetectInverse((capabilityBits >> 9) & 0x01);// 避免前一段时间，光敏异常返回值
        this.setFgDsaCtrlMotor((capabilityBits >> 10) & 0x01); // 功能 0 开电调启动电机置1
        this.setfgNoGlobalDefense((capabilityBits >> 11) & 0x01);  //1 0x2a指令不支持
        this.setFgSupport1080p((capabilityBits >> 12) & 0x01);
        this.setFgSupportAlarmSoundSwitch((capabilityBits >> 13) & 0x01);  // 报警类型选择支持
        this.setFgSupportP2P_2((capabilityBits >> 14) & 0x01);
        this.setFgUseDsa((capabilityBits >> 16) & 0x01);
        this.setFgUartRecvEn((capabilityBits >> 17) & 0x01);
        this.setFgUserSettingAr0130Type((capabilityBits >> 18) & 0x03); //支持配置ar0130的型号类型
        this.setFgCmosResetDirNormal((capabilityBits >> 20) & 0x01);//cmos复位时拉低方向正常
        this.setFgSupportZibeeMode((capabilityBits >> 21) & 0x01);//是zibee
        this.setFgConnWifiUseNl80211((capabilityBits >> 22) & 0x01);//连接wifi 底层驱动或者应用函数接口
        this.setFgDefaultEncodeModeIsNTSC((capabilityBits >> 23) & 0x01);//编码制式标志
        this.setFgSupportPreset((capabilityBits >> 24) & 0x01);
        this.setFgSupportUpg((capabilityBits >> 25) & 0x01);
        this.setFgSupportSetMotorTimer((capabilityBits >> 26) & 0x01);
        this.setFgSupportTimerRf((capabilityBits >> 27) & 0x01);
        this.setFgSupportAfsk((capabilityBits >> 28) & 0x01);
        this.setfgNoSupportAudioIn((capabilityBits >> 29) & 0x01);
        // The arithmetic shift of a negative word gives -1, and masking with 0x01 still yields 1
        // when bit 31 is set.
        this.setFgIsCamera((capabilityBits >> 31) & 0x01);
        this.setgSupportUartBt((capabilityBits >> 15) & 0x01);
        // newAtrr is stored as received, with no decoding here.
        this.setNewAtrr(newAtrr);

    }
    public int getFgPlayFlashMusic() {
        return  fgPlayFlashMusic;
    }

    public void setFgPlayFlashMusic(int fgPlayFlashMusic) {
        this.fgPlayFlashMusic = fgPlayFlashMusic;
    }

    /**
     * EZCam and Hunting variants never use this PIR mode. Otherwise the microwave-PIR flag from
     * SetCapability2 bit 16 turns it on, as do short model names.
     */
    public boolean getFgPirAlarmModeKaansky() {
        if(UIFuntionUtil.isOnlyEZCam()||UIFuntionUtil.isOnlyHunting()){
            return false;
        }
        if(this.fgPirAlarmMode1 ==1){
            return true;
        }
        // Applies only to models shorter than five characters: "C32A" matches, "C32AB" does not.
        // jmodel is read without a null check.
        if(jmodel.length()<5&&(jmodel.contains("C32")||jmodel.contains("C31"))){
            return true;
        }
        return false;
    }


    public void setFgPirAlarmMode1(int fgPirAlarmMode1) {
        this.fgPirAlarmMode1 = fgPirAlarmMode1;
    }


    public int getFgForceRecordControl() {
        return  fgForceRecordControl;
    }

    int fgForceRecordControl;
    public int getFgIpcDevCfgDingDong() {
        return  fgIpcDevCfgDingDong;
    }


    public void setFgForceRecordControl(int fgForceRecordControl) {
        this.fgForceRecordControl = fgForceRecordControl;
    }

    public void setFgIpcDevCfgDingDong(int fgIpcDevCfgDingDong) {
        this.fgIpcDevCfgDingDong = fgIpcDevCfgDingDong;
    }

    int fgIpcDevCfgDingDong; //ipc 配置 门铃配置标志
    int fgCmosFlip90;//IPC 摄像头 顺时针 旋转 90度
    public int getFgCmosFlip90() {
        return  fgCmosFlip90;
    }

    public void setFgCmosFlip90(int fgCmosFlip90) {
        this.fgCmosFlip90 = fgCmosFlip90;
    }
    public int getFgUse4GModule() {
        return fgUse4GModule;
    }

    public void setFgUse4GModule(int fgUse4GModule) {
        this.fgUse4GModule = fgUse4GModule;
    }
    /**
     * 设备能力扩展2
     * 0-6: 时区配置
     * 7-7：水平复位
     * 8-8: 垂直复位
     * 9-9: wifi 开关
     * 10-10: 指示灯常亮
     * 12-12： IPC 应用参数设置
     * 13-13：IPC 强制录像
     * 14-14：IPC cmos顺时针旋转90度
     * 15-15：模块支持4G
     * 16-16：pir报警模式
     * 17-17: pir 音乐设置标志
     */
    public void SetCapability2(int capabilityBits){
        // The low seven bits give a time-zone table index from 0 to 127; bit 11 is not read.
        this.setFgTimeZoneTab(capabilityBits & 0x7F);//时区配置
        this.setFgResetMotorHMirror((capabilityBits >> 7) & 0x01);//水平镜像复位
        this.setFgResetMotorVMirror((capabilityBits >> 8) & 0x01);//垂直翻转复位
        this.setFgWiFiPowerControl((capabilityBits >> 9) & 0x01);//wifi开关
        this.setFgSigLedOn((capabilityBits >> 10) & 0x01);//门铃指示灯是否常亮
        this.setFgIpcDevCfgDingDong((capabilityBits >> 12) & 0x01);//ipc 应用参数设置
        this.setFgForceRecordControl((capabilityBits >> 13) & 0x01);//ipc 强制录像设置
        this.setFgCmosFlip90((capabilityBits >> 14) & 0x01);//ipc cmos顺时针旋转90度
        this.setFgUse4GModule((capabilityBits >> 15) & 0x01);//模块支持4G
        this.setFgPirAlarmMode1((capabilityBits >> 16) & 0x01);//ipc是否带微波 pir
        this.setFgPlayFlashMusic((capabilityBits >> 17) & 0x01);//是否有pir 播放音乐设置
    }



    public int getFgTimeZoneTab() {
        return fgTimeZoneTab;
    }

    public void setFgTimeZoneTab(int fgTimeZoneTab) {
        this.fgTimeZoneTab = fgTimeZoneTab;
    }

    public int getFgResetMotorHMirror() {
        return fgResetMotorHMirror;
    }

    public void setFgResetMotorHMirror(int fgResetMotorHMirror) {
        this.fgResetMotorHMirror = fgResetMotorHMirror;
    }

    public int getFgResetMotorVMirror() {
        return fgResetMotorVMirror;
    }

    public void setFgResetMotorVMirror(int fgResetMotorVMirror) {
        this.fgResetMotorVMirror = fgResetMotorVMirror;
    }

    public int getFgWiFiPowerControl() {
        return fgWiFiPowerControl;
    }

    public void setFgWiFiPowerControl(int fgWiFiPowerControl) {
        this.fgWiFiPowerControl = fgWiFiPowerControl;
    }

    public int getFgSigLedOn() {
        return fgSigLedOn;
    }

    public void setFgSigLedOn(int fgSigLedOn) {
        this.fgSigLedOn = fgSigLedOn;
    }

    public int getFgSupportAlarmSoundSwitch() {
        return  fgSupportAlarmSoundSwitch;
    }

    public void setFgSupportAlarmSoundSwitch(int fgSupportAlarmSoundSwitchS) {
        this.fgSupportAlarmSoundSwitch = fgSupportAlarmSoundSwitchS;
    }

    public void pritftoString(){
    }

    /**
     * Stores the device's parameter reply and marks isNewSettingParams. A model cached in
     * preferences takes priority over the jmodel argument, so the device's reported model is used
     * only when no cached one is longer than two characters.
     */
    public void setSettingParam(String jmodel, String jvendor, int version, int sdTotal, int sdFree, int valid,
            int videoquality, int videoflips, int envmode, int motionsensitivity, int alarmmode, int recordmode,
            int audioCodec, int pirsetting, int irsetting, int speakervolume, int micvolume, int Xstep_total,
            int Xstep_pos, int Ystep_total, int Ystep_pos, int zoomsetting, int nGMTDiff, int osdEnable,
            int MotionEnableSwitch, int ir_led_mode, int reserved, byte[] data, String dwUbootVer, String dwEnvVer,
            String dwKernelVer, String dwRootfsVer, String sAppVer, int fgSupportWatchPreset, int bitSummerTimeSwitch){
        String mode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR"+this.UID);
        if(!mode.isEmpty() && mode.length() > 2) {
            this.jmodel = mode;
        }else{
            this.jmodel = jmodel;
        }
        this.jvendor = jvendor;
        this.version = version;
        this.sdTotal = sdTotal;
        this.sdFree = sdFree;
        this.valid = valid;
        this.videoquality = videoquality;
        this.videoflips = videoflips;
        this.envmode = envmode;
        this.motionsensitivity = motionsensitivity;
        this.alarmmode = alarmmode;
        this.recordmode = recordmode;
        this.audioCodec = audioCodec;
        this.pirsetting = pirsetting;
        this.irsetting = irsetting;
        this.speakervolume = speakervolume;
        this.micvolume = micvolume;
        this.Xstep_total = Xstep_total;
        this.Xstep_pos = Xstep_pos;
        this.Ystep_total = Ystep_total;
        this.Ystep_pos = Ystep_pos;
        this.zoomsetting = zoomsetting;
        this.nGMTDiff = nGMTDiff;
        this.osdEnable = osdEnable;
        this.MotionEnableSwitch = MotionEnableSwitch;
        this.ir_led_mode = ir_led_mode;
        //设备ip位于偏移80处
        int ip = Packet.byteArrayToInt_Little(data, 80);
        ipcIp = ((ip>>24)&0xFF)+"."+((ip>>16)&0xFF)+"."+((ip>>8)&0xFF)+"."+(ip&0xFF);
        this.dwUbootVer = dwUbootVer;
        this.dwEnvVer = dwEnvVer;
        this.dwKernelVer = dwKernelVer;
        this.dwRootfsVer = dwRootfsVer;
        this.sAppVer = sAppVer;
        isNewSettingParams = true;
        this.fgSupportWatchPreset = fgSupportWatchPreset;
        this.bitSummerTimeSwitch = bitSummerTimeSwitch;
    }

    /**
     * Observer callback that receives the current child list of an NVR. A null or empty list
     * clears the children. A list of a different size replaces them. A list of the same size
     * updates names and states channel by channel, so existing child objects keep their identity.
     */
    @Override
    public void update(Observable observable, Object data) {
        List list = (List) data;
        if(list!=null&&list.size()>0){
            if(nvrList.size()!=list.size()){
                nvrList.clear();
                setNvrList(list);
            }else{
                //按通道号更新子设备名称和状态
                for(int i=0;i<nvrList.size();i++){
                    for(int j=0;j<list.size();j++){
                        DeviceInfo child = (DeviceInfo) list.get(j);
                        if(nvrList.get(i).getiChannel()!=child.getiChannel()){
                            continue;
                        }
                        if(!nvrList.get(i).nickName.equals(child.nickName)){
                            nvrList.get(i).nickName = child.nickName;
                        }
                        // Goes through setiState, so online and offline update only when getiState
                        // is next called.
                        nvrList.get(i).setiState(child.getiState());
                        break;
                    }
                }
            }
        }else{
            nvrList.clear();
        }
        // Runs on every path, including the clearing one.
        tempNvrList.clear();
    }

    /**
     * Updates only the first child with a matching channel number; an unknown channel changes
     * nothing.
     */
    public void setChildDevConnectionState(int channel, int state){
        for(int i=0;i<nvrList.size();i++){
            if(nvrList.get(i).getiChannel()==channel){
                nvrList.get(i).setiState(state);
                break;
            }
        }
    }

    public String getIpcIp() {
        return ipcIp;
    }

    public void setIpcIp(String ipcIp) {
        this.ipcIp = ipcIp;
    }

    public DevIpInfo getDii() {
        return dii;
    }

    public void setDii(DevIpInfo dii) {
        this.dii = dii;
    }

    /**
     * Ignores the vrmode field and reports full-view support through getFgSupportFullView.
     */
    public int getVrmode() {
        return getFgSupportFullView();
    }

    public void setVrmode(int vrmode) {
        this.vrmode = vrmode;
    }

    /**
     * Variants other than FindCam install mode and Keeperplus return the install way from
     * capability byte 75. On those two, a stored value of -1 or 0 maps to 4 and 1 maps to 2, while
     * any other value such as 3 is returned unchanged.
     */
    public int getInstallmode() {
        if(!UIFuntionUtil.showFindCamInstallMode()&&!UIFuntionUtil.isKeeperplus()){
            return fgFullViewDevInstallWay;
        }
        if(installmode==0||installmode==-1){
            return 4;
        }
        if(installmode==1){
            return 2;
        }
        return installmode;
    }

    public void setInstallmode(int installmode) {
        this.installmode = installmode;
    }

    public int getP2pVersion() {
        return bP2pVersion;
    }

    /**
     * Masking with 0xFF reads the byte as unsigned, so (byte) 0xC8 becomes 200 rather than -56.
     */
    public void setbP2pVersion(byte version) {
        bP2pVersion = version & 0xFF;
    }

    /**
     * Stores a copy of a usable bitmap; null or recycled input leaves the current snapshot
     * untouched.
     */
    public void setSnapshot(Bitmap bitmap) {
        if(bitmap!=null&&!bitmap.isRecycled()){
            Matrix matrix = new Matrix();
            // Images wider than 720 pixels are halved in both directions, so 1280x720 is stored as
            // 640x360.
            if(bitmap.getWidth()>720){
                matrix.postScale(0.5f, 0.5f);
                snapshot = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }else{
                snapshot = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
            // When corner rounding is on, the stored value becomes a rounded version of the passed
            // bitmap, with a 30 px radius converted by px2dp.
            if(UIFuntionUtil.isCornnerSnapshot()){
                snapshot = BitmapUtil.toRoundCorner(bitmap, dpUtils.px2dp(UbiaApplication.getInstance(), 30.0f));
            }
        }
    }

    /**
     * Caches the NVR host image. While the cache holds a usable bitmap it is returned as is;
     * otherwise the saved NVR snapshot from FileUtils is loaded and rounded when enabled.
     */
    public Bitmap getSnapshotNVRHost() {
        int px2dp = dpUtils.px2dp(UbiaApplication.getInstance(), 30.0f);
        if(snapshotNVRHost==null||snapshotNVRHost.isRecycled()){
            Bitmap bitmap = FileUtils.getdedianNVRsnap(this);
            if(bitmap!=null){
                snapshotNVRHost = bitmap;
                if(UIFuntionUtil.isCornnerSnapshot()){
                    snapshotNVRHost = BitmapUtil.toRoundCorner(bitmap, px2dp);
                }
                return snapshotNVRHost;
            }
            // With no saved snapshot, the default drawable is cached as is, without corner
            // rounding.
            snapshotNVRHost = BitmapFactory.decodeResource(UbiaApplication.getInstance().getResources(), R.drawable.home_pics_defualt);
        }
        return snapshotNVRHost;
    }

    /**
     * Loads the last saved snapshot on every call with no caching, falling back to the default
     * drawable; both paths are rounded when corner rounding is on.
     */
    public Bitmap getGridSnapshot() {
        int px2dp = dpUtils.px2dp(UbiaApplication.getInstance(), 30.0f);
        Bitmap bitmap = FileUtils.getlastsnapSampleSize(this);
        if(bitmap!=null){
            if(UIFuntionUtil.isCornnerSnapshot()){
                bitmap = BitmapUtil.toRoundCorner(bitmap, px2dp);
            }
        }else{
            bitmap = BitmapFactory.decodeResource(UbiaApplication.getInstance().getResources(), R.drawable.home_pics_defualt);
            if(UIFuntionUtil.isCornnerSnapshot()){
                bitmap = BitmapUtil.toRoundCorner(bitmap, px2dp);
            }
        }
        return bitmap;
    }

    /**
     * Returns the cached snapshot when it is usable, except for an NVR host in multi-channel or
     * NVR UI mode outside DeDian, where the saved image is loaded again. With no usable cache, it
     * loads the saved image, or failing that the default drawable, and caches the result.
     */
    public Bitmap getSnapshot() {
        if(UIFuntionUtil.isOnlyCSee()){
            return getCseeSnapshot();
        }
        int px2dp = dpUtils.px2dp(UbiaApplication.getInstance(), 30.0f);
        if(snapshot!=null&&!snapshot.isRecycled()){
            // For an NVR host in multi-channel or NVR UI mode, this condition is false unless the
            // variant is DeDian, so the code below reads the saved image from disk on every call.
            if((!UbiaApplication.ISMULTICHANNELMODEOPEN&&!UIFuntionUtil.showNVRUI())||!isNvrHost||UIFuntionUtil.isOnlyDeDian()){
                return snapshot;
            }
            Bitmap bitmap = FileUtils.getlastsnap(this);
            if(bitmap!=null){
                if(UIFuntionUtil.isCornnerSnapshot()){
                    snapshot = BitmapUtil.toRoundCorner(bitmap, px2dp);
                }
                return snapshot;
            }
            snapshot = BitmapFactory.decodeResource(UbiaApplication.getInstance().getResources(), R.drawable.home_pics_defualt);
            if(UIFuntionUtil.isCornnerSnapshot()){
                snapshot = BitmapUtil.toRoundCorner(snapshot, px2dp);
            }
            return snapshot;
        }
        // Reached when the cache is null or recycled, for example after deserialization, since the
        // field is transient.
        Bitmap bitmap = FileUtils.getlastsnap(this);
        if(bitmap!=null){
            snapshot = bitmap;
            if(UIFuntionUtil.isCornnerSnapshot()){
                snapshot = BitmapUtil.toRoundCorner(bitmap, px2dp);
            }
            return snapshot;
        }
        snapshot = BitmapFactory.decodeResource(UbiaApplication.getInstance().getResources(), R.drawable.home_pics_defualt);
        if(UIFuntionUtil.isCornnerSnapshot()){
            snapshot = BitmapUtil.toRoundCorner(snapshot, px2dp);
        }
        return snapshot;
    }

    /**
     * Always replaces the cached snapshot with the default drawable, rounded when enabled; the
     * CSee variant uses this path for every device.
     */
    public Bitmap getCseeSnapshot() {
        int px2dp = dpUtils.px2dp(UbiaApplication.getInstance(), 30.0f);
        snapshot = BitmapFactory.decodeResource(UbiaApplication.getInstance().getResources(), R.drawable.home_pics_defualt);
        if(UIFuntionUtil.isCornnerSnapshot()){
            snapshot = BitmapUtil.toRoundCorner(snapshot, px2dp);
        }
        return snapshot;
    }

    public int getHaichDeviceStatus() {
        return haichDeviceStatus;
    }

    /**
     * For P2P versions 1 to 7, a status of 1 is stored as 0 and 0 as 1, while other values pass
     * through; version 0, meaning not yet known, stores the value unchanged. For example, at
     * version 5 a status of 1 is stored as 0.
     */
    public void setHaichDeviceStatus(int haichDeviceStatus) {
        //旧版本设备状态值0和1相反
        if(getP2pVersion()<=7&&getP2pVersion()!=0){
            if(haichDeviceStatus==1){
                this.haichDeviceStatus = 0;
            }else if(haichDeviceStatus==0){
                this.haichDeviceStatus = 1;
            }else{
                this.haichDeviceStatus = haichDeviceStatus;
            }
        }else{
            this.haichDeviceStatus = haichDeviceStatus;
        }
    }

    /**
     * Logs on every read as well as on every write.
     */
    public int getFgSupportP2P_2() {
        LogHelper.d("", this.UID + "  版本   fgSupportP2P_2:"+fgSupportP2P_2);
        return fgSupportP2P_2;
    }

    public void setFgSupportP2P_2(int fgSupportP2P_2) {
        LogHelper.d("", this.UID + "  版本   fgSupportP2P_2:"+fgSupportP2P_2);
        this.fgSupportP2P_2 = fgSupportP2P_2;
    }

    public boolean isSelectedSendBroadcastDevice() {
        return isSelectedSendBroadcastDevice;
    }

    public void setSelectedSendBroadcastDevice(boolean isSelectedSendBroadcastDevice) {
        this.isSelectedSendBroadcastDevice = isSelectedSendBroadcastDevice;
    }

    private boolean isSelectedSendBroadcastDevice = false;

    public int getFgNoSupportPtzFuncVer() {
        return fgNoSupportPtzFuncVer;
    }

    public void setFgNoSupportPtzFuncVer(int fgNoSupportPtzFuncVer) {
        this.fgNoSupportPtzFuncVer = fgNoSupportPtzFuncVer;
    }

    public int getFgNoSupportPtzFuncLevel() {
        return fgNoSupportPtzFuncLevel;
    }

    public void setFgNoSupportPtzFuncLevel(int fgNoSupportPtzFuncLevel) {
        this.fgNoSupportPtzFuncLevel = fgNoSupportPtzFuncLevel;
    }

    public int getFgCfgPtzcruise() {
        return fgCfgPtzcruise;
    }

    public void setFgCfgPtzcruise(int fgCfgPtzcruise) {
        this.fgCfgPtzcruise = fgCfgPtzcruise;
    }

    public int getFgPtzCuriseEnable() {
        return fgPtzCuriseEnable;
    }

    public void setFgPtzCuriseEnable(int fgPtzCuriseEnable) {
        this.fgPtzCuriseEnable = fgPtzCuriseEnable;
    }

    public int Mode=0;

    /**
     * Orders by sortid, returning -1, 0 or 1: 3 against 5 gives -1, equal ids give 0. It uses
     * subtraction, so ids far apart could overflow int.
     */
    public int compareTo(DeviceInfo info) {
        if(sortid-info.sortid<1)
        {
            if(sortid-info.sortid<0)
                return -1;
            else if(sortid-info.sortid==0)
                return 0;
            else
                return 1;
        }
        else
        {
            return 1;
        }
    }

    /**
     * @brief    获取音频编码方式
     * @return int
     */
    public int getAudioCodec() {
        // For an NVR host, a stored codec of 0 is replaced with the default 0x90, and the
        // replacement persists in the field.
        LogHelper.d("getAudioCodec:"+audioCodec);
        if (isNvrHost) {
            if (audioCodec == 0) {
                audioCodec = 0x90;
            }
        }

        return audioCodec;
    }

    /**
     * @brief 设置音频编码方式
     * @param audioCodec
     */
    public void setAudioCodec(int audioCodec) {
        this.audioCodec = audioCodec;
    }

    public void setUUID(String tmp) {
        UUID = tmp;
    }

    /**
     * Stream definitions behind getSupportedStream, wrapped with Collections.synchronizedList.
     */
    private List<AVIOCTRLDEFs.SStreamDef> mStreamDefs = Collections.synchronizedList(new ArrayList<AVIOCTRLDEFs.SStreamDef>());

    /**
     * Copies the current stream definitions into a new array in list order; with no definitions,
     * it returns an empty array.
     */
    public AVIOCTRLDEFs.SStreamDef[] getSupportedStream()
    {
        AVIOCTRLDEFs.SStreamDef[] streams = new AVIOCTRLDEFs.SStreamDef[mStreamDefs.size()];

        for(int i=0; i<streams.length; i++)
        {
            streams[i] = mStreamDefs.get(i);
        }

        return streams;
    }

    /**
     * Hashes UID alone, matching equals, so entries with the same UID collide in hash sets and
     * maps whatever their other fields hold.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result+ ((UID == null) ? 0 : UID.hashCode());
        return result;
    }

    /**
     * Two entries are equal when they are exactly the same class and have the same UID, with two
     * null UIDs also counting as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DeviceInfo other = (DeviceInfo) obj;
        if (UID == null) {
            if (other.UID != null)
                return false;
        } else if (!UID.equals(other.UID))
            return false;
        return true;
    }

    /**
     * Path of the per-device snapshot file under the hidden .ubia folder on external storage,
     * named by UID.
     */
    public String getLastDeviceSnapPath(){
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ubia/home/device_last_snapshot/" + UID + ".jpg";
    }

    /**
     * Marks the device as sleeping: offline, Status cleared, connect_count 1, connectionStatus 12
     * and LoginCount 1, unlike the values set by reSetConnect.
     */
    public void setSleep(){
        Status = "";
        online = false;
        offline = true;
        lineing = false;
        connect_count = 1;
        connectionStatus = 12;
        LoginCount = 1;
    }

    /**
     * Puts connection bookkeeping back to its initial offline state: Status cleared, connect_count
     * 0, connectionStatus 7 and LoginCount -1.
     */
    public void reSetConnect(){
        Status = "";
        online = false;
        offline = true;
        lineing = false;
        connect_count = 0;
        connectionStatus = 7;
        LoginCount = -1;
    }

    /**
     * Builds a log prefix naming the file, method, line and thread of the code that called this
     * method's caller.
     */
    private static final String getLogInfo(String msg)
    {
        // Frame 0 is this method and frame 1 is its caller, so index 2 points at the caller one
        // level further up.
        StackTraceElement element = new Exception().getStackTrace()[2];
        String number = String.format("com.sap.SAPHD  File:%s, Function:%s, Line:%d, ThreadId:%d, %s", element.getFileName(), element.getMethodName(), element.getLineNumber(), Thread.currentThread().getId(), msg);

        return number;
    }

    public int getFgYunEnable() {
        return fgYunEnable;
    }

    public void setFgYunEnable(int fgYunEnable) {
        this.fgYunEnable = fgYunEnable;
    }

    public int getCfg_mdt_push() {
        return cfg_mdt_push;
    }

    public void setCfg_mdt_push(int cfg_mdt_push) {
        this.cfg_mdt_push = cfg_mdt_push;
    }

    public boolean isMdt_push_enable() {
        return mdt_push_enable;
    }

    public void setMdt_push_enable(boolean mdt_push_enable) {
        this.mdt_push_enable = mdt_push_enable;
    }

    public int getMdt_alarm_gap() {
        return mdt_alarm_gap;
    }

    public void setMdt_alarm_gap(int mdt_alarm_gap) {
        this.mdt_alarm_gap = mdt_alarm_gap;
    }

    /**
     * Stores the start-check minimum and sensitivity of the temperature feature together.
     */
    public void setTempStartCheck_Sensitivity(int start_check_min_tp, int sensitivity) {
        this.start_check_min_tp = start_check_min_tp;
        this.sensitivity = sensitivity;
    }

    public void setTemperatureParam(int tp_threshold, int tp_compensation, int tp_unit_is_temperature,
            int tp_alarm_output_enable, int temperatureaction_light, int play_temperature_sound, int play_alarm_sound) {
        this.tp_alarm_output_enable = tp_alarm_output_enable;
        this.temperatureaction_light = temperatureaction_light;
        this.play_temperature_sound = play_temperature_sound;
        this.play_alarm_sound = play_alarm_sound;
        this.tp_threshold = tp_threshold;
        this.tp_compensation = tp_compensation;
        this.tp_unit_is_temperature = tp_unit_is_temperature;
        // Only the temperature unit is also persisted, keyed by the name plus UID, so it survives
        // restarts while the other values here live only in memory.
        PreferenceUtil.getInstance().putInt("tp_unit_is_temperature" + this.UID, tp_unit_is_temperature);
    }
}

package com.velbevo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.BridgeService;
import com.sylato.MyCamera;
import com.sylato.base.BaseActivity;
import com.sylato.util.AudioPlayer;
import com.sylato.util.CustomBuffer;
import com.sylato.util.CustomBufferData;
import com.sylato.util.CustomBufferHead;
import com.sylato.vr.SurfaceDecoder;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.Monitor;

import java.util.Arrays;

public class LiveViewYLianIPCActivity extends BaseActivity implements View.OnClickListener, BridgeService.PlayInterface {

    protected String mDevUID;
    private Monitor mMonitor;
    private final SurfaceDecoder mSurfaceDecoder = new SurfaceDecoder();
    private final CustomBuffer mAudioBuffer = new CustomBuffer();
    private final AudioPlayer mAudioPlayer = new AudioPlayer(mAudioBuffer);
    private volatile boolean mStreaming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_view_y_lian_ipc_activity);
        Bundle bundle = getIntent().getExtras();
        mDevUID = bundle.getString("dev_uid");
        String name = bundle.getString("dev_nickName");
        if (TextUtils.isEmpty(name)) {
            MyCamera camera = getCamera();
            if (camera != null) {
                name = camera.getName();
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = mDevUID;
        }
        ((TextView) findViewById(R.id.title)).setText(name);
        findViewById(R.id.back).setOnClickListener(this);
        mMonitor = (Monitor) findViewById(R.id.monitor);
        mSurfaceDecoder.SoftDecoderPrePare();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CPPPPIPCChannelManagement.getInstance().setPlayInterface(this);
        MyCamera camera = getCamera();
        if (camera != null && camera.connectionStatus == MyCamera.CONNECTION_STATE_CONNECTED) {
            startLive();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLive();
        mAudioPlayer.AudioPlayStop();
        mAudioPlayer.ClearAudioPlayer();
        CPPPPIPCChannelManagement.getInstance().unsetPlayInterface(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (mSurfaceDecoder) {
            mSurfaceDecoder.release();
        }
        mMonitor.deattachCamera();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    protected MyCamera getCamera() {
        return CPPPPIPCChannelManagement.getInstance().getexistCamera(mDevUID);
    }

    protected void startLiveStream() {
        CPPPPIPCChannelManagement.getInstance().StartPPPPLivestream(mDevUID, 1);
    }

    protected void stopLiveStream() {
        CPPPPIPCChannelManagement.getInstance().StopPPPPLivestream(mDevUID);
    }

    private void startLive() {
        if (mStreaming) {
            return;
        }
        mStreaming = true;
        mAudioPlayer.AudioPlayStart();
        startLiveStream();
    }

    private void stopLive() {
        if (!mStreaming) {
            return;
        }
        mStreaming = false;
        stopLiveStream();
    }

    @Override
    public void callBackMessageNotify(String did, int msgType, final int param) {
        if (msgType != 0 || !TextUtils.equals(did, mDevUID)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (param == MyCamera.CONNECTION_STATE_CONNECTED) {
                    startLive();
                } else {
                    mStreaming = false;
                }
            }
        });
    }

    @Override
    public void callBackH264Data(String did, byte[] buf, int type, int length, int width, int height, int timestamp, AVFrame avFrame) {
        if (mStreaming && TextUtils.equals(did, mDevUID)) {
            synchronized (mSurfaceDecoder) {
                mSurfaceDecoder.decode(1, timestamp, type == 1, buf, mMonitor);
            }
        }
    }

    @Override
    public void playStartError(int status) {
    }

    @Override
    public void callBackSetSystemParamsResult(String did, int paramType, int result) {
    }

    @Override
    public void callBackGetWIFIList(String whichTimeSlot, byte[] wifiList, int wifiCount) {
    }

    @Override
    public void callBackGetSystemParamsResult(String did, int type, int result) {
    }

    @Override
    public void callBackCameraAdvanceInfo(String did, String ssid, String wifiPassword, int vox, int lightingFrequency, int lightPercent, int lightOnOff, int lightSchedule, int lightStartTime, int lightEndTime, int detect_enable, int detect_value, int detect_schedule, int ptz_auto, int ptz_period, int dlight_threshold, int dlight_time_sec, int dlight_enable, int dlight_gain, int dlight_min, int logo_enable, int logo_period, int logo_x, int logo_y, int osd_enable, int osd_type, int light_flicker, int dlight_value, int powerline_freq, byte[] logo, String wifi_SSID, String wifi_encrypt, String wifi_keyformat, String wifi_defkey, String alarmStatus, int maxZoom) {
    }

    @Override
    public void CallBack_ProcessEventSensorReport(String did, byte[] data, int dataType, int state, int messageID, int battery, int windowID, int duration, int frame) {
    }

    @Override
    public void callBaceVideoData(String did, byte[] buf, int h264Frame, int size, int videoWidth, int videoHeight, int nPreviewMode) {
    }

    @Override
    public void callBackRecordFileSearchResult(String did, byte[] strFileName, int nIsDir, long nRecordType, int nStartTime, int nEndTime, int nRet, int dataCount) {
    }

    @Override
    public void callBackCameraParamNotify(String did, int vox, int light, int flip, int mode, int resolution, int bright, int onOff) {
    }

    @Override
    public void callBackCameraParamInfo(String did, String ssidName, String ssidPass, int vol, int systemVer, int systemDate, int systemTime, int fwalg, int irmode, int flip, int vox, int lightness, int sdstatus, int sdsize, int sdfrsize) {
    }

    @Override
    public void callBack_PlayBackControlResult(String did, int messageID, int result) {
    }

    @Override
    public void callBackAudioData(byte[] pcm, int size, int info1, long timestamp) {
        if (mStreaming) {
            CustomBufferHead head = new CustomBufferHead();
            head.length = size;
            head.nCodecId = info1;
            CustomBufferData data = new CustomBufferData();
            data.head = head;
            data.data = Arrays.copyOf(pcm, size);
            mAudioBuffer.addData(data);
        }
    }

    @Override
    public void callBack_PushEventData(String did, byte[] data, int dataType, int systemTime, int messageID, int status, int windowID, int duration, int frame, int param) {
    }

    @Override
    public void CallBack_CameraCapabilityInfo(String did, String ssid, String wifiPassword, int vox, int lightingFrequency, int lightPercent, int sysVer, int boottime, int resetTime, int cmdSaveTime, int restart_timer, int country, int time_zone, int dhcp, int lightOnOff, int lightSchedule, int lightStartTime, int lightEndTime, int capability, int flip, int ir_mode, int onvif, int ac_frequency, int motion_armed, int motion_sensitivity, int cds_level, int alarm_mode, int alarm_mail, int alarm_snapshot, int alarm_video) {
    }

    @Override
    public void callBack433Data(String did, byte[] data, int value1, int value2, int value3, int value4, int value5, int value6, int value7) {
    }

    @Override
    public void Callback_GetPresetList(String contactId, int presetCount, boolean isInitFinished) {
    }

    @Override
    public void callback_presetAddSuccess(boolean result) {
    }

    @Override
    public void callback_presetDelOneSuccess(boolean result) {
    }

    @Override
    public void callback_presetReSuccess(boolean result) {
    }

    @Override
    public void callback_GetPresetGuradsInfo(String camera_uuid, String switch_data, int group_num, int guard_time, int wait_time) {
    }
}

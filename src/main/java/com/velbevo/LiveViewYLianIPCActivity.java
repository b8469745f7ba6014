/*
 * Plays one camera live. On resume the screen registers as play listener and starts the stream and
 * audio playback once the device is connected, at once or when the connected notice comes. H.264
 * frames from callBackH264Data are decoded into the Monitor, and each key frame is kept so a
 * second decoder can make still pictures on demand for snapshots and for the picture returned on
 * leaving. Device audio is queued into a buffer that the player drains; talking reads the
 * microphone on its own thread and sends encoded packets. onPause stops talk, recording, stream
 * and audio, and onDestroy releases both decoders.
 */
package com.velbevo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.BridgeService;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.AudioEncoder;
import com.sylato.util.AudioPlayer;
import com.sylato.util.CustomBuffer;
import com.sylato.util.CustomBufferData;
import com.sylato.util.CustomBufferHead;
import com.sylato.util.FileUtils;
import com.sylato.vr.SurfaceDecoder;
import com.sylato.widget.PTZCtlView;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.VideoInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class LiveViewYLianIPCActivity extends BaseActivity implements View.OnClickListener, BridgeService.PlayInterface {

    /**
     * Compared with each callback's device id, so callbacks for other devices are ignored.
     */
    protected String mDevUID;
    private Monitor mMonitor;
    /**
     * Decodes the live stream into mMonitor and writes recordings. Every use holds its lock, so
     * frame decoding, recording calls and release never run on it at once.
     */
    private final SurfaceDecoder mSurfaceDecoder = new SurfaceDecoder();
    private final CustomBuffer mAudioBuffer = new CustomBuffer();
    /**
     * Plays what callBackAudioData puts into mAudioBuffer.
     */
    private final AudioPlayer mAudioPlayer = new AudioPlayer(mAudioBuffer);
    /**
     * Volatile so the frame and audio callbacks see the latest value set on the UI thread; frames
     * and audio are dropped while it is false.
     */
    private volatile boolean mStreaming;
    private DeviceInfo mDevice;
    /**
     * Bitmap-mode decoder kept apart from the live one, so making a still picture never disturbs
     * live decoding.
     */
    private final SurfaceDecoder mPictureDecoder = new SurfaceDecoder();
    /**
     * Newest key frame, replaced on each one. A key frame decodes on its own, without earlier
     * frames; it stays null until the first one arrives, and until then snapshots do nothing.
     */
    private volatile byte[] mLastKeyFrame;
    private AudioEncoder mTalkEncoder;
    private Thread mTalkThread;
    /**
     * Volatile because the talk thread loops on it and stops when the UI thread clears it.
     */
    private volatile boolean mTalking;
    private boolean mRecording;
    /**
     * Direction already sent in the current gesture; -1 means none yet.
     */
    private int mPtzDirection = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_view_y_lian_ipc_activity);
        Bundle bundle = getIntent().getExtras();
        // Assumes the activity was started with extras; getExtras returns null otherwise.
        mDevUID = bundle.getString("dev_uid");
        String name = bundle.getString("dev_nickName");
        // The title falls back from the passed nickname to the camera's name and then to the UID.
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
        // Both decoders are prepared before any frame can arrive in onResume's stream.
        mSurfaceDecoder.SoftDecoderPrePare();
        mPictureDecoder.SoftDecoderPrePareForBitmap();
        findViewById(R.id.talk).setOnClickListener(this);
        findViewById(R.id.record).setOnClickListener(this);
        findViewById(R.id.snapshot).setOnClickListener(this);
        mDevice = MainCameraFragment.getexistDevice(mDevUID);
        // A device unknown to the list gets a bare DeviceInfo holding only its UID, so talk and
        // the snapshot path still have a device object.
        if (mDevice == null) {
            mDevice = new DeviceInfo();
            mDevice.UID = mDevUID;
        }
        if (mDevice.isPTZ()) {
            PTZCtlView ptz = (PTZCtlView) findViewById(R.id.ptz);
            ptz.setVisibility(View.VISIBLE);
            ptz.setOnTouchMoveListener(new PTZCtlView.TouchMoveListener() {
                @Override
                public void backTouchEventActivon(int touchEvent) {
                    if (touchEvent == MotionEvent.ACTION_DOWN) {
                        // A new touch resets the last direction, so the same direction can be sent
                        // again in a new gesture.
                        mPtzDirection = -1;
                    }
                }

                @Override
                public void backActivon(int direction) {
                    // One step a direction a gesture: the move and the release that report it.
                    if (direction >= 0 && direction != mPtzDirection) {
                        // E.g. a drag that reports 3, 3, 3 and then 3 on release sends 3 once;
                        // values below 0 are ignored.
                        mPtzDirection = direction;
                        CPPPPIPCChannelManagement.getInstance().PPPPPTZControl(mDevUID, direction);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered before the status check, so a connected notice that comes afterwards still
        // reaches callBackMessageNotify.
        CPPPPIPCChannelManagement.getInstance().setPlayInterface(this);
        MyCamera camera = getCamera();
        // If the device is not yet connected, the connected notice starts the stream later.
        if (camera != null && camera.connectionStatus == MyCamera.CONNECTION_STATE_CONNECTED) {
            startLive();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Talk and recording stop before the stream does, so the recording ends with the frames it
        // received; stopTalk waits for the microphone thread.
        stopTalk();
        stopRecord();
        stopLive();
        mAudioPlayer.AudioPlayStop();
        mAudioPlayer.ClearAudioPlayer();
        // Unregistered last; callbacks that still arrive find mStreaming false and drop their
        // data.
        CPPPPIPCChannelManagement.getInstance().unsetPlayInterface(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Taking each lock lets a decode in progress finish before its decoder is released.
        synchronized (mSurfaceDecoder) {
            mSurfaceDecoder.release();
        }
        synchronized (mPictureDecoder) {
            mPictureDecoder.release();
        }
        mMonitor.deattachCamera();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.talk:
                if (mTalking) {
                    stopTalk();
                } else {
                    startTalk();
                }
                // The button's selected state mirrors whether talk is running.
                v.setSelected(mTalking);
                break;
            case R.id.record:
                if (mRecording) {
                    stopRecord();
                } else {
                    // Named by the current time in milliseconds inside the device's album folder.
                    File file = new File(albumFolder(), System.currentTimeMillis() + ".mp4");
                    file.getParentFile().mkdirs();
                    VideoInfo video = new VideoInfo();
                    // Recordings are started at a fixed 15 frames per second.
                    video.fps = 15;
                    synchronized (mSurfaceDecoder) {
                        mSurfaceDecoder.onStartRecord(file.getPath(), video);
                    }
                    mRecording = true;
                }
                v.setSelected(mRecording);
                break;
            case R.id.snapshot:
                Bitmap picture = lastPicture();
                if (picture != null) {
                    // The picture comes from the last key frame, so it may be older than the frame
                    // on screen; nothing is written before the first key frame.
                    write(new File(albumFolder(), System.currentTimeMillis() + ".jpg"), jpeg(picture));
                }
                break;
        }
    }

    /** Leaves with the picture shown last, which the device list keeps as the device's picture. */
    @Override
    public void finish() {
        Bundle extras = getIntent().getExtras();
        Intent result = new Intent();
        // The uuid and channel extras are returned as they were passed in.
        result.putExtra("dev_uuid", extras.getString("dev_uuid"));
        result.putExtra("dev_uid", mDevUID);
        result.putExtra("camera_channel", extras.getInt("camera_channel"));
        Bitmap picture = lastPicture();
        if (picture != null) {
            // The JPEG is saved at the device's last-snapshot path and also returned in the
            // snapshot extra.
            byte[] snapshot = jpeg(picture);
            write(new File(FileUtils.getlastsnapPath(mDevice)), snapshot);
            result.putExtra("snapshot", snapshot);
        }
        setResult(RESULT_OK, result);
        super.finish();
    }

    /** The folder of the device's snapshots and recordings. */
    private File albumFolder() {
        return new File(UbiaApplication.DATA_COLLECTION_ALBUM_URL + mDevUID);
    }

    private Bitmap lastPicture() {
        // Read once into a local, so a key frame arriving meanwhile cannot change the buffer
        // mid-decode.
        byte[] frame = mLastKeyFrame;
        if (frame == null) {
            return null;
        }
        synchronized (mPictureDecoder) {
            // Decoded with the key-frame flag set, as decode is given for type 1 frames.
            return mPictureDecoder.decodebmp(1, 0, true, frame, null);
        }
    }

    private static byte[] jpeg(Bitmap picture) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality 90 out of 100.
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static void write(File file, byte[] data) {
        // Creates missing folders. Write failures are only printed, so a file may be missing or
        // partly written.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopRecord() {
        // The flag makes repeat calls, as from onPause, do nothing.
        if (mRecording) {
            mRecording = false;
            synchronized (mSurfaceDecoder) {
                mSurfaceDecoder.onStopRecord();
            }
        }
    }

    /** Records the microphone, encodes it and sends each packet to the device. */
    private void startTalk() {
        final AudioEncoder encoder = new AudioEncoder(new AudioEncoder.AudioRecordResult() {
            @Override
            public void AudioRecordData(byte[] data, int length, int enc) {
                CPPPPIPCChannelManagement.getInstance().PPPPTalkAudioData(mDevUID, data, length, enc);
            }
        });
        // Encodes with the codec the device reports.
        encoder.setAudioCodec(mDevice, mDevice.getAudioCodec());
        // 8000 Hz mono 16-bit PCM is 16000 bytes a second, so the 3200-byte floor buffers at least
        // 0.2 s, or more where the platform minimum is larger.
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(3200, AudioRecord.getMinBufferSize(8000,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
        // The recorder and encoder start before the thread, so the first read already has a
        // running encoder.
        record.startRecording();
        encoder.StartEncoder();
        mTalkEncoder = encoder;
        mTalking = true;
        mTalkThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mTalking) {
                    // 320 bytes are 160 samples, i.e. 20 ms at 8000 Hz.
                    byte[] block = new byte[320];
                    // Short or failed reads are dropped rather than encoded.
                    if (record.read(block, 0, block.length) == block.length) {
                        encoder.callBackAudioData(block, block.length);
                    }
                }
                // Stopped and released on this thread after the last read, so the recorder is
                // never released while a read is still running.
                record.stop();
                record.release();
            }
        });
        mTalkThread.start();
    }

    private void stopTalk() {
        if (!mTalking) {
            return;
        }
        mTalking = false;
        try {
            // Waits for the thread to finish, so no block is encoded after StopRecord below. If
            // interrupted, the stack trace is printed and the encoder is still stopped.
            mTalkThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mTalkEncoder.StopRecord();
    }

    /**
     * Protected, like the two stream methods below, so a subclass can point the screen at another
     * manager or stream call.
     */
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
        // Both onResume and the connected notice call this; the flag turns the second call into a
        // no-op.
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
        // The audio player keeps running here; onPause stops it separately.
        stopLiveStream();
    }

    @Override
    public void callBackMessageNotify(String did, int msgType, final int param) {
        // Only message type 0 for this device is handled, and its param is a connection state.
        if (msgType != 0 || !TextUtils.equals(did, mDevUID)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any other state stops taking frames; the next connected notice starts the stream
                // again, because mStreaming is then false.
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
            // Type 1 frames are treated as key frames and kept whole for still pictures.
            if (type == 1) {
                mLastKeyFrame = buf;
            }
            synchronized (mSurfaceDecoder) {
                mSurfaceDecoder.decode(1, timestamp, type == 1, buf, mMonitor);
            }
        }
    }

    /**
     * This and the other play-interface callbacks below have empty bodies and do nothing.
     */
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
            // Copies exactly size bytes into a new array, so the queued packet carries no trailing
            // bytes and does not share the caller's array.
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

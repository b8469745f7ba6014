/*
 * Finishes adding a camera by getting it onto the user's Wi‑Fi and then spotting it on the
 * network. The enterType extra picks the path: 243 listens for a UDP reply and searches the LAN,
 * 242 and 247 go through startAPConnect, and other values send the credentials by multicast and
 * audio from connectionDevice while connectWifiThred keeps the phone on the target network.
 * Several detectors run at once; each claims the device by clearing the shared mRunning flag
 * inside synchronized(synCon), so only the first stops every sender and calls addDeviceToLocalDB,
 * which leads through goNext to CONNECT_NVR_SUCCESS. Timeouts, back presses and lifecycle
 * callbacks tear the same senders down.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.multicast.sender.MultiCastSender;
import com.l.wifiap.WifiApCache;
import com.l.wifiapcallback.WifiApCallback;
import com.my.IOTC.UBICAPIs;
import com.sap.SAPHD.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.LanSearchResult;
import com.tutk.IOTC.P4PSearchResult;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.st_LanSearchInfo;
import com.sylato.AddDeivceConfigureActivity;
import com.sylato.CameraResetActivity;
import com.sylato.IOTC.DialogCallback;
import com.sylato.IOTC.WiFiDirectConfig;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NotificationTagManager;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.APHelper;
import com.sylato.util.AddDeviceDrawableHelper;
import com.sylato.util.ByteUtil;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.util.DeviceTypeName;
import com.sylato.util.DialogUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.MyVoicePlayer;
import com.sylato.util.NetworkUtil;
import com.sylato.util.PassValueUtil;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.ThreadUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UDPHelper;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WiFiConnectionUtil;
import com.sylato.util.WifiAdmin;
import com.sylato.widget.AddDeviceFailedDialog;
import com.sylato.yilianap.VelbeVoApConnectActivity;
import com.sylato.yilianap.VelbeVoApResetActivity;
import com.sylato.yilianap.VelbeVoVoiceWaveActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.config.AddDeviceConfig;
import pl.droidsonroids.gif.GifImageView;

/**
 * The class is also the key listener for its own dialogs, the click listener for every clickable
 * view, and the callback WiFiConnectionUtil uses to report Wi‑Fi joins.
 */
@SuppressLint("HandlerLeak")
@SuppressWarnings("deprecation")
public class FastConfigureKeeperCameraActivity extends BaseActivity implements OnKeyListener, OnClickListener, IRegisterIOTCListener,
        WiFiConnectionInterface {


    /**
     * Message codes for mHandler: ADDDEVICE_FAILED shows the failure dialog,
     * ADDDEVICE_PROGRESS_MAX stops the frame animation, and UPDATE_ADDDEVICE_PROGRESS is handled
     * with no visible effect.
     */
    private static final int ADDDEVICE_FAILED = 3; // 添加设备失败
    private static final int ADDDEVICE_PROGRESS_MAX = 2; // 添加设备无响应
    private static final int UPDATE_ADDDEVICE_PROGRESS = 1; // 更新进度
    /**
     * Sent to handler, not mHandler, by goNext(String), with the claimed device's UID as msg.obj.
     */
    private static final int CONNECT_NVR_SUCCESS = 999;//扫描连接成功
    /**
     * Both are handled by handler: success enables mReceiver and asks to join the target Wi‑Fi;
     * error shows a toast and finishes with result 1114.
     */
    private static final int GET_MESSAGE_SUCCESS = 1111;
    private static final int GET_MESSAGE_ERROR = 1112;


    private AlertDialog mAlertDialog;
    private int security_mode;
    private ProgressBar connecting_img;
    private ImageView mIvFrame;
    private AnimationDrawable mIvFrameAnim;
    private RelativeLayout rela_connecting_root, ll_layout_anim;
    String[] mStringBuffer;
    AVIOCTRLDEFs.SWifiAp[] mFoundedAp;
    /**
     * Set when a timeout ends a session; onResume then skips the restart, and connectionDevice
     * replays the prompt sound on the next attempt.
     */
    private boolean hasFinish;
    /**
     * Set by onPause when a send was running; onResume uses it, together with hasFinish being
     * false, to restart sending, and connectionDevice uses it to skip the prompt sound on that
     * restart.
     */
    private boolean hasPause;
    /**
     * Set by the retry button of the failure popup so resetData cancels the old timeout and
     * connectionDevice plays the prompt again; connectionDevice clears it once used.
     */
    private boolean isTryAgain;
    private PopupWindow noReciveSoundPopWindow;
    private RelativeLayout connect_fail_root;
    private TextView ipc_connect_fail_msg1, ipc_connect_fail_msg2;
    UDPHelper mHelper;
    DeviceSerachHelper mDeviceSerachHelper;
    MyCamera myCamera;
    int mLocalIp;
    /**
     * hasSend is true once a sound-wave session has started; onPause, onDestroy and quit tear down
     * senders only when it is set. canReciveMessage gates mReceiver.
     */
    private boolean hasSend, canReciveMessage;
    private boolean canSendBroadCast;
    private boolean isNetConnect;
    private RelativeLayout none_heal_ll, root_rel;
    private RelativeLayout connect_status_rel, connect_success_root;
    private Button tryAgainButton;
    private TextView wifi_config_tips, camera_reset1, tv_time, click_send_sound_wave, click_send_sound_wave2,
            wifi_config_tips2;
    private TextView mTvProgress;
    private LinearLayout china_tv_ll, english_tv_ll;
    private int canReciveMessageCount;
    private GifImageView mGifImageView;
    private TextView connect_status_tv, progress_value_tv, other_connect_tv, try_again_tv;
    private TextView connect_status_tv2;
    private View connect_btn_ll, wlan_tv;
    private ImageView connect_status_img, refIcon;
    private LinearLayout wifi_tv_ll;
    private TextView wifi_name_tv;
    private TextView wifi_pwd_tv;
    private IntentFilter filter;
    private WifiAdmin wifiAdmin;
    private APHelper mAPHelper;
    /**
     * Becomes true after the first tap on the animation area so later taps do not start a second
     * session; it is cleared when the failure popup is dismissed after a timeout.
     */
    private boolean isStart;
    private LinearLayout progress_ll, head_ll;
    private ProgressBar mProgressBar;
    /**
     * Progress value shown by mProgressHandler; -1 means the next tick will show 0.
     */
    private int mProgressCount = -1;
    MediaPlayer alarmAudio;


    private Intent intent33;
    /**
     * Main-thread handler for timeouts (123), LAN search rounds and GIF refreshes; the handler
     * field further down takes helper callbacks and the success hand-off.
     */
    Handler mHandler = new MessageHandler();
    /**
     * SEARCH runs one native LAN search on a new thread; LAN_SEARCH checks its result and
     * reschedules itself every 3 s while mRunning holds.
     */
    private final int SEARCH = 2457;
    private final int LAN_SEARCH = 2440;//p2p 搜索
    /**
     * p2p 局域网搜索结果
     */
    st_LanSearchInfo[] st_LanSearchInfoData = null;
    /**
     * Values from the launching Intent: mSsid and key are the Wi‑Fi name and password sent to the
     * camera, scanResult is the UID expected to appear on the LAN; softapssid comes from
     * PassValueUtil.
     */
    private String softapssid = "";
    private String mSsid = "";
    private String key = "";
    private String scanResult;
    /**
     * Chooses the configuration path: 243, 242 and 247 each have their own branches, and any other
     * value takes the sound-wave path.
     */
    private int enterType = -1;
    /**
     * Passed on to follow-up screens; the value 1 changes the default device name and one stored
     * column in CONNECT_NVR_SUCCESS.
     */
    private int addType;
    private ArrayList<AVIOCTRLDEFs.SWifiAp> mWifiList = null;
    /**
     * Four minutes written two ways, the same span as the 240000 ms timeout posted by
     * connectionDevice.
     */
    String timeLength = "04:00";
    int timeLength2 = 4 * 60;


    /**
     * Multicast sender; every stop path clears its sending flag.
     */
    private MultiCastSender mMultiCast = new MultiCastSender();
    private String content;
    private int socket_src_ipaddr;
    private int ipAddress = 0;
    private String ipString;
    /**
     * 2 * 60 * 1000 = 120000 ms, the delay of timeout message 123 on the four layout variants and
     * on the AP flow.
     */
    private int delayTime = 2 * 60 * 1000;
    private String mMultiCastssid;
    private String mMultiCastkey;
    /**
     * Devices found by the search helper (handler case 17), one per UID; addDeviceWithWLAN polls
     * it through hasContain.
     */
    private List<LanSearchResult> mList = new ArrayList<LanSearchResult>();
    /**
     * Guards the claim step: each detector checks and clears mRunning inside it, so only one of
     * them reports the device.
     */
    private Object synCon = new Object();
    private boolean isNewApDirectWay;
    /**
     * Overwritten in onCreate by the hotDotPassWord extra and stored with the device in
     * CONNECT_NVR_SUCCESS.
     */
    private String hotDotPassWord = "88886666";
    /**
     * connectingWiFI keeps the connectWifiThred loop alive; connectingStop pauses its attempts
     * without ending the thread.
     */
    boolean connectingWiFI = false;
    boolean connectingStop = false;
    /**
     * At most 20 join attempts 5 s apart, so the "cannot connect" dialog appears after about 100
     * s.
     */
    private int MAX_CONNECT_COUNT = 20;
    private int CONNECT_TIME_LONG = 5 * 1000;

    /**
     * Picks a layout, reads the launch extras, binds views and only then starts the path chosen by
     * enterType, because the helpers started at the end read mSsid, key, scanResult and the bound
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same four UIFuntionUtil checks recur through the class; when any is true the
        // alternate layout is used and views such as connect_btn_ll, wifi_tv_ll and
        // loading_img_gif are looked up.
        if (UIFuntionUtil.showKaanskySetUpDev() || UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting()||UIFuntionUtil.isOnlyCSee()) {
            setContentView(R.layout.velbevo_camera_connect_activity);
        } else {
            setContentView(R.layout.keeper_camera_resetopenvoice);
        }
        initTitle();
        isShowFailMore = getIntent().getBooleanExtra("isShowFailMore", false);
        // PassValueUtil returns the value a previous screen stored under this key.
        softapssid = (String) PassValueUtil.getValue("soft ap ssid");
        mSsid = getIntent().getStringExtra("SSID_STR");
        key = getIntent().getStringExtra("SSID_KEY_STR2");
        security_mode = getIntent().getIntExtra("SECURITY_MODE", -1);
        scanResult = getIntent().getStringExtra("SCANRESULT_STR");
        hotDotPassWord = getIntent().getStringExtra("hotDotPassWord");
        isNewApDirectWay = getIntent().getBooleanExtra("isNewApDirectWay", false);
        enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
        ipAddress = getIntent().getIntExtra("INT_IP_STR", -1);
        ipString = getIntent().getStringExtra("STR_IP_STR");
        addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
        mIvFrame = (ImageView) findViewById(R.id.iv_configure_anim);
        mIvFrame.setBackgroundResource(R.drawable.keeper_send_sound_wave);
        ll_layout_anim = (RelativeLayout) findViewById(R.id.ll_layout_anim);

        click_send_sound_wave = (TextView) findViewById(R.id.click_send_sound_wave);
        click_send_sound_wave2 = (TextView) findViewById(R.id.click_send_sound_wave2);
        ll_layout_anim.setOnClickListener(this);


        root_rel = (RelativeLayout) findViewById(R.id.root_rel);

        camera_reset1 = (TextView) findViewById(R.id.camera_reset1);
        camera_reset1.setOnClickListener(this);

        mProgressBar = (ProgressBar) findViewById(R.id.progress_configure_camera);
        progress_ll = (LinearLayout) findViewById(R.id.progress_ll);
        connect_status_rel = (RelativeLayout) findViewById(R.id.connect_status_rel);
        connect_status_img = (ImageView) findViewById(R.id.connect_status_img);
        connect_status_tv = (TextView) findViewById(R.id.connect_status_tv);
        connecting_img = (ProgressBar) findViewById(R.id.connecting_img);
        none_heal_ll = (RelativeLayout) findViewById(R.id.none_heal_ll);
        wifi_config_tips = (TextView) findViewById(R.id.wifi_config_tips);
        wifi_config_tips2 = (TextView) findViewById(R.id.wifi_config_tips2);
        china_tv_ll = (LinearLayout) findViewById(R.id.china_tv_ll);
        english_tv_ll = (LinearLayout) findViewById(R.id.english_tv_ll);
        wifi_name_tv = (TextView) findViewById(R.id.wifi_name_tv);
        wifi_pwd_tv = (TextView) findViewById(R.id.wifi_pwd_tv);

        wifi_name_tv.setText("WLAN:" + mSsid);
        wlan_tv = findViewById(R.id.wlan_tv);
        // An empty password shows the "no password" string instead of an empty value.
        if (StringUtils.isEmpty(key)) {
            wifi_pwd_tv.setText(getString(R.string.MiMa) + getString(R.string.MeiYouMiMa));
        } else {
            wifi_pwd_tv.setText(getString(R.string.MiMa) + key);
        }

        SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.QingDiaoDaShouJiYinLBKJSB));
        // The region setting picks which of the two instruction blocks is visible and which tip
        // view receives the text.
        if (UbiaApplication.isChinaSetting()) {
            china_tv_ll.setVisibility(View.VISIBLE);
            english_tv_ll.setVisibility(View.GONE);
            wifi_config_tips.setText(style);
        } else {
            china_tv_ll.setVisibility(View.GONE);
            english_tv_ll.setVisibility(View.VISIBLE);
            wifi_config_tips2.setText(style);
        }
        // Created before any sending starts; the multicast worker in connectionDevice holds it for
        // its whole loop.
        multiCastLock = new Object();
        LogHelper.d("  配置连接 WI-FI    mSsid: " + mSsid);

        // The search helper reports each found device to handler as message 17, which fills mList.
        mDeviceSerachHelper = new DeviceSerachHelper(24220);
        mDeviceSerachHelper.setHandler(handler);
        // Path 243 shows the "device joining router" state and starts the UDP listener, LAN
        // polling and a native LAN search together.
        if (enterType == 243) {
            if (UIFuntionUtil.showKaanskySetUpDev() || UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting()||UIFuntionUtil.isOnlyCSee()) {
                connect_btn_ll = findViewById(R.id.connect_btn_ll);
                connect_btn_ll.setVisibility(View.GONE);
            }
            connect_status_rel.setVisibility(View.VISIBLE);
            none_heal_ll.setVisibility(View.GONE);
            connect_status_rel.setVisibility(View.VISIBLE);
            connect_status_img.setVisibility(View.GONE);
            connecting_img.setVisibility(View.VISIBLE);
            connect_status_tv.setText(getString(R.string.SheBeiZhengZaiDuiJieLYQWIFI));
            ((TextView) findViewById(R.id.title)).setText(R.string.LianJieWPS);
            wpsAddCamera();
            addDeviceWithWLAN();
            mHandler.sendEmptyMessage(SEARCH);

        } else if (enterType == 242 || enterType == 247) {
            startAPConnect();
        } else {
            // For other values the layout variants start sending at once, along with the Wi‑Fi
            // join thread; the older layout waits for a tap on ll_layout_anim.
            if (UIFuntionUtil.showKaanskySetUpDev() || UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting()||UIFuntionUtil.isOnlyCSee()) {
                wlan_tv = findViewById(R.id.wlan_tv);
                connect_status_tv2 = (TextView) findViewById(R.id.connect_status_tv2);
                wifi_tv_ll = (LinearLayout) findViewById(R.id.wifi_tv_ll);
                wifi_tv_ll.setVisibility(View.VISIBLE);
                connect_status_tv2.setVisibility(View.GONE);

                connect_status_rel.setVisibility(View.VISIBLE);
                none_heal_ll.setVisibility(View.GONE);
                connect_status_rel.setVisibility(View.VISIBLE);
                connect_status_img.setVisibility(View.GONE);
                connecting_img.setVisibility(View.VISIBLE);
                connect_status_tv.setText(getString(R.string.ZhengZaiLianJieWIFIQSH));
                connect_btn_ll = findViewById(R.id.connect_btn_ll);
                connect_btn_ll.setVisibility(View.GONE);
                try_again_tv = (TextView) findViewById(R.id.try_again_tv);
                other_connect_tv = (TextView) findViewById(R.id.other_connect_tv);
                try_again_tv.setOnClickListener(this);
                other_connect_tv.setOnClickListener(this);
                // Marks a session as started so onPause, onDestroy and quit tear it down.
                hasSend = true;
                if (!isStart) {
                    startSendSoundWave();
                }
                connectWifiThred();
                // A positive drawable id means an animated GIF replaces the spinner.
                int add_btn_refresh_status_img = AddDeviceDrawableHelper.getAdd_btn_refresh_modify_password();
                if (add_btn_refresh_status_img > 0) {
                    connecting_img.setVisibility(View.GONE);
                    mGifImageView = (GifImageView) findViewById(R.id.loading_img_gif);
                    mGifImageView.setVisibility(View.VISIBLE);
                    mGifImageView.setImageResource(add_btn_refresh_status_img);
                    // For isOnlyCSee, message 1044737 re-applies the GIF every 20 s while mRunning
                    // holds.
                    if (UIFuntionUtil.isOnlyCSee()) {
                        mHandler.removeMessages(1044737);
                        mHandler.sendEmptyMessageDelayed(1044737, 20 * 1000);
                    }
                } else {
                    connecting_img.setVisibility(View.VISIBLE);
                }

            }
            // LAN polling and the native search run on this path as well, alongside the sound-wave
            // senders.
            addDeviceWithWLAN();
            mHandler.sendEmptyMessage(SEARCH);

        }
        // Registration uses the same condition under which startAPConnect runs connectWifiThred,
        // so join reports reach conntedSuccess.
        if (enterType != 247 || isNewApDirectWay) {
            WiFiConnectionUtil.getInstance().setCallBack(this);
            WiFiConnectionUtil.getInstance().registerReceiver(this);
        }

    }

    /**
     * Shows the connecting state for the AP flows; 247 without isNewApDirectWay starts LAN polling
     * at once, while 242 uses mReceiver and an APHelper carrying the credentials.
     */
    public void startAPConnect() {
        connect_status_rel.setVisibility(View.VISIBLE);
        none_heal_ll.setVisibility(View.GONE);
        connect_status_rel.setVisibility(View.VISIBLE);
        connect_status_img.setVisibility(View.GONE);
        connecting_img.setVisibility(View.VISIBLE);
        connect_status_tv2 = (TextView) findViewById(R.id.connect_status_tv2);

        connect_status_tv.setText(getString(R.string.SheBeiZhengZaiDuiJieLYQWIFI));
        // With isNewApDirectWay set, LAN polling waits until the phone joins mSsid; conntedSuccess
        // or mReceiver then starts it.
        if (enterType == 247) {
            if (!isNewApDirectWay) {
                addDeviceWithWLAN();
                mHandler.sendEmptyMessage(SEARCH);
            }
        } else {
            // The receiver acts only after GET_MESSAGE_SUCCESS sets canReciveMessage; onDestroy
            // unregisters it on the 242 path.
            filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            wifiAdmin = new WifiAdmin(this);
            registerReceiver(mReceiver, filter);
            // APHelper gets the target credentials and IP and reports back through handler.
            mAPHelper = new APHelper(this);
            mAPHelper.account = mSsid;
            mAPHelper.password = key;
            mAPHelper.ipString = ipString;
            mAPHelper.ipAddress = ipAddress;
            mAPHelper.setmHandler(handler);
            mAPHelper.startWork();
        }

        if (UIFuntionUtil.showKaanskySetUpDev() || UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting()||UIFuntionUtil.isOnlyCSee()) {
            wlan_tv = findViewById(R.id.wlan_tv);
            connect_btn_ll = findViewById(R.id.connect_btn_ll);
            connect_btn_ll.setVisibility(View.GONE);
            try_again_tv = (TextView) findViewById(R.id.try_again_tv);
            other_connect_tv = (TextView) findViewById(R.id.other_connect_tv);
            try_again_tv.setOnClickListener(this);
            other_connect_tv.setOnClickListener(this);
            connect_status_tv.setText("");
            // Gives up after delayTime (120 s) through message 123, unless setConnectedUI removes
            // it first.
            mHandler.sendEmptyMessageDelayed(123, delayTime);
            int add_btn_refresh_status_img = AddDeviceDrawableHelper.getAdd_btn_refresh_modify_password();
            if (add_btn_refresh_status_img > 0) {
                connecting_img.setVisibility(View.GONE);
                mGifImageView = (GifImageView) findViewById(R.id.loading_img_gif);
                mGifImageView.setVisibility(View.VISIBLE);
                mGifImageView.setImageResource(add_btn_refresh_status_img);
                if (UIFuntionUtil.isOnlyCSee()) {
                    mHandler.removeMessages(1044737);
                    mHandler.sendEmptyMessageDelayed(1044737, 20 * 1000);
                }

            } else {
                connecting_img.setVisibility(View.VISIBLE);
            }
        }
        if (enterType != 247 || isNewApDirectWay) {
            connectWifiThred();
        }
    }


    /**
     * Starts a pool thread that keeps asking WiFiConnectionUtil to join mSsid; it ends only when
     * connectingWiFI is cleared by a successful join or by onDestroy.
     */
    public void connectWifiThred() {
        ThreadUtil.INST.excute(new Runnable() {
            @Override
            public void run() {
                connectingWiFI = true;
                int connectCount = 0;
                while (connectingWiFI) {
                    LogHelper.d("mWiFiConnectionInterface>>>>>>connectCount:" + connectCount + "  connectingStop:" + connectingStop + "  connectingWiFI:" + connectingWiFI);
                    // Paused: the thread stays alive but makes no attempts. Once the dialog below
                    // has appeared, connectingStop stays set, so the thread idles until
                    // connectingWiFI is cleared.
                    if (connectingStop) {
                        SystemClock.sleep(1000);
                        continue;
                    }
                    LogHelper.d("mWiFiConnectionInterface>>>>>>connectCount:" + connectCount + "  connectingStop:" + connectingStop + "  connectingWiFI:" + connectingWiFI);
                    if (connectCount < MAX_CONNECT_COUNT) {
                        WiFiConnectionUtil.getInstance().connectedWiFi(mSsid, key);
                        connectCount++;
                        // After every third attempt (3, 6, 9, … 18) the current connection is
                        // dropped before the next try.
                        if (connectCount % 3 == 0) {
                            WiFiConnectionUtil.getInstance().disconnectedWiFi();
                        }
                    } else {
                        // All 20 attempts used: pause the loop and, on the UI thread, ask the user
                        // to switch networks by hand.
                        connectingStop = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The worker can outlive the activity, so the dialog is skipped
                                // once it is destroyed.
                                if (!isDestroyed()) {
                                    DialogUtil.getInstance().showDelDialog(FastConfigureKeeperCameraActivity.this, getString(R.string.LianJieBuShang), getString(R.string.DangQianWiFiYSBSLWiFiBYZQQHD) + "   " + mSsid, new DialogUtil.Dialogcallback() {
                                        @Override
                                        public void commit() {
                                            connectingStop = true;
                                            // TV platforms open an in-app AP screen; other
                                            // platforms open the system Wi‑Fi settings, and its
                                            // request code lets conntedSuccess and mReceiver close
                                            // it with finishActivity once mSsid is joined.
                                            if (UbiaApplication.isTVPlatform) {
                                                Intent mIntent = new Intent(FastConfigureKeeperCameraActivity.this, VelbeVoApConnectActivity.class);
                                                startActivityForResult(mIntent, 1113);
                                            } else {
                                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                                startActivityForResult(intent, 16711680);
                                            }
                                        }

                                        @Override
                                        public void cancel() {

                                        }

                                        @Override
                                        public void dissmiss() {

                                        }
                                    });
                                }
                            }
                        });

                    }
                    // 5 s between attempts; the 1 s sleep above applies only while paused.
                    SystemClock.sleep(CONNECT_TIME_LONG);
                }
            }
        });

    }

    /**
     * Called by whichever detector claims the device. It writes nothing to the database: it
     * compares ssid with each known UID ignoring case, shows the success state, then either asks
     * whether to reconfigure an existing device or continues with goNext. It returns false in
     * every case.
     */
    private boolean addDeviceToLocalDB(String ssid) {
        boolean isExist = false;
        for (DeviceInfo info : MainCameraFragment.DeviceList) {
            if (ssid.equalsIgnoreCase(info.UID)) {
                isExist = true;
            }
        }
        Log.i("mycamera", "camera:" + MainCameraFragment.DeviceList.size());
        setConnectedUI();
        if (isExist) {
            // If the prompt is already showing, the existing popup is passed to showAtLocation
            // again instead of building a new one.
            if (mSystemPromptDialog != null && mSystemPromptDialog.isShowing()) {
                mSystemPromptDialog.showAtLocation((View) findViewById(R.id.root_rel), Gravity.CENTER, 0, 0);
            } else {
                showAlreadyAddDialog(ssid);
            }
        } else {
            goNext(ssid);
        }
        return false;
    }

    /**
     * Holds the "device already exists" prompt so addDeviceToLocalDB can tell whether one is on
     * screen.
     */
    private PopupWindow mSystemPromptDialog;

    /**
     * 设备已存在时询问是否重新配置
     */
    public void showAlreadyAddDialog(final String uid) {
        // Full-screen popup: yes deletes the old record and continues with the same UID; no
        // finishes with result 1114.
        View mView = getLayoutInflater().inflate(R.layout.dialog_system_private, null);
        mSystemPromptDialog = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView private_set_tv = (TextView) mView.findViewById(R.id.priavte_set_tv);
        FrameLayout yes_frame = (FrameLayout) mView.findViewById(R.id.yes_tv_fl);
        FrameLayout no_frame = (FrameLayout) mView.findViewById(R.id.no_tv_fl);
        TextView content_tv = (TextView) mView.findViewById(R.id.content_tv);
        RelativeLayout control_rel = (RelativeLayout) mView.findViewById(R.id.control_rel);
        TextView private_important_tv = (TextView) mView.findViewById(R.id.private_important_tv);
        private_important_tv.setText(R.string.TiShi);
        content_tv.setText(R.string.SheBeiYiCunZaiShiFZXPZ);
        private_set_tv.setVisibility(View.GONE);
        control_rel.setVisibility(View.VISIBLE);
        yes_frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delDevice(uid);
                mSystemPromptDialog.dismiss();
            }
        });
        no_frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // 1114 is also the code onActivityResult forwards when a child screen ends the
                // flow.
                setResult(1114, intent);
                finish();
            }
        });
        mSystemPromptDialog.showAtLocation((View) findViewById(R.id.root_rel), Gravity.CENTER, 0, 0);
    }

    /**
     * 删除设备
     */
    public void delDevice(String uid) {
        // The lookup uses the upper-cased UID; if nothing is found the cleanup is skipped, but
        // goNext still runs.
        DeviceInfo contact = MainCameraFragment.getexistDevice(uid.toUpperCase());
        if (contact != null) {
            // The server copy is removed only for a logged-in user; local removal happens either
            // way.
            if (MainCameraFragment.loginUserUI()) {
                RetrofitRxJavaNetWorkUtils.getInstance().delDevice(contact.UID);
            }
            MainCameraFragment.DeviceList.remove(contact);
            MainCameraFragment.DeviceList_SearchHistory.remove(contact);
            // Both channel managers are told to stop and drop this UID.
            CPPPPIPCChannelManagement.getInstance().StopPPPP(contact.UID);
            CPPPPChannelManagement.getInstance().StopPPPP(contact.UID);
            CPPPPIPCChannelManagement.getInstance().removeCameraItem(contact.UID);
            CPPPPChannelManagement.getInstance().removeCameraItem(contact.UID);
            DatabaseManager dm = new DatabaseManager(this);
            SQLiteDatabase db = dm.getReadableDatabase();
            // The orderBy string "_id LIMIT 4" limits the query to 4 snapshot rows in _id order;
            // only their files are deleted here, while removeSnapshotByUID below clears the rows.
            Cursor c = db.query("snapshot", new String[]{"_id", "dev_uid", "file_path", "time"}, "dev_uid = ?", new String[]{contact.UID}, null,
                    null, "_id LIMIT 4");
            while (c.moveToNext()) {
                File file = new File(c.getString(2));
                if (file.exists()) {
                    file.delete();
                }
            }
            NotificationTagManager.getInstance().removeTag(contact.UID);
            dm.removeSnapshotByUID(contact.UID);
            dm.removeDeviceByUID(contact.UID);
            MainCameraFragment.getInstance().removeDeviceByUID(contact.UID);
            CPPPPIPCChannelManagement.getInstance().removeCameraItem(contact.UID);
            // The cursor and database stay open until every removal above is done.
            c.close();
            db.close();
        }
        // Continues with the uid as passed in, not the upper-cased form used for the lookup.
        goNext(uid);
    }

    /**
     * Prepares intent33 for the next screen and posts CONNECT_NVR_SUCCESS; the intent is launched
     * there only on the branch that does not save the device itself.
     */
    public void goNext(String ssid) {

        intent33 = new Intent();
        // The ConfigAndShow variant is used only when showKaanskySetUpDev holds on a non-TV
        // platform.
        if (UIFuntionUtil.showKaanskySetUpDev() && !UbiaApplication.isTVPlatform) {
            intent33.setClass(FastConfigureKeeperCameraActivity.this, ConfigAndShowAddDeviceInfoActivity.class);
        } else {
            intent33.setClass(FastConfigureKeeperCameraActivity.this, ConfigAddDeviceInfoActivity.class);
        }
        intent33.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
        intent33.putExtra("SCANRESULT_STR", ssid);
        // "admin" is the same default password that CONNECT_NVR_SUCCESS stores with the device.
        intent33.putExtra("selectPWD", "admin");
        intent33.putExtra("isOne", true);
        intent33.putExtra("ADDTYPE_CONFIG_STR", addType);

        // Even with delay 0 the message runs only after the current one returns, so the claim step
        // that called this finishes first.
        Message message = handler.obtainMessage(CONNECT_NVR_SUCCESS, ssid);
        handler.sendMessageDelayed(message, 0);

    }

    /**
     * Restarts the UDP listener used on path 243 and after a Wi‑Fi join (message 404); its
     * callback reports failure as what 1 and a device reply carrying its UID as what 2.
     */
    public void wpsAddCamera() {

        WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // Any previous listener is stopped first so only one listens at a time.
        if (mHelper != null) {
            mHelper.StopListen();
        }
        mHelper = new UDPHelper(24240, mWifiManager);

        // Arms the claim flag so the first reply can win.
        mRunning = true;
        mHelper.setCallBack(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // what 1: cancel the pending timeouts and show the failure state; the layout
                    // variants swap in the offline image and hide the GIF.
                    case 1:
                        mHandler.removeMessages(1044737);
                        mHandler.removeMessages(123);
                        handler.removeCallbacks(myrunable);
                        connect_status_rel.setVisibility(View.VISIBLE);
                        connect_status_img.setVisibility(View.VISIBLE);
                        connecting_img.setVisibility(View.GONE);
                        if (UIFuntionUtil.showKaanskySetUpDev() || UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyCSee() || UIFuntionUtil.isOnlyHunting()) {
                            connect_status_tv.setText(getString(R.string.WIFIPeiZhiSB));
                            connect_status_img.setImageResource(AddDeviceDrawableHelper.getFastDeviceAddWithOfflineDrawable());
                            connect_btn_ll.setVisibility(View.GONE);
                            connecting_img.setVisibility(View.GONE);
                            if (mGifImageView != null) {
                                mGifImageView.setVisibility(View.GONE);
                            }
                        } else {
                            connect_status_tv.setText(getString(R.string.LianJieShiBaiQingShuaXZS));
                            connect_status_img.setImageResource(R.drawable.add_btn_connection_failed);
                        }
                        break;
                    // what 2: clear every pending message on all three handlers, which also stops
                    // the LAN_SEARCH rounds and the 123 timeout.
                    case 2:
                        removeCallbacksAndMessages(null);
                        mHandler.removeCallbacksAndMessages(null);
                        handler.removeCallbacksAndMessages(null);
                        mHandler.removeMessages(1044737);
                        mHandler.removeMessages(123);
                        handler.removeCallbacks(myrunable);
                        synchronized (synCon) {
                            // Another detector has already claimed the device, so this reply is
                            // ignored.
                            if (mRunning == false) {
                                LogHelper.d(" >>>>>>>>> mDone:" + mDone + "    mRunning:" + mRunning);
                                break;
                            } else {
                                setConnectedUI();
                                // The device's UID arrives in the message Bundle under "UID".
                                String ssid = msg.getData().getString("UID");
                                mDone = false;
                                mRunning = false;
                                WiFiDirectConfig.StopConfig();
                                if (mHelper != null)
                                    mHelper.StopListen();
                                // Unlike the reply handler in connectionDevice, this one also
                                // stops the APHelper.
                                if (mAPHelper!=null) {
                                    mAPHelper.stopListen();
                                }
                                MyVoicePlayer.stopPlay();

                                if (mMultiCast != null)
                                    mMultiCast.sending = false;
                                mHandler.removeMessages(LAN_SEARCH);
                                LogHelper.d("wps  接收网络反馈数据， 添加设备成功！");
                                addDeviceToLocalDB(ssid);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        LogHelper.d("mHelper StartListen！");
        mHelper.StartListen();
    }


    /**
     * Clears state left by a previous attempt before startSendSoundWave starts a new one.
     */
    private void resetData() {

        // On a retry the old 4-minute timeout is cancelled so it cannot end the new session.
        if (isTryAgain) {
            handler.removeCallbacks(myrunable);
        }
        mDone = false;
        mRunning = false;
        mProgressHandler.removeMessages(0);
        mProgressHandler.removeMessages(1);
        mProgressHandler.removeMessages(2);
        // The layout variants have no progress views, so the lookups below are skipped for them.
        if (UIFuntionUtil.showKaanskySetUpDev() || UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting()||UIFuntionUtil.isOnlyCSee()) {
            return;
        }
        progress_value_tv = (TextView) findViewById(R.id.progress_value_tv);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_configure_camera);
        progress_ll = (LinearLayout) findViewById(R.id.progress_ll);
    }

    /**
     * 开始发送声波动画
     */
    private void startSendSoundWave() {
        resetData();
        // Only the older layout shows the sound-wave text, the frame animation and the progress
        // bar.
        if (UIFuntionUtil.showKaanskySetUpDev() || UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting()||UIFuntionUtil.isOnlyCSee()) {

        } else {
            click_send_sound_wave.setText(R.string.ZhengZaiFaSongShengBo);
            click_send_sound_wave2.setVisibility(View.GONE);
            mIvFrameAnim = (AnimationDrawable) mIvFrame.getBackground();
            mIvFrameAnim.start();

            mProgressBar.setVisibility(View.VISIBLE);
            progress_ll.setVisibility(View.VISIBLE);
            // First progress tick in 2.4 s; with mProgressCount at -1 it shows 0.
            mProgressHandler.sendEmptyMessageDelayed(0, 2400);
            mProgressCount = -1;
        }

        wifiAdmin = new WifiAdmin(this);
        mWifiList = new ArrayList<AVIOCTRLDEFs.SWifiAp>();


        connectionDevice();
        // Any Wi‑Fi list pushed by WifiApCache replaces the contents of mWifiList.
        WifiApCache.getInstance().setCallback(new WifiApCallback() {
            @Override
            public void getSWifiApCallback(List<AVIOCTRLDEFs.SWifiAp> wifiApList) {
                mWifiList.clear();
                mWifiList.addAll(wifiApList);
            }
        });
    }
    /**
     * Starts or stops one sound-wave session. With mDone false it starts the native config, the
     * multicast worker, audio playback and a UDP listener, then sets mDone, so the next call while
     * mDone is still true tears everything down instead.
     */
    @SuppressLint("HandlerLeak")
    private void connectionDevice() {
        // Mixed units: key length in chars plus SSID length in bytes. An 8-char key with a
        // 112-byte SSID totals 120 and is rejected before anything starts.
        if ((key.length() + mSsid.getBytes().length) >= 120) {
            getHelper().showMessage(R.string.wifiMingChengHMMZZDBXXY120GZF);
            return;
        }
        // Called before the mDone check, so it also runs on the stop branch, right before
        // StopConfig.
        WiFiDirectConfig.StartnetConfig("", mSsid, key, 50000);
        if (!mDone) {
            // An earlier prompt player is stopped and released so only one plays.
            if (alarmAudio != null) {
                alarmAudio.stop();
                alarmAudio.release();
                alarmAudio = null;
            }
            // The prompt plays on a first run, a retry or after a timeout, but not when onResume
            // restarts a paused session.
            if (!hasPause || isTryAgain || hasFinish) {
                if (UbiaApplication.isChinaSetting()) {
                    alarmAudio = MediaPlayer.create(this, R.raw.connecting_ch2);
                } else {
                    alarmAudio = MediaPlayer.create(this, R.raw.connecting);
                }
                alarmAudio.setLooping(false);
                alarmAudio.start();
            }

            // The source IP from the native layer is embedded below in network byte order through
            // ByteUtil.htonl.
            socket_src_ipaddr = WiFiDirectConfig.GetSocketSrcIPAddr();
            // Three characters (a fixed one, 0x30 plus the SSID byte length, 0x30 plus the key
            // byte length), then the CRC of both in hex and the IP as 8 hex digits; a 5-byte SSID
            // gives 0x35 as the second character.
            content = String.format("%c%c%c%02x%08x", 0x3D, 0x30 + mSsid.getBytes().length, 0x30 + key.getBytes().length,
                    Integer.valueOf(StringUtils.getCRC(mSsid, key)), Integer.valueOf(ByteUtil.htonl(socket_src_ipaddr)));
            mMultiCast.sending = true;
            // Key byte length as 2 hex digits, the literal 08, the key, then the IP: key
            // "abcd1234" gives "0808abcd1234" followed by 8 hex digits.
            mMultiCastkey = String.format("%02x%02x%s%08x", key.getBytes().length, 0x08, key, ByteUtil.htonl(socket_src_ipaddr));
            // Same layout for the SSID, with 00000000 in place of the IP (the fifth argument has
            // no format specifier), so "home" gives "0408home00000000".
            mMultiCastssid = String.format("%02x%02x%s%08x", mSsid.getBytes().length, 0x08, mSsid, 0, 0);
            // The volume is set before the audio transmission starts 2 s later.
            autoSetAudioVolumn();
            // Arms the claim flag that every detector and loop checks.
            mRunning = true;

            // Because the worker holds multiCastLock for its whole loop, a worker started by a
            // retry waits until the old one exits.
            ThreadUtil.INST.excute(new Runnable() {
                @Override
                public void run() {
                    synchronized (multiCastLock) {
                        // Each round sends once, then sleeps 2 s, 5 s and 7 s (about 14 s),
                        // rechecking mRunning between sleeps so a stop ends the loop within one
                        // sleep.
                        while (mRunning) {

                            if (mRunning) {

                                mMultiCast.sendConfig(mMultiCastssid, mMultiCastkey);

                                LogHelper.e("smart", "StartSmartConnection 一键配置mMultiCastssid：" + mMultiCastssid);

                                SystemClock.sleep(1000 * 2);
                            } else {
                                break;
                            }
                            if (mRunning) {
                                SystemClock.sleep(1000 * 5);
                                if (!mRunning)
                                    break;
                                // The sending flag is cleared 7 s after each send.
                                mMultiCast.sending = false;
                                if (!mRunning)
                                    break;
                                try {
                                    SystemClock.sleep(7 * 1000);
                                } catch (Exception arg0) {
                                    arg0.printStackTrace();
                                }
                            } else {
                                break;
                            }
                        }
                    }

                }
            });

            // The audio transmission starts 2 s after the multicast, and only if the session was
            // not stopped meanwhile.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRunning) {
                        MyVoicePlayer.playWifi(mSsid, key, socket_src_ipaddr);
                    }
                }
            }, 2000);
            // The layout variants time out after 120 s through message 123; the older layout times
            // out after 240000 ms (4 minutes) through myrunable, which is not re-posted when a
            // paused session resumes.
            if (UIFuntionUtil.showKaanskySetUpDev() || UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting()||UIFuntionUtil.isOnlyCSee()) {
                mHandler.sendEmptyMessageDelayed(123, delayTime);
            } else {
                if (!hasPause || isTryAgain || hasFinish) {
                    handler.postDelayed(myrunable, 240000);
                }
            }
            // Both flags have been read above and are reset for the next call.
            isTryAgain = false;
            hasFinish = false;

            WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            // UDP listener for this path: what 1 only cancels the 4-minute timeout, what 2 claims
            // the device.
            mHelper = new UDPHelper(24240, mWifiManager);
            mHelper.setCallBack(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            handler.removeCallbacks(myrunable);
                            break;
                        case 2:
                            // All three handlers are cleared first, which also drops pending
                            // LAN_SEARCH rounds and timeout messages.
                            removeCallbacksAndMessages(null);
                            mHandler.removeCallbacksAndMessages(null);
                            handler.removeCallbacksAndMessages(null);
                            handler.removeCallbacks(myrunable);
                            String ssid = msg.getData().getString("UID");
                            // Same claim protocol as the other detectors: ignore the reply if
                            // mRunning is already false.
                            synchronized (synCon) {
                                if (mRunning == false) {
                                    LogHelper.d(" >>>>>>>>> mDone:" + mDone + "    mRunning:" + mRunning);
                                    break;
                                } else {
                                    mDone = false;
                                    if (mDeviceSerachHelper != null) {
                                        mDeviceSerachHelper.StopListen();
                                    }
                                    mRunning = false;
                                    WiFiDirectConfig.StopConfig();
                                    if (mHelper != null)
                                        mHelper.StopListen();
                                    MyVoicePlayer.stopPlay();
                                    mHandler.removeMessages(LAN_SEARCH);
                                    if (mMultiCast != null)
                                        mMultiCast.sending = false;
                                    setConnectedUI();
                                    LogHelper.d("接收网络反馈数据， 添加设备成功！");
                                    addDeviceToLocalDB(ssid);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            // Marks the session active; onResume clears it before restarting.
            mDone = true;
            LogHelper.d("mHelper StartListen！");
            mHelper.StartListen();
            // The pause flag is reset once a new session is running.
            hasPause = false;
        } else {
            // Stop branch: undo what the start branch started and cancel the 4-minute timeout.
            mDone = false;
            mRunning = false;
            WiFiDirectConfig.StopConfig();
            if (mHelper != null) {
                mHelper.StopListen();
            }
            MyVoicePlayer.stopPlay();
            if (mMultiCast != null) {
                mMultiCast.sending = false;
            }
            if (mDeviceSerachHelper != null) {
                mDeviceSerachHelper.StopListen();
            }
            mHandler.removeMessages(LAN_SEARCH);
            handler.removeCallbacks(myrunable);
        }
    }

    /**
     * Drives the older layout's progress bar on the main thread: what 0 ticks, 1 fills it, 2 hides
     * it.
     */
    Handler mProgressHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Ticks every 2.4 s and stops climbing at 99, so 100 ticks take about 240 s,
                    // the same span as the myrunable timeout; only what 1 shows 100.
                    if (mProgressCount < 99) {
                        mProgressCount++;
                    }
                    mProgressBar.setProgress(mProgressCount);
                    progress_value_tv.setText(mProgressCount + "");
                    sendEmptyMessageDelayed(0, 2400);
                    break;
                case 1:
                    mProgressBar.setProgress(100);
                    progress_value_tv.setText(100 + "");
                    break;
                // Hides the bar and stops the ticks; mProgressCount returns to -1 for the next
                // session.
                case 2:
                    mProgressBar.setVisibility(View.GONE);
                    progress_value_tv.setVisibility(View.GONE);
                    mProgressCount = -1;
                    this.removeMessages(0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the connection-timeout dialog with three hint lines and stores it in mAlertDialog,
     * which quit dismisses.
     */
    private void createDialog() {
        mAlertDialog = new AlertDialog.Builder(this).create();
        View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_setting_choose_ok_cancel, null);
        mAlertDialog.setView(view);

        TextView setting_title_tv = (TextView) view.findViewById(R.id.setting_title_tv);
        TextView name_change_ok = (TextView) view.findViewById(R.id.name_change_ok);
        TextView name_change_cancel = (TextView) view.findViewById(R.id.name_change_cancel);
        TextView options01_tv = (TextView) view.findViewById(R.id.options01_tv);
        TextView options02_tv = (TextView) view.findViewById(R.id.options02_tv);
        TextView options03_tv = (TextView) view.findViewById(R.id.options03_tv);

        setting_title_tv.setText(getString(R.string.LianJieChaoShi));
        options01_tv.setText(getString(R.string.RuGuoMeiYouLianJieSQZXYXBZZX));
        options01_tv.setVisibility(View.VISIBLE);
        options02_tv.setText(getString(R.string.YongZhenCiZhongZhiANSXJJZXQDQSD1));
        options02_tv.setVisibility(View.VISIBLE);
        options03_tv.setText(getString(R.string.ZhongQiHouDianJiXFZXLJ2));
        options03_tv.setVisibility(View.VISIBLE);
        name_change_ok.setText(getString(R.string.ZhongXinLianJie));
        name_change_cancel.setText(getString(R.string.GuanBi));
        // Reconnect calls connectionDevice, which stops rather than restarts if mDone is still
        // true.
        name_change_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mProgressCount = -1;
                connectionDevice();
                mAlertDialog.dismiss();
            }
        });
        name_change_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                finish();
            }
        });
        // Routes key presses to onKey, so back asks for confirmation.
        mAlertDialog.setOnKeyListener(this);
        mAlertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Swaps the connecting view for the failure view, choosing the longer pair of messages when
     * the isShowFailMore extra was set.
     */
    private void showConnectionTimeOutTipDialog() {
        connect_fail_root.setVisibility(View.VISIBLE);
        mMultiCast.sending = false;
        if (isShowFailMore) {
            ipc_connect_fail_msg1.setText(getString(R.string.DangQianwifiWLKNBWDQJCLYQS));
            ipc_connect_fail_msg2.setText(getString(R.string.FouZuoLeTeShuSheZYKFHCSYXLJ));
        } else {
            ipc_connect_fail_msg1.setText(getString(R.string.DangQianwifiWLKNBWD));
            ipc_connect_fail_msg2.setText(getString(R.string.QingDianJiZhongShiHuoSHTJ));
        }

        rela_connecting_root.setVisibility(View.GONE);
    }

    /**
     * Back is always consumed and asks for confirmation first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showComfirmExsitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Main-thread handler behind mHandler; messages 123 and 1044737 serve the layout variants and
     * the AP flow, SEARCH and LAN_SEARCH serve LAN discovery.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADDDEVICE_FAILED:
                    mMultiCast.sending = false;
                    showFailedDialog();
                    break;
                // Timeout: mark the session finished so onResume will not restart it, stop the
                // senders of the current path, and show the offline image.
                case 123:
                    mHandler.removeMessages(1044737);
                    mHandler.removeMessages(123);
                    ((TextView) findViewById(R.id.title)).setText(R.string.WIFIPeiZhiSB);
                    hasFinish = true;
                    hasPause = false;
                    mDone = false;
                    mRunning = false;
                    // On 242 only the APHelper needs stopping; connect_status_tv2 was bound in
                    // startAPConnect.
                    if (enterType == 242) {
                        if (mAPHelper != null) {
                            mAPHelper.stopListen();
                        }
                        connect_status_tv2.setVisibility(View.GONE);
                    } else {
                        WiFiDirectConfig.StopConfig();
                        if (mHelper != null) {
                            mHelper.StopListen();
                        }
                        MyVoicePlayer.stopPlay();
                        if (mMultiCast != null) {
                            mMultiCast.sending = false;
                        }
                    }
                    if (mDeviceSerachHelper != null) {
                        mDeviceSerachHelper.StopListen();
                    }
                    mHandler.removeMessages(LAN_SEARCH);
                    connect_status_rel.setVisibility(View.VISIBLE);
                    connect_status_img.setVisibility(View.VISIBLE);
                    connecting_img.setVisibility(View.GONE);

                    connect_status_tv.setText(getString(R.string.WIFIPeiZhiSB));
                    connect_status_img.setImageResource(AddDeviceDrawableHelper.getFastDeviceAddWithOfflineDrawable());
                    connect_btn_ll.setVisibility(View.GONE);
                    if (mGifImageView != null) {
                        mGifImageView.setVisibility(View.GONE);
                    }
                    break;
                // Checks the last native LAN search result for a UID contained in scanResult;
                // because contains is used, a scanResult with extra text around the UID still
                // matches.
                case LAN_SEARCH:
                    if (st_LanSearchInfoData != null && st_LanSearchInfoData.length > 0) {
                        P4PSearchResult result = null;
                        int count = st_LanSearchInfoData.length;
                        st_LanSearchInfo info;
                        for (int i = 0; i < count; i++) {
                            info = st_LanSearchInfoData[i];

                            result = new P4PSearchResult(new String(info.UID).trim(), new String(info.IP).trim(), info.port);
                            LogHelper.e("", "===>>>>IOTC_Lan_Search2:UID=" + result.UID + "   scanResult:" + scanResult);
                            if (scanResult != null && result != null && result.UID != null && scanResult.contains(result.UID)) {
                                synchronized (synCon) {
                                    LogHelper.d("搜索网络添加设备成功！");
                                    LogHelper.d(" 搜索网络添加设备成功 >>>>>>>>> mDone:" + mDone + "    mRunning:" + mRunning);
                                    // Another detector has already claimed the device; returning
                                    // also skips the reschedule below.
                                    if (mRunning == false) {
                                        return;
                                    } else {
                                        mDone = false;
                                        mRunning = false;
                                        WiFiDirectConfig.StopConfig();
                                        if (mHelper != null)
                                            mHelper.StopListen();
                                        if (mDeviceSerachHelper != null) {
                                            mDeviceSerachHelper.StopListen();
                                        }
                                        MyVoicePlayer.stopPlay();
                                        if (mMultiCast != null)
                                            mMultiCast.sending = false;
                                        // Clears pending messages on all three handlers, including
                                        // this LAN_SEARCH loop and the timeouts.
                                        otherHandlerRemoveCallbacksAndMessages();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (wlan_tv != null) {
                                                    wlan_tv.setVisibility(View.VISIBLE);
                                                }
                                                setConnectedUI();
                                                addDeviceToLocalDB(scanResult);
                                            }
                                        });
                                    }
                                }
                                // Returning ends the loop, so no further search round is posted.
                                return;
                            }
                        }

                    }
                    // No match: refresh the helper search and check again in 3 s while the session
                    // runs; st_LanSearchInfoData itself is rewritten only by SEARCH.
                    if (mRunning && !isDestroyed()) {
                        mDeviceSerachHelper.Research();
                        mHandler.sendEmptyMessageDelayed(LAN_SEARCH, 3000);
                    } else {
                        mHandler.removeMessages(LAN_SEARCH);
                    }
                    break;
                // The native search runs on a new thread; when it returns, its array is stored and
                // LAN_SEARCH is posted to check it.
                case SEARCH:
                    new Thread() {
                        @Override
                        public void run() {
                            st_LanSearchInfoData = UBICAPIs.IOTC_Lan_Search(new int[32], 3000);
                            LogHelper.e("", "===>>>>IOTC_Lan_Search2 ");
                            mHandler.sendEmptyMessage(LAN_SEARCH);
                        }
                    }.start();
                    break;
                case UPDATE_ADDDEVICE_PROGRESS:
                    if (!Thread.currentThread().isInterrupted()) {
                    }
                    break;
                // End of progressRnnable's 30 steps: stop the frame animation.
                case ADDDEVICE_PROGRESS_MAX:
                    mIvFrameAnim.stop();
                    mHandler.removeCallbacks(progressRnnable);
                    break;
                // Re-applies the GIF while running; for isOnlyCSee it repeats every 20 s until a
                // success or a timeout removes the message.
                case 1044737:
                    mHandler.removeMessages(1044737);
                    if (mRunning) {
                        int add_btn_refresh_status_img = AddDeviceDrawableHelper.getAdd_btn_refresh_modify_password();
                        if (add_btn_refresh_status_img > 0) {
                            mGifImageView = (GifImageView) findViewById(R.id.loading_img_gif);
                            mGifImageView.setVisibility(View.VISIBLE);
                            mGifImageView.setImageResource(add_btn_refresh_status_img);
                            if (UIFuntionUtil.isOnlyCSee()) {
                                mHandler.sendEmptyMessageDelayed(1044737, 20 * 1000);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True while a connectionDevice session is active, which makes the next call stop it.
     */
    boolean mDone = false;
    /**
     * Four-minute timeout for the older layout: marks the session finished, offers a retry if
     * sending was started by a tap, and stops every sender.
     */
    private Runnable myrunable = new Runnable() {
        public void run() {
            hasFinish = true;
            hasPause = false;
            showReciveFailPopwindow(isStart);
            mDone = false;
            mRunning = false;
            WiFiDirectConfig.StopConfig();
            if (mHelper != null)
                mHelper.StopListen();
            MyVoicePlayer.stopPlay();
            if (mDeviceSerachHelper != null) {
                mDeviceSerachHelper.StopListen();
            }
            mHandler.removeMessages(LAN_SEARCH);
            if (mMultiCast != null)
                mMultiCast.sending = false;
            mIvFrameAnim.stop();
        }
    };
    /**
     * Counts mProgressCount from 1 to 30, sleeping one second per step, then posts
     * ADDDEVICE_PROGRESS_MAX.
     */
    Runnable progressRnnable = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < 31; i++) {
                try {
                    if (i != 30) {
                        Thread.sleep(1000);
                        mProgressCount = (i + 1);
                        mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
                    } else {
                        mHandler.sendEmptyMessage(ADDDEVICE_PROGRESS_MAX);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };
    /**
     * Shared claim flag, read and written by worker threads and the main thread; false means no
     * session is running or the device was already claimed.
     */
    boolean mRunning = false;
    /**
     * Held by the multicast worker for its whole loop.
     */
    private Object multiCastLock;
    /**
     * Main-thread handler that receives APHelper, search-helper and success messages.
     */
    private Handler handler = new Handler() {
        byte[] wifiData = null;

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 833: a Wi‑Fi list from the device; the buffer starts with a little-endian count
                // followed by fixed-size records.
                case 833:
                    mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
                    wifiData = msg.getData().getByteArray("data");

                    mWifiList.clear();
                    int i = 0;
                    String ssid;
                    int nums = Packet.byteArrayToInt_Little(wifiData, 0);
                    // The record size comes from SWifiAp; record i starts at offset 4 + i * ss.
                    int ss = AVIOCTRLDEFs.SWifiAp.getTotalSize();
                    byte[] b = new byte[32];
                    for (i = 0; i < nums; i++) {
                        // The first 32 bytes of a record are the SSID, followed by one byte each
                        // of mode, encryption type, signal and status.
                        System.arraycopy(wifiData, i * ss + 4, b, 0, 32);
                        byte mode, enctype, signal, status;
                        mode = wifiData[i * ss + 4 + 32];
                        enctype = wifiData[i * ss + 4 + 32 + 1];
                        signal = wifiData[i * ss + 4 + 32 + 2];
                        status = wifiData[i * ss + 4 + 32 + 3];
                        mWifiList.add(new AVIOCTRLDEFs.SWifiAp(b, mode, enctype, signal, status));

                    }

                    // At most 7 networks are offered; empty SSIDs are skipped, and slots left
                    // unfilled stay null.
                    nums = nums >= 7 ? 7 : nums;
                    AVIOCTRLDEFs.SWifiAp[] foundedAp = new AVIOCTRLDEFs.SWifiAp[nums];

                    String[] values = new String[nums];
                    i = 0;
                    for (AVIOCTRLDEFs.SWifiAp wifiAp : mWifiList) {
                        ssid = new String(wifiAp.ssid).trim();
                        if (!ssid.isEmpty()) {
                            values[i] = ssid;
                            foundedAp[i] = wifiAp;
                            i++;
                        }
                        if (i >= 7)
                            break;

                    }


                    mStringBuffer = values;
                    mFoundedAp = foundedAp;

                    mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
                    // The user picks a network from this list.
                    showListDialog(mStringBuffer, mFoundedAp);
                    break;
                // 835: turns Wi‑Fi off and back on 500 ms later, then after 10 s stops the
                // animation and multicast and opens the add-device configuration screen for
                // myCamera's UID.
                case 835:
                    if (myCamera != null) {

                    }
                    wifiAdmin.closeWifi();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            wifiAdmin.openWifi();
                        }
                    }, 500);

                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mIvFrameAnim.stop();
                            mMultiCast.sending = false;
                            mHandler.removeCallbacks(progressRnnable);
                            finish();
                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(), AddDeivceConfigureActivity.class);
                            intent.putExtra("selectUID", myCamera.getUID());
                            intent.putExtra("selectPWD", "admin");
                            startActivityForResult(intent, 201);
                            finish();
                        }
                    }, 10 * 1000);
                    if (myCamera != null) {

                    }
                    break;
                // 17: one device found by the search helper; it is flagged as already added and as
                // a camera, then stored in mList once per UID.
                case 17:
                    LogHelper.d("deviceinfo", "Search device in lan -- End. listSize = " + mList.size());
                    LanSearchResult lanSearchResult = (LanSearchResult) msg.obj;
                    if (lanSearchResult != null) {
                        if (MainCameraFragment.CheckgetexistDevice(lanSearchResult.UID)) {
                            lanSearchResult.isCheck = true;
                        } else {
                            lanSearchResult.isCheck = false;
                        }
                        if (lanSearchResult.getFgSupportCamera() == 1) {
                            lanSearchResult.iscamera = true;
                        } else {
                            lanSearchResult.iscamera = false;
                        }
                        if (!hasContain(lanSearchResult.UID))
                            mList.add(lanSearchResult);
                    }
                    break;
                // 404: after a Wi‑Fi join, restart the UDP listener so the camera's reply can be
                // received on the new network.
                case 404:
                    mHandler.removeMessages(404);
                    wpsAddCamera();
                    break;
                // Success hand-off for the UID in msg.obj.
                case CONNECT_NVR_SUCCESS:
                    String uid = (String) msg.obj;
                    // For the sound-wave paths this also stops the native config and fills the
                    // progress bar to 100.
                    if (enterType != 242 && enterType != 243 && enterType != 247) {
                        mRunning = false;
                        WiFiDirectConfig.StopConfig();
                        mProgressHandler.sendEmptyMessage(1);
                        mProgressHandler.removeMessages(0);
                    }
                    if (mHelper != null)
                        mHelper.StopListen();
                    if (mDeviceSerachHelper != null) {
                        mDeviceSerachHelper.StopListen();
                    }
                    MyVoicePlayer.stopPlay();
                    if (mMultiCast != null)
                        mMultiCast.sending = false;
                    mHandler.removeMessages(LAN_SEARCH);
                    // These builds save the device here and close the flow; other builds hand over
                    // to the screen prepared in intent33.
                    if (UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting()||UIFuntionUtil.isOnlyCSee()) {
                        AddDeviceDrawableHelper.scanResult = uid;
                        String deviceMode = AddDeviceDrawableHelper.getDeviceMode();
                        String name = setDeviceName(deviceMode, uid);
                        DatabaseManager dbm = new DatabaseManager(FastConfigureKeeperCameraActivity.this);
                        // Stored with the cleaned UID, default admin/admin credentials, the enter
                        // type and the hotspot password; addType 1 stores 0 in its column and any
                        // other value stores 1.
                        dbm.addDevice(name, StringUtils.dealUIDData(uid), "", "", "admin", "admin", 3,
                                0, 0, 0, 0, 4, addType == 1 ? 0 : 1,
                                -1, 0, enterType, AddDeviceConfig.extraParam, hotDotPassWord);
                        // Registers the cleaned UID as the push client's user account.
                        MiPushClient.setUserAccount(
                                FastConfigureKeeperCameraActivity.this,
                                StringUtils.dealUIDData(uid), null);
                        goNext();

                    } else {
                        // Request 1113, so a 1114 result from that screen also closes this one.
                        startActivityForResult(intent33, 1113);
                    }
                    break;
                case GET_MESSAGE_SUCCESS:
                    // Lets mReceiver react to connectivity changes, then asks to join mSsid.
                    canReciveMessage = true;
                    connectWifi();
                    break;
                case GET_MESSAGE_ERROR:
                    ToastUtils.show(FastConfigureKeeperCameraActivity.this, R.string.DangQianShouJiWiFiYDKHZMYLJSRDQDJQDZXLJRD, 0);
                    setResult(1114);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Confirming the failure dialog closes this screen.
     */
    @SuppressLint("HandlerLeak")
    private void showFailedDialog() {
        new AddDeviceFailedDialog(this, new DialogCallback() {

            @Override
            public void onSure() {

                finish();
            }

            @Override
            public void onSelected(int pos) {

            }
        }).show();
    }

    @Override
    public void isNotExsitSSid() {

    }

    @Override
    public void failCreateWifiInfo() {

    }

    @Override
    public void passwordError() {

    }

    @Override
    public void connectTimeOut() {

    }

    @Override
    public void connectFail() {

    }

    @Override
    public void disconnectedWiFi() {

    }

    /**
     * Called by WiFiConnectionUtil; only an exact match with mSsid counts. It stops the retry
     * thread, closes a settings screen opened with request 16711680, restarts the UDP listener and
     * begins LAN discovery.
     */
    @Override
    public void conntedSuccess(String wifiName, String pwd) {
        if (wifiName.equals(mSsid)) {
            connectingWiFI = false;
            connectingStop = true;
            finishActivity(16711680);
            handler.sendEmptyMessage(404);
            mHandler.sendEmptyMessage(LAN_SEARCH);
            addDeviceWithWLAN();
        }
    }


    /**
     * Drops all pending work on the three handlers; used right after a detector claims the device.
     */
    public void otherHandlerRemoveCallbacksAndMessages() {
        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        mProgressHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sets up the back button and title; progress_value_tv is bound here, before any path starts.
     */
    private void initTitle() {
        ((ImageView) findViewById(R.id.back)).setImageResource(R.drawable.selector_back_img);
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        findViewById(R.id.left_ll).setOnClickListener(this);
        progress_value_tv = (TextView) findViewById(R.id.progress_value_tv);

        ((TextView) findViewById(R.id.title)).setText(R.string.SheBeiWI_FIPD);

    }

    @Override
    protected void onDestroy() {
        Log.i("wifi", "退出窗口1");
        ThreadUtil.INST.reset();
        // On 242 the connectivity receiver is unregistered only when mHelper exists.
        if (enterType == 242) {
            if (mHelper != null) {
                mHelper.StopListen();
                unregisterReceiver(mReceiver);
            }
        } else if (enterType == 243) {
            if (mHelper != null)
                mHelper.StopListen();

        }
        // Stops every sender if a sound-wave session was started.
        if (hasSend) {
            mRunning = false;
            handler.removeCallbacks(myrunable);
            if (alarmAudio != null) {
                alarmAudio.stop();
                alarmAudio.release();
                alarmAudio = null;
            }
            mDone = false;
            WiFiDirectConfig.StopConfig();
            if (mHelper != null)
                mHelper.StopListen();
            MyVoicePlayer.stopPlay();

            if (mMultiCast != null)
                mMultiCast.sending = false;
            if (mDeviceSerachHelper != null) {
                mDeviceSerachHelper.StopListen();
            }
            mProgressHandler.removeMessages(0);
        }
        mHandler.removeMessages(LAN_SEARCH);
        handler.removeCallbacks(myrunable);
        // Ends the connectWifiThred loop.
        connectingWiFI = false;
        mHandler.removeMessages(123);
        // Detaches from WiFiConnectionUtil; this is the no-argument method below, not the platform
        // overload.
        unregisterReceiver();
        finish();
        mHandler.removeMessages(1044737);
        mHandler.removeMessages(123);
        super.onDestroy();
    }

    /**
     * Stops a running sound-wave session and sets hasPause so onResume can restart it; the 123
     * timeout is kept for 242 and 247, so the AP flow still times out in the background.
     */
    protected void onPause() {
        super.onPause();
        if (hasSend) {
            mRunning = false;
            WiFiDirectConfig.StopConfig();
            if (mHelper != null)
                mHelper.StopListen();
            MyVoicePlayer.stopPlay();

            if (mMultiCast != null)
                mMultiCast.sending = false;
            if (mDeviceSerachHelper != null) {
                mDeviceSerachHelper.StopListen();
            }
            hasPause = true;
            mHandler.removeMessages(LAN_SEARCH);
        }
        mHandler.removeMessages(1044737);
        if (enterType != 242 && enterType != 247) {
            mHandler.removeMessages(123);
        }
    }

    /**
     * Restarts only a session that was paused midway on the sound-wave path; mDone is cleared so
     * connectionDevice starts instead of stopping.
     */
    protected void onResume() {
        super.onResume();
        if (hasPause && !hasFinish && enterType != 242 && enterType != 243 && enterType != 247) {
            mDone = false;
            connectionDevice();
        }
    }

    /**
     * On 247 no join is requested here.
     */
    private void connectWifi() {
        if (enterType != 247) {
            WiFiConnectionUtil.getInstance().connectedWiFi(mSsid, key);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_failed_connect:
                mMultiCast.sending = false;
                showFailedDialog();
                break;
            // Sends the user back to the reset instructions with isFailAgain set and ends this
            // session.
            case R.id.tryAgainButton:
                Intent intent = new Intent(this, CameraResetActivity.class);
                intent.putExtra("isFailAgain", true);
                startActivity(intent);
                if (mMultiCast != null) {
                    mMultiCast.sending = false;
                }
                finish();
                break;

            // Toggles the session through connectionDevice.
            case R.id.right_image2:
                mProgressCount = -1;
                connectionDevice();
                break;
            // While a session runs, leaving needs confirmation; otherwise the screen closes with
            // 1114.
            case R.id.left_ll:
                if (mRunning) {
                    showComfirmExsitDialog();
                } else {
                    setResult(1114);
                    finish();
                }
                break;

            // The first tap starts sending; isStart blocks repeat starts.
            case R.id.ll_layout_anim:
                hasSend = true;
                if (!isStart) {
                    startSendSoundWave();
                }
                isStart = true;
                break;
            // Shows the help popup; a retry is offered only if sending had started.
            case R.id.camera_reset1:
                showReciveFailPopwindow(isStart);
                break;
            // On 242 the flow closes with 1114; otherwise sound-wave configuration restarts on
            // this screen.
            case R.id.try_again_tv:
                if (enterType == 242) {
                    setResult(1114);
                    finish();
                } else {
                    ((TextView) findViewById(R.id.title)).setText(R.string.SheBeiWI_FIPD);
                    reStartVoiceWaveConfig();
                }
                break;
            // Switches method: from 242 to the voice-wave screen with enter type 240, otherwise to
            // AP reset with 242; a 1114 result from either closes this screen too.
            case R.id.other_connect_tv:
                if (enterType == 242) {
                    Intent mIntent = new Intent(this, VelbeVoVoiceWaveActivity.class);
                    mIntent.putExtra("hasAdd", true);
                    mIntent.putExtra("ADDTYPE_CONFIG_STR", addType);
                    mIntent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 240);
                    startActivityForResult(mIntent, 1113);
                } else {
                    Intent mIntent = new Intent(this, VelbeVoApResetActivity.class);
                    mIntent.putExtra("ADDTYPE_CONFIG_STR", addType);
                    mIntent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 242);
                    startActivityForResult(mIntent, 1113);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Full-screen help popup (-1 is MATCH_PARENT); canRetry decides whether OK restarts sending or
     * only resets the tap prompt.
     */
    private void showReciveFailPopwindow(final boolean canRetry) {
        mProgressHandler.removeMessages(2);
        final View view = LayoutInflater.from(this).inflate(R.layout.no_recive_pop, null);

        noReciveSoundPopWindow = new PopupWindow(view, -1, -1);
        Button sound_cancel = (Button) view.findViewById(R.id.sound_cancel);
        sound_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Restore the "tap to send" text when no session is left running.
                if (!canRetry || hasFinish) {
                    click_send_sound_wave.setText(R.string.DianJi);
                    click_send_sound_wave2.setText(R.string.FaSongShengBo);
                    click_send_sound_wave2.setVisibility(View.VISIBLE);
                }
                // After a timeout, clearing isStart lets the next tap start a fresh session.
                if (hasFinish) {
                    hasFinish = false;
                    isStart = false;
                }
                noReciveSoundPopWindow.dismiss();
            }
        });
        Button sound_ok = (Button) view.findViewById(R.id.sound_ok);
        if (canRetry) {
            sound_ok.setText(R.string.ZhongShi);
        } else {
            sound_ok.setText(R.string.QueDing);
        }
        sound_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Retry: isTryAgain makes resetData cancel the old timeout and connectionDevice
                // replay the prompt.
                if (canRetry) {
                    isTryAgain = true;
                    hasFinish = false;
                    startSendSoundWave();
                    noReciveSoundPopWindow.dismiss();
                } else {
                    click_send_sound_wave.setText(R.string.DianJi);
                    click_send_sound_wave2.setText(R.string.FaSongShengBo);
                    click_send_sound_wave2.setVisibility(View.VISIBLE);
                    noReciveSoundPopWindow.dismiss();
                }

            }
        });
        ImageView dismess_outside = (ImageView) view.findViewById(R.id.dismess_outside);
        dismess_outside.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!canRetry || hasFinish) {
                    click_send_sound_wave.setText(R.string.DianJi);
                    click_send_sound_wave2.setText(R.string.FaSongShengBo);
                    click_send_sound_wave2.setVisibility(View.VISIBLE);
                }
                if (hasFinish) {
                    hasFinish = false;
                    isStart = false;
                }
                noReciveSoundPopWindow.dismiss();
            }
        });
        noReciveSoundPopWindow.showAtLocation(root_rel, Gravity.CENTER, 0, 0);
    }
    private void connectToMyAp(String ssid) {
    }

    /**
     * Model name plus the first 3 UID characters; UID "ABCD1234" with addType 0 gives the model
     * name followed by " ABC", while addType 1 uses a fixed string instead of the model name.
     */
    private String setDeviceName(String deviceMode, String ssid) {
        String deviceName = DeviceTypeName.getDeviceModeName(deviceMode);
        if (addType == 1) {
            deviceName = getString(R.string.LuXiangJi) + " " + StringUtils.substring(ssid, 0, 3);
        } else {
            deviceName = deviceName + " " + StringUtils.substring(ssid, 0, 3);
        }
        return deviceName;
    }

    /**
     * Final step for builds that saved the device: toast, flag the new camera in the application,
     * and return 1114 with db_id 0.
     */
    public void goNext() {
        Toast.makeText(this, this.getText(R.string.ChengGongTianJiaSheBei).toString(), 0).show();
        UbiaApplication.add_mycamera = true;
        Intent returnIntent = new Intent();
        returnIntent.putExtra("db_id", 0);
        setResult(1114, returnIntent);
        finish();
    }

    /**
     * Case-sensitive match, unlike the ignore-case check in addDeviceToLocalDB.
     */
    boolean hasContain(String uid) {
        for (LanSearchResult result : mList) {
            if (result.UID.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists the found SSIDs; cancelling either this list or the password dialog closes the screen.
     */
    private void showListDialog(String[] stringBuffer, final AVIOCTRLDEFs.SWifiAp[] mFoundedAp) {
        final String[] temp = stringBuffer;
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);

        listDialog.setTitle("请选择WIFI");
        listDialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {

                finish();
            }
        });
        listDialog.setItems(stringBuffer, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                final int index = which;

                if (mFoundedAp != null) {
                    mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);

                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(FastConfigureKeeperCameraActivity.this, R.style.HoloAlertDialog));
                    final AlertDialog validatePasswordDialog = builder.create();
                    validatePasswordDialog.setCanceledOnTouchOutside(false);
                    validatePasswordDialog.setOnCancelListener(new OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface arg0) {
                            finish();
                        }
                    });

                    validatePasswordDialog.setTitle(R.string.SheZhiWIFIMM);
                    validatePasswordDialog.setIcon(android.R.drawable.ic_menu_more);
                    LayoutInflater inflater = validatePasswordDialog.getLayoutInflater();
                    View layout = inflater.inflate(R.layout.wifi_security_code, null);
                    validatePasswordDialog.setView(layout);

                    final EditText passwordEdit = (EditText) layout.findViewById(R.id.edtNewPassword);

                    // The chosen network name is shown as the password field's hint.
                    passwordEdit.setHint(temp[which]);

                    Button ok = (Button) layout.findViewById(R.id.btnOK);
                    Button cancel = (Button) layout.findViewById(R.id.btnCancel);

                    ok.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            // index captures which, so the OK listener reads the same entry that
                            // was tapped.
                            String ssid = temp[index];
                            String pwd = passwordEdit.getText().toString();

                            Log.i("wifi", "ssid:" + ssid);
                            mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
                            if (pwd.length() != 0) {
                                validatePasswordDialog.dismiss();
                            } else {
                                validatePasswordDialog.dismiss();
                            }

                        }
                    });

                    cancel.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            validatePasswordDialog.dismiss();

                            if (myCamera != null) {

                            }
                            finish();
                        }

                    });

                    validatePasswordDialog.show();
                }
            }
        });
        listDialog.create().show();
    }

    /**
     * 通过局域网搜索添加设备
     */
    public void addDeviceWithWLAN() {
        LogHelper.v("test", "搜索网络 数据 查找设备" + scanResult + "   mRunning:" + mRunning);
        // Runs when there is a UID to look for, or on 247, where any device found counts.
        if (!StringUtils.isEmpty(scanResult) || enterType == 247) {
            ThreadUtil.INST.excute(new Runnable() {
                @Override
                public void run() {
                    // Arms the claim flag from the worker thread.
                    mRunning = true;
                    while (mRunning) {
                        LogHelper.v("test", "搜索网络 数据 查找设备" + scanResult);
                        // Each round refreshes the helper search, whose results arrive as message
                        // 17, then waits 1 s.
                        mDeviceSerachHelper.Research();
                        SystemClock.sleep(1000);
                        if (!StringUtils.isEmpty(scanResult)) {
                            // A UID already seen in mList is rechecked after 500 ms before it
                            // counts; otherwise a direct LAN scan for the UID decides.
                            canAdd = hasContain(scanResult);
                            if (canAdd) {
                                SystemClock.sleep(500);
                                canAdd = hasContain(scanResult);
                            } else {
                                canAdd = NetworkUtil.scanLocalAreaNetwork(scanResult);
                            }
                        }
                        // Not found yet: wait another second, so a round takes about 2 s; on 247 a
                        // non-empty mList is enough even without scanResult.
                        if (!canAdd && (enterType != 247 || mList.size() <= 0)) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Claim the device under synCon; if another detector got there first,
                            // just leave the loop.
                            synchronized (synCon) {
                                LogHelper.d("搜索网络添加设备成功！");
                                LogHelper.d(" >>>>>>>>> mDone:" + mDone + "    mRunning:" + mRunning);
                                if (mRunning == false) {
                                    break;
                                } else {
                                    mDone = false;
                                    mRunning = false;
                                    WiFiDirectConfig.StopConfig();
                                    if (mHelper != null) {
                                        mHelper.StopListen();
                                    }
                                    if (mDeviceSerachHelper != null) {
                                        mDeviceSerachHelper.StopListen();
                                    }

                                    MyVoicePlayer.stopPlay();

                                    if (mMultiCast != null)
                                        mMultiCast.sending = false;
                                    otherHandlerRemoveCallbacksAndMessages();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (wlan_tv != null) {
                                                wlan_tv.setVisibility(View.VISIBLE);
                                            }
                                            setConnectedUI();
                                            // On 247 the first found device's UID is used.
                                            if (enterType == 247 && mList.size() > 0) {
                                                String scanResult = mList.get(0).UID;
                                                addDeviceToLocalDB(scanResult);
                                            } else {
                                                addDeviceToLocalDB(scanResult);
                                            }
                                        }
                                    });
                                }
                            }
                            break;
                        }

                    }

                }
            });

        }

    }

    /**
     * Result of the last round, kept between rounds; on 247 without scanResult it keeps its
     * previous value.
     */
    private boolean canAdd;

    /**
     * Confirm runs quit; cancel leaves the session running.
     */
    private void showComfirmExsitDialog() {

        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(getText(R.string.JingGao))
                .setMessage(getText(R.string.ZhengZaiLianJieSheBeiZSFFH))
                .setPositiveButton(getText(R.string.QueDing), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        quit();
                    }
                }).setNegativeButton(getText(R.string.QuXiao), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    @Override
    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
        // Returns true only for back, so other keys reach the dialog as usual.
        boolean status = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showComfirmExsitDialog();
                break;
            default:
                status = false;
                break;
        }
        return status;
    }

    /**
     * 自动将媒体音量设为最大值的一半
     */
    public void autoSetAudioVolumn() {
        AudioManager localAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Stream 3 is AudioManager.STREAM_MUSIC.
        int maxVolumn = localAudioManager.getStreamMaxVolume(3); // 最大音量
        float setVolumn = Float.valueOf(0.5f);
        int flag = 0;
        // Truncates toward zero: a maximum of 15 gives 7; flag 0 shows no volume UI.
        localAudioManager.setStreamVolume(3, (int) (setVolumn * maxVolumn), flag);
    }

    /**
     * A 1114 from any screen started with request 1113 is passed up with its data, and this screen
     * closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1113 && resultCode == 1114) {
            setResult(1114, data);
            finish();
        }
    }

    /**
     * Same teardown as the hasSend branch of onDestroy, then detach from WiFiConnectionUtil; only
     * isOnlyCSee builds report 1114 on quit.
     */
    public void quit() {
        if (hasSend) {
            mDone = false;
            if (mAlertDialog != null)
                mAlertDialog.dismiss();
            WiFiDirectConfig.StopConfig();
            mRunning = false;
            if (mHelper != null)
                mHelper.StopListen();
            MyVoicePlayer.stopPlay();
            mHandler.removeMessages(LAN_SEARCH);
            if (mMultiCast != null)
                mMultiCast.sending = false;
            if (mDeviceSerachHelper != null) {
                mDeviceSerachHelper.StopListen();
            }
            handler.removeCallbacks(myrunable);

        }
        mHandler.removeMessages(1044737);
        mHandler.removeMessages(123);

        unregisterReceiver();
        if (UIFuntionUtil.isOnlyCSee()) {
            setResult(1114);
        }
        finish();
    }

    /**
     * Registered on the 242 path; acts only after GET_MESSAGE_SUCCESS has set canReciveMessage.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && canReciveMessage) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                WifiAdmin wifiAdmin = new WifiAdmin(FastConfigureKeeperCameraActivity.this);
                NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();

                // SSIDs of two characters or fewer are ignored.
                if ((wifiAdmin != null && wifiAdmin.getSSID().length() > 2)) {
                    String mWifiSSID = wifiAdmin.getSSID();
                    LogHelper.d("mWiFiConnectionInterface>>>>>>canReciveMessageCount:" + canReciveMessageCount + "  isNetConnect:" + isNetConnect + "  mWifiSSID:" + mWifiSSID + "   mSsid: " + mSsid);
                    if (mNetworkInfo != null) {


                        // Joined mSsid: the same steps as conntedSuccess.
                        if (mNetworkInfo.isConnected()) {
                            isNetConnect = true;
                            if (mWifiSSID.equals(mSsid)) {
                                connectingWiFI = false;
                                connectingStop = true;

                                finishActivity(16711680);
                                handler.sendEmptyMessage(404);
                                mHandler.sendEmptyMessage(LAN_SEARCH);
                                addDeviceWithWLAN();
                            }
                        } else {
                            // Not yet connected but already on mSsid: discovery starts here as
                            // well.
                            if (mWifiSSID.equals(mSsid) && !StringUtils.isEmpty(mWifiSSID)) {
                                connectingWiFI = false;
                                connectingStop = true;

                                finishActivity(16711680);
                                handler.sendEmptyMessage(404);
                                mHandler.sendEmptyMessage(LAN_SEARCH);
                                addDeviceWithWLAN();
                                connectingWiFI = false;
                                connectingStop = true;

                            }
                            // One toast per drop: isNetConnect stays false until a connection is
                            // seen again.
                            if (isNetConnect) {
                                Toast.makeText(FastConfigureKeeperCameraActivity.this, getString(R.string.WangLuoLianJieBuKeY), 1).show();
                                isNetConnect = false;
                            }
                        }
                    }
                }
            }
        }
    };


    /**
     * Set from the launch Intent; it selects the longer failure messages.
     */
    private boolean isShowFailMore;
    private static final int SECURITY_NONE = 0;
    private static final int SECURITY_WEP = 1;
    private static final int SECURITY_PSK = 2;
    private static final int SECURITY_EAP = 3;

    /**
     * Clears the callback before unregistering.
     */
    public void unregisterReceiver() {
        WiFiConnectionUtil.getInstance().setCallBack(null);
        WiFiConnectionUtil.getInstance().unregisterReceiver(this);
    }

    /**
     * Success state; removing 123 and 1044737 keeps a pending timeout or GIF refresh from
     * overwriting it.
     */
    private void setConnectedUI() {
        connect_status_rel.setVisibility(View.VISIBLE);
        connect_status_img.setVisibility(View.VISIBLE);
        connecting_img.setVisibility(View.GONE);
        connect_status_tv.setText(getString(R.string.SheZhiWiFiCG));
        mHandler.removeMessages(1044737);
        mHandler.removeMessages(123);
        if (UIFuntionUtil.showKaanskySetUpDev() || UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting()||UIFuntionUtil.isOnlyCSee()) {
            connect_btn_ll.setVisibility(View.GONE);
            connect_status_img.setImageResource(AddDeviceDrawableHelper.getAp_connectted());
            // On 243 the GIF stays visible.
            if (enterType != 243 && mGifImageView != null) {
                mGifImageView.setVisibility(View.GONE);
            }

        } else {
            connect_status_img.setImageResource(R.drawable.add_btn_connect_successfully);
        }
    }

    /**
     * Puts the screen back into the connecting state and starts a new sound-wave session; after a
     * timeout mDone is already false, so connectionDevice starts rather than stops.
     */
    public void reStartVoiceWaveConfig() {
        connect_status_rel.setVisibility(View.VISIBLE);
        none_heal_ll.setVisibility(View.GONE);
        connect_status_rel.setVisibility(View.VISIBLE);
        connect_status_img.setVisibility(View.GONE);
        connecting_img.setVisibility(View.VISIBLE);
        connect_status_tv.setText(getString(R.string.ZhengZaiLianJieWIFIQSH));
        connect_btn_ll = findViewById(R.id.connect_btn_ll);
        connect_btn_ll.setVisibility(View.GONE);
        if (enterType != 243) {
            if (UIFuntionUtil.showKaanskySetUpDev() || UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting()||UIFuntionUtil.isOnlyCSee()
                    ) {
                if (mGifImageView != null) {
                    mGifImageView.setVisibility(View.VISIBLE);
                    connecting_img.setVisibility(View.GONE);
                }

            }
        }
        startSendSoundWave();

    }
}

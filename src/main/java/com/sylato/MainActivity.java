/*
 * Hosts the main screen of a camera-viewing app: a sliding menu (MenuFragment) behind a content
 * area that shows the camera list, the event list or another chosen fragment. onCreate sets up
 * native channel management, push registration on a worker thread, an optional silent re-login
 * (getCode, then login, then a token refresh every 50 minutes) and broadcast receivers for screen,
 * home-key, network and logout events. When the app goes to the background, quitDoorbell puts
 * low-power devices to sleep and queues a QUITALLDEVICE message one minute ahead; onResume cancels
 * that message, and it also opens live view or an alarm screen when the activity was launched from
 * a notification. The static isBackgroundRunning flag, MainCameraFragment.DeviceList and
 * UbiaApplication fields are the state shared by the receivers, the handler and the exit paths,
 * and quit() resets devices and then ends the whole process.
 */
package com.sylato;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.push.StartBroadcastReceiver;
import com.google.android.gms.common.e_2;
import com.google.android.gms.h.l;
import com.google.firebase.iid.FirebaseInstanceId;
import com.weltadex.JobWakeUpService;
import com.loopj.android.a.h;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sap.SAPHD.R;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.base.AntsImageDownloader;
import com.sylato.base.Constants;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NetworkTraffic;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.fragment.MenuFragment;
import com.sylato.http.HttpClient;
import com.sylato.manager.NetworkTraffic_Manager;
import com.sylato.manager.UserManager;
import com.sylato.manager.callbackif.NetWorkTrafficInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaGetCodeInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaGetTokenInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLoginInterface;
import com.sylato.service.ApplicationUpdateService;
import com.sylato.util.ActivityHelper;
import com.sylato.util.AppFrontBackHelper;
import com.sylato.util.DialogUtil;
import com.sylato.util.ImageLoaderHelper;
import com.sylato.util.LogHelper;
import com.sylato.util.PermissionUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.ShowDialogCallback;
import com.sylato.util.StringUtils;
import com.sylato.util.TVUtils;
import com.sylato.util.ThreadUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.MainSlidingMenu;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.calmedor.AlarmMessage;
import com.calmedor.PhoneMessageActivity;
import com.velbevo.DataTrafficMaxTipActivity;
import com.velbevo.LiveViewCseeCamPlusActivity;
import com.velbevo.LiveViewDeDianIPCActivity;
import com.velbevo.LiveViewStuCamIPCActivity;
import com.velbevo.LiveViewYLianIPCActivity;
import com.velbevo.LiveViewYLianNvrActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

import object.h264.native264.H264DateCallBackService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the three network callback interfaces so that RetrofitRxJavaNetWorkUtils can report
 * the result of the code request, the login and the token refresh back to this activity, which
 * chains them (getCodeCallback starts login, and loginCalback starts the token timer).
 */
public class MainActivity extends SlidingFragmentActivity implements RetrofitRxjavaGetCodeInterface, RetrofitRxjavaGetTokenInterface, RetrofitRxjavaLoginInterface {

    /**
     * Counts push-registration attempts in the worker loop of onCreate. Because it is static and
     * only this class can touch it, the count lives as long as the process, so a recreated
     * activity whose count is already 2 skips the loop entirely.
     */
    private static int registerPushCount = 0;
    private static String TAG = "MainActivity";

    private ActivityHelper mHelper;
    private Fragment mContent;
    private Fragment currentFragment = null;
    /**
     * Copy of the bundle given to onCreate; startShowFrament reads it to decide whether to create
     * a new MenuFragment or look up the one the system restored.
     */
    private Bundle mSavedInstanceState;
    private MenuFragment mFrag;
    private ActivityManager.RunningAppProcessInfo mRunningAppProcessInfo;
    private int uid;
    /**
     * Time in milliseconds of the last back press that showed the press-again-to-exit message;
     * onKeyDown compares the next press against it.
     */
    private long mBackPressTime;
    /**
     * True while the app is treated as being in the background. The home-key, lock, screen-off,
     * call-cancel and onDestroy paths set it, and onResume clears it. It stops network-change
     * handling while backgrounded and decides whether a delayed QUITALLDEVICE message still frees
     * the devices.
     */
    public static boolean isBackgroundRunning = false;

    /**
     * Token refresh period: 50 * 60 * 1000 = 3,000,000 ms, which is 50 minutes between GET_TOKEN
     * messages.
     */
    private static long GET_TOKEN_DELAY = 50 * 60 * 1000;
    /**
     * Grace period of 60 * 1000 = 60,000 ms after going to the background before the QUITALLDEVICE
     * message frees all connected devices.
     */
    private static long QUITALLDEVICE_DELAY = 60 * 1000;
    /**
     * What codes of mHandler; they must stay distinct from START_IMG_RUN (101) because all three
     * are handled by the same switch.
     */
    private static final int GET_TOKEN = 1991;
    private static final int QUITALLDEVICE = 2991;

    /**
     * Registered in onCreate with the first intent filter and unregistered in onDestroy; the two
     * calls must stay paired or the activity leaks the registration.
     */
    StartBroadcastReceiver myBroadcast = new StartBroadcastReceiver();

    public static final int SHOW_MAIN_FRAGMENT = 3333;
    // 软件版本检测
    private int versionCode;
    /**
     * Filled in by readAppUpdateInfo on the download thread before message 4 is posted, then read
     * by showUpdateInfoDialo on the main thread to build the title, the description and the APK
     * file name.
     */
    private String versionName, versionIntroduce;

    /**
     * Set from the launch intent or the restored state in onCreate and cleared right away once the
     * re-login sequence has been started.
     */
    private boolean reStartLogin = false;

    private FrameLayout splash_parent_flayout;
    private ImageView start_page_bg_img;
    private ImageView logo_img;
    private ImageView skip_img;

    /**
     * Given to MainCameraFragment in startShowFrament so that the camera list can open the event
     * list for one device inside this activity's content frame.
     */
    public MainCameraFragment.DialogCallBack callBack = new MainCameraFragment.DialogCallBack() {

        @Override
        public void goToEvent(String uid) {
            // The event fragment is a shared instance, so the UID and the show-one flag are set
            // even when it is already on screen and no transaction follows.
            EventDeviceFragment eventDeviceFragment = EventDeviceFragment
                    .getInstance();
            eventDeviceFragment.setUID(uid);
            eventDeviceFragment.setIsShowOne(false);
            // Same three cases as switchContent: with no current fragment a plain add; when the
            // event fragment is not yet added, hide the current one and add it; otherwise hide and
            // show, so the existing fragment keeps its state instead of being rebuilt.
            // commitAllowingStateLoss lets the callback run after onSaveInstanceState without
            // throwing, at the cost of possibly losing this change if the state is restored.
            if (currentFragment != eventDeviceFragment) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();

                if (currentFragment == null) {
                    transaction
                            .add(R.id.content_frame, eventDeviceFragment)
                            .commitAllowingStateLoss();
                } else if (!eventDeviceFragment.isAdded()) {

                    transaction
                            .hide(currentFragment)
                            .add(R.id.content_frame, eventDeviceFragment)
                            .commitAllowingStateLoss();

                } else {

                    transaction.hide(currentFragment)
                            .show(eventDeviceFragment)
                            .commitAllowingStateLoss();

                }
                // Menu id 7 marks the event page as selected; onKeyDown sees a non-zero id and
                // sends the first back press to the camera list instead of starting the exit
                // sequence.
                mFrag.setmSelectedMenuId(7);
                currentFragment = eventDeviceFragment;
            }
        }
    };

    public MenuFragment getmFrag() {
        return this.mFrag;
    }

    public void setmFrag(MenuFragment mFrag) {
        this.mFrag = mFrag;
    }

    /**
     * On the custom action "action.refreshFriend", asks the static camera-list fragment to redraw
     * its list adapter; registered in startShowFrament.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.refreshFriend")) {
                Log.i("MainActivity", "BroadcastReceiver 重新加载");
                MainCameraFragment.mainCameraFragment.setAdapternotifyDataSetChanged();
            }
        }
    };
    /**
     * On "action.doLogout", logs out at once through logoutback, with no confirmation dialog,
     * unlike the menu path through doLogout.
     */
    private BroadcastReceiver doLogoutReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.doLogout")) {
                Log.i("MainActivity", "BroadcastReceiver 退出登录");
                MainActivity.this.logoutback();
            }
        }
    };

    /**
     * Registered in startShowFrament with intentFilter2 and handles several unrelated broadcasts
     * in one onReceive: system-dialog closes (home, lock and similar), Wi-Fi network state changes
     * and screen or call events. Each branch that sends the app to the background writes
     * FRONT_GROUND_ACTIVITY false, sets isBackgroundRunning and calls quitDoorbell, which starts
     * the one-minute device release timer.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";// home key
        String SYSTEM_HOME_KEY_LONG = "recentapps";// long home key

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String reason = intent.getStringExtra(SYSTEM_REASON);
            LogHelper.e("", "应用 action：" + action + "  reason:" + reason + "  isBackgroundRunning：" + isBackgroundRunning);
            // Only acts while not already backgrounded, so repeated close-dialog broadcasts do not
            // restart the timer. A "homekey" reason also clears the UID the camera list was asked
            // to connect to; "recentapps" is ignored so opening the task switcher keeps devices
            // connected; "lock", "dream" and "fs_gesture" background the app; any other reason
            // does nothing.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) && !isBackgroundRunning) {
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    UbiaApplication.messageUID = "";
                    MainCameraFragment.getInstance().setNeedConnectUID(UbiaApplication.messageUID);
                    LogHelper.e("", "应用退到后台");
                    PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", false);
                    isBackgroundRunning = true;
                    quitDoorbell();
                } else if (!TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    if (TextUtils.equals(reason, "lock")) {
                        PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", false);
                        isBackgroundRunning = true;
                        quitDoorbell();
                    } else if (TextUtils.equals(reason, "dream")) {
                        PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", false);
                        isBackgroundRunning = true;
                        quitDoorbell();
                    } else if (TextUtils.equals(reason, "fs_gesture")) {
                        PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", false);
                        isBackgroundRunning = true;
                        quitDoorbell();
                    }
                }

            }

            // The filter registers WifiManager.NETWORK_STATE_CHANGED_ACTION, whose value is
            // "android.net.wifi.STATE_CHANGE", so it is the second test that matches here. Network
            // changes are ignored while backgrounded, because quitDoorbell and the delayed
            // QUITALLDEVICE message already handle that case.
            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION) || TextUtils.equals(action, "android.net.wifi.STATE_CHANGE")) {
                if (!isBackgroundRunning) {
                    NetworkInfo activeNetInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    // A fresh CONNECTED state resets every device session at connection status 2
                    // through quitAllOnlineDevice. A DISCONNECTED Wi-Fi network only logs; a
                    // DISCONNECTED network of another type, or a broadcast with no network info,
                    // also resets them.
                    if (activeNetInfo != null) {
                        if (activeNetInfo.isConnected()) {
                            if (activeNetInfo.getDetailedState() == DetailedState.CONNECTED) {
                                LogHelper.d("WIFI_STATE_CHANGED_ACTION", "网络连接 可用!");
                                quitAllOnlineDevice();
                            }

                        } else {
                            if (activeNetInfo.getDetailedState() == DetailedState.DISCONNECTED) {
                                LogHelper.d("WIFI_STATE_CHANGED_ACTION", "网络连接不可用");
                                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                    LogHelper.d("WIFI_STATE_CHANGED_ACTION", "网络连接 Connetcing to NETWORK_WIFI!");
                                } else {
                                    quitAllOnlineDevice();
                                    LogHelper.d("WIFI_STATE_CHANGED_ACTION", "网络连接 Connetcing to NETWORK_2GOR3G!");
                                }
                            }
                        }
                    } else {
                        LogHelper.d("WIFI_STATE_CHANGED_ACTION", "网络连接 Connetcing to activeNetInfo=null!");
                        quitAllOnlineDevice();
                    }
                }


            }

            // Screen off and the custom "android.intent.phone.cancel" action both push the task
            // behind other apps with moveTaskToBack and then treat the app as backgrounded; screen
            // on and unlock only log.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                LogHelper.e("", "应用 开屏");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                LogHelper.e("", "应用 MMMMMMm锁屏");
                moveTaskToBack(true);
                PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", false);
                isBackgroundRunning = true;
                quitDoorbell();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                LogHelper.e("", "应用 解锁");
            } else if ("android.intent.phone.cancel".equals(action)) {
                LogHelper.e("", "应用 取消接听电话");

                PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", false);
                moveTaskToBack(true);
                isBackgroundRunning = true;
                quitDoorbell();
            }
        }
    };

    /**
     * Requests a push token through the agent callback; only result code 2 is acted on, by showing
     * the update-required message. The toast is posted with runOnUiThread because the callback may
     * arrive off the main thread.
     */
    private void getToken() {
        LogHelper.d("", "huawei 华为  get token: begin");
        com.huawei.android.hms.agent.a_2.b_2.a(new com.huawei.android.hms.agent.a.a.e() {
            @Override
            public void onResult(int rst) {
                LogHelper.d("", "huawei 华为 get token: end" + rst);
                if (rst == 2) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(MainActivity.this
                                    , "" + MainActivity.this.getString(R.string.hms_update_message)
                                    , Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The IPC channel manager is created and initialised before anything else in onCreate,
        // since the re-login and notification paths later call into it.
        CPPPPIPCChannelManagement.getInstance();
        CPPPPIPCChannelManagement.Init();

        // The language is applied before any layout is inflated so that the menu and content views
        // pick up the chosen locale.
        UbiaApplication.getInstance().changeAppLanguage(this);
        LogHelper.e("", "MainActivity life   onCreate ");
        // menu_frame must be the behind view before startShowFrament puts MenuFragment into
        // R.id.menu_frame.
        setBehindContentView(R.layout.menu_frame);
        // Only the P2P version 2 build asks for this token.
        if (UIFuntionUtil.useP2PVer2()) {
            getToken();
        }
        // 申请运行时权限
        verifyStoragePermissions(this);
        //谷歌推送 获取token
        try {
            int resultCode = e_2.a().a((Context) this);
            if (resultCode != 0) {
                UbiaApplication.googleserviceFlag = false;
            } else {
                e_2.a().a(this);
                UbiaApplication.googleserviceFlag = true;
            }
            UbiaApplication.googleserviceFlag = true;
            LogHelper.d("", "FCM 谷歌 服务 googleserviceFlag :" + UbiaApplication.googleserviceFlag);

            // The completion listener logs a warning with the task's error and returns when the
            // task did not succeed; on success it only logs the token, and nothing in this
            // activity stores it.
            FirebaseInstanceId.a().e().a(new com.google.android.gms.h.e<com.google.firebase.iid.a_2>() {
                @Override
                public void onComplete(@NonNull l<com.google.firebase.iid.a_2> task) {
                    if (!task.b()) {
                        Log.w(TAG, "FCM getInstanceId failed", task.e());
                        return;
                    }
                    // Get new Instance ID token
                    com.google.firebase.iid.a_2 token = task.d();
                    LogHelper.d("FCM token>>>>>>>>" + token.b());
                }
            });

            // Push setup runs on a ThreadUtil worker because the loop below sleeps 5 seconds
            // between attempts. openTwoService schedules the wake-up job first, then
            // registerPushScuess is cleared so that only a success reported after this point ends
            // the loop early.
            ThreadUtil.INST.excute(new Runnable() {
                public void run() {

                    com.pgyersdk.d.a_2.a(MainActivity.this);
                    UbiaApplication.registerPushScuess = false;
                    openTwoService();
                    // Trace of the loop: with registerPushCount at 0 it registers, checks the
                    // success flag, sleeps 5 s and moves to 1; it registers again, sleeps, and
                    // moves to 2, which ends the loop. That makes at most two registration calls
                    // about 5 s apart per process.
                    while (registerPushCount <= 1) {
                        LogHelper.d(TAG, "xiaomi  going to registerPush registerPushCount：  "
                                + registerPushCount + "   registerPushScuess：" + UbiaApplication.registerPushScuess);
                        try {
                            // Registration is attempted when this code runs in the app's main
                            // process or no success has been recorded yet; shouldInit checks the
                            // process.
                            if (shouldInit() || !UbiaApplication.registerPushScuess) {
                                if (registerPushCount < 5) {

                                    MiPushClient.registerPush(MainActivity.this,
                                            "YOUR_MIPUSH_APP_ID",
                                            "YOUR_MIPUSH_APP_KEY");
                                }
                            }

                            if (UbiaApplication.registerPushScuess) {
                                break;
                            }
                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.this, getString(R.string.TuiSongFuWuZhuCeSB), Toast.LENGTH_LONG).show();
                                }
                            });

                            break;
                        }

                        if (registerPushCount == 5) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.this, getString(R.string.TuiSongFuWuZhuCeSB), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        registerPushCount++;
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {

        }
        // && binds tighter than ||, so re-login is needed either when the launch intent asks for
        // it, or when the activity is being restored (savedInstanceState non-null) while the app
        // is in HTTP login mode but the static login token is empty, as happens after the system
        // killed the process.
        reStartLogin = this.getIntent().getBooleanExtra("reStartLogin", false)
                || savedInstanceState != null && UbiaApplication.isHttpLogin && StringUtils.isEmpty(RetrofitRxJavaNetWorkUtils.mLoginToken);
        // The token callback is attached before any GET_TOKEN message can fire, so every refresh
        // reports to getTokenCallback.
        RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaGetTokenInterface(this);
        if (reStartLogin) {
            reStartLogin = false;
            UbiaApplication.add_mycamera = true;
            RetrofitRxJavaNetWorkUtils.setDiffDomain();
            // The saved value is expected to hold the account, then the key constant itself as a
            // separator, then the password; split takes index 0 as the account and index 1 as the
            // password. The sequence starts with getCode: getCodeCallback calls login, and
            // loginCalback then starts the refresh timer. With no saved value nothing is requested
            // and the user stays on this screen.
            String account = PreferenceUtil.getInstance().getString(Constants.Re_LOGIN_USER_ACCOUNT_AND_PWD);
            if (!StringUtils.isEmpty(account)) {
                String[] userInfo = account.split(Constants.Re_LOGIN_USER_ACCOUNT_AND_PWD);
                mHttpAccount = userInfo[0];
                mHttpPwd = userInfo[1];
                RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaLoginInterface(this);
                RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaGetCodeInterface(this);
                RetrofitRxJavaNetWorkUtils.getInstance().getCode();
            }

        }
        // An already valid session starts the 50-minute refresh timer here; after a re-login,
        // loginCalback starts it instead.
        if (loginUserUI()) {
            mHandler.sendEmptyMessageDelayed(GET_TOKEN, GET_TOKEN_DELAY);
        }
        if (savedInstanceState != null) {
            LogHelper.e("", "===============savedInstanceState ........程序被系统回收,需要重新登录!");
        }
        // Must be stored before startShowFrament, which reads it to pick between creating and
        // finding the menu fragment.
        mSavedInstanceState = savedInstanceState;
        this.startShowFrament();
        // 初始化图片加载器
        initImageLoader(this.getApplicationContext());
        // These actions are delivered to StartBroadcastReceiver; startShowFrament registers the
        // same set again, plus a language-change action, for mHomeKeyEventReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction("android.intent.phone.cancel");
        intentFilter.addAction(Intent.ACTION_TIME_TICK);

        registerReceiver(myBroadcast, intentFilter);
        // Lets this window turn the screen on, appear above the lock screen and dismiss the
        // keyguard, so a launch from an alarm shows without unlocking first.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // x86_64 设备不兼容提示
        if (UbiaApplication.isx86_64) {
            DialogUtil.getInstance().showDelDialog(this, getString(R.string.TiShi),
                    getString(R.string.BaoQianDangQianShouJiJGWFZCGYYQTC), new DialogUtil.Dialogcallback() {
                        @Override
                        public void dissmiss() {

                        }

                        @Override
                        public void commit() {
                            finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }

                        @Override
                        public void cancel() {
                            finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                    });
        }
    }

    private void registerXG() {
        XGPushConfig.getToken(this);
        XGPushManager.registerPush(getApplicationContext(),
                new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        LogHelper.d("xg", "XGPushManager+++ 推送服务注册成功 register push sucess. token:" + data
                                + "flag" + flag);

                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        LogHelper.d("xg", "XGPushManager+++推送服务注册失败 register push onFail. token:" + data
                                + "flag" + msg + "   errCode:" + errCode);
                    }
                });

        XGPushConfig.getToken(this);
    }

    /**
     * Returns true only when one running process has both this process's pid and a name equal to
     * the package name, meaning the code runs in the app's default process and not in a named
     * secondary one.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Configures the global ImageLoader singleton once with the application context. The memory
     * cache is one eighth of the per-app memory class in megabytes: a 192 MB class gives 24, so 24
     * * 1024 * 1024 = 25,165,824 bytes; systems older than ECLAIR get a fixed 3 MB.
     */
    public static void initImageLoader(final Context context) {
        int maxCacheSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            ActivityManager systemService = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int nMemoryCacheSize = systemService.getMemoryClass() / 8;

            maxCacheSize = nMemoryCacheSize * 1024 * 1024;
        } else {
            maxCacheSize = 3 * 1024 * 1024;
        }
        // Loader threads run at NORM_PRIORITY - 2 = 3 so decoding does not compete with the UI.
        // Only one decoded size per image URI is kept in memory, disk files are named by the MD5
        // of the URI in an unbounded cache under UPDATE_KEEPER_SAVE_URL, and LIFO order makes the
        // most recently requested images load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCacheSize(maxCacheSize)
                .denyCacheImageMultipleSizesInMemory()
                .imageDownloader(new AntsImageDownloader(context))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCache(new UnlimitedDiskCache(new File(UbiaApplication.UPDATE_KEEPER_SAVE_URL)))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration. / 为实例化ImageLoader使用配置
        ImageLoader.getInstance().init(config);
    }

    /**
     * Builds the visible UI: menu fragment, sliding-menu settings, content layout, the first
     * content fragment, the receivers, the optional update check and preference defaults. It is
     * called once from onCreate after mSavedInstanceState has been set.
     */
    private void startShowFrament() {

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Records the uid of the first entry in the running-process list returned by
        // ActivityManager.
        mRunningAppProcessInfo = mActivityManager.getRunningAppProcesses().get(0);
        uid = mRunningAppProcessInfo.uid;
        // On a fresh start a new MenuFragment is placed in menu_frame; after a restore the system
        // has already re-added it, so it is only looked up, which avoids two menus stacked in the
        // same frame.
        if (mSavedInstanceState == null) {
            FragmentTransaction t = this.getSupportFragmentManager()
                    .beginTransaction();
            mFrag = new MenuFragment();
            t.replace(R.id.menu_frame, mFrag);

            t.commit();
        } else {
            mFrag = (MenuFragment) this.getSupportFragmentManager()
                    .findFragmentById(R.id.menu_frame);
        }

        // 自定义 滑动菜单

        if (UIFuntionUtil.isKeeperplus() || UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting() || UIFuntionUtil.isOnlyCSee()) {
            getSlidingMenu().setTouchModeAbove(2);
        } else {
            getSlidingMenu().setTouchModeAbove(0);
        }


        MainSlidingMenu sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);

        sm.setOffsetFadeDegree(0.35f);

        // R.id.content_frame comes from this layout, so it must be set before the content
        // transactions below execute.
        this.setContentView(R.layout.content_frame);
        Log.i("IOTCamera", "onCreate 登陆成功！！！！");
        // The camera list is marked as not loaded so MainCameraFragment fetches it again for this
        // activity.
        MenuFragment.tag = "private";
        MainCameraFragment.mCameraLoaded = false;
        // When launched from a push receiver, the camera list is told which UID to connect to and
        // MyCamera is initialised immediately instead of waiting for the list.
        if (UbiaApplication.fromReceiver) {
            MainCameraFragment.getInstance().setNeedConnectUID(UbiaApplication.messageUID);
            MyCamera.initImmediately();
        }
        // The launch extra "isToEvent" opens the event list first; otherwise the camera list is
        // shown and given callBack. currentFragment is recorded in both cases so switchContent and
        // goToEvent know which fragment to hide next.
        if (this.getIntent().getBooleanExtra("isToEvent", false)) {
            this.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, EventDeviceFragment.getInstance()).commit();
            currentFragment = EventDeviceFragment.getInstance();
        } else {
            this.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, MainCameraFragment.getInstance()).commit();
            MainCameraFragment.getInstance().setCallBack(callBack);
            currentFragment = MainCameraFragment.getInstance();
        }

        mHelper = new ActivityHelper(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refreshFriend");
        this.registerReceiver(mRefreshBroadcastReceiver, intentFilter);
        IntentFilter intentFilter_exit = new IntentFilter();
        intentFilter_exit.addAction("action.doLogout");
        this.registerReceiver(doLogoutReceiver, intentFilter_exit);

        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("android.intent.action.languageChange");
        intentFilter2.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter2.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter2.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter2.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter2.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter2.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter2.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        intentFilter2.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        intentFilter2.addAction(Intent.ACTION_TIME_TICK);
        intentFilter2.addAction("android.intent.phone.cancel");
        intentFilter2.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(mHomeKeyEventReceiver, intentFilter2);
        // The automatic update check runs at most once per process, guarded by
        // UbiaApplication.isFirstCheckUpdate, and only when the user enabled it.
        if (PreferenceUtil.getInstance().getBoolean("IS_AUTO_CHECK_UPDATE", false)) {
            if (UbiaApplication.isFirstCheckUpdate) {
                UbiaApplication.isFirstCheckUpdate = false;
                autoCheckUpdate();
            }
        }
        // Each setting is read with a default of false and written back unchanged, so a key that
        // was missing is stored explicitly as false.
        boolean IS_NoDistrub = PreferenceUtil.getInstance().getBoolean("IS_NODISTRUB_CHECKED", false);
        boolean IS_PUSH_MUTE = PreferenceUtil.getInstance().getBoolean("IS_PUSHMUTE_CHECKED", false);
        boolean IS_VIBRATE = PreferenceUtil.getInstance().getBoolean("IS_VIBRATE_CHECKED", false);
        boolean IS_THUMBNAIL = PreferenceUtil.getInstance().getBoolean("IS_THUMBNAIL_CHECKED", false);
        boolean IS_AUTO_CHECK_UPDATE = PreferenceUtil.getInstance().getBoolean("IS_AUTO_CHECK_UPDATE", false);
        boolean IS_RUNINBACKGROUND = PreferenceUtil.getInstance().getBoolean("IS_RUNINBACKGROUND", false);
        UbiaApplication.ISSHOW_P2PMODE = PreferenceUtil.getInstance().getBoolean("ISSHOW_P2PMODE", false);

        PreferenceUtil.getInstance().putBoolean("IS_NODISTRUB_CHECKED", IS_NoDistrub);
        PreferenceUtil.getInstance().putBoolean("IS_PUSHMUTE_CHECKED", IS_PUSH_MUTE);
        PreferenceUtil.getInstance().putBoolean("IS_VIBRATE_CHECKED", IS_VIBRATE);
        PreferenceUtil.getInstance().putBoolean("IS_THUMBNAIL_CHECKED", IS_THUMBNAIL);
        PreferenceUtil.getInstance().putBoolean("IS_AUTO_CHECK_UPDATE", IS_AUTO_CHECK_UPDATE);
        PreferenceUtil.getInstance().putBoolean("IS_RUNINBACKGROUND", IS_RUNINBACKGROUND);

        // The mobile-data limit defaults to 1 when never set, and the monitoring switch is copied
        // into the static NetworkTraffic field used by the traffic manager.
        NetworkTraffic.setMaxSize(PreferenceUtil.getInstance().getInt("MOBLIE_TRAFFIC_MAXSIZE", 1));
        NetworkTraffic.isMonitoring = PreferenceUtil.getInstance().getBoolean("NETWORK_TRAFFIC_MONITORING");
    }

    private void renewToken() {
        String token = mHelper.getConfig("TOKEN");
        String secret = mHelper.getConfig("TOKEN_SECRET");
        String userName = mHelper.getConfig("USER_NAME");
        HttpClient http = new HttpClient(token, secret);
        http.renewToken(userName, new h() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                LogHelper.d("response", "renewToken success, statusCode:" + statusCode);
                String token = response.optString("Token");
                String secret = response.optString("Token_secret");
                mHelper.saveConfig("TOKEN", token);
                mHelper.saveConfig("TOKEN_SECRET", secret);
                mHelper.saveConfig("TOKEN_TIME", "" + System.currentTimeMillis());
            }
        });
    }

    /**
     * The new intent replaces the stored one so that onResume, which runs after onNewIntent, reads
     * the extras of the latest notification rather than of the original launch.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        LogHelper.i("IOTCamera", "onNewIntent  成功！！！！" + intent);

    }

    /**
     * Routes a menu choice: "doLogout" asks for confirmation, a null fragment with "toLeft" just
     * toggles the menu, and anything else becomes the content. Fragments are hidden and shown
     * rather than replaced so each keeps its state; reselecting the camera list, and only it,
     * replaces it, which reloads it. Either way the menu closes afterwards.
     */
    public void switchContent(Fragment fragment, String tomenu) {
        if ("doLogout".equals(tomenu)) {
            MainActivity.this.doLogout();
            return;
        } else if (fragment == null && "toLeft".equals(tomenu)) {
            MainActivity.this.getSlidingMenu().toggle();
            return;
        }
        android.util.Log.i("IOTCamera", "switchContent>>>>>>>>>>>>>");
        mContent = fragment;
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        if (currentFragment != fragment) {

            if (currentFragment == null) {
                transaction.add(R.id.content_frame, fragment).commit();
            } else if (!fragment.isAdded()) {

                transaction.hide(currentFragment)
                        .add(R.id.content_frame, fragment).commit();

            } else {

                transaction.hide(currentFragment)
                        .show(fragment).commit();

            }
            currentFragment = fragment;
        } else {
            if (fragment.equals(MainCameraFragment.getInstance())) {
                transaction.replace(R.id.content_frame, fragment).commit();

            }
        }
        getSlidingMenu().showContent();

    }

    /**
     * Consumes every key-up event; back handling is done entirely in onKeyDown.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("IOTCamera", "onResume 登陆成功！！！！");
        LogHelper.e("", "MainActivity life   onResume ");
        // Returning within the one-minute grace period cancels the pending device release, so
        // connected devices stay up.
        mHandler.removeMessages(QUITALLDEVICE);
        PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", true);
        // The H.264 callback service is set up only for multi-channel decoding or H.265 support;
        // onDestroy frees it under the same condition, and the two conditions must stay identical.
        if (UbiaApplication.isMultiChannelDecoding || UIFuntionUtil.isSupportH265Decode()) {
            H264DateCallBackService.H264DateInit(this);
        }
        CPPPPIPCChannelManagement.getInstance();
        CPPPPIPCChannelManagement.Init();
        sendBroadcast(new Intent("finishOnePixelActivity"));
        isBackgroundRunning = false;
        TVUtils.isTVRunning(UbiaApplication.getInstance());
        MainCameraFragment.mCameraLoaded = false;
        mHelper = new ActivityHelper(this);
        // A notification launch carries "dev_uid" in its extras. The camera list is rebuilt first
        // so getexistDevice can find the device; when the UID is missing or unknown nothing is
        // opened.
        Boolean isFCMPush = false;
        if (this.getIntent() != null) {
            Bundle ext = this.getIntent().getExtras();
            if (ext != null) {
                isFCMPush = this.getIntent().getExtras().getBoolean("NotificationManager");
                String dev_uid = this.getIntent().getExtras().getString("dev_uid");
                MainCameraFragment.getInstance().initCameraList();
                DeviceInfo deviceInfo = MainCameraFragment.getexistDevice(dev_uid);
                Log.i("IOTCamera", "onResume 登陆成功！！！！:" + dev_uid);
                if (dev_uid != null && deviceInfo != null) {
                    Bundle bd = new Bundle();
                    // The same UID is stored under three keys because the live-view screens read
                    // it under different names; the "NotificationManager" flag tells them they
                    // were opened from a notification.
                    int channel = ext.getInt("channel", 0);
                    dev_uid = ext.getString("dev_uid");
                    MainCameraFragment.getInstance().setNeedConnectUID(dev_uid);
                    MainCameraFragment.getInstance().setGotoDoolbell(true);
                    Intent it = new Intent();

                    bd.putString("dev_uid", dev_uid);
                    bd.putString("dev_uuid", dev_uid);
                    bd.putString("dev_uuid_deal", dev_uid);
                    bd.putBoolean("NotificationManager", true);
                    LogHelper.d("  channel:" + channel + "      dev_uid:" + dev_uid + "  deviceInfo.connectionStatus:" + deviceInfo.connectionStatus);

                    // For an NVR host the first online sub-device in its NVR list is opened,
                    // falling back to the host itself when none is online. Its channel is passed
                    // both as the NVR channel and as the camera channel, and a connection is
                    // started only when the host's connectionStatus is not 2, the value
                    // quitAllOnlineDevice treats as connected.
                    if (deviceInfo.isNvrHost) {
                        DeviceInfo subDevinfo = null;
                        for (int i = 0; i < deviceInfo.getNvrList().size(); i++) {
                            DeviceInfo nvrDevinfo = deviceInfo.getNvrList().get(i);
                            if (nvrDevinfo.online) {
                                subDevinfo = nvrDevinfo;
                                break;
                            }
                        }
                        if (subDevinfo == null) {
                            subDevinfo = deviceInfo;
                        }
                        bd.putString("dev_uid", subDevinfo.UID);
                        bd.putString("dev_uuid", subDevinfo.UUID);
                        bd.putString("dev_nickName", subDevinfo.nickName);
                        bd.putString("conn_status", subDevinfo.Status);
                        bd.putString("view_acc", subDevinfo.viewAccount);
                        bd.putString("view_pwd", subDevinfo.viewPassword);
                        bd.putInt("nvrChannel", subDevinfo.getiChannel());
                        bd.putInt("camera_channel", subDevinfo.getiChannel());

                        int select_channel = subDevinfo.getiChannel();
                        it.putExtras(bd);

                        MainCameraFragment.getInstance().setGoPlayDev(dev_uid, select_channel);
                        if (deviceInfo.connectionStatus != 2) {
                            CPPPPChannelManagement.getInstance().StartPPPP(subDevinfo.nickName, subDevinfo.UID, subDevinfo.viewAccount, subDevinfo.viewPassword, "");
                        }
                        it.setClass(this, LiveViewYLianNvrActivity.class);
                        CPPPPChannelManagement.getInstance().setConversionNvrChannel(subDevinfo.UID, 0, subDevinfo.getiChannel(), 2, 0, 0);
                        it.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                    } else {
                        // A single camera connects through the IPC channel manager unless already
                        // at status 2, and the product variant decides which live-view activity
                        // opens, with LiveViewYLianIPCActivity as the fallback.
                        MainCameraFragment.getInstance().setNeedConnectUID(deviceInfo.UID);
                        it.putExtras(bd);
                        if (deviceInfo.connectionStatus != 2) {
                            CPPPPIPCChannelManagement.getInstance().StartPPPP("", deviceInfo.UID, deviceInfo.viewAccount, deviceInfo.viewPassword, "", true);
                        }
                        if (UIFuntionUtil.showCSeeLiveView()) {
                            it.setClass(this, LiveViewCseeCamPlusActivity.class);
                        } else if (UIFuntionUtil.isOnlyDeDian()) {
                            it.setClass(this, LiveViewDeDianIPCActivity.class);
                        } else if (UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting()) {
                            it.setClass(this, LiveViewStuCamIPCActivity.class);
                        } else {
                            it.setClass(this, LiveViewYLianIPCActivity.class);
                        }
                    }

                    startActivity(it);
                    // Clearing the intent makes the next onResume find no extras, so returning
                    // from live view does not open it again.
                    this.setIntent(null);
                    Log.i("IOTCamera", "onResume 登陆成功！！！！进入直播 startActivity:" + it);
                }

            }

        }
        // A push receiver launch opens the alarm screen for UbiaApplication.messageUID with an
        // empty message id and alarm type. messageUID and fromReceiver are then cleared so the
        // screen opens once per push.
        if (UbiaApplication.fromReceiver) {
            MainCameraFragment.getInstance().setNeedConnectUID(UbiaApplication.messageUID);
            MainCameraFragment.getInstance().initCameraList();
            MainCameraFragment.getInstance().setGotoDoolbell(true);
            String id = "";
            String dev_uid = UbiaApplication.messageUID;
            String alarmType = "";
            AlarmMessage msg = new AlarmMessage(id, dev_uid, alarmType);
            msg.setFrontGround(false);
            Intent i = new Intent(MainActivity.this, PhoneMessageActivity.class)
                    .putExtra("alarmMessage", msg);
            i.setClass(this, PhoneMessageActivity.class);
            i.putExtra("alarmMessage", msg);
            UbiaApplication.messageUID = "";
            this.overridePendingTransition(0, 0);
            startActivity(i);
        }

        UbiaApplication.fromReceiver = false;

        // Every over-limit report from the traffic manager opens the data-limit tip screen on the
        // main thread; the isOverLoad argument is not consulted.
        NetworkTraffic_Manager.getInstance().setmCallback(new NetWorkTrafficInterface() {
            @Override
            public void isOverweight(boolean isOverLoad) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, DataTrafficMaxTipActivity.class));
                    }
                });

            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        LogHelper.e("", "MainActivity life   onPause ");

    }

    /**
     * After confirmation, clears the user and the shared device list and runs quit() on a worker,
     * which resets devices and ends the process; the main thread meanwhile starts LoginActivity
     * and ends the process itself as well.
     */
    private void doLogout() {
        mHelper.showDialog(getString(R.string.TiShi), getString(R.string.QueDingTuiChuDengLu),
                new ShowDialogCallback() {
                    public void callback(boolean confirmed) {
                        if (confirmed) {

                            UserManager.getInstance().getUser().logout();
                            UserManager.getInstance().setUser(null);
                            MainCameraFragment.DeviceList.clear();
                            MainCameraFragment.mCameraLoaded = false;
                            ThreadUtil.INST.excute(new Runnable() {
                                public void run() {
                                    MainActivity.this.quit();
                                    MainCameraFragment.DeviceList.clear();
                                    if (MainCameraFragment.mainCameraFragment != null) {
                                        MainCameraFragment.mainCameraFragment = null;
                                        Log.i("IOTCamera", "MainCameraFragment.mainCameraFragment is finish");
                                    }
                                }
                            });

                            Intent it = new Intent(MainActivity.this,
                                    LoginActivity.class);
                            MainActivity.this.startActivity(it);
                            MainActivity.this.overridePendingTransition(
                                    android.R.anim.slide_in_left,
                                    android.R.anim.slide_out_right);
                            MainActivity.this.finish();
                            android.os.Process.killProcess(android.os.Process
                                    .myPid());
                            System.exit(0);
                        }
                    }
                });
    }

    /**
     * Same teardown as doLogout without the dialog and without killing the process on the main
     * thread; here the worker's quit() call ends it.
     */
    private void logoutback() {

        UserManager.getInstance().getUser().logout();
        UserManager.getInstance().setUser(null);
        MainCameraFragment.DeviceList.clear();
        MainCameraFragment.mCameraLoaded = false;
        ThreadUtil.INST.excute(new Runnable() {
            public void run() {
                MainActivity.this.quit();
                MainCameraFragment.DeviceList.clear();
                if (MainCameraFragment.mainCameraFragment != null) {
                    MainCameraFragment.mainCameraFragment = null;
                    Log.i("IOTCamera", "MainCameraFragment.mainCameraFragment is finish");
                }
            }
        });
        Log.i("IOTCamera", "quit...................2");
        MainActivity.this.finish();
        Intent it = new Intent(MainActivity.this, LoginActivity.class);
        MainActivity.this.startActivity(it);
        MainActivity.this.overridePendingTransition(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);

    }


    /**
     * Fetches the update description on a worker thread, since network access is not allowed on
     * the main thread. The server depends on isChinaSetting; the body is decoded as GB2312 and its
     * lines are joined without separators before parsing. An I/O error is only printed, so no
     * message reaches the user.
     */
    class DownloadUpdateFileThread extends Thread {
        @Override
        public void run() {
            super.run();

            try {
                URL url = new URL(UbiaApplication.UPDATE_APPLICATION_SERVER_TXT_URL_OUT);
                if (UbiaApplication.isChinaSetting()) {
                    url = new URL(UbiaApplication.UPDATE_APPLICATION_SERVER_TXT_URL);
                }
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                InputStream is = conn.getInputStream();
                //把字节流转换成字符流
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "gb2312"));//返回这个值的是一个json字符串
                String line;
                StringBuffer sb = new StringBuffer();//json数据；
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                //解析json数据，并做相应的处理
                readAppUpdateInfo(sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查发射页面信息
     */
    private void checkLaunchAndProductImgVersion() {
        new DownloadLaunchAndProductInfoThread().start();
    }

    /**
     * Downloads the launch-page version info on a worker thread and hands the joined GB2312 text
     * to readVersionInfo.
     */
    class DownloadLaunchAndProductInfoThread extends Thread {
        @Override
        public void run() {
            super.run();

            try {
                URL url = new URL(UbiaApplication.LAUNCH_AND_PRODUCT_INFO_TXT_URL);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                InputStream is = conn.getInputStream();
                //把字节流转换成字符流
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "gb2312"));//返回这个值的是一个json字符串
                String line;
                StringBuffer sb = new StringBuffer();//json数据；
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                //解析json数据，并做相应的处理
                readVersionInfo(sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查更新 APP
     */
    private void readAppUpdateInfo(String response) {
        try {
            JSONObject json = new JSONObject(response);
            versionName = json.getString("versionName");
            versionIntroduce = json.getString("versionIntroduce");
            versionCode = json.getInt("versionCode");
            int verCode = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionCode;// 版本号
            if (versionCode > verCode) {
                mUpdateHandler.sendEmptyMessage(4);
            } else {
                mUpdateHandler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mUpdateHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Finds the entry of the "VersionLaunch" array whose name matches this build's product name.
     * When its version is higher than the stored LAUNCH_VERSION_NUMBER, both image caches are
     * cleared so cached launch images are downloaded again, and the new number is saved.
     */
    private void readVersionInfo(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String launchInfo = json.getString("VersionLaunch");
            String productInfo = json.getString("VersionProduct");

            JSONArray array = new JSONArray(launchInfo);
            int nLastVersion = PreferenceUtil.getInstance().getInt("LAUNCH_VERSION_NUMBER", 0);
            int nNewVersion = 0;
            String productName = UbiaApplication.getInstance().getVersionNameSub();
            if ("12".equals(productName)) {
                productName = "Findcam";
            } else if ("13".equals(productName)) {
                productName = UbiaApplication.getInstance().isChinaSetting() ? "Keeperlive" : "Velbevo";
            } else if ("15".equals(productName)) {
                productName = "Yes-Original pro";
            } else if ("16".equals(productName)) {
                productName = "HICAM";
            } else if ("20".equals(productName)) {
                productName = "INEYE";
            } else if ("23".equals(productName)) {
                productName = "HAICH";
            } else if ("56".equals(productName)) {
                productName = " ";
            } else if ("29".equals(productName)) {
                productName = "PA2005";
            } else {
                productName = " ";
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = (JSONObject) array.get(i);
                String name = obj.getString("name");
                String version = obj.getInt("version") + "";
                if (name.equals(productName)) {
                    nNewVersion = obj.getInt("version");
                    if (nNewVersion > nLastVersion) {
                        ImageLoader.getInstance().clearMemoryCache();
                        ImageLoader.getInstance().clearDiskCache();
                        PreferenceUtil.getInstance().putInt("LAUNCH_VERSION_NUMBER", nNewVersion);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the main thread with the activity, so its messages run there. 3 shows the
     * data-error toast, 4 shows the update dialog, and any other code, such as 2, does nothing.
     */
    Handler mUpdateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    Toast.makeText(MainActivity.this, getString(R.string.ShuJuYiChang), Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    showUpdateInfoDialo();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 显示更新内容的提示
     */
    private void showUpdateInfoDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View view = mAlertDialog.getLayoutInflater().inflate(
                R.layout.item_update_info, null);

        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setView(view);

        TextView describeTv = (TextView) view.findViewById(R.id.update_describe_tv);
        TextView titleTv = (TextView) view.findViewById(R.id.update_version_name_tv);
        final TextView cancelTv = (TextView) view.findViewById(R.id.name_change_cancel);
        final TextView okTv = (TextView) view.findViewById(R.id.name_change_ok);

        titleTv.setText(versionName);
        describeTv.setText(Html.fromHtml(versionIntroduce));

        okTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (UbiaApplication.isChinaSetting()) {
                    startDownloadApp(UbiaApplication.UPDATE_APPLICATION_SERVER_APK_URL + UbiaApplication.UPDATE_APPLICATION_SERVER_APK_NAME + versionName + ".apk");
                } else {
                    startDownloadApp(UbiaApplication.UPDATE_APPLICATION_SERVER_APK_URL_OUT + UbiaApplication.UPDATE_APPLICATION_SERVER_APK_NAME + versionName + ".apk");
                }
                mAlertDialog.dismiss();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });



        mAlertDialog.show();
    }

    /**
     * 开始下载APK文件
     */
    private void startDownloadApp(String apkUrl) {

        // The file name given to the service uses the same prefix + versionName + ".apk" pattern
        // as the end of the URL, so both name the same file.
        Intent it = new Intent(this, ApplicationUpdateService.class);
        it.putExtra("Key_App_Name", UbiaApplication.UPDATE_APPLICATION_SERVER_APK_NAME + versionName + ".apk");
        it.putExtra("Key_Down_Url", apkUrl);
        this.startService(it);
    }

    /**
     * 软件版本检测
     */
    private void autoCheckUpdate() {
        new DownloadUpdateFileThread().start();
    }

    /**
     * Handles only the first back press of a key-down sequence (repeat count 0) and returns true
     * for every key. In variant "56", back does nothing while checkUIDedian is true. Otherwise an
     * open menu is closed, a non-camera page returns to the camera list, and on the camera list
     * two presses within 2000 ms exit. Example: a press at 10,000 ms shows the message; a second
     * at 11,500 ms (1,500 ms later) exits, while one at 12,500 ms shows the message again and
     * becomes the new reference time.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        android.util.Log.i("IOTCamera", "main>>>>>>>>>>>>>quit");
        if (UbiaApplication.versionNameSub.equals("56")) {

            if (!MainCameraFragment.getInstance().checkUIDedian()) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (!MainActivity.this.getSlidingMenu().isMenuShowing()) {
                        if (mFrag.getmSelectedMenuId() != 0) {
                            MainActivity.this.switchContent(MainCameraFragment
                                    .getInstance(), "MainCameraFragment");
                            mFrag.setmSelectedMenuId(0);
                        } else {
                            long mNowTime = new Date().getTime();
                            if (mNowTime - mBackPressTime > 2000) {
                                mHelper.showMessage(R.string.ZaiAnYiCiTuiChuYY);
                                mBackPressTime = mNowTime;
                            } else {

                                // With run-in-background enabled the task only moves behind other
                                // apps and devices stay connected. Otherwise a spinner is shown
                                // while one worker runs quit(), which ends the process, and a
                                // second worker clears the handler and ends the process after 4
                                // seconds if quit() has not done so yet.
                                if (PreferenceUtil.getInstance().getBoolean("IS_RUNINBACKGROUND", false)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            moveTaskToBack(true);
                                        }
                                    });
                                    if (MainCameraFragment.DeviceList.size() > 0) {
                                        moveTaskToBack(true);

                                    }
                                } else {
                                    showDialog();
                                    PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", false);
                                    ThreadUtil.INST.excute(new Runnable() {
                                        public void run() {
                                            MainActivity.this.quit();

                                            android.os.Process.killProcess(android.os.Process.myPid());
                                            System.exit(0);
                                        }
                                    });
                                    ThreadUtil.INST.excute(new Runnable() {
                                        public void run() {
                                            PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", false);
                                            mHandler.removeCallbacksAndMessages(null);
                                            SystemClock.sleep(4000);

                                            android.os.Process.killProcess(android.os.Process.myPid());
                                            System.exit(0);
                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        getSlidingMenu().toggle();
                    }
                }
            }

        } else {
            // Same back-key rules as the variant "56" branch above, without the checkUIDedian
            // guard.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if (!MainActivity.this.getSlidingMenu().isMenuShowing()) {
                    if (mFrag.getmSelectedMenuId() != 0) {
                        MainActivity.this.switchContent(MainCameraFragment
                                .getInstance(), "MainCameraFragment");
                        mFrag.setmSelectedMenuId(0);
                    } else {
                        long mNowTime = new Date().getTime();
                        if (mNowTime - mBackPressTime > 2000) {
                            mHelper.showMessage(R.string.ZaiAnYiCiTuiChuYY);
                            mBackPressTime = mNowTime;
                        } else {

                            if (PreferenceUtil.getInstance().getBoolean("IS_RUNINBACKGROUND", false)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        moveTaskToBack(true);
                                    }
                                });
                                if (MainCameraFragment.DeviceList.size() > 0) {
                                    moveTaskToBack(true);

                                }
                            } else {
                                showDialog();
                                PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", false);
                                ThreadUtil.INST.excute(new Runnable() {
                                    public void run() {
                                        MainActivity.this.quit();

                                        android.os.Process.killProcess(android.os.Process.myPid());
                                        System.exit(0);
                                    }
                                });
                                ThreadUtil.INST.excute(new Runnable() {
                                    public void run() {
                                        PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", false);
                                        mHandler.removeCallbacksAndMessages(null);
                                        SystemClock.sleep(4000);

                                        android.os.Process.killProcess(android.os.Process.myPid());
                                        System.exit(0);
                                    }
                                });
                            }
                        }
                    }
                } else {
                    getSlidingMenu().toggle();
                }
            }
        }
        return true;
    }

    /**
     * Spinner shown while the exit threads run; it cannot be closed by touching outside and goes
     * away when the process ends.
     */
    public void showDialog() {
        ProgressDialog mDialog = new ProgressDialog(this);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage(getText(R.string.TuiChuDengLu).toString());
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

    }

    public static void verifyStoragePermissions(Activity activity) {
        PermissionUtils.requestMultiPermissions(activity);
    }

    @Override
    public void recreate() {
        super.recreate();
        LogHelper.d("生命周期=======>>>");
    }

    /**
     * Schedules the wake-up job; called once from the push-setup worker in onCreate.
     */
    private void openTwoService() {
        scheduleJob(this);
    }


    /**
     * Each of the four receivers registered in onCreate and startShowFrament is unregistered here;
     * the H.264 service is freed under the same condition used in onResume. Pending messages are
     * dropped before quit() so no token refresh or device release runs during teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mHandler.removeMessages(QUITALLDEVICE);
        LogHelper.e("", "MainActivity life   onDestroy ");
        PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", false);
        isBackgroundRunning = true;
        unregisterReceiver(mRefreshBroadcastReceiver);
        unregisterReceiver(doLogoutReceiver);
        unregisterReceiver(myBroadcast);
        unregisterReceiver(mHomeKeyEventReceiver);


        if (UbiaApplication.isMultiChannelDecoding || UIFuntionUtil.isSupportH265Decode()) {
            H264DateCallBackService.H264DateFree(this);
        }

        LogHelper.e("", "=============onDestroy=================");
        LogHelper.e("IOTCamera", "MainActivity>>>>>>>>>>>>>onDestroy quit,exit 5");
        mHandler.removeCallbacksAndMessages(null);
        // quit() puts the devices to sleep and frees them before the process ends.
        quit();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Ends the session and the process. It unregisters the front/back helper in HTTP login mode,
     * clears the stored weather code, sets both weather range limits to -999, sends sleep commands
     * to every low-power device, resets each device's connection fields, frees its sessions in
     * both channel managers, uninitialises MyCamera and cancels notifications 0, 1 and 1514.
     */
    private void quit() {
        if (UbiaApplication.isHttpLogin) {
            AppFrontBackHelper.getInstance().unRegister(UbiaApplication.getInstance());
        }

        PreferenceUtil.getInstance().putString("WEATHERCODE", "");
        PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", false);
        PreferenceUtil.getInstance().putInt("WEATHER_RANGE_MAX", -999);
        PreferenceUtil.getInstance().putInt("WEATHER_RANGE_MIN", -999);
        PreferenceUtil.getInstance().putInt("WEATHER_RANGE_MAX", -999);
        PreferenceUtil.getInstance().putInt("WEATHER_RANGE_MIN", -999);
        mHandler.removeCallbacksAndMessages(null);

        // The sleep commands go out in a pass before the pass that frees the sessions, so each
        // low-power device is told to sleep while its session still exists.
        MyCamera camera = null;

        for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {
            camera = CPPPPIPCChannelManagement.getInstance().getexistCamera(deviceInfo.UID);
            if (camera != null) {

                if (camera.isLowPowerDevice()) {
                    CPPPPIPCChannelManagement.getInstance().makeDoorBellSleep(deviceInfo.UID);
                }
            }
        }

        if (MainCameraFragment.mainCameraFragment != null) {
            NotificationManager noticeManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            noticeManager.cancel(0);
            noticeManager.cancel(1);
        }

        // Connection fields are set to the disconnected state (status -1, offline, no retries) so
        // the list shows every device as offline; both managers are freed because a UID may have a
        // session in either.
        for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {
            deviceInfo.Status = "";
            deviceInfo.online = false;
            deviceInfo.offline = true;
            deviceInfo.lineing = false;
            deviceInfo.connect_count = 0;
            deviceInfo.connectionStatus = -1;
            CPPPPIPCChannelManagement.getInstance().Free(deviceInfo.UID);
            CPPPPChannelManagement.getInstance().Free(deviceInfo.UID);
        }
        if (mHandler != null) {
            mHandler.removeMessages(QUITALLDEVICE);
        }

        MyCamera.uninit();

        object.p2pipcam.system.NotificationState.alarmCount = 0;
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(1514);
        System.out.println("MainActivity kill process");

        android.os.Process.killProcess(android.os.Process
                .myPid());
        System.exit(0);

    }


    /**
     * Called when the app goes to the background. The release message is removed before it is
     * re-sent so only one is pending and the minute restarts each time. Low-power devices are put
     * to sleep and their doorbell sessions freed at once; other connected devices stay up until
     * the message fires, and only then if the app is still backgrounded.
     */
    private void quitDoorbell() {
        mHandler.removeMessages(QUITALLDEVICE);

        mHandler.sendEmptyMessageDelayed(QUITALLDEVICE, QUITALLDEVICE_DELAY);

        MyCamera camera = null;
        for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {
            camera = CPPPPIPCChannelManagement.getInstance().getexistCamera(deviceInfo.UID);
            if (camera != null) {

                if (camera.isLowPowerDevice()) {
                    deviceInfo.setSleep();
                    CPPPPIPCChannelManagement.getInstance().makeDoorBellSleep(deviceInfo.UID);
                    CPPPPIPCChannelManagement.getInstance().FreeDoolBell(deviceInfo.UID);
                }
            }
        }

        if (MainCameraFragment.mainCameraFragment != null) {
            NotificationManager noticeManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            noticeManager.cancel(0);
            noticeManager.cancel(1);
        }

        // The alarm counter is reset and notifications 0, 1 and 1514 cancelled so alarm
        // notifications do not outlive the foreground session.
        object.p2pipcam.system.NotificationState.alarmCount = 0;
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(1514);

    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        LogHelper.e("", "=============onSaveInstanceState=================");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogHelper.e("", "=============onRestoreInstanceState=================");
    }

    private void showSplashPage() {
        splash_parent_flayout = (FrameLayout) findViewById(R.id.splash_parent_flayout);
        start_page_bg_img = (ImageView) findViewById(R.id.start_page_bg_img);
        logo_img = (ImageView) findViewById(R.id.text_logo);
        skip_img = (ImageView) findViewById(R.id.skip_img);
        if (!UbiaApplication.getInstance().isChinaSetting()) {
            skip_img.setImageResource(R.drawable.selector_loading_skip_en);
        }
        changeCompanyImg();
        windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.star_page_bg);
        imgWidth = bitmap.getWidth();
        totalDistance = imgWidth - windowWidth;
        mobileDisS = totalDistance / 3;
        mHandler.sendEmptyMessage(START_IMG_RUN);
        skip_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.removeMessages(START_IMG_RUN);
                goHomePage();
            }
        });
    }

    private void goHomePage() {
        splash_parent_flayout.setVisibility(View.GONE);
        startShowFrament();
    }

    private final int START_IMG_RUN = 101;
    private int totalDistance = 0, mobileDistance = 0, windowWidth = 0, imgWidth = 0, mobileDisS = 0;
    /**
     * Main-thread handler shared by the token timer and the background release timer;
     * removeCallbacksAndMessages(null) in the exit paths cancels both.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_IMG_RUN:
                    break;
                // Removes any duplicate, requests a new token and queues the next refresh 50
                // minutes ahead. getTokenCallback then removes this queued message and re-queues
                // it on success, so at most one refresh stays pending.
                case GET_TOKEN:
                    removeMessages(GET_TOKEN);
                    RetrofitRxJavaNetWorkUtils.getInstance().getToken();
                    mHandler.sendEmptyMessageDelayed(GET_TOKEN, GET_TOKEN_DELAY);
                    break;
                // Acts only if the app is still backgrounded when the minute ends. It broadcasts
                // "action.eyedot.finishBroadcastReceiver", including to stopped packages, clears
                // the UID the camera list should connect to, and resets all connected devices.
                case QUITALLDEVICE:
                    removeMessages(QUITALLDEVICE);
                    if (isBackgroundRunning) {
                        Intent intent = new Intent(); //Itent就是我们要发送的内容
                        intent.setAction("action.eyedot.finishBroadcastReceiver"); //设置你这个广播的action，只有和这个action一样的接受者才能接受者才能接收广播
                        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        sendBroadcast(intent);
                        UbiaApplication.messageUID = "";
                        MainCameraFragment.getInstance().setNeedConnectUID(UbiaApplication.messageUID);

                        quitAllOnlineDevice();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void changeCompanyImg() {
        try {
            String productName = UbiaApplication.getInstance().getVersionNameSub();
            if ("12".equals(productName)) {
                logo_img.setImageResource(R.drawable.home_loading_logo_02);
            } else if ("13".equals(productName)) {
                if (UbiaApplication.getInstance().isChinaSetting()) {
                    String scrollImg = "http://203.0.113.10/android/00/13/01/launchImage/android/start_page_bg.png";
                    ImageLoaderHelper.getInstance().displayImage(scrollImg, start_page_bg_img, R.drawable.star_page_bg_keeper);
                    logo_img.setImageResource(R.drawable.home_loading_logo_keeper_ch);
                } else {
                    logo_img.setImageResource(R.drawable.home_loading_logo_03);
                    start_page_bg_img.setImageResource(R.drawable.star_page_bg_keeper);
                }
            } else if ("14".equals(productName)) {
                logo_img.setImageResource(R.drawable.home_loading_logo_01);
            } else if ("13".equals(productName)) {
                logo_img.setImageResource(R.drawable.icon_144);
            } else if ("10".equals(productName)) {
                logo_img.setImageResource(R.drawable.icon_144);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules a one-off, persisted JobWakeUpService job that may run 2 seconds after scheduling.
     * The id is the current time in whole seconds; the cast applies before the modulo, so
     * currentTimeMillis 5,000,123 gives id 5000. Calls made in different seconds therefore get
     * distinct ids instead of replacing an earlier job.
     */
    public void scheduleJob(Context context) {

        ComponentName mServiceComponent = new ComponentName(this, JobWakeUpService.class);

        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo.Builder builder = new JobInfo.Builder(1, mServiceComponent);
        int id = (int) (System.currentTimeMillis() / 1000) % Integer.MAX_VALUE;
        JobInfo jobInfo = new JobInfo.Builder(id,
                new ComponentName(this, JobWakeUpService.class))
                .setMinimumLatency(2 * 1000)
                .setPersisted(true)
                .build();
        jobScheduler.schedule(jobInfo);

    }


    /**
     * True only when a login token is present and the app is in HTTP login mode; onCreate uses it
     * to decide whether to start the refresh timer right away.
     */
    public boolean loginUserUI() {
        if (!StringUtils.isEmpty(RetrofitRxJavaNetWorkUtils.mLoginToken) && UbiaApplication.isHttpLogin) {
            return true;
        }
        return false;
    }

    private String mHttpAccount;
    private String mHttpPwd;


    /**
     * Last step of the re-login chain. On success it restarts the 50-minute refresh timer, makes
     * the camera list the receiver of device and log results, and requests all of the user's
     * devices, plus unread logs for the DeDian variant. On failure it opens SmartLockLoginActivity
     * in a cleared task so back cannot return here.
     */
    @Override
    public void loginCalback(boolean success) {
        if (success) {
            mHandler.removeMessages(GET_TOKEN);
            mHandler.sendEmptyMessageDelayed(GET_TOKEN, GET_TOKEN_DELAY);
            RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaDeviceIneterface(MainCameraFragment.getInstance());
            RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaLogsInterface(MainCameraFragment.getInstance());
            RetrofitRxJavaNetWorkUtils.getInstance().getUserAllDevices(false);
            if(UIFuntionUtil.isOnlyDeDian()){
                RetrofitRxJavaNetWorkUtils.getInstance().getAllDevicesNotReadLogs();
            }
        } else {
            Intent intent = new Intent(MainActivity.this, SmartLockLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            MainActivity.this.startActivity(intent);
        }
    }

    /**
     * Code 0 means success and queues the next refresh. Any other code shows its error text, opens
     * the login screen in a cleared task and ends the process, so no stale session survives.
     */
    @Override
    public void getTokenCallback(int code) {
        mHandler.removeMessages(GET_TOKEN);
        if (code != 0) {
            UbiaApplication.getInstance().errorMsg(code);
            Intent intent = new Intent(MainActivity.this, SmartLockLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            MainActivity.this.startActivity(intent);
            android.os.Process.killProcess(android.os.Process
                    .myPid());
            System.exit(0);
        } else {
            mHandler.sendEmptyMessageDelayed(GET_TOKEN, GET_TOKEN_DELAY);
        }
    }

    /**
     * Second step of the re-login chain: a successful code request logs in with the saved account
     * and password when both are non-empty. A failed one cancels every pending message and opens
     * the login screen in a cleared task.
     */
    @Override
    public void getCodeCallback(boolean success) {
        if (success) {
            if (!StringUtils.isEmpty(mHttpPwd) && !StringUtils.isEmpty(mHttpAccount)) {
                RetrofitRxJavaNetWorkUtils.getInstance().login(mHttpAccount, mHttpPwd);
            }
        } else {
            mHandler.removeCallbacksAndMessages(null);
            Intent intent = new Intent(MainActivity.this, SmartLockLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            MainActivity.this.startActivity(intent);
        }
    }

    /**
     * Static and synchronized, so calls from the network receiver and the release timer run one at
     * a time. For every device at connection status 2 in the IPC manager it resets the device
     * info, frees the doorbell session and notifies the camera with code 7; a status-2 session in
     * the NVR manager is reset and freed the same way without the notification. Devices at any
     * other status are left untouched.
     */
    private static synchronized void quitAllOnlineDevice() {

        LogHelper.d("quitAllOnlineDevice>>>>>>>>>>>>>>");
        for (int i = 0; i < MainCameraFragment.DeviceList.size(); i++) {
            DeviceInfo deviceInfo = MainCameraFragment.DeviceList.get(i);
            MyCamera myCamera = CPPPPIPCChannelManagement.getInstance().getexistCamera(deviceInfo.UID);
            if (myCamera != null && myCamera.connectionStatus == 2) {
                deviceInfo.reSetConnect();
                CPPPPIPCChannelManagement.getInstance().FreeDoolBell(deviceInfo.UID);
                myCamera.deviceStatePPPPMsgNotify(7);
            }
            myCamera = CPPPPChannelManagement.getInstance().getexistCamera(deviceInfo.UID);
            if (myCamera != null && myCamera.connectionStatus == 2) {
                deviceInfo.reSetConnect();
                CPPPPChannelManagement.getInstance().FreeDoolBell(deviceInfo.UID);
            }
        }
    }

}

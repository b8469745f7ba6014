package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SteRefreshLayout;
import com.mobeta.android.dslv.h;
import com.sap.SAPHD.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.LanSearchResult;
import com.tutk.IOTC.Packet;
import com.sylato.BridgeService;
import com.sylato.DeviceSettingActivity;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.baoyz.PullRefreshLayout;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.Fixation;
import com.sylato.db.DataBaseHelper;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.NotificationTagManager;
import com.sylato.manager.SDCardInfoCallBck_Manager;
import com.sylato.manager.callbackif.PushCallback_Manager;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.CameraDataUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.MessageUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.ThreadUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WeatherHelper;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.LoadingDialog;
import com.yanzhenjie.recyclerview.cehua.SwipeRecyclerView;
import com.velbevo.LiveViewCSeeIPCActivity;
import com.velbevo.LiveViewCseeCamPlusActivity;
import com.velbevo.LiveViewDeDianIPCActivity;
import com.velbevo.LiveViewStuCamIPCActivity;
import com.velbevo.LiveViewYLianIPCActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import com.sylato.MainActivity;
import com.sylato.bean.DoorBellLog;
import com.sylato.bean.ShareDevice;
import com.velbevo.LiveViewYLianNvrActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.io.File;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.ViewStub;
import android.widget.GridView;
import com.baidu.push.PushWifiStateCallback_Manager;
import com.baidu.push.PushWifiStatebackInterface;
import com.sylato.util.DateUtils;
import com.calmedor.MessageDealReceiver;
import java.util.Calendar;
import java.util.TimeZone;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import com.tutk.IOTC.StartPPPPThreadOne;
import com.sylato.DeviceIpcSettingActivity;
import com.sylato.util.dpUtils;
import com.yanzhenjie.recyclerview.g;
import com.yanzhenjie.recyclerview.j;
import com.yanzhenjie.recyclerview.k;
import com.yanzhenjie.recyclerview.l;
import com.yanzhenjie.recyclerview.widget.MyLinearLayoutManager;
import com.yanzhenjie.recyclerview.widget.c;
import com.zbar.lib.CaptureActivity;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import com.sylato.widget.MyProgressBar;
import com.yanzhenjie.recyclerview.e;
import java.util.GregorianCalendar;
import android.net.Uri;
import com.sylato.widget.AutoChangeThemeImageView;
import android.view.ViewGroup.LayoutParams;
import com.baidu.push.GetProtectStateCallback_Manager;
import com.baidu.push.ProtectStatebackInterface;
import com.hicam.HiCamAddDeviceStepSelect1Activity;
import com.mobeta.android.dslv.DragSortController;
import com.tutk.IOTC.Monitor;
import com.sylato.IOTC.WiFiDirectConfig;
import com.sylato.manager.LoginDevicePushNameCallback;
import com.sylato.util.MyHttpThread;
import com.velbevo.AddNvrOrIPCActivity;
import com.velbevo.listener.OnLongTouchClickListener;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import com.sylato.manager.callbackif.LoginDevicePushNameInterface;
import com.sylato.util.MobileInfoUtils;
import android.graphics.Color;
import com.baidu.push.UserInfoCallbackManager;
import com.baidu.push.UserInfoInterface;
import com.tutk.IOTC.ErrorCodeRegisterControl;
import com.sylato.bean.NvrUser;
import com.sylato.bean.SmartHomeUserInfo;
import com.sylato.bean.tempUser;
import com.sylato.manager.NvrUser_Manager;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.Push_ErrorMessageCallback_Manager;
import com.sylato.manager.Push_UserInfoInterface;
import com.sylato.manager.Session_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.manager.callbackif.NvrUserManagerInterface;
import com.sylato.manager.callbackif.Push_ErrorMessageInterface;
import com.sylato.manager.callbackif.SessionManagerInterface;
import android.app.Dialog;
import android.os.Environment;
import com.mobeta.android.dslv.a_2;
import com.sylato.UserManagementActivity;
import com.tutk.IOTC.Camera;
import com.sylato.AddDeivceBLESearchActivity;
import com.sylato.AddDeivceMatchActivity;
import com.sylato.AddIPCDeivceLanSearchActivity;
import com.sylato.AddIPCDeviceChooseActivity;
import com.sylato.DeDianEventLogsActivity;
import com.sylato.NvrSettingActivity;
import com.sylato.ReplaceIPCActivity;
import com.sylato.keeperap.KeerperApResetActivity;
import com.sylato.keeperap.KeerperVoiceWaveActivity;
import com.sylato.yilianap.kannskyTVAddDeviceWayActivity;
import com.velbevo.IneyeGuideActitity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import com.sylato.AddDeivceIpcLanSearchActivity;
import com.sylato.AddDeivceLanSearchActivity;
import com.sylato.util.PasswordUnSeeUtil;
import android.view.ContextMenu;
import com.tutk.IOTC.AVFrame;
import com.sylato.bean.UpdateType;
import com.sylato.manager.callbackif.SDCardInfoInterface;
import com.sylato.util.DialogUtil;
import android.content.ActivityNotFoundException;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.util.FileUtils;
import com.sylato.FastConfigureCameraActivity;
import com.sylato.util.NetworkUtil;
import com.sylato.util.WiFiConnectionUtil;
import com.velbevo.DoorBellLiveActivity;
import com.velbevo.LiveViewYLianNvrMultiActivity;
import com.velbevo.VelbevoDoorBellActivity;
import com.clj.ble.BleManager;
import com.clj.fastble.b.i;
import com.clj.fastble.data.BleDevice;
import com.tutk.IOTC.StartPPPPThreadOneSleep;
import com.sylato.util.PermissionUtils;
import com.velbevo.view.AgreementDialog;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import com.sylato.util.BitmapUtil;
import com.sylato.widget.ShadowLayout;
import com.sylato.widget.SteViewPage;
import com.yanzhenjie.recyclerview.cehua.b_2;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import android.widget.BaseAdapter;
import com.sylato.AllKindsOfLogActivity;
import com.obvivia.CloudSaveVideoListActivity;
import com.sylato.KeeperplusMsgHistoryActivity;
import com.velbevo.BlueToothMusicActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AbsListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylato.widget.AlwaysMarqueeTextView;
import android.view.Window;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.sylato.EditDeviceActivity;
import com.sylato.HomeActivity;
import java.util.LinkedList;

/**
 * 设备列表Fragment
 *
 */
/**
 * 主页：管理以添加的IPC
 * 
 *
 */
/**
 *
 * 支持IOTC P2P连接
 */
/*
 * This file is one section of the MainCameraFragment class. It covers the resume lifecycle
 * handling, the callback registrations for device, NVR, user, session and push events,
 * and the helpers for saving NVR child snapshots and splitting devices into IPC and NVR lists.
 * Members used here that are declared elsewhere in the class:
 *   private static final String getLogInfo(String s)
 *   public synchronized void initCameraList()
 *   public static synchronized DeviceInfo getexistDevice(String s)
 *   private synchronized void StartCameraPPPP()
 *   public void getTime()
 *   private void initprotectManager()
 *   public void showSystemPromptDialog()
 *   public void setLoginDevicePushNameCallback()
 *   public static boolean loginUserUI()
 *   public void getAtttentionWechatStatus()
 *   public void StartPPPP(String s, String s1, String s2, String s3)
 *   private void setDeviceSleepTime()
 *   private void updateAdapter()
 *   public void updateDedianSingleDevice()
 *   class MySaveImageTask extends AsyncTask<Object, Void, Boolean>
 */
/**
 * Main device screen. One click handler drives the add-device flows, the NVR/IPC context popups,
 * arm/disarm commands and the tab switches. Most branches depend on UbiaApplication.versionNameSub
 * and UIFuntionUtil flags, so the same button can open different screens per build.
 */
/**
 * 设备列表功能
 */
/**
 * 首页摄像机列表
 */
@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, IRegisterIOTCListener, BridgeService.CallBack_GSetSystemParmCallbackResult,
        BridgeService.IpcamClientInterface, BridgeService.PlayInterface, IRegisterUBIAListener, RetrofitRxjavaDeviceIneterface,
        RetrofitRxjavaLogsInterface, RetrofitRxjavaWechatPushInterface, WiFiConnectionInterface
{
    /**
     * 存储 摄像机列表
     */
    /**
     * Both lists are static and wrapped as synchronized, so they outlive this fragment and are
     * shared by every instance. Iterating them still needs outside locking.
     */
    /**
     * Static and synchronized, so every instance of this fragment shares one device list. Worker
     * threads, such as the reconnect runnable, can read it alongside the UI thread.
     */
    /**
     * Shared by every instance of the fragment because it is static; MainAdapter.setData replaces
     * its whole contents, and adapter positions index into it directly.
     */
    /**
     * Shared by every instance because the field is static, and wrapped so single calls are
     * synchronized; getView still reads size() and then get() as two separate calls, so a removal
     * between them can move the bounds it relied on.
     */
    /**
     * Both static lists are synchronized wrappers; iterating over them still needs a lock on the
     * list itself.
     */
    private static List<DeviceInfo> mCameraList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
    /**
     * Static list that most handlers below scan by UID; entries are added when a device is added
     * (handler1 what 33) and mutated in place on connection events.
     */
    /**设备列表*/
    /**
     * Static and shared across threads. Single get and size calls are synchronized, but iterating
     * still needs external locking on the list.
     */
    /**
     * Shared across threads: initCameraList fills it on a ThreadUtil worker while the UI thread
     * reads it, so each single call is synchronized, but iterating over it is not covered by that
     * lock.
     */
    /**
     * Shared static list that outlives this fragment instance. The synchronized wrapper only
     * guards single calls, so iterating it still needs a synchronized block on the list.
     */
    /**
     * This is a shared list across the app. Single get/size calls are synchronized, but index
     * loops over it are not atomic as a whole.
     */
    public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
    /**
     * Static flag cleared when an alarm event of sensor type 35, 36 or 37 arrives.
     */
    public static boolean FormattingSD = false;    //是否在格式化SD

    public static boolean mCameraLoaded;
    private DialogCallBack callBack;
    private EditTextDrawable camera_new_pwd_et;
    private LinearLayout camera_num_notify;
    private String did;
    private LoadingDialog mLoadingDialog;
    private MainAdapter mMainAdapter;
    private SteRefreshLayout mOrdersView;
    private PullRefreshLayout mRecyclerViewPullRefreshLayout;
    private WeatherHelper mWeatherHelper;
    private PopupWindow popNvrChildWindow;
    private LoadingDialog progressDialog;
    private DeviceInfo select_nvr_device;
    private SwipeRecyclerView smart_lock_listview;

    /**
     * Unused by the code here; reconnect attempts are bounded instead by connect_count in
     * connectdevice and by LoginCount in PPPPMsgHandler.
     */
    private final int MAX_RECONNECT_COUNT = 1;
    private Fixation mFixation = new Fixation();

    //=========================NVR============================
    private List<LanSearchResult> LanSearchResultList = new ArrayList<>();  //局域网内搜索的结果
    private List<LanSearchResult> newDeviceList = new ArrayList<LanSearchResult>();
    private final int GET_NVR_CHILD_DEV_IMG_INTERVAL = 5 * 1000;

    /** 用于存储所有已经获得的NVR设备的下所有通道的ipc设备 */
    /**
     * isShowCamera() shows one of these two lists, chosen by isIpcDevice.
     */
    /**
     * Filled by getAllIPCAndNVR from DeviceList: every device whose isNvrHost is false lands here,
     * and onResume only queues message 777 when this list is non-empty.
     */
    public  List<DeviceInfo> mAllIPCList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Holds the NVR hosts split out of DeviceList; getNvrChildDeviceCurrentImg walks only this
     * list, so a host missing from it never gets its child snapshots updated.
     */
    public  List<DeviceInfo> mAllNVRList = Collections.synchronizedList(new ArrayList<>());
    private final int CONTEXT_MENU_ID = 1;
    /**
     * Built during field initialization, before the fragment is attached, so getActivity() returns
     * null at this point.
     */
    /** NVR列表 Adapter */
    private NVRListAdapter mNVRListAdapter = new NVRListAdapter(getActivity());
    public boolean message_check = true;
    public boolean bfcg_istrue = false;
    public boolean bfcg_isclick = false;
    private boolean isGoSetting = false;
    private ImageView g_imgbt = null;
    protected boolean IsSound = true;
    private boolean isShoeOnlineDevice = false;
    /*** 是否是ipc类型的设备*/
    /**
     * Set by the two tab buttons: true for the all-device tab, false for the online tab. It also
     * picks which ADDTYPE_CONFIG_STR value the add flows send, so switching tabs changes what the
     * add button adds.
     */
    public boolean isIpcDevice = true;
    /*** 是否第一次自动展开nvr子设备列表标志位*/
    private boolean isFristOnLineNvr = true;

    private boolean isCheckCmaera = false;
    private boolean isPressOnCamera = false;
    private boolean isPlaySuccess = false;    // 本地最后一张截图成功标志
    private boolean isHasNewNvr = false;
    private boolean showFirstNoDevice = true;
    private SDCardInfoCallBck_Manager mSDCardInfoCallBck_Manager = SDCardInfoCallBck_Manager.getInstance();
    /**
     * The listener set on it in onResume passes admin registration results on to nvrHandler as
     * message 1001.
     */
    PushCallback_Manager mPushCallback_Manager = PushCallback_Manager.getInstance();

    private boolean isRunning = false;    //当前类是否可见
    private boolean isOpenAudio = false;
    private boolean isGlobalRef = false;    //是否刷新界面
    private boolean isFirstEnter = true;

    private final int RENAME_FAIL = 3333;

    CPPPPChannelManagement channelManagement = CPPPPChannelManagement.getInstance();
    CPPPPIPCChannelManagement channelIpcManagement = CPPPPIPCChannelManagement.getInstance();
    private final int GET_WEATHER = 333;
    private final int GET_WEATHER_FAIL = 334;
    private final int GET_WEATHER_RANGE = 335;
    private final int GET_WEATHER_AIR_STATU = 336;
    /**
     * Sentinel -999 marks a temperature that has not been received yet.
     */
    private int tempmax = -999, tempmin = -999;
    private List<DeviceInfo> mHttpDeviceInfoList = new ArrayList<DeviceInfo>();
    private boolean isGotoDoolbell = false;    //判断是否已经跳转到doolbell来电界面
    /**
     * Dispatch checks arg1 before what, so a message with arg1 -2 or -3 is handled that way
     * whatever its what value is.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // arg1 -2 hands msg.obj to the dialog callback as an event string; obj must be
            // non-null or toString() throws.
            if (msg.arg1 == -2) {
                if (callBack != null) {
                    callBack.goToEvent(msg.obj.toString());
                }
            } else if (msg.arg1 == -3) {
                updateAdapter();
                isShowCamera();
            } else if (msg.what == 77777) {
                String uid = (String) msg.obj;
                if (msg.arg1 != -1) {
                    for (int i = 0; i < DeviceList.size(); i++) {
                        // uid must be non-null, because equals is called on it.
                        if (uid.equals(DeviceList.get(i).UID)) {
                            DeviceList.get(i).currentPage = 0;
                            DeviceList.get(i).getNvrList().clear();
                            // Rebuild the merged IPC and NVR lists before feeding whichever
                            // adapter is currently active.
                            getAllIPCAndNVR();
                            if (isIpcDevice) {
                                //ipc
                                setData(mAllIPCList);
                            } else {
                                //nvr
                                mNVRListAdapter.setData(mAllNVRList);
                            }
                            // Ask the device again for its child list after clearing the local
                            // copy.
                            channelManagement.getNvrDeviceList(uid);
                        }
                    }
                }
            } else if (msg.what == 88888){
				// The message can arrive after the host activity is finishing or destroyed, so the
				// UI is touched only while it is still alive.
				if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
					isShowCamera();
				}
			}

        }
    };
    /**
     * Handler for device-list and LAN-search events; any exception is swallowed and printed so one
     * bad message cannot crash the main thread.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 33) {
                    // 添加设备
                    Bundle bundle = msg.getData();
                    long db_id = bundle.getLong("db_id");
                    String dev_nickName = bundle.getString("dev_nickname");
                    String dev_uid = bundle.getString("dev_uid");
                    String view_acc = bundle.getString("view_acc");
                    String view_pwd = bundle.getString("view_pwd");
                    int camera_channel = bundle.getInt("camera_channel");
                    LogHelper.i("wifi", " 添加设备: dev_nickName:" + dev_nickName + ",dev_uid:" + dev_uid + ",view_acc:" + view_acc + ",camera_channel:" + camera_channel);
                    MyCamera camera = new MyCamera(dev_nickName, dev_uid, view_acc, view_pwd);
                    // The new device starts with connection status 3 and no thumbnail; it is
                    // appended to the shared DeviceList before the UI refresh.
                    DeviceInfo deviceInfo = new DeviceInfo(db_id, camera.getUUID(), dev_nickName, dev_uid, view_acc, view_pwd, "", 3, camera_channel, (Bitmap) null);
                    DeviceList.add(deviceInfo);
                    camera.LastAudioMode = 1;
                    updateAdapter();
                    isShowCamera();
                    // Check the camera count limit after the device has been added.
                    verifyCameraLimit();
                } else if (msg.what == 404) {
                    // 404 reconnects all cameras and ends the pull-to-refresh spinner; the
                    // connectivity receiver cancels pending 404s when the network drops.
                    ReconnectAllCameras();
                    if (mRecyclerViewPullRefreshLayout != null) {
                        mRecyclerViewPullRefreshLayout.setRefreshing(false);
                    }
                } else if (msg.what == 17) {
                    // The logged size is taken before this result is added.
                    Log.i("deviceinfo", "Search device in lan -- End. listSize = " + LanSearchResultList.size());
                    LanSearchResult searchResult = (LanSearchResult) msg.obj;
                    if (searchResult != null) {
                        LogHelper.d("deviceinfo", "Search device in lan mLanSearchResult= " + searchResult.UID);
                        // isCheck records whether the UID is already among this user's devices.
                        searchResult.isCheck = CheckgetexistDevice(searchResult.UID);
                        searchResult.iscamera = searchResult.getFgSupportCamera() == 1;
                        // Only camera-capable results whose UID is not already listed are kept, so
                        // repeated LAN replies do not create duplicates.
                        if (!hasContain(searchResult.UID) && searchResult.iscamera) {
                            LanSearchResultList.add(searchResult);
                        }
                    }
                } else if (msg.what == 1111) {
                    new UpdateNewDeviceTextTask(UbiaApplication.getInstance().getApplicationContext())
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else if (msg.what == 123) {
                    camera_num_notify.setVisibility(View.GONE);
                } else if (msg.what == 405) {
                    // 405 reports the result of deleting an NVR child; on success the child list
                    // is cleared and requested again.
                    boolean delSuccess = msg.getData().getBoolean("delSuccess", false);
                    DeviceInfo deviceInfo = getexistDevice(msg.getData().getString("uid"));
                    if (deviceInfo != null) {
                        if (delSuccess) {
                            ToastUtils.showShort(getActivity(), R.string.ShanChuChengGong);
                            deviceInfo.getNvrList().clear();
                            channelManagement.getNvrDeviceList(deviceInfo.UID);
                        } else {
                            ToastUtils.showShort(getActivity(), R.string.ShanChuShiBai);
                        }
                    }
                } else if (msg.what == 406) {
                    // 406 fires once a connection is ready: it opens settings for
                    // select_nvr_device when isGoSetting is set, otherwise it starts playback.
                    if (isGoSetting) {
                        Intent intent = new Intent(getActivity(), DeviceSettingActivity.class);
                        Bundle bundle = new Bundle();
                        // select_nvr_device and popNvrChildWindow must both be set before 406
                        // arrives, or the exception is swallowed and nothing opens.
                        bundle.putString("dev_uuid", select_nvr_device.UUID);
                        bundle.putString("dev_uid", select_nvr_device.UID);
                        bundle.putInt("nvrChannel", select_nvr_device.getiChannel());
                        intent.putExtras(bundle);
                        popNvrChildWindow.dismiss();
                        startActivityForResult(intent, 1111);
                    } else {
                        goPlayView();
                    }
                } else if (msg.what == 407) {
                    ToastUtils.showShort(getActivity(), R.string.ChuangJianLianJieShiBai);
                    // Clearing isGoLive lets the user start a new live-view attempt after a failed
                    // connection.
                    isGoLive = false;
                } else if (msg.what == 7777) {
                    // 7777 is the password-change success path: it runs the same child-list reload
                    // as 77777, then shows a toast.
                    String uid = (String) msg.obj;
                    for (int i = 0; i < DeviceList.size(); i++) {
                        if (uid.equals(DeviceList.get(i).UID)) {
                            DeviceList.get(i).currentPage = 0;
                            DeviceList.get(i).getNvrList().clear();
                            getAllIPCAndNVR();
                            if (isIpcDevice) {
                                //ipc
                                setData(mAllIPCList);
                            } else {
                                //nvr
                                mNVRListAdapter.setData(mAllNVRList);
                            }
                            channelManagement.getNvrDeviceList(uid);
                        }
                    }
                    ToastUtils.show(getActivity(), getString(R.string.MiMaXiuGaiChengGong), Toast.LENGTH_SHORT);
                } else if (msg.what == 7778) {
                    ToastUtils.show(getActivity(), getString(R.string.MiMaXiuGaiShiBai), Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    protected DataBaseHelper helper = DataBaseHelper.getInstance(UbiaApplication.getInstance().getApplicationContext());
    /**
     * Handler for device IOCTRL replies and alarm events; bundle "requestDevice" selects the
     * device and "data" carries the raw payload.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	try {
				int sensortype = 1;
				Bundle bundle = msg.getData();
				String requestDevice = bundle.getString("requestDevice");
				byte[] data = bundle.getByteArray("data");
				int Eventtype = bundle.getInt("Eventtype");
				int alarmChannel = bundle.getInt("alarmChannel");

				// An event for a UID that is not in DeviceList is dropped. Matching ignores case.
				DeviceInfo deviceInfo = null;
				for (int i = 0; i < DeviceList.size(); i++) {
					if (DeviceList.get(i).UID.equalsIgnoreCase(requestDevice)) {
						deviceInfo = DeviceList.get(i);
						break;
					}
				}
				if (null == deviceInfo) {
					return;
				}
				// This second lookup repeats the first one and finds the same entry.
				DeviceInfo mDeviceInfo = null;
				for (int i = 0; i < DeviceList.size(); i++) {
					if (DeviceList.get(i).UID.equalsIgnoreCase(requestDevice)) {
						mDeviceInfo = DeviceList.get(i);
						break;
					}
				}
				if (mDeviceInfo == null) {
					return;
				}

				// 报警事件：弹出通知并刷新列表
				boolean isAlarmEvent = false;
				switch (msg.what) {
				case 805:
					// 805 stores whether the reply has bytes 0 and 4 both zero; 807 only updates
					// the IO alarm flag while that is true.
					if (data[0] == 0) {
						if (data[4] == 0) {
							bfcg_istrue = true;
						} else {
							bfcg_istrue = false;
						}
					}
					break;
				case 807:
					if (bfcg_istrue) {
						boolean tmpstate = false;
						// Byte 4 of the 807 payload is read as the alarm on/off state: 0 means
						// off.
						if (data[4] == 0) {
							tmpstate = false;

							if (bfcg_isclick == true) {
								bfcg_isclick = false;
							}

						} else {
							tmpstate = true;

							if (bfcg_isclick == true) {
								bfcg_isclick = false;
							}

						}

						mDeviceInfo.bIsIOAlarm = tmpstate;

						updateAdapter();
						isShowCamera();

					}

					break;
				case 817:
					// 817 reads the event-notification mode from byte 53, so the payload must be
					// at least 54 bytes long or the exception is swallowed.
					deviceInfo.EventNotification = data[53];

					mDeviceInfo.setIR(true);
					mDeviceInfo.setPIR(true);
					mDeviceInfo.setZOOM(true);
					mDeviceInfo.setPTZ(true);
					break;
				case 897:
					if (data[4] == 0) {
						Toast.makeText(getActivity(), getText(R.string.GeShiHuaChengGong).toString(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), getText(R.string.GeShiHuaShiBai).toString(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 8192:
					// 8192 uses the incoming Eventtype directly as the sensor type.
					sensortype = Eventtype;
					isAlarmEvent = true;
					break;
				case 8193:
					if (Eventtype == 3) {
						isAlarmEvent = true;
					} else if (Eventtype == 7) {
						sensortype = 18;
						isAlarmEvent = true;
					} else {
						switch (Eventtype) {
						case 0:
						case 1:
						case 2:
							// Eventtypes 0 to 2 end pairing mode; while ISMATCHCODING is true,
							// alarm notifications are suppressed further below.
							UbiaApplication.ISMATCHCODING = false;
							break;
						case 5:
							// Eventtypes 5 and 6 set protection to 0 and 1 respectively.
							ChangeProtection(deviceInfo, 0);
							break;
						case 6:
							ChangeProtection(deviceInfo, 1);
							break;
						default:
							break;
						}
					}
					break;
				case 8459: {
					String currentApp = UbiaApplication.getInstance().getVersionNameSub();
					// A negative result always refreshes the list and shows a failure toast before
					// leaving the switch.
					if (msg.getData().getInt("result") < 0) {
						ToastUtils.show(getActivity(), R.string.XiuGaiShiBai, Toast.LENGTH_SHORT);

						updateAdapter();
						break;
					}
					// For app sub-version "23" or "29", every reply refreshes the list; otherwise
					// only the final 4-byte reply with EndFlag 0 does.
					if ("23".equals(currentApp) || "29".equals(currentApp)) {
						updateAdapter();
					} else {
						if (msg.getData().getInt("EndFlag") == 0 && data.length == 4) {
							updateAdapter();
						}
					}
					break;
				}
				default:
					break;
				}

				if (isAlarmEvent) {
					int EditCmd = bundle.getInt("EditCmd");
					if (UbiaApplication.ISMATCHCODING) {
						return;
					}
					// Sensor types 35 to 37 only clear FormattingSD and show a toast; no message
					// flag and no notification are produced.
					switch (sensortype) {
					case 35:
						ToastUtils.showLong(getActivity(), R.string.GeShiHuaChengGong);
						FormattingSD = false;
						return;
					case 36:
						FormattingSD = false;
						ToastUtils.showLong(getActivity(), R.string.GeShiHuaShiBai);
						return;
					case 37:
						FormattingSD = false;
						ToastUtils.showLong(getActivity(), R.string.HongWaiBaoJing);
						return;
					}

					// The per-UID preference keeps the new-message marker after restart.
					PreferenceUtil.getInstance().putBoolean("IS_MESSAGE_COMING" + deviceInfo.UID, true);
					deviceInfo.hasNewMsg = true;
					deviceInfo.EventNotification = bundle.getInt("alarm_mode");

					// EditCmd 0x5000 carries zone and channel numbers that start at 1; a channel
					// of 0 or below keeps the bundle's alarmChannel.
					if (EditCmd == 0x5000) {
						int area = bundle.getInt("area", -1);
						int channel = bundle.getInt("channel", -1);
						String event = bundle.getString("event");
						String areaStr = "";
						String channelStr = "";
						if (area > 0) {
							areaStr = "防区 " + area;
						}
						if (channel > 0) {
							channelStr = "通道 " + channel;
							// For example, channel 3 becomes zero-based alarm channel 2.
							alarmChannel = channel - 1;
						}

						if (UIFuntionUtil.isHaichUI()) {
							// t_of_day_sec is in seconds; multiplying by 1000L in long arithmetic
							// gives milliseconds without int overflow.
							showNotification(deviceInfo, alarmChannel, sensortype, bundle.getInt("t_of_day_sec") * 1000L, event, areaStr,
									channelStr, alarmChannel);
						} else {
							showNotification(deviceInfo, alarmChannel, sensortype, bundle.getInt("t_of_day_sec") * 1000L,
									MessageUtils.getHaichAlarmEventType(getActivity(), sensortype) + "", areaStr, channelStr, alarmChannel);
						}
					} else {
						int bSensorState = bundle.getInt("bSensorState", -1);
						// Sensor states 50 to 52 replace the derived sensor type.
						if (bSensorState == 50 || bSensorState == 52 || bSensorState == 51) {
							sensortype = bSensorState;
						}
						showNotification(deviceInfo, alarmChannel, sensortype, bundle.getInt("t_of_day_sec") * 1000L, "" + MessageUtils.getAlarmEventType(getActivity(), sensortype,
								false), bundle.getString("AreaName"), bundle.getString("SensorName"), alarmChannel);
					}
					updateAdapter();
					isShowCamera();
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    };
    private IconContextMenu iconContextMenu = null;
    private long itemclicklasttime = 0;
    private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {
                case R.id.sort_pull_refresh_list:
                    onItemClickRespone(position);
                    break;
                case R.id.smart_lock_listview:
                    // The bounds check guards against positions that are no longer valid after the
                    // list changed.
                    if (position >= 0 && position < mCameraList.size()) {
                        onItemClickRespone(position);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private int selectdeviceIndex = -1;
    private DeviceInfo selectedDevice = null;    //被选择的需要设置防区的设备
    public boolean v = false;
    private int MaxConectNum = 9;
    /**
     * The default thumbnail is decoded once, when the fragment instance is created.
     */
    Bitmap xbmp = BitmapFactory.decodeResource(UbiaApplication.getInstance().getApplicationContext().getResources(),
            R.drawable.home_pics_defualt);
    private long lasttime = 0;
    private long nowtime = 100000;
    private long ReconAlllasttime = 0;

    @SuppressLint("HandlerLeak")
    Handler nvrHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 100:
                getAllIPCAndNVR();
                if (isIpcDevice) {
                    //ipc
                    setData(mAllIPCList);
                } else {
                    //nvr
                    mNVRListAdapter.setData(mAllNVRList);
                }
                break;
            case 123:
                updateAdapter();
                break;
            case 333:
                // A temperature above 100 or a weather status of "_" is treated as not loaded, so
                // the weather fetch is retried after 5 s through message 1005.
                if (mWeatherHelper.temp > 100.0 || mWeatherHelper.weather_status.equals("_")) {
                    nvrHandler.sendEmptyMessageDelayed(1005, 5 * 1000);
                } else {
                    temprature_tv.setText(mWeatherHelper.temp + "");
                    weather_tv.setText(mWeatherHelper.weather_status);
                    city_tv.setText(mWeatherHelper.getCity());
                }
                break;
            case 334:
                temprature_tv.setText(R.string.WeiHuoQuDaoWeiZhiXX);
                break;
            case 335:
                tempmax_tv.setText(mWeatherHelper.tempmax + "º");
                tempmin_tv.setText(mWeatherHelper.tempmin + "º");
                break;
            case 336:
                if (StringUtils.isEmpty(mWeatherHelper.air_status)) {
                    air_quality_img.setVisibility(View.GONE);
                } else {

                    air_quality_img.setVisibility(View.VISIBLE);
                    air_status_tv.setText(mWeatherHelper.air_status);
                }
                break;
            case 777:
                showSystemPrivateDialog();
                break;
            case 778:
                powerSystemDialog();
                break;
            case 1001:
                // 1001 expects a Bundle in msg.obj with "marks" and "uid"; an unknown device is
                // shown with an empty nickname.
                Bundle treatedBundle = (Bundle) msg.obj;
                String spUid = treatedBundle.getString("marks");
                String uid = treatedBundle.getString("uid");
                DeviceInfo deviceInfo = getexistDevice(uid);
                if (deviceInfo != null) {
                    showApprovalUserDialo(spUid, deviceInfo.nickName);
                } else {
                    showApprovalUserDialo(spUid, "");
                }
                break;
            case 1005:
                mWeatherHelper.start();
                break;
            case 1119:
                LogHelper.d("updateAdapter  处理 CameraList >>>>>>>>>>>>>>>"
                        + DeviceList.size());
                // An empty DeviceList switches to the empty-state UI; otherwise the adapter for
                // the current UI mode is refreshed.
                if (DeviceList.size() == 0) {
                    showEmptyUI();
                } else {
                    hideEmptyUI();

                    if (UIFuntionUtil.isSmartLock() || UIFuntionUtil.isOnlyDeDian()) {
                        mMainAdapter.notifyDataSetChanged();
                    } else {
                        mNVRListAdapter.notifyDataSetChanged();
                    }

                }
                break;
            case 1200:
                int pos = (int) msg.obj;
                // The "zskj" payload makes a partial rebind of a single row instead of a full
                // redraw.
                mMainAdapter.notifyItemChanged(pos, "zskj");
                break;
            case 1201:
                showNvrPwdDialog(selectedDevice);
                break;
            case 1991:
                RetrofitRxJavaNetWorkUtils.getInstance().getAllDevicesNotReadLogs();
                break;
            case 1993:
                DeviceInfo deviceInfo1 = (DeviceInfo) msg.obj;
                // isNvrHost is sent as 1 or 0.
                RetrofitRxJavaNetWorkUtils.getInstance().addDevice(deviceInfo1.UID, deviceInfo1.viewPassword, deviceInfo1
                        .nickName, deviceInfo1.isNvrHost ? 1 : 0);
                break;
            default:
                break;
            }

        }
    };
    private int listViewHeight = 0;
    private int listViewRgHeight = 0;
    private h mOrderStatus = new h() {
        @Override
        public void getOrderStatus(boolean isOrdering) {
            if (isOrdering) {
                // Pull-to-refresh is turned off while dragging; the drop listener turns it back
                // on.
                mOrdersView.setSupportRefresh(false);
            }
        }
    };
    private DragSortListView.DragScrollProfile ssProfile = new DragSortListView.DragScrollProfile() {
        @Override
        public float getSpeed(float w, long t) {
            // Above 80% of the drag edge, speed scales with the item count; below that it is 10
            // times w. For example, w 0.5 gives 5.
            return w > 0.8F ? mNVRListAdapter.getCount() / 0.001F : 10.0F * w;
        }
    };
    /**
     * Cleared whenever the user switches between the all and online tabs, before the list is
     * refilled.
     */
    private boolean inSorting = false;    //正在排序
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            if (mOrdersView != null) {
                mOrdersView.setSupportRefresh(true);
            }
            // Only a real move reorders the IPC list and saves the IPC-then-NVR order to the
            // database.
            if (from != to) {
                DeviceInfo item = (DeviceInfo) mNVRListAdapter.getItem(from);
                // Removing inside the for-each is followed at once by break, so the iterator is
                // never used again after the change.
                for (DeviceInfo deviceInfo : mAllIPCList) {
                    if (item.UID.equals(deviceInfo.UID)) {
                        mAllIPCList.remove(deviceInfo);
                        // to is an adapter index applied to mAllIPCList, so it is only right while
                        // the adapter shows that same list.
                        mAllIPCList.add(to, item);
                        break;
                    }
                }
                List<DeviceInfo> list = new ArrayList<>();
                if (mAllIPCList.size() >= 0) {
                    list.addAll(mAllIPCList);
                }
                if (mAllNVRList.size() >= 0) {
                    list.addAll(mAllNVRList);
                }
                CameraDataUtil.saveNewDBList(list);
                setData(mAllIPCList);
            }
            inSorting = false;
        }
    };
    private Context mContext = null;

    boolean isNetConnect = false;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only connectivity broadcasts are handled; a null active network is ignored.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) mContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    if (activeNetwork.isConnected()) {
                        isNetConnect = true;
                        LogHelper.v("main", "message_net_connect!");
                    } else {
                        LogHelper.v("main", "WangLuoLianJieBuKeY");
                        // The offline toast appears only on a change from connected, not on every
                        // disconnected broadcast.
                        if (isNetConnect) {
                            Toast.makeText(mContext, getString(R.string.WangLuoLianJieBuKeY), Toast.LENGTH_LONG).show();
                            isNetConnect = false;
                        }
                        // Cancel any pending reconnect-all while the network is down.
                        handler1.removeMessages(404);
                    }

                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        LogHelper.v("main", "Connetcing to NETWORK_WIFI!");
                    } else {
                        LogHelper.v("main", "Connetcing to NETWORK_2GOR3G!");
                    }
                }
            }
        }
    };

    private long disconAlllasttime = 0;

    /**
     * Receives P2P connection status per device: what 1 carries the P2P mode, and what 0 carries a
     * status code in "msgparam".
     */
    private Handler PPPPMsgHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bd = msg.getData();
            int msgparam = bd.getInt("msgparam");
            int msgType = msg.what;
            // did is written to a shared field; connectdevice reads that field later, so a newer
            // message can change it before it runs.
            did = bd.getString("did");
            LogHelper.d("test","did=="+did+"  msgType="+msgType+"   msgParam ="+msgparam);
            DeviceInfo deviceInfo = getexistDevice(did);
            if(deviceInfo ==null){
                LogHelper.d("test","关闭连接未知设备"+"  did=="+did+"  msgType="+msgType+"   msgParam ="+msgparam);
                return;
            }
            if(selectedDevice !=null &&selectedDevice.UID.equalsIgnoreCase(deviceInfo.UID) && mLoadingDialog != null){
                mLoadingDialog.dismiss();
            }
            final DeviceInfo device = deviceInfo;
            switch (msgType) {
                case 1:{ // P2P 模式
                    LogHelper.d("test","shix PPPP_MSG_TYPE_PPPP_MODE:"+msgparam);
                    device.StatusP2Pmode = msgparam;
                    break;
            	}
                case 0:{ // 连接状态
                    device.connectionStatus = msgparam;
                    // Status 2 means connected: the unauthorized count and the retry counters are
                    // reset, and the device is marked online.
                    if (msgparam == 2) {
                        PreferenceUtil.getInstance().putBoolean("IS_LOGIN_SUCCESS" + device.UID, true);   //连接成功
                        device.count_unauth = 0;
                        PreferenceUtil.getInstance().putInt( ("PPPP_STATUS_UNAUTH_COUNT" + device.UID), (device.count_unauth));
                        String strResult = UbiaApplication.getInstance().getResources().getString(com.sap.SAPHD.R.string.ZaiXian);
                        isShowCamera();
                        device.Status = strResult;
                        device.connect_count = 0;
                        device.online = true;
                        device.offline = false;
                        device.lineing = false;
                        device.LoginCount = 0;
                        device.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(device.UID + "isLowPowerDevice", false);
                        // 低功耗设备加入到通知tag
                        if(device.isLowPowerDevice){
                            NotificationTagManager.getInstance().addTag(device.UID);
                        }
                        if (!device.isAdmin && !device.isNvrHost) { //非管理员且非nvr时获取推送名字
                            // The push-name query waits 500 ms after login for devices that are
                            // neither admin nor NVR host.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    CPPPPIPCChannelManagement.getInstance().getLoginDevicePushName(device.UID);
                                }
                            }, 500);
                        }
                        if (device.ChangePassword) {
                            device.ChangePassword = false;
                            DatabaseManager db = new DatabaseManager(getActivity());
                            db.delete_remove_list(device.UID);
                        }

                        // Without both credentials the follow-up queries are skipped.
                        if (device.viewAccount.equals("") || device.viewPassword.equals("")) {
                            ThreadUtil.INST.reset();
                            break;
                        }
                        //nvr 设备
                        if (device.isNvrHost) {
                            System.out.println(device.UID+" , 最大个数 = "+device.getNvrMaxChannelNs()+"");
                            // NVR info is requested only when the max channel count is unknown,
                            // and the child list only when it is empty and no request is in
                            // flight.
                            if (device.getNvrMaxChannelNs() <= 0) {
                                channelManagement.getNvrInfo(device.UID);
                            }
                            if (!device.isGetingNvrChildList && device.getNvrList().size() <= 0) {
                                channelManagement.getNvrDeviceList(device.UID);
                                device.isGetingNvrChildList = true;
                            }
                        }

                        ThreadUtil.INST.reset();

                        // Low-power devices skip the advanced-info and sensor queries.
                        if(!device.isLowPowerDevice){//低功耗设备不执行
                            CPPPPIPCChannelManagement.getInstance().PPPPGetDevAdvanceInfoCTL(device.UID);
                            if (!UIFuntionUtil.isSmartLock()) {
                                if (device.isNvrHost) {
                                    channelManagement.Write433Data(device.UID, 8458, AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
                                            35, 0, 0, 0, Packet.intToByteArray_Little(0)), 16, 0);
                                } else {
                                    channelIpcManagement.Write433Data(device.UID, 8458, AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
                                            7, 0, 0, 0, Packet.intToByteArray_Little(0)), 16);
                                }
                            }
                        }

                    }
                    // Statuses 3, 5, 6 and 7 mark the device offline and close the session unless
                    // a live-view screen is running.
                    if (msgparam == 5 || msgparam == 3 || msgparam == 6 || msgparam == 7) {
                        if(device!=null){
                            String strResult = UbiaApplication.getInstance().getResources().getString(com.sap.SAPHD.R.string.LiXian);

                            device.Status = strResult;
                            device.online = false;
                            device.offline = true;
                            device.lineing = false;
                        }
                        // Two checks use getName and three use getSimpleName, so both name forms
                        // are passed to getRunningActivityName.
                        if (!getRunningActivityName(LiveViewYLianIPCActivity.class.getName())
                                && !getRunningActivityName(LiveViewCSeeIPCActivity.class.getName())
                                && !getRunningActivityName(LiveViewCseeCamPlusActivity.class.getSimpleName())
                                && !getRunningActivityName(LiveViewDeDianIPCActivity.class.getSimpleName())
                                && !getRunningActivityName(LiveViewStuCamIPCActivity.class.getSimpleName())) {
                            ThreadUtil.INST.excute(new Runnable() {
                                @Override
                                public void run() {
                                    if (device.isNvrHost) {
                                        channelManagement.StopPPPP(device.UID);
                                    } else {
                                        channelIpcManagement.StopPPPP(device.UID);
                                    }
                                }
                            });
                        }
                        // connectTime minus now is only positive when connectTime lies in the
                        // future.
                        if ((device.connectTime - System.currentTimeMillis()) > 3000) {
                            device.connectTime = System.currentTimeMillis();
                            if (!getRunningActivityName(LiveViewYLianIPCActivity.class.getName())
                                    && !getRunningActivityName(LiveViewCSeeIPCActivity.class.getName())
                                    && !getRunningActivityName(LiveViewDeDianIPCActivity.class.getSimpleName())
                                    && !getRunningActivityName(LiveViewCseeCamPlusActivity.class.getSimpleName())
                                    && !getRunningActivityName(LiveViewStuCamIPCActivity.class.getSimpleName())) {

                                // The retry is submitted only while the single-thread executor is
                                // still accepting tasks.
                                if (!ThreadUtil.INST.getSingleThreadExecutor().isShutdown()) {
                                    ThreadUtil.INST.singleThreadExcute(connectdevice);
                                }

                            }
                        }
                    }

                    // Status 9 means the device's user count is full; the session is always
                    // stopped.
                    if(msgparam == 9){//人数已满
                        if(device != null){
                            String strResult = UbiaApplication.getInstance().getResources().getString(com.sap.SAPHD.R.string.RenShuYiMan);
                            device.Status = strResult;
                            device.online = false;
                            device.offline = true;
                            device.lineing = false;
                        }
                        ThreadUtil.INST.excute(new Runnable() {
                            @Override
                            public void run() {
                                if (device.isNvrHost) {
                                    channelManagement.StopPPPP(device.UID);
                                } else {
                                    channelIpcManagement.StopPPPP(device.UID);
                                }
                            }
                        });
                    }

                    // Statuses 8 and 11 mean login is unauthorized; only status 8 also closes the
                    // session.
                    if ((msgparam == 11)||(msgparam == 8)) { //登录未授权
                        if(device != null){
                            String strResult = UbiaApplication.getInstance().getResources().getString(com.sap.SAPHD.R.string.DengLuWeiShouQuan);
                            device.Status = strResult;
                            device.online = false;
                            device.offline = true;
                            device.lineing = false;
                            PreferenceUtil.getInstance().putInt( ("PPPP_STATUS_UNAUTH_COUNT" + device.UID), (device.count_unauth));
                        }

                        if(msgparam ==8){
                            ThreadUtil.INST.excute(new Runnable() {
                                @Override
                                public void run() {
                                    if (device.isNvrHost) {
                                        channelManagement.StopPPPP(device.UID);
                                    } else if(msgparam ==8){
                                        channelIpcManagement.StopPPPP(device.UID);
                                    }
                                }
                            });
                        }

                    }

                    // Statuses 0 and 10 mean the device is connecting or initializing.
                    if (msgparam == 0 || msgparam == 10) { // connecting or initializing
                        String strResult = UbiaApplication.getInstance().getResources().getString(R.string.LianJieZhong);
                        device.Status = strResult;
                        device.online = false;
                        device.offline = false;
                        device.lineing = true;
                    }

                    // Status 20 is a retry: the device is marked connecting and the list starts a
                    // new connect.
                    if(msgparam==20){
                        LogHelper.d("test","PPPP_STATUS_RETRY  channelManagement. Logindevice :"+did+"   mDeviceInfo.connect_count="+device.connect_count);
                        String strResult = UbiaApplication.getInstance().getResources().getString(R.string.LianJieZhong);
                        device.Status = strResult;
                        device.online = false;
                        device.offline = false;
                        device.lineing = true;
                        listviewConnectDevice(device);
                    }

                    // While initializing and still offline, an NVR host is logged in again; after
                    // more than 3 attempts the device is forced offline and stopped.
                    if (msgparam == 10 && device.online == false) {
                        if(device.viewAccount.equals("") || device.viewPassword.equals("")){
                            handler.removeCallbacks(connectdevice);
                            break;
                        }
                        if (!getRunningActivityName(LiveViewYLianIPCActivity.class.getName())
                                && !getRunningActivityName(LiveViewCSeeIPCActivity.class.getName())
                                && !getRunningActivityName(LiveViewDeDianIPCActivity.class.getSimpleName())
                                && !getRunningActivityName(LiveViewCseeCamPlusActivity.class.getSimpleName())
                                && !getRunningActivityName(LiveViewStuCamIPCActivity.class.getSimpleName())) {
                            if (device.isNvrHost) {
                                channelManagement.Logindevice(did, device.viewAccount, device.viewPassword);
                            }
                        }
                        // connectdevice is only ever submitted to an executor, so this removal
                        // from handler finds nothing.
                        handler.removeCallbacks(connectdevice);  //防止重复添加
                        device.LoginCount ++ ;
                        if(device.LoginCount>3){// 登录重试超过3次，置为离线并关闭连接
                            device.LoginCount = 0;
                            device.connect_count = 0;
                            String strResult = UbiaApplication.getInstance().getResources().getString(R.string.LiXian);
                            device.Status = strResult;
                            device.connectionStatus = 3;
                            device.online = false;
                            device.offline = true;
                            device.lineing = false;
                            ThreadUtil.INST.excute(new Runnable() {
                                @Override
                                public void run() {
                                    if (device.isNvrHost) {
                                        channelManagement.StopPPPP(device.UID);
                                    } else {
                                        channelIpcManagement.StopPPPP(device.UID);
                                    }
                                }
                            });
                        }
                    }

                    updateAdapter();
                    isShowCamera();
					break;
                }
                default:
                    break;
            }

        }
    };


    /**
     * Reconnects the device named by the shared did only when it is offline and has fewer than 1
     * attempt, so each device gets at most one automatic retry.
     */
    private Runnable connectdevice = new Runnable() {
        @Override
        public void run() {
            if ((getexistDevice(did)!=null)&&(getexistDevice(did).offline == true)
                    && (getexistDevice(did).connect_count < 1)) {
                getexistDevice(did).connect_count++;
                StartPPPP(getexistDevice(did).nickName, getexistDevice(did).UID,getexistDevice(did). viewAccount, getexistDevice(did).viewPassword);
            } else {
                ThreadUtil.INST.reset();
            }
        }
    };

    private Bitmap bitmap = null;    // 最后一张截图bitmap
    Bitmap[] arrayOfBitmap = new Bitmap[2];
    int[] width = new int[1];
    int[] height = new int[1];
    int j = 0;
    private int deCodeSuccessCount = 0;
    private int deCodeErrorCount = 0;
    boolean isGoLive = false;
    boolean StartisIFrame = false;
    boolean isNeedDecoder = false;
    protected int tryMediaCodecCount = 0;
    protected boolean tryMediaCodec = false;

    private boolean isHaveIframe = false;
    private boolean changePwdFlagShowpsd = true;

    EditTextDrawable.DrawableListener changePWDDrawableListener = new EditTextDrawable.DrawableListener() {

		@Override
		public void onRight() {
			if (camera_new_pwd_et != null) {
				changePwdFlagShowpsd = !changePwdFlagShowpsd;
			}
		}

		@Override
		public void onLeft() {

		}
	};

    boolean connecting = false;
    /**
     * Reset to false at the start of every onResume.
     */
    public boolean connectingStop = false;
    private int MAX_CONNECT_COUNT = 20;
    private int CONNECT_TIME_LONG = 5000;
    private int connectCount = 0;

    private Object mObj = new Object();

    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			// Back on key down dismisses the progress dialog without finishing the activity;
			// returning false lets the key event continue.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if(null!=progressDialog){
                    progressDialog.setFinishActivity(false);
                    progressDialog.dismiss();
                }

			}
			return false;
		}
	};

    public static boolean isAttentionedWechat;
    public static int g_isby = 0;
    private DeviceInfo goPlayDev;
    private PopupWindow ipcPopWindow;
    private RelativeLayout re_root;
    private String needConnectUID;
    public static MainCameraFragment mainCameraFragment;

    public void setGotoDoolbell(boolean isGotoDoolbell) {
        this.isGotoDoolbell = isGotoDoolbell;
    }

    public static MainCameraFragment getInstance(){
        // Creates the fragment once and reuses it. Every call resets g_isby to 0, including calls
        // that return the existing instance.
        synchronized (MainCameraFragment.class) {
            if(mainCameraFragment==null) {
                mainCameraFragment = new MainCameraFragment();
            }
            g_isby = 0;
            return mainCameraFragment;
        }
    }


    public static DeviceInfo getLoaclDevice(String UIDordev_id){
        DeviceInfo previousInfo;
        // When the user is logged in, the lookup goes to getexistDevice instead of the local
        // SQLite table.
        if(!loginUserUI()){
            DatabaseManager dbManager = new DatabaseManager(UbiaApplication.getInstance()
                    .getApplicationContext());
            SQLiteDatabase db = dbManager.getReadableDatabase();
            Cursor cursor = db
                    .query(
                            "device",
                            new String[]{"_id", "dev_nickName",
                                    "dev_uid", "dev_name", "dev_pwd", "view_acc",
                                    "view_pwd", "event_notification",
                                    "camera_channel", "snapshot",
                                    "ask_format_sdcard",
                                    "camera_public"
                            }, null, null, null, null,
                            "_id" + " LIMIT " + 50);
            cursor.getCount();
            while (cursor.moveToNext()) {
                long _id = cursor.getLong(0);
                String dev_nickname = cursor.getString(1);
                String dev_uid = cursor.getString(2);
                String dev_view_acc = cursor.getString(5);
                String dev_view_pwd = cursor.getString(6);
                int bEventNotification = cursor.getInt(7);
                int channelCount = cursor.getInt(8);
                // These reads take the snapshot, format flag and public flag columns and throw the
                // values away. The columns still have to be requested, because the reads above use
                // positions 5 to 8.
                cursor.getBlob(9);
                cursor.getInt(10);
                cursor.getInt(11);

                // The UID is passed in both the first and the fourth string positions, and the
                // fifth from last string argument is empty, so the value read from dev_name is not
                // used.
                previousInfo = new DeviceInfo(_id,dev_uid,dev_nickname,dev_uid,
                        dev_view_acc, dev_view_pwd, "",bEventNotification,
                        channelCount,null);
                // Matches when the stored UID equals the argument ignoring case, or when the
                // argument merely contains the stored UID, so a longer id that embeds a UID still
                // finds its device. The first row that matches wins, and the cursor and database
                // are closed before returning.
                if (previousInfo.UID.equalsIgnoreCase(UIDordev_id) || UIDordev_id.contains(previousInfo.UID)) {
                    cursor.close();
                    db.close();
                    return previousInfo;
                }
            }
            cursor.close();
            db.close();
            return null;
        }else{
            previousInfo=getexistDevice(UIDordev_id);
            return previousInfo;
        }
    }
    public void setCamearIsBY(int i){
        g_isby = i;
    }


    boolean hasContain(String uid){
        boolean flag = false;
        // Linear scan using exact, case-sensitive UID equality. Requires LanSearchResultList to be
        // non-null.
        for(LanSearchResult l:LanSearchResultList){
            if(l.UID.equals(uid)){
                flag = true;
                break;
            }
        }
        return flag;
    }
    private void goPlayView() {
        if (goPlayDev != null) {
            Bundle bundle = new Bundle();
            bundle.putString("dev_uid", goPlayDev.UID);
            bundle.putString("dev_uuid", goPlayDev.UUID);
            bundle.putString("dev_nickName", goPlayDev.nickName);
            bundle.putString("conn_status", goPlayDev.Status);
            bundle.putString("view_acc", goPlayDev.viewAccount);
            bundle.putString("view_pwd", goPlayDev.viewPassword);
            bundle.putInt("nvrChannel", goPlayDev.getiChannel());
            bundle.putInt("camera_channel", goPlayDev.channelIndex);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            if (mHandler != null) {
                LiveViewYLianNvrActivity.goEventHandler = mHandler;
            }
            // The NVR channel is set up before the live activity starts: channel index from
            // getiChannel, with the other arguments fixed at 2, 0, 0. mHandler is handed to the
            // activity only when it is not null; otherwise the previous handler stays.
            channelManagement.setConversionNvrChannel(goPlayDev.UID, 0, goPlayDev.getiChannel(), 2, 0, 0);
            intent.setClass(getActivity(), LiveViewYLianNvrActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 1);
            isGoLive = true;

        } else {
            // With no device chosen, nothing starts and isGoLive records that.
            isGoLive = false;
        }
    }

    public void setAdapternotifyDataSetChanged() {
        updateAdapter();
        isShowCamera();
    }


    /**
     * 初始化 长按 修改通道名称 选项
     */
    private void initSettingCamChannelLongPressPopWindow() {
        // The popup is built on first use and reused afterwards, so listeners are set only once.
        if (popNvrChildWindow == null) {
            initLongClickPopWindow();
        }
        popNvrChildWindow.showAtLocation(re_root, Gravity.NO_GRAVITY, 0, 0);
    }


    /**
     * 初始化 IPC长按 PopWindow
     */
    private void initIpcLongPressPopWindow() {
        if (ipcPopWindow == null) {
            initIpcLongClickPopWindow();
        }
        ipcPopWindow.showAtLocation(re_root, Gravity.NO_GRAVITY, 0, 0);
    }

    private void initIpcLongClickPopWindow() {
        View contentLongClickView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_ipc_long_click, null);
        ipcPopWindow = new PopupWindow();

        // Full-screen and focusable, with a transparent background, so a touch outside or a tap on
        // long_tran closes it.
        ipcPopWindow = new PopupWindow(contentLongClickView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        LinearLayout setting = (LinearLayout) contentLongClickView.findViewById(R.id.ipc_setting);
        LinearLayout delete = (LinearLayout) contentLongClickView.findViewById(R.id.ipc_delete);

        ipcPopWindow.setOutsideTouchable(true);
        ipcPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        ipcPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ipcPopWindow.dismiss();

            }
        });
        // Keeper-plus builds hide the settings entry. Its click listener below is still set.
        if (UIFuntionUtil.isKeeperplus() && setting != null) {
            setting.setVisibility(View.GONE);
        }
        contentLongClickView.findViewById(R.id.long_tran).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ipcPopWindow.dismiss();

            }
        });
        setting.setOnClickListener(this);
        delete.setOnClickListener(this);
    }


    // 长按 NVR item 弹框
    private void initLongClickPopWindow() {
        View nvrDeviceLongClickView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_camera_long_click, null);
        popNvrChildWindow = new PopupWindow();
        popNvrChildWindow = new PopupWindow(nvrDeviceLongClickView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        LinearLayout nvrDeviceLongSetting = (LinearLayout) nvrDeviceLongClickView.findViewById(R.id.camera_setting);
        popNvrChildWindow.setOutsideTouchable(true);
        popNvrChildWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        popNvrChildWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popNvrChildWindow.dismiss();

            }
        });
        nvrDeviceLongClickView.findViewById(R.id.long_tran).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popNvrChildWindow.dismiss();

            }
        });
        LinearLayout nvrDeviceLongDelete = (LinearLayout) nvrDeviceLongClickView.findViewById(R.id.camera_delete);
        LinearLayout nvrDeviceReNameBt = (LinearLayout) nvrDeviceLongClickView.findViewById(R.id.nvr_rename);
        LinearLayout nvrdevicereplacebt = (LinearLayout) nvrDeviceLongClickView.findViewById(R.id.nvr_replace);
        nvrDeviceLongSetting.setOnClickListener(this);
        nvrDeviceLongDelete.setOnClickListener(this);
        nvrDeviceReNameBt.setOnClickListener(this);
        nvrdevicereplacebt.setOnClickListener(this);
    }


    /**
     * 遍历 设备表的 UID，然后检查 移除列表
     */
    public static void check_mapping_list(Context context) {
        DatabaseManager dbManager = new DatabaseManager(context);
        SQLiteDatabase db = dbManager.getReadableDatabase();//返回只读数据库。
        Cursor cursor = db.query(
                "device",
                new String[]{"dev_uid"}, null, null, null, null, null);
        if (cursor != null) {
            // After moveToFirst the loop steps past every row without reading uid, so this only
            // walks the table before check_remove_list runs.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
            }
            cursor.close();
        }
        db.close();
        check_remove_list(context);
    }

    /**
     * 检查 移除列表
     */
    public static void check_remove_list(Context context) {
        DatabaseManager dbManager = new DatabaseManager(context);
        SQLiteDatabase db = dbManager.getReadableDatabase();//返回只读数据库。
        Cursor cursor = db.query(
                "remove_list",
                new String[]{"uid"}, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
            }
            cursor.close();
        }
        db.close();
    }
    protected List<DeviceInfo> parseMyUidList(JSONArray jsonArray) {
        List<DeviceInfo> deviceInfo=new ArrayList<>();
        try {
            for(int i=0;i<jsonArray.length();i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String uid1 = jsonObject.optString("UID");
                String name = jsonObject.optString("Name");
                String loginID = jsonObject.optString("LoginID");
                String password = jsonObject.optString("Password");
                String location = jsonObject.optString("Location");
                // optString and optBoolean fall back to "" and false when a key is missing, so a
                // malformed entry still yields a device with an empty UID.
                boolean isPrivate = jsonObject.optBoolean("private");
                boolean isPublic = jsonObject.optBoolean("public");
                boolean isShare = jsonObject.optBoolean("share");
                boolean isOnline = jsonObject.optBoolean("online");
                boolean isHasSameData = false;
                // A UID that is already in DeviceList only has its shared-state text updated. Only
                // new UIDs are built and handed to MyPictureTask5, which receives the list to
                // fill, so the returned list can still be empty when this method returns.
                for (int j = 0; j < DeviceList.size(); j++) {
                    if (uid1.equals(DeviceList.get(j).UID)) {
                        isHasSameData = true;
                        if (isPublic) {
                            DeviceList.get(j).tvCameraStateText = "--\u5df2\u5206\u4eab";
                        } else {
                            DeviceList.get(j).tvCameraStateText = "";
                        }
                        break;
                    }
                }
                if (!isHasSameData) {
                    DeviceInfo info = new DeviceInfo(uid1, name, location, isPrivate, isPublic, isShare, isOnline);
                    info.isMy = true;
                    info.viewAccount = loginID;
                    info.viewPassword = password;
                    MyPictureTask5 task = new MyPictureTask5();
                    task.setList(deviceInfo);
                    task.execute(info);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    public void setNeedConnectUID(String needConnectUID) {
        this.needConnectUID = needConnectUID;
        // A new target UID re-arms the connection attempt by clearing isRunning.
        isRunning = false;
    }



    private boolean hasGetAllDevices;
    private boolean hasGetAllUnReadLogs;
    @Override
    public void getAllDeviceListCallback(List<DeviceInfo> list) {
        // The shared list is replaced in place before the worker starts. synchronizedHttpDevices
        // on the worker thread reads it afterwards, so a second callback arriving first would
        // overwrite it.
        mHttpDeviceInfoList.clear();
        mHttpDeviceInfoList.addAll(list);
        ThreadUtil.INST.excute(new Runnable() {
            @Override
            public void run() {
                synchronizedHttpDevices();
                for (int i = 0; i < DeviceList.size(); i++) {
                    DeviceInfo deviceInfo = DeviceList.get(i);
                    // The low-power flag is only ever turned on here: a preference stored under
                    // UID + "isLowPowerDevice" can set it, but it never clears a flag that is
                    // already true.
                    if (!deviceInfo.isLowPowerDevice) {
                        deviceInfo.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(deviceInfo.UID + "isLowPowerDevice", false);
                    }
                    // Every device is reset to audio mode 1 on each full refresh.
                    deviceInfo.LastAudioMode = 1;
                    // NVR hosts are registered with the NVR channel manager and all other devices
                    // with the IPC manager. A device whose isNvrHost flag is wrong ends up in the
                    // wrong manager.
                    if(!deviceInfo.isNvrHost) {
                        channelIpcManagement.AddCameraItem(deviceInfo.nickName, deviceInfo.UID, deviceInfo.viewAccount, deviceInfo.viewPassword);
                    }else {
                        channelManagement.AddCameraItem(deviceInfo.nickName, deviceInfo.UID, deviceInfo.viewAccount, deviceInfo.viewPassword);
                    }

                    initDeviceData(deviceInfo);
                    MainCameraFragment.setDeviceInfomation(deviceInfo,deviceInfo.isNvrHost);
                }
                // Counting unread logs, sorting and registering push tags happen only when at
                // least one device exists. With an empty list, hasGetAllUnReadLogs is never set
                // through that request.
                if (DeviceList.size() > 0) {
                    RetrofitRxJavaNetWorkUtils.getInstance().getNewSingleDeviceNotReadLogsCount();
                    CameraDataUtil.sortCamera();
                    initLoginUserCameraList();
                }
                try {
                    // Sleeps 300 ms on the worker thread before hasGetAllDevices is marked, so
                    // initLoginUserCameraList has time to post its UI work first.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                hasGetAllDevices = true;
                if(UIFuntionUtil.isOnlyDeDian()){
                    // This touches the UI from the worker thread through the activity.
                    // getActivity() returns null once the fragment is detached, and this call
                    // would then throw.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            devices_count_tv.setText(DeviceList.size()+getActivity().getString(R.string.Tai));
                        }
                    });

                }
            }
        });
    }

    @Override
    public void getDeviceInfoCallback(DeviceInfo deviceInfo) {

    }

    @Override
    public void delDeviceCallback(String uid, boolean status) {
        if (status) {
            showFirstNoDevice = false;
            removeDeviceTag();
            ToastUtils.show(getActivity(), getString(R.string.ShanChuChengGong),
                    Toast.LENGTH_SHORT);
            if (UIFuntionUtil.isOnlyDeDian()) {
                devices_count_tv.setText(DeviceList.size()+getActivity().getString(R.string.Tai));
            }

            // Once the last device is removed, the empty-state page is shown, the event count is
            // reset to 0, and touch mode 0 is set on the sliding menu.
            if (DeviceList.size() == 0) {
                mainpage_ll.setVisibility(View.VISIBLE);
                devicelist_ll.setVisibility(View.GONE);
                unhandle_event_tv.setText(String.format(getString(R.string.WeiChuLiShiJian),0));
                ((MainActivity) getActivity()).getSlidingMenu().setTouchModeAbove((0));
            }

        } else {
            UbiaApplication.getInstance().errorMsg(RetrofitRxJavaNetWorkUtils.errorCode);
        }
    }

    @Override
    public void editDevicePropertiesCallback(boolean status) {
        if (!status) {
            UbiaApplication.getInstance().errorMsg(RetrofitRxJavaNetWorkUtils.errorCode);
        }
    }

    @Override
    public void addDeviceCallback(String uid, boolean status) {

    }

    @Override
    public void getSharelistCallback(List<ShareDevice> shareList) {

    }

    @Override
    public void changeDevicePwdCallback(String uid, boolean status) {
        if (!status) {
            UbiaApplication.getInstance().errorMsg(RetrofitRxJavaNetWorkUtils.errorCode);
        }
    }

    @Override
    public void attentionVelbevoWechatCallback(boolean status) {
        isAttentionedWechat=status;
    }

    @Override
    public void getWechatPushStatusCallback(boolean status) {

    }

    @Override
    public void getDeviceLogs(List<DoorBellLog> logList) {

    }

    /** The shares offered to this account (its receive log) wait for its yes or no. */
    @Override
    public void sharelogList(List<ShareDevice> shareList) {
        if (shareList == null || getActivity() == null) {
            return;
        }
        for (ShareDevice share : shareList) {
            if (share.restatus == 0) {
                new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.FenXiangGeiNi, share.cname, share.mDevUID))
                        .setPositiveButton(R.string.TongYiXieYi, answerShare(share, 1))
                        .setNegativeButton(R.string.BuTongYiXieYi, answerShare(share, 2)).show();
            }
        }
    }

    /** Answers the share at the server: 1 takes the device into this account's list, 2 refuses it. */
    private DialogInterface.OnClickListener answerShare(final ShareDevice share, final int status) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                share.restatus = status;
                // The list is rebuilt from the server's answer, as after adding a camera.
                UbiaApplication.add_mycamera = true;
                RetrofitRxJavaNetWorkUtils.getInstance().agreeSharedDevice(share);
            }
        };
    }

    @Override
    public void getAllDevicesNotReadLogs(int unReadLogsCount) {
        hasGetAllUnReadLogs=true;
        unhandle_event_tv.setText(String.format(getString(R.string.WeiChuLiShiJian),unReadLogsCount));
        dismissLoadingDialog();
    }

    @Override
    public void getSingleDeviceNotReadLogs(List<DoorBellLog> logList) {

    }

    @Override
    public void getSingleDeviceNotReadLogsCount(String deviceId, int logsCount) {

        DeviceInfo info = getexistCameraListDevice(deviceId);
        if(info!=null) {
            if (logsCount > 0) {
                info.hasNewMsgFromHttp = true;
            } else {
                info.hasNewMsgFromHttp = false;
            }
            // Refreshes only this row. The "zskj" payload asks for a partial rebind, so the whole
            // item is not redrawn.
            mMainAdapter.notifyItemChanged(info.position,"zskj");
        }
    }

    @Override
    public void getSingleDeviceOneDayAllLogs(List<DoorBellLog> logList) {

    }

    @Override
    public void callBack() {

    }

    @Override
    public void getNewSingleDeviceNotReadLogsCountStatus(boolean status) {
        if(status){
            updateAdapter();
        }
    }

    @Override
    public void setAllDeviceLogsHasAllReadCallback(boolean status) {

    }

    public void dismissLoadingDialog() {
        // The loading dialog closes and the panels slide in only after both the device list and
        // the unread-log count have arrived. Whichever callback arrives second is the one that
        // triggers this. The delayed animation on devices_rel makes it slide in after event_rel.
        if (hasGetAllDevices&&hasGetAllUnReadLogs) {
            if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
                mLoadingDialog.dismiss();
                event_rel.setVisibility(View.VISIBLE);
                devices_rel.setVisibility(View.VISIBLE);
                event_rel.startAnimation(mTranslateAnimation);
                devices_rel.startAnimation(mTranslateDelayAnimation);
            }
        }

    }
    @Override
    public void isNotExsitSSid() {
        checkConnetHotdotStatus(selectedDevice);
    }

    @Override
    public void failCreateWifiInfo() {

    }

    @Override
    public void passwordError() {
        connectHotDot(selectedDevice);
    }

    @Override
    public void connectTimeOut() {

    }

    @Override
    public void connectFail() {
        checkConnetHotdotStatus(selectedDevice);
    }

    @Override
    public void disconnectedWiFi() {

    }

    @Override
    public void conntedSuccess(String ssid, String outTimerPWD) {
        // After a successful connection the hotspot state is reset and the receiver is removed
        // before reconnecting. Reconnect is attempted only if the selected device is offline.
        resetConnectHotdotArgs();
        unregisterReceiver();
        if (selectedDevice!=null&&!selectedDevice.online){
            ReconnectOne(selectedDevice);
        }
    }
    public void initLoginUserCameraList() {
        try {
            // add_mycamera is captured before it is reset to false below, so the UI runnable can
            // still tell that a camera was just added.
            boolean hasadd = UbiaApplication.add_mycamera;
            NotificationTagManager.getInstance().listTags();
            for (DeviceInfo device : DeviceList) {
                LogHelper.d("注册小米 xiaomi 推送 initLoginUserCameraLis >>>>>>：" + DeviceList.size());
                // When the home notify switch is shown, only devices with alarm on, or low-power
                // devices, keep a push tag, and the others lose theirs. Without that switch, every
                // device is tagged.
                if (UIFuntionUtil.showHomeSwitchNotify()) {
                    if (device.isAlarm || device.isLowPowerDevice) {
                        NotificationTagManager.getInstance().addTag(device.UID);
                    } else {
                        NotificationTagManager.getInstance().removeTag(device.UID);
                        LogHelper.d("注册小米 xiaomi 推送 删除 tag：" + device.UID);
                    }
                } else {
                    NotificationTagManager.getInstance().addTag(device.UID);
                }
                // A Firebase failure is swallowed for each device, so one device cannot stop
                // tagging for the rest.
                try {
                    if (UbiaApplication.googleserviceFlag) {
                        com.google.firebase.messaging.a_2.a().a(device.UID);
                    }
                } catch (Exception e) {

                }
            }
            NotificationTagManager.getInstance().addJpushTags();
            // The fragment registers itself as the listener for both channel managers only after
            // the tags are done, and this happens on every call.
            channelManagement.setMainCameraFragmentListener(MainCameraFragment.this);
            channelIpcManagement.setMainCameraFragmentListener(MainCameraFragment.this);
            UbiaApplication.add_mycamera = false;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The IPC and NVR lists are rebuilt only after a camera was added. isIpcDevice
                    // decides which adapter receives the data.
                    if (hasadd) {
                        getAllIPCAndNVR();
                        if(isIpcDevice){
                            setData(mAllIPCList);
                        }else{
                            mNVRListAdapter.setData(mAllNVRList);
                        }
                    }

                }
            });
            // Message 88888 goes to mHandler, so this needs mHandler to be non-null. Otherwise the
            // exception ends up in the catch below, and isHasNewNvr stays unset.
            mHandler.sendEmptyMessage(88888);
            isHasNewNvr = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	private static final String getLogInfo(String msg) {
		StackTraceElement stack[] = (new Exception()).getStackTrace();

		String logInfo = String.format("com.sap.SAPHD  File:%s, Function:%s, Line:%d, ThreadId:%d,Name:%s, %s",
				stack[2].getFileName(), stack[2].getMethodName(), stack[2].getLineNumber(), Thread.currentThread().getId(), Thread.currentThread().getName(),
				msg);

		return logInfo;
	}
	public void setData(List<DeviceInfo> list) {
		LogHelper.d("mMainAdapter.setData>>>>>>>>>>>>>>"+list.size()+getLogInfo("MainAdapter.setData>>>>>>>>"));
		if (UIFuntionUtil.isSmartLock()||UIFuntionUtil.isOnlyDeDian()) {
			if(UIFuntionUtil.isOnlyDeDian()) {
				mMainAdapter.setData(DeviceList);
			}else {
				mMainAdapter.setData(list);
			}
		}else {
			mNVRListAdapter.setData(list);
		}
	}
	private DeviceInfo select_ipc_to_nvr;

	public static void setDeviceInfomation(DeviceInfo deviceInfo,boolean isNvrHost) {
		String  advanString = PreferenceUtil.getInstance().getString(deviceInfo.UID +"DEVICE_ADVANCE_DATA");
		// The stored string holds the device's advanced-settings record; the offsets below (75,
		// 100, 105–108, 172, 240–259) are positions in that record, so they must match the layout
		// it was saved with.
		if(!advanString.equals("")){
			byte[] result = StringUtils.StringToBytes(advanString);
			// NVR hosts keep their cached record but take no capability values from it; only
			// camera devices are filled in.
			if (!isNvrHost&&deviceInfo!=null) {
				deviceInfo.SetCapability106(result[106]);
				deviceInfo.SetCapability107(result[107]);
				deviceInfo.SetCapability75(result[75]);
				deviceInfo.SetCapability2(Packet.byteArrayToInt_Little(result,172));
				deviceInfo.SetCapability(Packet.byteArrayToInt_Little(result,100),result[105]);
				deviceInfo.sdSize = Packet.byteArrayToInt_Little(result,40);


				byte[] bP2pVersion = new byte[1];
				System.arraycopy(result, 79, bP2pVersion, 0, 1);
				if(deviceInfo!=null){
					byte[] deviceNameByte = new byte[32];
					System.arraycopy(result, 108, deviceNameByte, 0, 32);

					String deviceName = StringUtils.getStringFromByte(deviceNameByte);
					byte[] devicePwByte = new byte[32];
					System.arraycopy(result, 140, devicePwByte, 0, 32);
					String devicePw = StringUtils.getStringFromByte(devicePwByte);

					byte[] bP2pVersion0 = new byte[1];
					System.arraycopy(result, 79, bP2pVersion0, 0, 1);

					byte[] bFTPSMode = new byte[1];
					System.arraycopy(result, 78, bFTPSMode, 0, 1);
					byte[] bChannelMode = new byte[1];
					System.arraycopy(result, 106, bChannelMode, 0, 1);

					// Reads a single byte as a little-endian int, so the value is 0 to 255 when
					// the helper treats it as unsigned.
					int ChannelMode = Packet.byteArrayToInt_Little(bChannelMode);
					String strVer = "";
					// Records of 240 bytes or fewer carry no version words, and the settings are
					// then not applied at all; the reads at 240 to 259 need at least 260 bytes.
					if (result.length>240) {
						strVer = StringUtils.getVersion(Packet.byteArrayToInt_Little(result, 240));
						String strVerUI  = StringUtils.getVersion(Packet.byteArrayToInt_Little(result, 244));
						String strVerWifi = StringUtils.getVersion(Packet.byteArrayToInt_Little(result, 248));
						String strVerAudio = StringUtils.getVersion(Packet.byteArrayToInt_Little(result, 252));
						String strVerAlarm = StringUtils.getVersion(Packet.byteArrayToInt_Little(result, 256));
						// Most single-byte fields are masked with 0xFF so that values above 127
						// arrive as 128 to 255 instead of negative numbers. Byte 48 is passed
						// without the mask.
						deviceInfo.setSettingParam(deviceName, devicePw,
                                Packet.byteArrayToInt_Little(result, 32), Packet.byteArrayToInt_Little(result, 40),
                                Packet.byteArrayToInt_Little(result, 44), result[48], result[49] & 0xFF,
                                result[50] & 0xFF, result[51] & 0xFF, result[52] & 0xFF, result[53] & 0xFF,
                                result[54] & 0xFF, result[55] & 0xFF, result[56] & 0xFF, result[57] & 0xFF,
                                result[58] & 0xFF, result[59] & 0xFF, 0, 0, 0, 0, 0,
                                result[72] & 0xFF, result[70] & 0xFF, result[71] & 0xFF, result[74] & 0xFF,
                                Packet.byteArrayToInt_Little(result, 100), result, strVer, strVerUI, strVerWifi,
                                strVerAudio, strVerAlarm, (result[105] >> 7) & 0x01, (result[75] >>> 1) & 0x01);
					}
				}

			}
			LogHelper.d(" 高级信息： advanString result:"+advanString);
		}

	}
	/**
	 * Fills capability fields from two cached records, first the advanced-settings record and then
	 * the support-type record. The second one runs later, so its values override the first for
	 * 106, 107, capability2 and capability.
	 */
	private void initDeviceData(DeviceInfo deviceInfo) {
		String  advanString = PreferenceUtil.getInstance().getString(deviceInfo.UID +"DEVICE_ADVANCE_DATA");
		if(!advanString.equals("")){
			byte[] result = StringUtils.StringToBytes(advanString);
			if (!deviceInfo.isNvrHost&&deviceInfo!=null) {
				deviceInfo.SetCapability106(result[106]);
				deviceInfo.SetCapability107(result[107]);
				deviceInfo.SetCapability75(result[75]);
				deviceInfo.SetCapability2(Packet.byteArrayToInt_Little(result,172));
				deviceInfo.SetCapability(Packet.byteArrayToInt_Little(result,100),result[105]);
				deviceInfo.sdSize = Packet.byteArrayToInt_Little(result,40);
				byte[] bP2pVersion = new byte[1];
				System.arraycopy(result, 79, bP2pVersion, 0, 1);
				int v=Packet.byteArrayToInt_Little(bP2pVersion);
				deviceInfo.setbP2pVersion((byte)v);
			}
		}

		// The support-type record uses its own layout, with capability at 0, flags at 5 to 7 and
		// capability2 at 72, which are different offsets from the advanced-settings record.
		advanString = PreferenceUtil.getInstance().getString(deviceInfo.UID +"DevSupportType");
		if(!advanString.equals("")){
			byte[] result = StringUtils.StringToBytes(advanString);
			if (!deviceInfo.isNvrHost&&deviceInfo!=null) {
				deviceInfo.SetCapability106(result[6]);
				deviceInfo.SetCapability107(result[7]);
				deviceInfo.SetCapability2(Packet.byteArrayToInt_Little(result,72));
				deviceInfo.SetCapability(Packet.byteArrayToInt_Little(result,0),result[5]);
			}
		}

	}
	@SuppressWarnings("resource")
	public void initLocalCameraList() {

		// Loads search history and saved devices from the local database into the static lists and
		// registers each device with the channel managers. Each query reads at most 500 rows.
		DatabaseManager mg = new DatabaseManager(UbiaApplication.getInstance().getApplicationContext());
		SQLiteDatabase db = mg.getReadableDatabase();
		// History is rebuilt from scratch on every call, while DeviceList is appended to and
		// guarded by the duplicate check below.
		DeviceList_SearchHistory.clear();
		/*************************
		 * query search history
		 *******************************/
		Cursor cursor = db.query("search_history", new String[] { "_id",
				"dev_uid", "search_event_type",
				"search_start_time", "search_stop_time" }, null, null, null,
				null, "_id LIMIT 500");

		while (cursor.moveToNext()) {
			String uid = cursor.getString(1);
			DeviceInfo d = new DeviceInfo();
			d.UID = uid;
			DeviceList_SearchHistory.add(d);
		}

		/*************************
		 * query Device list
		 *******************************/
		cursor = db.query("device",
				new String[] { "_id", "dev_nickName",
						"dev_uid", "dev_name", "dev_pwd",
						"view_acc", "view_pwd",
						"event_notification", "camera_channel",
						"snapshot", "ask_format_sdcard",
						"camera_public", "is_harassment","maxChannel",
						"fgSupportApMode","onePageShowNvrSum", "is_nvrhost","putmode"
						, "vrmode","capability100","capability106","manager"
						,"hotDotName","hotDotPassWord","addDeviceWay"
                        }, null, null, null, null, "_id LIMIT 500");
		while (cursor.moveToNext()) {
			long key_id = cursor.getLong(0);
			String nickname = cursor.getString(1);
			String uid = cursor.getString(2);
			String name = uid;
			String view_acc = cursor.getString(5);
			String view_pwd = cursor.getString(6);

			int eventNotification = cursor.getInt(7);
			int channelIndex = cursor.getInt(8);
			String imgPath = "";
			// The snapshot blob is read but not used; devices start with an empty image path.
			cursor.getBlob(9);
			int askFormatSDCard = cursor.getInt(10);
			boolean isPublic = cursor.getInt(11) == 1 ? true : false;
			int isHarassment = cursor.getInt(12);
			int maxChannel = cursor.getInt(13);
			int fgSupportApMode= cursor.getInt(14);
			int onePageShowNvrSum= cursor.getInt(15);
			// is_nvrhost holds 0 for an NVR host
			boolean isNvrHost= (cursor.getInt(16)==0)?true:false;
			int  putmode= cursor.getInt(17);
			int  vrmode= cursor.getInt(18);
			int  capability100= cursor.getInt(19);
			int  capability106= cursor.getInt(20);
			int  manager= cursor.getInt(21);
			String hotDotName= "";
			String hotDotPassWord= "";
			String addDeviceWay= "";
			DeviceInfo deviceInfo = new DeviceInfo(key_id, uid, nickname, name, view_acc, view_pwd, imgPath,
					eventNotification, channelIndex, null);

			// Columns 22 to 24 are read only in this UI mode. A non-numeric addDeviceWay would
			// throw NumberFormatException here, and initCameraList catches it.
			if(UIFuntionUtil.isOnlyHunting()){
				hotDotName= cursor.getString(22);
				hotDotPassWord= cursor.getString(23);
				addDeviceWay= cursor.getString(24);
				if(!StringUtils.isEmpty(addDeviceWay)){
					deviceInfo.addWay =Integer.parseInt(addDeviceWay);
					// Hotspot credentials are kept only for devices added by way 246.
					if(deviceInfo.addWay ==246) {
						deviceInfo.hotdotName=hotDotName;
						deviceInfo.hotdotPwd=hotDotPassWord;
					}
				}

			}
			deviceInfo.SetCapability(capability100,-1);
			deviceInfo.SetCapability106((byte)capability106);

			deviceInfo.setVrmode(vrmode);
			deviceInfo.setInstallmode(putmode);
			deviceInfo.setNvrMaxChannelNs(maxChannel);
			deviceInfo.setNvrApMode(fgSupportApMode);
			deviceInfo.isNvrHost=isNvrHost;
			deviceInfo.onePageShowNvrSum=onePageShowNvrSum;
			deviceInfo.isDwSupportMaxChannelNs=maxChannel!=0?true:false;
			deviceInfo.isFgSupportApMode=fgSupportApMode!=0?true:false;
			deviceInfo.isAlarm=isHarassment!=0?true:false;
			if (!deviceInfo.isLowPowerDevice)
				deviceInfo.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(deviceInfo.UID+"isLowPowerDevice", false);

			// Cached capability records are applied after the database columns, so they override
			// capability100 and capability106 from the row.
			initDeviceData( deviceInfo);
			LogHelper.d(deviceInfo.UID+"   deviceInfo.isNvrHost =  "+isNvrHost+"  var8:"+view_acc+"   deviceInfo.isAdmin:"+deviceInfo.isAdmin +"  manager:"+manager);

			// The match is case-insensitive on UID, so a duplicate row is skipped before any
			// channel manager registration.
			if (hasexistDevice(deviceInfo)) {
				continue;
			}

			if (isPublic) {
				deviceInfo.isPublic = true;
			}else {
				deviceInfo.isPublic = false;
			}

				deviceInfo.ShowTipsForFormatSDCard = (askFormatSDCard == 1 ? true : false);
				deviceInfo.LastAudioMode = 1;
				setNvrList(deviceInfo);
				addDeviceListCamera(deviceInfo);
				// When the NVR UI is off, every device is registered as a camera and its NVR flag
				// is cleared, whatever the column said.
				if(UIFuntionUtil.showNVRUI()){
					if(deviceInfo.isNvrHost) {
						channelManagement.AddCameraItem(nickname, uid, view_acc, view_pwd);
					}else {
						channelIpcManagement.AddCameraItem(nickname, uid, view_acc, view_pwd);
					}
				}else{
					channelIpcManagement.AddCameraItem(nickname, uid, view_acc, view_pwd);
					deviceInfo.isNvrHost=false;
				}



			// This gets the flag as it was read from the row, not the one cleared above, so a row
			// marked as an NVR host still gets no advanced settings even when the NVR UI is off.
			setDeviceInfomation(deviceInfo,isNvrHost);
		}
		// The first cursor, for search history, is reassigned without being closed; only the
		// device cursor is closed here.
		cursor.close();
		db.close();
	}




	/**
	 * Without a logged-in user, the list comes only from the local database. With a user, the
	 * local database is read only when the list is empty, and then the server is queried. Any
	 * exception is swallowed and logged.
	 */
	public  synchronized void initCameraList() {

		try {
			LogHelper.d("   deviceInfo. initCameraList =>>>>>>>>>>  "+getLogInfo("initCameraList =>"));
			if(mNVRListAdapter==null)
				mNVRListAdapter = new NVRListAdapter(getActivity());
			NotificationTagManager.getInstance().listTags();
			if(!loginUserUI()){
				initLocalCameraList();
				CPPPPIPCChannelManagement.getInstance().Init();
				CameraDataUtil.sortCamera();
				initLoginUserCameraList();
			}else{
				if(DeviceList.size()==0){
					initLocalCameraList();
				}

				RetrofitRxJavaNetWorkUtils.getInstance().getUserAllDevices(false);
			}

			} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes server devices into the local database, updating the ones already known and adding
	 * new ones, and then merges them into DeviceList. The isNvrHost column is stored inverted,
	 * with 0 meaning host, to match initLocalCameraList.
	 */
	public void synchronizedHttpDevices() {
		DatabaseManager manager = new DatabaseManager(getActivity());

		for (int i = 0; i < mHttpDeviceInfoList.size(); i++) {
			DeviceInfo httpDeviceInfo = mHttpDeviceInfoList.get(i);
			DeviceInfo existDeviceInfo = getLoaclDevice(httpDeviceInfo.UID);
			if (existDeviceInfo != null) {
				manager.updateLocalDeviceInfo(httpDeviceInfo.UID, httpDeviceInfo.nickName,
						httpDeviceInfo.viewPassword);
			} else {
				manager.addDevice(httpDeviceInfo.nickName, httpDeviceInfo.UID,
						"", "", "admin", httpDeviceInfo.viewPassword, 3,
						0,  0, httpDeviceInfo.getDwSupportMaxChannelNs(),
						httpDeviceInfo.getFgSupportApMode(),4, httpDeviceInfo.isNvrHost?0:1, 0,
						0,0,"","");
			}
		}
        if(UIFuntionUtil.isOnlyDeDian()) {
            for (int i = 0; i < mHttpDeviceInfoList.size(); i++) {
                DeviceInfo httpDeviceInfo = mHttpDeviceInfoList.get(i);
                DeviceInfo existDeviceInfo = getexistDevice(httpDeviceInfo.UID);
                if (existDeviceInfo != null) {
                    existDeviceInfo.isNvrHost = httpDeviceInfo.isNvrHost;
                    existDeviceInfo.isNvr = httpDeviceInfo.isNvr;
                    // Replaces the server entry at the same index with the existing local object,
                    // so references elsewhere stay valid and the list order is kept.
                    mHttpDeviceInfoList.remove(httpDeviceInfo);
                    mHttpDeviceInfoList.add(i, existDeviceInfo);

                }
            }
            // In this mode DeviceList becomes exactly the server list, and local-only devices are
            // dropped.
            DeviceList.clear();
            DeviceList.addAll(mHttpDeviceInfoList);
        }else {
            for (int j = 0; j < DeviceList.size(); j++) {
                DeviceInfo localDeviceInfo = DeviceList.get(j);
                for (int i = 0; i < mHttpDeviceInfoList.size(); i++) {
                    DeviceInfo httpDeviceInfo = mHttpDeviceInfoList.get(i);
                    if (localDeviceInfo.UID.equals(httpDeviceInfo.UID)) {
                        localDeviceInfo.isNvrHost = httpDeviceInfo.isNvrHost;
                        localDeviceInfo.isNvr = httpDeviceInfo.isNvr;
                        localDeviceInfo.isHttpLogin=httpDeviceInfo.isHttpLogin;
                        // A matched server entry is removed so that only unmatched ones remain for
                        // the addAll below. This is safe while iterating because the loop breaks
                        // right after.
                        mHttpDeviceInfoList.remove(httpDeviceInfo);
                        break;
                    }
                    continue;
                }

            }
            DeviceList.addAll(mHttpDeviceInfoList);
            // Devices not logged in over HTTP are posted to nvrHandler with a 100 ms delay, using
            // message code 1993.
            for(DeviceInfo temp:DeviceList) {
                if(!temp.isHttpLogin) {
                    Message msg=nvrHandler.obtainMessage(1993);
                    msg.obj=temp;
                    nvrHandler.sendMessageDelayed(msg,100);
                }
            }
        }

	}

	/**
	 * Adds the device to DeviceList unless a device with the same UID is already there.
	 * @param deviceInfo
	 */
	public static void addDeviceListCamera(DeviceInfo deviceInfo) {
		// The count is taken once, so concurrent additions during the scan are not checked.
		int iCount = DeviceList.size();
		for (int i = 0; i < iCount; i++) {
			if (DeviceList.get(i).UID.equalsIgnoreCase(deviceInfo.UID)) {
				return;
			}
		}
		DeviceList.add(deviceInfo);
	}

	private static DeviceInfo getexistCamera(String strUID) {
		int iCount = DeviceList.size();
		for (int i = 0; i < iCount; i++) {
			DeviceInfo mCamera = DeviceList.get(i);
			if (mCamera.UID.equalsIgnoreCase(strUID)) {
				return mCamera;
			}
		}
		return null;
	}

	private boolean hasexistDevice(DeviceInfo deviceInfo) {
		int iCount = DeviceList.size();
		for (int i = 0; i < iCount; i++) {
			if (DeviceList.get(i).UID.equalsIgnoreCase(deviceInfo.UID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Case-insensitive lookup by UID. It returns null for a null or empty UID, or when there is no
	 * match.
	 */
	public static  synchronized DeviceInfo getexistDevice(String strUID) {
		if (strUID == null||strUID.isEmpty())
			return null;
		String random = strUID.toUpperCase();

		int iCount = DeviceList.size();

		for (int i = 0; i < iCount; i++) {
			DeviceInfo info = DeviceList.get(i);
			if (info.UID.toUpperCase().equalsIgnoreCase(random.toUpperCase())) {

				return info;
			}
		}

		return null;
	}
	public static synchronized DeviceInfo getexistCameraListDevice(String strUID) {
		if (strUID == null||strUID.isEmpty())
			return null;
		String random = strUID.toUpperCase();

		int iCount = mCameraList.size();

		for (int i = 0; i < iCount; i++) {
			DeviceInfo info = mCameraList.get(i);
			if (info.UID.toUpperCase().equalsIgnoreCase(random.toUpperCase())) {

				return info;
			}
		}

		return null;
	}

	public static synchronized boolean CheckgetexistDevice(String strUID) {
		if (strUID == null||strUID.isEmpty())
			return false;
		String random = strUID.toUpperCase();

		int iCount = DeviceList.size();

		for (int i = 0; i < iCount; i++) {
			DeviceInfo info = DeviceList.get(i);
			if (!StringUtils.isEmpty(random.toUpperCase()) && !StringUtils.isEmpty(info.UID.toUpperCase())
					&& info.UID.toUpperCase().equalsIgnoreCase(random.toUpperCase())) {

				return true;
			}
		}

		return false;
	}

	public void setCallBack(DialogCallBack callBack) {
		this.callBack = callBack;
	}

	private void initSetting() {
		SettingDeviceDialog settingDialog = new SettingDeviceDialog(getActivity());
		settingDialog.show();
	}

	private void doDeleteMyIPC() {
		// The device is unbound on the NVR side before the local association is removed and the
		// lists are refreshed.
		channelManagement.delDeviceFromNvr(select_nvr_device.UID,select_nvr_device.getiChannel());
		select_ipc_to_nvr.getNvrList().remove(select_nvr_device);
		getAllIPCAndNVR();
		if(isIpcDevice)
			setData(mAllIPCList);
		else
			mNVRListAdapter.setData(mAllNVRList);
	}

	public void delLocalDevice(DatabaseManager mg) {


		SQLiteDatabase db = mg.getReadableDatabase();
		// Only the first 4 snapshot rows have their files deleted, but all snapshot rows for the
		// UID are removed from the database.
		Cursor cursor = db.query("snapshot",
				new String[] { "_id", "dev_uid", "file_path",
						"time" }, "dev_uid = ?",
				new String[] { selectedDevice.UID }, null, null, "_id LIMIT 4");
		while (cursor.moveToNext()) {
			String FilePath = cursor.getString(2);
			File file = new File(FilePath);
			if (file.exists()) {
				file.delete();
			}
		}
		mg.removeSnapshotByUID(selectedDevice.UID);
		mg.removeDeviceByUID(selectedDevice.UID);
		cursor.close();
		db.close();
		// This must run after the database removal. It also clears the device from the in-memory
		// lists and refreshes the adapters.
		removeDeviceTag();
	}

	private void doDeleteMyNVR() {
		// When a user is logged in, the device is also deleted on the server after local removal.
		removeDeviceByUID(selectedDevice.UID);
		DatabaseManager mg = new DatabaseManager(getActivity());
		if(!loginUserUI()) {
			delLocalDevice(mg);
		}else {
			delLocalDevice(mg);
			RetrofitRxJavaNetWorkUtils.getInstance().delDevice(selectedDevice.UID);
		}

	}

	public void removeDeviceTag() {
		NotificationTagManager.getInstance().removeTag(selectedDevice.UID);
		DeviceList.remove(selectedDevice);
		DeviceList_SearchHistory.remove(selectedDevice);
		getAllIPCAndNVR();
		if(!isIpcDevice)
			mNVRListAdapter.setData(mAllNVRList);
		else {
			if(UIFuntionUtil.isOnlyDeDian()) {
				setData(DeviceList);
			}else
				setData(mAllIPCList);
		}
		isShowCamera();
		NotificationTagManager.getInstance().removeTag(selectedDevice.UID);
	}

	public static void removeByUidDeviceList_SearchHistory(String strUID) {
		for (int i = 0; i < DeviceList_SearchHistory.size(); i++) {
			DeviceInfo mCamera = DeviceList_SearchHistory.get(i);
			if (mCamera.UID.equals(strUID)) {
				DeviceList_SearchHistory.remove(mCamera);
				// the next entry has moved into index i
				i--;
			}
		}
	}

	private void updateDevice(DeviceInfo deviceInfo) {
		DatabaseManager dm = new DatabaseManager(getActivity());
		dm.updateDeviceInfoByDBID(selectedDevice.DBID, selectedDevice.UID, selectedDevice.nickName, "", "",
				selectedDevice.viewAccount, selectedDevice.viewPassword, selectedDevice.EventNotification,
				selectedDevice.channelIndex, selectedDevice.isPublic);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		manager.getActiveNetworkInfo();

		// This always reports true; the active network is queried but the result is ignored.
		return true;
	}

	private void quit() {
		MyCamera.uninit();
		// The camera library is uninitialised before the process is killed, because nothing runs
		// after killProcess.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	private DragSortListView mIpcSortPullToRefreshListView;
	private static int requestCode = 0;
	private IntentFilter filter;

	/** 添加摄像头 */
	private View addDeviceView;

	private boolean isPullRefresh;
	
	private GridView device_gridView;

	private ViewGroup mRootView;

	@SuppressLint({"ScrollViewSize", "InflateParams"})
	private View setupView() {

		setHasOptionsMenu(true);
		View view = View.inflate(getActivity(), R.layout.camera_list, null);
		if(UbiaApplication.isTVPlatform) {
			view = View.inflate(getActivity(),R.layout.tv_camera_list,null);
		}
		if((UIFuntionUtil.isSmartLock() || UIFuntionUtil.isOnlyDeDian())){
			RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.rel);
			if (rel != null) {
				rel.setVisibility(View.GONE);
				ViewStub viewsub = (ViewStub) view.findViewById(R.id.eyedot_viewsub_rel);
				if (viewsub != null) {
					viewsub.inflate();
				}
			}
		} 
		
		mRootView = (ViewGroup) view;
		if(UbiaApplication.isTVPlatform){
			ViewStub  stub = (ViewStub) view.findViewById(R.id.gridview_tv_viewstub);
			if (stub != null) {
				stub.inflate();
			}
			device_gridView = (GridView) view.findViewById(R.id.device_gridView);
			device_gridView.setVisibility(View.VISIBLE);
		}else{
			mIpcSortPullToRefreshListView = (DragSortListView) view
					.findViewById(R.id.sort_pull_refresh_list);
			mOrdersView = (SteRefreshLayout) view.findViewById(R.id.refresh_view);
			mOrdersView.setOnRefreshListener(new SteRefreshLayout.c() {

				@Override
				public void onRefresh(final SteRefreshLayout pullToRefreshLayout) {
					// 下拉刷新操作
					new Handler() {
						@Override
						public void handleMessage(Message msg) { 
							// 千万别忘了告诉控件刷新完毕了哦！
							isPullRefresh = true;
							// A pull-down refresh sets isPullRefresh and posts message 404 to
							// handler1 after one second; the refresh indicator is closed at once,
							// without waiting for the reload.
							handler1.sendEmptyMessageDelayed(404, 1000);
							pullToRefreshLayout.a(0);
						}

					}.sendEmptyMessageDelayed(0, 1);
				}
			});
			// Top padding of 18 is added only outside Chinese settings.
			if(!UbiaApplication.isChinaSetting()) {
				mIpcSortPullToRefreshListView.setPadding(0,18,0,0);
			}
		}


	
		addDeviceView = getActivity().getLayoutInflater().inflate(R.layout.add_device_row, null);


		return view;
	}

	public void setGoPlayDev(String uid,int nvrChannel){
		List<DeviceInfo> list = getexistDevice(uid).getNvrList();
		// A channel number above the list size is treated as a device that is not present;
		// getexistDevice must not return null or this line throws first.
		if(nvrChannel > list.size()){
			LogHelper.e("",">>>>>>NVR 设备报警，设备不存在 ");
			return;
		}
		if(list!= null && list.size()>0){
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).getiChannel() == nvrChannel){
					goPlayDev = list.get(i);
					if(!goPlayDev.online){
						LogHelper.e("",">>>>>>goPlayDev 不在线");
					}
					return;
				}
			}
		}
	}

	/**
	 * 处理设备报警推送
	 */
	private void showNotification(
			DeviceInfo deviceinfo,
			int channelNum,
			int event,
			long time,
			String snapshotpath,
			String eventid,
			String motion_event_str_notification,
			int nvrChannel )
	{
		// The flag is set on the cached camera before the null check below, so a null deviceinfo
		// throws here rather than being skipped.
		getexistCamera(deviceinfo.UID).hasMotiondetection = true;

		// An alarm-enabled device goes on even when the home switch suppresses notifications; a
		// non-alarm device stops here when that switch is on.
		if (deviceinfo == null || deviceinfo.isAlarm) {
		} else if (UIFuntionUtil.showHomeSwitchNotify()) {
			return;
		}
		boolean isNvrHost = deviceinfo.isNvrHost;

		try {
			NotificationManager manager = (NotificationManager) getActivity()
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Bundle bundle = new Bundle();
			bundle.putString("dev_uuid", deviceinfo.UUID);
			bundle.putString("dev_uid", deviceinfo.UID);
			bundle.putString("dev_nickName", deviceinfo.nickName);
			bundle.putInt("camera_channel", channelNum);
			bundle.putString("view_acc", deviceinfo.viewAccount);
			bundle.putString("view_pwd", deviceinfo.viewPassword);

			bundle.putInt("mNvrChannel", nvrChannel);

			Intent intent = new Intent(
					getActivity(),
					com.sylato.MainActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);

			// requestCode is advanced twice around this call, once before and once as the
			// argument, so each notification gets a distinct PendingIntent and FLAG_UPDATE_CURRENT
			// does not overwrite an earlier one's extras.
			requestCode++;
			PendingIntent contentIntent = PendingIntent.getActivity(
					getActivity(), requestCode++, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			Calendar mydate = Calendar.getInstance(); // 获得一个日历
			TimeZone mTimeZone = TimeZone.getDefault();
			mydate.setTimeZone(mTimeZone);
			// A time of 0 means the device sent no timestamp, so the current clock is used.
			if (time == 0) {
				mydate.setTimeInMillis(System.currentTimeMillis());
			} else {
				mydate.setTimeInMillis(time);
			}
			// Adding zero months leaves the calendar unchanged.
			mydate.add(Calendar.MONTH, 0);
			CharSequence tickerText = String.format(
					getText(R.string.CongsJieShouShiJianJS).toString(),
					deviceinfo.nickName);
			Notification notice = new Notification(UbiaApplication.APP_ICON, tickerText,
					mydate.getTimeInMillis());
			notice.flags |= Notification.FLAG_AUTO_CANCEL;
			// 事件18始终使用声音和震动
			if (event != 18) {
				if (UIFuntionUtil.showLeftPaneAlarmSwitch()) {
					boolean isDoNotDisturbState = PreferenceUtil
							.getInstance()
							.getBoolean("IS_NODISTRUB_CHECKED");
					//检查当前时间是否在设置好的免打扰时间段内
					Boolean result = DateUtils.ComparisonDateSize(	PreferenceUtil
							.getInstance()
							.getString("IS_DONT_DISTURE_START_TIME","00:00"),
							PreferenceUtil
									.getInstance()
									.getString("IS_DONT_DISTURE_END_TIME","23:59"));
					//如果在免打扰的时间范围内，就不发通知了
					if (isDoNotDisturbState && result) {
						return;
					}
				}

				if (UIFuntionUtil.showHomeSwitchNotify() && !deviceinfo.isAlarm) {
					return;
				}
				// EventNotification maps 3 to sound and vibrate, 2 to vibrate, 1 to sound and 0 to
				// silent; any other value leaves defaults untouched.
				if(deviceinfo.EventNotification == 3){
					notice.defaults = Notification.DEFAULT_ALL;
				}else if(deviceinfo.EventNotification == 2){
					notice.defaults = Notification.DEFAULT_VIBRATE;
				}else if(deviceinfo.EventNotification == 1){
					notice.defaults = Notification.DEFAULT_SOUND;
				}else if(deviceinfo.EventNotification == 0){
					notice.defaults = 0;
				}

				boolean isPushMuteChecked = PreferenceUtil.getInstance().getBoolean("IS_PUSHMUTE_CHECKED");    //推送静音
				boolean isVibrateChecked = PreferenceUtil.getInstance().getBoolean("IS_VIBRATE_CHECKED");    //推送震动
				// The global mute and vibrate switches then narrow the per-device choice and write
				// the result back into deviceinfo, so the device's setting is changed for later
				// alarms too. For example, mute and vibrate on with a setting of 3 gives 2. Mute
				// off and vibrate on falls through all branches and keeps the per-device value.
				if(isPushMuteChecked && isVibrateChecked) {
					if(deviceinfo.EventNotification == 2 || deviceinfo.EventNotification == 3) {
						notice.defaults = Notification.DEFAULT_VIBRATE;    //震动
						deviceinfo.EventNotification = 2;
					} else {
						notice.defaults = 0;
						deviceinfo.EventNotification = 0;
					}
				} else if(!isPushMuteChecked && !isVibrateChecked) {
					if(deviceinfo.EventNotification == 1 || deviceinfo.EventNotification == 3) {
						notice.defaults = Notification.DEFAULT_SOUND;    //声音
						deviceinfo.EventNotification = 1;
					} else {
						notice.defaults = 0;
						deviceinfo.EventNotification = 0;
					}
				} else if(isPushMuteChecked && !isVibrateChecked) {
					notice.defaults = 0;    //没有声音
					deviceinfo.EventNotification = 0;
				}
			} else {
				notice.defaults = Notification.DEFAULT_ALL;
				deviceinfo.EventNotification = 3;
			}

			CharSequence contentTitle = String.format(
					getText(R.string.CongsJieShouShiJianJS).toString(),
					deviceinfo.nickName);
			CharSequence msgCount = getText(R.string.XinJinShiJians).toString();
			MessageUtils.getAlarmEventType(getActivity(), event, false);

			// The block is empty, so the result of isNotLiveViewTop has no effect.
			if (isNotLiveViewTop()) {
			}

			NotificationManager mNM = null;
			mNM = (NotificationManager) UbiaApplication.getInstance()
					.getApplicationContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);

			UbiaApplication.messageUID = deviceinfo.UID;
			LogHelper.v("deviceinfo", "推送 UbiaApplication.messageUID ="+UbiaApplication.messageUID+"   messuid："+deviceinfo.UID+"event:"+event+" time:0");

			Bundle bundle1 = new Bundle();
			bundle1.putString("dev_uid", deviceinfo.UID);
			// Both UID keys carry the UID, not the UUID, unlike the first bundle above.
			bundle1.putString("dev_uuid", deviceinfo.UID);
			bundle1.putString("dev_uuid_deal", deviceinfo.UID);
			bundle1.putBoolean("NotificationManager", true);
			Intent bIntent = new Intent();
			bIntent.putExtras(bundle1);
			bIntent.setClass(getActivity(), com.sylato.MainActivity.class);

			requestCode++;
			// 指定事物走向要打开的activity
			PendingIntent contentIntent_1 = PendingIntent.getActivity(UbiaApplication.getInstance()
							.getApplicationContext(), requestCode, bIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String tim = df.format(new Date(System.currentTimeMillis()));

			Bitmap Bit= BitmapFactory.decodeResource(getActivity().getResources(),UbiaApplication.APP_ICON);
			String content =  "" + getString(R.string.WeiZhi2);

			String contentTextMessage;
			// NVR hosts get text built from the event and the NVR channel, with 0 for Chinese
			// settings and 1 otherwise; plain cameras get nickname, event type and a suffix joined
			// by tabs.
			if (deviceinfo.isNvrHost) {
				contentTextMessage = com.nvr.message.NvrMessageHelper.getEventTitle(
						com.nvr.message.NvrMessageHelper.createEventInfo(0, event, nvrChannel, 0, 0, 0, UbiaApplication.isChinaSetting()?0:1, 0));
			} else {
				contentTextMessage  = deviceinfo.nickName+"\t"+MessageUtils.getMessageType(UbiaApplication.getInstance().getApplicationContext(), event, "")+"\t"+ getString(R.string.ChuFa);
			}

			LogHelper.v("deviceinfo", "推送 UbiaApplication.messageUID ="+UbiaApplication.messageUID+"   messuid："+deviceinfo.UID+"event:"+event+" title:"+ contentTextMessage);
			// Display is handed to MessageDealReceiver; the Notification objects built above are
			// never posted here.
			MessageDealReceiver.getInstance().handlePassThroughMessage(UbiaApplication.getInstance().getApplicationContext(), deviceinfo.UID, event, contentTextMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the top activity of the most recent task is checked, and the match is a substring test
	 * on its class name.
	 */
	public static boolean getRunningActivityName(final String activityName) {
		ActivityManager activityManager = (ActivityManager) UbiaApplication
				.getInstance().getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		if (runningTaskInfos.size() > 0) {
			ComponentName componentName = runningTaskInfos.get(0).topActivity;
			return componentName.getClassName().contains(activityName);
		}
		return false;
	}

	/**
	 * ongoing notification
	 */
	private void startOnGoingNotification(String notificationText) {
		try {
			NotificationManager manager = (NotificationManager) getActivity()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent intent = new Intent(getActivity(),
					com.sylato.MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			requestCode++;
			PendingIntent contentIntent = PendingIntent.getActivity(
					getActivity(), requestCode, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			CharSequence contentText = getText(R.string.sZhengZaiZhiXingZhong);

			CharSequence tickerText = String.format(contentText.toString(),
					"");
			// The ongoing notice uses id 0, which stopOnGoingNotification cancels along with id 1.
			Notification notice = new Notification(UbiaApplication.APP_ICON, tickerText, 0);
			notice.flags |= Notification.FLAG_ONGOING_EVENT;
			manager.notify(0, notice);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopOnGoingNotification() {
		{
			NotificationManager manager = (NotificationManager) getActivity()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(0);
			manager.cancel(1);
		}
	}

	private void verifyCameraLimit() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1113) {
			switch (resultCode) {
			default:
				break;
			}
		} else if (requestCode == 1) {
			switch (resultCode) {
			case 123:
				Bundle bundleCamera = data.getExtras();
				String dev_uuid_player = bundleCamera.getString("dev_uuid");
				String dev_uid_player = bundleCamera.getString("dev_uid");
				byte[] data1 = bundleCamera.getByteArray("snapshot");
				int camera_channel_player = bundleCamera
						.getInt("camera_channel");

				DeviceInfo devinfo = getexistDevice(dev_uid_player);
				if (devinfo != null) {
					MyPictureTask3 myTask = new MyPictureTask3();
					myTask.execute(devinfo);
				} else {
					// A UID that has left the list meanwhile has nothing to reconnect.
					break;
				}

				if (devinfo.isNvrHost) {
					// NVR hosts and plain cameras use separate channel managers, so the stop has
					// to go to the one matching the device type.
					channelManagement.StopPPPP(dev_uid_player);
				} else {
					channelIpcManagement.StopPPPP(dev_uid_player);
				}
				final DeviceInfo tempdeviceinfo = devinfo;
				// The reconnect waits 200 ms so that StopPPPP has a moment to finish before
				// StartPPPP is called for the same UID.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						MainCameraFragment.this.StartPPPP(tempdeviceinfo.nickName,
								tempdeviceinfo.UID, tempdeviceinfo.viewAccount,
								tempdeviceinfo.viewPassword);
					}
				}, 200);
				break;
			case -1:
				Bundle bundle_player = data.getExtras();
				String dev_uuid_player2 = bundle_player.getString("dev_uuid");
				String dev_uid_player2 = bundle_player.getString("dev_uid");
				byte[] data12 = bundle_player.getByteArray("snapshot");
				int camera_channel_player2 = bundle_player.getInt("camera_channel");
				for (int i = 0; i < DeviceList.size(); i++) {
					DeviceInfo device = DeviceList.get(i);
					// The UID match ignores case here, while the other lookups use an exact
					// equals.
					if (dev_uid_player2.equalsIgnoreCase(device.UID)) {
						MyPictureTask3 myTask2 = new MyPictureTask3();
						myTask2.execute(device);
						break;
					}
				}
				break;
			case 33333:// 更新设备信息
				Bundle bundle = data.getExtras();
				String updeteDevUid = bundle.getString("dev_uid");
				if (updeteDevUid == null) {
					break;
				}
				for (int i = 0; i < DeviceList.size(); i++) {
					// Paging is reset and the cached NVR channel list cleared before the list is
					// reloaded from the device; every matching entry is processed, since the loop
					// does not break.
					if (updeteDevUid.equals(DeviceList.get(i).UID)) {
						DeviceList.get(i).currentPage =0;
						DeviceList.get(i).getNvrList().clear();
						getAllIPCAndNVR();
						if (isIpcDevice) {
							setData(mAllIPCList);
						} else {
							mNVRListAdapter.setData(mAllNVRList);
						}
						channelManagement.getNvrDeviceList(updeteDevUid);
					}

				}
				break;
			}

		} else if (requestCode == 2) {
			switch (resultCode) {
			case -1:
				getAllIPCAndNVR();
				if (isIpcDevice) {
					setData(mAllIPCList);
				} else {
					mNVRListAdapter.setData(mAllNVRList);
				}
				isShowCamera();
				break;
			default:
				break;
			}
			
		} else if (requestCode == 556) {
		} else if (requestCode == 666) {
		} else if (requestCode == 1111) {
			switch (resultCode) {
			case 1112:
				String uid = data.getExtras().getString("dev_uid");
				if (uid != null) {
					for (int i = 0; i < DeviceList.size(); i++) {
						if (uid.equals(DeviceList.get(i).UID)) {
							DeviceList.get(i).currentPage =0;
							DeviceList.get(i).getNvrList().clear();
							getAllIPCAndNVR();
							if (isIpcDevice) {
								setData(mAllIPCList);
							} else {
								mNVRListAdapter.setData(mAllNVRList);
							}
							channelManagement.getNvrDeviceList(uid);

						}

					}
				}
				break;
			}
		}else if(requestCode == 345 && resultCode == 1114){
			// 删除设备后停止连接并从列表中移除
			String removedUid = data.getStringExtra("uid");
			// The connection is stopped before the camera item is removed from the channel
			// manager, and only then is it dropped from the local list; just the first matching
			// entry is removed.
			CPPPPChannelManagement.getInstance().StopPPPP(removedUid);
			CPPPPChannelManagement.getInstance().removeCameraItem(removedUid);
			for (int i = 0; i < mCameraList.size(); i++) {
				if (removedUid.equals(mCameraList.get(i).UID)) {
					mCameraList.remove(mCameraList.get(i));
					break;
				}
			}
			isShowCamera(mCameraList);
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Configuration cf = this.getResources().getConfiguration();
		int ori = cf.orientation;
		if (ori == cf.ORIENTATION_LANDSCAPE) {
			System.out.println("ORIENTATION_LANDSCAPE");
		} else if (ori == cf.ORIENTATION_PORTRAIT) {
			System.out.println("ORIENTATION_PORTRAIT");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		connectivityManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

		channelManagement = CPPPPChannelManagement.getInstance();
		channelIpcManagement = CPPPPIPCChannelManagement.getInstance();

		LogHelper.d( "    生命 life. onCreate =>>>>>>>>>>  "+getLogInfo("onCreate =>")) ;

		UbiaApplication.add_mycamera = true;
		filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// mReceiver is registered as it stands when onCreate runs; nothing in this class assigns
		// it.
		getActivity().registerReceiver(mReceiver, filter);
		// 该界面模式下只显示NVR设备
		if(UIFuntionUtil.isHaichUI()){
			if(!UIFuntionUtil.isOnlyDeDian()) {
				isIpcDevice = false;
			}
		}
		PushWifiStateCallback_Manager.getInstance().setmCallback(new PushWifiStatebackInterface() {
			@Override
			public void PushWifiStatecallback(String data, int retCode) {
				// The Wi-Fi result callback can arrive off the main thread, so toasts are posted
				// to the UI thread; getActivity() must still be attached when the callback comes.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Return codes 0 to 4 each map to one message string; other codes show
						// nothing.
						if(retCode ==1) {
							ToastUtils.showShort(getActivity(), getText(R.string.SheZhiwifiLJSBKNYYMMCWLYXZ));
						}else if(retCode ==0) {
							ToastUtils.showShort(getActivity(), getText(R.string.SheZhiWiFiCG));
						}else if(retCode ==2) {
							ToastUtils.showShort(getActivity(), getText(R.string.LianJieShiBaiKeNengYYMMCWLYXZYSCZQPZZXLJ));
						}else if(retCode ==3) {
							ToastUtils.showShort(getActivity(), getText(R.string.YongShangCiZhengQuePeiZZXLJSZWiFiCG));
						}else if(retCode ==4) {
							ToastUtils.showShort(getActivity(), getText(R.string.YongShangCiZhengQuePeiZZXLJSZwifiLJSBKNYYMMCWLYXZ));
						}
					}
				});
			}
		});
	}

	ConnectivityManager connectivityManager;
	private float density;
	private int screenHeight;
	private int screenWidth;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogHelper.d("    生命 life. onCreateView =>>>>>>>>>>  " + getLogInfo("onCreateView =>"));
		View view;

		// With a network, setupView builds the layout. Without one, the screen is kept on and the
		// list layout is inflated directly.
		if (isNetworkAvailable()) {
			view = setupView();
		} else {
			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if(UbiaApplication.isTVPlatform) {
				view = View.inflate(getActivity(),R.layout.tv_camera_list, null);
			}else {
				view = View.inflate(getActivity(),R.layout.camera_list, null);
			}
			if (UIFuntionUtil.isSmartLock() || UIFuntionUtil.isOnlyDeDian()) {
				view.findViewById(R.id.rel).setVisibility(View.GONE);
				ViewStub view2 = (ViewStub) view.findViewById(R.id.eyedot_viewsub_rel);
				// The stub may be missing from a layout, and it can only be inflated once.
				if (view2 != null) {
					view2.inflate();
				}
			}
		}
		myonActivityCreated();
		if (UIFuntionUtil.isKeeperplus() && UbiaApplication.isChinaSetting()) {
			mWeatherHelper = WeatherHelper.getInstance();
			mWeatherHelper.setContext(getActivity());
		}
		// lan is 0 for the China setting and 1 otherwise.
		if( UbiaApplication.isChinaSetting())
			lan=0;
		else
			lan=1;
		initView(view);
		checkNetworkConnection(getActivity());
		setCallBack();
		WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		density = getActivity().getResources().getDisplayMetrics().density;

		// The loading dialog is shown right away in this mode without its back row; something else
		// has to close it.
		if (UIFuntionUtil.isOnlyDeDian()) {
			mLoadingDialog = new LoadingDialog(getActivity());
			mLoadingDialog.show();
			mLoadingDialog.showBackRel(false);
		}

		return view;
	}


	/**
	 * Synchronized so two calls cannot run through DeviceList together and start the same devices
	 * twice.
	 */
	private synchronized void StartCameraPPPP() {

		int i;
		if (UIFuntionUtil.showGridViewCamera()) {
			MaxConectNum = 9;
		} else if (UIFuntionUtil.isKeeperplus()) {
			MaxConectNum = 8;
		} else {
			MaxConectNum = 6;
		}

		// A pending UID connects only that one device and skips the whole list, then flags the
		// doorbell path for later steps.
		if (null != needConnectUID && !needConnectUID.equals("")) {
			isRunning = false;
			DeviceInfo info = getexistDevice(needConnectUID);
			if (null != info)
			{
				if(info.connectionStatus != 2)//连接
					StartPPPP(info.nickName, info.UID, info.viewAccount, info.viewPassword,true);
			}
			isGotoDoolbell = true;
		} else {
			isGotoDoolbell = false;
			// number of devices that took a connection slot
			int connectCount = 0;
			i = 0;
			DeviceInfo deviceInfo = null;
			while (i < DeviceList.size()) {
				deviceInfo = DeviceList.get(i);
				// Low-power devices are skipped when that setting is on and never use a connection
				// slot; only those still at status -1 are marked asleep.
				if (deviceInfo.isLowPowerDevice && UIFuntionUtil.isNotConnectLowPower()) {
					if (deviceInfo.connectionStatus == -1) {
						deviceInfo.setSleep();
					}
				} else if (connectCount <= MaxConectNum) {
					// After the first four devices, each further start waits 200 ms instead of 50
					// ms, spreading out the connection attempts. This sleep blocks the calling
					// thread.
					if (connectCount > 3) {
						SystemClock.sleep(200);
					} else {
						SystemClock.sleep(50);
					}

					// Slots are counted for every device reaching this branch, even ones already
					// in status 2, 8, 11 or 12 that start no new connection.
					if (deviceInfo.connectionStatus != 2
							&& deviceInfo.connectionStatus != 8
							&& deviceInfo.connectionStatus != 11
							&& deviceInfo.connectionStatus != 12
					)
						if (CPPPPIPCChannelManagement.isMainThread()) {
							ThreadUtil.INST.excute(new StartPPPPThreadOne(deviceInfo));
						} else {
							new StartPPPPThreadOne(deviceInfo).run();
						}
					if (UbiaApplication.versionNameSub.equals("23") || UbiaApplication.versionNameSub.equals("29")) {
						if (!deviceInfo.isLowPowerDevice) {
							// NVR hosts are written through channelManagement with an extra
							// trailing 0, and other devices through channelIpcManagement; both
							// fields must be set before this runs for these builds.
							if (deviceInfo.isNvrHost)
								channelManagement.Write433Data(deviceInfo.UID, 8458,
										AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(((byte) 0x23), ((byte) 0), ((byte) 0), ((byte) (0 & 0xFF)), Packet.intToByteArray_Little(0)), 16, 0);
							else
								channelIpcManagement.Write433Data(deviceInfo.UID, 8458,
										AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(((byte) 0x07), ((byte) 0), ((byte) 0), ((byte) (0 & 0xFF)), Packet.intToByteArray_Little(0)), 16);
						}
					}
					connectCount++;
				}
				i++;
			}
		}
		// The pending UID is cleared on both paths, so a targeted connect is used for one call
		// only.
		needConnectUID = "";
	}

	public void setCreator() {

		// 创建菜单：
		k creator = new k() {

			@Override
			public void onCreateMenu(com.yanzhenjie.recyclerview.i leftMenu, com.yanzhenjie.recyclerview.i rightMenu, int viewType) {
				if (UIFuntionUtil.isOnlyDeDian()) {

					// 创建“删除”menu：
					l editItem = new l(getActivity());
					editItem.c(getResources().getColor(R.color.red)); // 设置背景。
					editItem.j(dpUtils.dp2px(getActivity(), 82)); // 宽度。
					editItem.d(R.drawable.eyedot_home_icon_sel);// 背景图片
					editItem.k(dpUtils.dp2px(getActivity(), 135));// 高度

					// 在右视图中添加“删除”menu
					rightMenu.a(editItem);

				} else {
					l addItem = new l(getActivity());
					addItem.c(getResources().getColor(R.color.blue_light)); // 设置背景。
					addItem.j(dpUtils.dp2px(getActivity(), 53)); // 宽度。
					addItem.d(R.drawable.eyedot_home_icon_setting);// 背景图片
					addItem.k(dpUtils.dp2px(getActivity(), 82));// 高度
					rightMenu.a(addItem);


					// 创建“删除”menu：
					l deleteItem = new l(getActivity());
					deleteItem.c(getResources().getColor(R.color.red)); // 设置背景。
					deleteItem.j(dpUtils.dp2px(getActivity(), 53)); // 宽度。
					deleteItem.d(R.drawable.eyedot_home_icon_sel);// 背景图片
					deleteItem.k(dpUtils.dp2px(getActivity(), 82));// 高度

					// 在右视图中添加“删除”menu
					rightMenu.a(deleteItem);
				}
			}
		};
		// 设置菜单创建器。
		smart_lock_listview.setSwipeMenuCreator(creator);

		// 菜单点击监听器：
		g itemClickListener = new g() {
			@Override
			public void onItemClick(j closeable, int adapterPosition) {
				// 先关闭菜单。
				closeable.c();
				// adapterPosition indexes mCameraList, so that list must match the order of the
				// rows the swipe view shows.
				DeviceInfo deviceInfo = mCameraList.get(adapterPosition);
				selectedDevice = deviceInfo;
				// Menu 0 opens settings, or removes the device when only the delete item exists;
				// menu 1 is delete. The order of items added in onCreateMenu decides which index
				// is which.
				switch (closeable.b()) {
					case 0: {
						if (UIFuntionUtil.isOnlyDeDian()) {
							RemoveNVR(false);
						} else {
							if (selectedDevice != null) {
								Intent in = new Intent();
								Bundle bd = new Bundle();
								bd.putString("dev_uuid", selectedDevice.UUID);
								bd.putString("dev_uid", selectedDevice.UID);
								if (selectedDevice.isLowPowerDevice || selectedDevice.getFgSupportDbFpLock() == 1) {
									bd.putBoolean("isFromMainCameraFragment", true);
								}
								in.putExtras(bd);
								in.setClass(getActivity(), DeviceIpcSettingActivity.class);
								// Request code 1113 is shared with the add-device screen, so one
								// result handler receives both.
								startActivityForResult(in, 1113);

							}
						}
						break;
					}
					case 1: {
						RemoveNVR(false);
						break;
					}
				}
			}
		};
		// 设置Item点击。
		smart_lock_listview.setOnItemMenuClickListener(itemClickListener);
		MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
		smart_lock_listview.setLayoutManager(layoutManager);
		c decoration = new c(ContextCompat.getColor(getActivity(), R.color.transparent), 22);
		smart_lock_listview.addItemDecoration(decoration);

	}

	public void jumpToAddDeviceActivity() {
		Intent intent = new Intent(getActivity(), CaptureActivity.class);
		intent.putExtra("hasAdd", true);
		// Both paths pass 240 as the entry mode and differ only in add type, 65280 for IPC devices
		// and 1 otherwise.
		if (isIpcDevice) {
			intent.putExtra("ADDTYPE_CONFIG_STR", 65280);
			intent.putExtra("ENTERCONFIGWAY_CONFIG_STR",
					240);
		} else {
			intent.putExtra("ADDTYPE_CONFIG_STR", 1);
			intent.putExtra("ENTERCONFIGWAY_CONFIG_STR",
					240);
		}
		startActivityForResult(intent, 1113);
	}
    private RelativeLayout rl_list;
	private RelativeLayout event_rel, devices_rel;
	private ImageView demo_tab_iv;
	private TextView demo_tab_tv;
    /**
     * 没有设备时默认显示空白的页面提示内容
     */
    private LinearLayout ll_no_connect_tips;
    private ImageView back;
    private TextView title;
    private RelativeLayout title_father;
    private FrameLayout eyedot_add_fl,devicelist_back_fl, mainpage_back_fl;
    private LinearLayout mainpage_ll, devicelist_ll;
	private ImageView mainpage_back_img;
	private ImageView eyedot_add_img, devicelist_back_img;
	private Animation mTranslateAnimation, mTranslateDelayAnimation;
	private TextView unhandle_event_tv, devices_count_tv;
	
	private TextView temprature_tv, tempmax_tv, tempmin_tv, air_status_tv, time_tv, time_tv2, city_tv, weather_tv, all_device_tv, online_device_tv;
	private ImageView air_quality_img, eyedot_setting_img;
	private LinearLayout all_device_ll, online_device, my_device, my_album, scenario_ll, help_ll, my_demonstration_point;
    private ImageView tipImgView;
    private ImageView welcome_app_img;
    private ImageView rightIco;
    private ImageView refIcon;
    private TextView welcome_to_app_name;
    private MyProgressBar mloadCameraProgressBar;

	private void initView(View v) {
        mloadCameraProgressBar = new MyProgressBar(getActivity());
        ll_no_connect_tips = (LinearLayout) v.findViewById(R.id.ll_no_connect_tips);
        add_and_help_tips = (LinearLayout) v.findViewById(R.id.add_and_help_tips);
        title_father= (RelativeLayout) v.findViewById(R.id.title_father);
        rl_list= (RelativeLayout) v.findViewById(R.id.rl_list);
        all_device_ll = (LinearLayout) v.findViewById(R.id.all_device);
		all_device_ll.setOnClickListener(this);
		online_device = (LinearLayout) v.findViewById(R.id.online_device);
		online_device.setOnClickListener(this);
		v.findViewById(R.id.all_online).setVisibility(View.VISIBLE);
		all_device_tv = (TextView) v.findViewById(R.id.all_device_tv);
		online_device_tv = (TextView) v.findViewById(R.id.online_device_tv);

		back = (ImageView) v.findViewById(R.id.back);
        title = (TextView) v.findViewById(R.id.title);
        if(UIFuntionUtil.isOnlyDeDian()){
            title.setVisibility(View.VISIBLE);
            title.setText(getString(R.string.WoDeSheBei));
        }else{
            title.setVisibility(View.GONE);
        }
		re_root = (RelativeLayout) v.findViewById(R.id.re_root);
		refIcon = (ImageView) v.findViewById(R.id.right_image2);
		refIcon.setImageResource(R.drawable.selector_refresh_img);
		// Made visible and then hidden again a few lines later, so the refresh icon always ends up
		// gone while its click listener stays attached.
		refIcon.setVisibility(View.VISIBLE);
		refIcon.setOnClickListener(this);
		refIcon.setVisibility(View.GONE);
		rightIco = (ImageView) v.findViewById(R.id.right_image);

        welcome_to_app_name = (TextView) v.findViewById(R.id.welcome_to_app);
        welcome_app_img = (ImageView) v.findViewById(R.id.welcome_app_img);
        // These builds show no back button, and the left_ll click listener is registered only when
        // the button is shown.
        if(UIFuntionUtil.isKeeperplus() || UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyCSee() || UIFuntionUtil.isOnlyHunting()){
            back.setVisibility(View.GONE);
        }else{
            back.setImageResource(R.drawable.selector_left_title);
            back.setVisibility(View.VISIBLE);
            v.findViewById(R.id.left_ll).setOnClickListener(this);
        }
		
		
		
		rightIco.setImageResource(R.drawable.title_bar_guide_connect_add_press);
		rightIco.setVisibility(View.VISIBLE);
		v.findViewById(R.id.home_add_ll).setOnClickListener(this);
		my_device = (LinearLayout) v.findViewById(R.id.my_device);
		my_album = (LinearLayout) v.findViewById(R.id.my_album);
		scenario_ll = (LinearLayout) v.findViewById(R.id.scenario_ll);
		help_ll = (LinearLayout) v.findViewById(R.id.help_ll);
		scenario_ll.setOnClickListener(this);
		help_ll.setOnClickListener(this);
		demo_tab_iv = (ImageView) v.findViewById(R.id.demo_tab_iv);
		demo_tab_tv = (TextView) v.findViewById(R.id.demo_tab_tv);
		if(UIFuntionUtil.isKannSkyAddView() && !UIFuntionUtil.isKeeperplus()){
			demo_tab_tv.setText(getString(R.string.BangZhu));
		}
		my_demonstration_point = (LinearLayout) v.findViewById(R.id.my_demonstration_point);
        // Sub-version "13" hides the scenario, help and album entries.
        if("13".equals(UbiaApplication.getInstance().getVersionNameSub())){
            scenario_ll.setVisibility(View.GONE);
            help_ll.setVisibility(View.GONE);
            my_album.setVisibility(View.GONE);
        }
		
		tipImgView = (ImageView) v.findViewById(R.id.tip_iv);
		my_device.setOnClickListener(this);
		my_album.setOnClickListener(this);
		my_demonstration_point.setOnClickListener(this);
		((RelativeLayout) v.findViewById(R.id.howtosetkaansky_rl)).setOnClickListener(this);
		((ImageView) v.findViewById(R.id.add_and_help_img)).setOnClickListener(this);
		setAppTitleAndOtherInfo(v);

		// The weather views are looked up only for Keeperplus in China settings. Elsewhere these
		// fields stay null, and getTime() must not run.
		if (UIFuntionUtil.isKeeperplus() && UbiaApplication.isChinaSetting()) {
			v.findViewById(R.id.bottom_line).setVisibility(View.GONE);
			air_quality_img = (ImageView) v.findViewById(R.id.air_quality_img);
			temprature_tv = (TextView) v.findViewById(R.id.temprature_tv);
			tempmax_tv = (TextView) v.findViewById(R.id.tempmax_tv);
			tempmin_tv = (TextView) v.findViewById(R.id.tempmin_tv);
			air_status_tv = (TextView) v.findViewById(R.id.air_status_tv);
			time_tv = (TextView) v.findViewById(R.id.time_tv);
			city_tv = (TextView) v.findViewById(R.id.city_tv);
			weather_tv = (TextView) v.findViewById(R.id.weather_tv);
			// Both branches read the same preference keys, so isForeign does not change the
			// result. mWeatherHelper must already be set here or this line throws.
			if (!mWeatherHelper.isForeign) {
				tempmax = PreferenceUtil.getInstance().getInt("WEATHER_RANGE_MAX");// 今天的最高温度

				tempmin = PreferenceUtil.getInstance().getInt("WEATHER_RANGE_MIN");// 今天的最低温度

			} else {
				tempmax = PreferenceUtil.getInstance().getInt("WEATHER_RANGE_MAX");// 今天的最高温度

				tempmin = PreferenceUtil.getInstance().getInt("WEATHER_RANGE_MIN");// 今天的最低温度
			}


			time_tv2 = (TextView) v.findViewById(R.id.time_tv2);
			// -999 or below means no stored reading, so the previously shown values stay.
			if (tempmax > -999 && tempmin > -999) {
				tempmax_tv.setText(tempmax + "º");
				tempmin_tv.setText(tempmin + "º");
			}

			RelativeLayout weather_rel = (RelativeLayout) v.findViewById(R.id.weather_rel);
			// Inside the China-only branch isChinaSetting() is already true, so this never hides
			// the panel.
			if (weather_rel != null && !UbiaApplication.isChinaSetting()) {
				weather_rel.setVisibility(View.GONE);
			}
		} else {
			RelativeLayout weather_rel = (RelativeLayout) v.findViewById(R.id.weather_rel);
			if (weather_rel != null) {
				weather_rel.setVisibility(View.GONE);
			}
		}

		// Smart-lock builds build the swipe list here. A DeDian build that is also smart-lock
		// calls initSwipeRecyclerView twice, and the second adapter replaces the first.
		if (UIFuntionUtil.isSmartLock()) {
			eyedot_add_img = (ImageView) v.findViewById(R.id.eyedot_add_img);
			eyedot_add_img.setOnClickListener(this);
			initSwipeRecyclerView(v);
		}

		if (UIFuntionUtil.isOnlyDeDian()) {
			mainpage_ll = (LinearLayout) v.findViewById(R.id.mainpage_ll);
			mainpage_back_img = (ImageView) v.findViewById(R.id.mainpage_back_img);
			eyedot_add_img = (ImageView) v.findViewById(R.id.eyedot_add_img);
			mTranslateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_anim);
			mTranslateDelayAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.tranlate_anim_delay);
			event_rel = (RelativeLayout) v.findViewById(R.id.event_rel);
			unhandle_event_tv = (TextView) v.findViewById(R.id.unhandle_event_tv);
			devices_rel = (RelativeLayout) v.findViewById(R.id.devices_rel);
			devices_count_tv = (TextView) v.findViewById(R.id.devices_count_tv);
			devicelist_ll = (LinearLayout) v.findViewById(R.id.devicelist_ll);
			devicelist_back_img = (ImageView) v.findViewById(R.id.devicelist_back_img);
			eyedot_setting_img = (ImageView) v.findViewById(R.id.eyedot_setting_img);
			devicelist_back_fl = (FrameLayout) v.findViewById(R.id.devicelist_back_fl);
			mainpage_back_fl = (FrameLayout) v.findViewById(R.id.mainpage_back_fl);
			eyedot_add_fl = (FrameLayout) v.findViewById(R.id.eyedot_add_fl);
			eyedot_add_fl.setOnClickListener(this);
			event_rel.setOnClickListener(this);
			devices_rel.setOnClickListener(this);
			devicelist_back_fl.setOnClickListener(this);
			mainpage_back_fl.setOnClickListener(this);
			eyedot_setting_img.setOnClickListener(this);

			// DeDian opens on the main page, with the device list hidden until it is toggled.
			mainpage_ll.setVisibility(View.VISIBLE);
			devicelist_ll.setVisibility(View.GONE);
			mRecyclerViewPullRefreshLayout = (PullRefreshLayout) v.findViewById(R.id.swiperefreshlayout_system_message);
			mRecyclerViewPullRefreshLayout.setOnRefreshListener(
					new PullRefreshLayout.OnRefreshListener() {
						@Override
						public void onRefresh() {
							// The actual refresh is posted to handler1 as message 404 with a 2 ms
							// delay. handler1 must be set before a pull-to-refresh can fire.
							handler1.sendEmptyMessageDelayed(404, 2);
						}
					}
			);
			initSwipeRecyclerView(v);
		}

	}
	public void initSwipeRecyclerView(View v) {
		smart_lock_listview = (SwipeRecyclerView) v.findViewById(R.id.smart_lock_listview);
		mMainAdapter = new MainAdapter(getActivity());
		smart_lock_listview.setOnItemClickListener(new e() {
			@Override
			public void onItemClick(View view, final int position) {

				// Positions past the end of mCameraList belong to the trailing "add device" item.
				// The size check comes before get() so that row never indexes the list.
				if (position >= mCameraList.size() ) {//添加设备
					jumpToAddDeviceActivity();
				} else {
					selectedDevice = mCameraList.get(position);

					// NVR hosts get the dedicated NVR flow only in the DeDian build. Every other
					// device, or any device in other builds, uses the common click handler.
					if (selectedDevice.isNvrHost && UIFuntionUtil.isOnlyDeDian()) {//NVR
						goPlayDeDianNvr(position);
					} else {
						onItemClickRespone(position);
					}
				}
			}
		});
		// The swipe-menu creator is installed before setAdapter below.
		setCreator();
		// Switches off one of SwipeRecyclerView's built-in behaviours before the adapter is
		// attached.
		smart_lock_listview.a(false);
		smart_lock_listview.setAdapter(mMainAdapter);
	}
	public void goPlayDeDianNvr(int positon){
		if (selectedDevice.offline) {
			ThreadUtil.INST.excute(new Runnable() {

				@Override
				public void run() {
					// Runs on a worker thread, so connectionStatus is read after the tap. Status 8
					// only posts message 1201 to nvrHandler. Any status other than 2 or 8 restarts
					// the connection. Status 2 falls through both branches and does nothing.
					if (selectedDevice.connectionStatus != 2
							&& selectedDevice.connectionStatus == 8){
						nvrHandler.sendEmptyMessage(1201);
					}else if(selectedDevice.connectionStatus != 2
							&& selectedDevice.connectionStatus != 8){
						// The connect counter is reset before the manual reconnect starts.
						selectedDevice.connect_count=0;
						String UID = selectedDevice.UID;
						String viewAcc = selectedDevice.viewAccount;
						String viewPwd = selectedDevice.viewPassword;
						// Inside this method selectedDevice is always an NVR host, so the IPC
						// branch is not reached from here.
						if(selectedDevice.isNvrHost){
							channelManagement.StopPPPP(UID);
						}else{
							channelIpcManagement.StopPPPP(UID);
						}
						try {
							// Gives StopPPPP a short pause before StartPPPP reopens the same UID.
							// An interruption is ignored and the restart goes ahead.
							Thread.sleep(300);
						} catch (Exception e) {
						}
						StartPPPP(selectedDevice.nickName, UID, viewAcc, viewPwd);
						updateSingleRow(positon);
					}
				}
			});
		} else {
			// An online NVR with an empty sub-device list does nothing on tap.
			if (selectedDevice.getNvrList().size() > 0) {
				// first online sub-device of the NVR, or null if none is online
				DeviceInfo deviceInfo = null;
                // Leaves deviceInfo on the first online sub-device. Each offline entry resets it
                // to null, so after the loop it is either online or null.
                for (int i = 0; i < selectedDevice.getNvrList().size(); i++) {
                    deviceInfo = selectedDevice.getNvrList().get(i);
                    if(deviceInfo.online){
                    	break;
					}
					deviceInfo = null;
				}

				if(deviceInfo == null){
					ToastUtils.showShort(mContext, R.string.DangQianMeiYouZiSheBZX);
					return;
				}else if(!deviceInfo.online){
					ToastUtils.showShort(mContext, R.string.DangQianSheBeiBuZaiX);
					return;
				}
				// Stops channel 0's live stream on the NVR for the chosen sub-device before the
				// player view opens for it.
				channelManagement.StopPPPPLivestreamFromNvr(deviceInfo.UID, 0);
				goPlayDev = deviceInfo;
				isGoLive = true;
				goPlayView();
			}

		}
	}
	public void getTime() {
		Calendar c = new GregorianCalendar();
		int ho = c.get(Calendar.HOUR_OF_DAY);
		int mi = c.get(Calendar.MINUTE);
		// Seconds since local midnight, without seconds. For example, 13:05 gives 13*3600 + 5*60 =
		// 47100.
		int t = ho * 3600 + mi * 60;
		// 12:59 is the last minute shown as AM. From 13:00 on, 12 hours are subtracted and PM is
		// shown. For example, 13:05 is shown as 01:05 PM, and 12:30 stays 12:30 AM.
		if (t > 12 * 3600 + 59 * 60) {
			// Formats the current epoch seconds, minus 43200 for PM. The cast to int overflows
			// after the year 2038.
			time_tv.setText(DateUtils.utc_SecToTimeNoSec((int)(System.currentTimeMillis() / 1000) - 12 * 3600));
			time_tv2.setText("PM");
		} else {
			time_tv.setText(DateUtils.utc_SecToTimeNoSec((int)(System.currentTimeMillis() / 1000)));
			time_tv2.setText("AM");
		}
	}

    private ImageView main_dev_iv;
    private LinearLayout my_haichlogo_point;


	/**
	 * 设置app名称
	 * @param view
	 */
	public void setAppTitleAndOtherInfo(View view){

		// versionNameSub must not be null, because this first equals call would throw. Branches
		// are tested in order and at most one runs; a value with no match changes nothing here
		// except all_online at the end.
		if(UbiaApplication.versionNameSub.equals("14")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
		}else if(UbiaApplication.versionNameSub.equals("10")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
		}else if(UbiaApplication.versionNameSub.equals("12")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
    	}else if("33".equals(UbiaApplication.versionNameSub) || "42".equals(UbiaApplication.versionNameSub)){
			if("com.sap.SAPHD".contains("kaansky")){
				title.setText("ORBITA");
			}else if("com.sap.SAPHD".contains("ineye")){
				title.setText("VISORA");
			}else if("com.sap.SAPHD".contains("findcampro")){
				title.setText(R.string.APPNAME);
				setTitle(R.string.APPNAME);
			}else if("com.sap.SAPHD".contains("hicamplus")){
				title.setText("Lumo Sight");
			}else if("com.sap.SAPHD".contains("anenda")){
				title.setText("Rivel Home");
			}else if("com.sap.SAPHD".contains("tiwaycam")){
				title.setText("Norda Watch");
			}else if("com.sap.SAPHD".contains("wtwpro")){
				title.setText("Zentro Vision");
			}
			// On TV builds the welcome name keeps its visibility and the welcome image is not
			// replaced.
			if(!UbiaApplication.isTVPlatform) {//普通非TV版本
				welcome_to_app_name.setVisibility(View.INVISIBLE);
				welcome_app_img.setImageResource(R.drawable.icon_144);
			}
			LinearLayout my_demonstration_point_wtw_web = (LinearLayout)view.findViewById(R.id.wtw_web_point);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			demo_tab_tv.setText(getString(R.string.BangZhu));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			title.setVisibility(View.VISIBLE);
			// The wtw_web_point view may be absent from the layout, so the link button is only
			// wired up when it exists.
			if(my_demonstration_point_wtw_web != null){
				my_demonstration_point_wtw_web.setVisibility(View.VISIBLE);
				my_demonstration_point_wtw_web.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 // Opens the store page in whatever app handles ACTION_VIEW for a web
						 // address.
						 Intent intent = new Intent();        
                         intent.setAction("android.intent.action.VIEW");    
                         Uri content_url = Uri.parse("http://store.example/catalog");   
                         intent.setData(content_url);  
                         startActivity(intent);
					}
				});
			}
    	}else if(UbiaApplication.versionNameSub.equals("36")){
    		title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
    		welcome_to_app_name.setVisibility(View.INVISIBLE);
    		welcome_app_img.setImageResource(R.drawable.icon_144);
    		view.findViewById(R.id.all_online).setVisibility(View.GONE);
    		title.setVisibility(View.VISIBLE);
    		demo_tab_tv.setText(getString(R.string.BangZhu));
    		demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
    		title.setVisibility(View.VISIBLE);
    	}else if(UbiaApplication.versionNameSub.equals("37")){
    		title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
    		welcome_to_app_name.setVisibility(View.INVISIBLE);
    		welcome_app_img.setImageResource(R.drawable.icon_144);
    		view.findViewById(R.id.all_online).setVisibility(View.GONE);
    		title.setVisibility(View.VISIBLE);
    		demo_tab_tv.setText(getString(R.string.BangZhu));
    		demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
    		title.setVisibility(View.VISIBLE);
    	}else if(UbiaApplication.versionNameSub.equals("39")){
    		title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
    		welcome_to_app_name.setVisibility(View.INVISIBLE);
    		welcome_app_img.setImageResource(R.drawable.icon_144);
    		view.findViewById(R.id.all_online).setVisibility(View.GONE);
    		title.setVisibility(View.VISIBLE);
    		demo_tab_tv.setText(getString(R.string.BangZhu));
    		demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
    		title.setVisibility(View.VISIBLE);
    	}else if(UbiaApplication.versionNameSub.equals("38")){
    		title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
    		welcome_to_app_name.setVisibility(View.INVISIBLE);
    		welcome_app_img.setImageResource(R.drawable.icon_144);
    		view.findViewById(R.id.all_online).setVisibility(View.GONE);
    		title.setVisibility(View.VISIBLE);
    		demo_tab_tv.setText(getString(R.string.BangZhu));
    		demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
    		title.setVisibility(View.VISIBLE);
    	}else if(UbiaApplication.versionNameSub.equals("13")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			if(UbiaApplication.getInstance().isChinaSetting()){
				welcome_app_img.setImageResource(R.drawable.icon_144);
			}else{
				welcome_app_img.setImageResource(R.drawable.icon_144);
			}
			// The China setting shows the product label and icon on this tab; every other setting
			// shows help.
			if(UbiaApplication.isChinaSetting()){
				demo_tab_tv.setText(getString(R.string.ChanPin));
				demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_keeper);
			}else{
				demo_tab_tv.setText(getString(R.string.BangZhu));
				demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			}
		}else if(UbiaApplication.versionNameSub.equals("15")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
		}else if(UbiaApplication.versionNameSub.equals("16")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			welcome_app_img.setImageResource(R.drawable.icon_144);
			demo_tab_tv.setText(getString(R.string.BangZhu));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			// In the China setting the demonstration tab is hidden completely. Otherwise it keeps
			// the help label and icon.
			if (UbiaApplication.isChinaSetting()) {
				my_demonstration_point.setVisibility(View.GONE);
			} else {
				demo_tab_tv.setText(getString(R.string.BangZhu));
				demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			}
			title.setVisibility(View.VISIBLE);
		}else if(UbiaApplication.versionNameSub.equals("27")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			welcome_app_img.setImageResource(R.drawable.icon_144);
			// Guards against layouts that have no demonstration tab.
			if (my_demonstration_point != null) {
				my_demonstration_point.setVisibility(View.GONE);
			}
			title.setVisibility(View.VISIBLE);
		}else if(UbiaApplication.versionNameSub.equals("23")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
			if(my_demonstration_point != null){
			}
			// The layout must contain my_haichlogo_point, because it is used right away without a
			// null check. The listener makes this fragment handle taps on the event-log tab.
			my_haichlogo_point =  (LinearLayout)view.findViewById(R.id.my_haichlogo_point);
			my_haichlogo_point.setOnClickListener(this);
			ImageView haichlog_iv = (ImageView)view.findViewById(R.id.haichlog_tab_iv);
			TextView haichlog_tv = (TextView)view.findViewById(R.id.haichlog_tab_tv);
			haichlog_tv.setText(getString(R.string.ShiJian));
			haichlog_iv.setImageResource(R.drawable.home_tab_log);
			((LinearLayout)view.findViewById(R.id.my_haichlogo_point)).setVisibility(View.VISIBLE);
		}else if(UbiaApplication.versionNameSub.equals("56")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
			if(my_demonstration_point != null){
			}
			// Same event-log tab setup as the branch for "23".
			my_haichlogo_point =  (LinearLayout)view.findViewById(R.id.my_haichlogo_point);
			my_haichlogo_point.setOnClickListener(this);
			ImageView haichlog_iv = (ImageView)view.findViewById(R.id.haichlog_tab_iv);
			TextView haichlog_tv = (TextView)view.findViewById(R.id.haichlog_tab_tv);
			haichlog_tv.setText(getString(R.string.ShiJian));
			haichlog_iv.setImageResource(R.drawable.home_tab_log);
			((LinearLayout)view.findViewById(R.id.my_haichlogo_point)).setVisibility(View.VISIBLE);
		}else if (UbiaApplication.versionNameSub.equals("29")){
			// The visible title shows the device-list label, while setTitle still uses the app
			// name.
			title.setText(R.string.WoDeSheBei);
			title.setVisibility(View.VISIBLE);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
			if(my_demonstration_point != null){

			}
			// Same event-log tab setup as the branch for "23".
			my_haichlogo_point =  (LinearLayout)view.findViewById(R.id.my_haichlogo_point);
			my_haichlogo_point.setOnClickListener(this);
			ImageView haichlog_iv = (ImageView)view.findViewById(R.id.haichlog_tab_iv);
			TextView haichlog_tv = (TextView)view.findViewById(R.id.haichlog_tab_tv);
			haichlog_tv.setText(getString(R.string.ShiJian));
			haichlog_iv.setImageResource(R.drawable.home_tab_log);
			((LinearLayout)view.findViewById(R.id.my_haichlogo_point)).setVisibility(View.VISIBLE);
		}else if("30".equals(UbiaApplication.versionNameSub) || "31".equals(UbiaApplication.versionNameSub)){
			// "30" and "31" share one layout setup; only the title text differs.
			if("30".equals(UbiaApplication.versionNameSub))
				title.setText("Kestra Guard");
			else if ("31".equals(UbiaApplication.versionNameSub)){
				title.setText("Palomi Lens");
			}
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
    		title.setVisibility(View.VISIBLE);
    		demo_tab_tv.setText(getString(R.string.BangZhu));
    		demo_tab_iv.setImageResource(R.drawable.selector_help);
    		welcome_app_img.setImageResource(R.drawable.icon_144);
			title.setVisibility(View.VISIBLE);
		}else if(UbiaApplication.versionNameSub.equals("20")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			demo_tab_tv.setText(getString(R.string.BangZhu));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
		}else if(UbiaApplication.versionNameSub.equals("28")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			demo_tab_tv.setText(getString(R.string.BangZhu));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			// This build and the ones below also hide the whole bottom menu.
			view.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
		}else if(UbiaApplication.versionNameSub.equals("55")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			demo_tab_tv.setText(getString(R.string.BangZhu));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			view.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
		}else if(UbiaApplication.versionNameSub.equals("45")){
			title.setText(""+getContext().getString(R.string.APPNAME));
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			demo_tab_tv.setText(getString(R.string.BangZhu));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			view.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
		}else if(UbiaApplication.versionNameSub.equals("44")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			// Clears the welcome name text while leaving the view itself visible.
			welcome_to_app_name.setText("");
			welcome_app_img.setImageResource(R.drawable.icon_144);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			demo_tab_tv.setText(getString(R.string.BangZhu));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			view.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
		}else if(UbiaApplication.versionNameSub.equals("43")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			demo_tab_tv.setText(getString(R.string.BangZhu));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			view.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
		}else if(UbiaApplication.versionNameSub.equals("47")){
			// This build keeps the window title unchanged and only sets the text view.
			title.setText("Tamsel Home");
			welcome_to_app_name.setText("");
			welcome_app_img.setImageResource(R.drawable.icon_144);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			demo_tab_tv.setText(getString(R.string.BangZhu));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			view.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
		}else if(UbiaApplication.versionNameSub.equals("48")){
			title.setText(R.string.APPNAME);
			welcome_to_app_name.setText("");
			welcome_app_img.setImageResource(R.drawable.icon_144);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			demo_tab_tv.setText(getString(R.string.BangZhu));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			view.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
		}else if(UbiaApplication.versionNameSub.equals("53")){
			title.setText(R.string.WoDeSheBei);
			welcome_to_app_name.setText("");
			welcome_app_img.setImageResource(R.drawable.kn_home_add);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			demo_tab_tv.setText(getString(R.string.CaiDan));
			demo_tab_iv.setImageResource(R.drawable.ineye_home_tab_demo);
			((AutoChangeThemeImageView) demo_tab_iv).setCanFresh(true);
			// main_dev_iv is only looked up in this branch, so it stays null for every other
			// build.
			main_dev_iv = (ImageView) view.findViewById(R.id.main_dev_iv);
			((AutoChangeThemeImageView) main_dev_iv).setCanFresh(true);
			// For this build the welcome image also acts as a button handled by this fragment's
			// onClick.
			welcome_app_img.setOnClickListener(this);
			// Marks the device tab as the selected one.
			main_dev_iv.setSelected(true);
		}else if(UbiaApplication.versionNameSub.equals("32")) {
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.guide_connect_welcome);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			// Unlike the branch for "27", this one dereferences my_demonstration_point without a
			// null check, so the view must be present.
			my_demonstration_point.setVisibility(View.GONE);
			welcome_app_img.setImageResource(R.drawable.icon_144);
		}else if(UbiaApplication.versionNameSub.equals("57") || UIFuntionUtil.isOnlyHunting()){
			title.setText(R.string.WoDeSheBei);
			setTitle(R.string.WoDeSheBei);
			welcome_to_app_name.setVisibility(View.INVISIBLE);
			welcome_app_img.setImageResource(R.drawable.kn_home_add);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			if (UIFuntionUtil.isOnlyEZCam()) {
				demo_tab_tv.setText(getString(R.string.GengDuo));
			} else {
				demo_tab_tv.setText(getString(R.string.BangZhu));
			}
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point);
			title.setVisibility(View.VISIBLE);
			welcome_app_img.setOnClickListener(this);
		}
		// This runs after every branch, so it decides the final visibility of all_online. Any GONE
		// set inside a branch above is overridden whenever the NVR UI is shown and the build is
		// not DeDian-only.
		if (UIFuntionUtil.showNVRUI() && !UIFuntionUtil.isOnlyDeDian()) {
			view.findViewById(R.id.all_online).setVisibility(View.VISIBLE);
		}else {
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
		}

	}
	/**
	 * Shows the device list for the current mode and hides the loading bar. On the first empty
	 * load it then shows either the agreement or the no-device hints.
	 */
	private void isShowCamera(){
		if (isIpcDevice){
			isShowCamera(mAllIPCList);
		}else {
			isShowCamera(mAllNVRList);
		}
		// The progress bar may not have been created yet, so it is only dismissed when present.
		if(mloadCameraProgressBar != null){
			mloadCameraProgressBar.dismiss();
		}
		
		// These hints only appear while showFirstNoDevice is set and the shared list is empty.
		if (showFirstNoDevice) {
			if (DeviceList != null && DeviceList.size() == 0) {
				// The agreement path does not clear showFirstNoDevice, so the check runs again on
				// the next call until the agreement path is no longer taken.
				if (UIFuntionUtil.showAgreeDialog()){
					ShowAgreementInfo();
				}else {
					if (UIFuntionUtil.showNoDevicePoPWindow()){
						showNoDevicePoPWindow();
					}
					// Cleared here so the pop-up and tip only appear once per fragment instance.
					showFirstNoDevice = false;
					// The default of true shows the tip until the user taps it once. The false
					// flag is stored in preferences, so the tip stays hidden after a restart.
					if (PreferenceUtil.getInstance().getBoolean("FIRST_ENTER_HOME_PAGE", true)) {
						// Outside the China setting the English tip image replaces the one from
						// the layout.
						if (!UbiaApplication.isChinaSetting() && tipImgView != null) {
							tipImgView.setImageResource(R.drawable.main_add_tip_en_img);
						}
						if (tipImgView != null) {
							tipImgView.setVisibility(View.VISIBLE);
							tipImgView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Saves the flag before hiding the tip, so the tip will not be
									// shown again.
									PreferenceUtil.getInstance().putBoolean("FIRST_ENTER_HOME_PAGE", false);
									tipImgView.setVisibility(View.GONE);
								}
							});
						}
					}
				}
			}
		}
	}
	private DragSortController mController;
	Monitor mGeneralMonitor;
	private MyHttpThread myHttpThread;
	private PopupWindow mPopupWindowAdd;
	private PopupWindow noDevicePopWindow;// 没有添加设备的时候先弹出这个

	private void showNoDevicePoPWindow() {
		View add = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_no_device, null);
		noDevicePopWindow = new PopupWindow(add, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		TextView cancel = (TextView) add.findViewById(R.id.add_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showEmptyUI();
				noDevicePopWindow.dismiss();
			}
		});
		TextView ok = (TextView) add.findViewById(R.id.add_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This path goes straight to the scanner and skips the add popup entirely.
				if (UIFuntionUtil.showKaanskySetUpDev()) {
					Intent intent = new Intent(getActivity(),
							CaptureActivity.class);
					intent.putExtra("hasAdd", true);
					if (isIpcDevice) {

						intent.putExtra("ADDTYPE_CONFIG_STR", 0xff00);
					} else {
						intent.putExtra("ADDTYPE_CONFIG_STR", 1);
					}
					if (UbiaApplication.getInstance().getVersionNameSub()
							.equals("20")) {

						// Version "20" always ends up with 0xff00, whatever isIpcDevice chose
						// above.
						intent.putExtra("ADDTYPE_CONFIG_STR", 0xff00);
					}
					startActivityForResult(intent, 1113);
					noDevicePopWindow.dismiss();
				} else {
					if (mPopupWindowAdd == null) {
						initAddPopupWindow();
					}
					// True only when versionNameSub is none of 20, 30, 31, 32, 33, 36 and 42, and
					// KannSky is not in use. Both halves of the OR test the same set.
					if (!UbiaApplication.versionNameSub.equals("20")
							&& !"30".equals(UbiaApplication.versionNameSub)
							&& !"31".equals(UbiaApplication.versionNameSub)
							&& !"32".equals(UbiaApplication.versionNameSub)
							&& !"33".equals(UbiaApplication.versionNameSub)
							&& !"36".equals(UbiaApplication.versionNameSub)
							&& !"42".equals(UbiaApplication.versionNameSub)
							&& !UIFuntionUtil.useKannSky()
							|| !UbiaApplication.getInstance().getVersionNameSub()
									.equals("20")
							&& !"30".equals(UbiaApplication.versionNameSub)
							&& !"31".equals(UbiaApplication.versionNameSub)
							&& !"32".equals(UbiaApplication.versionNameSub)
							&& !"33".equals(UbiaApplication.versionNameSub)
							&& !"42".equals(UbiaApplication.versionNameSub)
							&& !"36".equals(UbiaApplication.versionNameSub)
							&& !UIFuntionUtil.useKannSky()) {

						if (UIFuntionUtil.isWise()) {

							UbiaApplication.getInstance().getVersionNameSub();

							Intent intent = new Intent(getActivity(),
									AddNvrOrIPCActivity.class);
							intent.putExtra("ADDTYPE_CONFIG_STR", 0xff00);
							intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
							startActivityForResult(intent, 1113);
							mPopupWindowAdd.dismiss();
							noDevicePopWindow.dismiss();

						} else {
							if (UbiaApplication.versionNameSub.equals("16")) {
								Intent intent = new Intent(getActivity(),
										HiCamAddDeviceStepSelect1Activity.class);
								intent.putExtra("ADDTYPE_CONFIG_STR", 0xff00);
								intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
								startActivityForResult(intent, 1113);
								mPopupWindowAdd.dismiss();
							} else {
								initAddPopupWindow();
								// Clears the first-visit flag and hides the hint image once the
								// user opens the add menu.
								PreferenceUtil.getInstance().putBoolean("FIRST_ENTER_HOME_PAGE", false);
								tipImgView.setVisibility(View.GONE);
								if (UbiaApplication.getInstance().getVersionNameSub().equals("13")) {
									// Version "13" anchors the add popup at the top of the window,
									// 30 px down, instead of dropping it below rightIco.
									mPopupWindowAdd.showAtLocation(rightIco, Gravity.TOP, 0, 30);
								} else {
									mPopupWindowAdd.showAsDropDown(rightIco, 0, 0);
								}
							}
							noDevicePopWindow.dismiss();
						}

					} else {

						Intent intent = new Intent(getActivity(),
								AddNvrOrIPCActivity.class);
						intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
						intent.putExtra("ADDTYPE_CONFIG_STR", 0xff00);
						startActivityForResult(intent, 1113);
						mPopupWindowAdd.dismiss();
						noDevicePopWindow.dismiss();
					}
				}

			}

		});
		ImageView dismess = (ImageView) add.findViewById(R.id.dismess_outside);
		dismess.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				noDevicePopWindow.dismiss();
			}
		});
		noDevicePopWindow.showAtLocation(re_root, Gravity.CENTER, 0, 0);
	}

	/**
	 * 初始化控件
	 */
	public void myonActivityCreated() {
		setTitle(R.string.CaiDan);

		mNVRListAdapter = new NVRListAdapter(getActivity());
		if (!UIFuntionUtil.isSmartLock()) {
			if (UbiaApplication.isTVPlatform) {
				if (device_gridView != null) {
					device_gridView.setAdapter(mNVRListAdapter);
					device_gridView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
														View view, int position, long id) {
									onItemClickRespone(position);
								}
							});
				}
			} else {
				this.mIpcSortPullToRefreshListView.setAdapter(mNVRListAdapter);
				mIpcSortPullToRefreshListView.setDropListener(onDrop);
				mIpcSortPullToRefreshListView
						.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				mIpcSortPullToRefreshListView.setDragScrollProfile(ssProfile);
				mController = buildController(mIpcSortPullToRefreshListView);
				mIpcSortPullToRefreshListView.setFloatViewManager(mController);
				mIpcSortPullToRefreshListView.setOnTouchListener(mController);

				// The return value reports whether the long press was consumed. NVR hosts and the
				// sort-mode toggle return false.
				mController.a(new OnLongTouchClickListener() {

					@Override
					public boolean onLongTouchClick(int position) {
						if(!UIFuntionUtil.noLongPressActive()){
							if (!UIFuntionUtil.showLongPressSortFuntion()) {
								// Keeperplus removes the device straight away instead of showing
								// the long-press menu.
								if (UIFuntionUtil.isKeeperplus()) {
									selectdeviceIndex = position;
									selectedDevice = (DeviceInfo) mNVRListAdapter.getItem(position);
									if (selectedDevice.isNvrHost) {
										return false;
									}
									RemoveNVR(false);
									return true;
								}
								selectdeviceIndex = position;
								selectedDevice = (DeviceInfo) mNVRListAdapter.getItem(position);
								if (selectedDevice.isNvrHost) {
									return false;
								}
								initIpcLongPressPopWindow();
							} else {
								// 切换排序模式
								inSorting = !inSorting;
								updateAdapter();
								return false;
							}
						}

						return true;
					}

				});
				mIpcSortPullToRefreshListView
						.setOnItemClickListener(listViewOnItemClickListener);
			}
		}
		verifyCameraLimit();//检查用户登录摄像头数目限制

		filter = new IntentFilter();

		// The filter listens only for an action named after this class.
		filter.addAction(MainCameraFragment.class.getName());

		// Set to 1 here and back to 0 in onDestroy, marking whether this screen is alive.
		DatabaseManager.n_mainActivity_Status = 1;

		WiFiDirectConfig.registerUBICListener(this);

	}

	/**
	 * 重新连接所有设备
	 */
	private void ReconnectAllCameras() {
		nowtime = System.currentTimeMillis();
		// Throttles reconnect requests. A call within 1500 ms of the last accepted one is dropped.
		// For example, calls at t=0, t=1000 and t=1600 start the task only at 0 and 1600, because
		// 1000-0 is not over 1500.
		if(nowtime - ReconAlllasttime > 1500) {
			ReconAlllasttime = nowtime;
			// Runs on the shared thread pool rather than the default serial executor, so this task
			// does not queue behind other AsyncTasks.
			new GetDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Connects devices in the background, then refreshes the list on the UI thread.
	 */
	/**
	 * Get list data task 
	 * */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			StartCameraPPPP();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread once StartCameraPPPP returns, so the list shows the connection
			// states it produced.
			updateAdapter();
			super.onPostExecute(result);
		}
	}

	/**
	 * 停止连接设备
	 */
	private void StopCameraPPPP() {
		// The size is read once, so the loop assumes the list does not shrink while it runs.
		int size = DeviceList.size();
		for (int i = 0; i < size; i++) {
			DeviceInfo mDeviceInfo = DeviceList.get(i);
			// Entries with connectionStatus 0 and entries already online are left alone. Only the
			// rest are stopped.
			if (mDeviceInfo.connectionStatus == 0) {
				continue;
			}
			if (mDeviceInfo.online) {
				continue;
			}
			// NVR hosts and plain IPCs are stopped through different channel managers, chosen by
			// isNvrHost.
			if (mDeviceInfo.isNvrHost) {
				channelManagement.StopPPPP(mDeviceInfo.UID);
			} else {
				channelIpcManagement.StopPPPP(mDeviceInfo.UID);
			}
			try {
				// Waits 300 ms after each stopped device, so stopping n devices blocks the calling
				// thread for about n*300 ms.
				Thread.sleep(300);
			} catch (Exception e) {
			}
		}

	}

	@Override
	public void onDestroy() {
		ThreadUtil.INST.reset();

		unregisterReceiver();
		resetConnectHotdotArgs();
		if (myHttpThread != null) {
			myHttpThread.interrupt();
			myHttpThread = null;
		}

		LoginDevicePushNameCallback.getInstance().setCallback(null);
		isRunning = false;
		super.onDestroy();
		// Pending handler work is cleared before the receiver is unregistered and the database
		// closed.
		nvrHandler.removeCallbacksAndMessages(null);

		getActivity().unregisterReceiver(mReceiver);
		handler.removeCallbacksAndMessages(null);
		DatabaseManager.n_mainActivity_Status = 0;

		// MyCamera is uninitialised only after every listener and receiver above has been
		// detached.
		MyCamera.uninit();

		helper = DataBaseHelper.getInstance(UbiaApplication.getInstance()
				.getApplicationContext());
		helper.close();
		// Destroying this fragment also finishes its host activity.
		getActivity().finish();
		nvrHandler.removeCallbacksAndMessages(null);
		// Nulled last, so every earlier step in this method can still reach the handler.
		nvrHandler = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		LogHelper.d("    生命 life. onPause =>>>>>>>>>>  " + getLogInfo("onPause =>"));
		// Marks connecting as stopped and requests a global refresh for when the screen returns.
		connectingStop = true;
		isOpenAudio = false;
		if (mGeneralMonitor != null) {
			mGeneralMonitor.clearFrameBuffer();
		}
		// Drops pending 123456 messages so they are not handled while paused.
		nvrHandler.removeMessages(123456);
		isGlobalRef = true;
		isRunning = false;
	}


	public void stopAllPlay() {
		if (mGeneralMonitor != null) {
			mGeneralMonitor.deattachCamera();
			// Looks up the device owning the monitor's UID, then stops only the first sub-channel
			// that matches the monitor's channel and is playing.
			DeviceInfo device = getexistDevice(mGeneralMonitor.getmUid());
			for (DeviceInfo deviceInfo : device.getNvrList()) {
				if (deviceInfo.getiChannel() == mGeneralMonitor.getChannel() &&
						deviceInfo.isPlay) {
					deviceInfo.isPlay = false;
					device.isPlay = false;
					// The stop call passes the NVR host UID with channel argument 0, not the
					// matched channel.
					channelManagement.StopPPPPLivestreamFromNvr(device.UID, 0);
					break;
				}
			}
		}
	}

	private void initprotectManager() {
		GetProtectStateCallback_Manager.getInstance().setmCallback(
				new ProtectStatebackInterface() {
					@Override
					public void getAlarmProtectcallback(String Uid,
														final int state, boolean isAlarm) {
						// The result is posted to the UI thread so the device lookup and the
						// protection change happen there.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DeviceInfo device = getexistDevice(Uid);
								if (device != null) {
									// An alarm maps to protection state 0, and no alarm maps to 1.
									ChangeProtection(device, isAlarm ? 0 : 1);
								}
							}
						});
					}
				});
	}


	//系统弹窗
	private PopupWindow mSystemPromptDialog;//系统提示
	private PopupWindow mSystemPrivateDialog;//系统权限
	private int clickCount = 0;//点击次数
	private boolean isjumpStartDialog,isjumpPowerDialog;//是否跳自启弹框  是否跳电池优化弹框
	private boolean isBattryDialog;//是否申请过电池优化
	private boolean noPrivateDialog;//在申请权限过程中是否需要弹电池优化
	private boolean isShowBattryAsk;//是否显示打开电池优化 对话框
	private boolean isShowPrivateAsk;//是否显示申请权限 对话框


	//系统提示弹框
	public void showSystemPromptDialog(){
		View promptView = getActivity().getLayoutInflater().inflate(R.layout.dialog_system_private, null);
		mSystemPromptDialog = new PopupWindow(promptView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); //后面两个为dialog的大小
		TextView private_set = (TextView) promptView.findViewById(R.id.priavte_set_tv);
		FrameLayout yesL = (FrameLayout) promptView.findViewById(R.id.yes_tv_fl);
		FrameLayout noL = (FrameLayout) promptView.findViewById(R.id.no_tv_fl);
		TextView content_tv = (TextView) promptView.findViewById(R.id.content_tv);
		RelativeLayout control_rl = (RelativeLayout) promptView.findViewById(R.id.control_rel);
		TextView private_important_tv = (TextView) promptView.findViewById(R.id.private_important_tv);
		private_important_tv.setText(R.string.TiShi);
		content_tv.setText(R.string.ShiFouYiKaiQiQuanX);
		private_set.setVisibility(View.GONE);
		control_rl.setVisibility(View.VISIBLE);
		//透明区域 点击取消
		promptView.findViewById(R.id.tran).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSystemPromptDialog.dismiss();
			}
		});
		yesL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clickCount is a step marker shared by both dialogs: -1 and 0 to 2 are the values
				// these handlers react to, and any other value makes the button do nothing, not
				// even dismiss the popup.
				if(clickCount==-1){
					// Answering yes records that battery optimisation was handled, so later checks
					// of "isBattryDialog" (default true) skip powerSystemDialog.
					PreferenceUtil.getInstance().putBoolean("isBattryDialog",false);
					mSystemPromptDialog.dismiss();
					noPrivateDialog = true;
					isShowBattryAsk = false;
					isShowPrivateAsk = false;
				}else if(clickCount == 1){
					PreferenceUtil.getInstance().putBoolean("isjumpPowerDialog",false);
					// Reread from preferences because the field may be stale; the autostart step
					// is offered only while the user has not answered it, otherwise the flow falls
					// through to the battery step.
					isjumpStartDialog = PreferenceUtil.getInstance().getBoolean("isjumpStartDialog",true);
					isBattryDialog = PreferenceUtil.getInstance().getBoolean("isBattryDialog",true);
					isShowPrivateAsk = false;
					mSystemPromptDialog.dismiss();
					if(isjumpStartDialog){
						showSystemPrivateDialog();
					}else {
						if(isBattryDialog){
							powerSystemDialog();
						}
					}
				}else if(clickCount == 2){
					PreferenceUtil.getInstance().putBoolean("isjumpStartDialog",false);
					isBattryDialog = PreferenceUtil.getInstance().getBoolean("isBattryDialog",true);
					// powerSystemDialog runs before the isBattryDialog check below, so on API 24+
					// the battery screen opens even if the user refused it earlier; only
					// noPrivateDialog depends on that flag.
					powerSystemDialog();
					isShowPrivateAsk = false;
					// The empty branch is deliberate: when powerSystemDialog has just opened the
					// battery screen (API 24+ and not yet refused), noPrivateDialog must stay
					// false as powerSystemDialog set it; otherwise it is forced true.
					if(Build.VERSION.SDK_INT>=24&&isBattryDialog){

					}else{
						noPrivateDialog = true;
					}
					mSystemPromptDialog.dismiss();
				}else if(clickCount == 0){
					PreferenceUtil.getInstance().putBoolean("isjumpPowerDialog",false);
					isBattryDialog = PreferenceUtil.getInstance().getBoolean("isBattryDialog",true);
					isShowPrivateAsk = false;
					noPrivateDialog = true;
					if(isBattryDialog){
						powerSystemDialog();
					}
					mSystemPromptDialog.dismiss();
				}
			}
		});
		noL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(clickCount==-1){
					// Answering no keeps "isBattryDialog" true, so the battery request is offered
					// again on a later pass.
					PreferenceUtil.getInstance().putBoolean("isBattryDialog",true);
					noPrivateDialog = true;
					mSystemPromptDialog.dismiss();

				}else if(clickCount == 2){
					// Unlike the yes branch, this keeps "isjumpStartDialog" true, so
					// showSystemPrivateDialog will still offer the autostart screen next time.
					PreferenceUtil.getInstance().putBoolean("isjumpStartDialog",true);
					isBattryDialog = PreferenceUtil.getInstance().getBoolean("isBattryDialog",true);
					powerSystemDialog();
					isShowPrivateAsk = false;
					if(Build.VERSION.SDK_INT>=24&&isBattryDialog){

					}else{
						noPrivateDialog = true;
					}
					mSystemPromptDialog.dismiss();
				}else if(clickCount == 1){
					PreferenceUtil.getInstance().putBoolean("isjumpPowerDialog",true);
					isjumpStartDialog = PreferenceUtil.getInstance().getBoolean("isjumpStartDialog",true);
					isBattryDialog = PreferenceUtil.getInstance().getBoolean("isBattryDialog",true);
					isShowPrivateAsk = false;
					mSystemPromptDialog.dismiss();
					if(isjumpStartDialog){
						showSystemPrivateDialog();
					}else {
						if(isBattryDialog){
							powerSystemDialog();
						}
					}
				}else if(clickCount == 0){
					PreferenceUtil.getInstance().putBoolean("isjumpPowerDialog",true);
					isBattryDialog = PreferenceUtil.getInstance().getBoolean("isBattryDialog",true);
					isShowPrivateAsk = false;
					noPrivateDialog = true;
					if(isBattryDialog){
						powerSystemDialog();
					}
					mSystemPromptDialog.dismiss();
				}
			}
		});
		mSystemPromptDialog.showAtLocation(re_root, Gravity.CENTER, 0, 0);
	}

	//系统权限
	public void showSystemPrivateDialog(){
		// Shown only once push registration succeeded and at least one doorbell device is present;
		// otherwise no popup is built and mSystemPrivateDialog keeps its previous value.
		if(!UbiaApplication.registerPushScuess||!CPPPPIPCChannelManagement.getInstance().containDoorBell()){
		  return;
		}
		View promptView = getActivity().getLayoutInflater().inflate(R.layout.dialog_system_private, null);
		mSystemPrivateDialog = new PopupWindow(promptView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); //后面两个为dialog的大小
		TextView private_set = (TextView) promptView.findViewById(R.id.priavte_set_tv);
		TextView content_tv = (TextView) promptView.findViewById(R.id.content_tv);
		RelativeLayout control_rl = (RelativeLayout) promptView.findViewById(R.id.control_rel);
		TextView private_important_tv = (TextView) promptView.findViewById(R.id.private_important_tv);
		promptView.findViewById(R.id.tran).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSystemPrivateDialog!=null)
				mSystemPrivateDialog.dismiss();
			}
		});
		// Only counts 0 to 2 have a heading; for -1 the layout's default text stays.
		switch (clickCount){
			case 0:
				private_important_tv.setText(R.string.ZhongYao);
				break;
			case 1:
				private_important_tv.setText(R.string.ZhongYao1);
				break;
			case 2:
				private_important_tv.setText(R.string.ZhongYao2);
				break;
		}
		content_tv.setText(R.string.QingKaiQiDangQianYingYDYQXYQBYYCXJSSDSBTSXX);
		private_set.setVisibility(View.VISIBLE);
		control_rl.setVisibility(View.GONE);
		private_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isjumpPowerDialog = PreferenceUtil.getInstance().getBoolean("isjumpPowerDialog",true);
				// First press with the power step still pending: step 1 if the vendor battery
				// screen opened, else autostart is marked done and the count stays at 0.
				if(clickCount == 0&&isjumpPowerDialog){
					if(MobileInfoUtils.jumpPowerInterface(getActivity())){//跳转电池优化
						clickCount = 1;
						isShowPrivateAsk = true;
					}else{
						PreferenceUtil.getInstance().putBoolean("isjumpStartDialog",false);
						clickCount = 0;
						isShowPrivateAsk = true;
					}
				}else if(isjumpStartDialog){
					clickCount = 2;
					isShowPrivateAsk = true;
					isjumpStartDialog = PreferenceUtil.getInstance().getBoolean("isjumpStartDialog",true);
					MobileInfoUtils.jumpStartInterface(getActivity());
				}
			}
		});
		mSystemPrivateDialog.showAtLocation(re_root, Gravity.CENTER, 0, 0);
	}


	//申请android7.0+电池优化白名单
	public void powerSystemDialog(){
		// Battery whitelist intents are requested only on API 24 and above; on older systems
		// nothing happens and the flags are unchanged.
		if(Build.VERSION.SDK_INT>=24){
			isShowBattryAsk = true;
			noPrivateDialog = false;
			Intent intent = new Intent();
			String packageName = getActivity().getPackageName();
			PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
			// Already whitelisted apps get the general settings list, since the direct request
			// only applies to packages not yet ignored; the request needs the "package:" URI
			// naming this app.
			if (pm.isIgnoringBatteryOptimizations(packageName)) {
				intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
			} else {
				intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				intent.setData(Uri.parse("package:" + packageName));
			}
			// Started on the activity, so result code 39 arrives in the activity's
			// onActivityResult, not this fragment's.
			getActivity().startActivityForResult(intent,39);
		}
	}

	/**
	 *@Description 设置微信微推设备名称回调
	 */
	public void setLoginDevicePushNameCallback(){
		LoginDevicePushNameCallback.getInstance().setCallback(new LoginDevicePushNameInterface() {
			@Override
			public void getLoginDevicePushNameCallback(String uid, String deviceName) {
				// Names for unknown UIDs are dropped; the in-memory entry, the database row and
				// the list are updated only for a device already held.
				DeviceInfo deviceInfo = getexistCamera(uid);
				if(deviceInfo!=null){
					deviceInfo.nickName = deviceName;
					updateNameIntoDB(deviceName,deviceInfo);
					updateAdapter();
				}
			}
		});
	}
	//修改设备名称 写入 数据库
	public void updateNameIntoDB(String name,DeviceInfo mInstantDeviceInfo) {
		DatabaseManager  dbManager = new DatabaseManager(getActivity());
		if(dbManager!=null&&dbManager.getmDbHelper()!=null){
			// The two empty strings are written for the fields after the name, so any earlier
			// values there are replaced.
			dbManager.updateDeviceInfoByDBID(mInstantDeviceInfo.DBID, mInstantDeviceInfo.UID, name, "", "", mInstantDeviceInfo.viewAccount,
					mInstantDeviceInfo.viewPassword, mInstantDeviceInfo.EventNotification, mInstantDeviceInfo.channelIndex,
					mInstantDeviceInfo.isPublic);
		}
	}

 //是否登录
	public static boolean loginUserUI(){
		// Logged in only when a token is held and HTTP login has finished; either alone gives
		// false.
		if(!StringUtils.isEmpty(RetrofitRxJavaNetWorkUtils.mLoginToken)&&UbiaApplication.isHttpLogin){
			return true;
		}else{
			return false;
		}
	}

	public void getAtttentionWechatStatus() {
			RetrofitRxJavaNetWorkUtils.getInstance().attentionVelbevoWechat();
	}
    private boolean isHasInstall;

    @Override
    public void onResume() {
        super.onResume();

        LogHelper.d("    生命 life. onResume =>>>>>>>>>>  " + getLogInfo("onResume =>"));
        connectingStop = false;
        setDeviceSleepTime();
        if(UIFuntionUtil.isKeeperplus() && UbiaApplication.isChinaSetting()){
            getTime();
            mWeatherHelper.setHandler(nvrHandler);
            mWeatherHelper.start();
        }
        if(UbiaApplication.isHttpLogin){
            getAtttentionWechatStatus();
        }
        NotificationTagManager.getInstance().listTags();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getActivity().getWindow().setStatusBarColor(Color.WHITE);
        }
        PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY",true);
        channelManagement.setMainCameraFragmentListener(this);
        channelManagement.setCallBack_GSetSystemParmCallbackResult(this);
        channelIpcManagement.setMainCameraFragmentListener(this);
        channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(this);
        setLoginDevicePushNameCallback();

        if("13".equals(UbiaApplication.getInstance().getVersionNameSub())){
            my_demonstration_point.setVisibility(View.VISIBLE);
        }

        isOpenAudio = true;
        isGlobalRef = false;
        isGoSetting = false;
        isGoLive = false;
        isGotoDoolbell = false;
        LogHelper.d("   deviceInfo. initCameraList =>>>>>>>>>>  " + getLogInfo("initCameraList =>" + DeviceList.size()) + "  UbiaApplication.add_mycamera:" + UbiaApplication.add_mycamera);
        // When add_mycamera is set, the device list is rebuilt from the database and devices log
        // in again on a worker thread behind a progress bar; otherwise only the adapter is
        // refreshed from the list already in memory.
        if (UbiaApplication.add_mycamera) {
            mloadCameraProgressBar.show(getActivity().getResources().getString(R.string.ZhengZaiJiaZai));
            try {
                ThreadUtil.INST.excute(new Runnable() {
                    @Override
                    public void run() {
                        // initCameraList must finish before StartCameraPPPP, because the reconnect
                        // works from the list that initCameraList has just filled.
                        initCameraList();  //通过数据库的camara表 把所有设备的信息加入到DeviceList中
                        StartCameraPPPP(); //设备重新登录
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (UIFuntionUtil.isOnlyDeDian()) {
                updateDedianSingleDevice();
            } else {
				updateAdapter();
			}
        }

        // The network listeners are registered only for a logged-in user; message 1991 is delayed
        // 300 ms and is queued only in the single-device build.
        if (loginUserUI()) {
            // 注册网络请求的回调接口
            RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaDeviceIneterface(MainCameraFragment.this);
            RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaWechatPushInterface(MainCameraFragment.this);
            RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaLogsInterface(MainCameraFragment.this);
            ShareDevice account = new ShareDevice();
            account.userid = Integer.parseInt(RetrofitRxJavaNetWorkUtils.userid);
            RetrofitRxJavaNetWorkUtils.getInstance().receivelog(account);

            if (UIFuntionUtil.isOnlyDeDian()) {
                nvrHandler.sendEmptyMessageDelayed(1991, 300);
            }
        }

        /*用户管理回调*/
        UserInfoCallbackManager.getInstance().setmCallback(new UserInfoInterface() {
            @Override
            public void getUserListback(SmartHomeUserInfo userInfo, boolean isSuccess) {

            }

            @Override
            public void delUserback(boolean isSuccess) {

            }

            @Override
            public void createUserback(boolean isSuccess) {

            }

            @Override
            public void editUserback(boolean isSuccess) {

            }

            @Override
            public void createTempUserback(tempUser tempUserInfo) {
            }

            @Override
            public void applyforLoginback(tempUser tempUserInfo, boolean isSuccess) {
                // On success the device reconnects with the temporary user's name and key; on
                // failure the toast is posted to the UI thread, because this callback may arrive
                // on another thread.
                if (isSuccess) {
                    updateDeviceInfoUser(tempUserInfo.cTempUserUID,
                            tempUserInfo.getcTempUserName(),
                            tempUserInfo.getcTempUserKey());
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(getActivity(),"局域网临时用户申请登陆失败,请重新申请",Toast.LENGTH_SHORT);
                        }
                    });
                }
            }

            @Override
            public void applyforLoginback(boolean isOK) {
            }

            @Override
            public void applyforLoginbackSHUI(SmartHomeUserInfo userInfo) {

            }

            @Override
            public void temporaryAuthenticationCode(String vertifyCode, int timeOut) {

            }

            @Override
            public void exitUser(boolean isSuccess) {

            }

            @Override
            public void qrCodeTimeOut(boolean resultCode) {

            }

            //新用户登陆
            @Override
            public void newUserLoginSuccess() {
            }

            /**
             * 顶号
             */
            @Override
            public void applicationCovered() {
            }
        });
        /*Push相关的回调*/
        mPushCallback_Manager.setmCallback(new Push_UserInfoInterface() {
            @Override
            public void push_guest_registerUser(boolean isSuccess) {

            }

            @Override
            public void push_admin_registerUser(String uid, String verCode) {
                // Packs the uid and verification code into a Bundle carried as message.obj rather
                // than setData, so the 1001 handler has to read it from obj.
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid);
                bundle.putString("marks", verCode);
                message.what = 1001;
                message.obj = bundle;
                nvrHandler.sendMessage(message);
            }
        });

        /*NVR的回调*/
        Nvr_Manager.getInstance().setmCallback(new NvrManagerInterface() {
            @Override
            public void searchNvrDeviceInfo(boolean isSuccess, DeviceInfo deviceInfo) {
            }

            // The child list comes in packets: each call with isSuccess false carries one child,
            // and the call with isSuccess true marks the end. For example, three children arrive
            // as packet indexes 0, 1 and 2, then one final call.
            @Override
            public void getNvrDeviceList(final String perUID, boolean isSuccess, DeviceInfo userDevice) {
                DeviceInfo existDevice = getexistDevice(perUID);
                // Packets for a UID that is not in DeviceList are dropped without notice.
                if (existDevice == null) {
                    return;
                }

                // 判断子设备列表是否接收完成
                if (isSuccess) {
                    // 自动展开子设备列表
                    if (existDevice.updateNvrListSum < 1 && isFristOnLineNvr && !UIFuntionUtil.isHaichUI()) {
                        existDevice.isShowNvrPanel = true;
                        isFristOnLineNvr = false;
                    }
                    existDevice.updateNvrListSum++;
                    // Commits the buffered packets into the visible child list only after the
                    // final call, so a partly received list is never shown.
                    existDevice.update(null, existDevice.tempNvrList);
                    existDevice.isGetingNvrChildList = false;
                    System.out.println("uid = " + existDevice + " 子设备个数 = " + existDevice.getNvrList().size());
                    nvrHandler.sendEmptyMessage(100);
                } else {
                    // 分包接收子设备，第一包时清空临时列表
                    if (userDevice.uSendPacketIndex == 0) {
                        // Packet index 0 starts a new transfer, so children left over from an
                        // earlier or broken transfer are thrown away here.
                        existDevice.tempNvrList.clear();
                    }
                    // Each child takes the host's view credentials and identifiers so it can later
                    // be reached through the host's connection.
                    userDevice.viewAccount = existDevice.viewAccount;
                    userDevice.viewPassword = existDevice.viewPassword;
                    userDevice.UID = existDevice.UID;
                    userDevice.UUID = existDevice.UUID;
                    existDevice.tempNvrList.add(userDevice);
                }
            }

            @Override
            public void editNvrDevice(String uid, boolean isSuccess) {
                DeviceInfo existDevice = getexistDevice(uid);
                if (existDevice != null) {
                    if (isSuccess) {
                        channelManagement.getNvrDeviceList(uid);
                    } else {
                        // Both an unknown UID and a failed edit lead to the same 3333 message on
                        // handler.
                        handler.sendEmptyMessage(3333);
                    }
                } else {
                    handler.sendEmptyMessage(3333);
                }
            }

            @Override
            public void delNvrDevice(String nvrUID, boolean isSuccess) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("uid", nvrUID);
                bundle.putBoolean("delSuccess", isSuccess);
                // Unlike 1001, this result travels in setData, so the 405 handler reads it with
                // getData.
                msg.setData(bundle);
                msg.what = 405;
                handler1.sendMessage(msg);
            }

            @Override
            public void addNvrDevice(String uid, boolean isSuccess) {
                DeviceInfo existDevice = getexistDevice(uid);
                if (existDevice != null) {
                }
            }

            @Override
            public void getNvrInfo(String uid, boolean isSuccess, int maxChannel, int APMode) {
                DeviceInfo device = getexistDevice(uid);
                if (device != null) {
                    device.setNvrApMode(APMode);
                    device.setNvrMaxChannelNs(maxChannel);

                    System.out.println(device.UID + " 支持最大个数 = " + device.getDwSupportMaxChannelNs());

                    // The new channel limit and AP mode are written to the database so they
                    // survive a restart, not just kept in memory.
                    DatabaseManager databaseManager = new DatabaseManager(getActivity());
                    databaseManager.updateDeviceMaxNsAndApModeByUid(device.UID, maxChannel, APMode);
                }
            }

            @Override
            public void getNvrApAccout(String account, String password, boolean isSuccess) {

            }

            @Override
            public void startApConnectionListener(boolean isSuccess) {

            }

            @Override
            public void nvrChildConectInfo(DeviceInfo localDeviceInfo, int channel) {

            }

            @Override
            public void replaceNvrChildChannel(boolean isSuccess) {

            }

            @Override
            public void startPlayLive(boolean isSuccess) {
                if (isSuccess && null != mGeneralMonitor) {
                    // Clears the monitor's old frame so the last picture is not shown while the
                    // new stream starts to decode.
                    isNeedDecoder = true;
                    mGeneralMonitor.clearFrameBuffer(); //清空画面
                }
            }

            @Override
            public void editNvrDevicePwd(String newPwd, boolean isSuccess) {
                if (isSuccess) {
                    Message msg = handler1.obtainMessage(7777);
                    msg.obj = newPwd;
                    handler1.sendMessage(msg);
                } else {
                    handler1.sendEmptyMessage(7778);
                }
            }

            @Override
            public void getNvrChildDeviceConnectionState(final String uid, final int channel, int connectionState, int resendCur, boolean success) {

            }

            @Override
            public void channelHasNewChange(String deviceUid) {
                channelManagement.getNvrDeviceList(deviceUid);
            }

            @Override
            public synchronized void getNvrChildDeviceCurrentImg(final String uid, final int channel, final Bitmap img) {
                boolean isAdd = false;
                // Stops at the first child that matches the UID and channel; message 123 to
                // refresh the UI is sent whether or not a match was found.
                for (DeviceInfo nvr : mAllNVRList) {
                    if (nvr.UID.equals(uid)) {
                        for (DeviceInfo nvrChild : nvr.getNvrList()) {
                            if (nvrChild.getiChannel() == channel) {
                                nvrChild.setSnapshot(img);
                                // 存储当前帧
                                saveNvrChildDeviceCurrentImg(nvrChild);
                                isAdd = true;
                                break;
                            }
                        }
                    }
                    if (isAdd) {
                        nvrHandler.sendEmptyMessage(123);
                        return;
                    }
                }
                nvrHandler.sendEmptyMessage(123);
            }
        });

        /*nvr用户相关管理*/
        NvrUser_Manager.getInstance().setmCallback(new NvrUserManagerInterface() {

            @Override
            public void getNvrUserList(boolean isSuccess, NvrUser user) {


            }

            @Override
            public void editNvrUser(boolean isSuccess) {

            }

            @Override
            public void delNvrUser(boolean isSuccess) {

            }

            @Override
            public void addNvrUser(boolean isSuccess) {

            }
        });

        Session_Manager.getInstance().setmCallback(new SessionManagerInterface() {
            @Override
            public void exitSessionChannel(boolean isSuccess) {

            }

            @Override
            public void creatSessionChannel(boolean isSuccess) {
                if (isSuccess) {
                    handler1.sendEmptyMessage(406);
                } else {
                    handler1.sendEmptyMessage(407);
                }
            }

            @Override
            public void channelReCon(String uid, boolean isSuccess) {

            }
        });
        Push_ErrorMessageCallback_Manager.getInstance().
                setmCallback(new Push_ErrorMessageInterface() {
                             @Override
                             public void push_ErrorMessage(final String uid, final int ErrorCode) {
                                 // Waits 500 ms before the error toast, and only shows it for a
                                 // UID still in DeviceList with a known error text.
                                 handler.postDelayed(new Runnable() {
                                     @Override
                                     public void run() {
                                         DeviceInfo device = getexistDevice(uid);
                                         if (device != null) {
                                             String errStr = ErrorCodeRegisterControl.getErrorTipByErrorCode(ErrorCode);
                                             if (errStr != null) {
                                                 ToastUtils.showShort(getActivity(), device.nickName + "  " + errStr);
                                             }
                                         }
                                     }
                                 }, 500);
                             }
                         }
                );
        // The non-IPC layout schedules message 123456 to run 5 s after each resume.
        if (!isIpcDevice) {
            nvrHandler.sendEmptyMessageDelayed(123456, 5000);
        }
        initprotectManager();
        isHasInstall = PreferenceUtil.getInstance().getBoolean("isHasInstall", false);
        isjumpPowerDialog = PreferenceUtil.getInstance().getBoolean("isjumpPowerDialog",true);
        isjumpStartDialog = PreferenceUtil.getInstance().getBoolean("isjumpStartDialog",true);
        if(Build.VERSION.SDK_INT >=24){
            isBattryDialog = PreferenceUtil.getInstance().getBoolean("isBattryDialog",true);
        }
        // The onboarding dialogs are considered only when the private dialog is not suppressed and
        // at least one prompt is still pending. isHasInstall is stored as true before any dialog
        // is shown, so the first-install prompt fires only once.
        if(!noPrivateDialog && (!isHasInstall||isjumpPowerDialog||isjumpStartDialog||isShowPrivateAsk||isBattryDialog)){
            if(isShowBattryAsk){
                isShowPrivateAsk =true;
                clickCount =-1;
            }
            PreferenceUtil.getInstance().putBoolean("isHasInstall",true);

            // A pending privacy prompt wins over every other dialog: a cached prompt window is
            // shown again, otherwise a new one is built, and resume returns early either way.
            if(isShowPrivateAsk){
                if(mSystemPrivateDialog!=null) {
                    mSystemPrivateDialog.dismiss();
                    mSystemPrivateDialog =null;
                }
                if(mSystemPromptDialog !=null){
                    mSystemPromptDialog.showAtLocation(re_root, Gravity.CENTER, 0, 0);
                    return;
                }
                showSystemPromptDialog();
                return;
            }
            // Once both the power and start prompts are done, only the battery prompt is left (SDK
            // 24 and up), delayed 500 ms; otherwise a cached private dialog is shown again.
            if(!isjumpPowerDialog && !isjumpStartDialog){
                if(isBattryDialog){
                    nvrHandler.sendEmptyMessageDelayed(778,500);
                    return;
                }
            }else if(mSystemPrivateDialog !=null){
                mSystemPrivateDialog.showAtLocation(re_root,Gravity.CENTER,0,0);
                return;
            }
            // On Meizu phones, after the power prompt is done, message 777 is skipped.
            if(!isjumpPowerDialog && MobileInfoUtils.getMobileType().equals("Meizu")){
                return;
            }
            if(mAllIPCList!=null && mAllIPCList.size()>0){
                nvrHandler.sendEmptyMessageDelayed(777,500);
            }
        }
        isRunning = true;
    }

    /**
     * Stops any running session for the device, saves the new credentials to the database and to
     * the cached camera, then reconnects on a worker thread. This assumes getexistCamera returns a
     * camera for this UID.
     */
    public void updateDeviceInfoUser(String deviceUid, String userName, String pwd) {
        final DeviceInfo selectedDevice = getexistDevice(deviceUid);
        if (selectedDevice != null) {
            CPPPPIPCChannelManagement.getInstance().StopPPPP(selectedDevice.UID);
            CPPPPChannelManagement.getInstance().StopPPPP(selectedDevice.UID);
            DatabaseManager databaseManager = new DatabaseManager(getActivity());
            SQLiteDatabase database = databaseManager.getReadableDatabase();
            databaseManager.updateDeviceInfoUser(selectedDevice.DBID,selectedDevice.UID, userName, pwd);
            selectedDevice.viewAccount = userName;
            selectedDevice.viewPassword = pwd;
            MyCamera mycamera = CPPPPIPCChannelManagement.getInstance().getexistCamera(selectedDevice.UID);
            mycamera.setPassword(pwd);
            mycamera.setmViewAcc(userName);
            mycamera.setmViewPwd(pwd);
            database.close();
            ThreadUtil.INST.excute(new Runnable() {
                @Override
                public void run() {
                    // Skips the reconnect when connectionStatus is 2 or 8; connect_count is reset
                    // so the retry count starts again at zero.
                    if (selectedDevice.connectionStatus != 2 && selectedDevice.connectionStatus != 8) {
                        selectedDevice.connect_count = 0;
                        String uid = selectedDevice.UID;
                        String user = selectedDevice.viewAccount;
                        String pwd = selectedDevice.viewPassword;
                        if (selectedDevice.isNvrHost) {
                            channelManagement.StopPPPP(uid);
                        } else
                        channelIpcManagement.StopPPPP(uid);
                        // The 300 ms pause gives StopPPPP time to finish before StartPPPP opens
                        // the session again.
                        try {
                            Thread.sleep(300);
                        } catch (Exception e) {
                        }
                        LogHelper.d("请求用户登陆，更新信息：" + uid + "  user：  " + user);
                        StartPPPP(selectedDevice.nickName, uid, user, pwd);

                    }
                }
            });
        }
    }

    /**
     * Saves the frame as <DATA_LASTSNAPSHOT_URL>/<UID>/<UID><channel>.jpg. For example, UID "A1"
     * on channel 3 gives A1/A13.jpg, so UID "A1" on channel 13 and UID "A11" on channel 3 would
     * use the same name within one folder. mkdir creates only one level, so the base folder's
     * parent must already exist.
     */
    private void saveNvrChildDeviceCurrentImg(DeviceInfo nvrChild) {
        File lastSnapshot = new File(UbiaApplication.DATA_LASTSNAPSHOT_URL);
        File deviceSnapshot = new File(lastSnapshot.getAbsolutePath() + "/" + nvrChild.UID);
        if (!lastSnapshot.exists()) {
            try {
                lastSnapshot.mkdir();
            } catch (SecurityException se) {
            }
        }
        if (!deviceSnapshot.exists()) {
            try {
                deviceSnapshot.mkdir();
            } catch (SecurityException se) {
            }
        }
        String fileName = deviceSnapshot.getAbsoluteFile() + "/" + nvrChild.UID + nvrChild.getiChannel() + ".jpg";
        // The write runs in an AsyncTask, off the UI thread.
        new MySaveImageTask().execute(fileName, nvrChild.getSnapshot());

    }

    /**
     * Rebuilds both lists from DeviceList every time it runs; in the single-device build both
     * lists are left as they are.
     */
    private void getAllIPCAndNVR() {
        if (!UIFuntionUtil.isOnlyDeDian()) {
            mAllIPCList.clear();
            mAllNVRList.clear();
            for (DeviceInfo item : DeviceList) {
                if (item.isNvrHost) {
                    mAllNVRList.add(item);
                } else {
                    mAllIPCList.add(item);
                }
            }
        }
    }

    private void showApprovalUserDialo(String userName, String deviceName) {
        LogHelper.d("");
        final Dialog mApprovalUserDialog = new Dialog(getActivity(), R.style.Theme_Transparent);
        View view = mApprovalUserDialog.getLayoutInflater().inflate(R.layout.item_approval_user_home, null);
        mApprovalUserDialog.setContentView(view);
        // The dialog can only be closed through the OK or Cancel buttons.
        mApprovalUserDialog.setCanceledOnTouchOutside(false);

        TextView tipTextView = (TextView) view.findViewById(R.id.apply_user_tip_tv);
        TextView cancelTextView = (TextView) view.findViewById(R.id.name_change_cancel);
        TextView okTextView = (TextView) view.findViewById(R.id.name_change_ok);
        // Both branches build the same tip text. With China settings, it is prefixed with two tab
        // characters as an indent.
        if (UbiaApplication.isChinaSetting()) {

            tipTextView.setText("\t\t" + getString(R.string.YongHu) + userName
                    + getString(R.string.QingQiuJiaRu) + " " + deviceName + " "
                    + getString(R.string.WangGuanQingQianWangChuL));
        } else {
            tipTextView.setText(getString(R.string.YongHu) + userName
                    + getString(R.string.QingQiuJiaRu) + " " + deviceName + " "
                    + getString(R.string.WangGuanQingQianWangChuL));
        }
        okTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // OK opens user management first and then dismisses the dialog.
                startActivity(new Intent(getActivity(), UserManagementActivity.class));
                mApprovalUserDialog.dismiss();
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mApprovalUserDialog.dismiss();
            }
        });
        mApprovalUserDialog.show();
    }


    private void getOnlineNvrChildDevCurrentImg() {

    }

    private void getOnlineNvrChildDevCurrentImg(DeviceInfo deviceList) {

    }

    @Override
    public void onStart() {
        // The status flag is set to 1 before super.onStart() and cleared to 0 in onStop, so it
        // reads 1 only while this fragment is started.
        DatabaseManager.n_mainActivity_Status = 1;
        super.onStart();
    }

    @Override
    public void onStop() {
        DatabaseManager.n_mainActivity_Status = 0;
        // The weather helper is quit only for Keeperplus builds with China settings; in other
        // setups it is left running here. The null check covers the case where the helper was
        // never created.
        if (UIFuntionUtil.isKeeperplus() && UbiaApplication.isChinaSetting()) {
            if (mWeatherHelper != null)
                mWeatherHelper.quit();
        }
        super.onStop();
    }

    /**
     * ListView 拖拽效果构建
     */
    public a_2 buildController(DragSortListView dslv) {
        // The controller takes its order-status handler from mOrderStatus. Dragging is limited to
        // the view with id drag_handle2.
        a_2 controller = new a_2(dslv);
        controller.a(mOrderStatus);
        controller.c(R.id.drag_handle2);
        return controller;
    }


    public String getLastDeviceSnapPath(String strDid) {

        // The path is built as external storage root + "/.ubia/home/device_last_snapshot/" +
        // strDid + ".jpg". For example, DID "ABC" gives
        // "<root>/.ubia/home/device_last_snapshot/ABC.jpg". A null strDid is appended as the text
        // "null".
        final StringBuilder strSnapPathBuffer = new StringBuilder(
                Environment.getExternalStorageDirectory().getAbsolutePath());
        strSnapPathBuffer.append("/.ubia/home/device_last_snapshot/");
        strSnapPathBuffer.append(strDid);
        strSnapPathBuffer.append(".jpg");
        return strSnapPathBuffer.toString();
    }

    //连接状态为 8 或 11 时视为非法用户，返回 true，否则返回 false
    public boolean IllegalUser(DeviceInfo deviceInfo) {
        if (deviceInfo.connectionStatus == 11 || deviceInfo.connectionStatus == 8) {
            // Status codes 11 and 8 are the only values that count as illegal; any other
            // connectionStatus, including 0, returns false. The deviceInfo argument must not be
            // null, since its field is read directly.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void CallWifiConfigToAddDevice(int winconfigtodeviceresult,
                                          Bundle data) {

    }

    @Override
    public void CallbackNetconfigStatus(int msg, String password) {

    }
    /**
     * Static so the UID chosen for adding an IPC stays readable after this fragment is replaced.
     * It is written just before AddIPCDeviceChooseActivity is started.
     */
    public static String addUID = null;

    private String tag;
    private String serach_uid;
    private PopupWindow mIPCPopWindownAdd;
    private DeviceInfo addDev;
    private PopupWindow popWindowNVR;
    private PopupWindow popWindowNVRDefend;

    ShowDeviceFragment mShowDeviceFragment;
    //查看log设备的fragment
    HaichLogDeviceFragment mHaichLogDeviceFragment;

    private PhotoManageFragment newContent;
    AppStoreFragment appStoreFragment;


    @Override
    public void onClick(View v) {
        // Each popup item dismisses its own popup after acting. The popup field used must match
        // the window that contains the clicked view.
        switch (v.getId()) {

            case R.id.left_ll:
            case R.id.mainpage_back_fl: {
                super.toggleSlidingMenu();
            }
            break;
            case R.id.home_add_ll:
            case R.id.welcome_app_img:
            case R.id.add_and_help_img:
            case R.id.eyedot_add_fl:
            case R.id.eyedot_add_img: {

                // The agreement dialog gates every add path. When it must be shown, the click
                // returns without starting any add screen.
                if (UIFuntionUtil.showAgreeDialog()) {

                    ShowAgreementInfo();
                    return;
                }

                // The TV build is checked before BLE or QR scanning, so on TV those flags are
                // never consulted.
                if (UIFuntionUtil.isFindcamCompany() && UbiaApplication.isTVPlatform) {
                    //判断是添加nvr还是ipc

                    if (isIpcDevice) {

                        Intent intent = new Intent(getActivity(), kannskyTVAddDeviceWayActivity.class);
                        // Across this method, 65280 is always sent when the IPC side is wanted and
                        // 1 when the NVR side is wanted. Keep the pairs consistent with the
                        // receiving screens.
                        intent.putExtra("ADDTYPE_CONFIG_STR", 65280);
                        startActivityForResult(intent, 1113);
                    } else {
                        Intent intent = new Intent(getActivity(), kannskyTVAddDeviceWayActivity.class);
                        intent.putExtra("ADDTYPE_CONFIG_STR", 1);
                        startActivityForResult(intent, 1113);
                    }
                } else {
                    // BLE search takes priority over the QR capture path when both flags are set.
                    if (UIFuntionUtil.isGoBLESearch()) {
                        Intent intent = new Intent(getActivity(), AddDeivceBLESearchActivity.class);//蓝牙搜索
                        intent.putExtra("hasAdd", true);
                        intent.putExtra("ADDTYPE_CONFIG_STR", 65280);
                        intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 247);
                        startActivityForResult(intent, 1113);
                    } else if (UIFuntionUtil.showKaanskySetUpDev() || UIFuntionUtil.isGoCaptureView()) {
                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                        intent.putExtra("hasAdd", true);//添加

                        if (isIpcDevice) {
                            intent.putExtra("ADDTYPE_CONFIG_STR", 65280);
                            intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 240);
                        } else {
                            intent.putExtra("ADDTYPE_CONFIG_STR", 1);
                            intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 240);
                        }
                        // These keys were already put just above. A second putExtra with the same
                        // key replaces the value, so sub-versions 20, 33 and 42 always get the IPC
                        // values whatever tab is selected.
                        if (UbiaApplication.getInstance().getVersionNameSub().equals("20") || "33".equals(UbiaApplication.versionNameSub) || "42".equals(UbiaApplication.versionNameSub)) {
                            intent.putExtra("ADDTYPE_CONFIG_STR", 65280);
                            intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 240);
                        }
                        startActivityForResult(intent, 1113);
                    } else {
                        // The popup is built lazily here because every branch below either shows
                        // it or calls dismiss on it. Without this, those calls would hit a null
                        // field.
                        if (mPopupWindowAdd == null)
                            initAddPopupWindow();
                        // The add limit leaves 4 slots of headroom. With mDefaultMaxCameraLimit =
                        // 20, adding is refused once the list holds 17 or more devices.
                        if (Camera.mDefaultMaxCameraLimit - 4 < DeviceList.size()) {
                            //摄像机个数已到上限
                            getHelper().showMessageLong(R.string.SheXiangJiGeShuYiDSX);
                        } else {
                            String versionSub = UbiaApplication.getInstance().getVersionNameSub();
                            if ("32".equals(versionSub) || "20".equals(versionSub)
                                    || "30".equals(UbiaApplication.versionNameSub)
                                    || "31".equals(UbiaApplication.versionNameSub)
                                    || "36".equals(UbiaApplication.versionNameSub)
                                    || "33".equals(UbiaApplication.versionNameSub)
                                    || "42".equals(UbiaApplication.versionNameSub)) {
                                Intent intent = new Intent(getActivity(), AddNvrOrIPCActivity.class);
                                intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 240);
                                intent.putExtra("ADDTYPE_CONFIG_STR", 65280);
                                startActivityForResult(intent, 1113);
                                // dismiss is called even though this branch never shows the popup.
                                // PopupWindow.dismiss does nothing when the window is not showing.
                                mPopupWindowAdd.dismiss();
                            } else if (UbiaApplication.versionNameSub.equals("16")) {

                                Intent intent = new Intent(getActivity(), HiCamAddDeviceStepSelect1Activity.class);
                                intent.putExtra("ADDTYPE_CONFIG_STR", 65280);
                                intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 240);
                                startActivityForResult(intent, 1113);
                                mPopupWindowAdd.dismiss();
                            } else if (UIFuntionUtil.isWise()) {

                                Intent intent = new Intent(getActivity(), AddNvrOrIPCActivity.class);
                                if (isIpcDevice) {
                                    intent.putExtra("ADDTYPE_CONFIG_STR", 65280);
                                    intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 240);
                                } else {
                                    intent.putExtra("ADDTYPE_CONFIG_STR", 1);
                                    intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 240);
                                }
                                startActivityForResult(intent, 1113);
                                mPopupWindowAdd.dismiss();

                            } else if (UbiaApplication.versionNameSub.equals("27")) {
                                Intent intent = new Intent(getActivity(), HiCamAddDeviceStepSelect1Activity.class);
                                intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
                                intent.putExtra("ADDTYPE_CONFIG_STR", 65280);
                                startActivityForResult(intent, 1113);
                                mPopupWindowAdd.dismiss();
                            } else if (UbiaApplication.getInstance().getVersionNameSub().equals("13")) {

                                // Only sub-version 13 anchors the popup at the top of the window
                                // with a 30 px offset instead of dropping it below an icon.
                                mPopupWindowAdd.showAtLocation(rightIco, Gravity.TOP, 0, 30);
                                return;
                            } else if (UIFuntionUtil.isOnlyDeDian()) {
                                // The DeDian build anchors the dropdown to its own add image,
                                // because rightIco is not the visible add button there.
                                mPopupWindowAdd.showAsDropDown(eyedot_add_img, 0, 0);
                            } else
                                mPopupWindowAdd.showAsDropDown(rightIco, 0, 0);
                        }
                    }
                }
            }
            break;
            //设备列表回到摄像机
            case R.id.devicelist_back_fl: {
                mainpage_ll.setVisibility(View.VISIBLE);
                devicelist_ll.setVisibility(View.GONE);

                // Returning to the main page refreshes the unread-log counts shown there.
                RetrofitRxJavaNetWorkUtils.getInstance().getAllDevicesNotReadLogs();
                ((MainActivity) getActivity()).getSlidingMenu().setTouchModeAbove(0);
                break;
            }

            case R.id.devices_rel: {//设备列表
                mainpage_ll.setVisibility(View.GONE);
                devicelist_ll.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).getSlidingMenu().setTouchModeAbove(2);
                break;
            }

            case R.id.event_rel: {

                Intent intent = new Intent(getActivity(), DeDianEventLogsActivity.class);
                intent.putExtra("allDeviceLog", true);
                startActivity(intent);
                break;
            }

            case R.id.ll_add_hicam_camera: {

                Intent intent = new Intent(getActivity(), HiCamAddDeviceStepSelect1Activity.class);
                intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 240);
                intent.putExtra("ADDTYPE_CONFIG_STR", 65280);
                startActivityForResult(intent, 1113);
                mPopupWindowAdd.dismiss();
                break;
            }
            case R.id.ll_add_hicam_record: {//扫二维码
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 240);
                intent.putExtra("ADDTYPE_CONFIG_STR", 1);
                startActivityForResult(intent, 1113);
                mPopupWindowAdd.dismiss();
                break;
            }
            case R.id.ll_add_using_ipc_p: {

                if (UIFuntionUtil.showAgreeDialog()) {

                    ShowAgreementInfo();
                    return;
                }

                // Sub-version 13 adds via the QR scanner. All others go through
                // AddNvrOrIPCActivity with the same IPC values.
                if (UbiaApplication.getInstance().getVersionNameSub().equals("13")) {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    intent.putExtra("hasAdd", true);
                    intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 240);
                    intent.putExtra("ADDTYPE_CONFIG_STR", 65280);
                    startActivityForResult(intent, 1113);
                } else {
                    Intent intent = new Intent(getActivity(), AddNvrOrIPCActivity.class);
                    intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 240);
                    intent.putExtra("ADDTYPE_CONFIG_STR", 65280);
                    startActivityForResult(intent, 1113);
                }
                mPopupWindowAdd.dismiss();


                break;
            }
            case R.id.ll_add_new_ipc: {//待配置摄像机
                Intent intent = new Intent(getActivity(), AddIPCDeviceChooseActivity.class);
                Bundle bundle = new Bundle();
                // addUID must be assigned before the activity starts, since it is read outside
                // this fragment through the static field.
                addUID = addDev.UID;
                intent.putExtra("mainUID", addDev.UID);
                bundle.putSerializable("deviceInfo", addDev);
                intent.putExtras(bundle);
                // Flows launched from the IPC-under-NVR popup use request code 1111. Top-level add
                // flows use 1113, so onActivityResult can tell them apart.
                startActivityForResult(intent, 1111);

                mIPCPopWindownAdd.dismiss();
                break;
            }
            case R.id.ll_add_using_ipc: {//已配置摄像机
                Intent intent = new Intent(getActivity(), AddIPCDeivceLanSearchActivity.class);
                // serach_uid and addDev must already be set by whatever opened mIPCPopWindownAdd.
                // This branch does not set them.
                intent.putExtra("uid", serach_uid);
                Bundle bundle = new Bundle();
                bundle.putSerializable("deviceInfo", addDev);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1111);
                mIPCPopWindownAdd.dismiss();

                break;
            }
            case R.id.ll_add_new_camera: {

                if (UIFuntionUtil.showAgreeDialog()) {

                    ShowAgreementInfo();
                    return;
                }

                if (UbiaApplication.getInstance().getVersionNameSub().equals("13")) {
                    Intent intent = new Intent(getActivity(), KeerperApResetActivity.class);
                    intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 242);
                    intent.putExtra("ADDTYPE_CONFIG_STR", 65280);
                    startActivityForResult(intent, 1113);
                } else {
                    Intent intent = new Intent(getActivity(), AddNvrOrIPCActivity.class);
                    intent.putExtra("ADDTYPE_CONFIG_STR", 1);
                    intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 240);
                    startActivityForResult(intent, 1113);
                }
                mPopupWindowAdd.dismiss();
                break;
            }
            case R.id.ll_add_using_camera: {

                startActivityForResult(new Intent(getActivity(), AddDeivceMatchActivity.class), 1113);
                mPopupWindowAdd.dismiss();
                break;
            }
            case R.id.voice_config_ll: {
                Intent intent = new Intent(getActivity(), KeerperVoiceWaveActivity.class);
                intent.putExtra("hasAdd", true);
                intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 240);
                startActivityForResult(intent, 1113);
                mPopupWindowAdd.dismiss();
                break;
            }
            case R.id.nvr_rename: {
                showNameDialo(select_nvr_device);
                popNvrChildWindow.dismiss();
                break;
            }
            case R.id.camera_setting: {

                // Only state 1 counts as online. Any other value shows the offline toast and opens
                // nothing.
                if (select_nvr_device.getiState() != 1) {//设备不在线

                    ToastUtils.showShort(getActivity(), R.string.DangQianSheBeiBuZaiXHMMCW);
                } else {
                    // The flag is raised before either branch, so a later session callback knows
                    // the request came from the settings item.
                    isGoSetting = true;

                    // A positive channel means the device sits behind an NVR channel. A session is
                    // opened first instead of starting the settings screen directly, and the popup
                    // stays open on this path.
                    if (select_nvr_device.getiChannel() > 0) {
                        channelManagement.creatSessionChannel(select_nvr_device.UID,
                                select_nvr_device.getiChannel(), select_nvr_device.getiChannel());
                    } else {
                        // Channel 0 or below goes straight to settings, with the channel still
                        // passed as nvrChannel.
                        Intent intent = new Intent(getActivity(), DeviceSettingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("dev_uuid", select_nvr_device.UUID);
                        bundle.putString("dev_uid", select_nvr_device.UID);
                        bundle.putInt("nvrChannel", select_nvr_device.getiChannel());
                        intent.putExtras(bundle);

                        popNvrChildWindow.dismiss();
                        // The popup is dismissed before the activity starts, so it is not left
                        // over the screen when the user returns.
                        startActivityForResult(intent, 1111);
                    }
                }
                break;
            }
            case R.id.camera_delete: {
                RemoveIPC();
                popNvrChildWindow.dismiss();
                break;
            }
            case R.id.nvr_replace: {
                Intent intent = new Intent(getActivity(), ReplaceIPCActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("deviceInfo", select_nvr_device);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1111);
                popNvrChildWindow.dismiss();
                break;
            }
            case R.id.ipc_setting: {

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("dev_uuid", selectedDevice.UUID);
                bundle.putString("dev_uid", selectedDevice.UID);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), DeviceIpcSettingActivity.class);
                startActivityForResult(intent, 1113);
                ipcPopWindow.dismiss();
                break;
            }
            case R.id.ipc_delete: {
                // false selects the IPC removal path; nvr_delete passes true for the same method.
                RemoveNVR(false);
                ipcPopWindow.dismiss();
                break;
            }
            case R.id.nvr_staybehind_ll: {
                // Arm, disarm and stay-behind all send command 8458 with a 16-byte payload. NVR
                // hosts use channelManagement with an extra trailing 0 and codes 32/33/34. Other
                // devices use channelIpcManagement with codes 3/4/5. Keep the code set matched to
                // the manager.
                if (selectedDevice.isNvrHost) {
                    channelManagement.Write433Data(selectedDevice.UID, 8458,
                            AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(34, 0, 0, 0, Packet.intToByteArray_Little(0)), 16, 0);
                } else {
                    channelIpcManagement.Write433Data(selectedDevice.UID, 8458,
                            AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(5, 0, 0, 0, Packet.intToByteArray_Little(0)), 16);
                }
                // Dismissed after the write, so the command goes out even if the window is being
                // torn down.
                popWindowNVRDefend.dismiss();
                break;
            }
            case R.id.nvr_disarm_ll: {
                if (selectedDevice.isNvrHost) {
                    channelManagement.Write433Data(selectedDevice.UID, 8458,
                            AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(33, 0, 0, 0, Packet.intToByteArray_Little(0)), 16, 0);
                } else {
                    channelIpcManagement.Write433Data(selectedDevice.UID, 8458,
                            AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(4, 0, 0, 0, Packet.intToByteArray_Little(0)), 16);
                }
                popWindowNVRDefend.dismiss();
                break;
            }
            case R.id.nvr_arm_ll: {
                if (selectedDevice.isNvrHost) {
                    channelManagement.Write433Data(selectedDevice.UID, 8458,
                            AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(32, 0, 0, 0, Packet.intToByteArray_Little(0)), 16, 0);
                } else {
                    channelIpcManagement.Write433Data(selectedDevice.UID, 8458,
                            AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0, Packet.intToByteArray_Little(0)), 16);
                }
                popWindowNVRDefend.dismiss();
                break;
            }
            case R.id.nvr_rename_nvr: {
                showNameDialo(selectedDevice);//nvr
                popWindowNVR.dismiss();
                break;
            }
            case R.id.nvr_camera_setting: {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("dev_uuid", selectedDevice.UUID);
                bundle.putString("dev_uid", selectedDevice.UID);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), NvrSettingActivity.class);
                startActivityForResult(intent, 1113);
                popWindowNVR.dismiss();
                break;
            }
            case R.id.nvr_delete: {
                RemoveNVR(true);//nvr
                popWindowNVR.dismiss();
                break;
            }
            case R.id.my_album: {//相册 场景
                // The Keeperplus build replaces the album with scenes. Both fragments are created
                // fresh on each tap with key -1.
                if (UIFuntionUtil.isKeeperplus()) {
                    tag = "scenes";
                    KeeperplusScenesFragment mainSetting = new KeeperplusScenesFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("key", -1);
                    mainSetting.setArguments(bundle);
                    switchFragment(mainSetting, tag);
                } else {
                    tag = "photo";
                    newContent = new PhotoManageFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("key", -1);
                    newContent.setArguments(bundle);
                    switchFragment(newContent, tag);
                }
                break;
            }

            case R.id.my_haichlogo_point: {//查看log的入口

                // Created once and reused. It shares the "ShowDevice" tag with ShowDeviceFragment,
                // so switchFragment sees both under one tag.
                if (mHaichLogDeviceFragment == null) {
                    mHaichLogDeviceFragment = HaichLogDeviceFragment.getInstance();
                }
                tag = "ShowDevice";
                switchFragment(mHaichLogDeviceFragment, tag);
                break;
            }

            case R.id.my_demonstration_point: {//按版本号进入不同的页面
                // Several sub-versions reach the same ShowDeviceFragment. The branches are split
                // only by build, not by behaviour.
                if (UbiaApplication.versionNameSub.equals("14") || UbiaApplication.versionNameSub.equals("10")) {

                    if (mShowDeviceFragment == null) {
                        mShowDeviceFragment = ShowDeviceFragment.getInstance();
                    }
                    tag = "ShowDevice";
                    switchFragment(mShowDeviceFragment, tag);
                } else if (UbiaApplication.versionNameSub
                        .equals("32")) {
                    if (mShowDeviceFragment == null) {
                        mShowDeviceFragment = ShowDeviceFragment.getInstance();
                    }
                    tag = "ShowDevice";
                    switchFragment(mShowDeviceFragment, tag);
                } else if (UbiaApplication.versionNameSub
                        .equals("12")) {
                    if (mShowDeviceFragment == null) {
                        mShowDeviceFragment = ShowDeviceFragment.getInstance();
                    }
                    tag = "ShowDevice";
                    switchFragment(mShowDeviceFragment, tag);
                } else if (UbiaApplication.versionNameSub
                        .equals("13")) {
                    // The same AppStoreFragment instance is shown under "Appstore" for the China
                    // setting and under "Helper" otherwise.
                    if (UbiaApplication.isChinaSetting()) {
                        if (appStoreFragment == null) {
                            appStoreFragment = AppStoreFragment.getInstance();
                        }

                        tag = "Appstore";
                        switchFragment(appStoreFragment, tag);
                    } else {

                        if (appStoreFragment == null) {
                            appStoreFragment = AppStoreFragment.getInstance();
                        }
                        tag = "Helper";
                        switchFragment(appStoreFragment, tag);
                    }
                } else if (UbiaApplication.versionNameSub
                        .equals("36")) {

                    startActivity(new Intent(MainCameraFragment.this
                            .getInstance().getActivity(),
                            IneyeGuideActitity.class));

                } else if (UbiaApplication.versionNameSub
                        .equals("16")) {
                    if (appStoreFragment == null) {
                        appStoreFragment = AppStoreFragment.getInstance();
                    }
                    // Sub-version 16 shows AppStoreFragment under the "ShowDevice" tag, not
                    // ShowDeviceFragment.
                    tag = "ShowDevice";
                    switchFragment(appStoreFragment, tag);
                } else if (UbiaApplication.versionNameSub
                        .equals("27")) {
                    if (mShowDeviceFragment == null) {
                        mShowDeviceFragment = ShowDeviceFragment.getInstance();
                    }
                    tag = "ShowDevice";
                    switchFragment(mShowDeviceFragment, tag);
                } else if (UbiaApplication.versionNameSub
                        .equals("15")) {
                    if (mShowDeviceFragment == null) {
                        mShowDeviceFragment = ShowDeviceFragment.getInstance();
                    }
                    tag = "ShowDevice";
                    switchFragment(mShowDeviceFragment, tag);
                } else if (UbiaApplication.versionNameSub.equals("23") || UbiaApplication.versionNameSub.equals("29")) {
                    if (mShowDeviceFragment == null) {
                        mShowDeviceFragment = ShowDeviceFragment.getInstance();
                    }
                    tag = "ShowDevice";
                    switchFragment(mShowDeviceFragment, tag);
                } else if (UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting() ||
                        UIFuntionUtil.isOnlyCSee()) {
                    tag = "mine";
                    MineFragment mainSetting = new MineFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("key", -1);
                    mainSetting.setArguments(bundle);
                    switchFragment(mainSetting, tag);
                } else if (UbiaApplication.versionNameSub.equals("20") || "30".equals(UbiaApplication.versionNameSub)
                        || "31".equals(UbiaApplication.versionNameSub) || "33".equals(UbiaApplication.versionNameSub)
                        || "42".equals(UbiaApplication.versionNameSub) || UIFuntionUtil.useKannSky()) {
                    // Inside the group, Keeperplus gets MineFragment and every other build opens
                    // the guide activity.
                    if (UIFuntionUtil.isKeeperplus()) {
                        tag = "mine";
                        MineFragment mainSetting = new MineFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("key", -1);
                        mainSetting.setArguments(bundle);
                        switchFragment(mainSetting, tag);
                    } else {
                        startActivity(new Intent(MainCameraFragment.this
                                .getInstance().getActivity(),
                                IneyeGuideActitity.class));
                    }

                }
                break;
            }
            case R.id.scenario_ll:
                // The final argument 0 is passed as the toast duration.
                ToastUtils.show(getActivity(), getString(R.string.CiGongNengHaiWeiKaiF), 0);
                break;
            case R.id.help_ll:
            case R.id.howtosetkaansky_rl: {
                startActivity(new Intent(MainCameraFragment.this
                        .getInstance().getActivity(),
                        IneyeGuideActitity.class));
                break;
            }
            case R.id.all_device: {//所有设备
                // The flag is set and sorting cleared before fillData so the refill uses the
                // all-device state.
                isIpcDevice = true;
                inSorting = false;
                fillData();
                if (UIFuntionUtil.isHaichUI()) {
                    all_device_ll.setBackgroundResource(R.drawable.online_device_press);
                    online_device.setBackgroundResource(R.drawable.all_online_device_bg);
                } else {
                    all_device_ll.setBackgroundResource(R.drawable.all_online_device_press);
                    online_device.setBackgroundResource(R.drawable.online_device);
                }

                all_device_tv.setTextColor(getResources().getColor(R.color.white));
                online_device_tv.setTextColor(getResources().getColor(R.color.click_press));
                // Visibility is decided from mAllIPCList, which fillData has just rebuilt.
                isShowCamera(mAllIPCList);
                // Cancels the delayed 123456 message queued by the online tab, so it cannot fire
                // after the user has left that tab.
                nvrHandler.removeMessages(123456);
                break;
            }
            case R.id.online_device: {
                isIpcDevice = false;
                inSorting = false;
                // Refilled with the flag already false, so mAllNVRList reflects the online tab.
                fillData();

                if (UIFuntionUtil.isHaichUI()) {
                    all_device_ll.setBackgroundResource(R.drawable.online_device);
                    online_device.setBackgroundResource(R.drawable.all_online_device_press);
                } else {
                    all_device_ll.setBackgroundResource(R.drawable.all_online_device_bg);
                    online_device.setBackgroundResource(R.drawable.online_device_press);
                }
                all_device_tv.setTextColor(getResources().getColor(R.color.click_press));
                online_device_tv.setTextColor(getResources().getColor(R.color.white));

                isShowCamera(mAllNVRList);

                // Queues message 123456 for 5000 ms after the online tab is chosen. Leaving the
                // tab before then removes it again.
                nvrHandler.sendEmptyMessageDelayed(123456, 5000);
                break;
            }
            case R.id.right_image2: {//右边标签按钮
                // The right tag button only posts 404. The work happens in handler1, which must be
                // created before this click can arrive.
                handler1.sendEmptyMessage(404);
                break;
            }
        }
    }
	private View mPopViewAdd;
	/**
	 * 添加设备入口
	 */
	private LinearLayout ll_add_new_camera, ll_add_using_camera, llAddNewIpc, llAddUsingIpc,
			ll_add_hicam_camera, ll_add_hicam_record,add_and_help_tips;

	private int lan=0;//判断语言
	
	private LinearLayout voice_config_ll;
	private EditTextDrawable camera_connect_pwd_et;
	MediaPlayer alarmAudio;
	private TextView ll_add_using_ipc_p_tv ;
	private TextView ll_add_new_camera_tv ;


	
	@SuppressWarnings("deprecation")
	public void hideEmptyUI() {
		if (add_and_help_tips != null)
			add_and_help_tips.setVisibility(View.GONE);
		if (ll_no_connect_tips != null)
			ll_no_connect_tips.setVisibility(View.GONE);
		if (rl_list != null)
			rl_list.setVisibility(View.VISIBLE);
		
		LogHelper.d("", ">>>>>>>>hideEmptyUI");

	}

	@SuppressWarnings("deprecation")
	public void showEmptyUI() {
		// The add-and-help tips are shown only when the Kaansky setup flag is on and the main
		// empty UI flag is off. Otherwise the no-connection tips are shown. The list is hidden in
		// both cases.
		if ((UIFuntionUtil.showKaanskySetUpDev()) && !UIFuntionUtil.showMainEmptyUI()) {
			if (add_and_help_tips != null)
				add_and_help_tips.setVisibility(View.VISIBLE);
			if (ll_no_connect_tips != null)
				ll_no_connect_tips.setVisibility(View.GONE);
			if (rl_list != null)
				rl_list.setVisibility(View.GONE);
		}else{
			if (add_and_help_tips != null)
				add_and_help_tips.setVisibility(View.GONE);
			if (ll_no_connect_tips != null)
				ll_no_connect_tips.setVisibility(View.VISIBLE);
			if (rl_list != null)
				rl_list.setVisibility(View.GONE);
		}
		
		LogHelper.d("", ">>>>>>>>showEmptyUI");


	}

	/**
	 * 将第一个在线的NVR设备移到列表首位并展开其面板
	 */
	public void openNVRFirstDevicePanel(List<DeviceInfo> listDevice) {
		// This only applies to the NVR (non-IPC) list under the Haich UI. The IPC list keeps its
		// order.
		if (!isIpcDevice && UIFuntionUtil.isHaichUI())
		{
			// Removing and inserting during the index loop is fine only because the loop breaks
			// right after. At most one device, the first online one, moves to index 0. The
			// caller's list is reordered in place.
			for(int i =0;i<listDevice.size(); i++){
				DeviceInfo deviceInfo = listDevice.get(i);
				if(deviceInfo.online){
					listDevice.remove(deviceInfo);
					listDevice.add(0,deviceInfo);
					deviceInfo.isShowNvrPanel = true;
					break;
				}
			}
		}
	}
	private void isShowCamera(List<DeviceInfo> listDevice){
		// An empty list shows the empty-state view and skips the adapter update entirely.
		if (listDevice.size() > 0) {
			openNVRFirstDevicePanel(listDevice);		
			hideEmptyUI();
			updateAdapter();
		} else {
			showEmptyUI();
		}
	}
	public void initAddPopupWindow() {
		
		// The "13" build uses a full-screen popup with its own voice-config and LAN-search
		// entries, and a tap on the background dismisses it. Every other build uses a wrap-content
		// popup.
		if(UbiaApplication.getInstance().getVersionNameSub().equals("13"))
		{
			mPopViewAdd = LayoutInflater.from(mContext).inflate(
					R.layout.keerper_home_add_pop, null);
			mPopupWindowAdd = new PopupWindow(mPopViewAdd,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			voice_config_ll = (LinearLayout) mPopViewAdd
					.findViewById(R.id.voice_config_ll);
			voice_config_ll.setOnClickListener(this);

			mPopupWindowAdd.setOutsideTouchable(true);
			RelativeLayout rlBackground = (RelativeLayout) mPopViewAdd
					.findViewById(R.id.add_background_rl);
			rlBackground.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mPopupWindowAdd.dismiss();
				}
			});
			mPopViewAdd.findViewById(R.id.lan_search_ll).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both branches reuse request code 1113. Only the activity and the
					// ADDTYPE_CONFIG_STR value differ: 1 for NVR, 65280 for IPC.
					if(!isIpcDevice)
					{
						Intent intent = new Intent(getActivity(), AddDeivceLanSearchActivity.class);
						intent.putExtra("ADDTYPE_CONFIG_STR",1);
						startActivityForResult(intent, 1113);
					}
					else
					{
						Intent intent = new Intent(getActivity(), AddDeivceIpcLanSearchActivity.class);
						intent.putExtra("ADDTYPE_CONFIG_STR",65280);
						startActivityForResult(intent, 1113);
					}
					mPopupWindowAdd.dismiss();
				}
			});
		}
		else
		{
			mPopViewAdd = LayoutInflater.from(mContext).inflate(
					R.layout.home_add_pop, null);
			mPopupWindowAdd = new PopupWindow(mPopViewAdd,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			mPopupWindowAdd.setOutsideTouchable(true);
		}

		// These views are looked up in both layouts, so each add-pop layout must define all of
		// these IDs or the setOnClickListener calls throw.
		ll_add_new_camera = (LinearLayout) mPopViewAdd
				.findViewById(R.id.ll_add_new_camera);
		ll_add_new_camera.setOnClickListener(this);

		ll_add_using_camera = (LinearLayout) mPopViewAdd
				.findViewById(R.id.ll_add_using_camera);
		ll_add_using_camera.setOnClickListener(this);

		llAddNewIpc = (LinearLayout) mPopViewAdd
				.findViewById(R.id.ll_add_new_ipc_p);
		llAddNewIpc.setOnClickListener(this);
		
		llAddUsingIpc = (LinearLayout) mPopViewAdd
				.findViewById(R.id.ll_add_using_ipc_p);
		
		ll_add_new_camera_tv = (TextView) mPopViewAdd
				.findViewById(R.id.ll_add_new_camera_tv);
		ll_add_using_ipc_p_tv = (TextView) mPopViewAdd
				.findViewById(R.id.ll_add_using_ipc_p_tv);
		
		llAddUsingIpc.setOnClickListener(this);

		mPopupWindowAdd.setAnimationStyle(R.style.AnimationHomeAdd);
		mPopupWindowAdd.setFocusable(true);
		mPopupWindowAdd.setOutsideTouchable(true);
		mPopupWindowAdd.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindowAdd.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mPopupWindowAdd.dismiss();
			}
		});

	}

	

	public void initHiCamAddPopupWindow() {
		mContext = getActivity(); 
		mPopViewAdd = LayoutInflater.from(mContext).inflate(
				R.layout.home_add_hicam_pop, null);

		mPopupWindowAdd = new PopupWindow(mPopViewAdd,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);


		ll_add_hicam_camera = (LinearLayout) mPopViewAdd
				.findViewById(R.id.ll_add_hicam_camera);
		ll_add_hicam_camera.setOnClickListener(this);

		ll_add_hicam_record = (LinearLayout) mPopViewAdd
				.findViewById(R.id.ll_add_hicam_record);
		ll_add_hicam_record.setOnClickListener(this);

		mPopupWindowAdd.setAnimationStyle(R.style.AnimationHomeAdd);
		mPopupWindowAdd.setFocusable(true);
		mPopupWindowAdd.setOutsideTouchable(true);
		mPopupWindowAdd.setBackgroundDrawable(new ColorDrawable(0));

		mPopupWindowAdd.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mPopupWindowAdd.dismiss();
			}
		});
	}

	private void showPWDDialo() {

		final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity()).create();
		View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_pwd_change_home, null);
		mAlertDialog.setView(view);
		camera_connect_pwd_et = (EditTextDrawable) view.findViewById(R.id.camera_connect_pwd_et);
		TextView name_change_cancel = (TextView) view.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) view.findViewById(R.id.name_change_ok);
		name_change_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String change_PWD = camera_connect_pwd_et.getText().toString();
				
				// An empty password is rejected with a prompt and the dialog stays open.
				if (change_PWD.length() == 0) {
					getHelper().showMessage(R.string.QingWanShanXinXi);
					
				} else {

					if (null != selectedDevice) {
						// The password is pushed to the server only for a logged-in user, but it
						// is always written to the local database and the in-memory device.
						if(loginUserUI()){
							RetrofitRxJavaNetWorkUtils.getInstance().changeDevicePwd(selectedDevice.UID, change_PWD);
						}
						new DatabaseManager(getActivity()).updateDeviceInfoByDBID(selectedDevice.DBID,
								selectedDevice.UID, selectedDevice.nickName, "","",
								selectedDevice.viewAccount,change_PWD, selectedDevice.EventNotification,selectedDevice.channelIndex,selectedDevice.isPublic);
						selectedDevice.viewPassword = change_PWD;
						// Connection status 6 is set before the reconnect so the list reflects the
						// pending state.
						selectedDevice.connectionStatus = 6;
						mAlertDialog.dismiss();
						final String uid = selectedDevice.UID;
						final String user = selectedDevice.viewAccount;
						final String pwd = selectedDevice.viewPassword;
						if (selectedDevice.isNvrHost) {
							channelManagement.StopPPPP(uid);
						} else {
							channelIpcManagement.StopPPPP(uid);
						}
						// The short pause gives the stopped session time to tear down before it is
						// restarted. It runs on the click thread, so the UI is blocked for 300 ms.
						try {
							Thread.sleep(300);
						} catch (Exception e) {

						}
						StartPPPP(selectedDevice.nickName, uid, user, pwd);
					}
				}
			}
		});

		name_change_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mAlertDialog.dismiss();
			}
		});
		PasswordUnSeeUtil pwdUtil = new PasswordUnSeeUtil(getActivity(), camera_connect_pwd_et);
		pwdUtil.pwdUnSee(R.drawable.guide_connect_step03_icon_seen,R.drawable.guide_connect_step03_icon_unseen);
		mAlertDialog.show();
	}

	protected void ReconnectOne(final DeviceInfo mDeviceInfo) {
		if (null != mDeviceInfo) {
			// Both managers are stopped because the code does not check the device type here. The
			// restart is delayed by 1 s and picks the manager from isNvrHost.
			channelManagement.StopPPPP(mDeviceInfo.UID);
			channelIpcManagement.StopPPPP(mDeviceInfo.UID);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mDeviceInfo.isNvrHost)
						channelManagement.StartPPPP(mDeviceInfo.nickName,
								mDeviceInfo.UID, mDeviceInfo.viewAccount,
								mDeviceInfo.viewPassword, "");
					else
						channelIpcManagement.StartPPPP(mDeviceInfo.nickName,
								mDeviceInfo.UID, mDeviceInfo.viewAccount,
								mDeviceInfo.viewPassword, "");
				}
			}, 1000);
		}
	}

	protected void DisAllconnect() {

		nowtime = System.currentTimeMillis();
		// The timestamp advances only when more than 1.5 s have passed since the last accepted
		// call, so calls that come faster than that are ignored.
		if ((nowtime - disconAlllasttime) > 1500L) {
			disconAlllasttime = nowtime;
		}

	}

	public void startPPP(final DeviceInfo mDeviceInfo) {
		if (null != mDeviceInfo) {
			// Starting a session on the main thread is moved to the pool. Off the main thread it
			// runs inline, so the caller blocks until the start returns.
			if(CPPPPIPCChannelManagement.isMainThread()){
				ThreadUtil.INST.excute(new StartPPPPThreadOne(mDeviceInfo));
			}
			else{
				new StartPPPPThreadOne(mDeviceInfo).run();
			}
		}
	}
	
	public void StartPPPP(final String nickname,final String did,final String user,final String pwd,boolean isEseeCloud) 
	{
		// A UID that getexistDevice cannot find is ignored and no session is started.
		final DeviceInfo deviceInfo = getexistDevice(did);
		if (deviceInfo != null) {
			if(CPPPPIPCChannelManagement.isMainThread()){
				if (deviceInfo.isNvrHost) {
					ThreadUtil.INST
							.excute(new StartPPPPThreadOne(deviceInfo));
				} else {
					ThreadUtil.INST.excute(new Runnable() {
						@Override
						public void run() {
							channelIpcManagement
									.StartPPPP(nickname, did, user,
											pwd, "",isEseeCloud);
						}
					});
				}
			}else{
					if (deviceInfo.isNvrHost) {
						CPPPPChannelManagement.getInstance().StartPPPP(nickname, did, user, pwd, "");
						
					} else {
						channelIpcManagement.StartPPPP(nickname, did, user,pwd, "",isEseeCloud);
					}
				}
			}
	}
	
	public void StartPPPP(final String nickname,final String did,final String user,final String pwd) 
	{
		if (getexistDevice(did) != null) {
			// This overload ignores the nickname and credentials passed in and starts from the
			// stored DeviceInfo.
			startPPP(getexistDevice(did));
		}
	}

	@Override
	public void BSMsgNotifyData(String did, int type, int param) {
		LogHelper.d("test", "type:"+type+" param:"+param);
		Bundle bundle = new Bundle();
		// Native status callbacks are marshalled onto PPPPMsgHandler. The status type becomes
		// what, and the param and did go in the bundle under "msgparam" and "did".
		Message m = PPPPMsgHandler.obtainMessage();
		m.what = type;
		bundle.putInt("msgparam", param);
		bundle.putString("did", did);
		m.setData(bundle);
		PPPPMsgHandler.sendMessage(m);
		
		
	}

	@Override
	public void BSSnapshotNotify(String did, byte[] bImgBuf, int len) {

	}

	@Override
	public void callBackUserParams(String did, String user1, String pwd1,
			String user2, String pwd2, String param, String s) {

	}

	@Override
	public void callBack_PushEventData(String did, byte[] data, int datasize,
			int eventType, int t_of_day_sec, int eventTime1970Sec,
			int PushMode, int PictureLaveCount, int AlarmSeq, int AlarmRecordFileNameLen) {

		LogHelper.d("ddd", "xiao callBack_PushEventData  this.handler.sendMessage(Eventtype =" + eventType +"  t_of_day_sec="+ t_of_day_sec+"   did:"+did);
		// Only a 20480-byte payload takes the event path, which is always posted with what = 8192;
		// any other size is posted with what set to the size itself, so the handler tells the
		// formats apart by the message code.
		if (20480 == datasize) {
			Bundle bundle = new Bundle();
			if(UIFuntionUtil.isHaichUI()){
				String strEvent = com.nvr.message.NvrMessageHelper.eventDataToJson(2,data, data.length, lan);
				// If the decoded text is not valid JSON, the bundle goes out without "channel" and
				// "event", and the rest of the fields are still sent.
				try {
					JSONObject jsonObj = new JSONObject(strEvent);
					int ch = jsonObj.getInt("chn");
					String event = jsonObj.getString("event")+"  "+jsonObj.getString("other");
					bundle.putInt("channel", ch);
					bundle.putString("event",event);
				}  catch (JSONException e) {
					e.printStackTrace();
				}
			}
		else{
				int area = byteAt(data, 17);
				int ch = byteAt(data, 8);
				bundle.putInt("area", area);
				bundle.putInt("channel", ch);
			}
			bundle.putInt("Eventtype", eventType);
			bundle.putString("requestDevice", did);
			bundle.putInt("t_of_day_sec", t_of_day_sec);
			bundle.putInt("EndFlag",PushMode);
			bundle.putInt("EditCmd",datasize);
			bundle.putInt("alarm_mode", byteAt(data, 16));
			bundle.putInt("alarmChannel", AlarmRecordFileNameLen);
			Message m = new Message();
			m.what = 8192;
			m.setData(bundle);
			this.handler.sendMessage(m);

		}else {
			Bundle bundle = new Bundle();
			int mode = byteAt(data, 16);
			bundle.putInt("alarm_mode", mode);
			bundle.putString("requestDevice", did);
			bundle.putInt("sensorIndex", byteAt(data, 17));
			bundle.putInt("EditCmd", datasize);
			bundle.putInt("EndFlag", PushMode);
			bundle.putInt("Eventtype", eventType);
			bundle.putInt("t_of_day_sec", t_of_day_sec);
			bundle.putInt("alarmChannel", AlarmRecordFileNameLen);
			Message m = new Message();
			m.what = datasize;
			m.setData(bundle);
			this.handler.sendMessage(m);
		
		}

		
	}

	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] data,
			int size, int SensorType, int AreaType,
			int OpenFlag, int PushIndex, int PushCount, int AVIndex) {
		Bundle bundle = new Bundle();
		
		// Offset 0x5C (92) is read only when the payload is longer than 92 bytes, so a short
		// report simply carries no "alarm_mode" entry instead of throwing.
		if(data.length>0x5C ){
			int mode = data[0x5C];
			bundle.putInt("alarm_mode", mode);
		}
		byte[] buf = new byte[32];
		byte[] areaName = new byte[32];
		// 支持自定义单品名字
		if (data.length == 0x60) {
			bundle.putInt("bSensorState", data[0x12]);
			copyField(data, 24, buf);
			copyField(data, 56, areaName);
		} else {
			copyField(data, 28, buf);
			copyField(data, 60, areaName);
		}

		bundle.putString("requestDevice", did);
		bundle.putInt("EditCmd", size);
		// Unfilled bytes of buf are zero, and trim() strips them together with surrounding spaces,
		// so a short or missing field becomes a shorter or empty name.
		bundle.putString("SensorName", new String(buf).trim());
		bundle.putString("AreaName", new String(areaName).trim());
		bundle.putInt("EndFlag", OpenFlag);
		bundle.putInt("Eventtype", SensorType);
		bundle.putInt("t_of_day_sec", AreaType);
		bundle.putInt("alarmChannel", AVIndex);
		Message m = new Message();
		// The payload size doubles as the message code, so the handler routes on the report
		// length.
		m.what = size; 
		m.setData(bundle);
		this.handler.sendMessage(m);
		
	}

	private static void copyField(byte[] src, int offset, byte[] dest) {
		// Copies no more than the 32-byte destination and no more than what is left after the
		// offset. With a 96-byte source at offset 56, count is min(32, 40) = 32; with an 80-byte
		// source at offset 60, count is 20 and the rest of dest stays zero.
		int count = Math.min(dest.length, src.length - offset);
		// A source shorter than the offset gives a count of zero or less; the copy is then skipped
		// so System.arraycopy cannot throw.
		if (count > 0) {
			System.arraycopy(src, offset, dest, 0, count);
		}
	}

	private static int byteAt(byte[] data, int index) {
		// Returns 0 for a null array or an index past the end, so a short push payload yields
		// zeros rather than an exception. The byte is signed, so values from 0x80 upward come back
		// negative.
		return (data != null && index < data.length) ? data[index] : 0;
	}

	private void ChangeProtection(DeviceInfo device, int mode) {
		setProtection(mode);
		updateAdapter();
	}
	
	private void setProtection(int mode){
		// A sound plays only when audio is open, no global refresh is running, sound is enabled,
		// match-coding is off and the main activity status is 1. Mode 1 selects the disarm clip,
		// mode 0 the alarm clip, and any other mode is silent.
		if(isOpenAudio && !isGlobalRef)
		{
			if (mode == 1) {
				if (IsSound && !UbiaApplication.ISMATCHCODING) {
					if(DatabaseManager.n_mainActivity_Status==1){
						// Each call creates a new MediaPlayer and replaces the field without
						// releasing the earlier one.
						alarmAudio = MediaPlayer.create(getActivity(),UbiaApplication.getDisAlarmScussesRaw());
						alarmAudio.setLooping(false);
						alarmAudio.start();
						alarmAudio.setLooping(false);
						alarmAudio.start();
					}
				}
			} else if (mode == 0) {
				if (IsSound && !UbiaApplication.ISMATCHCODING) {
					if(DatabaseManager.n_mainActivity_Status==1){
						alarmAudio = MediaPlayer.create(getActivity(),UbiaApplication.getAlarmScussesRaw());
						alarmAudio.setLooping(false);
						alarmAudio.start();
						alarmAudio.setLooping(false);
						alarmAudio.start();
					}
				}
			}
		}
		
	}

	@Override
	public void callBackCameraParamNotify(String did, int resolution,
			int brightness, int contrast, int mode, int flip, int framerate,
			int vbrate) {

	}

	@Override
	public void callBackCameraParamInfo(String did, String callID,
			String devMode, int alarm, int mail, int snapInterval, int led,
			int ptz, int openDevice, int operator, int mode, int vbrate,
			int framerate, int quality, int talkVolume) {
	}

	@Override
	public void callBackMessageNotify(String did, int type, int param) {
		
		LogHelper.i("MainCameraFragment","设备 在线 离线 message MainCameraFragment>>>>>>>>>>>>>callBackMessageNotify   did ="+did+ "   type:"+type+" param:"+param);
		
		Bundle bundle = new Bundle();
		Message m = PPPPMsgHandler.obtainMessage();
		m.what = type;
		bundle.putInt("msgparam", param);
		bundle.putString("did", did);
		m.setData(bundle);
		PPPPMsgHandler.sendMessage(m);
	}

	@Override
	public void callBackAudioData(byte[] pcm, int size, int channel, long timestamp) {
		
	}

	@Override
	public void callBaceVideoData(String did, byte[] videobuf, int h264Data,
			int len, int width, int height, int tick) {
	
	}
	private String newPassWord;

	/**
	 * Sets the static SD-format flag and schedules its reset to false after 15000 ms (15 s). Each
	 * call schedules its own reset, so a second call within 15 s is cleared by the earlier timer.
	 * new Handler() binds to the calling thread's Looper, so this must be called from a thread
	 * that has one, normally the main thread.
	 */
	public static void setFormattingSD(boolean isFormattingSD)
	{
		FormattingSD =isFormattingSD;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				FormattingSD =false;
			}
		},15000);
	}

	/**
	 * Video frame callback. Any frame with frameType 1 latches StartisIFrame to true, and nothing
	 * in this method clears it. Frames are decoded only when a monitor is attached, the frame's
	 * channel matches the monitor's channel, and isNeedDecoder is set. All other frames are
	 * dropped.
	 */
	@Override
	public void callBackH264Data(String did, byte[] data, int frameType, int size,
			int width, int height, int channel, AVFrame frame) {
		if (frameType == 1) {
			StartisIFrame = true;
		}
		if (mGeneralMonitor != null && channel == mGeneralMonitor.getChannel() && isNeedDecoder) {
			mGeneralMonitor.decoderVideoDataOpenGL(did, data, frameType, size, width, height, channel, frame);
		}
	}

	@Override
	public void callBackSetSystemParamsResult(String did,
			int paramType, int result) {


	}

	@Override
	public void callBackGetSystemParamsResult(String did, int paramType,
			int result) {

	}

	@Override
	public void callBackCameraAdvanceInfo(String did, String model,
			String vendor, int ipcType,
			int machineType, int ipcSDcard, int alarmRecord,
			int alramSensitivity, int sysIndicatorMode,
			int sysFlip, int sysNightShootMode, int sysOSDSetMode,
			int sysMicVolume, int sysSpeakerVolume, int sysTimeMode,
			int alarmLink, int alarmLinkFTP, int sysBTControl,
			int alarmAudioMode,
			int alarmAudioType, int alarmMode, int alarmPeriod,
			int sysTimeZone, int sysOutdoorMode, int sysSensor,
			int sysPlanSetting, int sysExtendSetting1, int sysExtendSetting2,
			int sysCapabilitySupportSetting120,
			byte[] CapabilitySupportSetting130,
			String SystemControlInitVersion3,
			String CapabilitySupportSetting104,
			String CapabilitySupportSetting100, String extraString1,
			String extraString2, int extraFlag) {

		LogHelper.v("main","CallBackCameraAdvanceInfo audioCodec="+sysTimeMode);
		// Runs only for a non-empty did that matches an existing device. Otherwise the whole
		// capability report is ignored.
		if(!StringUtils.isEmpty(did)&&getexistDevice(did)!=null)
		{
			DeviceInfo mDeviceInfo = getexistDevice(did);
			mDeviceInfo.setSettingParam(model, vendor, ipcType, ipcSDcard,
					alarmRecord, alramSensitivity, sysIndicatorMode, sysFlip,
					sysNightShootMode, sysOSDSetMode, sysMicVolume,
					sysSpeakerVolume, sysTimeMode, alarmLink, alarmLinkFTP,
					sysBTControl, alarmAudioMode, alarmAudioType, alarmMode,
					alarmPeriod, sysTimeZone, sysOutdoorMode, sysSensor,
					sysPlanSetting, sysExtendSetting1, sysExtendSetting2,
					sysCapabilitySupportSetting120,
					CapabilitySupportSetting130, SystemControlInitVersion3,
					CapabilitySupportSetting104, CapabilitySupportSetting100,
					extraString1, extraString2,  extraFlag, (CapabilitySupportSetting130[75] >>> 1) & 1);

			mDeviceInfo.SetCapability(sysCapabilitySupportSetting120,
					CapabilitySupportSetting130[105]);
			mDeviceInfo.SetCapability106(CapabilitySupportSetting130[106]);
			mDeviceInfo.SetCapability107(CapabilitySupportSetting130[107]);
			mDeviceInfo.setbP2pVersion(CapabilitySupportSetting130[79]);

			// Bytes 172..175 are read as a little-endian int. For example, 01 00 00 00 gives 1.
			mDeviceInfo.SetCapability2(Packet.byteArrayToInt_Little(CapabilitySupportSetting130, 172));

			DatabaseManager databaseManager = new DatabaseManager(UbiaApplication.getInstance().getApplicationContext());
			if (databaseManager!=null&&databaseManager.getmDbHelper() != null) {
				// The database row is keyed by the field this.did, not by the callback's did
				// parameter. The stored values therefore go to whichever device that field names.
				databaseManager.upDateCameraCapabilityInfo(this.did,
						sysCapabilitySupportSetting120,
						CapabilitySupportSetting130[106]);
			}
			// sysTimeMode is stored as the audio codec, matching the log line above, so the
			// parameter name does not describe what this value holds.
			mDeviceInfo.setAudioCodec(sysTimeMode);
			mDeviceInfo.sdSize=ipcSDcard;

		}
	}

	@Override
	public void callBackRecordFileSearchResult(String did,
			byte[] data, int count, long time,
			int fileType, int channel, int endFlag,
			int result) {
	}
	@Override
	public void callBack_PlayBackControlResult(String did,
			int command, int result) {

	}
	@Override
	public void Callback_GetPresetList(String did,
			int count, boolean finished) {

	}
	@Override
	public void callback_presetAddSuccess(boolean success) {

	}

	@Override
	public void callback_presetDelOneSuccess(boolean success) {

	}

	@Override
	public void callback_GetPresetGuradsInfo(String did, String name, int index, int status, int result) {

	}


	@Override
	public void CallBack_Get_Updatefileinfo(String did, UpdateType updateType) {

	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean success) {


	}

	@Override
	public void CallBack_DelSensorToPreset(boolean success) {

	}

	@Override
	public void callback_presetReSuccess(boolean success) {

	}

	/**
	 * Forwards a non-empty 433 payload to the UI handler, using the caller's what as the message
	 * code. An empty array is dropped, and a null array throws. The handler field must already be
	 * assigned before this callback fires.
	 */
	@Override
	public void callBack433Data(String requestDevice, byte[] data, int what, int editCmd,
								int reserved, int saveIndex, int endFlag, int reserved2, int result) {
		if (data.length > 0) {
			final Bundle bundle = new Bundle();
			bundle.putString("requestDevice", requestDevice);
			bundle.putByteArray("data", data);
			bundle.putInt("EditCmd", editCmd);
			bundle.putInt("SaveIndex", saveIndex);
			bundle.putInt("EndFlag", endFlag);
			bundle.putInt("result", result);
			final Message msg = new Message();
			msg.what = what;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void CallBack_SetMICParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetSpeakParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetIRParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetIRLedParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetPIRParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int result, int value) {

	}

	/**
	 * Handles the result of a password change on the UI thread, and result 0 means success. On
	 * success the new password is written to memory and to the database. After 500 ms the device
	 * is marked offline (connectionStatus 3), and its P2P session is stopped and then restarted
	 * with the new credentials. newPassWord must already hold the password that was sent, and did
	 * must match a known device, or the dereference throws.
	 */
	@Override
	public void CallBack_SetNewPasswordParamCallback(final String did, final int result, int value) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (result == 0) {
					ToastUtils.show(getActivity(), R.string.ChengGongXiuGaiMiMaQZXDL, Toast.LENGTH_SHORT);
					final DeviceInfo mDeviceInfo = getexistDevice(did);

					mDeviceInfo.viewPassword = newPassWord;

					DatabaseManager databaseManager = new DatabaseManager(getActivity());
					if (databaseManager!=null && databaseManager.getmDbHelper() != null) {
						databaseManager.updateDeviceInfoByDBID(mDeviceInfo.DBID,
								mDeviceInfo.UID, mDeviceInfo.nickName, "", "","admin",
								mDeviceInfo.viewPassword,mDeviceInfo.EventNotification,mDeviceInfo.channelIndex,mDeviceInfo.isPublic);
					}
					//延时重连
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {

							final String string = getHelper().getString(R.string.LiXian);

							mDeviceInfo.Status = string;
							mDeviceInfo.online = false;
							mDeviceInfo.offline = true;
							mDeviceInfo.lineing = false;
							mDeviceInfo.connectionStatus = 3;

							// The stop, pause and start sequence runs on a worker thread so that
							// the 300 ms sleep does not block the UI. The sleep gives StopPPPP
							// time to take effect before StartPPPP reconnects the same UID.
							ThreadUtil.INST.excute(new Runnable() {
								@Override
								public void run() {
									CPPPPIPCChannelManagement.getInstance().StopPPPP(mDeviceInfo.UID);
									try {
										Thread.sleep(300);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									CPPPPIPCChannelManagement.getInstance().StartPPPP(mDeviceInfo.nickName,
											mDeviceInfo.UID, mDeviceInfo.viewAccount,
											mDeviceInfo.viewPassword, "");
								}
							});

						}
					},500);
				} else {
					ToastUtils.show(getActivity(), R.string.XiuGaiMiMaShiBaiQZS, Toast.LENGTH_SHORT);
				}
			}
		});
	}

	@Override
	public void CallBack_SetWifiParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_CameraCapabilityInfo(String did, String model,
			String vendor, int ipcType,
			int machineType, int ipcSDcard, int alarmRecord,
			int alramSensitivity, int sysIndicatorMode,
			int sysFlip, int sysNightShootMode, int sysOSDSetMode,
			int sysMicVolume, int sysSpeakerVolume, int sysTimeMode,
			int alarmLink, int alarmLinkFTP, int sysBTControl,
			int alarmAudioMode,
			int alarmAudioType, int alarmMode, int alarmPeriod,
			int sysTimeZone, int sysOutdoorMode, int sysSensor,
			int sysPlanSetting, int extendParam1, int extendParam2,
			int extendParam3, int extendParam4) {

	}

	@Override
	public void CallBackGetWIFIList(String did, byte[] data, int length) {

	}

	@Override
	public void callBackGetWIFIList(String did, byte[] data, int length) {

	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] data, int length) {

	}

	/**
	 * Same handling as callBackCameraAdvanceInfo, except that the Capability107 byte is not stored
	 * and the database is opened with the activity context.
	 */
	@Override
	public void CallBackCameraAdvanceInfo(String did, String model,
			String vendor, int ipcType,
			int machineType, int ipcSDcard, int alarmRecord,
			int alramSensitivity, int sysIndicatorMode,
			int sysFlip, int sysNightShootMode, int sysOSDSetMode,
			int sysMicVolume, int sysSpeakerVolume, int sysTimeMode,
			int alarmLink, int alarmLinkFTP, int sysBTControl,
			int alarmAudioMode,
			int alarmAudioType, int alarmMode, int alarmPeriod,
			int sysTimeZone, int sysOutdoorMode, int sysSensor,
			int sysPlanSetting, int sysExtendSetting1, int sysExtendSetting2,
			int sysCapabilitySupportSetting120,
			byte[] CapabilitySupportSetting130,
			String SystemControlInitVersion3,
			String CapabilitySupportSetting104,
			String CapabilitySupportSetting100, String extraString1,
			String extraString2, int extraFlag) {
		if(!StringUtils.isEmpty(did)&&getexistDevice(did)!=null)
		{
			LogHelper.d("jmodel:"+model+"    jvendor:"+vendor);
			DeviceInfo mDeviceInfo = getexistDevice(did);
			mDeviceInfo.setSettingParam(model, vendor, ipcType, ipcSDcard,
					alarmRecord, alramSensitivity, sysIndicatorMode, sysFlip,
					sysNightShootMode, sysOSDSetMode, sysMicVolume,
					sysSpeakerVolume, sysTimeMode, alarmLink, alarmLinkFTP,
					sysBTControl, alarmAudioMode, alarmAudioType, alarmMode,
					alarmPeriod, sysTimeZone, sysOutdoorMode, sysSensor,
					sysPlanSetting, sysExtendSetting1, sysExtendSetting2,
					sysCapabilitySupportSetting120,
					CapabilitySupportSetting130, SystemControlInitVersion3,
					CapabilitySupportSetting104, CapabilitySupportSetting100,
					extraString1, extraString2, extraFlag,(CapabilitySupportSetting130[75] >>> 1) & 1);

			mDeviceInfo.SetCapability(sysCapabilitySupportSetting120,
					CapabilitySupportSetting130[105]);
			mDeviceInfo.SetCapability106(CapabilitySupportSetting130[106]);

			mDeviceInfo.setbP2pVersion(CapabilitySupportSetting130[79]);

			mDeviceInfo.SetCapability2(Packet.byteArrayToInt_Little(CapabilitySupportSetting130, 172));

			DatabaseManager databaseManager = new DatabaseManager(getActivity());
			if (databaseManager!=null&&databaseManager.getmDbHelper() != null) {
				databaseManager.upDateCameraCapabilityInfo(this.did,
						sysCapabilitySupportSetting120,
						CapabilitySupportSetting130[106]);
			}
			mDeviceInfo.setAudioCodec(sysTimeMode);
			mDeviceInfo.sdSize=ipcSDcard;
		}
	}

	@Override
	public void getWifiState(String did, int state, int strength) {

	}

	@Override
	public void playStartError(int errorCode) {

	}

	/**
	 * Builds the adapter once, reloads the IPC and NVR lists, and then shows one of them depending
	 * on isIpcDevice.
	 */
	public void fillData() {
		if (mNVRListAdapter == null) {
			mNVRListAdapter = new NVRListAdapter(getActivity());
		}
		getAllIPCAndNVR();
		if(isIpcDevice){
			setData(mAllIPCList);
			isShowCamera(mAllIPCList);
		}else {
			mNVRListAdapter.setData(mAllNVRList);
			isShowCamera(mAllNVRList);
		}
	}

	/**
	 * Stores the SD-card report on the device as a 7-element array in this order: total, left,
	 * start year, start month, start day, stop year, last day. It also sets hasData. An unknown
	 * did throws.
	 */
	public void setCallBack() {
		mSDCardInfoCallBck_Manager.setmCallback(new SDCardInfoInterface() {
			@Override
			public void getSDCardInfo(String did, int totalMemory,
					int leftMemory, int recordStartYear, int recordStartMonth,
					int recordStartDay, int recordStopYear, int recordLastDay) {
				int[] fData = {totalMemory, leftMemory, recordStartYear, recordStartMonth,
						recordStartDay, recordStopYear, recordLastDay};
				DeviceInfo mDeviceInfo = getexistDevice(did);
				mDeviceInfo.mdata = fData;
				mDeviceInfo.hasData = true;
			}
		});
	}

	/**
	 * Deletes only after the user confirms. The visibility of the camera list is rechecked against
	 * mCameraList after the delete.
	 */
	private void RemoveNVR(boolean isNvrHost) {
		DialogUtil.getInstance().showDelDialog(getActivity(), getString(R.string.JingGao), isNvrHost ? getString(R.string.ShiFouShanChuGaiLuXJ) : getString(R.string.ShiFouShanChuGaiSheXJ), new DialogUtil.Dialogcallback() {

			@Override
			public void dissmiss() {

			}

			@Override
			public void commit() {
				doDeleteMyNVR();
				isShowCamera(mCameraList);
			}

			@Override
			public void cancel() {

			}
		});
	}

	private void RemoveIPC() {
		DialogUtil.getInstance().showDelDialog(getActivity(), getString(R.string.JingGao), getString(R.string.ShiFouYiChuSheXiangJ), new DialogUtil.Dialogcallback() {

			@Override
			public void dissmiss() {
			}

			@Override
			public void commit() {
				doDeleteMyIPC();
			}

			@Override
			public void cancel() {
			}
		});
	}

	private void setNvrList(DeviceInfo deviceInfo) {

	}

	/**
	 * List positions are shifted down by one to skip the header row, and position 0 stays 0. The
	 * NVR long-press popup opens only when the index is within DeviceList and the press did not
	 * land on a camera.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		int position = ((AdapterView.AdapterContextMenuInfo)menuInfo).position;
		if(position >0)
		{
			position -= 1;
		}
		if (position < DeviceList.size() && !isPressOnCamera) {
			selectedDevice = DeviceList.get(position);
			selectdeviceIndex =position;
			LogHelper.v("","mDev  mDe  onCreateContextMenu  v  initSettingNVRLongPressPopWindow");
			initSettingNVRLongPressPopWindow();
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	/**
	 * 判断设备是否在历史连接数据库的列表中
	 */
	public static boolean hasAddInHistroyDb(String did)
	{
		boolean isAdd = false;
		for (DeviceInfo mDeviceInfo : DeviceList_SearchHistory) {
			if(mDeviceInfo.UID.equals(did))
			{
				isAdd = true;
				break;
			}
		}
		return isAdd;
	}

	/**
	 * Marks the refresh as user-initiated and posts message 404 after 2 ms, so that the work runs
	 * later on handler1's thread instead of inside this callback.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullRefresh = true;
		handler1.sendEmptyMessageDelayed(404,2);
	}

	/**
	 * Returns the first entry in DeviceList whose UID equals uid, or null if there is none. A null
	 * uid throws.
	 */
	public static DeviceInfo getIPCBelongToWhichNVR(String uid){
		DeviceInfo deviceInfo = null;
		for (DeviceInfo info : DeviceList){
			if(uid.equals(info.UID)){
				deviceInfo = info;
				break;
			}
		}
		return deviceInfo;
	}

	/**
	 * Returns the first entry in DeviceList with isPlay set, or null. If more than one entry is
	 * playing, only the earliest one is returned.
	 */
	public static DeviceInfo getCurrentPlayNVR(){
		DeviceInfo deviceInfo = null;
		for (DeviceInfo info : DeviceList){
			if(info.isPlay){
				deviceInfo = info;
				break;
			}
		}
		return deviceInfo;
	}

	/**
	 * The popup is created lazily on first use and reused after that. It is anchored at the
	 * top-left corner of re_root.
	 */
	private void initSettingNVRLongPressPopWindow() {
		if (popWindowNVR == null) {
			initLongClickNVRPopwindow();
		}
		popWindowNVR.showAtLocation(re_root, 0, 0, 0);
	}

	/**
	 * The popup is full screen and focusable, and it has a transparent background so that outside
	 * touches can dismiss it. The long_tran area also dismisses it when tapped. The three action
	 * rows send their clicks to this fragment's onClick.
	 */
	private void initLongClickNVRPopwindow() {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_nvr_long_click, null);
		popWindowNVR = new PopupWindow();
		popWindowNVR = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		LinearLayout mDeleteDevice = (LinearLayout) contentView.findViewById(R.id.nvr_camera_setting);
		LinearLayout mImproveInfo = (LinearLayout)contentView.findViewById(R.id.nvr_rename_nvr);
		LinearLayout mAdvancedSetting = (LinearLayout)contentView.findViewById(R.id.nvr_delete);
		popWindowNVR.setOutsideTouchable(true);
		popWindowNVR.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popWindowNVR.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				popWindowNVR.dismiss();
			}
		});
		contentView.findViewById(R.id.long_tran).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindowNVR.dismiss();
			}
		});

		mDeleteDevice.setOnClickListener(this);
		mImproveInfo.setOnClickListener(this);
		mAdvancedSetting.setOnClickListener(this);
	}
	/**
	 * Builds the arm and disarm popup for selectedDevice, which must be non-null. The stay-behind
	 * and SOS rows are hidden for non-host devices. For a host, SOS is shown only when the
	 * version-name suffix is "23".
	 */
	private void initNVRDefendPopwindow() {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_nvr_defend_click, null);
		popWindowNVRDefend = new PopupWindow();
		popWindowNVRDefend = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		LinearLayout mIntelligent = (LinearLayout) contentView.findViewById(R.id.nvr_staybehind_ll);
		LinearLayout mSetEasy = (LinearLayout)contentView.findViewById(R.id.nvr_sos_ll);
		LinearLayout mSetArm = (LinearLayout)contentView.findViewById(R.id.nvr_arm_ll);
		LinearLayout mSetDisArm = (LinearLayout)contentView.findViewById(R.id.nvr_disarm_ll);

		popWindowNVRDefend.setOutsideTouchable(true);
		popWindowNVRDefend.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popWindowNVRDefend.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				popWindowNVRDefend.dismiss();
			}
		});
		contentView.findViewById(R.id.long_tran).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindowNVRDefend.dismiss();
			}
		});

		ImageView iv_staybehind = contentView.findViewById(R.id.nvr_staybehind_iv);
		ImageView iv_dearm = contentView.findViewById(R.id.nvr_disarm_iv);
		ImageView iv_arm = contentView.findViewById(R.id.nvr_arm_iv);
		ImageView iv_sos = contentView.findViewById(R.id.nvr_sos_iv);

		iv_staybehind.setImageResource(R.drawable.live_btn_cctv_left_behind);
		iv_dearm.setImageResource(R.drawable.live_btn_cctv_disarm);
		iv_arm .setImageResource(R.drawable.live_btn_cctv_redeploying);
		if(!selectedDevice.isNvrHost){
			mIntelligent.setVisibility(View.GONE);
			mSetEasy.setVisibility(View.GONE);
		}else { //主机显示sos按钮
			String versionName = UbiaApplication.getInstance().getVersionNameSub();
			if(versionName.equals("23")){
				mSetEasy.setVisibility(View.VISIBLE);
			}else {
				mSetEasy.setVisibility(View.GONE);
			}
		}

		//设防状态同步
		if(selectedDevice.getHaichDeviceStatus() == 0x22 || selectedDevice.getHaichDeviceStatus() == 0x02){
			iv_staybehind.setImageResource(R.drawable.live_btn_cctv_left_behind_press);
			iv_dearm.setImageResource(R.drawable.live_btn_cctv_disarm);
			iv_arm.setImageResource(R.drawable.live_btn_cctv_redeploying);
		}else if(selectedDevice.getHaichDeviceStatus() == 0x21 || selectedDevice.getHaichDeviceStatus() == 0x01){
			iv_staybehind.setImageResource(R.drawable.live_btn_cctv_left_behind);
			iv_dearm.setImageResource(R.drawable.live_btn_cctv_disarm_press);
			iv_arm.setImageResource(R.drawable.live_btn_cctv_redeploying);
		}else if(selectedDevice.getHaichDeviceStatus() == 0x20 || selectedDevice.getHaichDeviceStatus() == 0){
			iv_staybehind.setImageResource(R.drawable.live_btn_cctv_left_behind);
			iv_dearm.setImageResource(R.drawable.live_btn_cctv_disarm);
			iv_arm.setImageResource(R.drawable.live_btn_cctv_redeploying_press);
		}

		mSetDisArm.setOnClickListener(this);
		mSetArm.setOnClickListener(this);
		mIntelligent.setOnClickListener(this);
		//一键SOS功能 长按事件
		iv_sos.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				//发送指令
				CPPPPChannelManagement.getInstance().SetHAICHAlarmSOSModeParam(selectedDevice.UID);
				popWindowNVRDefend.dismiss();
				return false;
			}
		});
	}

    private LinearLayout ll_add_new_ipc, ll_add_using_ipc;
    private View mIPCPopWindownAddView;

    private Drawable changePWDshowpsdOn, changePWDshowpsdOff;

    /***
     * 修改摄像机名称
     */
    private void showNameDialo(final DeviceInfo mDeviceInfo) {

        final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity()).create();
        View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_name_change, null);
        mAlertDialog.setView(mView);
        final EditText camera_name_et = (EditText) mView.findViewById(R.id.camera_name_et);
        TextView name_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
        TextView name_change_ok = (TextView) mView.findViewById(R.id.name_change_ok);
        camera_name_et.setText(mDeviceInfo.nickName);
        name_change_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String camera_name = camera_name_et.getText().toString().trim();
                if (camera_name.length() == 0) {
                    getHelper().showMessage(R.string.QingShuRuMingCheng);
                } else {
                    // The name is compared ignoring case, so a change of letter case alone is not
                    // saved. The list is still refreshed and the dialog closed in every non-empty
                    // case.
                    if (!camera_name.equalsIgnoreCase(mDeviceInfo.nickName)) {
                        // The server copy is updated only for a logged-in user. The local or NVR
                        // rename below happens regardless.
                        if (loginUserUI()) {
                            RetrofitRxJavaNetWorkUtils.getInstance().editDeviceProperties(mDeviceInfo.UID, "cname", camera_name);
                        }
                        // An NVR child is renamed on the NVR itself, using select_nvr_device
                        // rather than mDeviceInfo. Its local nickName and database row are not
                        // changed here.
                        if (mDeviceInfo.isNvr) {
                            channelManagement.editDeviceFromNvr(select_nvr_device.UID, select_nvr_device.getiChannel(), camera_name);
                        } else {
                            // For a plain camera, the database is written first, then the
                            // in-memory name, then the push name sent to the device, so all three
                            // carry the new name.
                            updateNameIntoDB(camera_name, mDeviceInfo);
                            mDeviceInfo.nickName = camera_name;
                            CPPPPIPCChannelManagement.getInstance().LogindeviceSetPushName(mDeviceInfo.UID, mDeviceInfo.nickName);
                        }

                    }
                    updateAdapter();
                    mAlertDialog.dismiss();
                }
            }
        });

        name_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        mAlertDialog.show();
    }

    /**
     * 开始配NVR子设备
     */

    private void startAddNvrChildPage(DeviceInfo device) {
        // The UID and device are saved before the popup is built, so the click handlers for the
        // popup's two options can read which device is being added.
        this.serach_uid = device.UID;

        this.addDev = device;
        showAddIpcPopWindown();
        mIPCPopWindownAdd.showAtLocation(re_root, Gravity.CENTER, 0, 0);
    }


    /**
     * 添加设备的pop
     */
    private void showAddIpcPopWindown() {
        mContext = getActivity();
        mIPCPopWindownAddView = LayoutInflater.from(mContext).inflate(R.layout.home_add_ipc_pop, null);
        // A fresh popup and view are built on every call. The last built one is the one shown and
        // dismissed.
        mIPCPopWindownAdd = new PopupWindow(mIPCPopWindownAddView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ll_add_new_ipc = (LinearLayout) mIPCPopWindownAddView.findViewById(R.id.ll_add_new_ipc);
        ll_add_new_ipc.setOnClickListener(this);
        ll_add_using_ipc = (LinearLayout) mIPCPopWindownAddView.findViewById(R.id.ll_add_using_ipc);
        ll_add_using_ipc.setOnClickListener(this);
        mIPCPopWindownAddView.findViewById(R.id.tran_img).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mIPCPopWindownAdd.dismiss();
            }
        });
        mIPCPopWindownAdd.setAnimationStyle(R.style.AnimationHomeAdd);// 设置动画
        mIPCPopWindownAdd.setFocusable(true);
        mIPCPopWindownAdd.setOutsideTouchable(true);
        // A background drawable is set, fully transparent, so outside touches can dismiss the
        // popup.
        mIPCPopWindownAdd.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mIPCPopWindownAdd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIPCPopWindownAdd.dismiss();
            }
        });
    }


    @Override
    public void getNvrDeviceInfoCallback(String UID, String nvrNumber, String nvrKind, String nvrVersion, String nvrAuth, String UIDCount, String nvrCameraList, byte[] byPassLocalReceiverOutside) {
    }

    @Override
    public void callBackIpcAllConfiguration(boolean arg0) {
    }

    @Override
    public void callBackGetNvrDiskInfo(NvrDiskInfo nvrDiskInfo) {
    }


    /***
     * 检测网络是否可用，不可用时提示
     */
    public boolean checkNetworkIsConnection(Context mContext1) {
        ConnectivityManager connManager = (ConnectivityManager) mContext1.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo mWifi = connManager.getNetworkInfo(connManager.TYPE_WIFI);
            NetworkInfo mMobile = connManager.getNetworkInfo(connManager.TYPE_MOBILE); // mobile network
            // Returns true whenever Wi-Fi or mobile is available, whichever one is active. A toast
            // is shown only when neither is available. A missing ConnectivityManager yields false
            // without a toast.
            if ((mWifi != null && mWifi.isAvailable()) || (mMobile != null && mMobile.isAvailable())) {
                if (isWifi(mContext1)) {
                    return true;
                } else if (isMobile()) {
                    return true;
                } else {
                    return true;
                }

            } else {
                Toast.makeText(mContext1, getString(R.string.QingJianChaWangLuoZhuangT), Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return false;
    }


    /***
     * 检测网络是否连接，以及是否用的网络是MOBILE还是WIFI
     *
     * @param mContext 上下文
     */
    public boolean checkNetworkConnection(Context mContext) {

        boolean isAvailable = false;
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connectivity.getNetworkInfo(connectivity.TYPE_WIFI);
        NetworkInfo mMobile = connectivity.getNetworkInfo(connectivity.TYPE_MOBILE); // mobile network
        // If either network type is not reported at all, the method returns false immediately and
        // shows no toast, even if the other type is up.
        if (mWifi == null || mMobile == null) {
            return false;
        }

        if ((mWifi != null && mWifi.isAvailable()) || (mMobile != null && mMobile.isAvailable())) {
            isAvailable = true;
            // When the active network is Wi-Fi, the Wi-Fi notice is shown. Otherwise the mobile
            // notice is shown, and only if mobile is available.
            if (isWifi(mContext)) {
                Toast.makeText(mContext, getString(R.string.NinZhengZaiShiYongWiFi), Toast.LENGTH_LONG).show();
            } else {
                if (isMobile()) {
                    Toast.makeText(mContext, getString(R.string.NinZhengZaiShiYongYiDFWSJ), Toast.LENGTH_LONG).show();
                }
            }

        } else {
            Toast.makeText(mContext, getString(R.string.QingJianChaWangLuoZhuangT), Toast.LENGTH_LONG).show();
            isAvailable = false;
        }
        return isAvailable;
    }

    /**
     * 判断是否是wifi连接
     */
    private boolean isWifi(Context mContext) {

        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(mContext.CONNECTIVITY_SERVICE);

        // Only the active network counts here. Wi-Fi that is available but not active returns
        // false.
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 判断MOBILE网络是否可用
     */
    private boolean isMobile() {
        // This needs the fragment to be attached, because getActivity() is dereferenced directly.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobile = connectivityManager.getNetworkInfo(connectivityManager.TYPE_MOBILE); // mobile network
        if (mMobile != null) {
            return mMobile.isAvailable();
        } else {
            return false;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long id) {
        // When long press is disabled, returning true consumes the event so no other handler
        // reacts to it.
        if (UIFuntionUtil.noLongPressActive()) {
            return true;
        }
        selectdeviceIndex = position;

        selectedDevice = (DeviceInfo) arg0.getItemAtPosition(position);
        // NVR hosts get no long-press menu. Only cameras and NVR children open the popup. The
        // position and device are still remembered either way.
        if (!selectedDevice.isNvrHost) {
            initIpcLongPressPopWindow();
        }
        return false;
    }

    /***
     * 修改NVR密码
     */
    private void showNvrPwdDialog(final DeviceInfo changeDev) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity()).create();
        View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_pwd_change_home, null);
        mAlertDialog.setView(mView);
        camera_connect_pwd_et = (EditTextDrawable) mView.findViewById(R.id.camera_connect_pwd_et);
        TextView pwd_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
        TextView pwd_change_ok = (TextView) mView.findViewById(R.id.name_change_ok);
        pwd_change_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String camera_pwd = camera_connect_pwd_et.getText().toString();
                if (camera_pwd.length() == 0) {
                    getHelper().showMessage(R.string.QingWanShanXinXi);
                } else {
                    if (changeDev != null) {
                        DatabaseManager databaseManager = new DatabaseManager(getActivity());
                        // The new password is stored in the database and on the in-memory device
                        // before reconnecting. This way the restart below and any later reload use
                        // the same credentials.
                        databaseManager.updateDeviceInfoByDBID(changeDev.DBID, changeDev.UID, changeDev.nickName, "", "", changeDev.viewAccount, camera_pwd, changeDev.EventNotification, changeDev.channelIndex, changeDev.isPublic);
                        changeDev.viewPassword = camera_pwd;
                        // Status 6 is set here before the reconnect and stays until a callback
                        // reports the new state.
                        changeDev.connectionStatus = 6;
                        mAlertDialog.dismiss();
                        // The credentials are copied into locals after viewPassword has been
                        // updated, so the restart uses the new password.
                        final String UID = changeDev.UID;
                        final String View_Acc = changeDev.viewAccount;
                        final String View_Pwd = changeDev.viewPassword;
                        // The session is stopped through the NVR manager only when the
                        // long-pressed device is an NVR host. Otherwise the IPC manager is used.
                        // The choice depends on selectedDevice, not on changeDev.
                        if (selectedDevice != null && selectedDevice.isNvrHost) {
                            channelManagement.StopPPPP(UID);
                        } else {
                            channelIpcManagement.StopPPPP(UID);
                        }

                        // There is a short pause between stopping and restarting the P2P session,
                        // so the new login with the updated password starts after the old session
                        // has been torn down.
                        try {
                            Thread.sleep(300);
                        } catch (Exception e) {

                        }
                        StartPPPP(changeDev.nickName, UID, View_Acc, View_Pwd);
                    }
                }
            }
        });
        pwd_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        PasswordUnSeeUtil mPasswordUnSeeUtil = new PasswordUnSeeUtil(getActivity(), camera_connect_pwd_et);
        mPasswordUnSeeUtil.pwdUnSee(R.drawable.guide_connect_step03_icon_seen, R.drawable.guide_connect_step03_icon_unseen);
        mAlertDialog.show();
    }

    /***
     * 获取最后一张截图并保存到相应uid中
     */
    public void lastsnap() {
        System.out.println("lastsnap    mGeneralMonitor = " + mGeneralMonitor + " , bitmap = " + bitmap + " , isPlaySuccess = " + isPlaySuccess);
        // A snapshot is written only when the SD card is usable, a monitor with a UID is bound, a
        // frame has been captured and playback succeeded. If any of these fails, nothing is
        // touched and the bitmap field is kept for a later call.
        if (FileUtils.isSDCardValid() && mGeneralMonitor != null && mGeneralMonitor.getmUid() != null && bitmap != null && isPlaySuccess) {
            File dir = new File(UbiaApplication.DATA_LASTSNAPSHOT_URL);
            final File uidDir = new File(dir.getAbsolutePath() + "/" + mGeneralMonitor.getmUid());
            // The base folder is created before the per-UID folder because mkdir creates only one
            // level. A SecurityException is swallowed, and any write failure is left to the save
            // task.
            if (!dir.exists()) {
                try {
                    dir.mkdir();
                } catch (SecurityException e) {
                }
            }

            if (!uidDir.exists()) {
                //在指定的文件夹中创建文件
                try {
                    uidDir.mkdir();
                } catch (SecurityException e) {
                }
            }
            // The file name is the UID followed directly by the channel number, e.g. UID "ABC"
            // with channel 3 gives ".../ABC/ABC3.jpg".
            String path = uidDir.getAbsoluteFile() + "/" + mGeneralMonitor.getmUid() + mGeneralMonitor.getChannel() + ".jpg";
            Bitmap bitmapLocal = bitmap;
            if (bitmapLocal != null && !bitmapLocal.isRecycled()) {

                // Only the first device whose UID matches is searched, and only its first child
                // with the monitor's channel is updated. If nothing matches, no file is written.
                for (int i = 0; i < DeviceList.size(); i++) {
                    if (mGeneralMonitor.getmUid().equals(DeviceList.get(i).UID)) {
                        for (int j = 0; j < DeviceList.get(i).getNvrList().size(); j++) {
                            if (DeviceList.get(i).getNvrList().get(j).getiChannel() == mGeneralMonitor.getChannel()) {
                                if (bitmapLocal != null) {
                                    // The list entry gets its own copy of the frame. The original
                                    // bitmap goes to the save task, so the in-memory thumbnail and
                                    // the file write do not share one Bitmap object.
                                    DeviceList.get(i).getNvrList().get(j).setSnapshot(Bitmap.createBitmap(bitmapLocal));
                                    new MySaveImageTask().execute(path, bitmapLocal);
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
                // Clearing the field means each captured frame is stored at most once. A second
                // call without a new frame does nothing.
                bitmap = null;

            } else {
                LogHelper.v("IOTCamera", "this.bitmap is  null------------------");
            }
        }


    }


    /**
     * 修改摄像机的密码
     */
    private void showEditInitPwdDialog(final DeviceInfo mDeviceInfo) {

        final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity()).create();

        View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_pwd_change, null);
        mAlertDialog.setView(mView);
        final EditText camera_old_pwd_et = (EditText) mView.findViewById(R.id.camera_old_pwd_et);
        camera_new_pwd_et = (EditTextDrawable) mView.findViewById(R.id.camera_new_pwd_et);
        TextView pwd_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
        TextView pwd_change_ok = (TextView) mView.findViewById(R.id.name_change_ok);


        camera_new_pwd_et.setCompoundDrawables(null, null, null, null);
        camera_new_pwd_et.setHint(R.string.QingZaiCiShuRuMiM);
        camera_old_pwd_et.setHint(R.string.QingShuRuXinMiMa);

        pwd_change_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String old_pwd = camera_old_pwd_et.getText().toString();
                String new_pwd = camera_new_pwd_et.getText().toString();

                // The first field is checked through its length and the second through the
                // extracted string. Both must be non-empty.
                if (camera_old_pwd_et.length() == 0 || new_pwd.length() == 0) {
                    getHelper().showMessage(R.string.QingWanShanXinXi);
                } else {
                    // The two fields must hold the same text. The change is sent as old password =
                    // the device's current viewPassword and new password = the entered text.
                    if (old_pwd.equals(new_pwd)) {


                        if (mDeviceInfo != null) {
                            CPPPPIPCChannelManagement.getInstance().SetNewPasswordParam(mDeviceInfo.UID, mDeviceInfo.viewPassword, new_pwd);
                        }
                        // The new password is kept in a field and is not written to the database
                        // here. Saving it is left to whoever later reads newPassWord.
                        newPassWord = new_pwd;
                        mAlertDialog.dismiss();

                    } else {
                        ToastUtils.show(getActivity(), R.string.LiangCiShuRuDeXinMMBYZ, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        pwd_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    /**
     * 切换是否可见密码
     */
    private void changePWDtoggleShowpsd() {
        // The flag selects which icon sits in the right-hand compound drawable slot and whether
        // the text is masked. The other three slots are preserved.
        if (changePwdFlagShowpsd) {          // display password text
            camera_new_pwd_et.setCompoundDrawables(camera_new_pwd_et.getCompoundDrawables()[0], camera_new_pwd_et.getCompoundDrawables()[1],
                    changePWDshowpsdOn, camera_new_pwd_et.getCompoundDrawables()[3]);
            camera_new_pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {                          // hide password text
            camera_new_pwd_et.setCompoundDrawables(camera_new_pwd_et.getCompoundDrawables()[0], camera_new_pwd_et.getCompoundDrawables()[1],
                    changePWDshowpsdOff, camera_new_pwd_et.getCompoundDrawables()[3]);
            camera_new_pwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Changing the transformation resets the cursor, so it is moved back to the end of the
        // text.
        camera_new_pwd_et.setSelection(camera_new_pwd_et.getText().length());
    }


    /***
     * 修改IPC的密码
     */
    private void showChangeIPCPwdDialog(final DeviceInfo dev) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity()).create();
        View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_pwd_change_home, null);
        mAlertDialog.setView(mView);
        camera_connect_pwd_et = (EditTextDrawable) mView.findViewById(R.id.camera_connect_pwd_et);
        TextView pwd_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
        TextView pwd_change_ok = (TextView) mView.findViewById(R.id.name_change_ok);
        TextView pwd_tv = (TextView) mView.findViewById(R.id.pwd_tv);
        // The prompt names the channel of the chosen child, e.g. channel 2 is shown between the
        // "channel" and "connection password" strings.
        pwd_tv.setText(getString(R.string.ShuRu) + getString(R.string.TongDao) + dev.getiChannel() + getString(R.string.LianJieMiMa));
        pwd_change_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String camera_pwd = camera_connect_pwd_et.getText().toString();
                if (camera_pwd.length() == 0) {
                    getHelper().showMessage(R.string.QingWanShanXinXi);
                } else {
                    if (dev != null) {

                        changeDevicePwd(dev, camera_pwd);
                        mAlertDialog.dismiss();
                    }
                }
            }
        });
        pwd_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        PasswordUnSeeUtil mPasswordUnSeeUtil = new PasswordUnSeeUtil(getActivity(), camera_connect_pwd_et);
        mPasswordUnSeeUtil.pwdUnSee(R.drawable.guide_connect_step03_icon_seen, R.drawable.guide_connect_step03_icon_unseen);
        mAlertDialog.show();
    }

    private void switchFragment(Fragment fragment, String flag) {

        // Switching happens only when the fragment is attached to a MainActivity. Otherwise the
        // call is ignored.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.switchContent(fragment, flag);
        }

    }


    private void changeDevicePwd(final DeviceInfo device, String pwd) {
        // The password is changed on the NVR for that child channel, using the child's existing
        // account. Nothing is stored locally here.
        channelManagement.editDevicePwdFromNvr(device.UID, device.getiChannel(), device.viewAccount, pwd);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogHelper.e("", "=============onSaveInstanceState=================");
    }


    /**
     * 打开微信
     */
    private void getWechatApi() {
        try {
            // This opens the given package's launcher activity directly in a new task. If it is
            // not installed, the ActivityNotFoundException is turned into a message instead of a
            // crash.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            getHelper().showMessageLong("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

	/**
	 * True only when none of the listed live-view or configuration screens is the running
	 * activity. Some checks pass the full class name and others the simple name, so
	 * getRunningActivityName receives both forms.
	 */
	public static boolean isNotLiveViewTop(){
		return (! getRunningActivityName(LiveViewYLianIPCActivity.class.getName()))
			&& (! getRunningActivityName(LiveViewYLianNvrActivity.class.getName()))
			&& (! getRunningActivityName(LiveViewCSeeIPCActivity.class.getName()))
			&& (! getRunningActivityName(FastConfigureCameraActivity.class.getName()))
			&& (! getRunningActivityName(LiveViewCseeCamPlusActivity.class.getSimpleName()))
			&& (! getRunningActivityName(LiveViewDeDianIPCActivity.class.getSimpleName()))
			&& (! getRunningActivityName(LiveViewYLianNvrMultiActivity.class.getName()))
			&& (! getRunningActivityName(LiveViewYLianNvrActivity.class.getName()))
			&& (! getRunningActivityName(LiveViewStuCamIPCActivity.class.getSimpleName()));
	}


	/**
	 * Nothing happens for a UID that getexistDevice does not find, so calling this twice with the
	 * same UID is harmless.
	 */
	public void removeDeviceByUID(String uid) {
		DeviceInfo device=getexistDevice(uid);
		if(device!=null){
			// The stored record is deleted before the in-memory lists are touched, so a failure in
			// the loops below still leaves the device removed from the database.
			helper.deleteCameraByUid(uid);
			if(device.isNvrHost)
			{
				CPPPPChannelManagement.getInstance().StopPPPP(uid);
				// NVR hosts are torn down through CPPPPChannelManagement and other devices through
				// CPPPPIPCChannelManagement, so the isNvrHost flag picks which manager owns the
				// connection for this UID.
				CPPPPChannelManagement.getInstance().removeCameraItem(uid);
			}else
			{		
				CPPPPIPCChannelManagement.getInstance().StopPPPP(uid);
				/** IPC移除单个连接的摄像机 */
				CPPPPIPCChannelManagement.getInstance().removeCameraItem(uid);
			}
		
			// Each list holds at most one entry per UID here: the loop removes the first match and
			// stops, so a duplicate UID would leave later copies in place.
			for(int i=0;i<DeviceList_SearchHistory.size();i++)
			{
				if(uid.equals(DeviceList_SearchHistory.get(i).UID))
				{
					DeviceList_SearchHistory.remove(DeviceList_SearchHistory.get(i));
					break;
				}
			}

			for(int i=0;i<DeviceList.size();i++)
			{
				if(uid.equals(DeviceList.get(i).UID))
				{
					DeviceList.remove(DeviceList.get(i));
					break;
				}
			}
			
			for(int i=0;i<mCameraList.size();i++)
			{
				if(uid.equals(mCameraList.get(i).UID))
				{
					mCameraList.remove(mCameraList.get(i));
					break;
				}
			}
			
			// mAllIPCList is an instance list and is not synchronized like the static lists, so it
			// must be non-null before this method runs or the loop throws.
			for(int i=0;i<mAllIPCList.size();i++)
 			{
 				if(uid.equals(mAllIPCList.get(i).UID))
 				{
 					mAllIPCList.remove(mAllIPCList.get(i));
 					break;
 				}
 			}
 			
		}
 	}
	

	/**重置sleep时间 */
	private void setDeviceSleepTime()
	{
		CPPPPIPCChannelManagement.getInstance().resetAllDeviceSleepTime();

	}
	
	public boolean enabled;

	/**
	 * The OK button rejects an empty or whitespace-only name by showing a message and keeping the
	 * dialog open. It sends applyforUserLogin only when the new name differs from nickName
	 * ignoring case, and it dismisses the dialog in both cases.
	 */
	private void showApplyUserNameDialo(DeviceInfo mDeviceInfo) {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(
				getActivity()).create();
		View mView = mAlertDialog.getLayoutInflater().inflate(
				R.layout.item_camera_name_change, null);
		mAlertDialog.setView(mView);

		final EditText camera_name_et = (EditText) mView
				.findViewById(R.id.camera_name_et);
		TextView mCancelBt = (TextView) mView
				.findViewById(R.id.name_change_cancel);
		TextView mOkBt = (TextView) mView
				.findViewById(R.id.name_change_ok);
		TextView setting_title_tv = (TextView) mView
				.findViewById(R.id.setting_title_tv);
		setting_title_tv.setText(getString(R.string.QingShuRuMingCheng));
		camera_name_et.setText("");
		mOkBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newName = camera_name_et.getText().toString().trim();
				if(newName.length() == 0)
				{
					getHelper().showMessage(R.string.QingShuRuMingCheng);
					return;
				}
				if(!newName.equalsIgnoreCase(mDeviceInfo.nickName))
				{
					CPPPPIPCChannelManagement.getInstance().applyforUserLogin(mDeviceInfo.UID, newName);
				}
				mAlertDialog.dismiss();
			}
		});
		mCancelBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}

	
	/**
	 * Handles a tap on row sel of mCameraList. It runs the checks in this order: sorting, the 1500
	 * ms debounce, repeated failed logins, NVR host, hunting Wi-Fi, connection in progress,
	 * unauthorized user, password error, and finally reconnecting or opening live view.
	 */
	private void onItemClickRespone(final int sel) {
		long time1 = System.currentTimeMillis();
		LogHelper.d(" 加载时间："+(System.currentTimeMillis()-time1));

		long time2 = System.currentTimeMillis();
		try
		{
			if(inSorting){
				LogHelper.e("main", "设备列表点击！OnItemClickListener inSorting ="+inSorting);
				return;
			}
			nowtime=System.currentTimeMillis();
			// Taps are debounced. If taps come at 0 ms and 1200 ms, the second is ignored because
			// it falls within 1500 ms, and a third tap at 1600 ms is accepted. Only an accepted
			// tap moves itemclicklasttime.
			if(nowtime-itemclicklasttime>1500){
			    itemclicklasttime=nowtime;	
			}else{
				LogHelper.d(" 加载时间："+(System.currentTimeMillis()-time2));
				return;
			}
			selectedDevice = mCameraList.get(sel);

			MyCamera mCamera = CPPPPIPCChannelManagement.getInstance().getexistCamera(selectedDevice.UID);
			LogHelper.e("main", "设备列表点击！OnItemClickListener selectedDevice.count_unauth ="+selectedDevice.count_unauth);
			// After more than 3 unauthorized attempts, and when the build enables it, the user is
			// offered deletion of the device instead of a connection.
			if(selectedDevice.count_unauth > 3 && UIFuntionUtil.isPasswordErrorMoreDelDevice()){
				DialogUtil.getInstance().showComfirmDelDialog(getActivity(), getString(R.string.DengLuSheXiangJi), getString(R.string.NiDeSheBeiDuoCiMMCWHWSQJHSCSBQZXTJ),
						new DialogUtil.Dialogcallback() {

							@Override
							public void commit() {
								doDeleteMyNVR();
								isShowCamera(mCameraList);
							}

							@Override
							public void cancel() {
							}
							@Override
							public void dissmiss() {
							}
						});
				return;
			}
			if (selectedDevice.isNvrHost) {
				return;
			}
			if(UIFuntionUtil.isOnlyHunting()){
				resetConnectHotdotArgs();
				connectDeviceHotDot(selectedDevice);
				// In hunting builds the tap goes on only when the device passes
				// filterConnectDevice. Otherwise the phone leaves any SSID containing "IPC_" and
				// the tap ends.
				if(getInstance().filterConnectDevice(selectedDevice.UID)) {
				} else {
					if(NetworkUtil.getCurrentSSID(getActivity()).contains("IPC_")){
						WiFiConnectionUtil.getInstance().disconnectedWiFi();
					}
					return;
				}
			}
			
			// A device that is still connecting, or that is online and not low-power, is left
			// alone for 7000 ms after its start time. mCamera comes from getexistCamera and is
			// dereferenced here without a null check.
			if(((selectedDevice.connectionStatus == 0 
					|| (selectedDevice.lineing&& !selectedDevice.isLowPowerDevice))
					&& ((System.currentTimeMillis() - mCamera.getTimeStartDevice()) < 7000))){
				ToastUtils.showShort(getActivity(), "" + getString(R.string.ZhengZaiLianJie));
				return;
			}
			selectedDevice.connectionNumber++;//连接次数
			// Status 11 offers either to request access under a new user name or, on cancel, to
			// count the attempt and reconnect.
			if(selectedDevice.connectionStatus == 11){
				DialogUtil.getInstance().showDelDialog(getActivity(), getString(R.string.DengLuSheXiangJi), getString(R.string.SheBeiWeiShouQuanDengLQQLXGLYFXZH), new DialogUtil.Dialogcallback() {

					@Override
					public void commit() {
						showApplyUserNameDialo(selectedDevice);
					}

					@Override
					public void cancel() {
						selectedDevice.connect_count++;
						ReconnectOne(selectedDevice);
					}

					@Override
					public void dissmiss() {
					}
				});
				return;
			}
			if(selectedDevice.connectionStatus != 2 && ((selectedDevice.connectionStatus == 8))){
				showPWDDialo();
			} else if(!IllegalUser(selectedDevice)){
				if((selectedDevice.connectionStatus == 2 || selectedDevice.connectionStatus == 12)
						&& !selectedDevice.isLowPowerDevice){
					ToastUtils.showShort(getActivity(), getText(R.string.JiaZaiShiPin));
				}
				// The list can shrink between the tap and this point, so the index is checked
				// again before the background work reads mCameraList.get(sel).
				if(sel < mCameraList.size()) {
					ThreadUtil.INST.excute(new Runnable() {
						@Override
						public void run() {
							if(selectedDevice.connectionStatus == 10 && selectedDevice.isNvrHost) {//NVR
								channelManagement.Logindevice(did, selectedDevice.viewAccount, selectedDevice.viewPassword  );
							}
							// Both reconnect branches stop the existing session and wait 300 ms
							// before StartPPPP, so the new session does not overlap the one being
							// torn down. The toast is posted to the UI thread because this code
							// runs on a ThreadUtil worker.
							if (UIFuntionUtil.goLiveWhenOnline() && selectedDevice.connectionStatus != 2 && selectedDevice.connectionStatus!=8)
							{
								LogHelper.d("test","重连设备！！！ "+" selectedDevice.UID="+selectedDevice.UID);
								selectedDevice.connect_count=0;
								String uid = selectedDevice.UID;
								String viewAccount = selectedDevice.viewAccount;
								String viewPassword = selectedDevice.viewPassword;
								if (selectedDevice.isNvrHost) {
									channelManagement.StopPPPP(uid);
								}else{
									channelIpcManagement.StopPPPP(uid);
								}
								try{
									Thread.sleep(300);
								}catch (Exception e){}
								MainCameraFragment.this.StartPPPP(selectedDevice.nickName, uid, viewAccount, viewPassword);
								getActivity().runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										ToastUtils.showShort(getActivity(), "" + getString(R.string.ZhengZaiLianJie));										
									}
								});
							}
							else if (selectedDevice.connectionStatus != 2 && selectedDevice.connectionStatus!=8 && selectedDevice.connectionStatus!=12 && !selectedDevice.isLowPowerDevice) {//非低功耗且下线状态
								LogHelper.d("test",
										"重连设备！！！ " + " selectedDevice.UID=" + selectedDevice.UID);
								selectedDevice.connect_count = 0;
								String uid = selectedDevice.UID;
								String viewAccount = selectedDevice.viewAccount;
								String viewPassword = selectedDevice.viewPassword;
								if (selectedDevice.isNvrHost) {
									channelManagement.StopPPPP(uid);
								}
								else {
									channelIpcManagement.StopPPPP(uid);
								}
								try {
									Thread.sleep(300);
								} catch (Exception e) {
								}
								MainCameraFragment.this.StartPPPP(selectedDevice.nickName, uid, viewAccount,
																  viewPassword);
								getActivity().runOnUiThread(new Runnable() {

									@Override
									public void run() {
										ToastUtils.showShort(getActivity(), "" + getString(R.string.ZhengZaiLianJie));
									}
								});
								// DeDian and smart-lock builds refresh only the tapped row, and
								// all other builds redraw the whole adapter.
								if(UIFuntionUtil.isOnlyDeDian() || UIFuntionUtil.isSmartLock()){
									updateSingleRow(sel);
								}else {
									updateAdapter();
								}
							} else if(selectedDevice.connectionStatus == 2 || selectedDevice.connectionStatus == 12 ||
									(selectedDevice.isLowPowerDevice&& UIFuntionUtil.goLiveWhenOnline() ==false)){
								LogHelper.d("test","进入直播界面，开启直播 "+" selectedDevice.UID="+selectedDevice.UID);
								// Any NVR host that is still playing has its flag cleared and its
								// playing channels' streams stopped before a new live view opens.
								for (DeviceInfo deviceInfo : mCameraList) {
									if (deviceInfo.isNvrHost && deviceInfo.isPlay) {
										deviceInfo.isPlay = false;
										for (DeviceInfo nvrDeviceInfo : deviceInfo.getNvrList()) {
											if (nvrDeviceInfo.isPlay) {
												nvrDeviceInfo.isPlay = false;
												channelManagement.StopPPPPLivestreamFromNvr(nvrDeviceInfo.UID, 0);
											}
										}
									}
								}
								DeviceInfo deviceinfo = mCameraList.get(sel);
								Bundle b = new Bundle();
								b.putString("dev_uid", deviceinfo.UID);
								b.putString("dev_uuid", deviceinfo.UUID);
								b.putString("dev_nickName", deviceinfo.nickName);
								b.putString("conn_status", deviceinfo.Status);
								b.putString("view_acc", deviceinfo.viewAccount);
								b.putString("view_pwd", deviceinfo.viewPassword);
								b.putInt("camera_channel", deviceinfo.channelIndex);
								//是否支持对讲的判断 反馈为1且对讲标识开关值为true则支持对讲
								if (UIFuntionUtil.showCallingViewLive() && deviceinfo.getFgSupportDbFpLock() == 1) {
									b.putInt("isReceiveCall", 1);
								}
								// The snapshot is replaced with a new bitmap made from the current
								// one before the live activity starts.
								deviceinfo.setSnapshot(Bitmap.createBitmap(deviceinfo.getSnapshot()));

								Intent intent = new Intent();
								intent.putExtras(b);
								if(deviceinfo.isLowPowerDevice && UIFuntionUtil.goLiveWhenOnline() ==false){
									if(deviceinfo.connectionStatus == 0){
										MyCamera mCamera = CPPPPIPCChannelManagement.getInstance().getexistCamera(deviceinfo.UID);
										// A low-power device still at status 0 after 7000 ms is
										// restarted. The old session is stopped, the thread sleeps
										// 500 ms, and StartPPPPThreadOne runs on the pool.
										if(((System.currentTimeMillis() - mCamera.getTimeStartDevice()) > 7000)) {
											CPPPPIPCChannelManagement.getInstance().StopPPPP(deviceinfo.UID);
											SystemClock.sleep(500);
											ThreadUtil.INST.excute(new StartPPPPThreadOne(deviceinfo));
										}
									}
									if((deviceinfo.getFgSupportDbFpLock() == 1 && UIFuntionUtil.showCallingViewLive())||  UbiaApplication.isVersionNameSub("46"))
									{
										if( UbiaApplication.isVersionNameSub("46")){
										Bundle b2 = new Bundle();
										b2.putString("dev_uid", deviceinfo.UID);
										b2.putString("dev_uuid", deviceinfo.UID);
										b2.putInt("isdoolbeel" ,100);
										if (UIFuntionUtil.showCallingViewLive()) {
											b2.putInt("isReceiveCall", 1);
											b2.putBoolean("isLive" ,true);
										}
										// The "46" bundle is added after b and repeats dev_uid, so
										// dev_uuid is overwritten with the UID.
										intent.putExtras(b2);
										intent.setClass(getActivity(), LiveViewYLianIPCActivity.class);
										}else {
											intent.setClass(getActivity(), VelbevoDoorBellActivity.class);
										}
									}
									else if(UbiaApplication.isVersionNameSub("53")){
										intent.setClass(getActivity(), LiveViewCseeCamPlusActivity.class);
									}
									else if(UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting()) {
										intent.setClass(getActivity(), LiveViewStuCamIPCActivity.class);
									}
									else if(UIFuntionUtil.isOnlyDeDian()){
										intent.setClass(getActivity(), LiveViewDeDianIPCActivity.class);
									}else{
										intent.setClass(getActivity(), DoorBellLiveActivity.class);
									}
								}else{
									if((deviceinfo.getFgSupportDbFpLock() == 1 && UIFuntionUtil.showCallingViewLive() ) ||  UbiaApplication.isVersionNameSub("46"))
									{
										if( UbiaApplication.isVersionNameSub("46")){
											Bundle b2 = new Bundle();
											b2.putString("dev_uid", deviceinfo.UID);
											b2.putString("dev_uuid", deviceinfo.UID);
											b2.putInt("isdoolbeel" ,100);
											if (UIFuntionUtil.showCallingViewLive()) {
												b2.putInt("isReceiveCall", 1);
											}
											b2.putBoolean("isLive" ,true);
											intent.putExtras(b2);
											intent.setClass(getActivity(), LiveViewYLianIPCActivity.class);
										}else {
											intent.setClass(getActivity(), VelbevoDoorBellActivity.class);
										}
									}
									else if(UbiaApplication.isVersionNameSub("53")){
										intent.setClass(getActivity(), LiveViewCseeCamPlusActivity.class);
									}
									else if(UIFuntionUtil.isOnlyDeDian()){
										intent.setClass(getActivity(), LiveViewDeDianIPCActivity.class);
									}
									else if(UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting())
									{
										intent.setClass(getActivity(), LiveViewStuCamIPCActivity.class);
									}
									else
									{
										intent.setClass(getActivity(), LiveViewYLianIPCActivity.class);
									}
								}
								// The activity is started with request code 1, so the result comes
								// back to this fragment.
								MainCameraFragment.this.startActivityForResult(intent, 1);
								LogHelper.v("test", "MainCameraFragment Current time = " + System.currentTimeMillis() +
														"  vrMode:" + selectedDevice.getVrmode() + "   installMode:" + selectedDevice.getInstallmode());
								DeviceInfo device = MainCameraFragment.getexistCamera(mCameraList.get(sel).UID);
								device.hasMotiondetection = false;
							}
						}
					});
				}
				LogHelper.d(" 加载时间："+(System.currentTimeMillis()-time2));
				System.currentTimeMillis();
			}
	 	}
	 	catch (Exception e)
	 	{
			LogHelper.v("IOTCamera", "IOTCamera listViewOnItemClickListener Exception ");
 			e.printStackTrace();
		}
 	}

	public static List<DeviceInfo> mLowPowerDeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	public static List<DeviceInfo> mNoLowPowerDeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());

	// history device UIDs
	public static List<DeviceInfo> DeviceList_SearchHistory =  Collections.synchronizedList(new ArrayList<DeviceInfo>());





	private boolean requestPermission = false;


	 public void initAllUserDevicesListBackground(List<DeviceInfo> deviceInfos){
		 if(deviceInfos!=null&&deviceInfos.size()>0){
			for(int i=0;i<deviceInfos.size();i++){
				DeviceInfo info = deviceInfos.get(i);
				addDeviceListCamera(info);
				if (info.isNvrHost) {
					CPPPPChannelManagement.getInstance().AddCameraItem(info.nickName, info.UID, info.viewAccount, info.viewPassword);
				} else {
					CPPPPIPCChannelManagement.getInstance().AddCameraItem(info.nickName, info.UID, info.viewAccount, info.viewPassword);
				}
			}
			 // Message 100 is sent only when at least one device was added, so an empty or null
			 // list triggers no refresh.
			 nvrHandler.sendEmptyMessage(100);
		 }
     }


	public void ShowAgreementInfo(){
		AgreementDialog dialog = new AgreementDialog(getActivity());
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnAgreementReadListener(new AgreementDialog.OnAgreementReadListener() {
			@Override
			public void onAgreement() {
				// Accepting records the choice before starting the channel manager, so Init runs
				// only after consent.
				PreferenceUtil.getInstance().putBoolean("SHOWAGREEMENT_HOME_PAGE",true);
				CPPPPIPCChannelManagement.getInstance().Init();
			}

			@Override
			public void onDisAgreement() {
				PreferenceUtil.getInstance().putBoolean("SHOWAGREEMENT_HOME_PAGE",false);
				DialogUtil.getInstance().showDelDialog(getActivity(), "温馨提示", "您好，请您一定要同意本协议，如果不同意，本应用将不能为您服务,很遗憾,我们不能为你提供服务", new DialogUtil.Dialogcallback() {
					@Override
					public void dissmiss() {

					}
					@Override
					public void commit() {
						// Confirming the notice reopens the agreement, so the user can only
						// continue by accepting or quit.
						ShowAgreementInfo();
					}

					@Override
					public void cancel() {
						quit();
					}
				});
			}
		});
		if(!UbiaApplication.isChinaSetting()){
			dialog.setUrl("http://www.vendor.example/enprivate.asp");

		}
		dialog.show();
	}

	/**
	 * 加载本地设备
	 */
	public static void initCameraListBackground(){
		try{
			// Without a logged-in user devices come from the local database; otherwise the full
			// list is fetched from the server and the database is skipped.
			if(!loginUserUI()){

				UbiaApplication.getInstance().getResources();
				DatabaseManager mgr = new DatabaseManager(UbiaApplication.getInstance().getApplicationContext());
				long mDataId;
				String mDevice_id;
				String mDevice_name;
				String user_acc;
				String user_pwd;
				int alarm_switch;
				int channel;
				int ask_format_sdcard;
				int camera_public;
				int is_harassment;
				int max_channel_ns;
				boolean is_nvrhost;
				int one_page_show_nvr_sum;
				int fgSupportApMode;
				int putmode;
				int vrmode;

				SQLiteDatabase db = mgr.getReadableDatabase();
				// The history list is rebuilt from scratch each load, holding at most 500 rows
				// ordered by _id.
				DeviceList_SearchHistory.clear();
				Cursor c = db.query("search_history", new String[] { "_id", "dev_uid",
						"search_event_type", "search_start_time", "search_stop_time" }, null, null, null,
						null, "_id LIMIT 500");
				while (c.moveToNext()) {
					String mSearchDeviceID = c.getString(1);
					DeviceInfo tmp = new DeviceInfo();
					tmp.UID = mSearchDeviceID;
					DeviceList_SearchHistory.add(tmp);
				}

				Cursor cc = db.query("device", new String[] { "_id", "dev_nickName", "dev_uid",
						"dev_name", "dev_pwd", "view_acc",
						"view_pwd", "event_notification", "camera_channel", "snapshot", "ask_format_sdcard", "camera_public",
						"is_harassment", "maxChannel", "fgSupportApMode",
						"onePageShowNvrSum", "is_nvrhost", "putmode", "vrmode",
						"capability100", "capability106", "manager"},
						null, null, null, null, "_id LIMIT 500");

				while (cc.moveToNext()) {
					mDataId = cc.getLong(0);  // SQLite数据库Row ID
					mDevice_name = cc.getString(1);  // Camera Nickname
					mDevice_id = cc.getString(2);  // Camera Identification number (ID)
					user_acc = cc.getString(5);
					user_pwd = cc.getString(6);
					alarm_switch = cc.getInt(7);
					channel = cc.getInt(8);
					cc.getBlob(9);
					ask_format_sdcard = cc.getInt(10);
					camera_public = cc.getInt(11);
					is_harassment = cc.getInt(12);
					max_channel_ns = cc.getInt(13);
					fgSupportApMode = cc.getInt(14);
					one_page_show_nvr_sum = cc.getInt(15);
					int isnvrhost = cc.getInt(16);
					// A stored 0 in is_nvrhost maps to isNvrHost true and any nonzero value to
					// false, the reverse of the usual flag sense; setDeviceInfomation below also
					// receives isnvrhost==0.
					is_nvrhost = isnvrhost == 0;
					putmode = cc.getInt(17);
					vrmode =   cc.getInt(18);
					int capability = cc.getInt(19);
					int capability106_ = cc.getInt(20);
					int manager_ = cc.getInt(21);
					DeviceInfo deviceInfo = new DeviceInfo(mDataId, mDevice_id, mDevice_name, mDevice_id, user_acc, user_pwd, "", alarm_switch, channel, null);
					deviceInfo.SetCapability(capability,-1);
					deviceInfo.SetCapability106((byte) capability106_);
					deviceInfo.setVrmode(vrmode);
					deviceInfo.setInstallmode(putmode);
					deviceInfo.setNvrMaxChannelNs(max_channel_ns);
					deviceInfo.setNvrApMode(fgSupportApMode);
					deviceInfo.isNvrHost = is_nvrhost;
					deviceInfo.onePageShowNvrSum = one_page_show_nvr_sum;
					deviceInfo.isDwSupportMaxChannelNs = max_channel_ns == 0 ? false : true;
					deviceInfo.isFgSupportApMode = fgSupportApMode == 0 ? false : true;
					deviceInfo.isAlarm = is_harassment == 0 ? false : true;
					// The stored low-power flag only promotes a device to low power and never
					// clears a flag already set.
					if (!deviceInfo.isLowPowerDevice ){
						deviceInfo.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(deviceInfo.UID + "isLowPowerDevice", false);
					}
					deviceInfo.count_unauth = PreferenceUtil.getInstance().getInt("PPPP_STATUS_UNAUTH_COUNT"+deviceInfo.UID, 0);
					LogHelper.d(deviceInfo.UID+"   deviceInfo.isNvrHost =  "+is_nvrhost+"  var8:"+user_acc+"   deviceInfo.isAdmin:"+deviceInfo.isAdmin+"  manager:"+manager_);
					// Rows whose UID is already present are skipped, so duplicate UIDs in the
					// table produce one entry.
					if (getexistDevice(deviceInfo.UID) == null) {
						if (camera_public == 1) {
							deviceInfo.isPublic = true;
						} else
							deviceInfo.isPublic = false;
						boolean syncupgrad = ask_format_sdcard == 1 ? true : false;
						deviceInfo.LastAudioMode = 1;
						deviceInfo.ShowTipsForFormatSDCard = syncupgrad;
						addDeviceListCamera(deviceInfo);
						if (UIFuntionUtil.showNVRUI()) {
							if (deviceInfo.isNvrHost ) {
								CPPPPChannelManagement.getInstance().AddCameraItem(mDevice_name, mDevice_id, user_acc, user_pwd);
							} else {
								CPPPPIPCChannelManagement.getInstance().AddCameraItem(mDevice_name, mDevice_id, user_acc, user_pwd);
							}
						}
						else {
							// Without NVR UI every device is treated as a plain camera, overriding
							// the stored host flag.
							deviceInfo.isNvrHost = false;
							CPPPPIPCChannelManagement.getInstance().AddCameraItem(mDevice_name, mDevice_id, user_acc, user_pwd);
						}
						setDeviceInfomation(deviceInfo, isnvrhost==0);
					}
				}
				// The cursor for search_history is not closed here; only cc and db are.
				cc.close();
				db.close();
			}else{
				RetrofitRxJavaNetWorkUtils.getInstance().getUserAllDevices(true);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	private synchronized void listviewConnectDevice(final  DeviceInfo mDeviceInfo) {
		LogHelper.d(mDeviceInfo.UID+" listviewConnectDevice   mDeviceInfo.connectionStatus::"+mDeviceInfo.connectionStatus+
						"     mDeviceInfo.connect_count:"+mDeviceInfo.connect_count);
		int screen = 1;
		if (UbiaApplication.isTVPlatform)
			screen = 10;

		LogHelper.d(mDeviceInfo.nickName +"  setIpcItemInfo >>>>>>>>>>>>>>>>");
		// For status 20 the device gets at most screen start attempts (1, or 10 on TV); after that
		// each call queues StopPPPP for the device instead of reconnecting.
		if (mDeviceInfo.connectionStatus == 20) {
			if (mDeviceInfo.connect_count < screen ) {
				LogHelper.d(mDeviceInfo.UID+" listviewConnectDevice  StartPPPPThreadOne>>> mDeviceInfo.connectionStatus::"+mDeviceInfo.connectionStatus+
						"     mDeviceInfo.connect_count:"+mDeviceInfo.connect_count);
				mDeviceInfo.connect_count++;
				ThreadUtil.INST.excute(new StartPPPPThreadOne(mDeviceInfo));
			} else {
				ThreadUtil.INST.excute(new Runnable() {
					@Override
					public void run() {
						if (mDeviceInfo.isNvrHost) {
							channelManagement.StopPPPP(mDeviceInfo.UID);
						} else {
							channelIpcManagement.StopPPPP(mDeviceInfo.UID);
						}
					}
				});
			}
		} else {
			LogHelper.d(mDeviceInfo.nickName +"  setIpcItemInfo >>>>>>>>>>>>>>>>");
			// Only an offline device whose password is not being changed and whose status is none
			// of the listed codes is retried; those codes never trigger a reconnect here.
			if (mDeviceInfo.offline
					&&
					!mDeviceInfo.ChangePassword
					&&
					mDeviceInfo.connectionStatus != 0
					&&
					mDeviceInfo.connectionStatus != 8
					&&
					mDeviceInfo.connectionStatus != -1
					&&
					mDeviceInfo.connectionStatus != 12
					&&
					mDeviceInfo.connectionStatus != 11
					&&
					mDeviceInfo.connectionStatus != 1048574
					)
			{
					// A pending needConnectUID is consumed on the first offline device seen,
					// whether or not it matches, because it is cleared after the check.
					if (needConnectUID != null && !needConnectUID.equals("")) {
						LogHelper.d(mDeviceInfo.nickName +"  setIpcItemInfo >>>>>>>>>>>>>>>>");
						if (needConnectUID.equals(mDeviceInfo.UID)) {
							if(mDeviceInfo.connect_count<screen){
								if(isRunning )
									ThreadUtil.INST.excute(new StartPPPPThreadOne(getexistCamera(needConnectUID)));
							}
						}
						LogHelper.d(mDeviceInfo.nickName +"  setIpcItemInfo >>>>>>>>>>>>>>>>");
						UbiaApplication.messageUID = "";
						setNeedConnectUID(UbiaApplication.messageUID);
						LogHelper.d(mDeviceInfo.nickName +"  setIpcItemInfo >>>>>>>>>>>>>>>>");
					}
				else {
					LogHelper.d(mDeviceInfo.nickName +"  setIpcItemInfo >>>>>>>>>>>>>>>>");
					if (UIFuntionUtil.showConnectingOffline()) {
						// With showConnectingOffline the previous session is stopped before each
						// retry, and up to three delayed attempts are made regardless of the TV
						// limit.
						if(mDeviceInfo.connect_count>0){
							CPPPPIPCChannelManagement.getInstance().StopPPPP(mDeviceInfo.UID);
						}
						LogHelper.d(mDeviceInfo.nickName +"  setIpcItemInfo >>>>>>>>>>>>>>>>");
						if (mDeviceInfo.connect_count < 3 ) {
							if(isRunning ){
								LogHelper.d(mDeviceInfo.UID+" listviewConnectDevice  StartPPPPThreadOne>>> mDeviceInfo.connectionStatus::"+mDeviceInfo.connectionStatus+
										"     needConnectUID:"+needConnectUID);
								mDeviceInfo.connect_count++;
								ThreadUtil.INST.excute(new StartPPPPThreadOneSleep(mDeviceInfo));
							}
						}
						LogHelper.d(mDeviceInfo.nickName +"  setIpcItemInfo >>>>>>>>>>>>>>>>");
					} else {
						if (mDeviceInfo.connect_count < screen ) {
							if(isRunning ){
								LogHelper.d(mDeviceInfo.UID+" listviewConnectDevice  StartPPPPThreadOne>>> mDeviceInfo.connectionStatus::"+mDeviceInfo.connectionStatus+
										"     mDeviceInfo.connect_count:"+mDeviceInfo.connect_count);
								mDeviceInfo.connect_count++;
								ThreadUtil.INST.excute(new StartPPPPThreadOne(mDeviceInfo));
							}
						}
					}

					LogHelper.d(mDeviceInfo.nickName +"  setIpcItemInfo >>>>>>>>>>>>>>>>");
				}
			}
		}
	}



	private void updateAdapter(){
		if(getActivity()==null){
			return;
		}
		// Removing the pending message first coalesces bursts of updates into one refresh 300 ms
		// after the last call.
		nvrHandler.removeMessages(1119);
		nvrHandler.sendEmptyMessageDelayed(1119, 300);

	}

	private void updateSingleRow(int index){
		if (getActivity() == null) {
			return;
		}
		// Only the newest row index survives; an earlier pending single-row update for a different
		// index is dropped.
		nvrHandler.removeMessages(1200);
		Message msg = nvrHandler.obtainMessage(1200);
		msg.obj = index;
		nvrHandler.sendMessageDelayed(msg, 300);
	}

	/**
	 * Both lists are rebuilt from DeviceList each call, so every device lands in exactly one of
	 * them.
	 */
	public static void divideDevices(){
		mLowPowerDeviceList.clear();
		mNoLowPowerDeviceList.clear();
		for(DeviceInfo info : DeviceList){
			if(info.isLowPowerDevice){
				mLowPowerDeviceList.add(info);
			}else{
				mNoLowPowerDeviceList.add(info);
			}
		}
	}
	//WHEN DIS DEVICE HIDE THE PAGE AND SHOW MAIN PAGE;
	public  boolean checkUIDedian(){
		boolean isshow = false;
		// Returns true only when the device list page was visible and has now been swapped back to
		// the main page.
		if(devicelist_ll!=null&&devicelist_ll.getVisibility()==View.VISIBLE){
			mainpage_ll.setVisibility(View.VISIBLE);
			devicelist_ll.setVisibility(View.GONE);
			RetrofitRxJavaNetWorkUtils.getInstance().getAllDevicesNotReadLogs();
			((MainActivity) getActivity()).getSlidingMenu().setTouchModeAbove(0);
			isshow = true;
		}
		return isshow;
	}



	public void updateDedianSingleDevice(){
		RetrofitRxJavaNetWorkUtils.getInstance().getNewSingleDeviceNotReadLogsCount();
	}
	// keeps trying to join the device's hotspot in the background
	public void connectDeviceHotDot(final DeviceInfo mDev){
			if(UIFuntionUtil.isOnlyHunting() ){
				if(mDev!=null&&mDev.addWay==246){
					String ssid = NetworkUtil.getCurrentSSID(getActivity());
					if(!mDev.hotdotName.equals(WiFiConnectionUtil.getSSID(ssid))&&!mDev.online)//连接不在线
					{//device off line and not connected to its hotdot...
						registerReceiver();
						ThreadUtil.INST.excute(new Runnable() {
							@Override
							public void run() {
								connecting = true;
								synchronized (mObj){
									// The loop runs until connecting is cleared by
									// resetConnectHotdotArgs, either from another thread or here
									// once connectCount reaches MAX_CONNECT_COUNT; while
									// connectingStop is set it only idles in one-second steps
									// without counting attempts.
									while (connecting) {
										if(connectingStop){
											SystemClock.sleep(1000);
										}else{
											if(connectCount < MAX_CONNECT_COUNT){
												connectHotDot(mDev);
												connectCount++;
												 // Every third attempt drops the current Wi-Fi before
												 // the next join, e.g. after attempts 3, 6 and 9.
												 if(connectCount % 3 ==0){
													 WiFiConnectionUtil.getInstance().disconnectedWiFi();
												 }
											}else{
												resetConnectHotdotArgs();
											}
											// With CONNECT_TIME_LONG left at 0 the loop retries
											// with no pause between attempts.
											SystemClock.sleep(CONNECT_TIME_LONG);
										}
									}
								}
							}
						});
					}
				}
			}
	}

	public void connectHotDot(final DeviceInfo mDev){
		// Above API 22 the permission request is made once, until it reports granted; the join is
		// attempted either way.
		if (Build.VERSION.SDK_INT > 22) {
			if(!requestPermission)
				requestPermission = PermissionUtils.requestPermission(getActivity(), 3);
		}else{
			requestPermission = true;
		}
		WiFiConnectionUtil.getInstance().connectedWiFi(mDev.hotdotName, mDev.hotdotPwd);
	}

	public void checkConnetHotdotStatus(DeviceInfo mDev){
		if(mDev!=null&&mDev.addWay==246){
			String ssid = NetworkUtil.getCurrentSSID(getActivity());
			if(!mDev.hotdotName.equals(WiFiConnectionUtil.getSSID(ssid))&&!mDev.online)//连接不在线
			{
				// Each call counts one attempt and stops trying at MAX_CONNECT_COUNT.
				if(connectCount<MAX_CONNECT_COUNT){
					connectHotDot(mDev);
					connectCount++;
				}
			}else{
				// Once joined to the hotspot or the device is online, the receiver is dropped and
				// the selected device reconnected if still offline.
				unregisterReceiver();
				if(!mDev.online){
					ReconnectOne(selectedDevice);
				}
			}
		}
	}

	public void unregisterReceiver(){
		resetConnectHotdotArgs();
		WiFiConnectionUtil.getInstance().setCallBack(null);
		WiFiConnectionUtil.getInstance().unregisterReceiver(getActivity());
	}
	public void registerReceiver(){
		// Registration happens only when no callback is set, so repeated calls do not register
		// twice or reset an ongoing count.
		if (WiFiConnectionUtil.getInstance().getCallBack()==null){
			resetConnectHotdotArgs();
			WiFiConnectionUtil.getInstance().setCallBack(this);
			WiFiConnectionUtil.getInstance().registerReceiver(getActivity());
		}
	}
	public void resetConnectHotdotArgs(){
		connectingStop = false;
		connecting = false;
		connectCount = 0;
	}

    /** 过滤不需要连接WIFI的设备
     */
	//is false need connect wifi;
	public boolean filterConnectDevice(String userId){
		DeviceInfo tmpCamera = getexistDevice(userId);
		boolean isNeedFilter = false;
		String ssid = NetworkUtil.getCurrentSSID(getActivity());
        if(!StringUtils.isEmpty(ssid)) {
            String mSSID = WiFiConnectionUtil.getSSID(ssid);
            String tagStart = StringUtils.substring(userId, 0, 3);
            // A device hotspot SSID starts with IPC_ and ends with the first three characters of
            // the UID in upper case; if the UID is shorter than three characters the suffix is
            // whatever substring returns.
            if (mSSID.startsWith("IPC_")) {
                if (mSSID.endsWith(tagStart.toUpperCase()))
                    isNeedFilter = true;
            } else {//猎头设备也需要过滤wifi连接
                if (tmpCamera != null) {
                    // For a device added by way 246 no filter is applied, so its Wi-Fi connection
                    // is still attempted; other known devices are filtered; unknown UIDs are not.
                    isNeedFilter = tmpCamera.addWay == 246 ? false : true;
                }
            }
        }else{//猎头设备也需要过滤wifi连接
            if(tmpCamera!=null){
                isNeedFilter = tmpCamera.addWay == 246 ?false:true;
            }
        }
		return isNeedFilter;
	}

	/**
	 * 蓝牙连接设备初始化
	 */
	private void bleConnect() {
		BleManager.getInstance().stop();
		BleManager.getInstance().setScanListener(new i() {
			@Override
			public void onScanning(final int resutl, BleDevice device) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						if (mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}

						if (resutl == -3) {
							ToastUtils.showShort(getActivity(), R.string.QingDaKaiLanYa);
						}
					}
				});
			}
		});
		BleManager.getInstance().setup(true, getActivity());
		// poll every 200 ms for up to 20 s, repeating the setup call on every tenth poll
		long past = SystemClock.elapsedRealtime();
		int count = 0;
		while (!BleManager.getInstance().isConnected()) {
			count++;
			try {
				Thread.sleep(200L);
				long macount = SystemClock.elapsedRealtime();
				if (count % 10 == 0) {
					BleManager.getInstance().setup(true, getActivity());
				}
				// Keeps polling every 200 ms until d() reports ready or 20 s pass, re-issuing the
				// setup call on every tenth poll, i.e. about every 2 s; an interrupt skips the
				// time check and polls again.
				if ((macount - past) < (1000 * 20))
					continue;
			} catch (InterruptedException e) {
				e.printStackTrace();
				continue;
			}
			break;
		}
	}
	
	/**
	 * Writes params[0] as the file path and params[1] as the bitmap, as JPEG at quality 90.
	 * Returns true only when the compress, flush and close all completed; a null or empty path
	 * returns false without touching the file.
	 */
	class MySaveImageTask extends AsyncTask<Object, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Object... params) {
			String filePath = (String) params[0];
			Bitmap bmp = (Bitmap) params[1];
			if (filePath != null && filePath.length() > 0 ) {
				OutputStream outStream = null;
				boolean isOK = true;
				try {
					// The false argument truncates an existing file instead of appending, so a
					// shorter image leaves no trailing bytes from an earlier save.
					outStream = new FileOutputStream(filePath, false);
					bmp.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
					outStream.flush();
					outStream.close();
					// Nulled after a successful close so the finally block does not close the
					// stream a second time.
					outStream = null;
					return isOK;
				} catch (Exception e) {
					System.out.println("saveImage(.): " + e.getMessage());
					isOK = false;
				} finally {
					if (outStream != null) {
						try {
							outStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						outStream = null;
					}
				}
			}
			return false;
		}
	}
	
	
	class UpdateNewDeviceTextTask extends AsyncTask<Void, Void, Void> {

		private Context context;
		private int deviceNum;

		UpdateNewDeviceTextTask(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on the background thread; the list updates below are posted to handler so that
			// setData and the adapter run on the thread that owns handler.
			getAllIPCAndNVR();
		
			if (isIpcDevice) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						setData(mAllIPCList);
					}
				});
			} else {
				// The NVR list is set 1500 ms later, while the IPC list is set at once; moving
				// these changes when each list appears.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mNVRListAdapter.setData(mAllNVRList);
					}
				}, 1500);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}
	

	public final class ViewHolder {
		public TextView title;
		public TextView info;
		public ImageButton mSettingBt;
		public ImageView img;
		public ImageView myplayButton;

		public TextView onlinestatus;
		public ImageView motiondet;
		public ImageView alarmButton;

		public ImageView haich_arm_handle_arm_iv;
		public ImageView haich_arm_handle_disarm_iv;
		public ImageView haich_arm_handle_staybehind_iv;
		public ImageView haich_arm_handle_arm_ipc_iv;
		public ImageView haich_arm_handle_disarm_ipc_iv;
		public ImageView haich_arm_handle_staybehind_ipc_iv;
		public ImageView home_music_iv;
		public LinearLayout home_music_ll;
		public ImageView home_switch_iv;
		public LinearLayout home_switch_ll;
		public LinearLayout reserved_box_ll;
		public ProgressBar mProgressBar;
		public LinearLayout haich_arm_handle_ll;
		public LinearLayout haich_arm_handle_ipc_ll;
		public ImageView live_btn_dat_cloud_press_img;
		public ImageView edit_init_pwd_img;
		public LinearLayout ipc_list_item;

		public ProgressBar progress_barlock;
		public FrameLayout eventLayout;
		public FrameLayout ipc_delete_fl;
		public LinearLayout drag_handle2;
		public FrameLayout ipc_setting_fl;
		public FrameLayout ipc_rename_fl;
		public LinearLayout nvr_list_item;
		public ImageView nvr_child_num_iv;
		public TextView nvr_name_tv;
		public ImageView nvr_showchild_switch_iv;
		public LinearLayout nvr_name_tv_ll;
		public FrameLayout nvr_setting_fl;
		public FrameLayout nvr_rename_fl;
		public RadioGroup nvr_page_rg;
		public ShadowLayout shadowLayout;
		public LinearLayout ll_menu;
		public SteViewPage nvr_child_vp;
		public TextView GCM_Prompt;

		public TextView cameraListItemPrimary;
		public TextView connection_status_tv;
		public TextView connection_state_tv;
		public RelativeLayout ipc_msg_fl;
		public ImageView msg_red_dot_img;

		public ImageView ipc_device_img;
		public TextView ivCameraState;
		public TextView tvCameraStateText;
		public TextView DevUID;

		public ImageView connection_status_iv;
		public ImageView cameraListItemThumbnail;
		public Drawable doading = getResources().getDrawable(
				R.drawable.home_progress_anim);
		public ImageView ipc_connection_state_iv;
		RelativeLayout eyedot_device_rel;
		RelativeLayout eyedot_add_device_rel;
		public FrameLayout nvr_showchild_switch_fl;
		public FrameLayout nvr_child_num_fl;
		public RelativeLayout nvr_child_list_rl;
		public RelativeLayout nvr_list_rel;
		public int totalNum;
		public int showNum;
	}

	public class MainAdapter extends b_2<MainAdapter.ViewHolder> {

		public MainAdapter(Context context) {
			super(context);
		}

		@Override
		public void notifyDataSetChanged(List<String> dataList) {

		}

		/**
		 * Sorts the caller's list in place, so DeviceInfo must be Comparable and the list passed
		 * in must be modifiable. The shared list is cleared before the refill, so readers on other
		 * threads can briefly see it empty.
		 */
		public void setData(List<DeviceInfo> list) {
			mCameraList.clear();
			Collections.sort(list);
			mCameraList.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			// the extra row is the "add device" entry
			return UIFuntionUtil.isOnlyDeDian() ? mCameraList.size(): mCameraList.size() + 1;
		}

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
				int viewType) {
			return new ViewHolder(getInflater().inflate(
					R.layout.item_main_smart_lock, parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder,
				int position) {

			// Any position at or past the device count is the trailing add-device row; an empty
			// list shows only that row.
			if (mCameraList.size() > 0 && position < mCameraList.size()) {
				//显示设备
				holder.eyedot_device_rel.setVisibility(View.VISIBLE);
				holder.eyedot_add_device_rel.setVisibility(View.GONE);
				holder.setData(position, holder, mCameraList.get(position));
			} else {
				//显示添加设备
				holder.eyedot_device_rel.setVisibility(View.GONE);
				holder.eyedot_add_device_rel.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onBindViewHolder(ViewHolder holder,
				int position, List<Object> payloads) {
			// A partial rebind with payloads skips the bounds check, so a payload must never be
			// sent for the add-device position or mCameraList.get throws.
			if (!payloads.isEmpty()) {
				holder.setData(position, holder, mCameraList.get(position));
			} else {
				onBindViewHolder(holder, position);
			}
		}

		class ViewHolder extends RecyclerView.ViewHolder {

			RelativeLayout eyedot_device_rel;
			RelativeLayout eyedot_add_device_rel;
			ImageView add_device_img;
			ImageView ipc_device_img;
			RelativeLayout ipc_rename_rel;
			ImageView eyedot_msg_img;
			
			TextView cameraListItemPrimary;
			TextView connection_status_tv;
			RelativeLayout ipc_msg_fl;
			ImageView msg_red_dot_img;
			
			TextView device_type_tv;
			ImageView thumnail_img;

			public ViewHolder(View view) {
				super(view);
				eyedot_device_rel = (RelativeLayout)view.findViewById(R.id.eyedot_device_rel);
				ipc_device_img = (ImageView)view.findViewById(R.id.ipc_device_img);
				ipc_rename_rel = (RelativeLayout)view.findViewById(R.id.ipc_rename_rel);
				cameraListItemPrimary = (TextView)view.findViewById(R.id.cameraListItemPrimary);
				connection_status_tv = (TextView)view.findViewById(R.id.connection_status_tv);
				ipc_msg_fl = (RelativeLayout)view.findViewById(R.id.ipc_msg_fl);
				msg_red_dot_img = (ImageView)view.findViewById(R.id.msg_red_dot_img);
				eyedot_msg_img = (ImageView)view.findViewById(R.id.eyedot_msg_img);

				eyedot_add_device_rel = (RelativeLayout)view.findViewById(R.id.eyedot_add_device_rel);
				add_device_img = (ImageView)view.findViewById(R.id.add_device_img);
				

				// thumnail_img and device_type_tv are looked up only in this mode, and only
				// setDedianItemInfo uses them; in the other mode they stay null.
				if (UIFuntionUtil.isOnlyDeDian()) {
					thumnail_img = (ImageView) view.findViewById(R.id.thumnail_img);
					device_type_tv = (TextView)view.findViewById(R.id.device_type_tv);
				}
				
			}

			public void setData(int position, ViewHolder holder,
					DeviceInfo deviceInfo) {
				if(UIFuntionUtil.isOnlyDeDian()){
					setDedianItemInfo(position, holder, deviceInfo);
				} else {
					setSmartLockIpcItemInfo(position, holder, deviceInfo);
				}
			}
			
			public void setDedianItemInfo(final int position,
					final ViewHolder holder, final DeviceInfo mDeviceInfo) {
				// Stores the bound position on the shared DeviceInfo, so it holds the row where
				// the item was bound most recently.
				mDeviceInfo.position = position;
				PreferenceUtil.getInstance().putBoolean(
						"FRONT_GROUND_ACTIVITY", true);
				if (mDeviceInfo.hasNewMsgFromHttp) {
					holder.eyedot_msg_img.setImageResource(R.drawable.did_information_1);
				}else {
					holder.eyedot_msg_img.setImageResource(R.drawable.did_information);
				}
				if(mDeviceInfo.isNvrHost){
					holder.device_type_tv.setText(R.string.ZhuJi);
				}else{
					holder.device_type_tv.setText(R.string.ZhongDuan);
				}
				// -1 is kept when the device is offline. Of the mode values returned, 2 shows
				// "-RELAY" and 3 shows "-LAN"; any other value shows "-P2P". The suffix is added
				// only when ISSHOW_P2PMODE is set.
				int mode = -1;
				if (mDeviceInfo.online) {
					if(mDeviceInfo.isNvrHost) {
						// Host devices and terminal devices keep their P2P mode in separate
						// channel managers, so the lookup has to match isNvrHost.
						mode = CPPPPChannelManagement.getInstance().GetP2Pmode(mDeviceInfo.UID, mDeviceInfo.StatusP2Pmode);
					}else {
						mode = CPPPPIPCChannelManagement.getInstance().GetP2Pmode(mDeviceInfo.UID, mDeviceInfo.StatusP2Pmode);				
					}
					String str = "";
					if(UbiaApplication.ISSHOW_P2PMODE) {
						if(mode == 2)
							str = "-RELAY";
						else if(mode == 3)
							str = "-LAN";
						else {
							str = "-P2P";
						}
					}
					holder.connection_status_tv.setText(getText(R.string.ZaiXian)+str);
					holder.connection_status_tv.setVisibility(View.VISIBLE);
				} else if(mDeviceInfo.lineing) {
					holder.connection_status_tv.setText(getString(R.string.ZhengZaiLianJie));
					holder.connection_status_tv.setVisibility(View.VISIBLE);
				} else if(mDeviceInfo.connectionStatus == 12) {
					holder.connection_status_tv.setText(getString(R.string.XiuMian));
					holder.connection_status_tv.setVisibility(View.VISIBLE);
				} else if(mDeviceInfo.connectionStatus == 8) {
					holder.connection_status_tv.setText(R.string.CuoWuMiMa);
					holder.connection_status_tv.setVisibility(View.VISIBLE);
				} else if(mDeviceInfo.connectionStatus == 11) {
					holder.connection_status_tv.setText(R.string.DengLuWeiShouQuan);
					holder.connection_status_tv.setVisibility(View.VISIBLE);
				} else if(mDeviceInfo.connectionStatus == 9) {
					holder.connection_status_tv.setText(R.string.RenShuYiMan);
					holder.connection_status_tv.setVisibility(View.VISIBLE);
				}else if(mDeviceInfo.connectionStatus == -1){
					holder.connection_status_tv.setVisibility(View.GONE);
				}else {//搜索不到的
					if(mDeviceInfo.isLowPowerDevice) {
						//把状态改为空字符
						holder.connection_status_tv.setText("");
						holder.connection_status_tv.setVisibility(View.GONE);
					}else {
						holder.connection_status_tv.setText(R.string.LiXian);
						holder.connection_status_tv.setVisibility(View.VISIBLE);
					}
				}
				
				holder.cameraListItemPrimary.setText(""+ mDeviceInfo.nickName);
				//开始修改设备属性
				holder.cameraListItemPrimary.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						boolean isToast = UIFuntionUtil.noLongPressActive();
						if(isToast){
							// Returning true consumes the long press so no popup opens; otherwise
							// the device and index are recorded for initIpcLongPressPopWindow.
							return isToast;
						}else{
							selectedDevice = mDeviceInfo;
							selectdeviceIndex = position;
							initIpcLongPressPopWindow();
							return false;
						}
					}
				});
				
				holder.ipc_msg_fl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						final DeviceInfo device = mDeviceInfo;
						Boolean login = Boolean.valueOf(PreferenceUtil.getInstance().getBoolean("IS_LOGIN_SUCCESS" + device.UID));
						// The event log opens when this UID last logged in and the user passes
						// IllegalUser, or when ISSHOW_P2PMODE is set at all; otherwise a
						// not-authorised toast is shown.
						if((login && !IllegalUser(device)) || UbiaApplication.ISSHOW_P2PMODE) {
							Bundle params = new Bundle();
			                // device is always the captured, non-null mDeviceInfo by this point,
			                // since UID was already read from it above.
			                if (device != null) {
			                    params.putString("uid", device.UID);
			                    params.putString("dev_uid", device.UID);
			                    params.putString("dev_uuid", device.UUID);
			                    Intent intent = new Intent();
			                    intent.putExtras(params);
			                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			                    intent.setClass(getActivity(), DeDianEventLogsActivity.class);
			                    MainCameraFragment.this.startActivity(intent);
			                }
						} else {
							ToastUtils.showShort(getActivity(), getString(R.string.DengLuWeiShouQuan));
						}
					}
				});
				// The text colour depends only on online: the connecting and sleeping states are
				// drawn in red as well.
				if (mDeviceInfo.online) {	
					holder.connection_status_tv.setTextColor(getResources().getColor(R.color.tv_555c54));
				} else {
					holder.connection_status_tv.setTextColor(getResources().getColor(R.color.red));
				}
				if (mDeviceInfo.isNvrHost){
					if(mDeviceInfo.getSnapshotNVRHost() != null){
						// The corner radius is 30 px converted to dp, and the same value is used
						// for every branch below.
						int p = dpUtils.px2dp(UbiaApplication.getInstance(), 30);
						holder.thumnail_img.setImageBitmap(BitmapUtil.toRoundCorner(mDeviceInfo.getSnapshotNVRHost(), p));
					}else{
						// The default image is decoded again on every bind that has no snapshot.
						Bitmap bmp = BitmapFactory.decodeResource(UbiaApplication.getInstance().getResources(),R.drawable.home_pics_defualt);	
						int p = dpUtils.px2dp(UbiaApplication.getInstance(), 30);
						holder.thumnail_img.setImageBitmap(BitmapUtil.toRoundCorner(bmp, p));
					}
				}else	if(mDeviceInfo.getSnapshot() != null){			
					int p = dpUtils.px2dp(UbiaApplication.getInstance(), 30);
					holder.thumnail_img.setImageBitmap(BitmapUtil.toRoundCorner(mDeviceInfo.getSnapshot(), p));
				}else{
					Bitmap bmp = BitmapFactory.decodeResource(UbiaApplication.getInstance().getResources(),R.drawable.home_pics_defualt);	
					int p = dpUtils.px2dp(UbiaApplication.getInstance(), 30);
					holder.thumnail_img.setImageBitmap(BitmapUtil.toRoundCorner(bmp, p));
				}
				// The position tag on the thumbnail lets later code match the view back to the row
				// it was bound for.
				holder.thumnail_img.setTag(position);	
				
				LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo mDevice.connectionStatus："
						+ mDeviceInfo.connectionStatus + "   lineing:" + mDeviceInfo.lineing);
				// A connection attempt is queued on every bind, including rebinds from scrolling
				// and refreshes, so listviewConnectDevice has to cope with repeated calls for the
				// same device.
				ThreadUtil.INST.excute(new Runnable() {
					@Override
					public void run() {
						listviewConnectDevice(mDeviceInfo);
					}
					});
			}

            /**
             * 设置智能门锁设备item
             */
            public void setSmartLockIpcItemInfo(final int position, final ViewHolder viewHolder, final DeviceInfo mDeviceInfo)
            {
                PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", true);
                LogHelper.d(mDeviceInfo.nickName+"  setIpcItemInfo mDevice.connectionStatus："+ mDeviceInfo.connectionStatus+"   lineing:"+mDeviceInfo.lineing);
                // The unread flag is read per UID from preferences on every bind, so the dot
                // follows the stored value rather than earlier bean state.
                mDeviceInfo.hasNewMsg = PreferenceUtil.getInstance().getBoolean("IS_MESSAGE_COMING" + mDeviceInfo.UID, false);
                if(mDeviceInfo.hasNewMsg)
                {
                    viewHolder.msg_red_dot_img.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.msg_red_dot_img.setVisibility(View.GONE);
                }

                // Status precedence: online wins over lineing, which wins over any
                // connectionStatus code, so a device that is connecting never shows a stale error
                // text.
                if(mDeviceInfo.online) {
                    // nType 2 is shown as relay and 3 as LAN; every other value, including unknown
                    // ones, falls through to the P2P label.
                    int nType = CPPPPIPCChannelManagement.getInstance().GetP2Pmode(mDeviceInfo.UID, mDeviceInfo.StatusP2Pmode);
                    String modeStr = "";
                    // The mode suffix is only appended when ISSHOW_P2PMODE is on; otherwise the
                    // status reads just as online.
                    if(UbiaApplication.ISSHOW_P2PMODE) {
                        if (nType == 2) {
                            modeStr = "-RELAY";
                        } else if (nType == 3) {
                            modeStr = "-LAN";
                        } else {
                            modeStr = "-P2P";
                        }
                    }
                    viewHolder.connection_status_tv.setText(getText(R.string.ZaiXian) + modeStr);
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                }else if(mDeviceInfo.lineing)
                {
                    viewHolder.connection_status_tv.setText(getString(R.string.ZhengZaiLianJie));
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                }else if(mDeviceInfo.connectionStatus == 12)
                {
                    viewHolder.connection_status_tv.setText(getString(R.string.XiuMian));
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                }else if(mDeviceInfo.connectionStatus == 8)
                {
                    viewHolder.connection_status_tv.setText(R.string.CuoWuMiMa);
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                }else if(mDeviceInfo.connectionStatus == 11)
                {
                    viewHolder.connection_status_tv.setText(R.string.DengLuWeiShouQuan);
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                }else if(mDeviceInfo.connectionStatus == 9)
                {
                    viewHolder.connection_status_tv.setText(R.string.RenShuYiMan);
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                }else if(mDeviceInfo.connectionStatus == -1)
                {
                    viewHolder.connection_status_tv.setVisibility(View.GONE);
                }else {
					// 低功耗设备，不显示离线标志
					if (mDeviceInfo.isLowPowerDevice) {
						viewHolder.connection_status_tv.setText("");
						viewHolder.connection_status_tv.setVisibility(View.GONE);
					} else {
						viewHolder.connection_status_tv.setText(R.string.LiXian);
						viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
					}
                }

                viewHolder.cameraListItemPrimary.setText("" + mDeviceInfo.nickName);

                viewHolder.cameraListItemPrimary.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Returning true consumes the long press without opening the menu.
                        if(UIFuntionUtil.noLongPressActive()) return true;
                        // The chosen device and its row position are stored on the fragment for
                        // the popup window to act on.
                        selectedDevice = mDeviceInfo;
                        selectdeviceIndex = position;
                        initIpcLongPressPopWindow();
                        return false;
                    }
                });

                viewHolder.ipc_msg_fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The red dot flag is cleared in preferences and on the bean before
                        // opening, so the next bind hides the dot even if the activity is not
                        // started.
                        PreferenceUtil.getInstance().putBoolean("IS_MESSAGE_COMING" + mDeviceInfo.UID, false);
                        mDeviceInfo.hasNewMsg = false;
                        DeviceInfo info = mDeviceInfo;
                        // Opening logs needs a stored login success for this UID and a user that
                        // IllegalUser rejects not; ISSHOW_P2PMODE alone also opens it because ||
                        // binds looser than &&.
                        if(Boolean.valueOf(PreferenceUtil.getInstance().getBoolean("IS_LOGIN_SUCCESS"+info.UID))&&!IllegalUser(info)||UbiaApplication.ISSHOW_P2PMODE) {
                            Bundle extras = new Bundle();
                            DeviceInfo databean = info;
                            if(databean!=null) {
                                extras.putString("uid", databean.UID);
                                extras.putString("dev_uid", databean.UID);
                                extras.putString("dev_uuid", databean.UUID);
                                Intent localIntent = new Intent();
                                localIntent.putExtras(extras);
                                localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                localIntent.setClass(getActivity(), AllKindsOfLogActivity.class);
                                startActivity(localIntent);
                            }

                        }else {
                            ToastUtils.showShort(getActivity(), getString(R.string.DengLuWeiShouQuan));
                        }
                    }
                });

                if(mDeviceInfo.online)
                {
                    viewHolder.cameraListItemPrimary.setTextColor(getResources().getColor(R.color.tv_color6));
                    viewHolder.connection_status_tv.setTextColor(getResources().getColor(R.color.tv_color4));
                }else {
                    viewHolder.cameraListItemPrimary.setTextColor(getResources().getColor(R.color.tv_colorb3));
                    viewHolder.connection_status_tv.setTextColor(getResources().getColor(R.color.tv_colorb3));
                }

                if(viewHolder.ipc_device_img!=null && viewHolder.ipc_device_img!=null)
                {
					// Low power devices use the doorbell image unless they support the fingerprint
					// lock, which takes precedence over every other image.
					if(mDeviceInfo.isLowPowerDevice && mDeviceInfo.getFgSupportDbFpLock() != 1) {
						viewHolder.ipc_device_img.setImageResource(R.drawable.add_pics_doorbell);
					} else {
						if (mDeviceInfo.getFgSupportDbFpLock() == 1) {//都支持，就显示支持密码开锁的
							viewHolder.ipc_device_img.setImageResource(R.drawable.eyedot_home_pics_door_lock);
						} else if (mDeviceInfo.getFgSupportMusicXMLY() == 1) {
							viewHolder.ipc_device_img.setImageResource(R.drawable.eyedot_home_pics_camera03);
						} else {
							viewHolder.ipc_device_img.setImageResource(R.drawable.eyedot_home_pics_camera01);
						}
					}
                }
                LogHelper.d(mDeviceInfo.nickName+"  setIpcItemInfo mDevice.connectionStatus："+ mDeviceInfo.connectionStatus+"   lineing:"+mDeviceInfo.lineing);

                // Each bind queues a connect attempt on the worker pool, so rebinding the same row
                // queues it again; listviewConnectDevice must tolerate repeated calls for one
                // device.
                ThreadUtil.INST.excute(new Runnable() {
                    @Override
                    public void run() {
                        listviewConnectDevice(mDeviceInfo);
                    }
                });

            }
		}
	}


	@SuppressLint("InflateParams")
	public class NVRListAdapter extends BaseAdapter {

		private Context mContext;

		public NVRListAdapter(Context context) {
			super();
			this.mContext = context;
		}

		/**
		 * When the homepage data changes, the listView is refreshed synchronously
		 */
		public synchronized void setData(List<DeviceInfo> list) {

			// mCameraList is static and shared by every instance, so clearing it here empties the
			// list for all adapters.
			mCameraList.clear();

			// openNVRFirstDevicePanel receives the incoming list before it is copied into
			// mCameraList.
			openNVRFirstDevicePanel(list);
			// mCameraList is filled before list is sorted, so the shown order is the unsorted
			// order of the caller's list.
			mCameraList.addAll(list);
			// The sort reorders the caller's list in place and needs DeviceInfo to be Comparable.
			Collections.sort(list);
			notifyDataSetChanged();
		}

		private ListView nvrListViewInAdapter;

		public void setListViewInAdapter(ListView listView) {
			this.nvrListViewInAdapter = listView;
		}

		@Override
		public int getCount() {

			// In these product modes one extra row is counted after the devices for the fixed
			// entry; for 3 devices getCount returns 4.
			if((UIFuntionUtil.isSmartLock() || UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting() || UIFuntionUtil.isOnlyCSee())) {
				return mCameraList.size() + 1;
			}else {
				return mCameraList.size();
			}
		}

		@Override
		public Object getItem(int position) {

			if(UIFuntionUtil.isSmartLock() || UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting() || UIFuntionUtil.isOnlyCSee())
			{
				// The extra row at position size returns mFixation rather than a DeviceInfo, so
				// callers must not cast every item to DeviceInfo.
				if(position >= mCameraList.size()) {
					return mFixation;
				}else {
					return mCameraList.get(position);
				}
			}else {
				// In other modes an out of range position throws from the list.
				return mCameraList.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so they change when the list is reordered.
			return position;
		}

		/**
		 * refresh single row
		 */
		private void upDateSingleRow(int position, ViewHolder viewHolder) {
			// Nothing is refreshed until setListViewInAdapter has supplied the list view.
			if (nvrListViewInAdapter != null) {
				int visiblePos = nvrListViewInAdapter.getFirstVisiblePosition();
				int lastVisible = nvrListViewInAdapter.getLastVisiblePosition();
				// First and last visible positions count from the list view's first row, so this
				// comparison assumes the list has no header views.
				if (position >= visiblePos && position <= lastVisible) {
					DeviceInfo mDeviceInfo = mCameraList.get(position);
					setNvrItemInfo(position, viewHolder, mDeviceInfo);
				}
			}
		}

        @Override
        public View getView(final int position, final View convertView, ViewGroup arg2) {
            DeviceInfo mDeviceInfo = null;
            // Outside the smart-lock and single-brand builds, every position yields a non-null
            // DeviceInfo, so the fill step below always runs.
            if (!UIFuntionUtil.isSmartLock() && !UIFuntionUtil.isOnlyEZCam() && !UIFuntionUtil.isOnlyHunting() && !UIFuntionUtil.isOnlyCSee()) {

                if (position < mCameraList.size()) {
                    mDeviceInfo = mCameraList.get(position);
                } else {
                    mDeviceInfo = new DeviceInfo();
                }

            } else {
                if (position < mCameraList.size()) {
                    // Repeats the bound check above and also rejects negative positions; any
                    // position outside the list keeps mDeviceInfo null.
                    if (position >= 0 && position < mCameraList.size()) {
                        mDeviceInfo = mCameraList.get(position);
                    }
                }
            }

            View cameraListItemView = null;
            ViewHolder viewHolder = null;
            // A recycled row keeps the holder built for its first layout, so the layout choice
            // below must depend only on build flags and never on the device, or a recycled row
            // could carry the wrong holder fields.
            if (convertView != null) {

                cameraListItemView = convertView;
                viewHolder = (ViewHolder) convertView.getTag();

            } else {
                viewHolder = new ViewHolder();

                // The layout is picked by product flags in priority order: smart lock, then NVR UI
                // (unless isOnlyDeDian), then the single-IPC layouts, then the TV landscape
                // layout, then the default IPC row.
                if (UIFuntionUtil.isSmartLock()) {
                    cameraListItemView = View.inflate(mContext, R.layout.item_main_smart_lock, null);
                } else if (UIFuntionUtil.showNVRUI() && !UIFuntionUtil.isOnlyDeDian()) {
                    cameraListItemView = View.inflate(mContext, R.layout.item_nvr_list, null);
                } else {
                    if (UIFuntionUtil.isKeeperplus() || UbiaApplication.isVersionNameSub("46") || UbiaApplication.isVersionNameSub("56") || UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting() || UIFuntionUtil.isOnlyCSee()) {
                        cameraListItemView = View.inflate(mContext, R.layout.item_onlyipc_list, null);
                    } else if (UbiaApplication.isTVPlatform) {
                        cameraListItemView = View.inflate(mContext, R.layout.ipc_list_landscape, null);
                    } else {
                        cameraListItemView = View.inflate(mContext, R.layout.item_ipc_list, null);
                    }
                }
                // The smart-lock holder only binds the two eyedot containers; the IPC fields below
                // stay null for that layout.
                if (UIFuntionUtil.isSmartLock()) {
                    viewHolder.eyedot_device_rel = (RelativeLayout) cameraListItemView.findViewById(R.id.eyedot_device_rel);
                    viewHolder.eyedot_add_device_rel = (RelativeLayout) cameraListItemView.findViewById(R.id.eyedot_add_device_rel);

                } else {

                    // Only these single-brand builds need the add-device container, because they
                    // switch between it and ipc_list_item further down.
                    if (UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting() || UIFuntionUtil.isOnlyCSee()) {
                        viewHolder.eyedot_add_device_rel = (RelativeLayout) cameraListItemView.findViewById(R.id.eyedot_add_device_rel);
                    }
                    viewHolder.nvr_list_item = (LinearLayout) cameraListItemView.findViewById(R.id.nvr_list_item);
                    viewHolder.ipc_list_item = (LinearLayout) cameraListItemView.findViewById(R.id.ipc_list_item);
                    viewHolder.nvr_name_tv = (TextView) cameraListItemView.findViewById(R.id.nvr_name_tv);
                    viewHolder.nvr_name_tv_ll = (LinearLayout) cameraListItemView.findViewById(R.id.nvr_name_tv_ll);
                    viewHolder.nvr_setting_fl = (FrameLayout) cameraListItemView.findViewById(R.id.nvr_setting_fl);
                    viewHolder.nvr_child_num_fl = (FrameLayout) cameraListItemView.findViewById(R.id.nvr_child_num_fl);
                    viewHolder.nvr_child_num_iv = (ImageView) cameraListItemView.findViewById(R.id.nvr_child_num_iv);
                    viewHolder.nvr_showchild_switch_fl = (FrameLayout) cameraListItemView.findViewById(R.id.nvr_showchild_switch_fl);
                    viewHolder.nvr_showchild_switch_iv = (ImageView) cameraListItemView.findViewById(R.id.nvr_showchild_switch_iv);
                    viewHolder.nvr_child_list_rl = (RelativeLayout) cameraListItemView.findViewById(R.id.nvr_child_list_rl);
                    viewHolder.nvr_child_vp = (SteViewPage) cameraListItemView.findViewById(R.id.nvr_child_vp);
                    viewHolder.nvr_page_rg = (RadioGroup) cameraListItemView.findViewById(R.id.nvr_page_rg);
                    viewHolder.reserved_box_ll = (LinearLayout) cameraListItemView.findViewById(R.id.reserved_box_ll);
                    viewHolder.nvr_list_rel = (RelativeLayout) cameraListItemView.findViewById(R.id.nvr_list_rel);
                    viewHolder.cameraListItemThumbnail = (ImageView) cameraListItemView.findViewById(R.id.cameraListItemThumbnail);
                    // shadowLayout is looked up only in the Keeperplus build and stays null in all
                    // others.
                    if (UIFuntionUtil.isKeeperplus()) {
                        viewHolder.shadowLayout = (ShadowLayout) cameraListItemView.findViewById(R.id.shadowLayout);
                    }
                    // On TV each item is a third of the screen wide, e.g. 1920 px gives 640 px, so
                    // three items fit per row.
                    if (UbiaApplication.isTVPlatform) {
                        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
                        viewHolder.ipc_list_item.setLayoutParams(layoutParam);
                    }

                    viewHolder.mProgressBar = (ProgressBar) cameraListItemView.findViewById(R.id.progress_bar);
                    viewHolder.ipc_connection_state_iv = (ImageView) cameraListItemView.findViewById(R.id.ipc_connection_state_iv);
                    viewHolder.connection_status_iv = (ImageView) cameraListItemView.findViewById(R.id.connection_status_iv);
                    viewHolder.ipc_setting_fl = (FrameLayout) cameraListItemView.findViewById(R.id.ipc_setting_fl);
                    viewHolder.ipc_delete_fl = (FrameLayout) cameraListItemView.findViewById(R.id.ipc_delete_fl);
                    viewHolder.ipc_rename_fl = (FrameLayout) cameraListItemView.findViewById(R.id.ipc_rename_fl);
                    viewHolder.edit_init_pwd_img = (ImageView) cameraListItemView.findViewById(R.id.edit_init_pwd_img);
                    viewHolder.nvr_rename_fl = (FrameLayout) cameraListItemView.findViewById(R.id.nvr_rename_fl);
                    viewHolder.home_switch_iv = (ImageView) cameraListItemView.findViewById(R.id.home_switch_iv);
                    viewHolder.drag_handle2 = (LinearLayout) cameraListItemView.findViewById(R.id.drag_handle2);
                    viewHolder.ll_menu = (LinearLayout) cameraListItemView.findViewById(R.id.ipc_ll_menu);
                    viewHolder.home_switch_ll = (LinearLayout) cameraListItemView.findViewById(R.id.home_switch_ll);
                    viewHolder.home_music_ll = (LinearLayout) cameraListItemView.findViewById(R.id.home_music_ll);
                    // The music entry is hidden once, when the row is created; recycled rows keep
                    // whatever later code set.
                    viewHolder.home_music_ll.setVisibility(View.GONE);
                    viewHolder.haich_arm_handle_ll = (LinearLayout) cameraListItemView.findViewById(R.id.haich_arm_handle_ll);
                    viewHolder.haich_arm_handle_ipc_ll = (LinearLayout) cameraListItemView.findViewById(R.id.haich_arm_handle_ipc_ll);
                    viewHolder.haich_arm_handle_staybehind_iv = (ImageView) cameraListItemView.findViewById(R.id.haich_arm_handle_staybehind_iv);
                    viewHolder.haich_arm_handle_arm_iv = (ImageView) cameraListItemView.findViewById(R.id.haich_arm_handle_arm_iv);
                    viewHolder.haich_arm_handle_disarm_iv = (ImageView) cameraListItemView.findViewById(R.id.haich_arm_handle_disarm_iv);
                    viewHolder.connection_state_tv = (TextView) cameraListItemView.findViewById(R.id.connection_state_tv);
                    viewHolder.haich_arm_handle_staybehind_ipc_iv = (ImageView) cameraListItemView.findViewById(R.id.haich_arm_handle_staybehind_ipc_iv);
                    viewHolder.haich_arm_handle_arm_ipc_iv = (ImageView) cameraListItemView.findViewById(R.id.haich_arm_handle_arm_ipc_iv);
                    viewHolder.haich_arm_handle_disarm_ipc_iv = (ImageView) cameraListItemView.findViewById(R.id.haich_arm_handle_disarm_ipc_iv);
                    viewHolder.live_btn_dat_cloud_press_img = (ImageView) cameraListItemView.findViewById(R.id.live_btn_dat_cloud_press_img);
                    viewHolder.mSettingBt = (ImageButton) cameraListItemView.findViewById(R.id.Settingbt);


                    // showNum and totalNum are captured only when the view is first inflated, so a
                    // recycled row keeps the counts of the device it was built for.
                    if (mDeviceInfo != null) {
                        viewHolder.showNum = mDeviceInfo.onePageShowNvrSum;
                        viewHolder.totalNum = mDeviceInfo.getNvrList().size();
                    }
                }

                // The message button and red dot exist only in these layouts; in all others the
                // two fields stay null.
                if (UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyCSee() || UIFuntionUtil.isOnlyHunting() || UIFuntionUtil.isKeeperplus() || UbiaApplication.isVersionNameSub("46") || UbiaApplication.isVersionNameSub("56")) {
                    viewHolder.ipc_msg_fl = (RelativeLayout) cameraListItemView.findViewById(R.id.ipc_msg_fl);
                    viewHolder.msg_red_dot_img = (ImageView) cameraListItemView.findViewById(R.id.msg_red_dot_img);
                }

                // These three views are looked up for every layout, including the smart-lock one.
                viewHolder.connection_status_tv = (TextView) cameraListItemView.findViewById(R.id.connection_status_tv);
                viewHolder.cameraListItemPrimary = (TextView) cameraListItemView.findViewById(R.id.cameraListItemPrimary);
                viewHolder.ipc_device_img = (ImageView) cameraListItemView.findViewById(R.id.ipc_device_img);

                cameraListItemView.setTag(viewHolder);
            }

            // In the smart-lock build the row past the end of the list is the add-device tile, and
            // real rows hide it.
            if (UIFuntionUtil.isSmartLock()) {
                if (position >= mCameraList.size()) {
                    viewHolder.eyedot_device_rel.setVisibility(View.GONE);
                    viewHolder.eyedot_add_device_rel.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.eyedot_device_rel.setVisibility(View.VISIBLE);
                    viewHolder.eyedot_add_device_rel.setVisibility(View.GONE);
                }
                // The listener is attached only when the row is the add tile. A recycled real row
                // keeps this listener, but its container is hidden.
                if (position >= mCameraList.size() && mDeviceInfo == null) {
                    viewHolder.eyedot_add_device_rel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpToAddDeviceActivity();
                        }
                    });
                }
            }

            // Same add-tile switch for the single-brand builds, toggling ipc_list_item instead of
            // eyedot_device_rel.
            if (UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting() || UIFuntionUtil.isOnlyCSee()) {
                if (position >= mCameraList.size()) {
                    viewHolder.ipc_list_item.setVisibility(View.GONE);
                    viewHolder.eyedot_add_device_rel.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ipc_list_item.setVisibility(View.VISIBLE);
                    viewHolder.eyedot_add_device_rel.setVisibility(View.GONE);
                }
                if (position >= mCameraList.size() && mDeviceInfo == null) {
                    viewHolder.eyedot_add_device_rel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpToAddDeviceActivity();
                        }
                    });
                }
            }

            // A null mDeviceInfo means an add tile, and device binding is skipped.
            if (mDeviceInfo != null) {
                // NVR hosts get the NVR row binding only when the NVR UI is active; everything
                // else uses the IPC or smart-lock binding.
                if (UIFuntionUtil.showNVRUI() && !UIFuntionUtil.isSmartLock() && !UIFuntionUtil.isOnlyDeDian()) {
                    if (mDeviceInfo.isNvrHost) {
                        setNvrItemInfo(position, viewHolder, mDeviceInfo);
                    } else {
                        setIpcItemInfo(position, viewHolder, mDeviceInfo);
                    }
                } else {
                    if (UIFuntionUtil.isSmartLock()) {
                        setSmartLockIpcItemInfo(position, viewHolder, mDeviceInfo);
                    } else {
                        setIpcItemInfo(position, viewHolder, mDeviceInfo);
                    }

                }
            }


            return cameraListItemView;
        }

        /**
         * Binds one smart-lock device row. It relies on msg_red_dot_img and ipc_msg_fl being
         * present in the inflated layout, and it ends by queuing a connection attempt for the
         * device.
         */
        public void setSmartLockIpcItemInfo(final int position, final ViewHolder viewHolder, final DeviceInfo mDeviceInfo) {
            // The foreground flag is written again every time a row is bound.
            PreferenceUtil
                    .getInstance()
                    .putBoolean("FRONT_GROUND_ACTIVITY", true);

            // The unread flag is kept per UID in preferences, so it survives rebinding and
            // restarts; this line overwrites the in-memory value with the stored one.
            mDeviceInfo.hasNewMsg = PreferenceUtil.getInstance().getBoolean("IS_MESSAGE_COMING" + mDeviceInfo.UID, false);
            if (mDeviceInfo.hasNewMsg) {
                viewHolder.msg_red_dot_img.setVisibility(View.VISIBLE);
            } else {
                viewHolder.msg_red_dot_img.setVisibility(View.GONE);
            }

            if (mDeviceInfo.online) {
                // The mode is looked up only to build the suffix label; 2 is shown as relay, 3 as
                // LAN, and any other value as P2P.
                int p2pMode = CPPPPIPCChannelManagement.getInstance().GetP2Pmode(mDeviceInfo.UID, mDeviceInfo.StatusP2Pmode);
                String p2pstr = "";
                // The connection-mode suffix is appended only when ISSHOW_P2PMODE is set;
                // otherwise the online text is shown on its own.
                if (UbiaApplication.ISSHOW_P2PMODE) {
                    if (p2pMode == 2) {//转发

                        p2pstr = "-RELAY";
                    } else if (p2pMode == 3) {//直连


                        p2pstr = "-LAN";
                    } else {
                        p2pstr = "-P2P";

                    }
                }
                viewHolder.connection_status_tv.setText(getText(R.string.ZaiXian) + "" + p2pstr);
                viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
            } else if (mDeviceInfo.lineing) {
                viewHolder.connection_status_tv.setText(getString(R.string.ZhengZaiLianJie));
            } else if (mDeviceInfo.connectionStatus == 12) {
                viewHolder.connection_status_tv.setText(getString(R.string.XiuMian));
            } else if (mDeviceInfo.connectionStatus == 8) {
                viewHolder.connection_status_tv.setText(R.string.CuoWuMiMa);
                viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
            } else if (mDeviceInfo.connectionStatus == 11) {
                viewHolder.connection_status_tv.setText(R.string.DengLuWeiShouQuan);
                viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
            } else if (mDeviceInfo.connectionStatus == 9) {
                viewHolder.connection_status_tv.setText(R.string.RenShuYiMan);
                viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
            } else if (mDeviceInfo.connectionStatus == -1) {
                viewHolder.connection_status_tv.setVisibility(View.GONE);
            } else {
                // 不在线
                viewHolder.connection_status_tv.setText(R.string.LiXian);
                viewHolder.connection_status_tv.setVisibility(View.VISIBLE);

            }
            viewHolder.cameraListItemPrimary.setText("" + mDeviceInfo.nickName);

            viewHolder.cameraListItemPrimary.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    boolean isHandled = false;

                    // In builds without long-press actions the event is consumed and nothing
                    // opens.
                    if (UIFuntionUtil.noLongPressActive()) return isHandled = true;

                    // Records the target so the popup knows which device and row it acts on.
                    selectedDevice = mDeviceInfo;
                    selectdeviceIndex = position;
                    initIpcLongPressPopWindow();
                    return isHandled;
                }
            });

            viewHolder.ipc_msg_fl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opening the logs clears the unread flag both in preferences and in memory,
                    // then refreshes only this row.
                    PreferenceUtil.getInstance().putBoolean("IS_MESSAGE_COMING" + mDeviceInfo.UID, false);
                    mDeviceInfo.hasNewMsg = false;
                    upDateSingleRow(position, viewHolder);

                    final DeviceInfo info = mDeviceInfo;
                    Boolean success = Boolean.valueOf(PreferenceUtil.getInstance().getBoolean("IS_LOGIN_SUCCESS" + info.UID));
                    // Because && binds tighter than ||, ISSHOW_P2PMODE alone lets the user open
                    // the logs even without a stored login success.
                    if ((success.booleanValue()) && (!IllegalUser(info)) || (UbiaApplication.ISSHOW_P2PMODE)) {
                        Bundle bundle = new Bundle();
                        // info is mDeviceInfo, which binding already dereferenced, so it is
                        // non-null here.
                        if (info != null) {
                            bundle.putString("uid", info.UID);
                            bundle.putString("dev_uid", info.UID);
                            bundle.putString("dev_uuid", info.UUID);
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.setClass(getActivity(), AllKindsOfLogActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        ToastUtils.showShort(getActivity(), getString(R.string.DengLuWeiShouQuan));
                    }
                }
            });

            // Online rows use the normal colours, and every other state, including connecting, is
            // greyed.
            if (mDeviceInfo.online) {
                viewHolder.cameraListItemPrimary.setTextColor(getResources().getColor(R.color.tv_color6));
                viewHolder.connection_status_tv.setTextColor(getResources().getColor(R.color.tv_color4));
            } else {
                viewHolder.cameraListItemPrimary.setTextColor(getResources().getColor(R.color.tv_colorb3));
                viewHolder.connection_status_tv.setTextColor(getResources().getColor(R.color.tv_colorb3));
            }

            if (viewHolder.ipc_device_img != null) {
                if (viewHolder.ipc_device_img != null) {
                    // A low-power device shows the doorbell image unless it supports the
                    // fingerprint lock; the lock flag takes priority over the music flag.
                    if (mDeviceInfo.isLowPowerDevice && mDeviceInfo.getFgSupportDbFpLock() != 1) {
                        viewHolder.ipc_device_img.setImageResource(R.drawable.add_pics_doorbell);
                    } else if (mDeviceInfo.getFgSupportDbFpLock() == 1) {
                        viewHolder.ipc_device_img.setImageResource(R.drawable.eyedot_home_pics_door_lock);
                    } else if (mDeviceInfo.getFgSupportMusicXMLY() == 1) {
                        viewHolder.ipc_device_img.setImageResource(R.drawable.eyedot_home_pics_camera03);
                    } else {
                        viewHolder.ipc_device_img.setImageResource(R.drawable.eyedot_home_pics_camera01);
                    }
                }
            }


            LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo mDevice.connectionStatus：" + mDeviceInfo.connectionStatus + "   lineing:" + mDeviceInfo.lineing);
            // The connect call runs on ThreadUtil's executor instead of the UI thread, and it is
            // queued again every time the row is bound, including on scroll.
            ThreadUtil.INST.excute(new Runnable() {

                @Override
                public void run() {
                    listviewConnectDevice(mDeviceInfo);
                }
            });
        }

        private void setIpcItemInfo(final int position, final ViewHolder viewHolder, final DeviceInfo mDeviceInfo) {
            LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo >>>>>>>>>>>>>>>>");
            // This flag is written on every bind of every row, not just once.
            PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", true);
            LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo mDevice.connectionStatus：" + mDeviceInfo.connectionStatus + "   lineing:" + mDeviceInfo.lineing);
            // Builds with sub-version "23" or "29" hide renaming and show the arm/disarm panel
            // only for online devices. Haich status 2, 1 and 0 each highlight exactly one of the
            // three buttons; any other value leaves the images from the recycled row.
            if ("23".equals(UbiaApplication.getInstance().getVersionNameSub()) || UbiaApplication.versionNameSub.equals("29")) {
                viewHolder.ipc_rename_fl.setVisibility(View.GONE);
                if (!mDeviceInfo.online) {
                    viewHolder.haich_arm_handle_ipc_ll.setVisibility(View.GONE);
                } else {
                    viewHolder.haich_arm_handle_ipc_ll.setVisibility(View.VISIBLE);
                }
                if (mDeviceInfo.getHaichDeviceStatus() == 2) {
                    viewHolder.haich_arm_handle_staybehind_ipc_iv.setImageResource(R.drawable.live_btn_cctv_left_behind_press);
                    viewHolder.haich_arm_handle_disarm_ipc_iv.setImageResource(R.drawable.live_btn_cctv_disarm);
                    viewHolder.haich_arm_handle_arm_ipc_iv.setImageResource(R.drawable.live_btn_cctv_redeploying);
                } else if (mDeviceInfo.getHaichDeviceStatus() == 1) {
                    viewHolder.haich_arm_handle_staybehind_ipc_iv.setImageResource(R.drawable.live_btn_cctv_left_behind);
                    viewHolder.haich_arm_handle_disarm_ipc_iv.setImageResource(R.drawable.live_btn_cctv_disarm_press);
                    viewHolder.haich_arm_handle_arm_ipc_iv.setImageResource(R.drawable.live_btn_cctv_redeploying);
                } else if (mDeviceInfo.getHaichDeviceStatus() == 0) {
                    viewHolder.haich_arm_handle_staybehind_ipc_iv.setImageResource(R.drawable.live_btn_cctv_left_behind);
                    viewHolder.haich_arm_handle_disarm_ipc_iv.setImageResource(R.drawable.live_btn_cctv_disarm);
                    viewHolder.haich_arm_handle_arm_ipc_iv.setImageResource(R.drawable.live_btn_cctv_redeploying_press);
                }
            } else {
                viewHolder.haich_arm_handle_ipc_ll.setVisibility(View.GONE);
                if (UIFuntionUtil.isKeeperplus()) {
                    if (mDeviceInfo.hasNewMsg) {
                        viewHolder.msg_red_dot_img.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.msg_red_dot_img.setVisibility(View.GONE);
                    }
                }
            }
            LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo >>>>>>>>>>>>>>>>");
            if (viewHolder.live_btn_dat_cloud_press_img != null) {
                // Login success is stored per device under a key built from the UID, so each
                // device has its own login state.
                Boolean isLoginSuccess = PreferenceUtil.getInstance().getBoolean("IS_LOGIN_SUCCESS" + mDeviceInfo.UID);

                // The cloud button appears only when the device has OSS data, its login succeeded,
                // and IllegalUser does not flag it.
                if (mDeviceInfo.getOssData() && isLoginSuccess && !IllegalUser(mDeviceInfo)) {
                    viewHolder.live_btn_dat_cloud_press_img.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.live_btn_dat_cloud_press_img.setVisibility(View.GONE);
                }
                viewHolder.live_btn_dat_cloud_press_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The new-message flag is cleared in both preferences and memory before
                        // the row is redrawn, so the red dot disappears at once.
                        PreferenceUtil.getInstance().putBoolean("IS_MESSAGE_COMING" + mDeviceInfo.UID, false);
                        mDeviceInfo.hasNewMsg = false;
                        upDateSingleRow(position, viewHolder);

                        DeviceInfo info = mDeviceInfo;
                        Boolean isLoginSuccess = PreferenceUtil.getInstance().getBoolean("IS_LOGIN_SUCCESS" + info.UID);
                        // In P2P-mode display the cloud list opens even without a successful
                        // login.
                        if ((isLoginSuccess && !IllegalUser(info)) || UbiaApplication.ISSHOW_P2PMODE) {
                            Bundle bundle = new Bundle();
                            // mDeviceInfo is a captured final parameter, so this check does not
                            // catch a null here; a null device would already have failed on the
                            // log call at the top of the method.
                            if (mDeviceInfo != null) {
                                bundle.putString("dev_uid", info.UID);
                                bundle.putString("dev_uuid", info.UUID);
                                bundle.putString("dev_nickName", info.nickName);
                                bundle.putString("conn_status", info.Status);
                                bundle.putString("view_acc", info.viewAccount);
                                bundle.putString("view_pwd", info.viewPassword);
                                bundle.putInt("camera_channel", info.channelIndex);
                                Intent intent = new Intent();
                                intent.putExtras(bundle);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.setClass(getActivity(), CloudSaveVideoListActivity.class);
                                // Request code 1 is also used by the live-view launch below, so a
                                // result handler cannot tell the two apart by code.
                                startActivityForResult(intent, 1);
                            }
                        } else {
                            ToastUtils.showShort(getActivity(), getString(R.string.DengLuWeiShouQuan));
                        }
                    }
                });
            }
            LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo >>>>>>>>>>>>>>>>");
            // The edit-password icon is shown only on KannSky builds while the device's view
            // password is still "admin".
            if (UIFuntionUtil.useKannSky() && "admin".equals(mDeviceInfo.viewPassword)) {
                viewHolder.edit_init_pwd_img.setVisibility(View.VISIBLE);
            } else {
                viewHolder.edit_init_pwd_img.setVisibility(View.GONE);
            }
            LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo >>>>>>>>>>>>>>>>");
            if (!UIFuntionUtil.isKeeperplus()) {
                if (UIFuntionUtil.showNVRUI()) {
                    viewHolder.nvr_list_item.setVisibility(View.GONE);
                    viewHolder.ipc_list_item.setVisibility(View.VISIBLE);
                    viewHolder.home_music_ll.setVisibility(View.GONE);
                } else {
                    viewHolder.ipc_list_item.setVisibility(View.VISIBLE);
                    viewHolder.home_music_ll.setVisibility(View.GONE);
                }

                if (UIFuntionUtil.showHomeSwitchNotify()) {
                    if (!mDeviceInfo.isLowPowerDevice) {
                        viewHolder.home_switch_ll.setVisibility(View.VISIBLE);
                        viewHolder.home_switch_iv.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.home_switch_ll.setVisibility(View.GONE);
                        viewHolder.home_switch_iv.setVisibility(View.GONE);
                    }

                } else {
                    viewHolder.home_switch_ll.setVisibility(View.GONE);
                    viewHolder.home_switch_iv.setVisibility(View.GONE);
                }

                // isAlarm is a boolean, so one of the first two branches always runs and the final
                // else can never be reached.
                if (!mDeviceInfo.isAlarm) {
                    viewHolder.home_switch_iv.setBackgroundResource(R.drawable.wise_home_motion_switch_off);
                } else if (mDeviceInfo.isAlarm) {
                    viewHolder.home_switch_iv.setBackgroundResource(R.drawable.wise_home_motion_switch_on);
                } else {
                    viewHolder.home_switch_ll.setVisibility(View.GONE);
                }
            }
            LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo >>>>>>>>>>>>>>>>");
            // The online flag is checked before connectionStatus, so an online device always gets
            // the online display whatever its status code. Codes that match no branch below leave
            // whatever the recycled row showed before.
            if (mDeviceInfo.online) {
                String p2pString = "";
                // The suffix is added only when ISSHOW_P2PMODE is set: mode 2 shows "-RELAY", 3
                // shows "-LAN", and any other value shows "-P2P".
                int cmode = CPPPPIPCChannelManagement.getInstance().GetP2Pmode(mDeviceInfo.UID, mDeviceInfo.StatusP2Pmode);
                if (UbiaApplication.ISSHOW_P2PMODE) {
                    if (cmode == 2) {
                        p2pString = "-RELAY";
                    } else if (cmode == 3) {
                        p2pString = "-LAN";
                    } else {
                        p2pString = "-P2P";
                    }
                }

                if (!UIFuntionUtil.isKeeperplus()) {
                    if (mDeviceInfo.isLowPowerDevice) {
                        viewHolder.connection_status_iv.setImageResource(R.drawable.home_icon_doorbell01);
                    } else {
                        viewHolder.connection_status_iv.setImageResource(R.drawable.home_icon_online01);
                    }
                }
                viewHolder.connection_status_tv.setText(getText(R.string.ZaiXian) + p2pString);
                viewHolder.ipc_connection_state_iv.setVisibility(View.VISIBLE);
                viewHolder.connection_status_iv.setVisibility(View.VISIBLE);
                if (UIFuntionUtil.isKeeperplus()) {
                    viewHolder.ipc_connection_state_iv.setImageResource(R.drawable.keeperlive_main2_play);
                } else {
                    if (UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting() || UIFuntionUtil.isOnlyCSee()) {
                        viewHolder.ipc_connection_state_iv.setImageResource(R.drawable.keeperlive_main2_play);
                    } else {
                        viewHolder.ipc_connection_state_iv.setImageResource(R.drawable.home_icon_play);
                    }
                }


                // The switch row is made visible here even when showHomeSwitchNotify turned it off
                // above, so for online devices this line wins.
                viewHolder.home_switch_ll.setVisibility(View.VISIBLE);
                viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                if (!UIFuntionUtil.isKeeperplus()) {
                    if (UIFuntionUtil.showHomeSwitchMusic(mDeviceInfo)) {
                        viewHolder.home_music_ll.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.home_music_ll.setVisibility(View.GONE);
                    }
                    viewHolder.home_music_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), BlueToothMusicActivity.class);
                            intent.putExtra("device_uid", mDeviceInfo.UID);
                            startActivity(intent);
                        }
                    });
                }
            } else if (mDeviceInfo.connectionStatus == 0 || mDeviceInfo.connectionStatus == 20 || mDeviceInfo.connectionStatus == 10) {
                viewHolder.connection_status_tv.setText(getString(R.string.ZhengZaiLianJie));
                viewHolder.connection_status_iv.setVisibility(View.GONE);
                viewHolder.ipc_connection_state_iv.setVisibility(View.GONE);
                viewHolder.home_switch_ll.setVisibility(View.GONE);
            } else if (mDeviceInfo.connectionStatus == 12) {
                viewHolder.connection_status_tv.setText(getString(R.string.XiuMian));
                if (UIFuntionUtil.isOnlyCSee()) {
                    viewHolder.connection_status_iv.setImageResource(R.drawable.keeperlive_main2_play);
                    viewHolder.ipc_connection_state_iv.setImageResource(R.drawable.keeperlive_main2_play);
                } else {
                    viewHolder.connection_status_iv.setImageResource(R.drawable.ahuimian_android);
                    viewHolder.ipc_connection_state_iv.setImageResource(R.drawable.ahuimian_android);
                }

                viewHolder.connection_status_iv.setVisibility(View.VISIBLE);
                viewHolder.ipc_connection_state_iv.setVisibility(View.VISIBLE);
                viewHolder.home_switch_ll.setVisibility(View.GONE);
            } else if (mDeviceInfo.connectionStatus == 8) {
                viewHolder.connection_status_tv.setText(R.string.CuoWuMiMa);
                viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                viewHolder.ipc_connection_state_iv.setImageResource(R.drawable.home_icon_password);
                viewHolder.ipc_connection_state_iv.setVisibility(View.VISIBLE);
                if (!UIFuntionUtil.isKeeperplus()) {
                    if (mDeviceInfo.isLowPowerDevice) {
                        viewHolder.connection_status_iv.setImageResource(R.drawable.home_icon_doorbell);
                    } else {
                        viewHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
                    }
                }
                viewHolder.connection_status_iv.setVisibility(View.VISIBLE);
                viewHolder.home_switch_ll.setVisibility(View.GONE);
            } else if (mDeviceInfo.connectionStatus == 11) {
                viewHolder.connection_status_tv.setText(R.string.DengLuWeiShouQuan);
                viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                viewHolder.ipc_connection_state_iv.setImageResource(R.drawable.home_icon_password);
                viewHolder.ipc_connection_state_iv.setVisibility(View.VISIBLE);
                if (!UIFuntionUtil.isKeeperplus()) {
                    if (mDeviceInfo.isLowPowerDevice) {
                        viewHolder.connection_status_iv.setImageResource(R.drawable.home_icon_doorbell);
                    } else {
                        viewHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
                    }
                }
                viewHolder.connection_status_iv.setVisibility(View.VISIBLE);
                viewHolder.home_switch_ll.setVisibility(View.GONE);
            } else if (mDeviceInfo.connectionStatus == 9) {
                viewHolder.connection_status_tv.setText(R.string.RenShuYiMan);
                viewHolder.connection_status_tv.setVisibility(View.VISIBLE);


                if (UIFuntionUtil.isKeeperplus()) {
                    viewHolder.ipc_connection_state_iv.setImageResource(R.drawable.keeperlive_main2_offlive);
                } else {
                    viewHolder.ipc_connection_state_iv.setImageResource(R.drawable.home_icon_off_line);
                }
                viewHolder.ipc_connection_state_iv.setVisibility(View.VISIBLE);
                if (mDeviceInfo.isLowPowerDevice) {
                    viewHolder.connection_status_iv.setImageResource(R.drawable.home_icon_doorbell);
                } else {
                    viewHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
                }
                // For status 9 the image is set and then hidden straight away; only the text and
                // the right-hand state icon stay visible.
                viewHolder.connection_status_iv.setVisibility(View.GONE);
                viewHolder.home_switch_ll.setVisibility(View.GONE);
            } else if (mDeviceInfo.connectionStatus == -1) {
                viewHolder.connection_status_tv.setVisibility(View.GONE);
                viewHolder.connection_status_iv.setVisibility(View.GONE);
                viewHolder.ipc_connection_state_iv.setVisibility(View.GONE);
                viewHolder.home_switch_ll.setVisibility(View.GONE);
            } else if (mDeviceInfo.connectionStatus == 3 || mDeviceInfo.connectionStatus == 7 || mDeviceInfo.connectionStatus == 6) {
                viewHolder.connection_status_tv.setText(R.string.LiXian);
                viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                viewHolder.ipc_connection_state_iv.setVisibility(View.VISIBLE);
                if (UIFuntionUtil.isKeeperplus()) {
                    viewHolder.ipc_connection_state_iv.setImageResource(R.drawable.keeperlive_main2_offlive);
                } else {


                    if (UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting()) {
                        viewHolder.ipc_connection_state_iv.setImageResource(R.drawable.keeperlive_main2_offlive);
                    } else if (UIFuntionUtil.isOnlyCSee()) {
                        viewHolder.ipc_connection_state_iv.setImageResource(R.drawable.keeperlive_main2_play);
                    } else {
                        viewHolder.ipc_connection_state_iv.setImageResource(R.drawable.home_icon_off_line);
                    }
                }
                if (!UIFuntionUtil.isKeeperplus()) {
                    if (mDeviceInfo.isLowPowerDevice) {
                        viewHolder.connection_status_iv.setImageResource(R.drawable.home_icon_doorbell);
                    } else {
                        viewHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
                    }
                }
                // Offline codes 3, 6 and 7 also hide the left status icon after setting it.
                viewHolder.connection_status_iv.setVisibility(View.GONE);
                viewHolder.home_switch_ll.setVisibility(View.GONE);
            }
            // For CSee builds this runs after every status branch, so both icons always show the
            // play image whatever the connection state.
            if (UIFuntionUtil.isOnlyCSee()) {
                viewHolder.connection_status_iv.setImageResource(R.drawable.keeperlive_main2_play);
                viewHolder.ipc_connection_state_iv.setImageResource(R.drawable.keeperlive_main2_play);
            }
            // While sorting, the drag handle replaces the menu. Drag is enabled on the shared list
            // view on every bind, so the last row bound sets it, but every row passes the same
            // inSorting value.
            if (inSorting) {
                viewHolder.drag_handle2.setVisibility(View.VISIBLE);
                viewHolder.ll_menu.setVisibility(View.GONE);
            } else {
                viewHolder.drag_handle2.setVisibility(View.GONE);
                viewHolder.ll_menu.setVisibility(View.VISIBLE);
            }
            if (!UbiaApplication.isTVPlatform) {
                mIpcSortPullToRefreshListView.setDragEnabled(inSorting);
            }

            LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo >>>>>>>>>>>>>>>>");
            // The thumbnail height is a fraction of the screen width: 0.57 by default, 0.53 on
            // EZCam, Hunting or CSee builds. For example, a 1080px-wide screen gives (int)(0.57 ×
            // 1080) = 615px.
            float K = 0.57f;

            if (UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting() || UIFuntionUtil.isOnlyCSee()) {
                K = 0.53f;
            }
            if (UbiaApplication.isTVPlatform) {
                if (mDeviceInfo.getSnapshot() != null) {
                    viewHolder.cameraListItemThumbnail.setImageBitmap(mDeviceInfo.getSnapshot());
                    ViewGroup.LayoutParams linearParams = viewHolder.cameraListItemThumbnail.getLayoutParams();
                    // On TV the row is a third of the screen width, and integer division happens
                    // first: with 1920px, 1920/3 = 640, then 0.57 × 640 gives 364px. On TV the
                    // height is only changed when a snapshot exists.
                    linearParams.height = (int) (K * (screenWidth / 3));
                    viewHolder.cameraListItemThumbnail.setLayoutParams(linearParams);
                }
            } else {
                if (mDeviceInfo.getSnapshot() != null) {
                    viewHolder.cameraListItemThumbnail.setImageBitmap(mDeviceInfo.getSnapshot());
                    // Both branches set the same height, so the VR-mode and square-snapshot test
                    // does not change the result.
                    if (mDeviceInfo.getVrmode() == 0 || mDeviceInfo.getSnapshot().getWidth() != mDeviceInfo.getSnapshot().getHeight()) {
                        ViewGroup.LayoutParams linearParams = viewHolder.cameraListItemThumbnail.getLayoutParams();
                        linearParams.height = (int) (K * screenWidth);
                        viewHolder.cameraListItemThumbnail.setLayoutParams(linearParams);
                    } else {
                        ViewGroup.LayoutParams linearParams = viewHolder.cameraListItemThumbnail.getLayoutParams();
                        linearParams.height = (int) (K * screenWidth);
                        viewHolder.cameraListItemThumbnail.setLayoutParams(linearParams);
                    }
                } else {
                    viewHolder.cameraListItemThumbnail.setImageResource(R.drawable.home_pics_defualt);
                    ViewGroup.LayoutParams linearParams = viewHolder.cameraListItemThumbnail.getLayoutParams();
                    linearParams.height = (int) (K * screenWidth);
                    viewHolder.cameraListItemThumbnail.setLayoutParams(linearParams);
                }
            }


            // The position tag lets click handlers find which device this thumbnail belongs to.
            viewHolder.cameraListItemThumbnail.setTag(position);

            LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo >>>>>>>>>>>>>>>>");
            if (UIFuntionUtil.isKeeperplus()) {
                if (viewHolder.ipc_device_img != null) {
                    if (mDeviceInfo.isLowPowerDevice) {
                        viewHolder.ipc_device_img.setImageResource(R.drawable.keeperlive_main2_menling);
                    } else {
                        if (mDeviceInfo.getFgSupportMusicXMLY() == 1) {
                            viewHolder.ipc_device_img.setImageResource(R.drawable.keeperlive_main2_yinyue);
                        } else {
                            viewHolder.ipc_device_img.setImageResource(R.drawable.keeperlive_main2_shebei);
                        }
                    }
                }
            }
            LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo >>>>>>>>>>>>>>>>");
            // Listeners are re-created on every bind because recycled views would otherwise keep
            // handlers tied to an earlier device.
            viewHolder.ipc_rename_fl.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedDevice = mDeviceInfo;
                    showNameDialo(selectedDevice);
                }
            });
            viewHolder.edit_init_pwd_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showEditInitPwdDialog(mDeviceInfo);
                }
            });
            LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo >>>>>>>>>>>>>>>>");
            if (viewHolder.ipc_delete_fl != null) {
                viewHolder.ipc_delete_fl.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Delete acts only on EZCam, Hunting or CSee builds; elsewhere the tap
                        // does nothing.
                        if (UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting() || UIFuntionUtil.isOnlyCSee()) {
                            selectedDevice = mDeviceInfo;
                            RemoveNVR(false);
                        }
                    }
                });
            }
            LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo >>>>>>>>>>>>>>>>");
            viewHolder.ipc_setting_fl.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedDevice = mDeviceInfo;
                    // On Keeperplus builds only admin users reach the settings screen; others get
                    // a permission toast. Other builds open settings for any user.
                    if (UIFuntionUtil.isKeeperplus()) {
                        if (selectedDevice != null && !selectedDevice.isAdmin) {
                            ToastUtils.showShort(getActivity(), R.string.NinDeQuanXianBuZuYJXCCCZ);

                        } else if (selectedDevice != null && selectedDevice.isAdmin) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("dev_uuid", selectedDevice.UUID);
                            bundle.putString("dev_uid", selectedDevice.UID);
                            intent.putExtras(bundle);
                            intent.setClass(getActivity(), DeviceIpcSettingActivity.class);
                            startActivityForResult(intent, 1113);
                        }
                    } else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("dev_uuid", selectedDevice.UUID);
                        bundle.putString("dev_uid", selectedDevice.UID);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), DeviceIpcSettingActivity.class);
                        startActivityForResult(intent, 1113);
                    }

                }
            });
            LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo >>>>>>>>>>>>>>>>");
            viewHolder.haich_arm_handle_ipc_ll.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedDevice = mDeviceInfo;
                    // The popup is built again on every tap before it is shown at the root
                    // layout's origin.
                    initNVRDefendPopwindow();
                    popWindowNVRDefend.showAtLocation(re_root, Gravity.NO_GRAVITY, 0, 0);
                }
            });
            viewHolder.mSettingBt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                }
            });
            LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo >>>>>>>>>>>>>>>>");
            viewHolder.home_switch_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatabaseManager manager = new DatabaseManager(getActivity());
                    // Changing the switch by hand clears the global-refresh flag. The new state is
                    // saved to the database, the push tag is changed, and note 0xFD with 0 or 1 is
                    // sent to the device. Low-power devices keep their push tag when alarms are
                    // turned off but still get a tag added when they are turned on.
                    isGlobalRef = false;
                    if (mDeviceInfo.isAlarm) {
                        mDeviceInfo.isAlarm = false;
                        manager.updateIsHarassment(mDeviceInfo.UID, 0);
                        // The null check here comes after mDeviceInfo has already been used, so it
                        // has no effect.
                        if (mDeviceInfo != null && !mDeviceInfo.isLowPowerDevice) {
                            LogHelper.d("注册小米 xiaomi 推送 删除 tag：" + mDeviceInfo.UID);
                            NotificationTagManager.getInstance().removeTag(mDeviceInfo.UID);
                        }
                        viewHolder.home_switch_iv.setBackgroundResource(R.drawable.wise_home_motion_switch_off);
                        CPPPPIPCChannelManagement.getInstance().setNoteInfo(mDeviceInfo.UID, 0xFD, 0);
                    } else {
                        mDeviceInfo.isAlarm = true;
                        manager.updateIsHarassment(mDeviceInfo.UID, 1);
                        NotificationTagManager.getInstance().addTag(mDeviceInfo.UID);
                        viewHolder.home_switch_iv.setBackgroundResource(R.drawable.wise_home_motion_switch_on);
                        CPPPPIPCChannelManagement.getInstance().setNoteInfo(mDeviceInfo.UID, 0xFD, 1);

                    }

                }
            });

            // Outside the connecting states (0, 10, 20) the spinner drawable is given zero bounds
            // so it draws nothing. In those states the status icons and switch are hidden again,
            // which overrides anything set earlier in this method, and the spinner is sized to
            // 54dp.
            if (!(mDeviceInfo.connectionStatus == 0 || mDeviceInfo.connectionStatus == 20 || mDeviceInfo.connectionStatus == 10)) {
                viewHolder.mProgressBar.getIndeterminateDrawable().setBounds(0, 0, 0, 0);
            } else {
                viewHolder.connection_status_iv.setVisibility(View.GONE);
                viewHolder.ipc_connection_state_iv.setVisibility(View.GONE);
                viewHolder.home_switch_ll.setVisibility(View.GONE);
                viewHolder.mProgressBar.setIndeterminateDrawable(viewHolder.doading);
                viewHolder.mProgressBar.getIndeterminateDrawable().setBounds(0, 0, dpUtils.dp2px(mContext, 54), dpUtils.dp2px(mContext, 54));
            }

            LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo >>>>>>>>>>>>>>>>");
            viewHolder.cameraListItemPrimary.setText("" + mDeviceInfo.nickName);
            viewHolder.cameraListItemPrimary.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true uses up the long press, so no popup appears when long press
                    // is turned off. Otherwise the device and its position are recorded for the
                    // popup, and returning false lets the event continue.
                    if (UIFuntionUtil.noLongPressActive()) {
                        return true;
                    }
                    selectedDevice = mDeviceInfo;
                    selectdeviceIndex = position;
                    initIpcLongPressPopWindow();
                    return false;
                }
            });
            LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo >>>>>>>>>>>>>>>>");
            // On Keeperplus builds the message button opens message history, and it is attached
            // only for devices that IllegalUser does not flag.
            if (UIFuntionUtil.isKeeperplus() && !IllegalUser(mDeviceInfo)) {
                viewHolder.ipc_msg_fl.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        mDeviceInfo.hasNewMsg = false;
                        PreferenceUtil.getInstance().putBoolean("IS_MESSAGE_COMING" + mDeviceInfo.UID, false);
                        upDateSingleRow(position, viewHolder);

                        Intent intent = new Intent(getActivity(), KeeperplusMsgHistoryActivity.class);
                        intent.putExtra("uid", mDeviceInfo.UID);
                        startActivity(intent);
                    }
                });
            }
            LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo >>>>>>>>>>>>>>>>");
            // EZCam and Hunting builds reuse the message button to open live view. The UID is
            // passed as both dev_uid and dev_uuid, and isdoolbeel is set to 100; isReceiveCall is
            // added only when showCallingViewLive is true.
            if ((UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting()) && !IllegalUser(mDeviceInfo)) {
                viewHolder.ipc_msg_fl.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("dev_uid", mDeviceInfo.UID);
                        bundle.putString("dev_uuid", mDeviceInfo.UID);
                        bundle.putInt("isdoolbeel", 100);
                        if (UIFuntionUtil.showCallingViewLive()) {
                            bundle.putInt("isReceiveCall", 1);
                        }
                        bundle.putBoolean("isLive", true);
                        bundle.putBoolean("showPanelSwitch", true);

                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), LiveViewStuCamIPCActivity.class);
                        startActivityForResult(intent, 1);
                    }
                });
            } else {
                // CSee builds reuse the same button to move the device to the top of the list
                // instead.
                if (UIFuntionUtil.isOnlyCSee() && !IllegalUser(mDeviceInfo)) {
                    viewHolder.ipc_msg_fl.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Move the tapped device to the top, keep the others in order after it
                            int index = 100;
                            for (int i = 0; i < DeviceList.size(); i++) {
                                DeviceInfo info = DeviceList.get(i);
                                if (info.UID.equalsIgnoreCase(mDeviceInfo.UID)) {
                                    info.sortid = 1;
                                } else {
                                    info.sortid = index;
                                    index++;
                                }
                            }
                            // The sort relies on DeviceInfo's natural ordering, which the sortid
                            // values above are meant to drive; the list is saved right after so
                            // the new order persists.
                            Collections.sort(DeviceList);
                            CameraDataUtil.saveNewDBList(DeviceList);
                            // The IPC and NVR lists are rebuilt from DeviceList rather than
                            // reordered in place, so they always mirror the saved order; setData
                            // then gets only the non-NVR devices.
                            mAllIPCList.clear();
                            mAllNVRList.clear();
                            for (DeviceInfo deviceInfo : DeviceList) {
                                if (deviceInfo.isNvrHost) {
                                    mAllNVRList.add(deviceInfo);
                                } else {
                                    mAllIPCList.add(deviceInfo);
                                }
                            }
                            setData(mAllIPCList);
                            LogHelper.d(mDeviceInfo.nickName + "  重新排序：" + mDeviceInfo.connectionStatus + "   UID:" + mDeviceInfo.UID);
                        }
                    });
                }
            }
            LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo >>>>>>>>>>>>>>>>");
            // A connection attempt is queued on the shared thread pool every time this row is
            // bound, including on each scroll rebind and each single-row refresh, so
            // listviewConnectDevice may be called many times for the same device.
            ThreadUtil.INST.excute(new Runnable() {
                @Override
                public void run() {

                    listviewConnectDevice(mDeviceInfo);
                }
            });
            LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo >>>>>>>>>>>>>>>>");
        }

        private void setNvrItemInfo(int position, final ViewHolder viewHolder, final DeviceInfo mDeviceInfo) {

            ViewGroup.LayoutParams layoutParams = viewHolder.nvr_child_list_rl.getLayoutParams();
            // The row height is computed once from the first row and cached for all rows. It is
            // 57% of the screen width for the preview area plus the indicator strip height. For
            // example, 1000 px width and 30 px strip give 570 + 30 = 600 px.
            if (listViewHeight <= 0) {
                listViewHeight = (int) (screenWidth * 0.57f) + viewHolder.nvr_page_rg.getLayoutParams().height;
            }
            layoutParams.height = listViewHeight;
            viewHolder.nvr_child_list_rl.setLayoutParams(layoutParams);

            if (listViewRgHeight <= 0) {
                listViewRgHeight = viewHolder.nvr_page_rg.getLayoutParams().height;
            }

            viewHolder.nvr_list_item.setVisibility(View.VISIBLE);
            viewHolder.ipc_list_item.setVisibility(View.GONE);

            viewHolder.nvr_name_tv.setText("" + mDeviceInfo.nickName);

            // Status 2 counts as connected even when online is false. Every not-connected branch
            // hides the NVR controls and collapses the child panel.
            if (mDeviceInfo.online == false && mDeviceInfo.connectionStatus != 2) {
                if (mDeviceInfo.lineing) {
                    viewHolder.nvr_child_num_fl.setVisibility(View.GONE);
                    viewHolder.nvr_showchild_switch_fl.setVisibility(View.GONE);
                    viewHolder.nvr_setting_fl.setVisibility(View.GONE);
                    viewHolder.connection_state_tv.setVisibility(View.VISIBLE);
                    String LianJie = getString(R.string.ZhengZaiLianJie);
                    viewHolder.connection_state_tv.setText("" + LianJie);
                    mDeviceInfo.isShowNvrPanel = false;
                } else if (mDeviceInfo.connectionStatus == 8) {
                    viewHolder.nvr_child_num_fl.setVisibility(View.GONE);
                    viewHolder.nvr_showchild_switch_fl.setVisibility(View.GONE);
                    viewHolder.nvr_setting_fl.setVisibility(View.GONE);
                    viewHolder.connection_state_tv.setVisibility(View.VISIBLE);
                    viewHolder.connection_state_tv.setText(R.string.CuoWuMiMa);
                    mDeviceInfo.isShowNvrPanel = false;
                    viewHolder.connection_state_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showNvrPwdDialog(mDeviceInfo);
                        }
                    });
                } else if (mDeviceInfo.connectionStatus == -1) {
                    viewHolder.nvr_child_num_fl.setVisibility(View.GONE);
                    viewHolder.nvr_showchild_switch_fl.setVisibility(View.GONE);
                    viewHolder.nvr_setting_fl.setVisibility(View.GONE);
                    viewHolder.connection_state_tv.setVisibility(View.GONE);
                    mDeviceInfo.isShowNvrPanel = false;
                } else {
                    viewHolder.nvr_child_num_fl.setVisibility(View.GONE);
                    viewHolder.nvr_showchild_switch_fl.setVisibility(View.GONE);
                    viewHolder.nvr_setting_fl.setVisibility(View.GONE);
                    viewHolder.connection_state_tv.setVisibility(View.VISIBLE);
                    String LiXian = getString(R.string.LiXian);
                    viewHolder.connection_state_tv.setText("" + LiXian);
                    mDeviceInfo.isShowNvrPanel = false;
                    viewHolder.connection_state_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            ThreadUtil.INST.excute(new Runnable() {
                                @Override
                                public void run() {
                                    //采取单次连接的方式
                                    if (mDeviceInfo.connectionStatus != 2 && mDeviceInfo.connectionStatus != 8) {
                                        // Resetting connect_count allows the automatic single
                                        // reconnect in the bottom branch to fire again later.
                                        mDeviceInfo.connect_count = 0;

                                        final String mUID = mDeviceInfo.UID;
                                        final String mViewAccount = mDeviceInfo.viewAccount;
                                        final String mViewPassword = mDeviceInfo.viewPassword;
                                        if (mDeviceInfo.isNvrHost) {
                                            // The old session is stopped first, and the 300 ms
                                            // sleep gives it time to close before StartPPPP opens
                                            // a new session for the same UID.
                                            channelManagement.StopPPPP(mUID);
                                        } else {
                                            channelIpcManagement.StopPPPP(mUID);
                                        }
                                        try {
                                            Thread.sleep(300);
                                        } catch (Exception e) {
                                        }
                                        StartPPPP(mDeviceInfo.nickName, mUID, mViewAccount, mViewPassword);
                                    }
                                }
                            });
                        }
                    });
                }
            } else {
                viewHolder.nvr_child_num_fl.setVisibility(View.VISIBLE);
                viewHolder.nvr_showchild_switch_fl.setVisibility(View.VISIBLE);
                viewHolder.nvr_setting_fl.setVisibility(View.VISIBLE);
                String ZaiXian = getString(R.string.ZaiXian);
                viewHolder.connection_state_tv.setText("" + ZaiXian);
                viewHolder.connection_state_tv.setVisibility(View.VISIBLE);
                viewHolder.connection_state_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Tapping the online label asks the NVR for its child device list again.
                        channelManagement.getNvrDeviceList(mDeviceInfo.UID);
                    }
                });
            }

            if (mDeviceInfo.isShowNvrPanel) {
                viewHolder.nvr_showchild_switch_iv.setImageResource(R.drawable.selector_down);
                viewHolder.reserved_box_ll.setVisibility(View.GONE);
                viewHolder.nvr_child_list_rl.setVisibility(View.VISIBLE);
                // Child snapshots are fetched on expand only when the first page is shown. Other
                // pages fetch theirs from onPageSelected.
                if (mDeviceInfo.isNeedGetChildImg() && mDeviceInfo.currentPage == 0) {
                    getOnlineNvrChildDevCurrentImg(mDeviceInfo);
                    mDeviceInfo.setNeedGetChildImg(false);
                }
            } else {
                viewHolder.nvr_showchild_switch_iv.setImageResource(R.drawable.selector_account_arrow);
                viewHolder.reserved_box_ll.setVisibility(View.GONE);
                viewHolder.nvr_child_list_rl.setVisibility(View.GONE);
            }

            //针对特定版本定制
            if ("23".equals(UbiaApplication.getInstance().getVersionNameSub()) || UbiaApplication.versionNameSub.equals("29")) {
                viewHolder.nvr_rename_fl.setVisibility(View.GONE);
                if (mDeviceInfo.online) {
                    viewHolder.haich_arm_handle_ll.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.haich_arm_handle_ll.setVisibility(View.GONE);
                }
                // States 34, 33 and 32 each highlight one of the stay-behind, disarm and arm
                // buttons. Any other value shows all three unpressed.
                if (mDeviceInfo.getHaichDeviceStatus() == 34) {
                    viewHolder.haich_arm_handle_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind_press);
                    viewHolder.haich_arm_handle_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm);
                    viewHolder.haich_arm_handle_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying);
                } else if (mDeviceInfo.getHaichDeviceStatus() == 33) {
                    viewHolder.haich_arm_handle_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind);
                    viewHolder.haich_arm_handle_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm_press);
                    viewHolder.haich_arm_handle_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying);
                } else if (mDeviceInfo.getHaichDeviceStatus() == 32) {
                    viewHolder.haich_arm_handle_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind);
                    viewHolder.haich_arm_handle_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm);
                    viewHolder.haich_arm_handle_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying_press);
                } else {
                    viewHolder.haich_arm_handle_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind);
                    viewHolder.haich_arm_handle_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm);
                    viewHolder.haich_arm_handle_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying);
                }
            } else {
                viewHolder.haich_arm_handle_ll.setVisibility(View.GONE);
            }


            viewHolder.nvr_setting_fl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle localBundle = new Bundle();
                    localBundle.putString("dev_uuid", mDeviceInfo.UUID);
                    localBundle.putString("dev_uid", mDeviceInfo.UID);
                    intent.putExtras(localBundle);
                    intent.setClass(getActivity(), NvrSettingActivity.class);
                    startActivityForResult(intent, 345);
                }
            });
            if (mDeviceInfo.onePageShowNvrSum == 4) {
                viewHolder.nvr_child_vp.setRowNum(2);
                viewHolder.nvr_child_num_iv.setImageResource(R.drawable.home_bar_btn_four);
            } else if (mDeviceInfo.onePageShowNvrSum == 9) {
                viewHolder.nvr_child_vp.setRowNum(3);
                viewHolder.nvr_child_num_iv.setImageResource(R.drawable.home_bar_btn_nine);
            }
            //针对特定版本定制
            if (UbiaApplication.getInstance().getVersionNameSub().equals("23") || UbiaApplication.versionNameSub.equals("29")) {
                viewHolder.nvr_child_num_fl.setVisibility(View.GONE);
            }

            // This toggles between 4 and 9 children per page and saves the choice for this UID. It
            // then resets to the first page and clears both tags, so the next bind rebuilds the
            // pages with the new grid.
            viewHolder.nvr_child_num_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeviceInfo.onePageShowNvrSum == 4) {
                        mDeviceInfo.onePageShowNvrSum = 9;
                        viewHolder.nvr_child_vp.setRowNum(3);
                    } else if (mDeviceInfo.onePageShowNvrSum == 9) {
                        mDeviceInfo.onePageShowNvrSum = 4;
                        viewHolder.nvr_child_vp.setRowNum(2);
                    }
                    viewHolder.showNum = mDeviceInfo.onePageShowNvrSum;
                    new DatabaseManager(mContext).updateDeviceInfoOnePageNum(mDeviceInfo.onePageShowNvrSum, mDeviceInfo.UID);
                    mDeviceInfo.currentPage = 0;
                    viewHolder.nvr_child_vp.setTag(null);
                    viewHolder.nvr_page_rg.setTag(null);
                    notifyDataSetChanged();
                }
            });

            viewHolder.nvr_name_tv_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (mDeviceInfo.online == false) {    //选中item不显示子
                        ToastUtils.showShort(mContext, R.string.DangQianSheBeiBuZaiX);
                        ThreadUtil.INST.excute(new Runnable() { //一次性连接线程
                            @Override
                            public void run() {
                                //采取单次连接的方式
                                if (mDeviceInfo.connectionStatus != 2 && mDeviceInfo.connectionStatus != 8) {
                                    mDeviceInfo.connect_count = 0;

                                    final String mUID = mDeviceInfo.UID;
                                    final String mViewAccount = mDeviceInfo.viewAccount;
                                    final String mViewPassword = mDeviceInfo.viewPassword;
                                    if (mDeviceInfo.isNvrHost) {
                                        channelManagement.StopPPPP(mUID);
                                    } else {
                                        channelIpcManagement.StopPPPP(mUID);
                                    }
                                    try {
                                        Thread.sleep(300);
                                    } catch (Exception e) {
                                    }
                                    StartPPPP(mDeviceInfo.nickName, mUID, mViewAccount, mViewPassword);
                                }
                            }
                        });
                    } else if (mDeviceInfo.online == true || mDeviceInfo.connectionStatus == 2) { //选中item显示nvr子设备
                        mDeviceInfo.isShowNvrPanel = !mDeviceInfo.isShowNvrPanel;
                        // Only this row is redrawn instead of the whole list.
                        upDateSingleRow(position, viewHolder);
                    }
                }
            });

            viewHolder.nvr_showchild_switch_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (mDeviceInfo.online == false) {    //选中item不显示子
                        ToastUtils.showShort(mContext, R.string.DangQianSheBeiBuZaiX);
                    } else {    //选中item显示nvr子设备
                        mDeviceInfo.isShowNvrPanel = !mDeviceInfo.isShowNvrPanel;
                        notifyDataSetChanged();
                    }
                }
            });

            viewHolder.haich_arm_handle_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDevice = mDeviceInfo;
                    initNVRDefendPopwindow(); //布防撤防设置
                    popWindowNVRDefend.showAtLocation(re_root, Gravity.NO_GRAVITY, 0, 0);
                }
            });

            viewHolder.nvr_rename_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDevice = mDeviceInfo;
                    showNameDialo(selectedDevice);
                }
            });

            viewHolder.nvr_list_rel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectedDevice = mDeviceInfo;
                    selectdeviceIndex = position;
                    initSettingNVRLongPressPopWindow();
                    // Returning false lets the long click also reach any other listeners, such as
                    // the list's item long-click.
                    return false;
                }
            });

            viewHolder.nvr_name_tv_ll.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectedDevice = mDeviceInfo;
                    selectdeviceIndex = position;
                    initSettingNVRLongPressPopWindow();
                    return false;
                }
            });

            // size() >= 0 always holds, so online alone decides whether the child pager is built.
            // An offline row goes to the one-shot reconnect branch below instead.
            if (mDeviceInfo.getNvrList().size() >= 0 && mDeviceInfo.online) {
                int PageSum = 1; //当前NVR子设备页数
                if (mDeviceInfo.getNvrList().size() != 0) {
                    // Dividing by onePageShowNvrSum requires it to be nonzero. The values set in
                    // this adapter are 4 and 9, and 2 also gets columns below.
                    if (mDeviceInfo.getNvrList().size() % mDeviceInfo.onePageShowNvrSum == 0) {
                        // PageSum counts one page per onePageShowNvrSum children and adds an extra
                        // page for room to add a new child. With 4 per page: 3 children give 1
                        // page, 5 give 2, and 4 give 2. The extra page is dropped only when the
                        // list has reached getNvrMaxChannelNs(). The first half of this condition
                        // can never be true inside a branch where the remainder is already 0, so
                        // only the max-channel check matters here.
                        if (mDeviceInfo.getNvrList().size() % mDeviceInfo.onePageShowNvrSum != 0 && mDeviceInfo.getNvrList().size() != mDeviceInfo.onePageShowNvrSum || mDeviceInfo.getNvrList().size() >= mDeviceInfo.getNvrMaxChannelNs()) {
                            PageSum = mDeviceInfo.getNvrList().size() / mDeviceInfo.onePageShowNvrSum;
                        } else {
                            PageSum = (mDeviceInfo.getNvrList().size() / mDeviceInfo.onePageShowNvrSum) + 1;
                        }
                    } else {
                        PageSum = (mDeviceInfo.getNvrList().size() / mDeviceInfo.onePageShowNvrSum) + 1;
                    }
                }

                // The cached pager and page indicators are tied to a page size and a child count.
                // If either changes, both tags are cleared so the block below rebuilds the pages
                // instead of reusing stale ones.
                if (viewHolder.showNum != mDeviceInfo.onePageShowNvrSum) {
                    viewHolder.nvr_child_vp.setTag(null);
                    viewHolder.nvr_page_rg.setTag(null);
                    viewHolder.totalNum = mDeviceInfo.getNvrList().size();
                } else {
                    if (mDeviceInfo.getNvrList().size() != viewHolder.totalNum) {
                        viewHolder.nvr_child_vp.setTag(null);
                        viewHolder.nvr_page_rg.setTag(null);
                        viewHolder.totalNum = mDeviceInfo.getNvrList().size();
                    }
                }

                //初始化 SteViewPagerAdapter
                SteViewPagerAdapter sAdapter = (SteViewPagerAdapter) viewHolder.nvr_child_vp.getTag();
                if (sAdapter == null) {
                    sAdapter = new SteViewPagerAdapter();
                    viewHolder.nvr_child_vp.setTag(sAdapter);
                    viewHolder.totalNum = mDeviceInfo.getNvrList().size();
                } else if (isHasNewNvr && position == mDeviceInfo.getNvrList().size() && mDeviceInfo.isNvrHost) { //nvrhost有新加设备
                    sAdapter = new SteViewPagerAdapter();
                    viewHolder.nvr_child_vp.setTag(sAdapter);
                    viewHolder.totalNum = mDeviceInfo.getNvrList().size();
                    isHasNewNvr = false;
                } else if (viewHolder.showNum == mDeviceInfo.onePageShowNvrSum && sAdapter != null) {
                    if (sAdapter.getGList().size() > 0) {
                        for (int GListindxe = 0; GListindxe < PageSum; GListindxe++) {
                            sAdapter.getGList().get(GListindxe).setData(mDeviceInfo, GListindxe, PageSum);
                        }
                    }
                }

                // The RadioGroup tag holds the page views. A null tag means the pages and their
                // indicator buttons must be rebuilt together, so that indicator child i always
                // matches page i.
                if (viewHolder.nvr_page_rg.getTag() == null) { //初始化GridViewList ； 已Page,为单位
                    List<View> pagerlist = new ArrayList<>();
                    List<NvrGridViewAdapter> glist = new ArrayList<>();
                    viewHolder.nvr_page_rg.removeAllViews();

                    for (int n = 0; n < PageSum; n++) {
                        GridView gView = (GridView) LayoutInflater.from(getActivity()).inflate(R.layout.item_nvr_child_gridview, null);
                        if (mDeviceInfo.onePageShowNvrSum == 2 || mDeviceInfo.onePageShowNvrSum == 4) {
                            gView.setNumColumns(2);
                        } else if (mDeviceInfo.onePageShowNvrSum == 9) {
                            gView.setNumColumns(3);
                        }

                        // Each grid cell height is the fixed row height minus the indicator strip,
                        // split over the pager's rows. For example, (570 - 30) / 2 = 270 px per
                        // cell in the 2x2 layout. It relies on listViewHeight and listViewRgHeight
                        // being set at the top of this method.
                        int itemHeight = (listViewHeight - listViewRgHeight) / viewHolder.nvr_child_vp.getRowNum();

                        gView.setBackgroundColor(getResources().getColor(R.color.gray_light));
                        final NvrGridViewAdapter gAdapter = new NvrGridViewAdapter(mDeviceInfo, n, getActivity(), PageSum, itemHeight);
                        gView.setAdapter(gAdapter);
                        pagerlist.add(gView);
                        glist.add(gAdapter);

                        //初始化 RadioButton
                        RadioButton radioButton = new RadioButton(getActivity());
                        radioButton.setButtonDrawable(R.drawable.home_rb_selector);
                        // The indicators only reflect the current page; selecting a page is done
                        // by swiping the pager.
                        radioButton.setClickable(false);
                        radioButton.setGravity(Gravity.CENTER);
                        RadioGroup.LayoutParams rbLayoutParams = new RadioGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        rbLayoutParams.setMargins(0, 0, 8, 0);
                        rbLayoutParams.weight = 1.0F;
                        viewHolder.nvr_page_rg.addView(radioButton, rbLayoutParams);
                    }

                    viewHolder.nvr_page_rg.setTag(pagerlist);
                    sAdapter.setGList(glist);
                    viewHolder.showNum = mDeviceInfo.onePageShowNvrSum;
                }

                sAdapter.setViewList((List<View>) viewHolder.nvr_page_rg.getTag());
                viewHolder.nvr_child_vp.setAdapter(sAdapter);
                // currentPage may point past the pages that now exist, for example after the child
                // count shrinks. In that case the getChildAt check fails and page 0's indicator is
                // checked instead. The setCurrentItem call below still uses currentPage.
                if (mDeviceInfo.online && (RadioButton) viewHolder.nvr_page_rg.getChildAt(mDeviceInfo.currentPage) != null) {
                    ((RadioButton) viewHolder.nvr_page_rg.getChildAt(mDeviceInfo.currentPage)).setChecked(true);
                } else {
                    ((RadioButton) viewHolder.nvr_page_rg.getChildAt(0)).setChecked(true);
                }

                viewHolder.nvr_child_vp.setCurrentItem(mDeviceInfo.currentPage);
                viewHolder.nvr_child_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        ((RadioButton) viewHolder.nvr_page_rg.getChildAt(position)).setChecked(true);
                        mDeviceInfo.currentPage = position;
                        if (mDeviceInfo.isNeedGetChildImg()) {
                            getOnlineNvrChildDevCurrentImg(mDeviceInfo);
                            mDeviceInfo.setNeedGetChildImg(false);
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1,
                                               int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                        // State 2 is ViewPager's settling state. Marking the row here makes
                        // onPageSelected fetch child images once for the page it lands on.
                        if (arg0 == 2) {
                            mDeviceInfo.setNeedGetChildImg(true);
                        }
                    }
                });
            } else {
                // connect_count limits this automatic reconnect to one attempt per device while
                // the row is redrawn repeatedly. Manual reconnects reset it to 0.
                if (mDeviceInfo.offline && !mDeviceInfo.ChangePassword && mDeviceInfo.connectionStatus != 0 && mDeviceInfo.connectionStatus != 8 && mDeviceInfo.connect_count < 1) {
                    mDeviceInfo.connect_count++;
                    ReconnectOne(mDeviceInfo);
                }
            }
        }

		public class NvrGridViewAdapter extends BaseAdapter{
			private DeviceInfo mDev;
			private int page;
			private LayoutInflater inflater;
			private int viewHeight;
			private int pageSum;

			public NvrGridViewAdapter(DeviceInfo dev, int page, Context context, int pageSum , int viewHeight) {
				mDev = dev;
				this.page = page;
				this.pageSum = pageSum;
				inflater = LayoutInflater.from(context);
				this.viewHeight = viewHeight;
				
			}

			public void setData(DeviceInfo dev, int page, int pageSum) {
				mDev = dev;
				this.page = page;
				this.pageSum = pageSum;
				notifyDataSetChanged();
			}


			@Override
			public int getCount() {
				int count=0;
				// A page of -1 means no paging, so every child gets a cell and no "add" cell is
				// counted.
				if(page!=-1){
					// With no children at all, a single cell is shown, and getView turns it into
					// the "add" tile.
					if(mDev.getNvrList().size()==0){
						count=1;
					}else if(mDev.getNvrList().size()/mDev.onePageShowNvrSum != page){
						count=mDev.onePageShowNvrSum;
					}else{
						// On the last page, when fewer children exist than the NVR's channel
						// limit, one extra cell is counted for the "add" tile. Example: 4 per
						// page, 6 children, 8 channels, so pageSum is 2 and page 1 gets 6-4+1 = 3
						// cells.
						if(page == pageSum -1&&mDev.getNvrList().size()<mDev.getNvrMaxChannelNs()){
							count = mDev.getNvrList().size()-(pageSum -1)*mDev.onePageShowNvrSum+1;
						}else{
							count = mDev.getNvrList().size()-(pageSum -1)*mDev.onePageShowNvrSum;
						}
					}
				}else{
					count=mDev.getNvrList().size();
				}
				return count;
			}

			@Override
			public Object getItem(int position) {
				return mDev.getNvrList().get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
			int clickCount=0;
			long firClick;
	        long secClick;

			/**
			 * Message 101 clears the double-click tracking state. It is posted 1 s after each
			 * handled single tap.
			 */
			Handler tempHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					switch(msg.what){
						case 101:
							clickCount = 0;
					        firClick = 0;
					        secClick = 0;
							break;
					}
				}
			};

			/* (non-Javadoc)
			 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
			 */
			@Override
			public View getView(final int position, View convertView,
					final ViewGroup parent) {
				// Views are recycled through VHolder, and the stored layout params are set again
				// each time so the cell height stays viewHeight.
				VHolder holder=null;
				if (convertView == null) {
					holder = new VHolder();
					convertView = inflater.inflate(R.layout.item_nvr_child_grid, null);
					holder.params = (AbsListView.LayoutParams) convertView.getLayoutParams();
					if (holder.params == null) {
						holder.params = new AbsListView.LayoutParams(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
					} else {
						holder.params.height =viewHeight;
						holder.params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
					}
					convertView.setLayoutParams(holder.params);
					holder.nvr_child_photo_iv=(ImageView) convertView.findViewById(R.id.nvr_child_photo_iv);
					holder.home_monitor=(Monitor) convertView.findViewById(R.id.home_monitor);
					holder.interval_iv=(ImageView) convertView.findViewById(R.id.interval_iv);
					holder.con_state_iv=(ImageView) convertView.findViewById(R.id.con_state_iv);
					holder.connection_status_iv = (ImageView) convertView.findViewById(R.id.connection_status_iv);
					holder.nvr_child_name_tv=(AlwaysMarqueeTextView) convertView.findViewById(R.id.nvr_child_name_tv);
					holder.normal_display_rl=(RelativeLayout) convertView.findViewById(R.id.normal_display_rl);
					holder.add_display_rl=(RelativeLayout) convertView.findViewById(R.id.add_display_rl);
					holder.item_nvr_child_grid_rl = (RelativeLayout) convertView.findViewById(R.id.item_nvr_child_grid_rl);
					convertView.setTag(holder);
				}else {
					holder = (VHolder) convertView.getTag();
					convertView.setLayoutParams(holder.params);
				}

				LogHelper.e("", "mDev  mDe  onCreateContextMenu  v  setNvrItemInfo  getView >>>>> ");
				// Binding happens only when the parent already has height and this position equals
				// its current child count. Repeated getView calls for a position the grid has
				// already laid out are ignored, which keeps snapshot tasks and touch listeners
				// from piling up.
				if (parent.getChildCount() == position && parent.getHeight() > 0) {
					LogHelper.d("-------------getView position:"+position +"     page:"+page+"    this.mDev:"
							+mDev.getiChannel()+"   parent.getChildCount():"+parent.getChildCount()+"   convertView.h="+convertView.getHeight()+"   pa.h="+parent.getHeight());
					if(position % 2 != 0){
						holder.interval_iv.setVisibility(View.VISIBLE);
					}else{
						holder.interval_iv.setVisibility(View.GONE);
					}

					// A cell is a normal channel unless it is the index equal to the list size,
					// the extra last cell on the final page, or the only cell of an empty list.
					// Those three cases show the "add" tile.
					if (position != mDev.getNvrList().size()
							&&!(page == pageSum -1&&position==getCount()-1&&mDev.getNvrList().size()<mDev.getNvrMaxChannelNs())
							&&!(mDev.getNvrList().size()==0&&position==0)) {
						holder.add_display_rl.setVisibility(View.GONE);
						holder.normal_display_rl.setVisibility(View.VISIBLE);

						// Maps the cell to a child through the page offset. Example: 4 per page,
						// page 1, position 2 gives child index 6. Without this bound, a
						// past-the-end index would throw.
						if((mDev.onePageShowNvrSum*page)+position<=mDev.getNvrList().size()-1){
							final DeviceInfo nvrDev=mDev.getNvrList().get((mDev.onePageShowNvrSum*page)+position);
							nvrDev.pritftoString();

							new getLastSnapTask().execute(nvrDev,holder);

							holder.nvr_child_name_tv.setText(getString(R.string.TongDao)
									+(nvrDev.getiChannel()+1)+"("+nvrDev.nickName+")");
							holder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_unselect_background);

							if (nvrDev.isPlay) {
								holder.home_monitor.setVisibility(View.VISIBLE);
								holder.nvr_child_photo_iv.setVisibility(View.GONE);
								holder.con_state_iv.setVisibility(View.GONE);
								holder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_select_background);
								// Only one monitor is bound at a time. The last playing cell that
								// gets bound becomes the shared monitor that the tap handlers
								// detach and reattach.
								mGeneralMonitor = holder.home_monitor;
								mGeneralMonitor.attachCamera(nvrDev.getSnapshot());
								mGeneralMonitor.receiveFrameData(nvrDev.getSnapshot());
								mGeneralMonitor.setMaxZoom(3.0f);
								mGeneralMonitor.setmUid(nvrDev.UID);
								mGeneralMonitor.setChannel(nvrDev.getiChannel());
							}else{
								holder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_unselect_background);
								holder.nvr_child_photo_iv.setVisibility(View.VISIBLE);
								holder.con_state_iv.setVisibility(View.VISIBLE);
							}
							// Touch and long-click listeners are both set on the monitor and on
							// the photo. Whichever one is visible for the current play state then
							// answers the gesture.
							TouchListener gestureDetector = new TouchListener(mDev,nvrDev,holder);

							holder.home_monitor.setLongClickable(true);
							holder.nvr_child_photo_iv.setLongClickable(true);
							holder.home_monitor.setOnTouchListener(gestureDetector);
							holder.nvr_child_photo_iv.setOnTouchListener(gestureDetector);
							holder.home_monitor.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View view) {
									isPressOnCamera = false;
									select_nvr_device = nvrDev;
									select_ipc_to_nvr = mDev;
									initSettingCamChannelLongPressPopWindow();

									return false;
								}
							});
							holder.nvr_child_photo_iv.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View view) {
									isPressOnCamera = false;
									select_nvr_device = nvrDev;
									select_ipc_to_nvr = mDev;
									initSettingCamChannelLongPressPopWindow();
									return false;
								}
							});
						}
					} else {
						holder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_unselect_background);
						holder.normal_display_rl.setVisibility(View.GONE);
						holder.add_display_rl.setVisibility(View.VISIBLE);
						holder.add_display_rl.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								startAddNvrChildPage(mDev);
							}
						});

					}
				}
				return convertView;
			}
			
			class VHolder{
				ImageView nvr_child_photo_iv;
				Monitor home_monitor;
				ImageView interval_iv;
				ImageView con_state_iv;
				ImageView connection_status_iv;
				AlwaysMarqueeTextView nvr_child_name_tv;
				RelativeLayout normal_display_rl;
				RelativeLayout add_display_rl;
				RelativeLayout item_nvr_child_grid_rl;
				AbsListView.LayoutParams params;

			}

			class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
				private Context mContext;
				DeviceInfo nvrDev;
				DeviceInfo mDev;
				VHolder viewHolder;

				MyGestureListener(Context context) {
					mContext = context;

				}

				public MyGestureListener(DeviceInfo dev, DeviceInfo nvrDev, VHolder holder) {
					this.nvrDev=nvrDev;
					this.mDev = dev;
					this.viewHolder = holder;
					mContext = getInstance().mContext;

				}

				@Override
				public boolean onDown(MotionEvent e) {
					isPressOnCamera = true;
					return false;
				}

				@Override
				public void onLongPress(MotionEvent e) {

					isPressOnCamera = false;
					select_nvr_device = nvrDev;
					select_ipc_to_nvr = mDev;
					initSettingCamChannelLongPressPopWindow();
				}

				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {

					// While a jump to full live view is pending after a double tap, single taps
					// are not handled.
					if(isGoLive){
						return false;
					}else{
						isNeedDecoder = false;
						isPressOnCamera = false;
						if(!nvrDev.online){
							// 2: 设备密码错误
							if (nvrDev.getiState() == 2) {
								showChangeIPCPwdDialog(nvrDev);
							}else{
								ToastUtils.showShort(mContext, R.string.DangQianSheBeiBuZaiX);
							}
						}else{
							DeviceInfo playNVR = getCurrentPlayNVR();
							// Only one NVR can stream at a time. Starting a channel on another NVR
							// first clears every play flag of the old one and stops its stream.
							if(playNVR != null&&!mDev.UID.equals(playNVR.UID)){
								// 退出NVR
								for(int i =0;i<playNVR.getNvrList().size();i++){
									playNVR.getNvrList().get(i).isPlay =false;
								}
								mGeneralMonitor.deattachCamera();
								channelManagement.StopPPPPLivestreamFromNvr(playNVR.UID, 0);
								playNVR.isPlay=false;
								updateAdapter();

							}
							lastsnap();
							isPlaySuccess=false;
							// A single tap toggles this channel. The flag is flipped first, and
							// the branch below starts or stops the stream to match.
							nvrDev.isPlay=!nvrDev.isPlay;
							mGeneralMonitor=viewHolder.home_monitor;
							if(nvrDev.isPlay){
								mGeneralMonitor.deattachCamera();
								mGeneralMonitor.attachCamera(nvrDev.getSnapshot());
								mGeneralMonitor.receiveFrameData(nvrDev.getSnapshot());
								mGeneralMonitor.setMaxZoom(3.0f);
								mGeneralMonitor.setmUid(nvrDev.UID);
								mGeneralMonitor.setChannel(nvrDev.getiChannel());

								viewHolder.home_monitor.setVisibility(View.VISIBLE);
								viewHolder.nvr_child_photo_iv.setVisibility(View.GONE);
								viewHolder.con_state_iv.setVisibility(View.GONE);

								// The channel is switched on the NVR session before the live
								// stream starts, so the stream carries the tapped channel.
								channelManagement.setConversionNvrChannel(nvrDev.UID, 0, nvrDev.getiChannel(), 2,0, 0);
								channelManagement.StartPPPPLivestreamFromNvr(nvrDev.UID, 2, 0);

								// A pending message 123456 is dropped and the I-frame and
								// MediaCodec trial state is reset, so the new stream starts
								// decoding from scratch.
								nvrHandler.removeMessages(123456);
								isHaveIframe = false;
								StartisIFrame = false;
								tryMediaCodecCount = 0;
								tryMediaCodec = false;

								mDev.isPlay=true;
								// Only the tapped channel keeps its play flag on this NVR.
								for(int i =0;i<mDev.getNvrList().size();i++){
									if(mDev.getNvrList().get(i).getiChannel() != nvrDev.getiChannel()){
										mDev.getNvrList().get(i).isPlay=false;
									}
								}

							}else{
								viewHolder.nvr_child_photo_iv.setVisibility(View.VISIBLE);
								viewHolder.con_state_iv.setVisibility(View.VISIBLE);
								mGeneralMonitor.deattachCamera();
								channelManagement.StopPPPPLivestreamFromNvr(nvrDev.UID, 0);
								// Stopping queues message 123456 after 5 s. Starting a channel
								// again within that time removes it.
								nvrHandler.sendEmptyMessageDelayed(123456, 5000);
								mDev.isPlay = false;
							}
							notifyDataSetChanged();
							// Click counters are cleared 1 s later through message 101.
							tempHandler.sendEmptyMessageDelayed(101,1000);
						}

						return true;
					}
				}

				/**
				 * 双击
				 */
				@Override
				public boolean onDoubleTap(MotionEvent e) {
					Log.i("kp", "onDoubleTap onTouch UP ");
					isPressOnCamera = false;
					isNeedDecoder = false;
					if(!nvrDev.online){
						ToastUtils.showShort(mContext, R.string.DangQianSheBeiBuZaiX);

					}else {
						// Channel 0 skips creating a separate session channel. Only channel 0 goes
						// to the live page directly from here.
						if(nvrDev.getiChannel()>0){
							channelManagement.creatSessionChannel(nvrDev.UID, nvrDev.getiChannel(), nvrDev.getiChannel());
						}
						viewHolder.nvr_child_photo_iv.setVisibility(View.VISIBLE);
						viewHolder.con_state_iv.setVisibility(View.VISIBLE);

						if(mGeneralMonitor!=null){
							mGeneralMonitor.deattachCamera();
						}
						mDev.isPlay = false;
						nvrDev.isPlay=false;
						for(int i =0;i<mDev.getNvrList().size();i++){
							if(mDev.getNvrList().get(i).getiChannel() != nvrDev.getiChannel()){
								mDev.getNvrList().get(i).isPlay=false;

							}
						}
						isPlaySuccess = false;
						// Any NVR stream is stopped and all play flags are cleared before the
						// jump, so the grid and the live page do not both hold the stream.
						channelManagement.StopPPPPLivestreamFromNvr(nvrDev.UID, 0);
						goPlayDev = nvrDev;
						isGoLive = true;
						if(nvrDev.getiChannel() == 0){
							goPlayView();
						}
						// Resets this adapter's double-click tracking. These fields shadow the
						// fragment's fields of the same name.
						clickCount = 0;
				        firClick = 0;
				        secClick = 0;
					}

					return true;
				}

			}

			class TouchListener implements View.OnTouchListener {
				DeviceInfo nvrDev;
				DeviceInfo mDev;
				VHolder viewHolder;
				android.view.GestureDetector mGestureDetector;
				public TouchListener(DeviceInfo dev, DeviceInfo nvrDev, VHolder holder) {
					this.nvrDev = nvrDev;
					this.mDev = dev;
					this.viewHolder = holder;
					mGestureDetector = new android.view.GestureDetector(getActivity(),
							new MyGestureListener(dev,nvrDev,holder));

				}

				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View arg0, MotionEvent event) {

					// The returned result is the detector's own. onDown returns false, so a
					// long-press listener still gets its turn.
					return mGestureDetector.onTouchEvent(event);
				}

			}

			class getLastSnapTask extends AsyncTask<Object, Void, String> {
				DeviceInfo mDeviceInfo=null;
				String mBitmapURI=null;
				VHolder mVHolder=null;

				@Override
				protected String doInBackground(Object... params) {
					// params must be given in the order DeviceInfo, then VHolder, as passed at the
					// execute call in getView.
					mDeviceInfo=(DeviceInfo)params[0];
					mVHolder=(VHolder) params[1];
					mBitmapURI=FileUtils.getlastsnapURI(mDeviceInfo);
					return mBitmapURI;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					// A null URI means no stored snapshot, so the device gets the shared xbmp
					// bitmap and the photo shows the default picture unless the device is online.
					if (result != null) {
						// State 1 is online, 2 is wrong password, and anything else is offline.
						// The state icon is cleared when the device is online.
						if(mDeviceInfo.getiState() == 1){
							ImageLoader.getInstance().displayImage(result, mVHolder.nvr_child_photo_iv);
							mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_online01);
							mVHolder.con_state_iv.setImageResource(0);//设备在线
						}else if(mDeviceInfo.getiState() == 2){
							mVHolder.con_state_iv.setImageResource(R.drawable.home_icon_password);//设备密码错误
							ImageLoader.getInstance().displayImage(result, mVHolder.nvr_child_photo_iv);
							mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
						}else{
							mVHolder.con_state_iv.setImageResource(R.drawable.home_icon_off_line);//设备不在线
							ImageLoader.getInstance().displayImage(result, mVHolder.nvr_child_photo_iv);
							mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
						}

					}else {
						mDeviceInfo.setSnapshot(xbmp);
						// When the device is online and has no snapshot, the photo view is left as
						// it is.
						if(mDeviceInfo.getiState() == 1){
							mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_online01);
							mVHolder.con_state_iv.setImageResource(0);//设备在线
						}else if(mDeviceInfo.getiState() == 2){
							mVHolder.con_state_iv.setImageResource(R.drawable.home_icon_password);//设备密码错误
							mVHolder.nvr_child_photo_iv.setImageResource(R.drawable.home_pics_defualt);
							mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
						}else{
							mVHolder.con_state_iv.setImageResource(R.drawable.home_icon_off_line);//设备不在线
							mVHolder.nvr_child_photo_iv.setImageResource(R.drawable.home_pics_defualt);
							mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
						}
					}
				}

			}
		}

		/**
		 * PagerAdapter
		 */
		/**
		 * The pages are prebuilt GridViews held in list. The adapter only attaches and detaches
		 * them and never creates views itself.
		 */
		private class SteViewPagerAdapter extends PagerAdapter {
			List<View> list;
			List<NvrGridViewAdapter> gList = new ArrayList<NvrGridViewAdapter>();

			public void setViewList(List<View> list) {
				this.list = list;
			}

			/**
			 * The passed list's contents are copied into gList, so later changes to the caller's
			 * list do not reach this adapter.
			 */
			public void setGList(List<NvrGridViewAdapter> list) {
				gList.clear();
				gList.addAll(list);
			}

			public List<NvrGridViewAdapter> getGList() {
				return gList;
			}

			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}


			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same View object is both added and returned, which is what lets
				// isViewFromObject compare by identity.
				container.addView(list.get(position));
				return list.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Positions past the current view list are ignored, so shrinking the list through
				// setViewList before the pager tears down old pages does not throw
				// IndexOutOfBoundsException.
				if (position > list.size() -1) {
					return;
				}
				container.removeView(list.get(position));
			}

		}
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A null bitmap skips everything, so a failed load neither fades nor records the
				// URI, and the next successful load still fades in.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// fade the image in the first time it is shown
					FadeInBitmapDisplayer.animate(imageView, 500);
				} else {
					imageView.setImageBitmap(loadedImage);
				}
				// The URI is added after every successful load, even when already present, so the
				// synchronized list can hold duplicates and contains() grows slower the more loads
				// there are.
				displayedImages.add(imageUri);
			}
		}
	}
	
	/**
	* 接口回調函數
	* */
	public interface DialogCallBack {
		/** 查看事件*/
		void goToEvent(String deviceUID);
	}
	
	/**
	* 設備設置界面
	* */
	class SettingDeviceDialog extends Dialog implements View.OnClickListener{
		private LinearLayout ll_viewEvent;
		
		public SettingDeviceDialog(Context context) {
			super(context);
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_setting_device);
			findViewById(R.id.ll_reconnect).setOnClickListener(this);
			findViewById(R.id.ll_editCamera).setOnClickListener(this);
			ll_viewEvent = ((LinearLayout) findViewById(R.id.ll_viewEvent));
			findViewById(R.id.ll_viewSnapshot).setOnClickListener(this);
			findViewById(R.id.ll_removeCamera).setOnClickListener(this);
			findViewById(R.id.ll_sensor_setting).setOnClickListener(this);
			
			 // Only online and offline are checked; when neither flag is set the event item keeps
			 // its layout default visibility and gets no click listener.
			 if(selectedDevice.online){ //在线
			 	ll_viewEvent.setVisibility(android.view.View.VISIBLE);
			 	ll_viewEvent.setOnClickListener(this);
			 }else if (selectedDevice.offline){ //离线隐藏查看事件项
				ll_viewEvent.setVisibility(android.view.View.GONE);
			 }
		}
		
		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent();
			Bundle mBundle = new Bundle();
			switch(v.getId()){
				case R.id.ll_editCamera: //编辑设备
					EditCamera(mIntent, mBundle);
					break;
				case R.id.ll_viewEvent: //查看事件
					ViewEvents(mIntent, mBundle);
					break;
				case R.id.ll_viewSnapshot: //查看快照
					ViewSnapshot();
					break;
				case R.id.ll_removeCamera: //删除设备
					RemoveCamera();
					break;
				case R.id.ll_sensor_setting://传感器设置
					SensorSetting(mIntent, mBundle);
					break;
			}
			// The dialog is dismissed after every click, including ids not handled by the switch.
			dismiss();
		}
		/**
		* 查看传感器
		* */
		private void SensorSetting(Intent mIntent, Bundle mBundle) {	
			// Opening the sensor settings clears the device's notification count, as viewing
			// events does.
			selectedDevice.n_gcm_count = 0;
			
			mBundle.putLong("db_id", selectedDevice.DBID);
        	mBundle.putString("dev_uuid", selectedDevice.UUID);
    		mBundle.putString("dev_uid", selectedDevice.UID);
    		mBundle.putString("dev_nickName", selectedDevice.nickName);
    		mBundle.putString("view_acc", selectedDevice.viewAccount);
    		mBundle.putString("view_pwd", selectedDevice.viewPassword);
    		mBundle.putInt("camera_channel", selectedDevice.channelIndex);
			mIntent.putExtras(mBundle);
			mIntent.setClass(getActivity(), SonserSettingsFragmentActivity.class);
			startActivity(mIntent);
		}
		/**
		 *  Opens the EditDeviceActivity for result
		 * */
		private void EditCamera(Intent mIntent, Bundle mBundle) {
			mBundle.putLong("db_id", selectedDevice.DBID);
    		mBundle.putString("dev_uuid", selectedDevice.UUID);
    		mBundle.putString("dev_uid", selectedDevice.UID);
    		mBundle.putString("view_acc", selectedDevice.viewAccount);
    		mBundle.putString("view_pwd", selectedDevice.viewPassword);
    		mBundle.putString("dev_nickName", selectedDevice.nickName);
    		mBundle.putInt("camera_channel", selectedDevice.channelIndex);
    		// The boolean is sent as an int, 1 for public and 0 for not public.
    		mBundle.putInt("camera_public", selectedDevice.isPublic ? 1 : 0);
    		mIntent.putExtras(mBundle);
			mIntent.setClass(getActivity(), EditDeviceActivity.class);
			// Request code 2 identifies this edit screen when its result comes back to the
			// fragment.
			startActivityForResult(mIntent, 2);
		}
		/**
		* 查看事件
		* */
		private void ViewEvents(Intent mIntent, Bundle mBundle){	
			selectedDevice.n_gcm_count = 0;
			if (callBack != null) {
				callBack.goToEvent(selectedDevice.UID);
			}
		}
		/**
		* 查看快照
		* */
		private void ViewSnapshot(){
			// Without an attached activity nothing happens; a host that is not a HomeActivity also
			// gets no content switch.
			if(getActivity() != null){
				Fragment newContent = new PhotoManageFragment();
	    		Bundle newarg = new Bundle();
	    		newarg.putInt("key", selectdeviceIndex);
	    		newContent.setArguments(newarg);
	            if (getActivity() instanceof HomeActivity) {
	                HomeActivity fca = (HomeActivity) getActivity();
	                fca.switchContent(newContent, "");
	                // Menu id 3 is selected on the side menu so that it matches the snapshot
	                // screen just switched in.
	                fca.getmFrag().setmSelectedMenuId(3);
	            }
			}
		}
		/**
		* 删除设备
		* */
		private void RemoveCamera() {
			new AlertDialog.Builder(getActivity()).setIcon(
            		android.R.drawable.ic_dialog_alert).setTitle(getActivity().getText(R.string.JingGao))
            		.setMessage(getActivity().getText(R.string.ShiFouYiChuSheXiangJ)).setPositiveButton(getActivity().getText(R.string.QueDing),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The device is deleted first, and only then is the list visibility
                            // refreshed from mCameraList, so the refresh sees the removal.
                            doDeleteMyNVR();
                            isShowCamera(mCameraList);
                        }
                    }).setNegativeButton(getActivity().getText(R.string.QuXiao),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
		}
		
	}

	class MyPictureTask3 extends AsyncTask<DeviceInfo, Void, Bitmap>{

		DeviceInfo mDeviceInfo = null;
		Bitmap mBitmap = null;

		@Override
		protected Bitmap doInBackground(DeviceInfo... params) {
			mDeviceInfo = params[0];
			mBitmap = FileUtils.getlastsnap(mDeviceInfo);
			return mBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A device with no stored snapshot falls back to xbmp, which can itself still be null
			// at this point.
			if(result!=null)
				mDeviceInfo.setSnapshot(result);
			else
			{
				mDeviceInfo.setSnapshot(xbmp);
			}
			// The IPC and NVR lists are rebuilt before the adapters are fed, so the new snapshot
			// shows on whichever list isIpcDevice selects.
			getAllIPCAndNVR();
			if(isIpcDevice){
				setData(mAllIPCList);
			} else{
				mNVRListAdapter.setData(mAllNVRList);
			}
			isShowCamera();
		}
	}
	
	/**
	 *  Loads a device's last snapshot, then adds the device to the list and to DeviceList
	 * */
	class MyPictureTask5 extends AsyncTask<DeviceInfo, Void, Bitmap>{
		DeviceInfo mDeviceInfo = null;
		Bitmap mBitmap = null;
		List<DeviceInfo> mlist = null;
		public void setList(List<DeviceInfo> list) {
			this.mlist = list;
		}
		@Override
		protected Bitmap doInBackground(DeviceInfo... params) {
			mDeviceInfo = params[0];
			mBitmap = FileUtils.getlastsnap(mDeviceInfo);
			return mBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// NVR hosts keep their existing snapshot; only other devices get the loaded bitmap or
			// xbmp.
			if(!mDeviceInfo.isNvrHost){
			if(result!=null)
				mDeviceInfo.setSnapshot(result);
			else
			{
				mDeviceInfo.setSnapshot(xbmp);
			}
			}
			// setList must be called before execute; with mlist still null this line throws. The
			// device goes into both mlist and the shared static DeviceList, so running the task
			// twice for one device adds it twice.
			mlist.add(mDeviceInfo);DeviceList.add(mDeviceInfo);
		}
	}

}

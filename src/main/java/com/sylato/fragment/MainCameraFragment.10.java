package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.baidu.push.UserInfoCallbackManager;
import com.baidu.push.UserInfoInterface;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sap.SAPHD.R;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.ErrorCodeRegisterControl;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrUser;
import com.sylato.bean.SmartHomeUserInfo;
import com.sylato.bean.tempUser;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.NotificationTagManager;
import com.sylato.manager.NvrUser_Manager;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.Push_ErrorMessageCallback_Manager;
import com.sylato.manager.Push_UserInfoInterface;
import com.sylato.manager.Session_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.manager.callbackif.NvrUserManagerInterface;
import com.sylato.manager.callbackif.PushCallback_Manager;
import com.sylato.manager.callbackif.Push_ErrorMessageInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.SessionManagerInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.LogHelper;
import com.sylato.util.MobileInfoUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.ThreadUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WeatherHelper;
import com.sylato.widget.MyProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, PullToRefreshBase.e<ListView>,
        IRegisterIOTCListener,BridgeService.CallBack_GSetSystemParmCallbackResult,
        com.sylato.BridgeService.IpcamClientInterface,
        com.sylato.BridgeService.PlayInterface, IRegisterUBIAListener,
        RetrofitRxjavaDeviceIneterface, RetrofitRxjavaLogsInterface,
        RetrofitRxjavaWechatPushInterface, WiFiConnectionInterface {
    /**
     * Filled by getAllIPCAndNVR from DeviceList: every device whose isNvrHost is false lands here,
     * and onResume only queues message 777 when this list is non-empty.
     */
    public List<DeviceInfo> mAllIPCList;
    /**
     * Holds the NVR hosts split out of DeviceList; getNvrChildDeviceCurrentImg walks only this
     * list, so a host missing from it never gets its child snapshots updated.
     */
    public List<DeviceInfo> mAllNVRList;
    /**
     * Shared across threads: initCameraList fills it on a ThreadUtil worker while the UI thread
     * reads it, so each single call is synchronized, but iterating over it is not covered by that
     * lock.
     */
    public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
    private boolean isGoSetting;
    /*** 是否是ipc类型的设备*/
    public boolean isIpcDevice;
    /*** 是否第一次自动展开nvr子设备列表标志位*/
    private boolean isFristOnLineNvr;

    private PopupWindow              mSystemPrivateDialog;
    private PopupWindow              mSystemPromptDialog;
	private boolean noPrivateDialog;

    /**
     * The listener set on it in onResume passes admin registration results on to nvrHandler as
     * message 1001.
     */
    PushCallback_Manager mPushCallback_Manager;

    private boolean isRunning;           //当前类是否可见
    private boolean isOpenAudio;
    private boolean isGlobalRef;         //是否刷新界面
    CPPPPChannelManagement channelManagement;
    CPPPPIPCChannelManagement channelIpcManagement;
    private boolean isGotoDoolbell; //判断是否已经跳转到doolbell来电界面
    private MyProgressBar mloadCameraProgressBar;
    private WeatherHelper mWeatherHelper;
    private boolean isShowBattryAsk;
    private boolean isHasInstall;
    private boolean isjumpPowerDialog;
    private boolean isjumpStartDialog;
    private boolean isShowPrivateAsk;
    private boolean isBattryDialog;
    private LinearLayout my_demonstration_point;
    private RelativeLayout re_root;
    private int clickCount;
    Monitor mGeneralMonitor;
    private Handler handler1;
    private Handler handler;
    @SuppressLint("HandlerLeak")
    Handler nvrHandler;
    private Bitmap bitmap;
    boolean isGoLive;
    boolean isNeedDecoder;
    /**
     * Reset to false at the start of every onResume.
     */
    public boolean connectingStop;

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


}

package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sap.SAPHD.R;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.LanSearchResult;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.MainActivity;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.bean.ShareDevice;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.NotificationTagManager;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.CameraDataUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.ThreadUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.LoadingDialog;
import com.velbevo.LiveViewYLianNvrActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, PullToRefreshBase.e<ListView>, IRegisterIOTCListener, BridgeService.CallBack_GSetSystemParmCallbackResult,
        BridgeService.IpcamClientInterface, BridgeService.PlayInterface, IRegisterUBIAListener, RetrofitRxjavaDeviceIneterface, RetrofitRxjavaLogsInterface, RetrofitRxjavaWechatPushInterface, WiFiConnectionInterface {
    public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());

    public static boolean isAttentionedWechat;
    public static int g_isby = 0;
    public List<DeviceInfo> mAllIPCList;
    public List<DeviceInfo> mAllNVRList;
    public boolean isIpcDevice;
    boolean isGoLive;
    private MainAdapter mMainAdapter;
    private DeviceInfo goPlayDev;
    private PopupWindow ipcPopWindow;
    private LinearLayout mainpage_ll;
    private TextView unhandle_event_tv;
    private TextView devices_count_tv;
    private LoadingDialog mLoadingDialog;
    private RelativeLayout re_root;
    private RelativeLayout event_rel;
    private RelativeLayout devices_rel;
    private LinearLayout devicelist_ll;
    private Animation mTranslateAnimation;
    private Animation mTranslateDelayAnimation;
    private PopupWindow popNvrChildWindow;
    private NVRListAdapter mNVRListAdapter;
    private DialogCallBack callBack;
    private String needConnectUID;
    private List<LanSearchResult> LanSearchResultList;
    private boolean isHasNewNvr;
    private boolean isRunning;
    CPPPPChannelManagement channelManagement;
    CPPPPIPCChannelManagement channelIpcManagement;
    private DeviceInfo selectedDevice;
    public static MainCameraFragment mainCameraFragment;
    private Handler mHandler;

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

    private boolean showFirstNoDevice;
    private List<DeviceInfo> mHttpDeviceInfoList;

    private boolean isGotoDoolbell;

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

    @Override
    public void sharelogList(List<ShareDevice> shareList) {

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
            mMainAdapter.notifyDataSetChanged();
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
}

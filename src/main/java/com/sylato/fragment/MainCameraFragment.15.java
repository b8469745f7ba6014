package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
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
import com.tutk.IOTC.Monitor;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.MainActivity;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.FileUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.EditTextDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 首页摄像机列表
 */
@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements OnClickListener,
        OnItemLongClickListener, PullToRefreshBase.e<ListView>, IRegisterIOTCListener, BridgeService.CallBack_GSetSystemParmCallbackResult,
        BridgeService.IpcamClientInterface
        , BridgeService.PlayInterface, IRegisterUBIAListener
         , RetrofitRxjavaDeviceIneterface , RetrofitRxjavaLogsInterface
        , RetrofitRxjavaWechatPushInterface, WiFiConnectionInterface {

    private boolean isPlaySuccess;      // 本地最后一张截图成功标志

    private int selectdeviceIndex;
    private DeviceInfo addDev;

    /**
     * This is a shared list across the app. Single get/size calls are synchronized, but index
     * loops over it are not atomic as a whole.
     */
    public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());

    private RelativeLayout re_root;

    private String serach_uid;
    private EditTextDrawable camera_connect_pwd_et;

    private LinearLayout ll_add_new_ipc, ll_add_using_ipc;


    private PopupWindow mIPCPopWindownAdd;
    private View mIPCPopWindownAddView;
    private Context mContext;

    private DeviceInfo selectedDevice;

    private EditTextDrawable camera_new_pwd_et;
    private String newPassWord;

    private Drawable changePWDshowpsdOn, changePWDshowpsdOff;

    private boolean changePwdFlagShowpsd;

    Monitor mGeneralMonitor;
    private Bitmap bitmap;    // 最后一张截图bitmap

    CPPPPChannelManagement channelManagement;
    CPPPPIPCChannelManagement channelIpcManagement;

    private DeviceInfo select_nvr_device;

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


}

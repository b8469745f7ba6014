package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hicam.HiCamAddDeviceStepSelect1Activity;
import com.sap.SAPHD.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.sylato.AddDeivceBLESearchActivity;
import com.sylato.AddDeivceMatchActivity;
import com.sylato.AddIPCDeivceLanSearchActivity;
import com.sylato.AddIPCDeviceChooseActivity;
import com.sylato.BridgeService;
import com.sylato.DeDianEventLogsActivity;
import com.sylato.DeviceIpcSettingActivity;
import com.sylato.DeviceSettingActivity;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.MainActivity;
import com.sylato.NvrSettingActivity;
import com.sylato.ReplaceIPCActivity;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.keeperap.KeerperApResetActivity;
import com.sylato.keeperap.KeerperVoiceWaveActivity;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.yilianap.kannskyTVAddDeviceWayActivity;
import com.velbevo.AddNvrOrIPCActivity;
import com.velbevo.IneyeGuideActitity;
import com.zbar.lib.CaptureActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Main device screen. One click handler drives the add-device flows, the NVR/IPC context popups,
 * arm/disarm commands and the tab switches. Most branches depend on UbiaApplication.versionNameSub
 * and UIFuntionUtil flags, so the same button can open different screens per build.
 */
@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, PullToRefreshBase.e<ListView>, IRegisterIOTCListener, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.IpcamClientInterface, BridgeService.PlayInterface, IRegisterUBIAListener, RetrofitRxjavaDeviceIneterface, RetrofitRxjavaLogsInterface, RetrofitRxjavaWechatPushInterface, WiFiConnectionInterface {


    /**
     * Shared static list that outlives this fragment instance. The synchronized wrapper only
     * guards single calls, so iterating it still needs a synchronized block on the list.
     */
    public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
    /**
     * Static so the UID chosen for adding an IPC stays readable after this fragment is replaced.
     * It is written just before AddIPCDeviceChooseActivity is started.
     */
    public static String addUID = null;

    private String tag;
    private PopupWindow mPopupWindowAdd;
    private String serach_uid;
    private PopupWindow mIPCPopWindownAdd;
    private DeviceInfo addDev;

    /**
     * Cleared whenever the user switches between the all and online tabs, before the list is
     * refilled.
     */
    private boolean inSorting = false; //正在排序
    private LinearLayout devicelist_ll;
    private LinearLayout mainpage_ll;
    private PopupWindow popWindowNVR;
    private ImageView rightIco;

    CPPPPChannelManagement channelManagement;
    CPPPPIPCChannelManagement channelIpcManagement;
    private DeviceInfo selectedDevice;
    private PopupWindow ipcPopWindow;
    private PopupWindow popWindowNVRDefend;
    private Handler handler1;
    private PopupWindow popNvrChildWindow;
    private DeviceInfo select_nvr_device;

    ShowDeviceFragment mShowDeviceFragment;
    //查看log设备的fragment
    HaichLogDeviceFragment mHaichLogDeviceFragment;

    private ImageView eyedot_add_img;
    private boolean isGoSetting;
    private TextView all_device_tv;
    private TextView online_device_tv;
    private LinearLayout all_device_ll;
    private LinearLayout online_device;

    private PhotoManageFragment newContent;
    AppStoreFragment appStoreFragment;

    public List<DeviceInfo> mAllIPCList;
    public List<DeviceInfo> mAllNVRList;
    /**
     * Set by the two tab buttons: true for the all-device tab, false for the online tab. It also
     * picks which ADDTYPE_CONFIG_STR value the add flows send, so switching tabs changes what the
     * add button adds.
     */
    public boolean isIpcDevice;

    @SuppressLint("HandlerLeak")
    Handler nvrHandler;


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

}

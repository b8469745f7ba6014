package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mobeta.android.dslv.DragSortListView;
import com.obvivia.CloudSaveVideoListActivity;
import com.sap.SAPHD.R;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.BridgeService;
import com.sylato.DeviceIpcSettingActivity;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.KeeperplusMsgHistoryActivity;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.NotificationTagManager;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.CameraDataUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ThreadUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.dpUtils;
import com.velbevo.BlueToothMusicActivity;
import com.velbevo.LiveViewStuCamIPCActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener,
        PullToRefreshBase.e<ListView>, IRegisterIOTCListener,
        BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.IpcamClientInterface, BridgeService.PlayInterface, IRegisterUBIAListener, RetrofitRxjavaDeviceIneterface, RetrofitRxjavaLogsInterface, RetrofitRxjavaWechatPushInterface, WiFiConnectionInterface {
    public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<>());
    int[] height;
    public List<DeviceInfo> mAllIPCList;
    public List<DeviceInfo> mAllNVRList;
    private int selectdeviceIndex;
    private Context mContext;
    private PopupWindow popWindowNVRDefend;
    private DragSortListView mIpcSortPullToRefreshListView;
    private boolean inSorting;
    private boolean isGlobalRef;
    private int screenWidth;
    private RelativeLayout re_root;
    private DeviceInfo selectedDevice;

    @SuppressLint("InflateParams")
    public class NVRListAdapter extends BaseAdapter {
        private Context mContext;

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
    }

}

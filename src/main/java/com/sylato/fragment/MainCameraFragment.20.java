package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sap.SAPHD.R;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.AllKindsOfLogActivity;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ThreadUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.ShadowLayout;
import com.sylato.widget.SteViewPage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements
        View.OnClickListener, AdapterView.OnItemLongClickListener, PullToRefreshBase.e<ListView>, IRegisterIOTCListener, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.IpcamClientInterface, BridgeService.PlayInterface, IRegisterUBIAListener
        , RetrofitRxjavaDeviceIneterface, RetrofitRxjavaLogsInterface, RetrofitRxjavaWechatPushInterface, WiFiConnectionInterface {

    /**
     * Shared by every instance because the field is static, and wrapped so single calls are
     * synchronized; getView still reads size() and then get() as two separate calls, so a removal
     * between them can move the bounds it relied on.
     */
    private static List<DeviceInfo> mCameraList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
    private Context mContext;
    private int screenWidth;

    private DeviceInfo selectedDevice;
    private int selectdeviceIndex;

    @SuppressLint("InflateParams")
    public class NVRListAdapter extends BaseAdapter {
        private Context mContext;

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

                    final DeviceInfo info = (DeviceInfo) mDeviceInfo;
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

    }


}

package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.BridgeService;
import com.sylato.DeDianEventLogsActivity;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.BitmapUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ThreadUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.dpUtils;
import com.sylato.widget.ShadowLayout;
import com.sylato.widget.SteViewPage;
import com.yanzhenjie.recyclerview.cehua.b_2;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements
		View.OnClickListener, AdapterView.OnItemLongClickListener ,PullToRefreshBase.e<ListView>,IRegisterIOTCListener,BridgeService.CallBack_GSetSystemParmCallbackResult,BridgeService.IpcamClientInterface,BridgeService.PlayInterface,IRegisterUBIAListener,RetrofitRxjavaDeviceIneterface,RetrofitRxjavaLogsInterface,RetrofitRxjavaWechatPushInterface,WiFiConnectionInterface {
	/**
	 * Shared by every instance of the fragment because it is static; MainAdapter.setData replaces
	 * its whole contents, and adapter positions index into it directly.
	 */
	private static List<DeviceInfo> mCameraList = Collections.synchronizedList(new ArrayList<>());
	private Bitmap bitmap;
	public List<DeviceInfo> mAllNVRList;
	public List<DeviceInfo> mAllIPCList;
	public boolean enabled;
	private NVRListAdapter mNVRListAdapter;
	public boolean isIpcDevice;
	private int selectdeviceIndex;
	private DeviceInfo selectedDevice;
	private Handler handler;
	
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
		}
	}






}

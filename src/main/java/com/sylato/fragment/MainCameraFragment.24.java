package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.m.a.b.a.m_2;
import com.sap.SAPHD.R;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.BridgeService;
import com.sylato.EditDeviceActivity;
import com.sylato.HomeActivity;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.FileUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements
View.OnClickListener, AdapterView.OnItemLongClickListener, PullToRefreshBase.e<ListView>, 
IRegisterIOTCListener, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.IpcamClientInterface,
BridgeService.PlayInterface, IRegisterUBIAListener,
RetrofitRxjavaDeviceIneterface, RetrofitRxjavaLogsInterface, RetrofitRxjavaWechatPushInterface, WiFiConnectionInterface{

	public boolean enabled;
	private int selectdeviceIndex;
    Bitmap xbmp;

	public boolean isIpcDevice;

	/**
	 * Both static lists are synchronized wrappers; iterating over them still needs a lock on the
	 * list itself.
	 */
	private static List<DeviceInfo> mCameraList=Collections.synchronizedList(new ArrayList<DeviceInfo>());
	public static List<DeviceInfo> DeviceList =Collections.synchronizedList(new ArrayList<DeviceInfo>());
	private Bitmap bitmap;
	private DialogCallBack callBack;

	private NVRListAdapter mNVRListAdapter;

	public List<DeviceInfo> mAllNVRList;
	public List<DeviceInfo> mAllIPCList;
	private DeviceInfo selectedDevice;

	@SuppressLint("InflateParams")
	public class NVRListAdapter extends BaseAdapter {

		/**
		 * PagerAdapter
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

	private static class AnimateFirstDisplayListener extends m_2 {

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
					com.m.a.b.c.b_2.a(imageView, 500);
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
			// Camera startup runs off the main thread, and updateAdapter in onPostExecute then
			// runs back on it.
			StartCameraPPPP();
			return null;  
		} 
		@Override  
		protected void onPostExecute(Void result) {  
			updateAdapter();
			super.onPostExecute(result);  
		} 
	} 	
}

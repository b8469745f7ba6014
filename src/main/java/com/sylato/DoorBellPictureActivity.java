/*
 * Shows the picture of one door bell log entry, passed as extras together with its device.
 * onCreate registers this activity with Nvr_Manager and starts getImage on a worker thread. The
 * image comes from the cloud through OssFileManager or from a local file, or it is requested from
 * the device. Cloud and device results reach MyHandler, which saves the bitmap and shows it on the
 * main thread, while a local file is shown through runOnUiThread. The loading dialog is made in
 * onResume and closed when an image arrives or the screen stops.
 */
package com.sylato;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivia.cloud.OssFileManager;
import com.sap.SAPHD.R;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.util.FileUtils;
import com.sylato.util.SavePhoto;
import com.sylato.util.ThreadUtil;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.LoadingDialog;

import java.lang.ref.WeakReference;

import uk.co.senab.photoview.PhotoView;

public class DoorBellPictureActivity extends BaseActivity implements NvrManagerInterface {

	public static final int GETIMGSUCCESS = 5;
	/**
	 * Created in onResume, so it can still be null when a fast local load finishes; the local path
	 * checks for that.
	 */
	LoadingDialog dialog = null;
	private PhotoView door_bell_img;

	private boolean isHorizontal;

	private DoorBellLog mDoorBellLog;
	private DeviceInfo mDeviceInfo;

	MyHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new MyHandler(this);
		setContentView(R.layout.activity_door_bell_picture);
		mDoorBellLog = (DoorBellLog) getIntent().getSerializableExtra("mDoorBellLog");
		mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("mDeviceInfo");
		// The "isLandLandscape" extra allows sensor rotation; without it the screen stays
		// portrait.
		boolean isNowHorizontal = getIntent().getBooleanExtra("isLandLandscape", false);
		isHorizontal = isNowHorizontal;
		if (isHorizontal) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		CPPPPIPCChannelManagement.getInstance().setSleepTime(mDeviceInfo.UID, 200);
		initView();
		// Registering before the worker starts means the callback is in place before any device
		// reply can arrive.
		Nvr_Manager.getInstance().setmCallback(DoorBellPictureActivity.this);
		ThreadUtil.INST.excute(new Runnable() {
			@Override
			public void run() {
				getImage();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		Nvr_Manager.getInstance().setmCallback(DoorBellPictureActivity.this);
		dialog = new LoadingDialog(this);
		dialog.setCancelable(true);
		dialog.setContent(""+getString(R.string.ZhengZaiJiaZai));
		dialog.show();
	}

	public void getImage() {
		boolean SupportOssServer = mDeviceInfo.getSupportOssServer() && mDeviceInfo.getMoreSettingInfo && mDeviceInfo.getOssData();
		// with an SD card present, the cloud is used only when SD card info is not preferred
		boolean hasOss = (mDeviceInfo.sdTotal > 0 && SupportOssServer) ? !UIFuntionUtil.showSDCardInfoFirst() : SupportOssServer;
		// With an SD card present, cloud support, and SD info preferred, hasOss is false and the
		// local path runs. Without an SD card, hasOss equals SupportOssServer. The cloud path also
		// needs getOssData.
		boolean playPackage = mDeviceInfo.getOssData() && hasOss;

		if (playPackage) {
			OssFileManager ossFileManager = OssFileManager.create(mDeviceInfo.UID);
			ossFileManager.setHandler(mHandler);
			// The result is delivered to mHandler, and this method returns without waiting for it.
			ossFileManager.loadBitmap(mDoorBellLog.getFileImgCloudPath());
			return;
		}else {
			// Local copies are named by alarm time plus ".jpg", in a folder per device UID under
			// DATA_DOOR_BELL_IMAGE_URL.
			Bitmap bit = FileUtils.getLoacalBitmap(UbiaApplication.DATA_DOOR_BELL_IMAGE_URL + mDeviceInfo.UID + "/" + mDoorBellLog.getDwAlarmTime() + ".jpg", 1);
			if (bit == null) {
				// The device's answer arrives later in getNvrChildDeviceCurrentImg.
				CPPPPIPCChannelManagement.getInstance().getDoorBellBitmap(mDeviceInfo.UID, mDoorBellLog.getDwAlarmTime());
			} else {
				// getImage runs on the worker thread, so the view is set on the main thread here.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (dialog != null)
							dialog.dismiss();
						if (door_bell_img!=null){
							door_bell_img.setImageBitmap(bit);
						}

					}
				});

			}
		}
	}

	/**
	 * Static, with a weak reference, so queued messages do not keep a closed activity in memory.
	 * Messages that arrive after the activity is collected are dropped.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<DoorBellPictureActivity> mActivty;

		public MyHandler(DoorBellPictureActivity activity) {
			mActivty = new WeakReference<DoorBellPictureActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DoorBellPictureActivity activity = mActivty.get();
			if (activity == null) {
				return;
			}

			switch (msg.what) {
			case 5:
			// Message 5 equals GETIMGSUCCESS and 0 comes from getNvrChildDeviceCurrentImg. Both
			// carry a Bitmap, which is saved under the device UID and alarm time and then shown.
			case 0:
				if (activity.dialog != null) {
					activity.dialog.dismiss();
				}
				Bitmap bitmap = (Bitmap) msg.obj;
				SavePhoto savePhoto = new SavePhoto(bitmap, activity.mDeviceInfo, null, null);
				savePhoto.saveDoorBellPhotoToSystem(activity.mDeviceInfo.UID, activity.mDoorBellLog.getDwAlarmTime());
				activity.door_bell_img.setImageBitmap(bitmap);
				System.gc();
				break;
				
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the device stream when the screen is left.
		CPPPPIPCChannelManagement.getInstance().StopPPPPLivestream(mDeviceInfo.UID);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dialog.dismiss();
		// Clearing the callback stops Nvr_Manager from calling this destroyed activity.
		Nvr_Manager.getInstance().setmCallback(null);
	}

	public void initView() {
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("" + getString(R.string.XiaoXiJiLu));

		findViewById(R.id.left_ll).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		door_bell_img = (PhotoView) findViewById(R.id.door_bell_img);
	}

	@Override
	public void searchNvrDeviceInfo(boolean success, DeviceInfo searchDeviceInfo) {
	}

	@Override
	public void getNvrDeviceList(String uid, boolean success, DeviceInfo nvrDevInfo) {
	}

	@Override
	public void addNvrDevice(String uid, boolean success) {
	}

	@Override
	public void delNvrDevice(String uid, boolean success) {
	}

	@Override
	public void editNvrDevice(String uid, boolean success) {
	}

	@Override
	public void getNvrInfo(String uid, boolean success, int MaxChannel, int emCMDMode) {
	}

	@Override
	public void getNvrApAccout(String uid, String apAccount, boolean success) {
	}

	@Override
	public void startApConnectionListener(boolean success) {
	}

	@Override
	public void nvrChildConectInfo(DeviceInfo deviceInfo, int state) {
	}

	@Override
	public void replaceNvrChildChannel(boolean success) {
	}

	@Override
	public void startPlayLive(boolean success) {
	}

	@Override
	public void editNvrDevicePwd(String uid, boolean success) {
	}

	@Override
	public void getNvrChildDeviceConnectionState(String nvr_uid, int channel, int state, int nvr_chl_type, boolean isNvrCreated) {
	}

	@Override
	public void channelHasNewChange(String uid) {
	}

	@Override
	public void getNvrChildDeviceCurrentImg(String uid, int type, Bitmap bitmap) {
		// The type argument is matched against the entry's alarm time, so an image for another log
		// or device is ignored. A match goes through mHandler to reach the main thread.
		if (uid.equals(mDeviceInfo.UID) && mDoorBellLog.getDwAlarmTime() == type) {
			Message msg = mHandler.obtainMessage(0);
			msg.obj = bitmap;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the loading dialog when the screen is no longer visible, even if no image came.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}

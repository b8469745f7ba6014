package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.MyCamera;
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
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.UIFuntionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, IRegisterIOTCListener, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.IpcamClientInterface,
		BridgeService.PlayInterface, IRegisterUBIAListener, RetrofitRxjavaDeviceIneterface, RetrofitRxjavaLogsInterface, RetrofitRxjavaWechatPushInterface,WiFiConnectionInterface{
	private static List<DeviceInfo> mCameraList = Collections.synchronizedList(new ArrayList<DeviceInfo>());

	private DialogCallBack callBack;
	public interface DialogCallBack{
		void goToEvent(String uid);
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
	private MainAdapter mMainAdapter;
	private NVRListAdapter mNVRListAdapter;
	private DeviceInfo select_nvr_device;
	private DeviceInfo select_ipc_to_nvr;
	CPPPPChannelManagement channelManagement;
	CPPPPIPCChannelManagement channelIpcManagement;

	public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	public static List<DeviceInfo> DeviceList_SearchHistory =  Collections.synchronizedList(new ArrayList<DeviceInfo>());
	public List<DeviceInfo> mAllIPCList;
	public List<DeviceInfo> mAllNVRList;
	public boolean isIpcDevice = false;
	private List<DeviceInfo> mHttpDeviceInfoList;
	private DeviceInfo selectedDevice;
	@SuppressLint("HandlerLeak")
	Handler nvrHandler;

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
						channelManagement.AddCameraItem(uid, nickname, view_acc, view_pwd);
					}else {
						channelIpcManagement.AddCameraItem(uid, nickname, view_acc, view_pwd);
					}
				}else{
					channelIpcManagement.AddCameraItem(uid, nickname, view_acc, view_pwd);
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
}

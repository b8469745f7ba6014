package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SteRefreshLayout;
import com.mobeta.android.dslv.h;
import com.sap.SAPHD.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.LanSearchResult;
import com.tutk.IOTC.Packet;
import com.sylato.BridgeService;
import com.sylato.DeviceSettingActivity;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.baoyz.PullRefreshLayout;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.Fixation;
import com.sylato.db.DataBaseHelper;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.NotificationTagManager;
import com.sylato.manager.SDCardInfoCallBck_Manager;
import com.sylato.manager.callbackif.PushCallback_Manager;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.CameraDataUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.MessageUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.ThreadUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WeatherHelper;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.LoadingDialog;
import com.yanzhenjie.recyclerview.cehua.SwipeRecyclerView;
import com.velbevo.LiveViewCSeeIPCActivity;
import com.velbevo.LiveViewCseeCamPlusActivity;
import com.velbevo.LiveViewDeDianIPCActivity;
import com.velbevo.LiveViewStuCamIPCActivity;
import com.velbevo.LiveViewYLianIPCActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, PullToRefreshBase.e<ListView>, IRegisterIOTCListener,
        BridgeService.CallBack_GSetSystemParmCallbackResult,BridgeService.IpcamClientInterface, BridgeService.PlayInterface, IRegisterUBIAListener
        , RetrofitRxjavaDeviceIneterface, RetrofitRxjavaLogsInterface, RetrofitRxjavaWechatPushInterface, WiFiConnectionInterface
{
    /**
     * 存储 摄像机列表
     */
    private static List<DeviceInfo> mCameraList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
    /**
     * Static list that most handlers below scan by UID; entries are added when a device is added
     * (handler1 what 33) and mutated in place on connection events.
     */
    public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
    /**
     * Static flag cleared when an alarm event of sensor type 35, 36 or 37 arrives.
     */
    public static boolean FormattingSD = false;

    private ImageView air_quality_img;
    private TextView weather_tv, temprature_tv, air_status_tv;
    private DialogCallBack callBack;
    private EditTextDrawable camera_new_pwd_et;
    private LinearLayout camera_num_notify;
    private TextView tempmax_tv, tempmin_tv, city_tv;
    private String did;
    private LoadingDialog mLoadingDialog;
    private MainAdapter mMainAdapter;
    private SteRefreshLayout mOrdersView;
    private PullRefreshLayout mRecyclerViewPullRefreshLayout;
    private WeatherHelper mWeatherHelper;
    private PopupWindow popNvrChildWindow;
    private LoadingDialog progressDialog;
    private DeviceInfo select_nvr_device;
    private SwipeRecyclerView smart_lock_listview;

    /**
     * Unused by the code here; reconnect attempts are bounded instead by connect_count in
     * connectdevice and by LoginCount in PPPPMsgHandler.
     */
    private final int MAX_RECONNECT_COUNT = 1;
    private Fixation mFixation = new Fixation();

    //=========================NVR============================
    private List<LanSearchResult> LanSearchResultList = new ArrayList<>();  //局域网内搜索的结果
    private List<LanSearchResult> newDeviceList = new ArrayList<LanSearchResult>();
    private final int GET_NVR_CHILD_DEV_IMG_INTERVAL = 5 * 1000;

    /** 用于存储所有已经获得的NVR设备的下所有通道的ipc设备 */
    public  List<DeviceInfo> mAllIPCList = Collections.synchronizedList(new ArrayList<>());
    public  List<DeviceInfo> mAllNVRList = Collections.synchronizedList(new ArrayList<>());
    private final int CONTEXT_MENU_ID = 1;
    /**
     * Built during field initialization, before the fragment is attached, so getActivity() returns
     * null at this point.
     */
    private NVRListAdapter mNVRListAdapter = new NVRListAdapter(getActivity());
    public boolean message_check = true;
    public boolean bfcg_istrue = false;
    public boolean bfcg_isclick = false;
    private boolean isGoSetting = false;
    private ImageView g_imgbt = null;
    protected boolean IsSound = true;
    private boolean isShoeOnlineDevice = false;
    public boolean isIpcDevice = true;
    private boolean isFristOnLineNvr = true;

    private boolean isCheckCmaera = false;
    private boolean isPressOnCamera = false;
    private boolean isPlaySuccess = false;
    private boolean isHasNewNvr = false;
    private boolean showFirstNoDevice = true;
    private SDCardInfoCallBck_Manager mSDCardInfoCallBck_Manager = SDCardInfoCallBck_Manager.getInstance();
    PushCallback_Manager mPushCallback_Manager = PushCallback_Manager.getInstance();

    private boolean isRunning = false;
    private boolean isOpenAudio = false;
    private boolean isGlobalRef = false;
    private boolean isFirstEnter = true;

    private final int RENAME_FAIL = 3333;

    CPPPPChannelManagement channelManagement = CPPPPChannelManagement.getInstance();
    CPPPPIPCChannelManagement channelIpcManagement = CPPPPIPCChannelManagement.getInstance();
    private final int GET_WEATHER = 333;
    private final int GET_WEATHER_FAIL = 334;
    private final int GET_WEATHER_RANGE = 335;
    private final int GET_WEATHER_AIR_STATU = 336;
    /**
     * Sentinel -999 marks a temperature that has not been received yet.
     */
    private int tempmax = -999, tempmin = -999;
    private List<DeviceInfo> mHttpDeviceInfoList = new ArrayList<DeviceInfo>();
    private boolean isGotoDoolbell = false;
    /**
     * Dispatch checks arg1 before what, so a message with arg1 -2 or -3 is handled that way
     * whatever its what value is.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // arg1 -2 hands msg.obj to the dialog callback as an event string; obj must be
            // non-null or toString() throws.
            if (msg.arg1 == -2) {
                if (callBack != null) {
                    callBack.goToEvent(msg.obj.toString());
                }
            } else if (msg.arg1 == -3) {
                updateAdapter();
                isShowCamera();
            } else if (msg.what == 77777) {
                String uid = (String) msg.obj;
                if (msg.arg1 != -1) {
                    for (int i = 0; i < DeviceList.size(); i++) {
                        // uid must be non-null, because equals is called on it.
                        if (uid.equals(DeviceList.get(i).UID)) {
                            DeviceList.get(i).currentPage = 0;
                            DeviceList.get(i).getNvrList().clear();
                            // Rebuild the merged IPC and NVR lists before feeding whichever
                            // adapter is currently active.
                            getAllIPCAndNVR();
                            if (isIpcDevice) {
                                //ipc
                                setData(mAllIPCList);
                            } else {
                                //nvr
                                mNVRListAdapter.setData(mAllNVRList);
                            }
                            // Ask the device again for its child list after clearing the local
                            // copy.
                            channelManagement.getNvrDeviceList(uid);
                        }
                    }
                }
            } else if (msg.what == 88888){
				// The message can arrive after the host activity is finishing or destroyed, so the
				// UI is touched only while it is still alive.
				if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
					isShowCamera();
				}
			}

        }
    };
    /**
     * Handler for device-list and LAN-search events; any exception is swallowed and printed so one
     * bad message cannot crash the main thread.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 33) {
                    // 添加设备
                    Bundle bundle = msg.getData();
                    long db_id = bundle.getLong("db_id");
                    String dev_nickName = bundle.getString("dev_nickname");
                    String dev_uid = bundle.getString("dev_uid");
                    String view_acc = bundle.getString("view_acc");
                    String view_pwd = bundle.getString("view_pwd");
                    int camera_channel = bundle.getInt("camera_channel");
                    LogHelper.i("wifi", " 添加设备: dev_nickName:" + dev_nickName + ",dev_uid:" + dev_uid + ",view_acc:" + view_acc + ",camera_channel:" + camera_channel);
                    MyCamera camera = new MyCamera(dev_nickName, dev_uid, view_acc, view_pwd);
                    // The new device starts with connection status 3 and no thumbnail; it is
                    // appended to the shared DeviceList before the UI refresh.
                    DeviceInfo deviceInfo = new DeviceInfo(db_id, camera.getUUID(), dev_nickName, dev_uid, view_acc, view_pwd, "", 3, camera_channel, (Bitmap) null);
                    DeviceList.add(deviceInfo);
                    camera.LastAudioMode = 1;
                    updateAdapter();
                    isShowCamera();
                    // Check the camera count limit after the device has been added.
                    verifyCameraLimit();
                } else if (msg.what == 404) {
                    // 404 reconnects all cameras and ends the pull-to-refresh spinner; the
                    // connectivity receiver cancels pending 404s when the network drops.
                    ReconnectAllCameras();
                    if (mRecyclerViewPullRefreshLayout != null) {
                        mRecyclerViewPullRefreshLayout.setRefreshing(false);
                    }
                } else if (msg.what == 17) {
                    // The logged size is taken before this result is added.
                    Log.i("deviceinfo", "Search device in lan -- End. listSize = " + LanSearchResultList.size());
                    LanSearchResult searchResult = (LanSearchResult) msg.obj;
                    if (searchResult != null) {
                        LogHelper.d("deviceinfo", "Search device in lan mLanSearchResult= " + searchResult.UID);
                        // isCheck records whether the UID is already among this user's devices.
                        searchResult.isCheck = CheckgetexistDevice(searchResult.UID);
                        searchResult.iscamera = searchResult.getFgSupportCamera() == 1;
                        // Only camera-capable results whose UID is not already listed are kept, so
                        // repeated LAN replies do not create duplicates.
                        if (!hasContain(searchResult.UID) && searchResult.iscamera) {
                            LanSearchResultList.add(searchResult);
                        }
                    }
                } else if (msg.what == 1111) {
                    new UpdateNewDeviceTextTask(UbiaApplication.getInstance().getApplicationContext())
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else if (msg.what == 123) {
                    camera_num_notify.setVisibility(View.GONE);
                } else if (msg.what == 405) {
                    // 405 reports the result of deleting an NVR child; on success the child list
                    // is cleared and requested again.
                    boolean delSuccess = msg.getData().getBoolean("delSuccess", false);
                    DeviceInfo deviceInfo = getexistDevice(msg.getData().getString("uid"));
                    if (deviceInfo != null) {
                        if (delSuccess) {
                            ToastUtils.showShort(getActivity(), R.string.ShanChuChengGong);
                            deviceInfo.getNvrList().clear();
                            channelManagement.getNvrDeviceList(deviceInfo.UID);
                        } else {
                            ToastUtils.showShort(getActivity(), R.string.ShanChuShiBai);
                        }
                    }
                } else if (msg.what == 406) {
                    // 406 fires once a connection is ready: it opens settings for
                    // select_nvr_device when isGoSetting is set, otherwise it starts playback.
                    if (isGoSetting) {
                        Intent intent = new Intent(getActivity(), DeviceSettingActivity.class);
                        Bundle bundle = new Bundle();
                        // select_nvr_device and popNvrChildWindow must both be set before 406
                        // arrives, or the exception is swallowed and nothing opens.
                        bundle.putString("dev_uuid", select_nvr_device.UUID);
                        bundle.putString("dev_uid", select_nvr_device.UID);
                        bundle.putInt("nvrChannel", select_nvr_device.getiChannel());
                        intent.putExtras(bundle);
                        popNvrChildWindow.dismiss();
                        startActivityForResult(intent, 1111);
                    } else {
                        goPlayView();
                    }
                } else if (msg.what == 407) {
                    ToastUtils.showShort(getActivity(), R.string.ChuangJianLianJieShiBai);
                    // Clearing isGoLive lets the user start a new live-view attempt after a failed
                    // connection.
                    isGoLive = false;
                } else if (msg.what == 7777) {
                    // 7777 is the password-change success path: it runs the same child-list reload
                    // as 77777, then shows a toast.
                    String uid = (String) msg.obj;
                    for (int i = 0; i < DeviceList.size(); i++) {
                        if (uid.equals(DeviceList.get(i).UID)) {
                            DeviceList.get(i).currentPage = 0;
                            DeviceList.get(i).getNvrList().clear();
                            getAllIPCAndNVR();
                            if (isIpcDevice) {
                                //ipc
                                setData(mAllIPCList);
                            } else {
                                //nvr
                                mNVRListAdapter.setData(mAllNVRList);
                            }
                            channelManagement.getNvrDeviceList(uid);
                        }
                    }
                    ToastUtils.show(getActivity(), getString(R.string.MiMaXiuGaiChengGong), Toast.LENGTH_SHORT);
                } else if (msg.what == 7778) {
                    ToastUtils.show(getActivity(), getString(R.string.MiMaXiuGaiShiBai), Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    protected DataBaseHelper helper = DataBaseHelper.getInstance(UbiaApplication.getInstance().getApplicationContext());
    /**
     * Handler for device IOCTRL replies and alarm events; bundle "requestDevice" selects the
     * device and "data" carries the raw payload.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	try {
				int sensortype = 1;
				Bundle bundle = msg.getData();
				String requestDevice = bundle.getString("requestDevice");
				byte[] data = bundle.getByteArray("data");
				int Eventtype = bundle.getInt("Eventtype");
				int alarmChannel = bundle.getInt("alarmChannel");

				// An event for a UID that is not in DeviceList is dropped. Matching ignores case.
				DeviceInfo deviceInfo = null;
				for (int i = 0; i < DeviceList.size(); i++) {
					if (DeviceList.get(i).UID.equalsIgnoreCase(requestDevice)) {
						deviceInfo = DeviceList.get(i);
						break;
					}
				}
				if (null == deviceInfo) {
					return;
				}
				// This second lookup repeats the first one and finds the same entry.
				DeviceInfo mDeviceInfo = null;
				for (int i = 0; i < DeviceList.size(); i++) {
					if (DeviceList.get(i).UID.equalsIgnoreCase(requestDevice)) {
						mDeviceInfo = DeviceList.get(i);
						break;
					}
				}
				if (mDeviceInfo == null) {
					return;
				}

				// 报警事件：弹出通知并刷新列表
				boolean isAlarmEvent = false;
				switch (msg.what) {
				case 805:
					// 805 stores whether the reply has bytes 0 and 4 both zero; 807 only updates
					// the IO alarm flag while that is true.
					if (data[0] == 0) {
						if (data[4] == 0) {
							bfcg_istrue = true;
						} else {
							bfcg_istrue = false;
						}
					}
					break;
				case 807:
					if (bfcg_istrue) {
						boolean tmpstate = false;
						// Byte 4 of the 807 payload is read as the alarm on/off state: 0 means
						// off.
						if (data[4] == 0) {
							tmpstate = false;

							if (bfcg_isclick == true) {
								bfcg_isclick = false;
							}

						} else {
							tmpstate = true;

							if (bfcg_isclick == true) {
								bfcg_isclick = false;
							}

						}

						mDeviceInfo.bIsIOAlarm = tmpstate;

						updateAdapter();
						isShowCamera();

					}

					break;
				case 817:
					// 817 reads the event-notification mode from byte 53, so the payload must be
					// at least 54 bytes long or the exception is swallowed.
					deviceInfo.EventNotification = data[53];

					mDeviceInfo.setIR(true);
					mDeviceInfo.setPIR(true);
					mDeviceInfo.setZOOM(true);
					mDeviceInfo.setPTZ(true);
					break;
				case 897:
					if (data[4] == 0) {
						Toast.makeText(getActivity(), getText(R.string.GeShiHuaChengGong).toString(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), getText(R.string.GeShiHuaShiBai).toString(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 8192:
					// 8192 uses the incoming Eventtype directly as the sensor type.
					sensortype = Eventtype;
					isAlarmEvent = true;
					break;
				case 8193:
					if (Eventtype == 3) {
						isAlarmEvent = true;
					} else if (Eventtype == 7) {
						sensortype = 18;
						isAlarmEvent = true;
					} else {
						switch (Eventtype) {
						case 0:
						case 1:
						case 2:
							// Eventtypes 0 to 2 end pairing mode; while ISMATCHCODING is true,
							// alarm notifications are suppressed further below.
							UbiaApplication.ISMATCHCODING = false;
							break;
						case 5:
							// Eventtypes 5 and 6 set protection to 0 and 1 respectively.
							ChangeProtection(deviceInfo, 0);
							break;
						case 6:
							ChangeProtection(deviceInfo, 1);
							break;
						default:
							break;
						}
					}
					break;
				case 8459: {
					String currentApp = UbiaApplication.getInstance().getVersionNameSub();
					// A negative result always refreshes the list and shows a failure toast before
					// leaving the switch.
					if (msg.getData().getInt("result") < 0) {
						ToastUtils.show(getActivity(), R.string.XiuGaiShiBai, Toast.LENGTH_SHORT);

						updateAdapter();
						break;
					}
					// For app sub-version "23" or "29", every reply refreshes the list; otherwise
					// only the final 4-byte reply with EndFlag 0 does.
					if ("23".equals(currentApp) || "29".equals(currentApp)) {
						updateAdapter();
					} else {
						if (msg.getData().getInt("EndFlag") == 0 && data.length == 4) {
							updateAdapter();
						}
					}
					break;
				}
				default:
					break;
				}

				if (isAlarmEvent) {
					int EditCmd = bundle.getInt("EditCmd");
					if (UbiaApplication.ISMATCHCODING) {
						return;
					}
					// Sensor types 35 to 37 only clear FormattingSD and show a toast; no message
					// flag and no notification are produced.
					switch (sensortype) {
					case 35:
						ToastUtils.showLong(getActivity(), R.string.GeShiHuaChengGong);
						FormattingSD = false;
						return;
					case 36:
						FormattingSD = false;
						ToastUtils.showLong(getActivity(), R.string.GeShiHuaShiBai);
						return;
					case 37:
						FormattingSD = false;
						ToastUtils.showLong(getActivity(), R.string.HongWaiBaoJing);
						return;
					}

					// The per-UID preference keeps the new-message marker after restart.
					PreferenceUtil.getInstance().putBoolean("IS_MESSAGE_COMING" + deviceInfo.UID, true);
					deviceInfo.hasNewMsg = true;
					deviceInfo.EventNotification = bundle.getInt("alarm_mode");

					// EditCmd 0x5000 carries zone and channel numbers that start at 1; a channel
					// of 0 or below keeps the bundle's alarmChannel.
					if (EditCmd == 0x5000) {
						int area = bundle.getInt("area", -1);
						int channel = bundle.getInt("channel", -1);
						String event = bundle.getString("event");
						String areaStr = "";
						String channelStr = "";
						if (area > 0) {
							areaStr = "防区 " + area;
						}
						if (channel > 0) {
							channelStr = "通道 " + channel;
							// For example, channel 3 becomes zero-based alarm channel 2.
							alarmChannel = channel - 1;
						}

						if (UIFuntionUtil.isHaichUI()) {
							// t_of_day_sec is in seconds; multiplying by 1000L in long arithmetic
							// gives milliseconds without int overflow.
							showNotification(deviceInfo, alarmChannel, sensortype, bundle.getInt("t_of_day_sec") * 1000L, event, areaStr,
									channelStr, alarmChannel);
						} else {
							showNotification(deviceInfo, alarmChannel, sensortype, bundle.getInt("t_of_day_sec") * 1000L,
									MessageUtils.getHaichAlarmEventType(getActivity(), sensortype) + "", areaStr, channelStr, alarmChannel);
						}
					} else {
						int bSensorState = bundle.getInt("bSensorState", -1);
						// Sensor states 50 to 52 replace the derived sensor type.
						if (bSensorState == 50 || bSensorState == 52 || bSensorState == 51) {
							sensortype = bSensorState;
						}
						showNotification(deviceInfo, alarmChannel, sensortype, bundle.getInt("t_of_day_sec") * 1000L, "" + MessageUtils.getAlarmEventType(getActivity(), sensortype,
								false), bundle.getString("AreaName"), bundle.getString("SensorName"), alarmChannel);
					}
					updateAdapter();
					isShowCamera();
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    };
    private IconContextMenu iconContextMenu = null;
    private long itemclicklasttime = 0;
    private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {
                case R.id.sort_pull_refresh_list:
                    onItemClickRespone(position);
                    break;
                case R.id.smart_lock_listview:
                    // The bounds check guards against positions that are no longer valid after the
                    // list changed.
                    if (position >= 0 && position < mCameraList.size()) {
                        onItemClickRespone(position);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private int selectdeviceIndex = -1;
    private DeviceInfo selectedDevice = null;
    public boolean v = false;
    private int MaxConectNum = 9;
    /**
     * The default thumbnail is decoded once, when the fragment instance is created.
     */
    Bitmap xbmp = BitmapFactory.decodeResource(UbiaApplication.getInstance().getApplicationContext().getResources(),
            R.drawable.home_pics_defualt);
    private long lasttime = 0;
    private long nowtime = 100000;
    private long ReconAlllasttime = 0;

    @SuppressLint("HandlerLeak")
    Handler nvrHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 100:
                getAllIPCAndNVR();
                if (isIpcDevice) {
                    //ipc
                    setData(mAllIPCList);
                } else {
                    //nvr
                    mNVRListAdapter.setData(mAllNVRList);
                }
                break;
            case 123:
                updateAdapter();
                break;
            case 333:
                // A temperature above 100 or a weather status of "_" is treated as not loaded, so
                // the weather fetch is retried after 5 s through message 1005.
                if (mWeatherHelper.temp > 100.0 || mWeatherHelper.weather_status.equals("_")) {
                    nvrHandler.sendEmptyMessageDelayed(1005, 5 * 1000);
                } else {
                    temprature_tv.setText(mWeatherHelper.temp + "");
                    weather_tv.setText(mWeatherHelper.weather_status);
                    city_tv.setText(mWeatherHelper.getCity());
                }
                break;
            case 334:
                temprature_tv.setText(R.string.WeiHuoQuDaoWeiZhiXX);
                break;
            case 335:
                tempmax_tv.setText(mWeatherHelper.tempmax + "º");
                tempmin_tv.setText(mWeatherHelper.tempmin + "º");
                break;
            case 336:
                if (StringUtils.isEmpty(mWeatherHelper.air_status)) {
                    air_quality_img.setVisibility(View.GONE);
                } else {

                    air_quality_img.setVisibility(View.VISIBLE);
                    air_status_tv.setText(mWeatherHelper.air_status);
                }
                break;
            case 777:
                showSystemPrivateDialog();
                break;
            case 778:
                powerSystemDialog();
                break;
            case 1001:
                // 1001 expects a Bundle in msg.obj with "marks" and "uid"; an unknown device is
                // shown with an empty nickname.
                Bundle treatedBundle = (Bundle) msg.obj;
                String spUid = treatedBundle.getString("marks");
                String uid = treatedBundle.getString("uid");
                DeviceInfo deviceInfo = getexistDevice(uid);
                if (deviceInfo != null) {
                    showApprovalUserDialo(spUid, deviceInfo.nickName);
                } else {
                    showApprovalUserDialo(spUid, "");
                }
                break;
            case 1005:
                mWeatherHelper.start();
                break;
            case 1119:
                LogHelper.d("updateAdapter  处理 CameraList >>>>>>>>>>>>>>>"
                        + DeviceList.size());
                // An empty DeviceList switches to the empty-state UI; otherwise the adapter for
                // the current UI mode is refreshed.
                if (DeviceList.size() == 0) {
                    showEmptyUI();
                } else {
                    hideEmptyUI();

                    if (UIFuntionUtil.isSmartLock() || UIFuntionUtil.isOnlyDeDian()) {
                        mMainAdapter.notifyDataSetChanged();
                    } else {
                        mNVRListAdapter.notifyDataSetChanged();
                    }

                }
                break;
            case 1200:
                int pos = (int) msg.obj;
                // The "zskj" payload makes a partial rebind of a single row instead of a full
                // redraw.
                mMainAdapter.notifyItemChanged(pos, "zskj");
                break;
            case 1201:
                showNvrPwdDialog(selectedDevice);
                break;
            case 1991:
                RetrofitRxJavaNetWorkUtils.getInstance().getAllDevicesNotReadLogs();
                break;
            case 1993:
                DeviceInfo deviceInfo1 = (DeviceInfo) msg.obj;
                // isNvrHost is sent as 1 or 0.
                RetrofitRxJavaNetWorkUtils.getInstance().addDevice(deviceInfo1.UID, deviceInfo1.viewPassword, deviceInfo1
                        .nickName, deviceInfo1.isNvrHost ? 1 : 0);
                break;
            default:
                break;
            }

        }
    };
    private int listViewHeight = 0;
    private int listViewRgHeight = 0;
    private h mOrderStatus = new h() {
        @Override
        public void getOrderStatus(boolean isOrdering) {
            if (isOrdering) {
                // Pull-to-refresh is turned off while dragging; the drop listener turns it back
                // on.
                mOrdersView.setSupportRefresh(false);
            }
        }
    };
    private DragSortListView.DragScrollProfile ssProfile = new DragSortListView.DragScrollProfile() {
        @Override
        public float getSpeed(float w, long t) {
            // Above 80% of the drag edge, speed scales with the item count; below that it is 10
            // times w. For example, w 0.5 gives 5.
            return w > 0.8F ? mNVRListAdapter.getCount() / 0.001F : 10.0F * w;
        }
    };
    private boolean inSorting = false;
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            if (mOrdersView != null) {
                mOrdersView.setSupportRefresh(true);
            }
            // Only a real move reorders the IPC list and saves the IPC-then-NVR order to the
            // database.
            if (from != to) {
                DeviceInfo item = (DeviceInfo) mNVRListAdapter.getItem(from);
                // Removing inside the for-each is followed at once by break, so the iterator is
                // never used again after the change.
                for (DeviceInfo deviceInfo : mAllIPCList) {
                    if (item.UID.equals(deviceInfo.UID)) {
                        mAllIPCList.remove(deviceInfo);
                        // to is an adapter index applied to mAllIPCList, so it is only right while
                        // the adapter shows that same list.
                        mAllIPCList.add(to, item);
                        break;
                    }
                }
                List<DeviceInfo> list = new ArrayList<>();
                if (mAllIPCList.size() >= 0) {
                    list.addAll(mAllIPCList);
                }
                if (mAllNVRList.size() >= 0) {
                    list.addAll(mAllNVRList);
                }
                CameraDataUtil.saveNewDBList(list);
                setData(mAllIPCList);
            }
            inSorting = false;
        }
    };
    private Context mContext = null;

    boolean isNetConnect = false;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only connectivity broadcasts are handled; a null active network is ignored.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) mContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    if (activeNetwork.isConnected()) {
                        isNetConnect = true;
                        LogHelper.v("main", "message_net_connect!");
                    } else {
                        LogHelper.v("main", "WangLuoLianJieBuKeY");
                        // The offline toast appears only on a change from connected, not on every
                        // disconnected broadcast.
                        if (isNetConnect) {
                            Toast.makeText(mContext, getString(R.string.WangLuoLianJieBuKeY), Toast.LENGTH_LONG).show();
                            isNetConnect = false;
                        }
                        // Cancel any pending reconnect-all while the network is down.
                        handler1.removeMessages(404);
                    }

                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        LogHelper.v("main", "Connetcing to NETWORK_WIFI!");
                    } else {
                        LogHelper.v("main", "Connetcing to NETWORK_2GOR3G!");
                    }
                }
            }
        }
    };

    private long disconAlllasttime = 0;

    /**
     * Receives P2P connection status per device: what 1 carries the P2P mode, and what 0 carries a
     * status code in "msgparam".
     */
    private Handler PPPPMsgHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bd = msg.getData();
            int msgparam = bd.getInt("msgparam");
            int msgType = msg.what;
            // did is written to a shared field; connectdevice and the StopPPPP runnables read that
            // field later, so a newer message can change it before they run.
            did = bd.getString("did");
            LogHelper.d("test","did=="+did+"  msgType="+msgType+"   msgParam ="+msgparam);
            DeviceInfo deviceInfo = getexistDevice(did);
            if(deviceInfo ==null){
                LogHelper.d("test","关闭连接未知设备"+"  did=="+did+"  msgType="+msgType+"   msgParam ="+msgparam);
                return;
            }
            if(selectedDevice !=null &&selectedDevice.UID.equalsIgnoreCase(deviceInfo.UID) && mLoadingDialog != null){
                mLoadingDialog.dismiss();
            }
            final DeviceInfo device = deviceInfo;
            switch (msgType) {
                case 1:{ // P2P 模式
                    LogHelper.d("test","shix PPPP_MSG_TYPE_PPPP_MODE:"+msgparam);
                    device.StatusP2Pmode = msgparam;
                    break;
            	}
                case 0:{ // 连接状态
                    // Status 2 means connected: the unauthorized count and the retry counters are
                    // reset, and the device is marked online.
                    if (msgparam == 2) {
                        PreferenceUtil.getInstance().putBoolean("IS_LOGIN_SUCCESS" + device.UID, true);   //连接成功
                        device.count_unauth = 0;
                        PreferenceUtil.getInstance().putInt( ("PPPP_STATUS_UNAUTH_COUNT" + device.UID), (device.count_unauth));
                        String strResult = UbiaApplication.getInstance().getResources().getString(com.sap.SAPHD.R.string.ZaiXian);
                        isShowCamera();
                        device.Status = strResult;
                        device.connect_count = 0;
                        device.online = true;
                        device.offline = false;
                        device.lineing = false;
                        device.LoginCount = 0;
                        device.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(device.UID + "isLowPowerDevice", false);
                        // 低功耗设备加入到通知tag
                        if(device.isLowPowerDevice){
                            NotificationTagManager.getInstance().addTag(device.UID);
                        }
                        if (!device.isAdmin && !device.isNvrHost) { //非管理员且非nvr时获取推送名字
                            // The push-name query waits 500 ms after login for devices that are
                            // neither admin nor NVR host.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    CPPPPIPCChannelManagement.getInstance().getLoginDevicePushName(device.UID);
                                }
                            }, 500);
                        }
                        if (device.ChangePassword) {
                            device.ChangePassword = false;
                            DatabaseManager db = new DatabaseManager(getActivity());
                            db.delete_remove_list(device.UID);
                        }

                        // Without both credentials the follow-up queries are skipped.
                        if (device.viewAccount.equals("") || device.viewPassword.equals("")) {
                            ThreadUtil.INST.reset();
                            break;
                        }
                        //nvr 设备
                        if (device.isNvrHost) {
                            System.out.println(device.UID+" , 最大个数 = "+device.getNvrMaxChannelNs()+"");
                            // NVR info is requested only when the max channel count is unknown,
                            // and the child list only when it is empty and no request is in
                            // flight.
                            if (device.getNvrMaxChannelNs() <= 0) {
                                channelManagement.getNvrInfo(device.UID);
                            }
                            if (!device.isGetingNvrChildList && device.getNvrList().size() <= 0) {
                                channelManagement.getNvrDeviceList(device.UID);
                                device.isGetingNvrChildList = true;
                            }
                        }

                        ThreadUtil.INST.reset();

                        // Low-power devices skip the advanced-info and sensor queries.
                        if(!device.isLowPowerDevice){//低功耗设备不执行
                            CPPPPIPCChannelManagement.getInstance().PPPPGetDevAdvanceInfoCTL(device.UID);
                            if (!UIFuntionUtil.isSmartLock()) {
                                if (device.isNvrHost) {
                                    channelManagement.Write433Data(device.UID, 8458, AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
                                            35, 0, 0, 0, Packet.intToByteArray_Little(0)), 16, 0);
                                } else {
                                    channelIpcManagement.Write433Data(device.UID, 8458, AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
                                            7, 0, 0, 0, Packet.intToByteArray_Little(0)), 16);
                                }
                            }
                        }

                    }
                    // Statuses 3, 5, 6 and 7 mark the device offline and close the session unless
                    // a live-view screen is running.
                    if (msgparam == 5 || msgparam == 3 || msgparam == 6 || msgparam == 7) {
                        if(device!=null){
                            String strResult = UbiaApplication.getInstance().getResources().getString(com.sap.SAPHD.R.string.LiXian);

                            device.Status = strResult;
                            device.online = false;
                            device.offline = true;
                            device.lineing = false;
                        }
                        // Two checks use getName and three use getSimpleName, so both name forms
                        // are passed to getRunningActivityName.
                        if (!getRunningActivityName(LiveViewYLianIPCActivity.class.getName())
                                && !getRunningActivityName(LiveViewCSeeIPCActivity.class.getName())
                                && !getRunningActivityName(LiveViewCseeCamPlusActivity.class.getSimpleName())
                                && !getRunningActivityName(LiveViewDeDianIPCActivity.class.getSimpleName())
                                && !getRunningActivityName(LiveViewStuCamIPCActivity.class.getSimpleName())) {
                            ThreadUtil.INST.excute(new Runnable() {
                                @Override
                                public void run() {
                                    if (device.isNvrHost) {
                                        channelManagement.StopPPPP(did);
                                    } else {
                                        channelIpcManagement.StopPPPP(did);
                                    }
                                }
                            });
                        }
                        // connectTime minus now is only positive when connectTime lies in the
                        // future.
                        if ((device.connectTime - System.currentTimeMillis()) > 3000) {
                            device.connectTime = System.currentTimeMillis();
                            if (!getRunningActivityName(LiveViewYLianIPCActivity.class.getName())
                                    && !getRunningActivityName(LiveViewCSeeIPCActivity.class.getName())
                                    && !getRunningActivityName(LiveViewDeDianIPCActivity.class.getSimpleName())
                                    && !getRunningActivityName(LiveViewCseeCamPlusActivity.class.getSimpleName())
                                    && !getRunningActivityName(LiveViewStuCamIPCActivity.class.getSimpleName())) {

                                // The retry is submitted only while the single-thread executor is
                                // still accepting tasks.
                                if (!ThreadUtil.INST.getSingleThreadExecutor().isShutdown()) {
                                    ThreadUtil.INST.singleThreadExcute(connectdevice);
                                }

                            }
                        }
                    }

                    // Status 9 means the device's user count is full; the session is always
                    // stopped.
                    if(msgparam == 9){//人数已满
                        if(device != null){
                            String strResult = UbiaApplication.getInstance().getResources().getString(com.sap.SAPHD.R.string.RenShuYiMan);
                            device.Status = strResult;
                            device.online = false;
                            device.offline = true;
                            device.lineing = false;
                        }
                        ThreadUtil.INST.excute(new Runnable() {
                            @Override
                            public void run() {
                                if (device.isNvrHost) {
                                    channelManagement.StopPPPP(did);
                                } else {
                                    channelIpcManagement.StopPPPP(did);
                                }
                            }
                        });
                    }

                    // Statuses 8 and 11 mean login is unauthorized; only status 8 also closes the
                    // session.
                    if ((msgparam == 11)||(msgparam == 8)) { //登录未授权
                        if(device != null){
                            String strResult = UbiaApplication.getInstance().getResources().getString(com.sap.SAPHD.R.string.DengLuWeiShouQuan);
                            device.Status = strResult;
                            device.online = false;
                            device.offline = true;
                            device.lineing = false;
                            PreferenceUtil.getInstance().putInt( ("PPPP_STATUS_UNAUTH_COUNT" + device.UID), (device.count_unauth));
                        }

                        if(msgparam ==8){
                            ThreadUtil.INST.excute(new Runnable() {
                                @Override
                                public void run() {
                                    if (device.isNvrHost) {
                                        channelManagement.StopPPPP(did);
                                    } else if(msgparam ==8){
                                        channelIpcManagement.StopPPPP(did);
                                    }
                                }
                            });
                        }

                    }

                    // Statuses 0 and 10 mean the device is connecting or initializing.
                    if (msgparam == 0 || msgparam == 10) { // connecting or initializing
                        String strResult = UbiaApplication.getInstance().getResources().getString(R.string.LianJieZhong);
                        device.Status = strResult;
                        device.online = false;
                        device.offline = false;
                        device.lineing = true;
                    }

                    // Status 20 is a retry: the device is marked connecting and the list starts a
                    // new connect.
                    if(msgparam==20){
                        LogHelper.d("test","PPPP_STATUS_RETRY  channelManagement. Logindevice :"+did+"   mDeviceInfo.connect_count="+device.connect_count);
                        String strResult = UbiaApplication.getInstance().getResources().getString(R.string.LianJieZhong);
                        device.Status = strResult;
                        device.online = false;
                        device.offline = false;
                        device.lineing = true;
                        listviewConnectDevice(device);
                    }

                    // While initializing and still offline, an NVR host is logged in again; after
                    // more than 3 attempts the device is forced offline and stopped.
                    if (msgparam == 10 && device.online == false) {
                        if(device.viewAccount.equals("") || device.viewPassword.equals("")){
                            handler.removeCallbacks(connectdevice);
                            break;
                        }
                        if (!getRunningActivityName(LiveViewYLianIPCActivity.class.getName())
                                && !getRunningActivityName(LiveViewCSeeIPCActivity.class.getName())
                                && !getRunningActivityName(LiveViewDeDianIPCActivity.class.getSimpleName())
                                && !getRunningActivityName(LiveViewCseeCamPlusActivity.class.getSimpleName())
                                && !getRunningActivityName(LiveViewStuCamIPCActivity.class.getSimpleName())) {
                            if (device.isNvrHost) {
                                channelManagement.Logindevice(did, device.viewAccount, device.viewPassword);
                            }
                        }
                        // connectdevice is only ever submitted to an executor, so this removal
                        // from handler finds nothing.
                        handler.removeCallbacks(connectdevice);  //防止重复添加
                        device.LoginCount ++ ;
                        if(device.LoginCount>3){// 登录重试超过3次，置为离线并关闭连接
                            device.LoginCount = 0;
                            device.connect_count = 0;
                            String strResult = UbiaApplication.getInstance().getResources().getString(R.string.LiXian);
                            device.Status = strResult;
                            device.connectionStatus = 3;
                            device.online = false;
                            device.offline = true;
                            device.lineing = false;
                            ThreadUtil.INST.excute(new Runnable() {
                                @Override
                                public void run() {
                                    if (device.isNvrHost) {
                                        channelManagement.StopPPPP(did);
                                    } else {
                                        channelIpcManagement.StopPPPP(did);
                                    }
                                }
                            });
                        }
                    }

                    updateAdapter();
                    isShowCamera();
					break;
                }
                default:
                    break;
            }

        }
    };


    /**
     * Reconnects the device named by the shared did only when it is offline and has fewer than 1
     * attempt, so each device gets at most one automatic retry.
     */
    private Runnable connectdevice = new Runnable() {
        @Override
        public void run() {
            if ((getexistDevice(did)!=null)&&(getexistDevice(did).offline == true)
                    && (getexistDevice(did).connect_count < 1)) {
                getexistDevice(did).connect_count++;
                StartPPPP(getexistDevice(did).nickName, getexistDevice(did).UID,getexistDevice(did). viewAccount, getexistDevice(did).viewPassword);
            } else {
                ThreadUtil.INST.reset();
            }
        }
    };

    private Bitmap bitmap = null;
    Bitmap[] arrayOfBitmap = new Bitmap[2];
    int[] width = new int[1];
    int[] height = new int[1];
    int j = 0;
    private int deCodeSuccessCount = 0;
    private int deCodeErrorCount = 0;
    boolean isGoLive = false;
    boolean StartisIFrame = false;
    boolean isNeedDecoder = false;
    protected int tryMediaCodecCount = 0;
    protected boolean tryMediaCodec = false;

    private boolean isHaveIframe = false;
    private boolean changePwdFlagShowpsd = true;

    EditTextDrawable.DrawableListener changePWDDrawableListener = new EditTextDrawable.DrawableListener() {

		@Override
		public void onRight() {
			if (camera_new_pwd_et != null) {
				changePwdFlagShowpsd = !changePwdFlagShowpsd;
			}
		}

		@Override
		public void onLeft() {

		}
	};

    boolean connecting = false;
    public boolean connectingStop = false;
    private int MAX_CONNECT_COUNT = 20;
    private int CONNECT_TIME_LONG = 5000;
    private int connectCount = 0;

    private Object mObj = new Object();

    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			// Back on key down dismisses the progress dialog without finishing the activity;
			// returning false lets the key event continue.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if(null!=progressDialog){
                    progressDialog.setFinishActivity(false);
                    progressDialog.dismiss();
                }

			}
			return false;
		}
	};

}

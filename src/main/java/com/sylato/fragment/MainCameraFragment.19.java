package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.sylato.bean.Fixation;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ThreadUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.yanzhenjie.recyclerview.cehua.b_2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener,
		PullToRefreshBase.e<ListView>, IRegisterIOTCListener, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.IpcamClientInterface,  BridgeService.PlayInterface,
		IRegisterUBIAListener, RetrofitRxjavaDeviceIneterface, RetrofitRxjavaLogsInterface, RetrofitRxjavaWechatPushInterface, WiFiConnectionInterface {

	private static List<DeviceInfo> mCameraList = Collections.synchronizedList(new ArrayList<DeviceInfo>());


	private Context mContext;
	private Fixation mFixation;

	private int selectdeviceIndex;
	private DeviceInfo selectedDevice;



	public class MainAdapter extends b_2<MainAdapter.ViewHolder> {
		class ViewHolder extends RecyclerView.ViewHolder {
			TextView cameraListItemPrimary;
			TextView connection_status_tv;
			ImageView ipc_device_img;
			RelativeLayout ipc_msg_fl;
			ImageView msg_red_dot_img;

			ViewHolder(View itemView) {
				super(itemView);
			}

            /**
             * 设置智能门锁设备item
             */
            public void setSmartLockIpcItemInfo(final int position, final ViewHolder viewHolder, final DeviceInfo mDeviceInfo)
            {
                PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", true);
                LogHelper.d(mDeviceInfo.nickName+"  setIpcItemInfo mDevice.connectionStatus："+ mDeviceInfo.connectionStatus+"   lineing:"+mDeviceInfo.lineing);
                // The unread flag is read per UID from preferences on every bind, so the dot
                // follows the stored value rather than earlier bean state.
                mDeviceInfo.hasNewMsg = PreferenceUtil.getInstance().getBoolean("IS_MESSAGE_COMING" + mDeviceInfo.UID, false);
                if(mDeviceInfo.hasNewMsg)
                {
                    viewHolder.msg_red_dot_img.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.msg_red_dot_img.setVisibility(View.GONE);
                }

                // Status precedence: online wins over lineing, which wins over any
                // connectionStatus code, so a device that is connecting never shows a stale error
                // text.
                if(mDeviceInfo.online) {
                    // nType 2 is shown as relay and 3 as LAN; every other value, including unknown
                    // ones, falls through to the P2P label.
                    int nType = CPPPPIPCChannelManagement.getInstance().GetP2Pmode(mDeviceInfo.UID, mDeviceInfo.StatusP2Pmode);
                    String modeStr = "";
                    // The mode suffix is only appended when ISSHOW_P2PMODE is on; otherwise the
                    // status reads just as online.
                    if(UbiaApplication.ISSHOW_P2PMODE) {
                        if (nType == 2) {
                            modeStr = "-RELAY";
                        } else if (nType == 3) {
                            modeStr = "-LAN";
                        } else {
                            modeStr = "-P2P";
                        }
                    }
                    viewHolder.connection_status_tv.setText(getText(R.string.ZaiXian) + modeStr);
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                }else if(mDeviceInfo.lineing)
                {
                    viewHolder.connection_status_tv.setText(getString(R.string.ZhengZaiLianJie));
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                }else if(mDeviceInfo.connectionStatus == 12)
                {
                    viewHolder.connection_status_tv.setText(getString(R.string.XiuMian));
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                }else if(mDeviceInfo.connectionStatus == 8)
                {
                    viewHolder.connection_status_tv.setText(R.string.CuoWuMiMa);
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                }else if(mDeviceInfo.connectionStatus == 11)
                {
                    viewHolder.connection_status_tv.setText(R.string.DengLuWeiShouQuan);
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                }else if(mDeviceInfo.connectionStatus == 9)
                {
                    viewHolder.connection_status_tv.setText(R.string.RenShuYiMan);
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                }else if(mDeviceInfo.connectionStatus == -1)
                {
                    viewHolder.connection_status_tv.setVisibility(View.GONE);
                }else {
					// 低功耗设备，不显示离线标志
					if (mDeviceInfo.isLowPowerDevice) {
						viewHolder.connection_status_tv.setText("");
						viewHolder.connection_status_tv.setVisibility(View.GONE);
					} else {
						viewHolder.connection_status_tv.setText(R.string.LiXian);
						viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
					}
                }

                viewHolder.cameraListItemPrimary.setText("" + mDeviceInfo.nickName);

                viewHolder.cameraListItemPrimary.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Returning true consumes the long press without opening the menu.
                        if(UIFuntionUtil.noLongPressActive()) return true;
                        // The chosen device and its row position are stored on the fragment for
                        // the popup window to act on.
                        selectedDevice = mDeviceInfo;
                        selectdeviceIndex = position;
                        initIpcLongPressPopWindow();
                        return false;
                    }
                });

                viewHolder.ipc_msg_fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The red dot flag is cleared in preferences and on the bean before
                        // opening, so the next bind hides the dot even if the activity is not
                        // started.
                        PreferenceUtil.getInstance().putBoolean("IS_MESSAGE_COMING" + mDeviceInfo.UID, false);
                        mDeviceInfo.hasNewMsg = false;
                        DeviceInfo info = mDeviceInfo;
                        // Opening logs needs a stored login success for this UID and a user that
                        // IllegalUser rejects not; ISSHOW_P2PMODE alone also opens it because ||
                        // binds looser than &&.
                        if(Boolean.valueOf(PreferenceUtil.getInstance().getBoolean("IS_LOGIN_SUCCESS"+info.UID))&&!IllegalUser(info)||UbiaApplication.ISSHOW_P2PMODE) {
                            Bundle extras = new Bundle();
                            DeviceInfo databean = info;
                            if(databean!=null) {
                                extras.putString("uid", databean.UID);
                                extras.putString("dev_uid", databean.UID);
                                extras.putString("dev_uuid", databean.UUID);
                                Intent localIntent = new Intent();
                                localIntent.putExtras(extras);
                                localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                localIntent.setClass(getActivity(), AllKindsOfLogActivity.class);
                                startActivity(localIntent);
                            }

                        }else {
                            ToastUtils.showShort(getActivity(), getString(R.string.DengLuWeiShouQuan));
                        }
                    }
                });

                if(mDeviceInfo.online)
                {
                    viewHolder.cameraListItemPrimary.setTextColor(getResources().getColor(R.color.tv_color6));
                    viewHolder.connection_status_tv.setTextColor(getResources().getColor(R.color.tv_color4));
                }else {
                    viewHolder.cameraListItemPrimary.setTextColor(getResources().getColor(R.color.tv_colorb3));
                    viewHolder.connection_status_tv.setTextColor(getResources().getColor(R.color.tv_colorb3));
                }

                if(viewHolder.ipc_device_img!=null && viewHolder.ipc_device_img!=null)
                {
					// Low power devices use the doorbell image unless they support the fingerprint
					// lock, which takes precedence over every other image.
					if(mDeviceInfo.isLowPowerDevice && mDeviceInfo.getFgSupportDbFpLock() != 1) {
						viewHolder.ipc_device_img.setImageResource(R.drawable.add_pics_doorbell);
					} else {
						if (mDeviceInfo.getFgSupportDbFpLock() == 1) {//都支持，就显示支持密码开锁的
							viewHolder.ipc_device_img.setImageResource(R.drawable.eyedot_home_pics_door_lock);
						} else if (mDeviceInfo.getFgSupportMusicXMLY() == 1) {
							viewHolder.ipc_device_img.setImageResource(R.drawable.eyedot_home_pics_camera03);
						} else {
							viewHolder.ipc_device_img.setImageResource(R.drawable.eyedot_home_pics_camera01);
						}
					}
                }
                LogHelper.d(mDeviceInfo.nickName+"  setIpcItemInfo mDevice.connectionStatus："+ mDeviceInfo.connectionStatus+"   lineing:"+mDeviceInfo.lineing);

                // Each bind queues a connect attempt on the worker pool, so rebinding the same row
                // queues it again; listviewConnectDevice must tolerate repeated calls for one
                // device.
                ThreadUtil.INST.excute(new Runnable() {
                    @Override
                    public void run() {
                        listviewConnectDevice(mDeviceInfo);
                    }
                });

            }

		}
	}


	@SuppressLint("InflateParams")
	public class NVRListAdapter extends BaseAdapter {

		private Context mContext;

		public NVRListAdapter(Context context) {
			super();
			this.mContext = context;
		}

		/**
		 * When the homepage data changes, the listView is refreshed synchronously
		 */
		public synchronized void setData(List<DeviceInfo> list) {

			// mCameraList is static and shared by every instance, so clearing it here empties the
			// list for all adapters.
			mCameraList.clear();

			// openNVRFirstDevicePanel receives the incoming list before it is copied into
			// mCameraList.
			openNVRFirstDevicePanel(list);
			// mCameraList is filled before list is sorted, so the shown order is the unsorted
			// order of the caller's list.
			mCameraList.addAll(list);
			// The sort reorders the caller's list in place and needs DeviceInfo to be Comparable.
			Collections.sort(list);
			notifyDataSetChanged();
		}

		private ListView nvrListViewInAdapter;

		public void setListViewInAdapter(ListView listView) {
			this.nvrListViewInAdapter = listView;
		}

		@Override
		public int getCount() {

			// In these product modes one extra row is counted after the devices for the fixed
			// entry; for 3 devices getCount returns 4.
			if((UIFuntionUtil.isSmartLock() || UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting() || UIFuntionUtil.isOnlyCSee())) {
				return mCameraList.size() + 1;
			}else {
				return mCameraList.size();
			}
		}

		@Override
		public Object getItem(int position) {

			if(UIFuntionUtil.isSmartLock() || UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting() || UIFuntionUtil.isOnlyCSee())
			{
				// The extra row at position size returns mFixation rather than a DeviceInfo, so
				// callers must not cast every item to DeviceInfo.
				if(position >= mCameraList.size()) {
					return mFixation;
				}else {
					return (DeviceInfo) mCameraList.get(position);
				}
			}else {
				// In other modes an out of range position throws from the list.
				return (DeviceInfo) mCameraList.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so they change when the list is reordered.
			return position;
		}

		/**
		 * refresh single row
		 */
		private void upDateSingleRow(int position, ViewHolder viewHolder) {
			// Nothing is refreshed until setListViewInAdapter has supplied the list view.
			if (nvrListViewInAdapter != null) {
				int visiblePos = nvrListViewInAdapter.getFirstVisiblePosition();
				int lastVisible = nvrListViewInAdapter.getLastVisiblePosition();
				// First and last visible positions count from the list view's first row, so this
				// comparison assumes the list has no header views.
				if (position >= visiblePos && position <= lastVisible) {
					DeviceInfo mDeviceInfo = (DeviceInfo) mCameraList.get(position);
					setNvrItemInfo(position, viewHolder, mDeviceInfo);
				}
			}
		}
	}

}

package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.m.a.b.d_2;
import com.sap.SAPHD.R;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.FileUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.sylato.widget.AlwaysMarqueeTextView;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements
		View.OnClickListener, AdapterView.OnItemLongClickListener, PullToRefreshBase.e<ListView>,
		IRegisterIOTCListener,
		BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.IpcamClientInterface, BridgeService.PlayInterface,
		RetrofitRxjavaDeviceIneterface, RetrofitRxjavaLogsInterface, RetrofitRxjavaWechatPushInterface, WiFiConnectionInterface,
		IRegisterUBIAListener {

	private Bitmap xbmp;

	int[] width;
	int[] height;
	private Context mContext;

	private int clickCount;
	Monitor mGeneralMonitor;
	private DeviceInfo select_ipc_to_nvr;
	private DeviceInfo select_nvr_device;
	private boolean isPressOnCamera;
	private boolean isPlaySuccess;
	CPPPPChannelManagement channelManagement;
	@SuppressLint("HandlerLeak")
	Handler nvrHandler;

	boolean isGoLive;
	private DeviceInfo goPlayDev;
	boolean StartisIFrame;
	boolean isNeedDecoder;
	protected int tryMediaCodecCount;
	protected boolean tryMediaCodec;
	private boolean isHaveIframe;

	@SuppressLint("InflateParams")
	public class NVRListAdapter extends BaseAdapter {
		private Context mContext;

		public class NvrGridViewAdapter extends BaseAdapter{
			private DeviceInfo mDev;
			private int page;
			private LayoutInflater inflater;
			private int viewHeight;
			private int pageSum;

			public NvrGridViewAdapter(DeviceInfo dev, int page, Context context, int pageSum , int viewHeight) {
				mDev = dev;
				this.page = page;
				this.pageSum = pageSum;
				inflater = LayoutInflater.from(context);
				this.viewHeight = viewHeight;
				
			}

			public void setData(DeviceInfo dev, int page, int pageSum) {
				mDev = dev;
				this.page = page;
				this.pageSum = pageSum;
				notifyDataSetChanged();
			}


			@Override
			public int getCount() {
				int count=0;
				// A page of -1 means no paging, so every child gets a cell and no "add" cell is
				// counted.
				if(page!=-1){
					// With no children at all, a single cell is shown, and getView turns it into
					// the "add" tile.
					if(mDev.getNvrList().size()==0){
						count=1;
					}else if(mDev.getNvrList().size()/mDev.onePageShowNvrSum != page){
						count=mDev.onePageShowNvrSum;
					}else{
						// On the last page, when fewer children exist than the NVR's channel
						// limit, one extra cell is counted for the "add" tile. Example: 4 per
						// page, 6 children, 8 channels, so pageSum is 2 and page 1 gets 6-4+1 = 3
						// cells.
						if(page == pageSum -1&&mDev.getNvrList().size()<mDev.getNvrMaxChannelNs()){
							count = mDev.getNvrList().size()-(pageSum -1)*mDev.onePageShowNvrSum+1;
						}else{
							count = mDev.getNvrList().size()-(pageSum -1)*mDev.onePageShowNvrSum;
						}
					}
				}else{
					count=mDev.getNvrList().size();
				}
				return count;
			}

			@Override
			public Object getItem(int position) {
				return mDev.getNvrList().get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
			int clickCount=0;
			long firClick;
	        long secClick;

			/**
			 * Message 101 clears the double-click tracking state. It is posted 1 s after each
			 * handled single tap.
			 */
			Handler tempHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					switch(msg.what){
						case 101:
							clickCount = 0;
					        firClick = 0;
					        secClick = 0;
							break;
					}
				}
			};

			/* (non-Javadoc)
			 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
			 */
			@Override
			public View getView(final int position, View convertView,
					final ViewGroup parent) {
				// Views are recycled through VHolder, and the stored layout params are set again
				// each time so the cell height stays viewHeight.
				VHolder holder=null;
				if (convertView == null) {
					holder = new VHolder();
					convertView = inflater.inflate(R.layout.item_nvr_child_grid, null);
					holder.params = (AbsListView.LayoutParams) convertView.getLayoutParams();
					if (holder.params == null) {
						holder.params = new AbsListView.LayoutParams(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
					} else {
						holder.params.height =viewHeight;
						holder.params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
					}
					convertView.setLayoutParams(holder.params);
					holder.nvr_child_photo_iv=(ImageView) convertView.findViewById(R.id.nvr_child_photo_iv);
					holder.home_monitor=(Monitor) convertView.findViewById(R.id.home_monitor);
					holder.interval_iv=(ImageView) convertView.findViewById(R.id.interval_iv);
					holder.con_state_iv=(ImageView) convertView.findViewById(R.id.con_state_iv);
					holder.connection_status_iv = (ImageView) convertView.findViewById(R.id.connection_status_iv);
					holder.nvr_child_name_tv=(AlwaysMarqueeTextView) convertView.findViewById(R.id.nvr_child_name_tv);
					holder.normal_display_rl=(RelativeLayout) convertView.findViewById(R.id.normal_display_rl);
					holder.add_display_rl=(RelativeLayout) convertView.findViewById(R.id.add_display_rl);
					holder.item_nvr_child_grid_rl = (RelativeLayout) convertView.findViewById(R.id.item_nvr_child_grid_rl);
					convertView.setTag(holder);
				}else {
					holder = (VHolder) convertView.getTag();
					convertView.setLayoutParams(holder.params);
				}

				LogHelper.e("", "mDev  mDe  onCreateContextMenu  v  setNvrItemInfo  getView >>>>> ");
				// Binding happens only when the parent already has height and this position equals
				// its current child count. Repeated getView calls for a position the grid has
				// already laid out are ignored, which keeps snapshot tasks and touch listeners
				// from piling up.
				if (parent.getChildCount() == position && parent.getHeight() > 0) {
					LogHelper.d("-------------getView position:"+position +"     page:"+page+"    this.mDev:"
							+mDev.getiChannel()+"   parent.getChildCount():"+parent.getChildCount()+"   convertView.h="+convertView.getHeight()+"   pa.h="+parent.getHeight());
					if(position % 2 != 0){
						holder.interval_iv.setVisibility(View.VISIBLE);
					}else{
						holder.interval_iv.setVisibility(View.GONE);
					}

					// A cell is a normal channel unless it is the index equal to the list size,
					// the extra last cell on the final page, or the only cell of an empty list.
					// Those three cases show the "add" tile.
					if (position != mDev.getNvrList().size()
							&&!(page == pageSum -1&&position==getCount()-1&&mDev.getNvrList().size()<mDev.getNvrMaxChannelNs())
							&&!(mDev.getNvrList().size()==0&&position==0)) {
						holder.add_display_rl.setVisibility(View.GONE);
						holder.normal_display_rl.setVisibility(View.VISIBLE);

						// Maps the cell to a child through the page offset. Example: 4 per page,
						// page 1, position 2 gives child index 6. Without this bound, a
						// past-the-end index would throw.
						if((mDev.onePageShowNvrSum*page)+position<=mDev.getNvrList().size()-1){
							final DeviceInfo nvrDev=mDev.getNvrList().get((mDev.onePageShowNvrSum*page)+position);
							nvrDev.pritftoString();

							new getLastSnapTask().execute(nvrDev,holder);

							holder.nvr_child_name_tv.setText(getString(R.string.TongDao)
									+(nvrDev.getiChannel()+1)+"("+nvrDev.nickName+")");
							holder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_unselect_background);

							if (nvrDev.isPlay) {
								holder.home_monitor.setVisibility(View.VISIBLE);
								holder.nvr_child_photo_iv.setVisibility(View.GONE);
								holder.con_state_iv.setVisibility(View.GONE);
								holder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_select_background);
								// Only one monitor is bound at a time. The last playing cell that
								// gets bound becomes the shared monitor that the tap handlers
								// detach and reattach.
								mGeneralMonitor = holder.home_monitor;
								mGeneralMonitor.attachCamera(nvrDev.getSnapshot());
								mGeneralMonitor.receiveFrameData(nvrDev.getSnapshot());
								mGeneralMonitor.setMaxZoom(3.0f);
								mGeneralMonitor.setmUid(nvrDev.UID);
								mGeneralMonitor.setChannel(nvrDev.getiChannel());
							}else{
								holder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_unselect_background);
								holder.nvr_child_photo_iv.setVisibility(View.VISIBLE);
								holder.con_state_iv.setVisibility(View.VISIBLE);
							}
							// Touch and long-click listeners are both set on the monitor and on
							// the photo. Whichever one is visible for the current play state then
							// answers the gesture.
							TouchListener gestureDetector = new TouchListener(mDev,nvrDev,holder);

							holder.home_monitor.setLongClickable(true);
							holder.nvr_child_photo_iv.setLongClickable(true);
							holder.home_monitor.setOnTouchListener(gestureDetector);
							holder.nvr_child_photo_iv.setOnTouchListener(gestureDetector);
							holder.home_monitor.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View view) {
									isPressOnCamera = false;
									select_nvr_device = nvrDev;
									select_ipc_to_nvr = mDev;
									initSettingCamChannelLongPressPopWindow();

									return false;
								}
							});
							holder.nvr_child_photo_iv.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View view) {
									isPressOnCamera = false;
									select_nvr_device = nvrDev;
									select_ipc_to_nvr = mDev;
									initSettingCamChannelLongPressPopWindow();
									return false;
								}
							});
						}
					} else {
						holder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_unselect_background);
						holder.normal_display_rl.setVisibility(View.GONE);
						holder.add_display_rl.setVisibility(View.VISIBLE);
						holder.add_display_rl.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								startAddNvrChildPage(mDev);
							}
						});

					}
				}
				return convertView;
			}
			
			class VHolder{
				ImageView nvr_child_photo_iv;
				Monitor home_monitor;
				ImageView interval_iv;
				ImageView con_state_iv;
				ImageView connection_status_iv;
				AlwaysMarqueeTextView nvr_child_name_tv;
				RelativeLayout normal_display_rl;
				RelativeLayout add_display_rl;
				RelativeLayout item_nvr_child_grid_rl;
				AbsListView.LayoutParams params;

			}

			class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
				private Context mContext;
				DeviceInfo nvrDev;
				DeviceInfo mDev;
				VHolder viewHolder;

				MyGestureListener(Context context) {
					mContext = context;

				}

				public MyGestureListener(DeviceInfo dev, DeviceInfo nvrDev, VHolder holder) {
					this.nvrDev=nvrDev;
					this.mDev = dev;
					this.viewHolder = holder;
					mContext = getInstance().mContext;

				}

				@Override
				public boolean onDown(MotionEvent e) {
					isPressOnCamera = true;
					return false;
				}

				@Override
				public void onLongPress(MotionEvent e) {

					isPressOnCamera = false;
					select_nvr_device = nvrDev;
					select_ipc_to_nvr = mDev;
					initSettingCamChannelLongPressPopWindow();
				}

				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {

					// While a jump to full live view is pending after a double tap, single taps
					// are not handled.
					if(isGoLive){
						return false;
					}else{
						isNeedDecoder = false;
						isPressOnCamera = false;
						if(!nvrDev.online){
							// 2: 设备密码错误
							if (nvrDev.getiState() == 2) {
								showChangeIPCPwdDialog(nvrDev);
							}else{
								ToastUtils.showShort(mContext, R.string.DangQianSheBeiBuZaiX);
							}
						}else{
							DeviceInfo playNVR = getCurrentPlayNVR();
							// Only one NVR can stream at a time. Starting a channel on another NVR
							// first clears every play flag of the old one and stops its stream.
							if(playNVR != null&&!mDev.UID.equals(playNVR.UID)){
								// 退出NVR
								for(int i =0;i<playNVR.getNvrList().size();i++){
									playNVR.getNvrList().get(i).isPlay =false;
								}
								mGeneralMonitor.deattachCamera();
								channelManagement.StopPPPPLivestreamFromNvr(playNVR.UID, 0);
								playNVR.isPlay=false;
								updateAdapter();

							}
							lastsnap();
							isPlaySuccess=false;
							// A single tap toggles this channel. The flag is flipped first, and
							// the branch below starts or stops the stream to match.
							nvrDev.isPlay=!nvrDev.isPlay;
							mGeneralMonitor=viewHolder.home_monitor;
							if(nvrDev.isPlay){
								mGeneralMonitor.deattachCamera();
								mGeneralMonitor.attachCamera(nvrDev.getSnapshot());
								mGeneralMonitor.receiveFrameData(nvrDev.getSnapshot());
								mGeneralMonitor.setMaxZoom(3.0f);
								mGeneralMonitor.setmUid(nvrDev.UID);
								mGeneralMonitor.setChannel(nvrDev.getiChannel());

								viewHolder.home_monitor.setVisibility(View.VISIBLE);
								viewHolder.nvr_child_photo_iv.setVisibility(View.GONE);
								viewHolder.con_state_iv.setVisibility(View.GONE);

								// The channel is switched on the NVR session before the live
								// stream starts, so the stream carries the tapped channel.
								channelManagement.setConversionNvrChannel(nvrDev.UID, 0, nvrDev.getiChannel(), 2,0, 0);
								channelManagement.StartPPPPLivestreamFromNvr(nvrDev.UID, 2, 0);

								// A pending message 123456 is dropped and the I-frame and
								// MediaCodec trial state is reset, so the new stream starts
								// decoding from scratch.
								nvrHandler.removeMessages(123456);
								isHaveIframe = false;
								StartisIFrame = false;
								tryMediaCodecCount = 0;
								tryMediaCodec = false;

								mDev.isPlay=true;
								// Only the tapped channel keeps its play flag on this NVR.
								for(int i =0;i<mDev.getNvrList().size();i++){
									if(mDev.getNvrList().get(i).getiChannel() != nvrDev.getiChannel()){
										mDev.getNvrList().get(i).isPlay=false;
									}
								}

							}else{
								viewHolder.nvr_child_photo_iv.setVisibility(View.VISIBLE);
								viewHolder.con_state_iv.setVisibility(View.VISIBLE);
								mGeneralMonitor.deattachCamera();
								channelManagement.StopPPPPLivestreamFromNvr(nvrDev.UID, 0);
								// Stopping queues message 123456 after 5 s. Starting a channel
								// again within that time removes it.
								nvrHandler.sendEmptyMessageDelayed(123456, 5000);
								mDev.isPlay = false;
							}
							notifyDataSetChanged();
							// Click counters are cleared 1 s later through message 101.
							tempHandler.sendEmptyMessageDelayed(101,1000);
						}

						return true;
					}
				}

				/**
				 * 双击
				 */
				@Override
				public boolean onDoubleTap(MotionEvent e) {
					Log.i("kp", "onDoubleTap onTouch UP ");
					isPressOnCamera = false;
					isNeedDecoder = false;
					if(!nvrDev.online){
						ToastUtils.showShort(mContext, R.string.DangQianSheBeiBuZaiX);

					}else {
						// Channel 0 skips creating a separate session channel. Only channel 0 goes
						// to the live page directly from here.
						if(nvrDev.getiChannel()>0){
							channelManagement.creatSessionChannel(nvrDev.UID, nvrDev.getiChannel(), nvrDev.getiChannel());
						}
						viewHolder.nvr_child_photo_iv.setVisibility(View.VISIBLE);
						viewHolder.con_state_iv.setVisibility(View.VISIBLE);

						if(mGeneralMonitor!=null){
							mGeneralMonitor.deattachCamera();
						}
						mDev.isPlay = false;
						nvrDev.isPlay=false;
						for(int i =0;i<mDev.getNvrList().size();i++){
							if(mDev.getNvrList().get(i).getiChannel() != nvrDev.getiChannel()){
								mDev.getNvrList().get(i).isPlay=false;

							}
						}
						isPlaySuccess = false;
						// Any NVR stream is stopped and all play flags are cleared before the
						// jump, so the grid and the live page do not both hold the stream.
						channelManagement.StopPPPPLivestreamFromNvr(nvrDev.UID, 0);
						goPlayDev = nvrDev;
						isGoLive = true;
						if(nvrDev.getiChannel() == 0){
							goPlayView();
						}
						// Resets this adapter's double-click tracking. These fields shadow the
						// fragment's fields of the same name.
						clickCount = 0;
				        firClick = 0;
				        secClick = 0;
					}

					return true;
				}

			}

			class TouchListener implements View.OnTouchListener {
				DeviceInfo nvrDev;
				DeviceInfo mDev;
				VHolder viewHolder;
				android.view.GestureDetector mGestureDetector;
				public TouchListener(DeviceInfo dev, DeviceInfo nvrDev, VHolder holder) {
					this.nvrDev = nvrDev;
					this.mDev = dev;
					this.viewHolder = holder;
					mGestureDetector = new android.view.GestureDetector(getActivity(),
							new MyGestureListener(dev,nvrDev,holder));

				}

				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View arg0, MotionEvent event) {

					// The returned result is the detector's own. onDown returns false, so a
					// long-press listener still gets its turn.
					return mGestureDetector.onTouchEvent(event);
				}

			}

			class getLastSnapTask extends AsyncTask<Object, Void, String> {
				DeviceInfo mDeviceInfo=null;
				String mBitmapURI=null;
				VHolder mVHolder=null;

				@Override
				protected String doInBackground(Object... params) {
					// params must be given in the order DeviceInfo, then VHolder, as passed at the
					// execute call in getView.
					mDeviceInfo=(DeviceInfo)params[0];
					mVHolder=(VHolder) params[1];
					mBitmapURI=FileUtils.getlastsnapURI(mDeviceInfo);
					return mBitmapURI;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					// A null URI means no stored snapshot, so the device gets the shared xbmp
					// bitmap and the photo shows the default picture unless the device is online.
					if (result != null) {
						// State 1 is online, 2 is wrong password, and anything else is offline.
						// The state icon is cleared when the device is online.
						if(mDeviceInfo.getiState() == 1){
							d_2.a().a(result, mVHolder.nvr_child_photo_iv);
							mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_online01);
							mVHolder.con_state_iv.setImageResource(0);//设备在线
						}else if(mDeviceInfo.getiState() == 2){
							mVHolder.con_state_iv.setImageResource(R.drawable.home_icon_password);//设备密码错误
							d_2.a().a(result, mVHolder.nvr_child_photo_iv);
							mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
						}else{
							mVHolder.con_state_iv.setImageResource(R.drawable.home_icon_off_line);//设备不在线
							d_2.a().a(result, mVHolder.nvr_child_photo_iv);
							mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
						}

					}else {
						mDeviceInfo.setSnapshot(xbmp);
						// When the device is online and has no snapshot, the photo view is left as
						// it is.
						if(mDeviceInfo.getiState() == 1){
							mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_online01);
							mVHolder.con_state_iv.setImageResource(0);//设备在线
						}else if(mDeviceInfo.getiState() == 2){
							mVHolder.con_state_iv.setImageResource(R.drawable.home_icon_password);//设备密码错误
							mVHolder.nvr_child_photo_iv.setImageResource(R.drawable.home_pics_defualt);
							mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
						}else{
							mVHolder.con_state_iv.setImageResource(R.drawable.home_icon_off_line);//设备不在线
							mVHolder.nvr_child_photo_iv.setImageResource(R.drawable.home_pics_defualt);
							mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
						}
					}
				}

			}
		}
	}

}

package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sap.SAPHD.R;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.LoginDevicePushNameCallback;
import com.sylato.manager.callbackif.LoginDevicePushNameInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.MobileInfoUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.StringUtils;

/**
 *
 * 支持IOTC P2P连接
 */
@SuppressLint("HandlerLeak")
public class MainCameraFragment  extends BaseContentFragment implements View.OnClickListener,AdapterView.OnItemLongClickListener,
PullToRefreshBase.e<ListView> ,IRegisterIOTCListener,BridgeService.CallBack_GSetSystemParmCallbackResult,BridgeService.IpcamClientInterface,BridgeService.PlayInterface,IRegisterUBIAListener
,RetrofitRxjavaDeviceIneterface,RetrofitRxjavaLogsInterface,RetrofitRxjavaWechatPushInterface ,WiFiConnectionInterface{


	//系统弹窗
	private PopupWindow mSystemPromptDialog;//系统提示
	private PopupWindow mSystemPrivateDialog;//系统权限
	private RelativeLayout re_root;
	private int clickCount = 0;//点击次数
	private boolean isjumpStartDialog,isjumpPowerDialog;//是否跳自启弹框  是否跳电池优化弹框
	private boolean isBattryDialog;//是否申请过电池优化
	private boolean noPrivateDialog;//在申请权限过程中是否需要弹电池优化
	private boolean isShowBattryAsk;//是否显示打开电池优化 对话框
	private boolean isShowPrivateAsk;//是否显示申请权限 对话框


	//系统提示弹框
	public void showSystemPromptDialog(){
		View promptView = getActivity().getLayoutInflater().inflate(R.layout.dialog_system_private, null);
		mSystemPromptDialog = new PopupWindow(promptView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); //后面两个为dialog的大小
		TextView private_set = (TextView) promptView.findViewById(R.id.priavte_set_tv);
		FrameLayout yesL = (FrameLayout) promptView.findViewById(R.id.yes_tv_fl);
		FrameLayout noL = (FrameLayout) promptView.findViewById(R.id.no_tv_fl);
		TextView content_tv = (TextView) promptView.findViewById(R.id.content_tv);
		RelativeLayout control_rl = (RelativeLayout) promptView.findViewById(R.id.control_rel);
		TextView private_important_tv = (TextView) promptView.findViewById(R.id.private_important_tv);
		private_important_tv.setText(R.string.TiShi);
		content_tv.setText(R.string.ShiFouYiKaiQiQuanX);
		private_set.setVisibility(View.GONE);
		control_rl.setVisibility(View.VISIBLE);
		//透明区域 点击取消
		promptView.findViewById(R.id.tran).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSystemPromptDialog.dismiss();
			}
		});
		yesL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clickCount is a step marker shared by both dialogs: -1 and 0 to 2 are the values
				// these handlers react to, and any other value makes the button do nothing, not
				// even dismiss the popup.
				if(clickCount==-1){
					// Answering yes records that battery optimisation was handled, so later checks
					// of "isBattryDialog" (default true) skip powerSystemDialog.
					PreferenceUtil.getInstance().putBoolean("isBattryDialog",false);
					mSystemPromptDialog.dismiss();
					noPrivateDialog = true;
					isShowBattryAsk = false;
					isShowPrivateAsk = false;
				}else if(clickCount == 1){
					PreferenceUtil.getInstance().putBoolean("isjumpPowerDialog",false);
					// Reread from preferences because the field may be stale; the autostart step
					// is offered only while the user has not answered it, otherwise the flow falls
					// through to the battery step.
					isjumpStartDialog = PreferenceUtil.getInstance().getBoolean("isjumpStartDialog",true);
					isBattryDialog = PreferenceUtil.getInstance().getBoolean("isBattryDialog",true);
					isShowPrivateAsk = false;
					mSystemPromptDialog.dismiss();
					if(isjumpStartDialog){
						showSystemPrivateDialog();
					}else {
						if(isBattryDialog){
							powerSystemDialog();
						}
					}
				}else if(clickCount == 2){
					PreferenceUtil.getInstance().putBoolean("isjumpStartDialog",false);
					isBattryDialog = PreferenceUtil.getInstance().getBoolean("isBattryDialog",true);
					// powerSystemDialog runs before the isBattryDialog check below, so on API 24+
					// the battery screen opens even if the user refused it earlier; only
					// noPrivateDialog depends on that flag.
					powerSystemDialog();
					isShowPrivateAsk = false;
					// The empty branch is deliberate: when powerSystemDialog has just opened the
					// battery screen (API 24+ and not yet refused), noPrivateDialog must stay
					// false as powerSystemDialog set it; otherwise it is forced true.
					if(Build.VERSION.SDK_INT>=24&&isBattryDialog){

					}else{
						noPrivateDialog = true;
					}
					mSystemPromptDialog.dismiss();
				}else if(clickCount == 0){
					PreferenceUtil.getInstance().putBoolean("isjumpPowerDialog",false);
					isBattryDialog = PreferenceUtil.getInstance().getBoolean("isBattryDialog",true);
					isShowPrivateAsk = false;
					noPrivateDialog = true;
					if(isBattryDialog){
						powerSystemDialog();
					}
					mSystemPromptDialog.dismiss();
				}
			}
		});
		noL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(clickCount==-1){
					// Answering no keeps "isBattryDialog" true, so the battery request is offered
					// again on a later pass.
					PreferenceUtil.getInstance().putBoolean("isBattryDialog",true);
					noPrivateDialog = true;
					mSystemPromptDialog.dismiss();

				}else if(clickCount == 2){
					// Unlike the yes branch, this keeps "isjumpStartDialog" true, so
					// showSystemPrivateDialog will still offer the autostart screen next time.
					PreferenceUtil.getInstance().putBoolean("isjumpStartDialog",true);
					isBattryDialog = PreferenceUtil.getInstance().getBoolean("isBattryDialog",true);
					powerSystemDialog();
					isShowPrivateAsk = false;
					if(Build.VERSION.SDK_INT>=24&&isBattryDialog){

					}else{
						noPrivateDialog = true;
					}
					mSystemPromptDialog.dismiss();
				}else if(clickCount == 1){
					PreferenceUtil.getInstance().putBoolean("isjumpPowerDialog",true);
					isjumpStartDialog = PreferenceUtil.getInstance().getBoolean("isjumpStartDialog",true);
					isBattryDialog = PreferenceUtil.getInstance().getBoolean("isBattryDialog",true);
					isShowPrivateAsk = false;
					mSystemPromptDialog.dismiss();
					if(isjumpStartDialog){
						showSystemPrivateDialog();
					}else {
						if(isBattryDialog){
							powerSystemDialog();
						}
					}
				}else if(clickCount == 0){
					PreferenceUtil.getInstance().putBoolean("isjumpPowerDialog",true);
					isBattryDialog = PreferenceUtil.getInstance().getBoolean("isBattryDialog",true);
					isShowPrivateAsk = false;
					noPrivateDialog = true;
					if(isBattryDialog){
						powerSystemDialog();
					}
					mSystemPromptDialog.dismiss();
				}
			}
		});
		mSystemPromptDialog.showAtLocation(re_root, Gravity.CENTER, 0, 0);
	}

	//系统权限
	public void showSystemPrivateDialog(){
		// Shown only once push registration succeeded and at least one doorbell device is present;
		// otherwise no popup is built and mSystemPrivateDialog keeps its previous value.
		if(!UbiaApplication.registerPushScuess||!CPPPPIPCChannelManagement.getInstance().containDoorBell()){
		  return;
		}
		View promptView = getActivity().getLayoutInflater().inflate(R.layout.dialog_system_private, null);
		mSystemPrivateDialog = new PopupWindow(promptView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); //后面两个为dialog的大小
		TextView private_set = (TextView) promptView.findViewById(R.id.priavte_set_tv);
		TextView content_tv = (TextView) promptView.findViewById(R.id.content_tv);
		RelativeLayout control_rl = (RelativeLayout) promptView.findViewById(R.id.control_rel);
		TextView private_important_tv = (TextView) promptView.findViewById(R.id.private_important_tv);
		promptView.findViewById(R.id.tran).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSystemPrivateDialog!=null)
				mSystemPrivateDialog.dismiss();
			}
		});
		// Only counts 0 to 2 have a heading; for -1 the layout's default text stays.
		switch (clickCount){
			case 0:
				private_important_tv.setText(R.string.ZhongYao);
				break;
			case 1:
				private_important_tv.setText(R.string.ZhongYao1);
				break;
			case 2:
				private_important_tv.setText(R.string.ZhongYao2);
				break;
		}
		content_tv.setText(R.string.QingKaiQiDangQianYingYDYQXYQBYYCXJSSDSBTSXX);
		private_set.setVisibility(View.VISIBLE);
		control_rl.setVisibility(View.GONE);
		private_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isjumpPowerDialog = PreferenceUtil.getInstance().getBoolean("isjumpPowerDialog",true);
				// First press with the power step still pending: step 1 if the vendor battery
				// screen opened, else autostart is marked done and the count stays at 0.
				if(clickCount == 0&&isjumpPowerDialog){
					if(MobileInfoUtils.jumpPowerInterface(getActivity())){//跳转电池优化
						clickCount = 1;
						isShowPrivateAsk = true;
					}else{
						PreferenceUtil.getInstance().putBoolean("isjumpStartDialog",false);
						clickCount = 0;
						isShowPrivateAsk = true;
					}
				}else if(isjumpStartDialog){
					clickCount = 2;
					isShowPrivateAsk = true;
					isjumpStartDialog = PreferenceUtil.getInstance().getBoolean("isjumpStartDialog",true);
					MobileInfoUtils.jumpStartInterface(getActivity());
				}
			}
		});
		mSystemPrivateDialog.showAtLocation(re_root, Gravity.CENTER, 0, 0);
	}


	//申请android7.0+电池优化白名单
	public void powerSystemDialog(){
		// Battery whitelist intents are requested only on API 24 and above; on older systems
		// nothing happens and the flags are unchanged.
		if(Build.VERSION.SDK_INT>=24){
			isShowBattryAsk = true;
			noPrivateDialog = false;
			Intent intent = new Intent();
			String packageName = getActivity().getPackageName();
			PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
			// Already whitelisted apps get the general settings list, since the direct request
			// only applies to packages not yet ignored; the request needs the "package:" URI
			// naming this app.
			if (pm.isIgnoringBatteryOptimizations(packageName)) {
				intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
			} else {
				intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				intent.setData(Uri.parse("package:" + packageName));
			}
			// Started on the activity, so result code 39 arrives in the activity's
			// onActivityResult, not this fragment's.
			getActivity().startActivityForResult(intent,39);
		}
	}

	/**
	 *@Description 设置微信微推设备名称回调
	 */
	public void setLoginDevicePushNameCallback(){
		LoginDevicePushNameCallback.getInstance().setCallback(new LoginDevicePushNameInterface() {
			@Override
			public void getLoginDevicePushNameCallback(String uid, String deviceName) {
				// Names for unknown UIDs are dropped; the in-memory entry, the database row and
				// the list are updated only for a device already held.
				DeviceInfo deviceInfo = getexistCamera(uid);
				if(deviceInfo!=null){
					deviceInfo.nickName = deviceName;
					updateNameIntoDB(deviceName,deviceInfo);
					updateAdapter();
				}
			}
		});
	}
	//修改设备名称 写入 数据库
	public void updateNameIntoDB(String name,DeviceInfo mInstantDeviceInfo) {
		DatabaseManager  dbManager = new DatabaseManager(getActivity());
		if(dbManager!=null&&dbManager.getmDbHelper()!=null){
			// The two empty strings are written for the fields after the name, so any earlier
			// values there are replaced.
			dbManager.updateDeviceInfoByDBID(mInstantDeviceInfo.DBID, mInstantDeviceInfo.UID, name, "", "", mInstantDeviceInfo.viewAccount,
					mInstantDeviceInfo.viewPassword, mInstantDeviceInfo.EventNotification, mInstantDeviceInfo.channelIndex,
					mInstantDeviceInfo.isPublic);
		}
	}

 //是否登录
	public static boolean loginUserUI(){
		// Logged in only when a token is held and HTTP login has finished; either alone gives
		// false.
		if(!StringUtils.isEmpty(RetrofitRxJavaNetWorkUtils.mLoginToken)&&UbiaApplication.isHttpLogin){
			return true;
		}else{
			return false;
		}
	}

	public void getAtttentionWechatStatus() {
			RetrofitRxJavaNetWorkUtils.getInstance().attentionVelbevoWechat();
	}
}

/*
 * Builds and shows the app's modal prompts and full-screen popups: confirm and cancel prompts, a
 * mode-switch prompt, a list or doorbell work-mode chooser, and a dialog of delay options for a
 * device's PIR setting. The single object from getInstance keeps state between calls: the current
 * popup, the dialog and callback from showDelDialog, and the doorbell flag and device uid that
 * showChosePiviewDialo reads. Callers set isDoorBellWorkMode and setUid before
 * showChosePiviewDialo. The doorbell popup fills the delay text views that showPirTimeDelayDialog
 * later parses. User choices go back through Dialogcallback or DialogChooseItemcallback, and
 * device settings are sent through CPPPPIPCChannelManagement.
 */
package com.sylato.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.BridgeService;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;

import java.lang.ref.WeakReference;

public class DialogUtil{
	/**
	 * The single shared instance, created lazily by getInstance and never replaced afterwards.
	 */
	static DialogUtil mDialogUtil;
	/**
	 * Popup from the latest showChosePiviewDialo call or setPopupWindow. hidePopupWindow,
	 * onKeyDown and the back-key listener of showDelDialog dismiss it.
	 */
	PopupWindow popupWindow=null;
	/**
	 * Every show method that takes a context overwrites this. The dialog is built straight from
	 * its get() result in the same call.
	 */
	private WeakReference<Context> weakReference;
	/**
	 * Filled only by the doorbell branch of showChosePiviewDialo. The second view's text is parsed
	 * as an integer by showPirTimeDelayDialog.
	 */
	private TextView pir_change_timedelay_tv,pir_change_timedelay_tv2;
	private boolean isDoorBellWorkMode;
	private String uid;
	/**
	 * Set only by showDelDialog so onKeyDown can close that dialog. The other show methods keep
	 * their dialog in a local variable that nothing outside them can reach.
	 */
	private Dialog dialog;
    /**
     * Callback of the latest showDelDialog call. Its back-key listener and onKeyDown use it to
     * report dissmiss().
     */
    private Dialogcallback mDialogcallback;
	/**
	 * Lazily creates the shared instance under the class lock, so concurrent first calls still
	 * receive one and the same object.
	 */
	public static synchronized  DialogUtil getInstance()
	{
		if(mDialogUtil==null){
			synchronized (DialogUtil.class) {
				if(mDialogUtil==null){
					mDialogUtil=new DialogUtil();
				}
			}
		}
		return mDialogUtil;
	}
	/**
	 * Shows a yes or no prompt for switching to mode 1, 2 or 3. The callback parameter is used
	 * only by the button listeners and is not stored in the shared field, so onKeyDown never
	 * reaches it.
	 */
	public void showChangeModeDialog(Context context,int mode,Dialogcallback mDialogcallback){
		this.weakReference = new WeakReference<>(context);
		// Built from the context just wrapped in the weak reference, using the transparent theme.
		// The layout is inflated with no parent view.
		final Dialog dialog = new Dialog(weakReference.get(),R.style.Theme_Transparent);
        LayoutInflater inflater = dialog.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_bt_change_mode, null);
        // Touches outside the dialog do not close it, so the two buttons are the intended way out.
        dialog.setCanceledOnTouchOutside(false);

        TextView bt_change_mode_tv = (TextView) dialogView.findViewById(R.id.bt_change_mode_tv);
        TextView bt_change_mode_cancel = (TextView) dialogView.findViewById(R.id.bt_change_mode_cancel);
        TextView bt_change_mode_comfirm = (TextView) dialogView.findViewById(R.id.bt_change_mode_comfirm);
        
        // Registers a BridgeService callback in which every method has an empty body, so results
        // delivered to it are ignored.
        BridgeService.setCallBack_GSetSystemParmCallbackResult(new BridgeService.CallBack_GSetSystemParmCallbackResult() {

			@Override
			public void callBack_PushEventData(String did, byte[] eventData, int action, int status,
					int stream, int index, int Ldx, int year,int month, int day) {

			}

			@Override
			public void CallBack_CameraCapabilityInfo(String log_did,String Support_Talk,String ban_list, int resolution,
					int quanlity, int flip, int binglight, int efficient,
					int linkagealarm, int linkageswitch, int pirlevel,
					int iroffsend, int pirswitch, int mailswitch,
					int maxinit, int maxcount, int viewpow,
					int MicSensitivity,int audioconfigtype,int ledconfigtype, int AndroidCfg, int IOSCfg,int PTZ,
					int recordstatus, int FDConfig, int PushTime, int BOYLOD,
					int FET, int FVideoLevel,int DeviceSupport) {
				
			}

			@Override
			public void CallBack_GetRecordTimeWeekResult(String did, byte[] cRTWimestr,
					int handleCode) {

			}

			@Override
			public void callBack433Data(String did, byte[] allData,
					int SensorType, int SensorNumID, int year, int month,
					int day, int hour, int minute) {
				
			}

			@Override
			public void CallBackGetWIFIList(String did, byte[] wifiList,
					int handleCode) {
				
			}

			@Override
			public void CallBackCameraAdvanceInfo(String did, String Support_Talk,String Support_BanList, int ImageQuality,
					int Resolution, int LIGHTTYPE, int TimeOSD, int Compatible,
					int IRLIGHTCtrl, int PIRSENS, int OUTPUTCtrl, int MAILCtrl,
					int BUZZTime, int LEDLightCtrl, int FTPCtrl, int PhotoCtrl,
					int PTZSpeed,int  AutoTrackType, int WalkingMotion, int UPMailTime, int UPSnapTime,
					int NTPtype, int DSTtype, int LightTime1, int LightTime2,int audioConfigType,int ledConfigType,
					int extraParam1, int extraParam2, byte[] timeZone,
					String timeServer1, String username_ftp, String password_ftp,
					String path_ftp, String path_sd,int RecordEnable) {
				
			}

			// 设置mic音量回调
			@Override
			public void CallBack_SetMICParamCallback(String did, int result, int handleCode) {
                
			}

			// 设置扬声音量回调
			@Override
			public void CallBack_SetSpeakParamCallback(String did,
					int result, int handleCode) {
				
			}

			// 设置时区回调
			@Override
			public void CallBack_SetTimeZoneParamCallback(String did,
					int result, int handleCode) {
				
			}

			// 设置红外灯亮度回调
			@Override
			public void CallBack_SetIRParamCallback(String did, int result,
					int handleCode) {
				
			}

			// 设置灯状态回调
			@Override
			public void CallBack_SetIRLedParamCallback(String did, int result,
					int handleCode) {
				
			}

			// 设置PIR级别回调
			@Override
			public void CallBack_SetPIRParamCallback(String did, int result,
					int handleCode) {
				
			}

			// 设置移动侦测灵敏度回调
			@Override
			public void CallBack_SetMotiondetectParamCallback(String did,
					int result, int handleCode) {
				
			}

			// 设置警号模式回调
			@Override
			public void CallBack_SetAlarmModeParamCallback(String did,
					int result, int handleCode) {
				
			}

			// 设置录像模式回调
			@Override
			public void CallBack_SetRecordTypeParamCallback(String did,
					int result, int handleCode) {
				
			}

			// 设置视频模式回调
			@Override
			public void CallBack_SetVideoModeParamCallback(String did,
					int result, int handleCode) {
				
			}

			// 设置环境模式回调
			@Override
			public void CallBack_SetEnvironmentModeParamCallback(String did,
					int result, int handleCode) {
				
			}

			// 设置OSD模式回调
			@Override
			public void CallBack_SetOSDItemParamCallback(String did, int result,
					int handleCode) {
				
			}

			// 设置修改密码回调
			@Override
			public void CallBack_SetNewPasswordParamCallback(String did,
					int result, int handleCode) {
				
			}

			// 设置wifi信息回调
			@Override
			public void CallBack_SetWifiParamCallback(String did, int result,
					int handleCode) {
				
			}

			// 设置SD卡格式化回调
			@Override
			public void CallBack_SetFormatSDParamCallback(String did,
					int result, int handleCode) {
				
			}

			// 添加预置位回调
			@Override
			public void CallBack_SetSensorAddPreset(boolean result) {
				
			}

			// 删除预置位回调
			@Override
			public void CallBack_DelSensorToPreset(boolean result) {
				
			}

			@Override
			public void getWifiState(String did, int state, int error) {
				
			}

			@Override
			public void CallBack_Get_Updatefileinfo(String did,
					UpdateType updateType) {
				
			}

			@Override
			public void getNvrDeviceInfoCallback(String did, String Vendor,
					String Version, String SN, String DiskTypeInfo,
					String NetWork, String SubStreamSize,
					byte[] Channel_IP) {
				
			}

            @Override
            public void callBackIpcAllConfiguration(boolean isSuc) {

            }

            @Override
            public void callBackGetNvrDiskInfo(NvrDiskInfo info) {

            }

            @Override
			public void CallBack_ProcessEventSensorReport(String did, byte[] eventData,
														  int action, int gid, int Status, int stream,
														  int year, int mon, int day) {

			}

		});
        
	    // Example: mode 2 picks the second prompt string. A mode such as 0 or 4 matches no case
	    // and keeps the layout's own text.
	    switch (mode) {
		case 1:
			bt_change_mode_tv.setText(context.getString(R.string.ShiFouQieHuanDaoLanYMS));
			break;
		case 2:
			bt_change_mode_tv.setText(context.getString(R.string.ShiFouQieHuanDaoMP3MS));
			break;
		case 3:
			bt_change_mode_tv.setText(context.getString(R.string.ShiFouQieHuanDaoAUXMS));
			break;
		}
	    
        bt_change_mode_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before cancel() runs. Confirm does the reverse and calls
                // commit() while the dialog is still showing.
                if(mDialogcallback!=null){
                	mDialogcallback.cancel();
                }
			}

			
        });
        
        bt_change_mode_comfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mDialogcallback!=null){
					mDialogcallback.commit();
				}
				dialog.dismiss();
			}
        });
       

	    // The content must be set before show() so the inflated view appears in the dialog.
	    dialog.setContentView(dialogView);

	    // 展示dialog  
	    dialog.show();  
	}
	
	/**
	 * Confirm dialogs call commit() from the confirm button and cancel() from the cancel button.
	 * dissmiss() comes only from the back-key paths tied to showDelDialog.
	 */
	public interface Dialogcallback{
		public void commit();
		public void cancel();
		public void dissmiss();
	}
	
	/**
	 * Receives the chosen index: a list position, or 0 or 1 from the two doorbell rows.
	 */
	public interface DialogChooseItemcallback{
		public void chooseItem(int isSel);
	}
	
	/**
	 * Content-only prompt with an optional title. Unlike the other confirm prompts, it stores its
	 * dialog and callback in the shared fields, so onKeyDown and its own back-key listener can
	 * close it and report dissmiss().
	 */
	public void showDelDialog(Context context,String Title,String content,Dialogcallback mDialogcallback){
		this.mDialogcallback=mDialogcallback;
		
        weakReference = new WeakReference<>(context);
		dialog = new Dialog(weakReference.get(),R.style.Theme_Transparent);
        LayoutInflater inflater = dialog.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_device_del, null);
        dialog.setCanceledOnTouchOutside(false);

        TextView comfirm_del_device_content_tv = (TextView) dialogView.findViewById(R.id.comfirm_del_device_content);
        TextView comfirm_del_device_content2_tv = (TextView) dialogView.findViewById(R.id.comfirm_del_device_content2);
        TextView comfirm_del_device_content3_tv = (TextView) dialogView.findViewById(R.id.comfirm_del_device_content3);
        TextView comfirm_del_device_cancel_tv = (TextView) dialogView.findViewById(R.id.comfirm_del_device_cancel);
        TextView comfirm_del_device_comfirm_tv = (TextView) dialogView.findViewById(R.id.comfirm_del_device_comfirm);
        // The layout has three content rows. Only the third is used here, and it carries the
        // caller's text.
        comfirm_del_device_content_tv.setVisibility(View.GONE);
        comfirm_del_device_content2_tv.setVisibility(View.GONE);
        comfirm_del_device_content3_tv.setVisibility(View.VISIBLE);
        TextView TitleTv = (TextView) dialogView.findViewById(R.id.text_title);
        
        // A null or empty title hides the whole title row. Any other title is shown as given.
        TitleTv.setText(Title+"");
		if (Title == null || Title.isEmpty()) {
            TitleTv.setText(Title+"");
            TitleTv.setVisibility(View.GONE);
        }
        // String concatenation means a null content is displayed as the word null.
        comfirm_del_device_content3_tv.setText(content+"");
        comfirm_del_device_cancel_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                dialog.dismiss();
                if(mDialogcallback!=null){
                	mDialogcallback.cancel();
                }
			}
        });
        comfirm_del_device_comfirm_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mDialogcallback!=null){
					mDialogcallback.commit();
				}
				dialog.dismiss();
			}
        });
		dialog.setContentView(dialogView);
		// 展示dialog
		dialog.show();
		//监听手机物理按钮
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean dealt = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if(popupWindow!=null){
						popupWindow.dismiss();
					}
					// Here dialog is the listener's DialogInterface parameter, which hides the
					// shared field of the same name.
					if(dialog!= null) {
						dialog.dismiss();
						if (mDialogcallback != null) {
							mDialogcallback.dissmiss();
						}
					}
					// Returning true consumes the back key, so the dialog's default back handling
					// does not run as well.
					dealt = true;
				}

				return dealt;
			}
		});
	}
	
	/**
	 * Two-button prompt in which the separator and the cancel button are made visible. Its dialog
	 * and callback stay local, so onKeyDown cannot close it.
	 */
	public void showComfirmAndCancelDelDialog(Context context,String Title,String content,Dialogcallback mDialogcallback){
		weakReference = new WeakReference<>(context);
		final Dialog dialog = new Dialog(weakReference.get(),R.style.Theme_Transparent);
        LayoutInflater inflater = dialog.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_device_del, null);
        dialog.setCanceledOnTouchOutside(false);

        TextView comfirm_del_device_content_tv = (TextView) dialogView.findViewById(R.id.comfirm_del_device_content);
        TextView comfirm_del_device_content2_tv = (TextView) dialogView.findViewById(R.id.comfirm_del_device_content2);
        TextView comfirm_del_device_content3_tv = (TextView) dialogView.findViewById(R.id.comfirm_del_device_content3);
        TextView comfirm_del_device_cancel_tv = (TextView) dialogView.findViewById(R.id.comfirm_del_device_cancel);
        TextView comfirm_del_device_comfirm_tv = (TextView) dialogView.findViewById(R.id.comfirm_del_device_comfirm);
        comfirm_del_device_content_tv.setVisibility(View.GONE);
        comfirm_del_device_content2_tv.setVisibility(View.GONE);
        comfirm_del_device_content3_tv.setVisibility(View.VISIBLE);
        ImageView line_iv = (ImageView) dialogView.findViewById(R.id.separator);
        line_iv.setVisibility(View.VISIBLE);
        comfirm_del_device_cancel_tv.setVisibility(View.VISIBLE);
        TextView TitleTv = (TextView) dialogView.findViewById(R.id.text_title);
        
		// A null or empty title hides the title row. Otherwise the caller's title is shown.
        TitleTv.setText(Title+"");
		if (Title == null || Title.isEmpty()) {
            TitleTv.setText(Title+"");
            TitleTv.setVisibility(View.GONE);
        }
        comfirm_del_device_content3_tv.setText(content+"");
        comfirm_del_device_cancel_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                dialog.dismiss();
                if(mDialogcallback!=null){
                	mDialogcallback.cancel();
                }
			}
        });
        comfirm_del_device_comfirm_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mDialogcallback!=null){
					mDialogcallback.commit();
				}
				dialog.dismiss();
			}
        });
       

	    dialog.setContentView(dialogView);
	     
	    // 展示dialog  
	    dialog.show();  
	}
	
	/**
	 * Single-button notice: the separator and cancel button are hidden, leaving only confirm. The
	 * title is always set and never hidden, so an empty title leaves an empty row and a null title
	 * shows as the word null.
	 */
	public void showComfirmDelDialog(Context context,String Title,String content,Dialogcallback mDialogcallback){
		weakReference = new WeakReference<>(context);
		final Dialog dialog = new Dialog(weakReference.get(),R.style.Theme_Transparent);
        LayoutInflater inflater = dialog.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_device_del, null);
        dialog.setCanceledOnTouchOutside(false);

        TextView comfirm_del_device_content_tv = (TextView) dialogView.findViewById(R.id.comfirm_del_device_content);
        TextView comfirm_del_device_content2_tv = (TextView) dialogView.findViewById(R.id.comfirm_del_device_content2);
        TextView comfirm_del_device_content3_tv = (TextView) dialogView.findViewById(R.id.comfirm_del_device_content3);
        TextView comfirm_del_device_cancel_tv = (TextView) dialogView.findViewById(R.id.comfirm_del_device_cancel);
        TextView comfirm_del_device_comfirm_tv = (TextView) dialogView.findViewById(R.id.comfirm_del_device_comfirm);
        comfirm_del_device_content_tv.setVisibility(View.GONE);
        comfirm_del_device_content2_tv.setVisibility(View.GONE);
        comfirm_del_device_content3_tv.setVisibility(View.VISIBLE);
        ImageView line_iv = (ImageView) dialogView.findViewById(R.id.separator);
        line_iv.setVisibility(View.GONE);
        comfirm_del_device_cancel_tv.setVisibility(View.GONE);
        TextView TitleTv = (TextView) dialogView.findViewById(R.id.text_title);
        
        TitleTv.setText(Title+"");
        comfirm_del_device_content3_tv.setText(content+"");
        comfirm_del_device_cancel_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                dialog.dismiss();
                if(mDialogcallback!=null){
                	mDialogcallback.cancel();
                }
			}
        });
        comfirm_del_device_comfirm_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mDialogcallback!=null){
					mDialogcallback.commit();
				}
				dialog.dismiss();
			}
        });
       

	    dialog.setContentView(dialogView);
	     
	    // 展示dialog  
	    dialog.show();  
	}
	
    /**
     * Shows a full-screen popup headed by title. With the doorbell flag set, it shows two fixed
     * work-mode rows that report 0 or 1 and a row that opens the delay dialog; mStringdata and
     * mSelect are used only in the other branch. Otherwise it lists mStringdata with the mSelect
     * row checked and reports the tapped position.
     */
    public void showChosePiviewDialo(final Context context,String[] mStringdata,int mSelect,String title,final DialogChooseItemcallback mDialogChooseItemStringcallback) {
        View popu_device_set_and_share = null;
        if(isDoorBellWorkMode){
        	// The DeviceInfo found here by the uid from setUid is the one the delay row later
        	// edits. The battery request for that uid goes out each time this branch runs.
        	final DeviceInfo mDeviceInfo = MainCameraFragment.getexistDevice(uid);
        	CPPPPIPCChannelManagement.getInstance().getDoorbellBattery(uid);
        	popu_device_set_and_share = LayoutInflater.from(context).inflate(R.layout.dialog_doorbell_work_mode, null);
        	
        	RelativeLayout doorbell_saving_power_rel = (RelativeLayout) popu_device_set_and_share.findViewById(R.id.doorbell_saving_power_rel);
            final ImageView doorbell_saving_power_img = (ImageView) popu_device_set_and_share.findViewById(R.id.doorbell_saving_power_img);
            RelativeLayout doorbell_smart_rel = (RelativeLayout) popu_device_set_and_share.findViewById(R.id.doorbell_smart_rel);
            final ImageView doorbell_smart_img = (ImageView) popu_device_set_and_share.findViewById(R.id.doorbell_smart_img);

            RelativeLayout pir_change_timedelay_ll = (RelativeLayout) popu_device_set_and_share.findViewById(R.id.pir_change_timedelay_ll);
            // These shared fields are what showPirTimeDelayDialog reads, so that dialog works only
            // after this branch has run.
            pir_change_timedelay_tv=(TextView) popu_device_set_and_share.findViewById(R.id.pir_change_timedelay_tv);
            pir_change_timedelay_tv2 = (TextView) popu_device_set_and_share.findViewById(R.id.pir_change_timedelay_tv2);
            doorbell_saving_power_rel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reports 0, moves the check mark to this row and closes the popup. The smart
					// row below reports 1 instead.
					if(mDialogChooseItemStringcallback!=null){
				 		mDialogChooseItemStringcallback.chooseItem(0);
			 		}
					doorbell_saving_power_img.setVisibility(View.VISIBLE);
					doorbell_smart_img.setVisibility(View.GONE);
					// popupWindow here is the shared field, which is assigned further down before
					// the popup is shown and can be tapped.
					popupWindow.dismiss();
					
				}
			});
            doorbell_smart_rel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mDialogChooseItemStringcallback!=null){
				 		mDialogChooseItemStringcallback.chooseItem(1);
			 		}
					doorbell_saving_power_img.setVisibility(View.GONE);
					doorbell_smart_img.setVisibility(View.VISIBLE);
					popupWindow.dismiss();
					
				}
			});
            
            pir_change_timedelay_ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showPirTimeDelayDialog(context,mDeviceInfo);
				}
			});
		}else{
			popu_device_set_and_share = LayoutInflater.from(context).inflate(R.layout.popo_device_setting, null);
	        // Each tap reports the row's index into mStringdata. Example: tapping the third item
	        // reports 2.
	        ListAdapter mListAdapter = new ListAdapter();
	    	mListAdapter.setData(mStringdata,mSelect);
	        ListView device_set_and_share_lv = (ListView) popu_device_set_and_share.findViewById(R.id.list);
	        device_set_and_share_lv.setAdapter(mListAdapter);
	        device_set_and_share_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position,
						long id) {
					if(mDialogChooseItemStringcallback!=null){
				 		mDialogChooseItemStringcallback.chooseItem(position);
			 		}
					popupWindow.dismiss();
					
				}
	        	
	        });
		}
		// Full screen and focusable (last argument true), so the popup takes key and touch input
		// while it is shown.
		final PopupWindow popupWindow = new PopupWindow(popu_device_set_and_share,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
		
		popupWindow.setContentView(popu_device_set_and_share);
		// Stored in the shared field so hidePopupWindow, onKeyDown and the row listeners above can
		// dismiss it. A later call replaces it.
		this.popupWindow = popupWindow;
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		// Both layouts must contain back, title and left_ll views, because these are looked up
		// after the branch with no null check.
		ImageView back = (ImageView) popu_device_set_and_share.findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		
		TextView text_title = (TextView) popu_device_set_and_share.findViewById(R.id.title);
		// Concatenation shows a null title as the word null.
		text_title.setText(""+title);
		
		// The back icon and the left area only close the popup. The item callback is not called.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			popupWindow.dismiss();
					
			}
		});
		View left_ll = popu_device_set_and_share.findViewById(R.id.left_ll);
		left_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		// Shown at the top of the screen with zero offsets. Its MATCH_PARENT size makes it cover
		// the window.
		popupWindow.showAtLocation((View) popu_device_set_and_share.findViewById(R.id.title), Gravity.TOP, 0, 0);
		
    }
    
    /**
     * Offers five delay options for mDeviceInfo. It needs the doorbell popup built first because
     * it parses pir_change_timedelay_tv2. mDeviceInfo must be non-null when an option is tapped,
     * since its fields are written directly.
     */
    public void showPirTimeDelayDialog(Context context, final DeviceInfo mDeviceInfo){
		final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
	     LayoutInflater inflater = mAlertDialog.getLayoutInflater();
	     View view = inflater.inflate(R.layout.item_ipc_setting_choose, (ViewGroup) null);
	     mAlertDialog.setView(view);
	     
		TextView title_tv = (TextView) view.findViewById(R.id.setting_title_tv);
		TextView options01_tv = (TextView) view.findViewById(R.id.options01_tv);
		TextView options02_tv = (TextView) view.findViewById(R.id.options02_tv);
		TextView options03_tv = (TextView) view.findViewById(R.id.options03_tv);
		TextView options04_tv = (TextView) view.findViewById(R.id.options04_tv);
		TextView options05_tv = (TextView) view.findViewById(R.id.options05_tv);
     	title_tv.setText(context.getString(R.string.HongWaiBaoJingShiYan));

     	options01_tv.setText(context.getString(R.string.s30));
     	options01_tv.setVisibility(View.VISIBLE);
     	options02_tv.setText(context.getString(R.string.min1));
     	options02_tv.setVisibility(View.VISIBLE);
         
     	options03_tv.setText(context.getString(R.string.min5));
     	options03_tv.setVisibility(View.VISIBLE);
     	options04_tv.setText(context.getString(R.string.min10));
     	options04_tv.setVisibility(View.VISIBLE);
     	options05_tv.setText(context.getString(R.string.min15));
     	options05_tv.setVisibility(View.VISIBLE);
     	// The current value comes from the doorbell popup's text, and a non-integer text makes
     	// parseInt throw NumberFormatException. Example: text 300 highlights the third option,
     	// while a value other than 30, 60, 300, 600 or 900 highlights none.
     	switch(Integer.parseInt(pir_change_timedelay_tv2.getText().toString().trim())){
    	 case 30:
    		 options01_tv.setTextColor(context.getResources().getColor(R.color.blue_light));
    		 break;
    	 case 60:
    		 options02_tv.setTextColor(context.getResources().getColor(R.color.blue_light));
    		 break;
    	 case 300:
    		 options03_tv.setTextColor(context.getResources().getColor(R.color.blue_light));
    		 break;
    	 case 600:
    		 options04_tv.setTextColor(context.getResources().getColor(R.color.blue_light));
    		 break;
    	 case 900:
    		 options05_tv.setTextColor(context.getResources().getColor(R.color.blue_light));
    		 break;
    	}
     	// Each option stores its value in mPirDelayLever, sends it with the device's pirsetting
     	// and a fixed 0 through setPIRSensitiveLever, then closes the dialog. The popup's delay
     	// text views are not updated here.
     	options01_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					short lv = 30;
                 	mDeviceInfo.mPirDelayLever=lv;
                 	CPPPPIPCChannelManagement.getInstance().setPIRSensitiveLever(mDeviceInfo.UID,mDeviceInfo.pirsetting, 0, lv);
                 	mAlertDialog.dismiss();
				}
			});
     	options02_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					short lv = 60;
                 	mDeviceInfo.mPirDelayLever=lv;
                 	CPPPPIPCChannelManagement.getInstance().setPIRSensitiveLever(mDeviceInfo.UID,mDeviceInfo.pirsetting, 0, lv);
                 	mAlertDialog.dismiss();
					
				}
			});
     	options03_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					short lv = 300;
                 	mDeviceInfo.mPirDelayLever=lv;
                 	CPPPPIPCChannelManagement.getInstance().setPIRSensitiveLever(mDeviceInfo.UID,mDeviceInfo.pirsetting, 0, lv);
                 	mAlertDialog.dismiss();
					}
			});
     	options04_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					short lv = 600;
                 	mDeviceInfo.mPirDelayLever=lv;
                 	CPPPPIPCChannelManagement.getInstance().setPIRSensitiveLever(mDeviceInfo.UID,mDeviceInfo.pirsetting, 0, lv);
                 	mAlertDialog.dismiss();
				}
			});
      	options05_tv.setOnClickListener(new View.OnClickListener() {
 				
 				@Override
 				public void onClick(View v) {
 					short lv = 900;
                 	mDeviceInfo.mPirDelayLever=lv;
                 	CPPPPIPCChannelManagement.getInstance().setPIRSensitiveLever(mDeviceInfo.UID,mDeviceInfo.pirsetting, 0, lv);
                 	mAlertDialog.dismiss();
 				}
 			});
	     mAlertDialog.show();
}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	/**
	 * Lets callers register their own popup, so hidePopupWindow and onKeyDown close it too.
	 */
	public void setPopupWindow(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}
	
	/**
	 * Does nothing when no popup has been stored.
	 */
	public void hidePopupWindow(){
		if(popupWindow!=null)
		{
			popupWindow.dismiss();
		}
	}
	/**
	 * Chooses the branch the next showChosePiviewDialo call takes. The flag stays set until it is
	 * changed again.
	 */
	public void isDoorBellWorkMode(boolean isDoorBellWorkMode) {
		this.isDoorBellWorkMode=isDoorBellWorkMode;
	}
	
	/**
	 * The uid the doorbell branch uses to find the device and request its battery.
	 */
	public void setUid(String uid){
		this.uid=uid;
	}
	/**
	 * Single-choice list adapter: one row for each string, with the check icon only on the row at
	 * sel.
	 */
	class ListAdapter extends BaseAdapter{
      String[] choseString;
      int sel;
      public void setData(String[] mStringdata,int mSelect){
      	this.choseString = mStringdata;
      	sel=mSelect;
      }
		@Override
		public int getCount() {
			// A null array counts as an empty list. getItem and getView index the array directly
			// and rely on this count.
			return choseString==null?0:choseString.length;
		}

		@Override
		public Object getItem(int position) {
			return choseString[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListAdapter.timezoneViewHolder holder;
			// Rows are recycled: a new row is inflated with its views cached in the tag, and a
			// reused row takes its holder back from the tag.
			if(convertView==null)
			{
				holder = new ListAdapter.timezoneViewHolder();
				convertView=View.inflate(UbiaApplication.getInstance().getApplicationContext(), R.layout.select_setting_item, null);
				holder.setting_item_tv=(TextView) convertView.findViewById(R.id.setting_item_tv);
				holder.setting_item_iv=(ImageView) convertView.findViewById(R.id.setting_item_iv);
				convertView.setTag(holder);
			}else {
				holder=(ListAdapter.timezoneViewHolder) convertView.getTag();
			}
			
			String item=choseString[position];
			holder.setting_item_tv.setText(""+item);
			// Visibility is set in both branches because a recycled row may still show the icon
			// from an earlier position. A sel of -1, or one past the end, checks no row.
			if(position==sel){
				holder.setting_item_iv.setVisibility(View.VISIBLE);
			}else{
				holder.setting_item_iv.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		/**
		 * Caches a row's text and icon views so recycled rows skip findViewById.
		 */
		class timezoneViewHolder{
			TextView setting_item_tv;
			ImageView setting_item_iv;
		}
		
	}
	public interface DialogChooseCloudSaveDateCallback{
		public void chooseDate(String Date);
	}

	/**
	 * Back-key handler for the host screen to forward key events to. It closes the shared popup,
	 * then the dialog from the last showDelDialog call, and reports dissmiss() to its callback;
	 * other keys are ignored.
	 */
	public void onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(popupWindow!=null){
				popupWindow.dismiss();
			}
			if(dialog!= null) {
				dialog.dismiss();
				if (mDialogcallback != null) {
					mDialogcallback.dissmiss();
				}
			}
		}
	}
	
	
}

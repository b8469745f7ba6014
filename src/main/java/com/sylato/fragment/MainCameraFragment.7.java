package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sap.SAPHD.R;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.AutoChangeThemeImageView;
import com.sylato.widget.MyProgressBar;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 主页：管理以添加的IPC
 * 
 *
 */
@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements View.OnClickListener,
		AdapterView.OnItemLongClickListener, PullToRefreshBase.e<ListView>, IRegisterIOTCListener,
		BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.IpcamClientInterface,
		BridgeService.PlayInterface, IRegisterUBIAListener, RetrofitRxjavaDeviceIneterface, RetrofitRxjavaLogsInterface,
		RetrofitRxjavaWechatPushInterface, WiFiConnectionInterface
{

	private TextView title;
	/**设备列表*/
	public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());

	private boolean showFirstNoDevice;

    private ImageView main_dev_iv;
    private TextView welcome_to_app_name;
    private ImageView welcome_app_img;
    private ImageView tipImgView;
    private LinearLayout my_demonstration_point;
    private LinearLayout my_haichlogo_point;
    private ImageView demo_tab_iv;
    private TextView demo_tab_tv;
    private MyProgressBar mloadCameraProgressBar;


	/**
	 * 设置app名称
	 * @param view
	 */
	public void setAppTitleAndOtherInfo(View view){

		// versionNameSub must not be null, because this first equals call would throw. Branches
		// are tested in order and at most one runs; a value with no match changes nothing here
		// except all_online at the end.
		if(UbiaApplication.versionNameSub.equals("14")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
		}else if(UbiaApplication.versionNameSub.equals("10")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
		}else if(UbiaApplication.versionNameSub.equals("12")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
    	}else if("33".equals(UbiaApplication.versionNameSub) || "42".equals(UbiaApplication.versionNameSub)){
			if("com.sap.SAPHD".contains("kaansky")){
				title.setText("ORBITA");
			}else if("com.sap.SAPHD".contains("ineye")){
				title.setText("VISORA");
			}else if("com.sap.SAPHD".contains("findcampro")){
				title.setText(R.string.APPNAME);
				setTitle(R.string.APPNAME);
			}else if("com.sap.SAPHD".contains("hicamplus")){
				title.setText("Lumo Sight");
			}else if("com.sap.SAPHD".contains("anenda")){
				title.setText("Rivel Home");
			}else if("com.sap.SAPHD".contains("tiwaycam")){
				title.setText("Norda Watch");
			}else if("com.sap.SAPHD".contains("wtwpro")){
				title.setText("Zentro Vision");
			}
			// On TV builds the welcome name keeps its visibility and the welcome image is not
			// replaced.
			if(!UbiaApplication.isTVPlatform) {//普通非TV版本
				welcome_to_app_name.setVisibility(View.INVISIBLE);
				welcome_app_img.setImageResource(R.drawable.icon_144);
			}
			LinearLayout my_demonstration_point_wtw_web = (LinearLayout)view.findViewById(R.id.wtw_web_point);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			demo_tab_tv.setText(getString(R.string.BangZhu));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			title.setVisibility(View.VISIBLE);
			// The wtw_web_point view may be absent from the layout, so the link button is only
			// wired up when it exists.
			if(my_demonstration_point_wtw_web != null){
				my_demonstration_point_wtw_web.setVisibility(View.VISIBLE);
				my_demonstration_point_wtw_web.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 // Opens the store page in whatever app handles ACTION_VIEW for a web
						 // address.
						 Intent intent = new Intent();        
                         intent.setAction("android.intent.action.VIEW");    
                         Uri content_url = Uri.parse("http://store.example/catalog");   
                         intent.setData(content_url);  
                         startActivity(intent);
					}
				});
			}
    	}else if(UbiaApplication.versionNameSub.equals("36")){
    		title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
    		welcome_to_app_name.setVisibility(View.INVISIBLE);
    		welcome_app_img.setImageResource(R.drawable.icon_144);
    		view.findViewById(R.id.all_online).setVisibility(View.GONE);
    		title.setVisibility(View.VISIBLE);
    		demo_tab_tv.setText(getString(R.string.BangZhu));
    		demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
    		title.setVisibility(View.VISIBLE);
    	}else if(UbiaApplication.versionNameSub.equals("37")){
    		title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
    		welcome_to_app_name.setVisibility(View.INVISIBLE);
    		welcome_app_img.setImageResource(R.drawable.icon_144);
    		view.findViewById(R.id.all_online).setVisibility(View.GONE);
    		title.setVisibility(View.VISIBLE);
    		demo_tab_tv.setText(getString(R.string.BangZhu));
    		demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
    		title.setVisibility(View.VISIBLE);
    	}else if(UbiaApplication.versionNameSub.equals("39")){
    		title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
    		welcome_to_app_name.setVisibility(View.INVISIBLE);
    		welcome_app_img.setImageResource(R.drawable.icon_144);
    		view.findViewById(R.id.all_online).setVisibility(View.GONE);
    		title.setVisibility(View.VISIBLE);
    		demo_tab_tv.setText(getString(R.string.BangZhu));
    		demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
    		title.setVisibility(View.VISIBLE);
    	}else if(UbiaApplication.versionNameSub.equals("38")){
    		title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
    		welcome_to_app_name.setVisibility(View.INVISIBLE);
    		welcome_app_img.setImageResource(R.drawable.icon_144);
    		view.findViewById(R.id.all_online).setVisibility(View.GONE);
    		title.setVisibility(View.VISIBLE);
    		demo_tab_tv.setText(getString(R.string.BangZhu));
    		demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
    		title.setVisibility(View.VISIBLE);
    	}else if(UbiaApplication.versionNameSub.equals("13")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			if(UbiaApplication.getInstance().isChinaSetting()){
				welcome_app_img.setImageResource(R.drawable.icon_144);
			}else{
				welcome_app_img.setImageResource(R.drawable.icon_144);
			}
			// The China setting shows the product label and icon on this tab; every other setting
			// shows help.
			if(UbiaApplication.isChinaSetting()){
				demo_tab_tv.setText(getString(R.string.ChanPin));
				demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_keeper);
			}else{
				demo_tab_tv.setText(getString(R.string.BangZhu));
				demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			}
		}else if(UbiaApplication.versionNameSub.equals("15")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
		}else if(UbiaApplication.versionNameSub.equals("16")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			welcome_app_img.setImageResource(R.drawable.icon_144);
			demo_tab_tv.setText(getString(R.string.BangZhu));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			// In the China setting the demonstration tab is hidden completely. Otherwise it keeps
			// the help label and icon.
			if (UbiaApplication.isChinaSetting()) {
				my_demonstration_point.setVisibility(View.GONE);
			} else {
				demo_tab_tv.setText(getString(R.string.BangZhu));
				demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			}
			title.setVisibility(View.VISIBLE);
		}else if(UbiaApplication.versionNameSub.equals("27")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			welcome_app_img.setImageResource(R.drawable.icon_144);
			// Guards against layouts that have no demonstration tab.
			if (my_demonstration_point != null) {
				my_demonstration_point.setVisibility(View.GONE);
			}
			title.setVisibility(View.VISIBLE);
		}else if(UbiaApplication.versionNameSub.equals("23")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
			if(my_demonstration_point != null){
			}
			// The layout must contain my_haichlogo_point, because it is used right away without a
			// null check. The listener makes this fragment handle taps on the event-log tab.
			my_haichlogo_point =  (LinearLayout)view.findViewById(R.id.my_haichlogo_point);
			my_haichlogo_point.setOnClickListener(this);
			ImageView haichlog_iv = (ImageView)view.findViewById(R.id.haichlog_tab_iv);
			TextView haichlog_tv = (TextView)view.findViewById(R.id.haichlog_tab_tv);
			haichlog_tv.setText(getString(R.string.ShiJian));
			haichlog_iv.setImageResource(R.drawable.home_tab_log);
			((LinearLayout)view.findViewById(R.id.my_haichlogo_point)).setVisibility(View.VISIBLE);
		}else if(UbiaApplication.versionNameSub.equals("56")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
			if(my_demonstration_point != null){
			}
			// Same event-log tab setup as the branch for "23".
			my_haichlogo_point =  (LinearLayout)view.findViewById(R.id.my_haichlogo_point);
			my_haichlogo_point.setOnClickListener(this);
			ImageView haichlog_iv = (ImageView)view.findViewById(R.id.haichlog_tab_iv);
			TextView haichlog_tv = (TextView)view.findViewById(R.id.haichlog_tab_tv);
			haichlog_tv.setText(getString(R.string.ShiJian));
			haichlog_iv.setImageResource(R.drawable.home_tab_log);
			((LinearLayout)view.findViewById(R.id.my_haichlogo_point)).setVisibility(View.VISIBLE);
		}else if (UbiaApplication.versionNameSub.equals("29")){
			// The visible title shows the device-list label, while setTitle still uses the app
			// name.
			title.setText(R.string.WoDeSheBei);
			title.setVisibility(View.VISIBLE);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
			if(my_demonstration_point != null){

			}
			// Same event-log tab setup as the branch for "23".
			my_haichlogo_point =  (LinearLayout)view.findViewById(R.id.my_haichlogo_point);
			my_haichlogo_point.setOnClickListener(this);
			ImageView haichlog_iv = (ImageView)view.findViewById(R.id.haichlog_tab_iv);
			TextView haichlog_tv = (TextView)view.findViewById(R.id.haichlog_tab_tv);
			haichlog_tv.setText(getString(R.string.ShiJian));
			haichlog_iv.setImageResource(R.drawable.home_tab_log);
			((LinearLayout)view.findViewById(R.id.my_haichlogo_point)).setVisibility(View.VISIBLE);
		}else if("30".equals(UbiaApplication.versionNameSub) || "31".equals(UbiaApplication.versionNameSub)){
			// "30" and "31" share one layout setup; only the title text differs.
			if("30".equals(UbiaApplication.versionNameSub))
				title.setText("Kestra Guard");
			else if ("31".equals(UbiaApplication.versionNameSub)){
				title.setText("Palomi Lens");
			}
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
    		title.setVisibility(View.VISIBLE);
    		demo_tab_tv.setText(getString(R.string.BangZhu));
    		demo_tab_iv.setImageResource(R.drawable.selector_help);
    		welcome_app_img.setImageResource(R.drawable.icon_144);
			title.setVisibility(View.VISIBLE);
		}else if(UbiaApplication.versionNameSub.equals("20")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			demo_tab_tv.setText(getString(R.string.BangZhu));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
		}else if(UbiaApplication.versionNameSub.equals("28")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			demo_tab_tv.setText(getString(R.string.BangZhu));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			// This build and the ones below also hide the whole bottom menu.
			view.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
		}else if(UbiaApplication.versionNameSub.equals("55")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			demo_tab_tv.setText(getString(R.string.BangZhu));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			view.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
		}else if(UbiaApplication.versionNameSub.equals("45")){
			title.setText(""+getContext().getString(R.string.APPNAME));
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			demo_tab_tv.setText(getString(R.string.BangZhu));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			view.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
		}else if(UbiaApplication.versionNameSub.equals("44")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			// Clears the welcome name text while leaving the view itself visible.
			welcome_to_app_name.setText("");
			welcome_app_img.setImageResource(R.drawable.icon_144);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			demo_tab_tv.setText(getString(R.string.BangZhu));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			view.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
		}else if(UbiaApplication.versionNameSub.equals("43")){
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.icon_144);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			demo_tab_tv.setText(getString(R.string.BangZhu));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			view.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
		}else if(UbiaApplication.versionNameSub.equals("47")){
			// This build keeps the window title unchanged and only sets the text view.
			title.setText("Tamsel Home");
			welcome_to_app_name.setText("");
			welcome_app_img.setImageResource(R.drawable.icon_144);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			demo_tab_tv.setText(getString(R.string.BangZhu));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			view.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
		}else if(UbiaApplication.versionNameSub.equals("48")){
			title.setText(R.string.APPNAME);
			welcome_to_app_name.setText("");
			welcome_app_img.setImageResource(R.drawable.icon_144);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			demo_tab_tv.setText(getString(R.string.BangZhu));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			view.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
		}else if(UbiaApplication.versionNameSub.equals("53")){
			title.setText(R.string.WoDeSheBei);
			welcome_to_app_name.setText("");
			welcome_app_img.setImageResource(R.drawable.kn_home_add);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			demo_tab_tv.setText(getString(R.string.CaiDan));
			demo_tab_iv.setImageResource(R.drawable.ineye_home_tab_demo);
			((AutoChangeThemeImageView) demo_tab_iv).setCanFresh(true);
			// main_dev_iv is only looked up in this branch, so it stays null for every other
			// build.
			main_dev_iv = (ImageView) view.findViewById(R.id.main_dev_iv);
			((AutoChangeThemeImageView) main_dev_iv).setCanFresh(true);
			// For this build the welcome image also acts as a button handled by this fragment's
			// onClick.
			welcome_app_img.setOnClickListener(this);
			// Marks the device tab as the selected one.
			main_dev_iv.setSelected(true);
		}else if(UbiaApplication.versionNameSub.equals("32")) {
			title.setText(R.string.APPNAME);
			setTitle(R.string.APPNAME);
			welcome_app_img.setImageResource(R.drawable.guide_connect_welcome);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			// Unlike the branch for "27", this one dereferences my_demonstration_point without a
			// null check, so the view must be present.
			my_demonstration_point.setVisibility(View.GONE);
			welcome_app_img.setImageResource(R.drawable.icon_144);
		}else if(UbiaApplication.versionNameSub.equals("57") || UIFuntionUtil.isOnlyHunting()){
			title.setText(R.string.WoDeSheBei);
			setTitle(R.string.WoDeSheBei);
			welcome_to_app_name.setVisibility(View.INVISIBLE);
			welcome_app_img.setImageResource(R.drawable.kn_home_add);
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			if (UIFuntionUtil.isOnlyEZCam()) {
				demo_tab_tv.setText(getString(R.string.GengDuo));
			} else {
				demo_tab_tv.setText(getString(R.string.BangZhu));
			}
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point);
			title.setVisibility(View.VISIBLE);
			welcome_app_img.setOnClickListener(this);
		}
		// This runs after every branch, so it decides the final visibility of all_online. Any GONE
		// set inside a branch above is overridden whenever the NVR UI is shown and the build is
		// not DeDian-only.
		if (UIFuntionUtil.showNVRUI() && !UIFuntionUtil.isOnlyDeDian()) {
			view.findViewById(R.id.all_online).setVisibility(View.VISIBLE);
		}else {
			view.findViewById(R.id.all_online).setVisibility(View.GONE);
		}

	}

	/**
	 * isShowCamera() shows one of these two lists, chosen by isIpcDevice.
	 */
	public List<DeviceInfo> mAllIPCList;
	public List<DeviceInfo> mAllNVRList;
	public boolean isIpcDevice;
	/**
	 * Shows the device list for the current mode and hides the loading bar. On the first empty
	 * load it then shows either the agreement or the no-device hints.
	 */
	private void isShowCamera(){
		if (isIpcDevice){
			isShowCamera(mAllIPCList);
		}else {
			isShowCamera(mAllNVRList);
		}
		// The progress bar may not have been created yet, so it is only dismissed when present.
		if(mloadCameraProgressBar != null){
			mloadCameraProgressBar.dismiss();
		}
		
		// These hints only appear while showFirstNoDevice is set and the shared list is empty.
		if (showFirstNoDevice) {
			if (DeviceList != null && DeviceList.size() == 0) {
				// The agreement path does not clear showFirstNoDevice, so the check runs again on
				// the next call until the agreement path is no longer taken.
				if (UIFuntionUtil.showAgreeDialog()){
					ShowAgreementInfo();
				}else {
					if (UIFuntionUtil.showNoDevicePoPWindow()){
						showNoDevicePoPWindow();
					}
					// Cleared here so the pop-up and tip only appear once per fragment instance.
					showFirstNoDevice = false;
					// The default of true shows the tip until the user taps it once. The false
					// flag is stored in preferences, so the tip stays hidden after a restart.
					if (PreferenceUtil.getInstance().getBoolean("FIRST_ENTER_HOME_PAGE", true)) {
						// Outside the China setting the English tip image replaces the one from
						// the layout.
						if (!UbiaApplication.isChinaSetting() && tipImgView != null) {
							tipImgView.setImageResource(R.drawable.main_add_tip_en_img);
						}
						if (tipImgView != null) {
							tipImgView.setVisibility(View.VISIBLE);
							tipImgView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Saves the flag before hiding the tip, so the tip will not be
									// shown again.
									PreferenceUtil.getInstance().putBoolean("FIRST_ENTER_HOME_PAGE", false);
									tipImgView.setVisibility(View.GONE);
								}
							});
						}
					}
				}
			}
		}
	}

}

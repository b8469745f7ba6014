/*
 * Answers yes-or-no questions about which screens and features the app turns on, mostly by
 * comparing the static string UbiaApplication.versionNameSub against fixed lists of two-digit
 * values. A few checks also read DeviceInfo flags, a device type number, the full
 * UbiaApplication.versionName, or a stored preference. The class keeps no state of its own, so
 * every call reads the shared fields again and a change to versionNameSub changes later answers at
 * once. Several checks are built from others: needPrivateView calls showCallingViewLive,
 * canGetStream calls useP2PVer2, and many lists end with isOnlyHunting, isOnlyEZCam, isOnlyCSee or
 * isWTWOnly. versionNameSub must be set before any check that calls equals on it, because a null
 * field throws NullPointerException there.
 */
package com.sylato.util;

import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;

/**
 * Only static methods and no fields, so callers use the class name and never create an instance.
 * Results are not cached: each call compares the strings again. Many methods test the same values
 * in different lists, so adding a sub-version means deciding its answer in each list separately.
 */
public class UIFuntionUtil {
	/********
	 * 此变量为true          私密空间功能才能显示
	 * 
	 * *********/
	public static boolean needPrivateView(DeviceInfo deviceinfo){
		// The device tests run before the sub-version list and can only return false. Example:
		// sub-version "14" with fgSupportDbFpLock == 1 makes showCallingViewLive true, so the
		// result is false even though "14" is in the list below. A null deviceinfo skips both
		// tests and the list alone decides.
		if((deviceinfo != null && deviceinfo.isLowPowerDevice) || (deviceinfo != null && deviceinfo.getFgSupportDbFpLock() == 1 && showCallingViewLive())){
			return false;
		} else {
			// "x".equals(field) and field.equals("x") give the same result while the field is
			// non-null. Example: "55" returns true and "23" returns false, since "23" is not
			// listed.
			if("13".equals(UbiaApplication.versionNameSub) || 
					"14".equals(UbiaApplication.versionNameSub) || 
					"28".equals(UbiaApplication.versionNameSub) ||
					UbiaApplication.versionNameSub.equals("55") ||
					"45".equals(UbiaApplication.versionNameSub) ||
					"44".equals(UbiaApplication.versionNameSub) ||
					"43".equals(UbiaApplication.versionNameSub) ||
					"47".equals(UbiaApplication.versionNameSub) ||
					"30".equals(UbiaApplication.versionNameSub) ||
					"16".equals(UbiaApplication.versionNameSub) ||
					"12".equals(UbiaApplication.versionNameSub) ||
					"20".equals(UbiaApplication.versionNameSub) ||
					"32".equals(UbiaApplication.versionNameSub) ||
					UbiaApplication.versionNameSub.equals("37") ||
					UbiaApplication.versionNameSub.equals("38") ||
					UbiaApplication.versionNameSub.equals("39") ||
					UbiaApplication.versionNameSub.equals("33") ||
					"42".equals(UbiaApplication.versionNameSub) ||
					"31".equals(UbiaApplication.versionNameSub) ||
					"10".equals(UbiaApplication.versionNameSub) ||
					"48".equals(UbiaApplication.versionNameSub)){
				return true;
			} else {
				return false;
			}
		}
	}
	
	/*******
	 * 
	 * 此变量为true           只使用定制的UI界面
	 * 
	 **************/
	public  static boolean isOnlyHaichUI(){
		
		// Accepts only "23" and "56". showHAICHUI and isHaichUI also accept "29", so under "29"
		// those return true while this returns false.
		return (UbiaApplication.versionNameSub.equals("23") || UbiaApplication.versionNameSub.equals("56"));
	}
	
	
	/***************
	 * 
	 * 此变量为true    使用包含看护功能的UI界面
	 * 
	 * 
	 ******************/
	public  static boolean useUnCludeKeeperView(){
		// Ten values pass. "13" and "30" are accepted by needPrivateView but not here, so a
		// private view can be shown without the keeper layout.
		String versionNameSub = UbiaApplication.versionNameSub;
		return "32".equals(versionNameSub) ||"14".equals(versionNameSub)
				|| "10".equals(UbiaApplication.versionNameSub) || "28".equals(versionNameSub) || UbiaApplication.versionNameSub.equals("55") || "45".equals(versionNameSub)
				||"44".equals(versionNameSub)||"47".equals(UbiaApplication.versionNameSub)||"48".equals(UbiaApplication.versionNameSub) || "43".equals(versionNameSub);
	}
	
	/**********
	 * 带密码的私密空间
	 * 
	 *************/
	public static boolean usePrivateViewWithPassword(int devType){
		String versionNameSub = UbiaApplication.versionNameSub;
		// The devType > 11 test applies to the whole OR in parentheses. Example: devType 11 gives
		// false for every sub-version, while devType 12 under "40" gives true. "40" and "53" pass
		// here but are absent from needPrivateView, so this can be true while that check is false.
		return ( "13".equals(versionNameSub)||"14".equals(versionNameSub) || "10".equals(UbiaApplication.versionNameSub)|| "28".equals(versionNameSub) || UbiaApplication.versionNameSub.equals("55") ||
				"45".equals(versionNameSub) ||"44".equals(versionNameSub)||"47".equals(UbiaApplication.versionNameSub)||"48".equals(UbiaApplication.versionNameSub)||
				"53".equals(UbiaApplication.versionNameSub)
				|| "43".equals(versionNameSub)
				||"30".equals(versionNameSub)||"16".equals(versionNameSub)
				||"12".equals(versionNameSub)|| "20".equals(versionNameSub)||"32".equals(versionNameSub)
				||UbiaApplication.versionNameSub.equals("37")||UbiaApplication.versionNameSub.equals("38")||UbiaApplication.versionNameSub.equals("39")
				|| UbiaApplication.versionNameSub.equals("33")||"42".equals(UbiaApplication.versionNameSub) || UbiaApplication.versionNameSub.equals("40")
				||"31".equals(versionNameSub))&&devType>11;
	}
	
	/*******************
	 * 环境开关要显示布防信息
	 *         
	 */
	public static boolean showHomeSwitchNotify(){
		// Depends on the sub-version alone, with no device test. "36" passes here but not in
		// showHomeSwitchMusic, so the notice can appear without the music switch.
		return UbiaApplication.versionNameSub.equals("20")
				||UbiaApplication.versionNameSub.equals("13")||UbiaApplication.versionNameSub.equals("14")
	   ||"10".equals(UbiaApplication.versionNameSub)
		   ||UbiaApplication.versionNameSub.equals("12")||"30".equals(UbiaApplication.versionNameSub)
		 ||UbiaApplication.versionNameSub.equals("33")||"42".equals(UbiaApplication.versionNameSub)||UbiaApplication.versionNameSub.equals("37")||
		 	UbiaApplication.versionNameSub.equals("38")  || UbiaApplication.versionNameSub.equals("39")
		 	|| UbiaApplication.versionNameSub.equals("32") || UbiaApplication.versionNameSub.equals("36") || "31".equals(UbiaApplication.versionNameSub);
	}
	
	/********************
	 * 显示音乐开关功能
	 * 
	 * 显示音乐功能的需要
	 *         
	 */
	public static boolean showHomeSwitchMusic(DeviceInfo deviceInfo){
		// A low-power device returns false before any sub-version or music flag is read.
		if(deviceInfo != null && deviceInfo.isLowPowerDevice){
			return false;
		}else{
			
			// The sub-version list is checked first, so the device flags are read only for listed
			// values. Example: "14" is not listed, so a device reporting music support still gets
			// false under "14".
			String versionNameSub = UbiaApplication.versionNameSub;
			// When deviceInfo is null the result is false. Music shows only
			// if the device reports 1 for either the music flag or the UART Bluetooth flag.
			return  (UbiaApplication.versionNameSub.equals("20")||
					UbiaApplication.versionNameSub.equals("13")
					||UbiaApplication.versionNameSub.equals("12")|| "30".equals(UbiaApplication.versionNameSub) || "31".equals(UbiaApplication.versionNameSub)
					 ||UbiaApplication.versionNameSub.equals("33")||"42".equals(UbiaApplication.versionNameSub)||UbiaApplication.versionNameSub.equals("37")||
					 UbiaApplication.versionNameSub.equals("38")  || UbiaApplication.versionNameSub.equals("39")
					||"16".equals(UbiaApplication.versionNameSub) || "28".equals(UbiaApplication.versionNameSub)|| "45".equals(versionNameSub)
					||"44".equals(versionNameSub)|| "43".equals(versionNameSub)
					||"48".equals(UbiaApplication.versionNameSub)||"53".equals(UbiaApplication.versionNameSub)||
					"47".equals(UbiaApplication.versionNameSub))&& deviceInfo != null &&(deviceInfo.getFgSupportMusicXMLY()==1||deviceInfo.getgSupportUartBt()==1);
		
		}
		
	}
/*******************
 * 宫格界面显示音乐功能
 */
	public static boolean showGridViewMusic(){
		// Takes no DeviceInfo, unlike showHomeSwitchMusic, so the grid answer depends on the
		// sub-version alone. Example: "14" returns true here but false in showHomeSwitchMusic. A
		// value tested more than once does not change the result.
		String versionNameSub = UbiaApplication.versionNameSub;
		return UbiaApplication.versionNameSub.equals("20")
				||UbiaApplication.versionNameSub.equals("13")
				||UbiaApplication.versionNameSub.equals("12") || "14".equals(versionNameSub) || "10".equals(UbiaApplication.versionNameSub)
				|| "28".equals(versionNameSub) || UbiaApplication.versionNameSub.equals("55") || "45".equals(versionNameSub)
				||"44".equals(versionNameSub)|| "47".equals(UbiaApplication.versionNameSub)||"48".equals(UbiaApplication.versionNameSub)||
				"53".equals(UbiaApplication.versionNameSub) || "43".equals(versionNameSub)
				||"30".equals(versionNameSub)||"16".equals(versionNameSub)||UbiaApplication.versionNameSub.equals("33")
				 ||"42".equals(UbiaApplication.versionNameSub)||"32".equals(versionNameSub)||UbiaApplication.versionNameSub.equals("37")||
				 UbiaApplication.versionNameSub.equals("38")||UbiaApplication.versionNameSub.equals("39")||UbiaApplication.versionNameSub.equals("36")||
				 "30".equals(UbiaApplication.versionNameSub)||  "31".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("40") || "10".equals(UbiaApplication.versionNameSub) || "14".equals(UbiaApplication.versionNameSub);

	}
	
	/**************
	 * 添加设备的时候显示搜索AP
	 * 
	 * 
	 * *****************/
	public static boolean showFindCamAP(){
		// "10" and "14" are not listed, so AP search is hidden for them. "45" and "28" are listed.
		String versionNameSub = UbiaApplication.versionNameSub;
		return UbiaApplication.versionNameSub.equals("20")
				||UbiaApplication.versionNameSub.equals("12")
				||"30".equals(UbiaApplication.versionNameSub)
				||UbiaApplication.versionNameSub.equals("33")
				||"42".equals(UbiaApplication.versionNameSub)
				||UbiaApplication.versionNameSub.equals("37")
				||UbiaApplication.versionNameSub.equals("38")
				||UbiaApplication.versionNameSub.equals("39")
				||"31".equals(UbiaApplication.versionNameSub)
				|| "45".equals(versionNameSub)|| "28".equals(UbiaApplication.versionNameSub) || UbiaApplication.versionNameSub.equals("55")
				 ||"44".equals(versionNameSub)||"43".equals(versionNameSub)
				|| "47".equals(UbiaApplication.versionNameSub)||"48".equals(UbiaApplication.versionNameSub)
				|| "53".equals(UbiaApplication.versionNameSub);

	}
	
	/**************
	 * 添加设备显示安装模式
	 * 
	 * 
	 */
	public static boolean showFindCamInstallMode(){

		// This list only partly matches showFindCamAP. Example: "45" is true there and false here,
		// while "10" is false there and true here, so each of the two add-device options needs its
		// own decision.
		return UbiaApplication.versionNameSub.equals("20")
				  ||UbiaApplication.versionNameSub.equals("12")
				  ||UbiaApplication.versionNameSub.equals("33")
				  ||"42".equals(UbiaApplication.versionNameSub)
				  ||UbiaApplication.versionNameSub.equals("37")
				  ||UbiaApplication.versionNameSub.equals("38")
				  ||UbiaApplication.versionNameSub.equals("39")
				  ||"30".equals(UbiaApplication.versionNameSub)
				  || "10".equals(UbiaApplication.versionNameSub) || "14".equals(UbiaApplication.versionNameSub) || "10".equals(UbiaApplication.versionNameSub)
				  ||"31".equals(UbiaApplication.versionNameSub);

	}
	
	/***************
	 * 使用定制的ui界面
	 *          
	 */
	public static boolean useKannSky(){
		// True for seven values: "33", "42", "37", "38", "20", "39", "40".
		return UbiaApplication.versionNameSub.equals("33")||"42".equals(UbiaApplication.versionNameSub)||UbiaApplication.versionNameSub.equals("37")||UbiaApplication.versionNameSub.equals("38")||
				UbiaApplication.versionNameSub.equals("20") || UbiaApplication.versionNameSub.equals("39") || UbiaApplication.versionNameSub.equals("40");
	}

	
	/****
	 * 左边侧滑菜单显示告警开关
	 */
	public static boolean showLeftPaneAlarmSwitch(){
		UbiaApplication.getInstance().getVersionNameSub();
	
		// Unlike the other custom-setting lists, this one also accepts "23", "56" and "29", so the
		// left-pane alarm switch appears under them too.
		return	UbiaApplication.versionNameSub.equals("33")||UbiaApplication.versionNameSub.equals("23")||UbiaApplication.versionNameSub.equals("56")||UbiaApplication.versionNameSub.equals("29")||
				"42".equals(UbiaApplication.versionNameSub)||
				UbiaApplication.versionNameSub.equals("37")||UbiaApplication.versionNameSub.equals("38")||UbiaApplication.versionNameSub.equals("39")|| UbiaApplication.versionNameSub.equals("20")
				||"30".equals(UbiaApplication.versionNameSub)||"31".equals(UbiaApplication.versionNameSub)|| UbiaApplication.versionNameSub.equals("40")||
				UbiaApplication.versionNameSub.equals("28")||UbiaApplication.versionNameSub.equals("55")||UbiaApplication.versionNameSub.equals("43")
				||"48".equals(UbiaApplication.versionNameSub)||"53".equals(UbiaApplication.versionNameSub)||"47".equals(UbiaApplication.versionNameSub)||"45".equals(UbiaApplication.versionNameSub)||UbiaApplication.versionNameSub.equals("44");
	
				
	}
	/**
	 * 设置可以切换语言
	 * 
	 * 
	 * */
	public static boolean showChangeLan(){
		// Returns true for every sub-version, so language switching is always offered.
		return true;

	}

	
	/**
	 * 显示每个条目上的蓝牙音乐图标
	 * 
	 * 
	 * */
	
	public static boolean showBtMusicImg(){
		// Reads the value through getVersionNameSub() rather than the static field. True only for
		// "13" and "16".
		String lang = UbiaApplication.getInstance().getVersionNameSub();
		
		return "13".equals(lang)||"16".equals(lang); 
	}
	
	
	/**
	 * 
	 * 使用新的p2p
	 * 
	 * 
	 * */
	public static boolean useP2PVer2(){
		
		String lang = UbiaApplication.getInstance().getVersionNameSub();
		
		// The final isOnlyHunting() term adds "58". Example: "57" returns true and "13" returns
		// false. canGetStream uses this result to choose which device flag value it accepts, so
		// changing this list changes which devices can stream.
		return "23".equals(lang)||UbiaApplication.versionNameSub.equals("56")
				||UbiaApplication.versionNameSub.equals("29")||"32".equals(lang)
				||"14".equals(lang)||"10".equals(UbiaApplication.versionNameSub)
				|| "28".equals(lang) || UbiaApplication.versionNameSub.equals("55")
				|| "45".equals(lang) ||"44".equals(lang) || "43".equals(lang)
				||"47".equals(UbiaApplication.versionNameSub)||"48".equals(UbiaApplication.versionNameSub) ||
				"53".equals(UbiaApplication.versionNameSub) ||"33".equals(lang)||"42".equals(UbiaApplication.versionNameSub)
				||UbiaApplication.versionNameSub.equals("37")||UbiaApplication.versionNameSub.equals("38")
				||UbiaApplication.versionNameSub.equals("39") || UbiaApplication.versionNameSub.equals("40")
				||"46".equals(lang) || "20".equals(lang) || "56".equals(lang) || "55".equals(lang) 
				|| UbiaApplication.versionNameSub.equals("53") || "48".equals(lang) 
				|| "57".equals(lang) || isOnlyHunting(); 
	}

	/**
	 * 
	 * 是否显示NVR
	 * @return
	 */

	public static boolean showNVRUI(){
		
		// True for six values. "13" and "12" pass here but not in eyedotNVR, which accepts only
		// "14" and "10".
		return "23".equals(UbiaApplication.versionNameSub)||
		 UbiaApplication.versionNameSub.equals("29")||
		 UbiaApplication.versionNameSub.equals("13")||
		 UbiaApplication.versionNameSub.equals("12")||
		 "10".equals(UbiaApplication.versionNameSub)||
		 "14".equals(UbiaApplication.versionNameSub);
		 
		
	}
	/**
	 * 
	 * 是否仅显示EZ相机
	 * @return
	 */

	public static boolean isOnlyEZCam(){
		// True only for "57". isAddDeviceByApHotdot, isApModeAutoConnectHotdot and
		// apModePasswordFirst build on this check.
		return UbiaApplication.versionNameSub.equals("57");
	}
	/**
	 * 
	 * 是否仅显示Hunting页面
	 * @return
	 */

	public static boolean isOnlyHunting(){
		// True only for "58". Many lists here end with this call, so each of them also accepts
		// "58".
		return UbiaApplication.versionNameSub.equals("58");
	}
	
	/**
	 * 
	 * 是否进入蓝牙模式
	 * @return
	 */

	public static boolean isGoBLESearch(){
		// Same result as isOnlyHunting, so BLE search runs exactly when the sub-version is "58".
		return isOnlyHunting();
	}
	
	/**
	 * 
	 * 是否进入视频下载界面
	 * @return
	 */

	public static boolean isGoCaptureView(){
		// True for three values: "57", "58" (through isOnlyHunting) and "53".
		return UbiaApplication.versionNameSub.equals("57") || isOnlyHunting()||  UbiaApplication.versionNameSub.equals("53");
	}
/**
 * 
 * 是否仅为56版本
 * @return
 */

public static boolean isOnlyDeDian(){
	// True only for "56".
	return UbiaApplication.versionNameSub.equals("56");
}
	
	/**************
	 * 
	 * 显示定制的UI风格
	 * 
	 */
	
	public static boolean showHAICHUI(){
		// Same three values and the same result as isHaichUI.
		return UbiaApplication.versionNameSub.equals("23")||
				UbiaApplication.versionNameSub.equals("56")||
				UbiaApplication.versionNameSub.equals("29");
		 
		
	}
	
	/**
	 * 是否显示横向设备列表
	 * @return
	 */
	public static boolean showHorDevicelist(){
		// Returns false for every sub-version.
		return false;
	}
	
	/**
	 * 是否开启长按排序功能
	 * @return
	 */
	public static boolean showLongPressSortFuntion(){
		// Long-press sorting is on for the listed values. "20", "14" and "10" are absent, so
		// sorting stays off for them.
		return        UbiaApplication.versionNameSub.equals("33")
				||"42".equals(UbiaApplication.versionNameSub)
				||UbiaApplication.versionNameSub.equals("37")
				||UbiaApplication.versionNameSub.equals("38")
				||UbiaApplication.versionNameSub.equals("39")
				||UbiaApplication.versionNameSub.equals("39")
				||UbiaApplication.versionNameSub.equals("46")||UbiaApplication.versionNameSub.equals("45")||UbiaApplication.versionNameSub.equals("44")||UbiaApplication.versionNameSub.equals("43")||
				"47".equals(UbiaApplication.versionNameSub)||
				"48".equals(UbiaApplication.versionNameSub)||
				"53".equals(UbiaApplication.versionNameSub)||
				UbiaApplication.versionNameSub.equals("28")|| UbiaApplication.versionNameSub.equals("55");
	}

	
	/**
	 * 设置菜单无休眠
	 * @return
	 */
	public static boolean showKaanskySettingNoSleep(){
		// isOnlyHunting() adds "58" to the listed values. "57" and "53" also pass here although
		// they are absent from useKannSky.
		return        UbiaApplication.versionNameSub.equals("33")
				||"42".equals(UbiaApplication.versionNameSub)
				||UbiaApplication.versionNameSub.equals("37")
				||UbiaApplication.versionNameSub.equals("38")
				||UbiaApplication.versionNameSub.equals("39")
				||UbiaApplication.versionNameSub.equals("40")
				|| UbiaApplication.versionNameSub.equals("57")
				|| UbiaApplication.versionNameSub.equals("53")
				|| isOnlyHunting()
				|| UbiaApplication.versionNameSub.equals("20"); 
	}
	/**
	 * 无设备无提示框
	 * @return
	 */
	public static boolean showNoDevicePoPWindow(){
		// The NOT inverts the list, so any value not listed, including an unknown one, returns
		// true. Example: "13" returns true and "53" returns false.
		return !(UbiaApplication.versionNameSub.equals("33")
				||"42".equals(UbiaApplication.versionNameSub)
				||UbiaApplication.versionNameSub.equals("37")
				||UbiaApplication.versionNameSub.equals("38")
				||UbiaApplication.versionNameSub.equals("39")
				||UbiaApplication.versionNameSub.equals("40")
				||UbiaApplication.versionNameSub.equals("46")
				|| UbiaApplication.versionNameSub.equals("20")
				|| "10".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("14")
				|| UbiaApplication.versionNameSub.equals("53")); 
	}
	
	/**
	 * 设置中添加设备
	 * @return
	 */
	public static boolean showKaanskySetUpDev(){
		// Uses the same ten values as showNoDevicePoPWindow without "53". For those ten, the
		// no-device popup is off and device setup inside settings is on. Under "53" both return
		// false.
		return        UbiaApplication.versionNameSub.equals("33")
				||"42".equals(UbiaApplication.versionNameSub)
				||UbiaApplication.versionNameSub.equals("37")
				||UbiaApplication.versionNameSub.equals("38")
				||UbiaApplication.versionNameSub.equals("39")
				||UbiaApplication.versionNameSub.equals("40")
				||UbiaApplication.versionNameSub.equals("46")
				|| UbiaApplication.versionNameSub.equals("20")
				|| "10".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("14"); 
	}
	/**
	 * 使用定制的设置
	 * @return
	 */
	public static boolean useKaanskySetting(){
		// Adds "57" and "58" (through isOnlyHunting) to the listed values. "20" is not accepted,
		// although useKannSky accepts it.
		return  UbiaApplication.versionNameSub.equals("33")
				||UbiaApplication.versionNameSub.equals("37")
				||UbiaApplication.versionNameSub.equals("38")
				||UbiaApplication.versionNameSub.equals("39")
				||UbiaApplication.versionNameSub.equals("40")
				||"42".equals(UbiaApplication.versionNameSub)
				|| "28".equals(UbiaApplication.versionNameSub)|| "45".equals(UbiaApplication.versionNameSub) || UbiaApplication.versionNameSub.equals("55")
				|| "47".equals(UbiaApplication.versionNameSub) || "44".equals(UbiaApplication.versionNameSub)|| "43".equals(UbiaApplication.versionNameSub)
				||"48".equals(UbiaApplication.versionNameSub) ||"53".equals(UbiaApplication.versionNameSub)||UbiaApplication.versionNameSub.equals("53") 
				|| UbiaApplication.versionNameSub.equals("57") || isOnlyHunting();
	}
	
	/**
	 * 直接使用设置界面
	 * @return
	 */
	public static boolean useDirectSetting(){
		// The last four terms go through UbiaApplication.isVersionNameSub instead of comparing the
		// field directly. "13" passes here but is absent from useKaanskySetting.
		return  UbiaApplication.versionNameSub.equals("33")
				||"42".equals(UbiaApplication.versionNameSub)
				||UbiaApplication.versionNameSub.equals("37")
				||UbiaApplication.versionNameSub.equals("38")
				||UbiaApplication.versionNameSub.equals("39")
				|| UbiaApplication.versionNameSub.equals("13")
				||UbiaApplication.versionNameSub.equals("40")
				||UbiaApplication.isVersionNameSub("46")||UbiaApplication.isVersionNameSub("56")
				||UbiaApplication.isVersionNameSub("53")
				|| UbiaApplication.isVersionNameSub("57");
	}
	
	/**
	 * 管理设备的信息
	 */
	public static boolean showUserManagerDev(){
		// True for eight values: "33", "42", "37", "38", "39", "20", "40", "46".
		return  UbiaApplication.versionNameSub.equals("33")
				||"42".equals(UbiaApplication.versionNameSub)
				||UbiaApplication.versionNameSub.equals("37")
				||UbiaApplication.versionNameSub.equals("38")
				||UbiaApplication.versionNameSub.equals("39") || UbiaApplication.versionNameSub.equals("20") || UbiaApplication.versionNameSub.equals("40") || UbiaApplication.versionNameSub.equals("46");
	}
	
	/**
	 * 是否显示相机自带自动对焦
	 * @return
	 */
	public static boolean isShowAutoFocusView(){
		// Same list as isKannSkyAddView plus "53". Under "53" the autofocus view shows, but the
		// custom add view does not.
		return  UbiaApplication.versionNameSub.equals("33")
				||"42".equals(UbiaApplication.versionNameSub)
				||UbiaApplication.versionNameSub.equals("37")
				||UbiaApplication.versionNameSub.equals("28")|| UbiaApplication.versionNameSub.equals("55")|| "45".equals(UbiaApplication.versionNameSub)
				||UbiaApplication.versionNameSub.equals("44")||UbiaApplication.versionNameSub.equals("43")
				||UbiaApplication.versionNameSub.equals("38")||
				"47".equals(UbiaApplication.versionNameSub)||UbiaApplication.versionNameSub.equals("39")
				|| UbiaApplication.versionNameSub.equals("20")||"48".equals(UbiaApplication.versionNameSub)|| "53".equals(UbiaApplication.versionNameSub) || UbiaApplication.versionNameSub.equals("36") || UbiaApplication.versionNameSub.equals("40");
	}
	
	/**
	 * 定制的添加设备界面
	 * @return
	 */
	public static boolean isKannSkyAddView(){
		// See isShowAutoFocusView: the only difference is that "53" is not accepted here.
		return  UbiaApplication.versionNameSub.equals("33")
				||"42".equals(UbiaApplication.versionNameSub)
				||UbiaApplication.versionNameSub.equals("37")
				||UbiaApplication.versionNameSub.equals("28")|| UbiaApplication.versionNameSub.equals("55")|| "45".equals(UbiaApplication.versionNameSub)
				||UbiaApplication.versionNameSub.equals("44")||UbiaApplication.versionNameSub.equals("43")
				||UbiaApplication.versionNameSub.equals("38")||
				"47".equals(UbiaApplication.versionNameSub)||UbiaApplication.versionNameSub.equals("39")
				|| UbiaApplication.versionNameSub.equals("20")||"48".equals(UbiaApplication.versionNameSub) || UbiaApplication.versionNameSub.equals("36") || UbiaApplication.versionNameSub.equals("40");
	}
	
	/**
	 * 是否强制显示左右两个方向键
	 */
	public static boolean isShowPtzInTwoView(){
		// True for ten values, including "56" and "45". "28" and "55" are absent.
		return  UbiaApplication.versionNameSub.equals("33")
				||"42".equals(UbiaApplication.versionNameSub)
				||UbiaApplication.versionNameSub.equals("37")
				|| "45".equals(UbiaApplication.versionNameSub)
				||UbiaApplication.versionNameSub.equals("38")
				||UbiaApplication.versionNameSub.equals("39")|| UbiaApplication.versionNameSub.equals("20") || UbiaApplication.versionNameSub.equals("36") || UbiaApplication.versionNameSub.equals("40") || UbiaApplication.versionNameSub.equals("56");
	}
	
	/**
	 * 是否关闭VR自动运行和文字时间
	 * @return
	 */
	public static boolean isNotVRautoRunAndTexttime(){
		// True only for "40" and "46".
		return UbiaApplication.versionNameSub.equals("40") || UbiaApplication.versionNameSub.equals("46");
	}
	
	/**
	 * 是否是40版本项目
	 * @return
	 */
	public static boolean isKeeperplus(){
		// True only for "40". goLiveWhenOnline, checkUpdateFileInLive and showConnectingOffline
		// run the same single test.
		return UbiaApplication.versionNameSub.equals("40");
	}
	
	/**
	 * 是否在角落显示抓拍
	 * @return
	 */
	public static boolean isCornnerSnapshot(){
		// True for "40", "57", "53" and "58" (through isOnlyHunting).
		return UbiaApplication.versionNameSub.equals("40") || UbiaApplication.versionNameSub.equals("57") || UbiaApplication.versionNameSub.equals("53")|| isOnlyHunting();
	}
	
	/**
	 * 设置底部需要显示点评视屏截图
	 */
	public static boolean ishowPhotoGridBottomMenu(){
		// True for "40", and for "46" when checked through UbiaApplication.isVersionNameSub.
		return UbiaApplication.versionNameSub.equals("40") || UbiaApplication.isVersionNameSub("46");
	}
	
	/**
	 * 在线时进入直播
	 */
	public static boolean goLiveWhenOnline(){
		// True only for "40".
		return UbiaApplication.versionNameSub.equals("40");
	}
	
	/**
	 * 主页快捷抓拍
	 * @return
	 */
	public static boolean useSnapShotDirect(){
        // Returns true for every sub-version.
        return true;
	}
	
	/**
	 * 是否是42版本
	 * @return
	 */
	public static boolean isAnenda(){
		// True only for "42".
		return UbiaApplication.versionNameSub.equals("42");
	}
	/**
	 * 使用只有一张图片的加载页面
	 * @return
	 */
	public static boolean isOneLoadingPage(){
		String lang = UbiaApplication.versionNameSub;
		// "15" is accepted here and in no other check in this class. Every value accepted by
		// isOneLoadingPageName_loading_1080 is also accepted here, so choosing the 1080 image is a
		// narrower choice within the single-image loading pages.
		return  "15".equals(lang)||
				"20".equals(lang)|| 
				"32".equals(lang)||
				"42".equals(UbiaApplication.versionNameSub)||
				"33".equals(lang)||
				"23".equals(lang)||
				UbiaApplication.versionNameSub.equals("56")||
				"29".equals(lang)||
				"13".equals(lang)||
				"28".equals(lang)||UbiaApplication.versionNameSub.equals("55")||"45".equals(UbiaApplication.versionNameSub)||"44".equals(lang)
				||"43".equals(lang)|| "36".equals(lang)||"47".equals(UbiaApplication.versionNameSub)||"39".equals(lang)
				||"37".equals(lang) || "48".equals(UbiaApplication.versionNameSub)
				||"53".equals(UbiaApplication.versionNameSub)
				||"45".equals(lang) ||"40".equals(lang)
				||"57".equals(lang) ||UbiaApplication.versionNameSub.equals("53")|| "58".equals(lang) || UbiaApplication.versionNameSub.equals("10")
				||"38".equals(lang);
	}
	/**
	 * 使用loading_1080图片的加载页面
	 * @return
	 */
	public static boolean isOneLoadingPageName_loading_1080(){
		String lang = UbiaApplication.getInstance().getVersionNameSub();
		// Ten values, all also accepted by isOneLoadingPage. Example: "28" gets the single-image
		// page but not the 1080 image.
		return "33".equals(lang)||"42".equals(UbiaApplication.versionNameSub)||"36".equals(lang)||"39".equals(lang)||"37".equals(lang)||"40".equals(lang) ||"57".equals(lang)
				|| "10".equals(lang) || "53".equals(lang) 
				|| "38".equals(lang);
	}
	
	/**
	 * 是否是门铃类型使用直播的横屏功能
	 * @return
	 */
	public static boolean isDoorBellUseFullview(){
		// Returns true for every sub-version.
		return true;
	}
	
	/**
	 * 告警类显示告警列表
	 * @return
	 */
	public static boolean showAlarmMessageActivity(){
		// True for every value except "40" and "46". Unknown values also return true.
		return !(UbiaApplication.versionNameSub.equals("40") || UbiaApplication.versionNameSub.equals("46"));
	}
	
	public static boolean isWise(){
		// True for seven values. showDigitalZoomView adds "53" to the same seven.
		return UbiaApplication.versionNameSub.equals("28") || UbiaApplication.versionNameSub.equals("43") || UbiaApplication.versionNameSub.equals("47") || UbiaApplication.versionNameSub.equals("48") ||
				UbiaApplication.versionNameSub.equals("55") || UbiaApplication.versionNameSub.equals("44") || UbiaApplication.versionNameSub.equals("45");
	}
	
	public static boolean showDigitalZoomView(int isZoom){
		// The isZoom test runs first and short-circuits the rest. Example: isZoom 1 gives false
		// for every sub-version, while isZoom 0 under "53" gives true.
		return isZoom != 1 && ( UbiaApplication.versionNameSub.equals("28") || UbiaApplication.versionNameSub.equals("43") || UbiaApplication.versionNameSub.equals("47") || UbiaApplication.versionNameSub.equals("48") ||
				UbiaApplication.versionNameSub.equals("55") || "53".equals(UbiaApplication.versionNameSub)|| UbiaApplication.versionNameSub.equals("44") || UbiaApplication.versionNameSub.equals("45"));
	}
	
	public static boolean isSupportH265Decode(){
		// Returns true for every sub-version.
		return true;
	}

	/**
	 * This uses the same flavor set as isVelbevo(), and needPrivateView depends on it for
	 * lock-capable devices.
	 */
	public static boolean showCallingViewLive() {
		return UbiaApplication.versionNameSub.equals("14") || "10".equals(UbiaApplication.versionNameSub) ||UbiaApplication.versionNameSub.equals("46");
	}

	/**
	 * 判断是否可以使用视屏流
	 * @param deviceInfo
	 * @return
	 */
	public static boolean canGetStream(DeviceInfo deviceInfo) {
		// True when the device's P2P_2 flag matches the app mode: flag 1 when useP2PVer2 holds,
		// flag 0 when it does not. Example: a flag of 2 gives false in both modes. deviceInfo is
		// read without a null check, so a null argument throws NullPointerException.
		if((useP2PVer2() && deviceInfo.getFgSupportP2P_2() == 1) || (!useP2PVer2() && deviceInfo.getFgSupportP2P_2() == 0))
			return true;
		return false;
	}
	
	/**
	 * 设备界面是否显示流量使用按钮按钮
	 * @return
	 */
	public static boolean showDataTraffic(){
		String versionNameSub = UbiaApplication.versionNameSub;
		// Adds "58" through isOnlyHunting. "53" is tested twice, but that does not change the
		// result.
		return "13".equals(versionNameSub)|| "14".equals(versionNameSub) || "10".equals(UbiaApplication.versionNameSub) || "28".equals(versionNameSub) || UbiaApplication.versionNameSub.equals("55") || "45".equals(UbiaApplication.versionNameSub)
				||"44".equals(versionNameSub)|| "43".equals(versionNameSub)|| "47".equals(UbiaApplication.versionNameSub)||
				"30".equals(versionNameSub)||"16".equals(versionNameSub) || "57".equals(UbiaApplication.versionNameSub)|| UbiaApplication.versionNameSub.equals("53")||isOnlyHunting()
				|| "48".equals(UbiaApplication.versionNameSub)||"53".equals(UbiaApplication.versionNameSub)
				||"12".equals(versionNameSub)|| "20".equals(versionNameSub)||"32".equals(versionNameSub)
				||UbiaApplication.versionNameSub.equals("37")||UbiaApplication.versionNameSub.equals("38")
				||UbiaApplication.versionNameSub.equals("39") || UbiaApplication.versionNameSub.equals("33")||"42".equals(UbiaApplication.versionNameSub) ||"31".equals(versionNameSub);
	}
	
	public static boolean isVelbevo(){
		// True for "14", "10" and "46".
		return  UbiaApplication.versionNameSub.equals("14") || "10".equals(UbiaApplication.versionNameSub) ||UbiaApplication.versionNameSub.equals("46");
	}

	/**
	 * 低功耗设备添加时 不用连接电量
	 * @return
	 */
	public static boolean isNotConnectLowPower() {
		// True for six values: "14", "10", "40", "57", "53", "46".
		return UbiaApplication.versionNameSub.equals("14")
				|| "10".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("40")
				|| UbiaApplication.versionNameSub.equals("57")
				|| UbiaApplication.versionNameSub.equals("53")
				|| UbiaApplication.versionNameSub.equals("46");

	}

	/**
	 * 是否显示PIR灵敏度
	 * @return
	 */

	public static boolean isShowPirLevel() {
		// True for "14" and "10", plus "53" and "46" checked through
		// UbiaApplication.isVersionNameSub.
		return UbiaApplication.versionNameSub.equals("14") || "10".equals(UbiaApplication.versionNameSub) || UbiaApplication.isVersionNameSub("53") || UbiaApplication.isVersionNameSub("46");
	}

	/**是否显示智能门锁功能
	 * @return
	 */
	public static boolean isSmartLock(){
		// True only for "46".
		return UbiaApplication.versionNameSub.equals("46");
				}

	/**
	 * 是否使用热点扫码添加设备
	 *
	 * @return
	 */
	public static boolean isAddDeviceByApHotdot() {
		// True for "46", "53" and "57" (through isOnlyEZCam).
		return UbiaApplication.versionNameSub.equals("46")|| UbiaApplication.versionNameSub.equals("53") || isOnlyEZCam();
	}

	/**
	 * 是否自动连接 前缀为hotdot的AP热点
	 *
	 * @return
	 */
	public static boolean isApModeAutoConnectHotdot() {
		// Same four values as apModePasswordFirst: "46", "57", "53" and "58", reached through
		// helper checks.
		return UbiaApplication.versionNameSub.equals("46")|| isOnlyEZCam() || isOnlyCSee() || isOnlyHunting();
	}

	/**
	 * 准备显示选择4倍数字变焦
	 * @return
	 */
	public static boolean isShow4Zoom(){
		// Same eight values as monitorCannotClick and showDigitalZoomView, so under these values
		// 4x zoom, a non-clickable monitor and the digital zoom view go together.
		return UbiaApplication.isVersionNameSub("28") || UbiaApplication.versionNameSub.equals("55") || "47".equals(UbiaApplication.versionNameSub) || "48".equals(UbiaApplication.versionNameSub) ||
				"53".equals(UbiaApplication.versionNameSub) || "43".equals(UbiaApplication.versionNameSub) || "45".equals(UbiaApplication.versionNameSub) || "44".equals(UbiaApplication.versionNameSub);
	}

	public static boolean isShow3Zoom(){
		// Returns false for every sub-version.
		return false;
	}

	/**
	 * 监控界面是否不可点击
	 * @return
	 */
	public static boolean monitorCannotClick(){


		// True for the eight values also accepted by isShow4Zoom.
		return UbiaApplication.versionNameSub.equals("28")  ||UbiaApplication.versionNameSub.equals("43") || UbiaApplication.versionNameSub.equals("55") || "45".equals(UbiaApplication.versionNameSub)
				|| "47".equals(UbiaApplication.versionNameSub)||
				"48".equals(UbiaApplication.versionNameSub)||
				"53".equals(UbiaApplication.versionNameSub)||UbiaApplication.versionNameSub.equals("44");




	}

	/**
	 * 这个项目不需要成像旋转
	 * @return
	 */
	public static boolean monitorCannotFling(){
		// True only for "45".
		return "45".equals(UbiaApplication.versionNameSub);
	}

	/**
	 * 监控界面移动图片开启
	 * @return
	 */
	public static boolean monitorMovePicture(){
		// True for "45" and "56".
		return "45".equals(UbiaApplication.versionNameSub) || "56".equals(UbiaApplication.versionNameSub);
	}

	public static boolean apModePasswordFirst() {
		// Checks "46" directly and "57", "53", "58" through the field or helpers. This is the same
		// set as isApModeAutoConnectHotdot.
		return  UbiaApplication.versionNameSub.equals("46") || isOnlyEZCam() || UbiaApplication.versionNameSub.equals("53")|| isOnlyHunting();
	}

	/*
	 * 是否显示直播界面的音乐图标
	 */
	public static boolean showLiveMusic(){
		// Returns false for every sub-version.
		return false;
	}

	/**
	 * Pir移动报警模式显示更多时间选项
	 * @return
	 */
	public static boolean showPirAlarmModeMore(){
		// True for eight values. "16" and "12" pass here but not in useKaanskySetting.
		return        UbiaApplication.versionNameSub.equals("33")
				||UbiaApplication.versionNameSub.equals("37")
						|| UbiaApplication.versionNameSub.equals("20")
				|| UbiaApplication.versionNameSub.equals("42")
				|| UbiaApplication.versionNameSub.equals("16")
				|| UbiaApplication.versionNameSub.equals("38")
				|| UbiaApplication.versionNameSub.equals("39")
						|| UbiaApplication.versionNameSub.equals("12");
	}

	/**
	 * 宫格界面是否显示相机功能
	 * @return
	 */
	public static boolean showGridViewCamera(){
		// True for seven values, including "10" and "53".
		return   "47".equals(UbiaApplication.versionNameSub)||
				"48".equals(UbiaApplication.versionNameSub)||"55".equals(UbiaApplication.versionNameSub)||"43".equals(UbiaApplication.versionNameSub) || "10".equals(UbiaApplication.versionNameSub)||"53".equals(UbiaApplication.versionNameSub)||
				"44".equals(UbiaApplication.versionNameSub);
	}

	/**
	 * 设置设备布防保护功能
	 * @return
	 */
	public static boolean isSineojiName(){
		// True only for "47", the same test as isSineojiAddTip and isRecordShowDownLoad.
		return UbiaApplication.versionNameSub.equals("47");
	}

	/**
	 * 设备设备处理报警保护文字提示
	 * @return
	 */
	public static boolean isSineojiAddTip(){
		// True only for "47".
		return UbiaApplication.versionNameSub.equals("47");
	}

	/**
	 * 添加报警后是否可以手动下载报警信息
	 * @return
	 */
	public static boolean isRecordShowDownLoad(){
		// True only for "47".
		return UbiaApplication.versionNameSub.equals("47");
	}

	/***
	 * 是否使用蓝色标题栏
	 * @return
	 */
	public static boolean blueTitleBar(){
		// True only for "33", the same test as isOnlyFindCamPro.
		return UbiaApplication.versionNameSub.equals("33");
	}

	/**
	 * 是否显示固定的NVR
	 * **/
	public static boolean eyedotNVR(){
		// True for "14" and "10", the same test as showMainEmptyUI.
		return UbiaApplication.versionNameSub.equals("14") || "10".equals(UbiaApplication.versionNameSub);
	}

	/**
	 * 密码错误过多时是否删除设备
	 * @return
	 */
	public static boolean isPasswordErrorMoreDelDevice() {
		// True only for "46".
		return UbiaApplication.versionNameSub.equals("46");

	}

	/**
	 *
	 * 主页面一项都没有
	 * @return
	 */
	public static boolean showMainEmptyUI(){
		// True for "14" and "10".
		return UbiaApplication.versionNameSub.equals("14") || "10".equals(UbiaApplication.versionNameSub);
	}

	/**
	 * 是否在直播界面检测升级包
	 * @return
	 */
	public static boolean checkUpdateFileInLive(){
		// True only for "40".
		return UbiaApplication.versionNameSub.equals("40");
	}

	/**
	 *
	 * 设备信息界面是否显示UID
	 **/

	public static boolean showInfoSettingUID() {
		// True only for "46".
		return  UbiaApplication.versionNameSub.equals("46");
	}



	/**
	 *
	 * 显示定制的UI风格
	 *
	 */

	public static boolean isHaichUI(){
		// Same three values and the same result as showHAICHUI.
		return UbiaApplication.versionNameSub.equals("23")||
				UbiaApplication.versionNameSub.equals("56")||
				UbiaApplication.versionNameSub.equals("29");


	}

	/**
	 * 是否仅为53版本
	 * @return
	 */

	public static boolean isOnlyCSee(){
		// True only for "53". isApModeAutoConnectHotdot uses this check.
		return UbiaApplication.versionNameSub.equals("53");
	}

	/**
	 * 显示定制的直播界面
	 * @return
	 */
	public static boolean showCSeeLiveView(){
		// True only for "53".
		return UbiaApplication.versionNameSub.equals("53");
	}

	/**
	 *  是否无OSS云显示SD 告警
	 * @return
	 */
	public static boolean showSDMessageNoOss(){
		// True only for "46".
		return UbiaApplication.versionNameSub.equals("46");
	}

	/**
	 * 是否从数据库获取码流类型
	 * @return
	 */
	public static boolean getStreamTypeFromDB() {
		// Checks the full UbiaApplication.versionName for the substring "33.14", not
		// versionNameSub. A matching versionName returns true whatever the sub-version is.
		// Otherwise the result is true only for sub-version "57".
		return UbiaApplication.versionName.contains("33.14") || UbiaApplication.versionNameSub.equals("57");
	}

	/**
	 * 是否为wtwpro包
	 * @return
	 */
	public static boolean isWTWOnly(){
		// Tests a fixed string literal that does not contain "wtwpro", so the result is false on
		// every call. The isWTWOnly terms in isFindcamCompany and loginNOcheck therefore never
		// make them true.
		return "com.sap.SAPHD".contains("wtwpro");
	}

	/**
	 * 添加设备时二维码只显示指定产品
	 * @return
	 */
	public static String getLastQRCodeProduct(){
		// Uses the same literal test as isWTWOnly, so the ternary always takes its second branch
		// and returns the empty string.
		return "com.sap.SAPHD".contains("wtwpro") ? "WTW":"";
	}

	/**
	 * 是否显示固件版本更新入口
	 * @return
	 */
	public static boolean showUpdateView(){
		if (!UbiaApplication.versionNameSub.equals("48") && "53".equals(UbiaApplication.versionNameSub)) {}
		// Returns false for every sub-version, whatever the if above evaluates.
		return false;
	}

	/**
	 * 是否进入直播后显示正在连接中
	 * @return
	 */
	public static boolean showConnectingOffline(){
		// True only for "40".
		return UbiaApplication.versionNameSub.equals("40");
	}

	/**
	 * 是否显示声音音量控制和声音触发报警功能
	 * @return
	 */
	public static boolean showSoundTriggerView(){
		// True only for "48".
		return UbiaApplication.versionNameSub.equals("48");
	}

	/**
	 * 显示SDCard异常第一反应在高级设置中
	 * @return
	 */
	public static boolean showSDCardInfoFirst(){
		// True only for "46".
		return UbiaApplication.versionNameSub.equals("46");
	}

	/**
	 * 主页面是否弹出协议框
	 * @return
	 */
	public static boolean showAgreeDialog(){
		// Does not depend on the sub-version. The four conditions short-circuit in order: a TV
		// platform returns false first; then a stored "SHOWAGREEMENT_HOME_PAGE" of true, read with
		// default false so a missing key counts as not yet shown; then isChinaSetting; then
		// isShowPrivateDialog. Example: once the preference is true, the dialog stays off.
		return !UbiaApplication.isTVPlatform && !PreferenceUtil.getInstance().getBoolean("SHOWAGREEMENT_HOME_PAGE",false) && UbiaApplication.isChinaSetting() &&UbiaApplication.isShowPrivateDialog;
	}

	/**
	 * 是否显示移动布防的相关功能
	 * @return
	 */
	public static boolean showProtectAlarm(){
		// Same values as showAlarmMessageActivity, but "46" is checked through
		// UbiaApplication.isVersionNameSub. Every other value, including unknown ones, returns
		// true.
		return !(UbiaApplication.versionNameSub.equals("40") || UbiaApplication.isVersionNameSub("46"));
	}

	/**
	 * 是否在设备界面底部添加音乐播放器和提示音开关
	 * @return
	 */
	public static boolean showMusicFountion() {
		// True for every sub-version except "46", as judged by UbiaApplication.isVersionNameSub.
		return !UbiaApplication.isVersionNameSub("46");
	}

	/**
	 * 是否不启用长按事件
	 * @return
	 */
	public static boolean noLongPressActive() {
		// True for "57", "53" and "58" (through isOnlyHunting).
		return   UbiaApplication.versionNameSub.equals("57") || UbiaApplication.versionNameSub.equals("53") || isOnlyHunting();
	}

	/**
	 * 是否不显示横屏
	 * @return
	 */
	public static boolean showNoFullView() {
		// True for "53", and for "56" as judged by UbiaApplication.isVersionNameSub.
		return UbiaApplication.versionNameSub.equals("53") || UbiaApplication.isVersionNameSub("56");
	}

	public static boolean showHumanDelayTime() {
		// Returns false for every sub-version.
		return false;
	}

	/**
	 * 一些设备展示横屏界面需要更多功能
	 * @return
	 */
	public static boolean useDeviceFullViewFuntion(){
		// Returns false for every sub-version.
		return false;
	}

	/**
	 * 是否为指定的公司版本
	 * @return
	 */
	public static boolean isFindcamCompany(){
		// isWTWOnly() adds nothing, so the answer comes from the listed values alone. loginNOcheck
		// uses the same list plus "10".
		return UbiaApplication.versionNameSub.equals("33") || UbiaApplication.versionNameSub.equals("31")
				||UbiaApplication.versionNameSub.equals("37") ||UbiaApplication.versionNameSub.equals("20")||UbiaApplication.versionNameSub.equals("42")
				||UbiaApplication.versionNameSub.equals("38") ||UbiaApplication.versionNameSub.equals("39")|| UbiaApplication.versionNameSub.equals("33")
				||isWTWOnly()
				||UbiaApplication.versionNameSub.equals("12");
	}

	/**
	 * 是否最多显示6位数字
	 * @return
	 */
	public static boolean show6DigitalMax(){
		// True only for "53".
		return "53".equals(UbiaApplication.versionNameSub);
	}

	/**
	 * 是否仅为33版本
	 * @return
	 */
	public static boolean isOnlyFindCamPro(){
		// True only for "33".
		return UbiaApplication.versionNameSub.equals("33");
	}

	/**
	 * 手动添加设备时无需登录校验
	 * @return
	 */
	public static boolean loginNOcheck(){
		// Differs from isFindcamCompany only by accepting "10". Under "10" the login check is
		// skipped even though isFindcamCompany returns false.
		return UbiaApplication.versionNameSub.equals("33") || UbiaApplication.versionNameSub.equals("31")
				||UbiaApplication.versionNameSub.equals("37") ||UbiaApplication.versionNameSub.equals("20")||UbiaApplication.versionNameSub.equals("42")
				||UbiaApplication.versionNameSub.equals("38") ||UbiaApplication.versionNameSub.equals("39")|| UbiaApplication.versionNameSub.equals("33")
				||UbiaApplication.versionNameSub.equals("10")
				||isWTWOnly()
				||UbiaApplication.versionNameSub.equals("12");
	}

	/**
	 * 是否55特殊处理旋转事件反向
	 * @return
	 */
	public static boolean glviewPtzDirectionChange(){
		// True only for "55".
		return   "55".equals(UbiaApplication.versionNameSub);
	}


}

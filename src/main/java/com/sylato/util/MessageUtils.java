/*
 * Maps numeric event codes to display text, a display form and a severity. getMessageType builds a
 * localized label from string resources. It may prefix a user name, and some codes get other
 * wording when UbiaApplication.isChinaSetting() and UIFuntionUtil.isSmartLock() both return true.
 * getAlarmEventType overrides some codes and passes the rest to getMessageType.
 * getMessageShowTpteInOSS and getMessageLevel sort the same codes into the VIDEO/TEXT/NONE and
 * NORMAL/WARNING/ERROR scales, and typeWithPicture flags codes that come with an image. The class
 * holds no state, and every method is static.
 */
package com.sylato.util;

import android.content.Context;

import com.sap.SAPHD.R;
import com.sylato.UbiaApplication;

public class MessageUtils {
	/**
	 * Display-form scale returned by getMessageShowTpteInOSS. Its values 1 to 3 are the same
	 * numbers as the severity scale below, so an int alone does not show which scale it came from.
	 */
	public static final int MessageLevel_VIDEO =  1;
	public static final int MessageLevel_TEXT =  2;
	public static final int MessageLevel_NONE =  3;
	
	/**
	 * Severity scale returned by getMessageLevel. It has the same numeric range as the
	 * display-form scale above.
	 */
	public static final int MessageLevel_NORMAL =  1;
	public static final int MessageLevel_WARNING =  2;
	public static final int MessageLevel_ERROR =  3;
	
	/**
	 * 0xFF is 255. getRecordEventType gives this value and -1 the same label.
	 */
	public static final int EVENT_TYPE_ALL =	0XFF;
	public static final int EVENT_TYPE_MOTON =	2;
	
	/**
	 * Record event codes 0 to 13 are used directly as switch labels below. A new constant that
	 * reuses a value already used as a label in the same switch will not compile as a separate
	 * case.
	 */
	public static final int RECORD_EVENT_TYPE_MOTION = 0;
	public static final int RECORD_EVENT_TYPE_TIMER = 1;	
	public static final int RECORD_EVENT_TYPE_ALARM = 2;	
	
	public static final int RECORD_EVENT_TYPE_PRE = 3;
	public static final int RECORD_EVENT_TYPE_ALL = 4;
	public static final int RECORD_EVENT_TYPE_PIR = 5;
	public static final int RECORD_EVENT_TYPE_SENSOR = 6;
	public static final int RECORD_EVENT_TYPE_MD = 7;
	public static final int RECORD_EVENT_TYPE_SOUND = 8;
	public static final int RECORD_EVENT_TYPE_FORCE = 9;	

	public static final int RECORD_EVENT_TYPE_IO = 10;
	public static final int RECORD_EVENT_TYPE_DOORBELL = 11;		//门铃
	public static final int RECORD_EVENT_TYPE_DOORBELL_LOW_POWER = 12;//低电
	public static final int RECORD_EVENT_TYPE_DOORBELL_PLUG_OUT = 13;//设备被插出
	
	/**
	 * Lock event codes 14 to 18. Code 18 is the same value as EMERAGENCY_SOS_ALARM, so every
	 * switch here treats the two as one case, and getMessageType returns the EMERAGENCY_SOS_ALARM
	 * text for both.
	 */
	public static final int RECORD_EVENT_TYPE_KEYBOARD_OPEN_LOCK_SUCCESS = 14;		//（成功）键盘打开锁（输入密码次数）
	public static final int RECORD_EVENT_TYPE_KEYBOARD_OPEN_LOCK_ERROR = 15;		//（失败）键盘开锁失败提示用户
	public static final int RECORD_EVENT_TYPE_FP_OPEN_LOCK_SUCCESS = 16;			//（成功）指纹开锁
	public static final int RECORD_EVENT_TYPE_FP_OPEN_LOCK_ERROR = 17;			//（失败）指纹开锁失败
	public static final int RECORD_EVENT_TYPE_FP_STRESS_OPEN_LOCK = 18;			//胁迫开锁
	
	/**
	 * Doorbell and door-contact codes share the 38 to 56 numeric range with the sensor state
	 * codes. 53 is SENSOR_STATE_FP_OPEN_LOCK, so these values must stay distinct from those.
	 */
	public static final int DOORBELL_DEVICE_IS_LOW_BATTERY = 51;		//电量不足
	public static final int DOORBELL_DEVICE_BE_PLUG_OUT = 52;
	
	public static final int DOOR_CONTACT_BE_PLUG_OUT = 54;
	
	
	
	private static final int NORMAL_SENSOR_ALARM = 1;			// 常规传感器报警
	
	/**
	 * Sensor state codes are not declared in numeric order. They run from 38 to 56, with 127 as
	 * the outlier, and getAlarmEventType matches several of them by literal number rather than by
	 * name.
	 */
	public static final int SENSOR_SMART_SOCKET_POWER_OFF = 49;			//智能插座断电
	public static final int SENSOR_TEMPERATURE_ALARM = 48;				//温度报警
	public static final int SENSOR_STATE_IS_SOUND_ALARM= 47;			//声音报警
	public static final int SENSOR_STATE_IS_IO_ALARM = 46;				//IO报警
	public static final int SENSOR_STATE_IS_LOW_BATTERY = 45;
	public static final int SENSOR_STATE_IS_PIR_IN = 44;
	public static final int SENSOR_STATE_IS_MD_IN = 43;
	public static final int SENSOR_STATE_IS_DOOR_CLOSE = 42;
	public static final int SENSOR_STATE_IS_DOOR_OPEN = 41;
	public static final int SENSOR_STATE_IS_ALARM_OFF = 40;
	public static final int SENSOR_STATE_IS_FORCE_ALARM_IN = 39;
	public static final int SENSOR_STATE_IS_ALARM_IN = 38;
	public static final int SENSOR_STATE_IS_MDT_ALARM = 55;
	public static final int SENSOR_STATE_DOORBELL_IN = 50;
	public static final int SENSOR_STATE_FP_OPEN_LOCK = 53;
	public static final int SENSOR_STATE_ALARM_RELIEVE = 127;			// 报警解除
	
	public static final int SENSOR_STATE_IS_TP_DETECT_PUSH = 56;//触碰检测
	
	/**
	 * Same value as RECORD_EVENT_TYPE_FP_STRESS_OPEN_LOCK, so a switch can hold only one of the
	 * two names as a label.
	 */
	public static final int EMERAGENCY_SOS_ALARM = 18;  // 紧急报警
	// 私有协议
	public static final int ePROTOCOL_FINGERPRINT_EVENT_USER_DISABLE_STATE = 1000;			//用户未使能
	public static final int ePROTOCOL_FINGERPRINT_EVENT_INPUT_PASSWORD_ERROR = 1001;		//用户输入密码次数
	public static final int ePROTOCOL_FINGERPRINT_EVENT_OPEN_LOCK_SUCCESS = 1002;			//用户指纹开锁
	public static final int ePROTOCOL_FINGERPRINT_EVENT_OUT_OF_TIME_OPEN_LOCK = 1003;		//用户不在设定时间内开锁
	public static final int ePROTOCOL_FINGERPRINT_EVENT_ALARM_FINGERPRINT_SIGNAL = 1004;	//用户报警指纹出发
	public static final int ePROTOCOL_FINGERPRINT_EVENT_KEYBAORD_OPEN_LOCK_SUCCESS = 1005;	//键盘对象开锁	
	public static final int ePROTOCOL_FINGERPRINT_EVENT_KEYBAORD_OPEN_LOCK_ERROR = 1006;	//键盘打开锁失败
	public static final int ePROTOCOL_FINGERPRINT_EVENT_APP_OPEN_LOCK_SUCCESS = 1007;		//APP用户开锁成功
	public static final int ePROTOCOL_FINGERPRINT_EVENT_FINGERPRINT_OPEN_LOCK_ERROR = 1008;	//手指打开锁失败
	public static final int ePROTOCOL_FINGERPRINT_EVENT_CARD_OPEN_LOCK_SUCCESS = 1009;		//卡开锁
	
	/**
	 * Value 10 is also RECORD_EVENT_TYPE_IO. Because of this, an event of type 10 takes the
	 * card-unlock branch in getMessageType and gets TEXT and NORMAL from the two classifiers.
	 */
	public static final int eFINGERPRINT_USER_LOG_EVENT_CARD_OPEN_LOCK_SUCCESS = 10;
	
	/**
	 * Login result codes from 1200. Only 1200, 1201 and 1203 have explicit levels in
	 * getMessageLevel; 1202 falls to its default.
	 */
	public static final int ePROTOCOL_USER_EVENT_LOGIN_SUCCESS = 1200;					//系统用户登陆成功
	public static final int ePROTOCOL_USER_EVENT_LOGIN_NAME_ERROR = 1201;				//系统用户名不存在
	public static final int ePROTOCOL_USER_EVENT_LOGIN_PASSWORD_ERROR = 1202;			//系统密码错误
	public static final int ePROTOCOL_USER_EVENT_LOGIN_KEY_ERROR = 1203;
	
	//for test
	public static final int TEST_MESSAGE = 999;

	/**
	 * Returns the label for an event code. The usename is prepended only in branches that
	 * concatenate it; plain sensor and record types ignore it. For example, (ctx, 16, "Tom") gives
	 * "Tom" followed by the ZhiWenKaiSuoChengGong text. Calling equals on a null usename throws
	 * NullPointerException, so callers must pass a non-null string.
	 */
	public static String getMessageType(Context context, int type, String usename) {
		// The placeholder names "unknow" and "null" become an empty prefix, so they never show up
		// in the label.
		if(usename.equals("unknow") || usename.equals("null")) usename = "";
		// Every case returns, so no case falls through into the next one. Case labels that share a
		// value cannot both appear in this switch.
		switch (type) {
		case RECORD_EVENT_TYPE_KEYBOARD_OPEN_LOCK_ERROR:// 键盘开锁失败节锋
			// This both-checks-true test picks the wording in each branch that offers two strings.
			// When either check returns false, the second string is used.
			if(UbiaApplication.isChinaSetting() && UIFuntionUtil.isSmartLock()){
				return usename + context.getString(R.string.DuoCiMiMaShuRuCWJG);
			} else {
				return usename + context.getString(R.string.YongHuJianPanKaiSuoSB);
			}

		case RECORD_EVENT_TYPE_KEYBOARD_OPEN_LOCK_SUCCESS:// 键盘开锁成功节锋
			return usename + context.getString(R.string.MiMaKaiSuoChengGong);

		case RECORD_EVENT_TYPE_FP_OPEN_LOCK_ERROR:// 指纹开锁失败节锋
			if(UbiaApplication.isChinaSetting() && UIFuntionUtil.isSmartLock()){
				return usename + context.getString(R.string.DuoCiZhiWenLuRuCWJG);
			} else {
				return usename + context.getString(R.string.ZhiWenKaiSuoShiBai);
			}

		case RECORD_EVENT_TYPE_FP_OPEN_LOCK_SUCCESS:// 指纹开锁成功节锋
			return usename + context.getString(R.string.ZhiWenKaiSuoChengGong);

		case eFINGERPRINT_USER_LOG_EVENT_CARD_OPEN_LOCK_SUCCESS: //DOOR CARD SUCCESS
		case ePROTOCOL_FINGERPRINT_EVENT_CARD_OPEN_LOCK_SUCCESS: // 卡开锁
			return usename + context.getString(R.string.KaKaiSuoChengGong);

		// PIR has three outcomes. The China smart-lock check wins first and adds the name.
		// Otherwise, isOnlyEZCam or isOnlyHunting relabels it as motion detection; otherwise the
		// HongWaiBaoJing text is used without a name.
		case RECORD_EVENT_TYPE_PIR:
			if(UbiaApplication.isChinaSetting() && UIFuntionUtil.isSmartLock()){
				return usename + context.getString(R.string.PaiHuaiJianCeBaoJing);
			} else if (UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting()) {
				return context.getString(R.string.YiDongZhenCe);
			} else {
				return context.getString(R.string.HongWaiBaoJing);
			}

		// Only the China smart-lock form adds usename; the plain MenLing text is returned without
		// it.
		case RECORD_EVENT_TYPE_DOORBELL:
			if(UbiaApplication.isChinaSetting() && UIFuntionUtil.isSmartLock()){
				return usename + context.getString(R.string.YouRenAnMenLing);
			}
			return context.getString(R.string.MenLing);
            
		case RECORD_EVENT_TYPE_DOORBELL_LOW_POWER:
			return context.getString(R.string.DiDianBaoJing);

		case RECORD_EVENT_TYPE_DOORBELL_PLUG_OUT:
			if(UbiaApplication.isChinaSetting() && UIFuntionUtil.isSmartLock()){
				return usename + context.getString(R.string.SheBeiBeiChaiKai);
			}
			return context.getString(R.string.SheBeiBaChu);

		// RECORD_EVENT_TYPE_ALL, TIMER and PRE all map to the same QuanShiLuXiang text.
		case RECORD_EVENT_TYPE_ALL: {
			return context.getString(R.string.QuanShiLuXiang);
		}
		case RECORD_EVENT_TYPE_FORCE:
			return context.getString(R.string.SheBeiBaoJing);
		case RECORD_EVENT_TYPE_MOTION:            
			return context.getString(R.string.YiDongZhenCe);
            
		case RECORD_EVENT_TYPE_SOUND:
			return context.getString(R.string.SheBeiBaoJing);
            
		case RECORD_EVENT_TYPE_SENSOR:
			return context.getString(R.string.SheBeiBaoJing);
		/**
		 * 触碰的提示 用了报警的类型
		 */
		case SENSOR_STATE_IS_TP_DETECT_PUSH:
			return usename +context.getString(R.string.FaXianYiSiFaShaoSJ);
		case RECORD_EVENT_TYPE_TIMER:
			return  context.getString(R.string.QuanShiLuXiang);
		case RECORD_EVENT_TYPE_PRE:
			return context.getString(R.string.QuanShiLuXiang);
		case RECORD_EVENT_TYPE_MD:	// 移动侦测
			return context.getString(R.string.YiDongZhenCe);
		// Same wording choice as RECORD_EVENT_TYPE_DOORBELL, so sensor-reported and
		// record-reported doorbell events read alike.
		case SENSOR_STATE_DOORBELL_IN:
			if(UbiaApplication.isChinaSetting() && UIFuntionUtil.isSmartLock()){
				return usename + context.getString(R.string.YouRenAnMenLing);
			}
			return context.getString(R.string.MenLing);
		case SENSOR_SMART_SOCKET_POWER_OFF:
			return context.getString(R.string.SheBeiBaoJing);
		case SENSOR_TEMPERATURE_ALARM:	//温度报警
			return context.getString(R.string.SheBeiBaoJing);
		case SENSOR_STATE_IS_SOUND_ALARM:	//声音报警
			return context.getString(R.string.SheBeiBaoJing);
		case SENSOR_STATE_IS_IO_ALARM:	//IO报警
			return context.getString(R.string.SheBeiBaoJing);
		case SENSOR_STATE_IS_LOW_BATTERY://低电
			return context.getString(R.string.DiDianBaoJing);
		case SENSOR_STATE_IS_PIR_IN:	//红外
			if(UbiaApplication.isChinaSetting() && UIFuntionUtil.isSmartLock()){
				return usename + context.getString(R.string.PaiHuaiJianCeBaoJing);
			} else if (UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting()) {
				return context.getString(R.string.YiDongZhenCe);
			} else {
				return context.getString(R.string.HongWaiBaoJing);
			}

		case SENSOR_STATE_IS_MD_IN:	//移动侦测
			return context.getString(R.string.YiDongZhenCe);
		case SENSOR_STATE_IS_DOOR_OPEN://开关门
			return context.getString(R.string.SheBeiBaoJing);
		case SENSOR_STATE_IS_DOOR_CLOSE:
			return context.getString(R.string.SheBeiBaoJing);
		case SENSOR_STATE_IS_ALARM_OFF:
			return context.getString(R.string.SheBeiBaoJing);
		case SENSOR_STATE_IS_FORCE_ALARM_IN:
			return context.getString(R.string.SheBeiBaoJing);
		case SENSOR_STATE_IS_ALARM_IN:
			return context.getString(R.string.SheBeiBaoJing);
		// Value 18 also matches RECORD_EVENT_TYPE_FP_STRESS_OPEN_LOCK, so a stress-unlock record
		// gets this prefixed text.
		case EMERAGENCY_SOS_ALARM:///////////////紧急报警
			return usename + context.getString(R.string.ZhiWenChuFaXiePoXH);
		case SENSOR_STATE_ALARM_RELIEVE:// 报警解除
			return context.getString(R.string.SheBeiBaoJing);
		case RECORD_EVENT_TYPE_ALARM:
			return context.getString(R.string.SheBeiBaoJing);
			
		case SENSOR_STATE_FP_OPEN_LOCK:
			return context.getString(R.string.ZhiWenKaiSuo);
			
		case DOOR_CONTACT_BE_PLUG_OUT: //磁铁
			return context.getString(R.string.SheBeiBaChu);
			
		case DOORBELL_DEVICE_IS_LOW_BATTERY: //电量不足
			return context.getString(R.string.DiDianBaoJing);
		case DOORBELL_DEVICE_BE_PLUG_OUT://设备移除通知
			if(UbiaApplication.isChinaSetting() && UIFuntionUtil.isSmartLock()){
				return usename + context.getString(R.string.SheBeiBeiChaiKai);
			}
			return context.getString(R.string.SheBeiBaChu);
			
		case SENSOR_STATE_IS_MDT_ALARM:  //有人移动
			return context.getString(R.string.YouRenYiDong);
		// Returns a fixed literal rather than a resource, so this label is not localized.
		case TEST_MESSAGE:
			return "测试推送";
		case ePROTOCOL_FINGERPRINT_EVENT_USER_DISABLE_STATE:			//"用户未使能"
			return usename + context.getString(R.string.YongHuWeiShiNeng);
		// When both global checks return true, this shares the DuoCiMiMaShuRuCWJG text with both
		// keyboard-failure codes.
		case ePROTOCOL_FINGERPRINT_EVENT_INPUT_PASSWORD_ERROR:		//"用户输入密码次数"
			if(UbiaApplication.isChinaSetting() && UIFuntionUtil.isSmartLock()){
				return usename + context.getString(R.string.DuoCiMiMaShuRuCWJG);
			} else {
				return usename + context.getString(R.string.YongHuShuRuMiMaCW);
			}
		case ePROTOCOL_FINGERPRINT_EVENT_OPEN_LOCK_SUCCESS:			//"用户指纹开锁"
			return usename + context.getString(R.string.YongHuZhiWenKaiSuoCG);
		case ePROTOCOL_FINGERPRINT_EVENT_OUT_OF_TIME_OPEN_LOCK:		//	"用户不在设定时间内开锁"
			return usename + context.getString(R.string.YongHuBuZaiZhiDingSJNKS);
		case ePROTOCOL_FINGERPRINT_EVENT_ALARM_FINGERPRINT_SIGNAL:	//"	用户报警指纹触发"
			return usename + context.getString(R.string.YongHuBaoJingZhiWenCF);
		// Keyboard success has two wordings here. RECORD_EVENT_TYPE_KEYBOARD_OPEN_LOCK_SUCCESS
		// always uses MiMaKaiSuoChengGong instead.
		case ePROTOCOL_FINGERPRINT_EVENT_KEYBAORD_OPEN_LOCK_SUCCESS:	//键盘对象开锁
			if(UbiaApplication.isChinaSetting() && UIFuntionUtil.isSmartLock()){
				return usename + context.getString(R.string.YongHuMiMaKaiSuoCG);
			} else {
				return usename + context.getString(R.string.YongHuJianPanKaiSuoCG);
			}
		case ePROTOCOL_FINGERPRINT_EVENT_KEYBAORD_OPEN_LOCK_ERROR:
			if(UbiaApplication.isChinaSetting() && UIFuntionUtil.isSmartLock()){
				return usename + context.getString(R.string.DuoCiMiMaShuRuCWJG);
			} else {
				return usename + context.getString(R.string.YongHuJianPanKaiSuoSB);
			}

		case ePROTOCOL_FINGERPRINT_EVENT_APP_OPEN_LOCK_SUCCESS:		//	"APP用户开锁成功"
			return usename + context.getString(R.string.APPYongHuKaiSuoChengGong);
		case ePROTOCOL_FINGERPRINT_EVENT_FINGERPRINT_OPEN_LOCK_ERROR: //指纹开锁失败
			if(UbiaApplication.isChinaSetting() && UIFuntionUtil.isSmartLock()){
				return usename + context.getString(R.string.DuoCiZhiWenLuRuCWJG);
			} else {
				return usename + context.getString(R.string.YongHuZhiWenKaiSuoSB);
			}

		// Login codes always add the name prefix. 1203 has its own text here even though
		// getMessageShowTpteInOSS does not list it.
		case ePROTOCOL_USER_EVENT_LOGIN_SUCCESS: // 登陆成功
			return usename + context.getString(R.string.XiTongYongHuDengLuCG);
		case ePROTOCOL_USER_EVENT_LOGIN_NAME_ERROR:
			return usename + context.getString(R.string.XiTongYongHuDengLuYHMCU);
		case ePROTOCOL_USER_EVENT_LOGIN_PASSWORD_ERROR:
			return usename + context.getString(R.string.XiTongYongHuDengLuMMCU);
		case ePROTOCOL_USER_EVENT_LOGIN_KEY_ERROR:
			return usename + context.getString(R.string.XiTongYongHuDengLuBDKCW);
		// Any code not listed, including RECORD_EVENT_TYPE_IO's neighbours such as 11 to 13
		// outside this switch, gets the WeiZhi2 text with no name.
		default:
			return context.getString(R.string.WeiZhi2);
		}
	}

	
	/**
	 * Decides how a message is shown, as video, text only, or not at all. It starts at NONE, and
	 * each case and the default reassign type, so an unlisted code such as 1203 returns NONE. For
	 * example, 44 (PIR) gives VIDEO, 45 (low battery) gives TEXT, and 1200 (login) gives NONE.
	 */
	public static int getMessageShowTpteInOSS(int messageType) {
		int type = MessageLevel_NONE;
		
		switch (messageType) {
			// Successful unlocks and user-state lock events give TEXT, so they carry no video.
			case RECORD_EVENT_TYPE_KEYBOARD_OPEN_LOCK_SUCCESS://（成功）键盘打开锁（输入密码次数）
			case ePROTOCOL_FINGERPRINT_EVENT_KEYBAORD_OPEN_LOCK_SUCCESS:
				type = MessageLevel_TEXT;
				break;
			case eFINGERPRINT_USER_LOG_EVENT_CARD_OPEN_LOCK_SUCCESS:
			case ePROTOCOL_FINGERPRINT_EVENT_CARD_OPEN_LOCK_SUCCESS://（成功）卡开锁//用户指纹开锁
			case RECORD_EVENT_TYPE_FP_OPEN_LOCK_SUCCESS:	//加上记录事件 预览hisi私有的密码开锁
			case ePROTOCOL_FINGERPRINT_EVENT_OPEN_LOCK_SUCCESS:
			case ePROTOCOL_FINGERPRINT_EVENT_APP_OPEN_LOCK_SUCCESS:
			case SENSOR_STATE_FP_OPEN_LOCK:
				type = MessageLevel_TEXT;
				break;
			case ePROTOCOL_FINGERPRINT_EVENT_USER_DISABLE_STATE:
			case ePROTOCOL_FINGERPRINT_EVENT_OUT_OF_TIME_OPEN_LOCK:
				type = MessageLevel_TEXT;
				break;

			/////////////////////////
			case DOORBELL_DEVICE_IS_LOW_BATTERY: //电量不足
			case SENSOR_STATE_IS_LOW_BATTERY://低电
			case RECORD_EVENT_TYPE_DOORBELL_LOW_POWER:
				type = MessageLevel_TEXT;
				break;	
			/////////////////////////	

			case ePROTOCOL_USER_EVENT_LOGIN_SUCCESS: // 登陆成功
				type = MessageLevel_NONE;
				break;
			case ePROTOCOL_USER_EVENT_LOGIN_NAME_ERROR:
				type = MessageLevel_NONE;
				break;
			case ePROTOCOL_USER_EVENT_LOGIN_PASSWORD_ERROR:
				type = MessageLevel_NONE;
				break;
			case EMERAGENCY_SOS_ALARM:///////////////紧急报警
				type = MessageLevel_NONE;
				break;
			// Sensor alarms, touch detection and the generic record alarms give VIDEO.
			case SENSOR_STATE_IS_TP_DETECT_PUSH:
			case RECORD_EVENT_TYPE_FORCE:    //同事件类型 有  RECORD_EVENT_TYPE_FORCE RECORD_EVENT_TYPE_SOUND RECORD_EVENT_TYPE_SENSOR 
			case SENSOR_STATE_IS_IO_ALARM:	//IO报警
			case SENSOR_TEMPERATURE_ALARM:	//温度报警
			case SENSOR_SMART_SOCKET_POWER_OFF:
			case SENSOR_STATE_IS_SOUND_ALARM:	//声音报警
			case RECORD_EVENT_TYPE_SOUND:
			case SENSOR_STATE_IS_FORCE_ALARM_IN:
			case SENSOR_STATE_IS_DOOR_OPEN://开关门
			case SENSOR_STATE_IS_DOOR_CLOSE:
			case SENSOR_STATE_IS_ALARM_OFF:
			case RECORD_EVENT_TYPE_SENSOR:
			case SENSOR_STATE_IS_ALARM_IN:
			case RECORD_EVENT_TYPE_ALARM:
				type = MessageLevel_VIDEO;
				break;
			// Lock failures, the alarm-fingerprint event and motion-like events such as PIR, MD,
			// MDT and doorbell give VIDEO. RECORD_EVENT_TYPE_FP_OPEN_LOCK_ERROR is 17, so any code
			// 17 lands here.
			case ePROTOCOL_FINGERPRINT_EVENT_FINGERPRINT_OPEN_LOCK_ERROR: //指纹开锁失败
			case ePROTOCOL_FINGERPRINT_EVENT_KEYBAORD_OPEN_LOCK_ERROR: //键盘开锁失败
			case RECORD_EVENT_TYPE_FP_OPEN_LOCK_ERROR:	//加上记录事件 预览hisi私有的密码开锁
			case RECORD_EVENT_TYPE_KEYBOARD_OPEN_LOCK_ERROR: //HISI预览
			case ePROTOCOL_FINGERPRINT_EVENT_INPUT_PASSWORD_ERROR:
			case ePROTOCOL_FINGERPRINT_EVENT_ALARM_FINGERPRINT_SIGNAL: //用户报警指纹出发
			case SENSOR_STATE_IS_PIR_IN://hisi有	8在pir的时间类型统一 成事件	
			case RECORD_EVENT_TYPE_PIR:	//同事件类型 有 RECORD_EVENT_TYPE_PIR RECORD_EVENT_TYPE_MD SENSOR_STATE_IS_PIR_IN SENSOR_STATE_IS_MD_IN SENSOR_STATE_IS_MDT_ALARM	
			case SENSOR_STATE_IS_MDT_ALARM:
			case SENSOR_STATE_IS_MD_IN:		
			case RECORD_EVENT_TYPE_MD:
			case RECORD_EVENT_TYPE_MOTION://设备移动言就能知道手机是否移动
			case SENSOR_STATE_DOORBELL_IN:
			case RECORD_EVENT_TYPE_DOORBELL:
				type = MessageLevel_VIDEO;
				break;
			case RECORD_EVENT_TYPE_ALL:
			case RECORD_EVENT_TYPE_TIMER:
			case TEST_MESSAGE:
			case SENSOR_STATE_ALARM_RELIEVE:// 报警解除
				type = MessageLevel_NONE;
				break;
			// Removal and plug-out codes, from doorbell, door contact and record sources, give
			// VIDEO.
			case DOORBELL_DEVICE_BE_PLUG_OUT://设备移除通知
			case DOOR_CONTACT_BE_PLUG_OUT: //磁铁
				type = MessageLevel_VIDEO;
				break;
			case RECORD_EVENT_TYPE_DOORBELL_PLUG_OUT://设备被插出
				type = MessageLevel_VIDEO;
				break;
			default:
				type = MessageLevel_NONE;
				break;
		}
		return type;
	}

	/**
	 * Returns the severity for an event code. The default branch returns ERROR, and every case
	 * assigns level, so WARNING comes only from the motion group at 429. For example, 1202 is
	 * unlisted and gives ERROR, 1200 gives NORMAL, and 43 gives WARNING.
	 */
	public static int getMessageLevel(int messageType) {
		int level = MessageLevel_WARNING;
		
		switch (messageType) {
			// Successful keyboard, card and fingerprint unlocks are NORMAL. APP unlock success is
			// also NORMAL, further down.
			case RECORD_EVENT_TYPE_KEYBOARD_OPEN_LOCK_SUCCESS://（成功）键盘打开锁（输入密码次数）
			case ePROTOCOL_FINGERPRINT_EVENT_KEYBAORD_OPEN_LOCK_SUCCESS:
				level = MessageLevel_NORMAL;
				break;
				
			case eFINGERPRINT_USER_LOG_EVENT_CARD_OPEN_LOCK_SUCCESS:
			case ePROTOCOL_FINGERPRINT_EVENT_CARD_OPEN_LOCK_SUCCESS://（成功）卡开锁//用户指纹开锁
			case RECORD_EVENT_TYPE_FP_OPEN_LOCK_SUCCESS:	//加上记录事件 预览hisi私有的密码开锁
			case ePROTOCOL_FINGERPRINT_EVENT_OPEN_LOCK_SUCCESS:
			case SENSOR_STATE_FP_OPEN_LOCK:
				level = MessageLevel_NORMAL;
				break;
				
			// SOS, low battery, touch detection, the sensor alarms and alarm relief (127) are all
			// ERROR.
			case EMERAGENCY_SOS_ALARM:///////////////紧急报警
				level = MessageLevel_ERROR;
				break;
			/////////////////////////
			case DOORBELL_DEVICE_IS_LOW_BATTERY: //电量不足
			case SENSOR_STATE_IS_LOW_BATTERY://低电
			case RECORD_EVENT_TYPE_DOORBELL_LOW_POWER:
				level = MessageLevel_ERROR;
				break;	
			/////////////////////////	
			case SENSOR_STATE_IS_TP_DETECT_PUSH:
				level = MessageLevel_ERROR;
				break;	
			case SENSOR_STATE_IS_IO_ALARM:	//IO报警
			case SENSOR_TEMPERATURE_ALARM:	//温度报警
			case SENSOR_SMART_SOCKET_POWER_OFF:
			case SENSOR_STATE_IS_SOUND_ALARM:	//声音报警
			case RECORD_EVENT_TYPE_SOUND:
			case SENSOR_STATE_ALARM_RELIEVE:// 报警解除
			case SENSOR_STATE_IS_FORCE_ALARM_IN:
			case RECORD_EVENT_TYPE_FORCE:    //同事件类型 有  RECORD_EVENT_TYPE_FORCE RECORD_EVENT_TYPE_SOUND RECORD_EVENT_TYPE_SENSOR  
				level = MessageLevel_ERROR;
				break;
			// Every lock failure, the password-count event, the alarm fingerprint, a disabled user
			// and out-of-time unlock are ERROR.
			case ePROTOCOL_FINGERPRINT_EVENT_FINGERPRINT_OPEN_LOCK_ERROR: //指纹开锁失败
			case ePROTOCOL_FINGERPRINT_EVENT_KEYBAORD_OPEN_LOCK_ERROR:
			case RECORD_EVENT_TYPE_FP_OPEN_LOCK_ERROR:	//加上记录事件 预览hisi私有的密码开锁
			case RECORD_EVENT_TYPE_KEYBOARD_OPEN_LOCK_ERROR: 
				level = MessageLevel_ERROR;
				break;
			case ePROTOCOL_FINGERPRINT_EVENT_INPUT_PASSWORD_ERROR: // 键盘输入密码次数
			case ePROTOCOL_FINGERPRINT_EVENT_ALARM_FINGERPRINT_SIGNAL: //用户报警指纹出发
				level = MessageLevel_ERROR;
				break;	
			case ePROTOCOL_FINGERPRINT_EVENT_USER_DISABLE_STATE://用户使能
			case ePROTOCOL_FINGERPRINT_EVENT_OUT_OF_TIME_OPEN_LOCK: //	"用户不在设定时间内开锁"
				level = MessageLevel_ERROR;
				break;		
				
			// This is the only group that keeps WARNING: PIR, MD, MDT and the record motion types.
			case SENSOR_STATE_IS_PIR_IN://hisi有	8在pir的时间类型统一 成事件		
			case SENSOR_STATE_IS_MDT_ALARM:
			case SENSOR_STATE_IS_MD_IN:		
			case RECORD_EVENT_TYPE_PIR:	//同事件类型 有 RECORD_EVENT_TYPE_PIR RECORD_EVENT_TYPE_MD SENSOR_STATE_IS_PIR_IN SENSOR_STATE_IS_MD_IN SENSOR_STATE_IS_MDT_ALARM		
			case RECORD_EVENT_TYPE_MD:	
			case RECORD_EVENT_TYPE_MOTION://设备移动言就能知道手机是否移动
				level = MessageLevel_WARNING;
				break;
			case RECORD_EVENT_TYPE_SENSOR:
			case SENSOR_STATE_IS_ALARM_IN:
			case RECORD_EVENT_TYPE_ALARM:
				level = MessageLevel_ERROR;
				break;
			// Doorbell presses are NORMAL, but doorbell and door-contact removal codes are ERROR.
			case SENSOR_STATE_DOORBELL_IN:
			case RECORD_EVENT_TYPE_DOORBELL:
				level = MessageLevel_NORMAL;
				break;
				
			case RECORD_EVENT_TYPE_DOORBELL_PLUG_OUT://设备被插出
			case DOORBELL_DEVICE_BE_PLUG_OUT://设备移除通知
			case DOOR_CONTACT_BE_PLUG_OUT: //磁铁
				level = MessageLevel_ERROR;
				break;
				
			// The test code is ERROR, so it shows at the highest severity.
			case TEST_MESSAGE:	
				level = MessageLevel_ERROR;
				break;
			// Timer and full-time records are NORMAL, while RECORD_EVENT_TYPE_PRE (3) falls to the
			// default and gives ERROR.
			case RECORD_EVENT_TYPE_TIMER:
			case RECORD_EVENT_TYPE_ALL:
				level = MessageLevel_NORMAL;
				break;
				
				///HUB
			case ePROTOCOL_USER_EVENT_LOGIN_SUCCESS: // 登陆成功
				level = MessageLevel_NORMAL;
				break;
			case ePROTOCOL_USER_EVENT_LOGIN_NAME_ERROR:
			case ePROTOCOL_USER_EVENT_LOGIN_KEY_ERROR:
				level = MessageLevel_ERROR;
				break;
			case ePROTOCOL_FINGERPRINT_EVENT_APP_OPEN_LOCK_SUCCESS://APP开门成功
				level = MessageLevel_NORMAL;
				break;	
			default:
				level = MessageLevel_ERROR;
				break;
		}
		return level;
	}
	
	/**
	 * Labels recorder types through a literal if-chain with no name constants. Codes 1, 2 and 5
	 * each get their own resource, and 255 or -1 give PuTongLuXiang. Any other value returns the
	 * literal "unknow".
	 */
	public final static String getNVREventType(Context context, int mMessageType, boolean mShowBarName) {
		String text = "unknow";
		if (mMessageType == 0x01) {
			text = context.getText(R.string.BaoJingLuXiang).toString();
		} else if (mMessageType == 0x02) {
			text = context.getText(R.string.YiDongLuXiang).toString();
		} else if (mMessageType == 0x05) {
			text = context.getText(R.string.FuMaLiuLuXiang).toString();
		} else if (mMessageType == 0xFF || mMessageType == -1) {
			text = context.getText(R.string.PuTongLuXiang).toString();
		}
		return text;
	}

	/**
	 * Labels record types for playback. A code that matches no test returns "", so callers get an
	 * empty label, not null. Codes 16, 17, 22 and 5 are compared as plain numbers. For example, 5
	 * gives ShiPinHuiFu, even though RECORD_EVENT_TYPE_PIR is also 5.
	 */
	public final static String getRecordEventType(Context context, int mMessageType, boolean mShowBarName) {
		String text = "";
		// 0xFF (255) and -1 give the same PuTongLuXiang label.
		if (mMessageType == EVENT_TYPE_ALL || mMessageType == -1) {
			text = context.getText(R.string.PuTongLuXiang).toString();
		} else if (mMessageType == RECORD_EVENT_TYPE_TIMER) {
			text = mShowBarName ? context.getText(R.string.QuanBuLeiXing).toString() : 
							context.getText(R.string.QuanShiLuXiang).toString();
		} else if (mMessageType == RECORD_EVENT_TYPE_ALARM) {
			text = context.getText(R.string.SheBeiBaoJing).toString();
		} else if (mMessageType == RECORD_EVENT_TYPE_MOTION) {
			text = context.getText(R.string.YiDongZhenCe).toString();
		} else if (mMessageType == RECORD_EVENT_TYPE_SENSOR) {
			text = context.getText(R.string.SheBeiBaoJing).toString();
		} else if (mMessageType == RECORD_EVENT_TYPE_ALL) {
			text = context.getText(R.string.YiDongZhenCe).toString();
		} else if (mMessageType == 16) { 
			text = context.getText(R.string.XiTongYiChangZhongQi).toString();
		} else if (mMessageType == 17) { 
			text = context.getText(R.string.SDKaCuoWu).toString();
		} else if (mMessageType == 22) { 
			text =context.getText(R.string.ShiPinZhongDuan).toString();
		} else if (mMessageType == 5){
			text = context.getText(R.string.ShiPinHuiFu).toString();//插视频显示视频恢复
		}
		return text;
	}
	
	/**
	 * Returns fixed Chinese literals for type codes 0x00 to 0x1C. These do not come from
	 * resources, so they are not localized.
	 */
	public static final String getHaichAlarmEventType(Context context, int nType) {
		String text = "";
		switch (nType) {
		case 0x00:
			text = "人体红外";
			break;
		case 0x01:
			text = "传感器";
			break;
		case 0x02:
			text = "移动侦测";
			break;
		case 0x03:
			text = "声音报警";
			break;
		case 0x04:
			text = "紧急报警";
			break;
		case 0x05:
			text = "门磁报警";
			break;
		case 0x06:
			text = "烟感报警";
			break;
		case 0x07:
			text = "一键报警";
			break;
		case 0x08:
			text = "环境质量报警";
			break;
		case 0x09:
			text = "可燃气体";
			break;
		case 0x0a:
			text = "有害气体";
			break;
		case 0x0b:
			text = "一路开关";
			break;
		case 0x0c:
			text = "自定义报警";
			break;
		case 0x0d:
			text = "浸水检测";
			break;
		case 0x0e:
			text = "门禁控制";
			break;
		case 0x0f:
			text = "低电报警";
			break;
		case 0x10:
			text = "断电报警";
			break;
		case 0x11:
			text = "紧急按钮";
			break;
		case 0x12:
			text = "温感报警";
			break;
		case 0x13:
			text = "红外对射报警";
			break;
		case 0x14:
			text = "防拆开关报警";
			break;
		case 0x15:
			text = "消防水压报警";
			break;
		case 0x16:
			text = "电线过热报警";
			break;
		case 0x17:
			text = "电压过压报警";
			break;
		case 0x18:
			text = "电压欠压报警";
			break;
		case 0x19:
			text = "电流过流报警";
			break;
		case 0x1A:
			text = "剩余电流过载";
			break;
		case 0x1B:
			text = "温度过高报警";
			break;
		case 0x1C:
			text = "传感器开关故障";
			break;

		// 0x1D is handled the same way as the default; both give "unknow".
		case 0x1D:
			text = "unknow";
			break;
		default:
			text = "unknow";
		}
		return text;
	}		
	
	/**
	 * Picks the header text for an alarm. Listed codes use their own resource, and others go to
	 * getMessageType with an empty name, so no name prefix appears. For example, 17 gives
	 * SDKaCuoWu rather than the fingerprint-failure text, while 16 is unlisted and falls to
	 * getMessageType.
	 */
	public final static String getAlarmEventType(Context context, int mMessageType, boolean mShowBarName) {//警告头部显示的文字

		String text = "";
		switch (mMessageType) {
		////////////////////////////////////////////////////////////////////////////////////////////////
		case 50:
			text = context.getText(R.string.MenLingTuiSong).toString();
			break;
		case 51:
			text = context.getText(R.string.DiDianBaoJing).toString();
			break;
		case 52:
			text = context.getText(R.string.SheBeiBaChuBaoJing).toString();
			break;
		case 53:
			text = context.getText(R.string.ZhiWenKaiSuo).toString();
			break;
		case 54:
			text = context.getText(R.string.MenCiFangChaiBeiDaK).toString();
			break;
		////////////////////////////////////////////////////////////////////////////////////////////////
		case 0:
			text = context.getText(R.string.QuanShiLuXiang).toString();
			break;
		case 1:
			text = context.getText(R.string.SheBeiBaoJing).toString();
			break;
		case 2:
			text = context.getText(R.string.YiDongZhenCe).toString();
			break;
		case 3:
			text = context.getText(R.string.SheBeiBaoJing).toString();
			break;
		case 4:
			text = context.getText(R.string.YiDongZhenCe).toString();
			break;
		case 5:
			text = context.getText(R.string.SheBeiBaoJing).toString();
			break;
		case 6:
			text = context.getText(R.string.SheBeiBaoJing).toString();
			break;
		case 17:
			text = context.getText(R.string.SDKaCuoWu).toString();
			break;
		// 18 (SOS) and 39 (forced alarm) share the JinJiBaoJing label; 127 gets
		// YouXianFangQuBaoJing.
		case 18:
			text = context.getText(R.string.JinJiBaoJing).toString();
			break;
		case 39:
			text = context.getText(R.string.JinJiBaoJing).toString();
			break;
		case 127:
			text = context.getText(R.string.YouXianFangQuBaoJing).toString();
			break;
		case 38:
			text = context.getText(R.string.SheBeiBaoJing).toString();
			break;
		case 43:
			text = context.getText(R.string.YiDongZhenCe).toString();
			break;
		case 44:
			text = context.getText(R.string.PIR).toString();
			break;
		case 46:
			text = context.getText(R.string.SheBeiBaoJing).toString();
			break;
		case 47:
			text = context.getText(R.string.SheBeiBaoJing).toString();
			break;
		case 48:
		case 49:
			text = context.getText(R.string.SheBeiBaoJing).toString();
			break;
		// Delegating here keeps lock, login and other protocol codes consistent with
		// getMessageType. Any wording change there also changes these headers.
		default:
			text = getMessageType(context, mMessageType, "");
			break;
		}
		return text;
	}

	/**
	 * Returns true only when isWithPic is true and the code is one of the eight removal, doorbell,
	 * fingerprint, PIR, MD, touch and MDT codes listed. For example, (true, 44) gives true, (true,
	 * 5) gives false, and (false, 44) gives false.
	 */
	public static boolean typeWithPicture(boolean isWithPic, int messageType) {
		if(isWithPic){
			if(messageType == DOORBELL_DEVICE_BE_PLUG_OUT ||//拔插
			   messageType == DOOR_CONTACT_BE_PLUG_OUT ||//磁铁
			   messageType == SENSOR_STATE_DOORBELL_IN || //门
			   messageType == SENSOR_STATE_FP_OPEN_LOCK || //指纹
			   messageType == SENSOR_STATE_IS_PIR_IN || //pir
			   messageType == SENSOR_STATE_IS_MD_IN || //md
			   messageType == SENSOR_STATE_IS_TP_DETECT_PUSH || //触摸检测
			   messageType == SENSOR_STATE_IS_MDT_ALARM ){ //人体移动，都有图片上传
	
				return true;
		    }
		}
			
		return false;
	}

}

/*
 * Represents one alarm log entry from a doorbell or lock device, built either by decoding a raw
 * little-endian record from the device or from separate fields. Each constructor resolves a
 * display name for the alarm type through MessageUtils right away, so typeName is fixed at
 * construction time. setDate splits the alarm time into a date string plus month and day parts;
 * JudgeDate turns year, month and mDay into a weekday name, so it needs setDate to have filled
 * them first. compareTo orders entries newest first.
 */
package com.sylato.bean;

import android.content.Context;
import android.graphics.Bitmap;

import com.sap.SAPHD.R;
import com.tutk.IOTC.Packet;
import com.sylato.UbiaApplication;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.MessageUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.UIFuntionUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DoorBellLog implements Serializable,Comparable<DoorBellLog> {
	public boolean isRead;
	public boolean isNvr;
	public int nDArea;
	public String userName = "";
	public String UID;
	public long mMsgID;
	public String mImageLogUrl = "";
	public int noReadCount;
	/**
	 * Transient, so the image is never serialized; being weak, it can also be cleared at any time
	 * and must be null-checked before use.
	 */
	public transient WeakReference<Bitmap> bitmap ;
	private byte bSensorIndex;
	public int bAlarmType;

	private String fileImgCloudPath;// 云上图片路径
	public String dateString;
	public int year;
	public int month;
	public int mDay;
	public String day;
	public int dwAlarmTime;
	public long mDbDwAlarmTime;
	/**
	 * Starts at -1.
	 */
	public int saveIndex = -1;
	public String typeName = "";
	/**
	 * True shows temperatures in Celsius; false converts them with StringUtils.getTemperatureFS.
	 */
	public boolean isSHD = true;
	public boolean isFever;
	public float mTemperatureValue;
	public boolean isFingerLockLog;//是否是指纹锁日志
	public int channel;//nvr的通道号

	public DoorBellLog() {

	}

	/**
	 * 4个字节 1:bSensorIndex
	 * 
	 * 1:bAlarmType
	 * 
	 * 2:最高位表示是否发热，低15位为温度值乘以100
	 * 
	 * 4:dwAlarmTime
	 * 
	 * @param log
	 */
	public DoorBellLog(byte[] log) {
		// The record must hold at least 8 bytes, or the reads below throw
		// ArrayIndexOutOfBoundsException.
		bSensorIndex = log[0];
		// Masking with 0xff reads the type as unsigned, so a byte of 0xC8 gives 200 rather than
		// -56.
		bAlarmType = log[1] & 0xff;
		dwAlarmTime = Packet.byteArrayToInt_Little(log, 4);
		mDbDwAlarmTime = dwAlarmTime;
		int alarmInfo = Packet.byteArrayToShort_Little(log, 2);
		// Only bit 15 and bits 0 to 14 are kept, so the result is the same whether the short
		// arrives sign-extended or not. Example: 0x8E74 sets the fever flag, and 0x0E74 is 3700,
		// giving 37.0 degrees.
		int temp = (alarmInfo>>> 15) & 0x1;
		isFever = temp == 1;
		mTemperatureValue = ((float)(alarmInfo &= 0x7fff)) /100.0f;
		typeName = MessageUtils.getMessageType(UbiaApplication.context, bAlarmType,"");
	}
	
	public DoorBellLog(byte[] log,boolean isUbia){
		// Decodes the same 8-byte layout as the constructor above.
		bSensorIndex = log[0];
		bAlarmType = log[1] & 0xff;
		dwAlarmTime = Packet.byteArrayToInt_Little(log, 4);
		mDbDwAlarmTime = dwAlarmTime;
		int alarmInfo = Packet.byteArrayToShort_Little(log, 2);
		int temp = (alarmInfo>>> 15) & 0x1;
		isFever = temp == 1;
		mTemperatureValue = ((float)(alarmInfo &= 0x7fff)) /100.0f;
		typeName = MessageUtils.getMessageType(UbiaApplication.context, bAlarmType,"");
	}
	
	/**
	 * 构造指纹锁,或者是键盘日志响应的类
	 * 4个字节 dwAlarmTime
	 * 
	 * 1:bAlarmType
	 * 
	 * 3:reserved
	 * 
	 * 32：用户名
	 * 
	 * @param log
	 */
	public DoorBellLog(byte[] log,boolean isFingerLockLog,boolean isOpenLockSuccess) {
		// Needs at least 40 bytes: the time, the type at byte 4, the sensor index at byte 7 and a
		// 32-byte user name copied from byte 8.
		dwAlarmTime = Packet.byteArrayToInt_Little(log, 0);
		if(isOpenLockSuccess){
			// Example: a raw type of 2 becomes 1001 on success and stays 2 on failure.
			bAlarmType = (log[4] & 0xff) + 999;//成功事件自定义alarmtype，用于MessageUtils区分开锁成功事件和失败事件
		}else{
			bAlarmType = log[4] & 0xff;
		}
		bSensorIndex = log[7];
		this.isFingerLockLog = isFingerLockLog;
		byte[] userNameByte = new byte[32];
		System.arraycopy(log,8,userNameByte,0,userNameByte.length);
		userName = StringUtils.getStringFromByte(userNameByte);
		typeName = MessageUtils.getMessageType(UbiaApplication.context, bAlarmType,"");
	}

	public byte getbSensorIndex() {
		return bSensorIndex;
	}

	public void setbSensorIndex(byte bSensorIndex) {
		this.bSensorIndex = bSensorIndex;
	}

	public int getbAlarmType() {
		return bAlarmType;
	}

	public String getbAlarmTypeString(Context context) {
		return MessageUtils.getMessageType(context,getbAlarmType(),"");
	}

	public void setbAlarmType(int bAlarmType) {
		this.bAlarmType = bAlarmType;
	}

	public int getDwAlarmTime() {
		return dwAlarmTime;
	}

	/**
	 * Keeps mDbDwAlarmTime equal to the alarm time, as every constructor except the lock-log one
	 * does.
	 */
	public void setDwAlarmTime(int dwAlarmTime) {
		this.dwAlarmTime = dwAlarmTime;
		mDbDwAlarmTime = dwAlarmTime;
	}

	public void setFileImgCloudPath(String fileImgCloudPath) {
		this.fileImgCloudPath = fileImgCloudPath;
	}

	public String getFileImgCloudPath() {
		return fileImgCloudPath;
	}

	public DoorBellLog(byte bSensorIndex, byte bAlarmType, int dwAlarmTime) {
		this.bSensorIndex = bSensorIndex;
		this.bAlarmType = bAlarmType & 0xff;
		this.dwAlarmTime = dwAlarmTime;
		mDbDwAlarmTime = dwAlarmTime;
		
		typeName = MessageUtils.getMessageType(UbiaApplication.context, this.bAlarmType,"");
	}

	@Override
	public int compareTo(DoorBellLog doorBellLog) {
		int result = 0;
		LogHelper.d("this.bAlarmType:"+this.bAlarmType+"  dwAlarmTime:"+this.dwAlarmTime+" another dwAlarmTime:"+doorBellLog.dwAlarmTime);

		// Newer entries sort first: an entry at 200 against one at 100 gives -1, so it comes
		// ahead.
		if (this.dwAlarmTime
				- doorBellLog.dwAlarmTime >= 1) {
			result = -1;
		} else if (this.dwAlarmTime
				- doorBellLog.dwAlarmTime == 0) {
			result = 0;
		} else {   
			result = 1;
		}

		return result;
	}

	public String setDate() {
		// The long literal makes the multiplication run in long, so seconds past about 2.1 million
		// do not overflow int when converted to milliseconds.
		long time = dwAlarmTime * 1000l;
		// The string is cut by position: year from characters 0 to 3, month from 5 and 6, day from
		// 8 to the end. Only this branch fills year and mDay, which JudgeDate needs.
		if(UIFuntionUtil.isVelbevo()){
			this.dateString = DateUtils.getLocalTime2(time);
			year = Integer.parseInt(StringUtils.substring(this.dateString,
					0, 4));
			String day = StringUtils.substring(this.dateString, 8, this.dateString.length());
			
			if(day.startsWith("0")){
				day = StringUtils.substring(day, 1, day.length());
			}
			mDay = Integer.parseInt(day);
		}else{
			this.dateString = DateUtils.getLocalTime(time);
		}
		String month = StringUtils
				.substring(dateString, 5, 7);
		// Removing the leading zero turns "07" into "7"; Integer.parseInt would accept either.
		if(month.startsWith("0")){
			month = StringUtils.substring(month, 1, month.length());
		}
		this.month = Integer.parseInt(month);

		this.day = StringUtils.substring(this.dateString, 8,
				this.dateString.length());
		return this.dateString;
	}

	public String getTime() {
		long mLogTime = 0;
		// Shifts the UTC seconds by the current default time-zone offset and reduces them to
		// seconds since local midnight.
		mLogTime = dwAlarmTime + TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
		int hour = (int) (mLogTime % (24 * 3600));
		first: {
			int min = 0;
			min = hour / 60;
			min = min % 60;
			int timeInt = hour / 3600 * 3600 + min * 60;
			if (timeInt <= 3600 * 12 + 60 * 59 && timeInt >= 3600 * 12 + 60) {
				// Whichever range the local time falls in, the result is utc_SecToTimeNoSec
				// applied to the unshifted dwAlarmTime.
				return DateUtils.utc_SecToTimeNoSec(dwAlarmTime);
			}

			if (timeInt <= 3600 * 24 - 20 * 60
					&& timeInt >= 3600 * 24 - 21 * 60 - 40) {
				return DateUtils.utc_SecToTimeNoSec(dwAlarmTime);
			}
			return DateUtils.utc_SecToTimeNoSec(dwAlarmTime);
		}

	}

	public String JudgeDate() {
		Calendar c_date = null;
		String[] weekDays = null;
		if(UbiaApplication.isChinaSetting()){
			weekDays = DateFormatSymbols.getInstance(Locale.CHINA).getWeekdays();
		}else{
			weekDays = DateFormatSymbols.getInstance(Locale.ENGLISH).getWeekdays();
		}
			c_date = Calendar.getInstance();
			c_date.set(Calendar.YEAR, year);
			// Calendar months are 0-based, so month 7 is set as 6.
			c_date.set(Calendar.MONTH, month - 1);
			c_date.set(Calendar.DAY_OF_MONTH, mDay);
			int index = 0;
			index = c_date.get(Calendar.DAY_OF_WEEK);
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, matching getWeekdays(), whose element 0 is an
			// empty string.
			return weekDays[index];
	}
	
	public String getTypeName(){
		String name;
		// Type 56 carries a temperature: with isSHD true and a fever at 37.5, the name is "37.5℃"
		// followed by a space and the fever label; without a fever, the normal-temperature label
		// follows instead.
		if(bAlarmType == 56){
			if(isFever){
				name = isSHD ? mTemperatureValue+"℃":StringUtils.getTemperatureFS(mTemperatureValue);
				name += " "+UbiaApplication.context.getString(R.string.FaRe);
			}else{
				name = isSHD ? mTemperatureValue+"℃":StringUtils.getTemperatureFS(mTemperatureValue);
				name += " "+UbiaApplication.context.getString(R.string.TiWenZhengChang);
			}
		}else{
			name = typeName;
		}
		return name;
	}
	public String getShowTemperature(){
		// Gives the same temperature text as getTypeName without the status label; other types
		// return typeName.
		if(bAlarmType == 56){
			if(isFever){
				return isSHD ? mTemperatureValue+"℃":StringUtils.getTemperatureFS(mTemperatureValue);
			}else{
				return isSHD ? mTemperatureValue+"℃":StringUtils.getTemperatureFS(mTemperatureValue);
			}
		}
		return typeName;
	}
}

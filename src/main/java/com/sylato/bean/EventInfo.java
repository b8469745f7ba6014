/*
 * Describes one recorded event from a camera or NVR channel, with an event type, times, status and
 * file size. The three constructors fill different field sets: one with a single time and status,
 * one with a channel and start and end times, one with a start time, duration and size. Each
 * instance gets a random UUID as its identity, compareTo sorts newest start time first, and
 * getDevice finds the NVR channel device the event belongs to.
 */
package com.sylato.bean;

import android.content.Context;

import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.sylato.util.MessageUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

public class EventInfo implements Serializable,Comparable<EventInfo> {
	public final static int RECORD_EVENT_TYPE_MOTION = 0;// 移动侦测(镜头视角移动)
	public final static int RECORD_EVENT_TYPE_TIMER = 1;// 定时器
	public final static int RECORD_EVENT_TYPE_ALARM = 2;// 警报输入
	public final static int RECORD_EVENT_TYPE_PRE = 3;// 预录像
	public final static int RECORD_EVENT_TYPE_ALL = 4;// 定时录像，警报，移动同时产生
	public final static int RECORD_EVENT_TYPE_PIR = 5;// pir移动侦测(人体感应)
	public final static int RECORD_EVENT_TYPE_SENSOR = 6;
	public final static int RECORD_EVENT_TYPE_MD = 7;// 画面移动监听
	public final static int RECORD_EVENT_TYPE_SOUND = 8;
	public final static int RECORD_EVENT_TYPE_FORCE = 9;
	public final static int RECORD_EVENT_TYPE_IO = 10;
	public final static int RECORD_EVENT_TYPE_DOORBELL = 11;
	public final static int RECORD_EVENT_TYPE_DOORBELL_LOW_POWER = 12;
	public final static int RECORD_EVENT_TYPE_DOORBELL_PLUG_OUT = 13;
	
	public final static int RECORD_EVENT_TYPE_KEYBOARD_OPEN_LOCK_SUCCESS = 14;
	public final static int RECORD_EVENT_TYPE_KEYBOARD_OPEN_LOCK_ERROR = 15;
	public final static int RECORD_EVENT_TYPE_FP_OPEN_LOCK_SUCCESS = 16;
	public final static int RECORD_EVENT_TYPE_FP_OPEN_LOCK_ERROR = 17;
	public final static int RECORD_EVENT_TYPE_FP_STRESS_OPEN_LOCK = 18;
	

	
	public final static int RECORD_EVENT_TYPE_NULL = 0x000F;
	
	public final static int EVENT_READED = 0x0001;
	public final static int EVENT_NORECORD = 0x0002;
	
	/**
	 * Created once per instance and not transient, so a serialized event keeps the same UUID after
	 * it is read back.
	 */
	private UUID m_uuid = UUID.randomUUID();
	
	public int eventType;
	public String uid;
	public int Time;
	public int EventStatus;
	public int eventSubordinateChannel = -1;//this event is subordinate to which channel
	public int eventStartTime;
	public int eventEndTime;
	public int filesize;
	public short Mp4Time;
	public boolean isselect = false; //cloud中播放过 
	
	public EventInfo(int eventType,int time,int status){
		super();
		this.eventType=eventType;
		this.Time=time;
		this.EventStatus=status;
	}
	
	public EventInfo(int eventsubordinatechannel,int eventType,int eventstarttime,int eventendtime,int filesize){
		super();
		this.eventSubordinateChannel = eventsubordinatechannel;
		this.eventType=eventType;
		this.eventStartTime=eventstarttime;
		this.eventEndTime=eventendtime;
		this.filesize = filesize;
		// Duration in seconds, cast to short: a start of 10 and an end of 70 give 60, and spans
		// above 32767 wrap to negative values.
		this.Mp4Time = (short) (eventendtime-eventstarttime);
	}
	
	public EventInfo(int eventType,int eventstarttime,int status,short mp4time,int filesize){
		super();
		this.eventType=eventType;
		this.eventStartTime=eventstarttime;
		this.EventStatus=status;
		this.Mp4Time = mp4time;
		this.filesize = filesize;
		LogHelper.d("录像文件类型  this.eventType :"+this.eventType+"  this.eventStartTime："+this.eventStartTime);
	}
	
	/**
	 * Finds the device registered under uuid, then returns the entry in its NVR list whose channel
	 * matches eventSubordinateChannel, or null if none does.
	 */
	public DeviceInfo getDevice(String uuid){
	    DeviceInfo nvrDevice = null;
	    DeviceInfo device = MainCameraFragment.getexistDevice(uuid);
	    for(DeviceInfo element : device.getNvrList()){
	        if(element.getiChannel() == this.eventSubordinateChannel){
	            nvrDevice = element;
	            break;
	        }
	    }
	    return nvrDevice;
	}
	
	public String getUUID(){
		return m_uuid.toString();
	}
	@Override
	public int compareTo(EventInfo another) {
		int result = 0;

		// Descending by start time, so an event starting at 500 comes before one starting at 300.
		if (this.eventStartTime - another.eventStartTime >= 1) {
			result = -1;
		} else if (this.eventStartTime == another.eventStartTime) {
			result = 0;
		} else {
			result = 1;
		}

		return result;
	}
	
	public String getLocalTimeDownLoadShowFormat(){ 
		// The Calendar's zone does not change the instant; the output follows the formatter's
		// default time zone.
		Calendar cal=Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		cal.setTimeInMillis(eventStartTime * 1000L);
		SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyyMMddHHmmss"); 
		formatter.setTimeZone(TimeZone.getDefault());
		
		return formatter.format(cal.getTime());
	} 
	
	/**
	 * Uses the eventType argument, not the field of the same name.
	 */
	public String getEventString(Context context, int eventType){
		String eventString = "";
		eventString = MessageUtils.getMessageType(context,eventType,"");
		return eventString;
	}
}

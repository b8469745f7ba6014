/*
 * Restarts one device's P2P connection on a worker thread. It stops the device's IPC channel,
 * waits 500 ms, then starts either the NVR manager or the IPC manager, depending on
 * bean.isNvrHost.
 */
package com.tutk.IOTC;

import android.os.SystemClock;

import com.sylato.bean.DeviceInfo;
import com.sylato.util.LogHelper;

public class StartPPPPThreadOne implements Runnable
{
	DeviceInfo bean;

	public StartPPPPThreadOne(DeviceInfo bean)
	{
		this.bean = bean;
		LogHelper.d("StartPPPPThreadOne  >>>>>   " + getLogInfo("did:"+bean.UID));
	}



	/**
	 * Index 2 of the stack trace skips getLogInfo and its direct caller. When called from the
	 * constructor, it reports the code that created this Runnable.
	 */
	private static final String getLogInfo(String message) {
		StackTraceElement element = new Exception().getStackTrace()[2];
		return String.format("File:%s, Function:%s, Line:%d, ThreadId:%d, %s",
				new Object[] { element.getFileName(), element.getMethodName(), Integer.valueOf(element.getLineNumber()),
						Long.valueOf(Thread.currentThread().getId()), message });
	}



	@Override
	public void run() {

		// The stop always goes to the IPC manager, even when the start below goes to the NVR
		// manager.
		CPPPPIPCChannelManagement.getInstance().StopPPPP(bean.UID);
		LogHelper.d("  StartPPPPThreadOne "  + bean.UID);
		try {

			SystemClock.sleep(500);
			if(bean.isNvrHost) {
				CPPPPChannelManagement.getInstance().StartPPPP(bean.nickName, bean.UID, bean.viewAccount, bean.viewPassword, "");
			}else{
				CPPPPIPCChannelManagement.getInstance().StartPPPP(bean.nickName, bean.UID, bean.viewAccount, bean.viewPassword, "");
			}
		} catch (Exception e) {
		}


	}

}

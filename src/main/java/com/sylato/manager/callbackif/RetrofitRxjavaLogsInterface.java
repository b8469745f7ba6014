/*
 * Listener for log queries. Results arrive as log bean lists, share lists, unread counts, status
 * flags, or a bare notification through callBack.
 */
package com.sylato.manager.callbackif;

import com.sylato.bean.DoorBellLog;
import com.sylato.bean.ShareDevice;

import java.util.List;

public interface RetrofitRxjavaLogsInterface {
    //获取日志列表回调函数
    void getDeviceLogs(List<DoorBellLog> deviceInfo);

    //获取分享页面列表
    void sharelogList(List<ShareDevice> mShareDevices);

    /**
     * Unread counts arrive as plain ints, either summed over all devices or keyed by a device
     * code.
     */
    void getAllDevicesNotReadLogs(int unreadCall);

    void getSingleDeviceNotReadLogs(List<DoorBellLog> unreadlogList);

    void getNewSingleDeviceNotReadLogsCountStatus(boolean isSuccess);

    void getSingleDeviceNotReadLogsCount(String devCode,int unreadCall);

    void getSingleDeviceOneDayAllLogs(List<DoorBellLog> list);

    void callBack();

    void setAllDeviceLogsHasAllReadCallback(boolean isSuccess);
}

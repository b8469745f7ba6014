/*
 * Listener for device operations, with one method per request. Each method receives a status flag,
 * a device id or error string, or fetched beans.
 */
package com.sylato.manager.callbackif;

import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ShareDevice;

import java.util.List;

public interface RetrofitRxjavaDeviceIneterface {
    //添加设备回调函数
    void addDeviceCallback(String error,boolean isNeedShare);
    //删除设备回调函数
    void delDeviceCallback(String devId, boolean isNeedShare);
    //设置设备属性：设备别名、密码回调函数
    void editDevicePropertiesCallback(boolean isNeedShare);
    /**
     * This is the only member that receives both a customer code and a success flag.
     */
    void changeDevicePwdCallback(String customerCode,boolean isSuccess);
    //获取分享列表
    void getSharelistCallback(List<ShareDevice> mShareDevices);
    //获取设备信息
    void getDeviceInfoCallback(DeviceInfo deviceInfo);
    //回调设备信息列表
    void getAllDeviceListCallback(List<DeviceInfo> list);
}

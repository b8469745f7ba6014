package com.sylato.manager.callbackif;

import com.google.gson.JsonObject;

import io.a.x;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GetRequest_Interface {

    @POST("app/api/app/user/getcode.php")
    x<JsonObject> getCode(@Body RequestBody body);

    @POST("app/api/app/user/gettoken.php")
    x<JsonObject> getToken(@Body RequestBody body);

    @POST("app/api/app/user/login.php")
    x<JsonObject> login(@Body RequestBody body);

    @POST("app/api/app/user/register.php")
    x<JsonObject> registered(@Body RequestBody body);

    @POST("app/api/app/user/getvfcode.php")
    x<JsonObject> getVfCode(@Body RequestBody body);

    @POST("app/api/app/user/changepasswd.php")
    x<JsonObject> changePassword(@Body RequestBody body);

    @POST("app/api/app/user/checkuser.php")
    x<JsonObject> checkUserExists(@Body RequestBody body);

    @POST("app/api/app/user/forcepasswd.php")
    x<JsonObject> forcePasswordChange(@Body RequestBody body);

    @POST("app/api/app/user/changenickname.php")
    x<JsonObject> changeUserNickname(@Body RequestBody body);

    @POST("app/api/app/device/getall.php")
    x<JsonObject> getUserAllDevices(@Body RequestBody body);

    @POST("app/api/app/device/getinfo.php")
    x<JsonObject> getDeviceInformation(@Body RequestBody body);

    @POST("app/api/app/device/add.php")
    x<JsonObject> addDevice(@Body RequestBody body);

    @POST("app/api/app/device/changepasswd.php")
    x<JsonObject> changeDevicePwd(@Body RequestBody body);

    @POST("app/api/app/device/del.php")
    x<JsonObject> delDevice(@Body RequestBody body);

    @POST("app/api/app/device/edit.php")
    x<JsonObject> editDeviceProperties(@Body RequestBody body);

    @POST("app/api/app/log/getlogs.php")
    x<JsonObject> getDeviceLogs(@Body RequestBody body);

    @POST("app/api/app/log/getpictures.php")
    x<JsonObject> getDeviceLogPicture(@Body RequestBody body);

    @POST("app/api/app/log/getalllogs.php")
    x<JsonObject> getAllDevicesLogs(@Body RequestBody body);

    @POST("app/api/app/log/getallnotreadcount.php")
    x<JsonObject> getAllDevicesNotReadLogs(@Body RequestBody body);

    @POST("app/api/app/log/getnotreadlogs.php")
    x<JsonObject> getSingleDeviceNotReadLogs(@Body RequestBody body);

    @POST("app/api/app/log/getnotreadcount.php")
    x<JsonObject> getSingleDeviceNotReadLogsCount(@Body RequestBody body);

    @POST("app/api/app/log/setread.php")
    x<JsonObject> setLogRead(@Body RequestBody body);

    @POST("app/api/app/log/setdeviceallread.php")
    x<JsonObject> setSingleDeviceLogsHasAllRead(@Body RequestBody body);

    @POST("app/api/app/log/setallread.php")
    x<JsonObject> setAllDeviceLogsHasAllRead(@Body RequestBody body);

    @POST("app/api/app/log/del.php")
    x<JsonObject> deleteSingleDeviceSingleLog(@Body RequestBody body);

    @POST("app/api/app/log/getdaylogs.php")
    x<JsonObject> getSingleDeviceOneDayAllLogs(@Body RequestBody body);

    @POST("app/api/app/share/shareout.php")
    x<JsonObject> shareOut(@Body RequestBody body);

    @POST("app/api/app/share/getsharelist.php")
    x<JsonObject> getSharelist(@Body RequestBody body);

    @POST("app/api/app/share/agree.php")
    x<JsonObject> agreeSharedDevice(@Body RequestBody body);

    @POST("app/api/app/share/sharedo.php")
    x<JsonObject> Sharedo(@Body RequestBody body);

    @POST("app/api/app/share/sharelog.php")
    x<JsonObject> sharelog(@Body RequestBody body);

    @POST("app/api/app/share/receivelog.php")
    x<JsonObject> receivelog(@Body RequestBody body);

    @POST("app/api/app/wechat/attention.php")
    x<JsonObject> attentionVelbevoWechat(@Body RequestBody body);

    @POST("app/api/app/wechat/pushstatus.php")
    x<JsonObject> getWechatPushStatus(@Body RequestBody body);
}

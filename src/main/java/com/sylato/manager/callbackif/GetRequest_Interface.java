/*
 * Declares the HTTP API as a Retrofit service: each method posts a caller-built RequestBody to one
 * server script and emits the Gson-parsed reply as a JsonObject on an RxJava Observable. Retrofit
 * generates the implementation and resolves each relative path against the base URL of the
 * Retrofit instance that creates it. No request is sent until the Observable is subscribed, and
 * each subscription sends it again. Callers must encode every body themselves and read any result
 * code out of the JsonObject. Only transport, parsing and non-2xx failures become Observable
 * errors.
 */
package com.sylato.manager.callbackif;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GetRequest_Interface {

    /**
     * Account endpoints (codes, tokens, login, registration, password and nickname changes) all
     * take the same untyped body, so the caller must know which fields each script expects.
     */
    @POST("app/api/app/user/getcode.php")
    Observable<JsonObject> getCode(@Body RequestBody body);

    @POST("app/api/app/user/gettoken.php")
    Observable<JsonObject> getToken(@Body RequestBody body);

    @POST("app/api/app/user/login.php")
    Observable<JsonObject> login(@Body RequestBody body);

    @POST("app/api/app/user/register.php")
    Observable<JsonObject> registered(@Body RequestBody body);

    @POST("app/api/app/user/getvfcode.php")
    Observable<JsonObject> getVfCode(@Body RequestBody body);

    @POST("app/api/app/user/changepasswd.php")
    Observable<JsonObject> changePassword(@Body RequestBody body);

    @POST("app/api/app/user/checkuser.php")
    Observable<JsonObject> checkUserExists(@Body RequestBody body);

    @POST("app/api/app/user/forcepasswd.php")
    Observable<JsonObject> forcePasswordChange(@Body RequestBody body);

    @POST("app/api/app/user/changenickname.php")
    Observable<JsonObject> changeUserNickname(@Body RequestBody body);

    /**
     * Device endpoints act on the user's bound devices, and each still returns a bare JsonObject.
     */
    @POST("app/api/app/device/getall.php")
    Observable<JsonObject> getUserAllDevices(@Body RequestBody body);

    @POST("app/api/app/device/getinfo.php")
    Observable<JsonObject> getDeviceInformation(@Body RequestBody body);

    @POST("app/api/app/device/add.php")
    Observable<JsonObject> addDevice(@Body RequestBody body);

    @POST("app/api/app/device/changepasswd.php")
    Observable<JsonObject> changeDevicePwd(@Body RequestBody body);

    @POST("app/api/app/device/del.php")
    Observable<JsonObject> delDevice(@Body RequestBody body);

    @POST("app/api/app/device/edit.php")
    Observable<JsonObject> editDeviceProperties(@Body RequestBody body);

    /**
     * Log endpoints fetch, count, mark and delete device logs. The mark and delete calls change
     * server state rather than only reading it.
     */
    @POST("app/api/app/log/getlogs.php")
    Observable<JsonObject> getDeviceLogs(@Body RequestBody body);

    @POST("app/api/app/log/getpictures.php")
    Observable<JsonObject> getDeviceLogPicture(@Body RequestBody body);

    @POST("app/api/app/log/getalllogs.php")
    Observable<JsonObject> getAllDevicesLogs(@Body RequestBody body);

    @POST("app/api/app/log/getallnotreadcount.php")
    Observable<JsonObject> getAllDevicesNotReadLogs(@Body RequestBody body);

    @POST("app/api/app/log/getnotreadlogs.php")
    Observable<JsonObject> getSingleDeviceNotReadLogs(@Body RequestBody body);

    @POST("app/api/app/log/getnotreadcount.php")
    Observable<JsonObject> getSingleDeviceNotReadLogsCount(@Body RequestBody body);

    @POST("app/api/app/log/setread.php")
    Observable<JsonObject> setLogRead(@Body RequestBody body);

    @POST("app/api/app/log/setdeviceallread.php")
    Observable<JsonObject> setSingleDeviceLogsHasAllRead(@Body RequestBody body);

    @POST("app/api/app/log/setallread.php")
    Observable<JsonObject> setAllDeviceLogsHasAllRead(@Body RequestBody body);

    @POST("app/api/app/log/del.php")
    Observable<JsonObject> deleteSingleDeviceSingleLog(@Body RequestBody body);

    @POST("app/api/app/log/getdaylogs.php")
    Observable<JsonObject> getSingleDeviceOneDayAllLogs(@Body RequestBody body);

    /**
     * Sharing endpoints send out, list, accept and record device shares.
     */
    @POST("app/api/app/share/shareout.php")
    Observable<JsonObject> shareOut(@Body RequestBody body);

    @POST("app/api/app/share/getsharelist.php")
    Observable<JsonObject> getSharelist(@Body RequestBody body);

    @POST("app/api/app/share/agree.php")
    Observable<JsonObject> agreeSharedDevice(@Body RequestBody body);

    @POST("app/api/app/share/sharedo.php")
    Observable<JsonObject> Sharedo(@Body RequestBody body);

    @POST("app/api/app/share/sharelog.php")
    Observable<JsonObject> sharelog(@Body RequestBody body);

    @POST("app/api/app/share/receivelog.php")
    Observable<JsonObject> receivelog(@Body RequestBody body);

    /**
     * The last two calls reach the wechat scripts. Like the rest, they are POSTs whose reply shape
     * is known only to the caller.
     */
    @POST("app/api/app/wechat/attention.php")
    Observable<JsonObject> attentionVelbevoWechat(@Body RequestBody body);

    @POST("app/api/app/wechat/pushstatus.php")
    Observable<JsonObject> getWechatPushStatus(@Body RequestBody body);
}

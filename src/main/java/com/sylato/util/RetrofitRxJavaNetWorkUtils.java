/*
 * Wraps the app's JSON-over-HTTP account, device, sharing and event-log API in one lazily built
 * singleton. Each request method builds a JSON body through getRequestBody, which adds appid and
 * secret to every body, and sends it through the Retrofit proxy in request on the IO scheduler.
 * The reply is parsed by one of the static jiexi parsers, and the result goes to the matching
 * listener on the Android main thread. The parsers also write shared static session state: code
 * from getCode, token and mLoginToken from getToken or login, userid and uname from login, and
 * errorCode from almost every reply. Later calls read that state, so setDiffDomain must run before
 * getInstance, getCode before the calls that send code, and login before the token-bearing device
 * and log calls.
 */
package com.sylato.util;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;

import com.decoder.util.AESUtils;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.google.gson.JsonObject;
import com.sylato.base.Constants;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.bean.ShareDevice;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.callbackif.GetRequest_Interface;
import com.sylato.manager.callbackif.RetrofitRxjavaChangeUserPwdInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaGetCodeInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaGetTokenInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLoginInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaRegisterInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.nvr.message.NvrMessageHelper;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetrofitRxJavaNetWorkUtils {

    /**
     * Sent as the appid member of every body built by getRequestBody. The caller's map is copied
     * in after it, so a map entry with the same key would overwrite it.
     */
    public static String appid = "YOUR_APP_ID";
    /**
     * Sent as the secret member of every request body next to appid, and can be overwritten by the
     * map in the same way.
     */
    public static String secret = "YOUR_APP_SECRET";
    /**
     * Filled only by jiexiCode after a successful getCode reply. getToken, registered, login,
     * checkUserExists, forcePasswordChange, changePassword and getVfCode send it. While it is
     * still null, the code member is left out of the body, because JSONObject.put with a null
     * value stores no mapping.
     */
    public static String code;
    /**
     * Set from the uid member of a successful login reply and sent by every token-bearing call.
     * getToken sends it too, so it is null there until a login has filled it.
     */
    public static String userid;
    /**
     * Holds the token from the last successful getToken reply. jiexiToken copies the same value
     * into mLoginToken, and that copy is the one the requests send.
     */
    public static String token = "";
    /**
     * Session token sent as the token member by the device, sharing and log calls. Both jiexiToken
     * and jiexiLogin overwrite it, so whichever of getToken or login was parsed last decides its
     * value.
     */
    public static String mLoginToken;
    /**
     * Set from the uname member of a login reply. jiexiShareLoglist declares a local of the same
     * name, so share-log parsing leaves this field untouched.
     */
    private static String uname;
    /**
     * The errcode of the most recently parsed reply, written by every parser except the two
     * share-list ones. Parsers run either on the IO thread inside flatMap or on the main thread
     * inside onNext. With several requests in flight, the value therefore belongs to whichever
     * reply was parsed last, not to the call that reads it.
     */
    public static int errorCode;

    /**
     * Retrofit proxy for GetRequest_Interface, created once in the constructor. Every request
     * method in this class goes through it.
     */
    GetRequest_Interface request;
    /**
     * The only instance, created by the first getInstance call. The constructor reads mDomain, so
     * that first call fixes the base URL for the rest of the process.
     */
    private static RetrofitRxJavaNetWorkUtils mRetrofitRxJavaNetWorkUtils;
    /**
     * Listener fields, one per feature group. Each stays null until its setter runs, and every
     * callback path checks for null first. Because the class is a singleton, a second setter call
     * replaces the earlier listener instead of adding one.
     */
    RetrofitRxjavaGetCodeInterface mRetrofitRxjavaGetCodeInterface;
    RetrofitRxjavaGetTokenInterface  mRetrofitRxjavaGetTokenInterface;
    RetrofitRxjavaRegisterInterface mRetrofitRxjavaRegisterInterface;
    RetrofitRxjavaLoginInterface mRetrofitRxjavaLoginInterface;
    RetrofitRxjavaChangeUserPwdInterface  mRetrofitRxjavaChangeUserPwdInterface;
    RetrofitRxjavaDeviceIneterface mRetrofitRxjavaDeviceIneterface;
    RetrofitRxjavaLogsInterface mRetrofitRxjavaLogsInterface;
    RetrofitRxjavaWechatPushInterface mRetrofitRxjavaWechatPushInterface;

    /**
     * Setters only store the reference. Results are delivered through observeOn on the main
     * thread, so a listener is called on that thread even when the request was started on another.
     */
    public void setRetrofitRxjavaGetTokenInterface(RetrofitRxjavaGetTokenInterface retrofitRxjavaInterface) {
        mRetrofitRxjavaGetTokenInterface = retrofitRxjavaInterface;
    }

    public  void setRetrofitRxjavaChangeUserPwdInterface(RetrofitRxjavaChangeUserPwdInterface retrofitRxjavaInterface) {
        mRetrofitRxjavaChangeUserPwdInterface = retrofitRxjavaInterface;
    }

    public void setRetrofitRxjavaGetCodeInterface(RetrofitRxjavaGetCodeInterface retrofitRxjavaInterface) {
        mRetrofitRxjavaGetCodeInterface = retrofitRxjavaInterface;
    }

    public void setRetrofitRxjavaDeviceIneterface(RetrofitRxjavaDeviceIneterface retrofitRxjavaInterface) {
        mRetrofitRxjavaDeviceIneterface = retrofitRxjavaInterface;
    }

    public  void setRetrofitRxjavaLoginInterface(RetrofitRxjavaLoginInterface retrofitRxjavaInterface) {
        mRetrofitRxjavaLoginInterface = retrofitRxjavaInterface;
    }

    public void setRetrofitRxjavaLogsInterface(RetrofitRxjavaLogsInterface retrofitRxjavaInterface) {
        mRetrofitRxjavaLogsInterface = retrofitRxjavaInterface;
    }
    public void setRetrofitRxjavaRegisterInterface(RetrofitRxjavaRegisterInterface retrofitRxjavaInterface) {
        mRetrofitRxjavaRegisterInterface = retrofitRxjavaInterface;
    }
    public void setRetrofitRxjavaWechatPushInterface(RetrofitRxjavaWechatPushInterface retrofitRxjavaInterface) {
        mRetrofitRxjavaWechatPushInterface = retrofitRxjavaInterface;
    }

    /**
     * Seconds allowed for each of the connect, read and write phases of a call. OkHttp applies
     * these separately, so one request can take longer than 20 seconds in total.
     */
    private static final int TIMEOUT=20;
    /**
     * Base URL for Retrofit and prefix of the log image URLs built in jiexiDeviceLogData. Only
     * setDiffDomain assigns it.
     */
    private static String mDomain;
    /**
     * Shared Retrofit instance built by the constructor. It is static, so it is the same object
     * the single instance uses.
     */
    private static Retrofit retrofit;
    /**
     * Picks the API host from UIFuntionUtil.isOnlyHaichUI and points Constants.serverUrl at the
     * pushmsg.php path on the same host, so the two always agree. It must run before the first
     * getInstance call, because the constructor passes mDomain to Retrofit's baseUrl, which
     * rejects null. Calling it afterwards still changes the log image URLs, but not the host the
     * requests go to.
     */
    public static void setDiffDomain(){
        if(UIFuntionUtil.isOnlyHaichUI()) {
            mDomain="http://user.host-a.example";
            Constants.serverUrl = "http://user.host-a.example/app/api/app/device/pushmsg.php";
        }else{
            mDomain="http://app.host-b.example";
            Constants.serverUrl = "http://app.host-b.example/app/api/app/device/pushmsg.php";
        }
    }
    /**
     * Private, so getInstance is the only way to obtain an instance. The OkHttp client is built
     * first because Retrofit needs it, then Retrofit, then the proxy.
     */
    private RetrofitRxJavaNetWorkUtils() {
        OkHttpClient client = new OkHttpClient
                .Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build();

        // GsonConverterFactory turns each reply into the Gson JsonObject the interface methods
        // emit, and RxJava2CallAdapterFactory lets them return Observables. The parsers then read
        // that object again as text with org.json, through toString.
        retrofit = new Retrofit.Builder()
                .baseUrl(mDomain)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        request = retrofit.create(GetRequest_Interface.class);
    }

    /**
     * Lazily creates the singleton. The null check and the creation both sit inside the class
     * lock, so two threads calling at once still get a single instance; every call takes the lock.
     */
    public static RetrofitRxJavaNetWorkUtils getInstance() {
        synchronized (RetrofitRxJavaNetWorkUtils.class) {
            if (mRetrofitRxJavaNetWorkUtils == null) {
                mRetrofitRxJavaNetWorkUtils = new RetrofitRxJavaNetWorkUtils();
            }
            return mRetrofitRxJavaNetWorkUtils;
        }
    }

    /**
     * Builds the JSON body shared by every call: appid and secret first, then each map entry in
     * the map's iteration order. A null or empty map yields a body with only the two credentials,
     * which is what getCode sends. It returns null only if a put throws JSONException, and every
     * caller then skips the request without notifying anyone.
     */
    public RequestBody getRequestBody(Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject();
        RequestBody mRequestBody = null;
        // Only the keys are logged; the values may hold passwords and tokens.
        LogHelper.d("getRequestBody:"+(map != null ? map.keySet() : null));
        try {
            jsonObject.put("appid", appid);
            jsonObject.put("secret", secret);
            // Map entries go in after the credentials, so a key named appid or secret replaces
            // them. A null value adds no member instead of writing JSON null; for example, login
            // before getCode sends mobile and passwd but no code member.
            if (map != null && map.size() > 0) {
                for (String key : map.keySet()) {
                    jsonObject.put(key, map.get(key));
                }
            }
            // Sent with the JSON media type and UTF-8 charset. The OkHttp 3 create(MediaType,
            // String) overload encodes the text with that charset.
            mRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mRequestBody;
    }

    /**
     * First step of the session: asks the server for a code using only appid and secret. jiexiCode
     * stores the returned code in the static field. The listener gets true only when errcode was 0
     * and datas.code was present.
     */
    public void getCode() {
        RequestBody mRequestBody = getRequestBody(null);

        if (mRequestBody != null) {
            try {
                // This try block only catches exceptions thrown while the chain is assembled and
                // subscribed. Network failures and exceptions from the parser inside flatMap reach
                // onError instead.
                request.getCode(mRequestBody)
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Function<JsonObject, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(JsonObject jsonObject) throws Exception {
                                // Parsing runs in flatMap on the IO thread, before observeOn. The
                                // static code field is therefore already set when the main-thread
                                // callback fires, and only the listener call runs on the main
                                // thread.
                                return Observable.just(jiexiCode(jsonObject.toString()));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean  getCodeStatus) {
                                if (mRetrofitRxjavaGetCodeInterface != null) {
                                    mRetrofitRxjavaGetCodeInterface.getCodeCallback(getCodeStatus);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Transport failures, HTTP error statuses raised as exceptions by
                                // the RxJava adapter, and parser exceptions all report false. That
                                // is the same value a reply with a non-zero errcode produces.
                                if (mRetrofitRxjavaGetCodeInterface != null) {
                                    mRetrofitRxjavaGetCodeInterface.getCodeCallback(false);
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {

            }
        }
    }

    /**
     * Exchanges the stored code and userid for a token. jiexiToken writes both token and
     * mLoginToken. The listener receives an errcode: 0 on success, the server's own code on a
     * refusal, and -1 when the request itself fails.
     */
    public void getToken() {
        Map<String, Object> map= new HashMap<>();
        map.put("code",code);
        map.put("userid",userid);
        // Unlike most calls here, subscribe is not wrapped in try, so an exception thrown while
        // subscribing reaches the caller of getToken.
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            request.getToken(mRequestBody)
                    .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                    .flatMap(new Function<JsonObject, ObservableSource<Integer>>() {
                        @Override
                        public ObservableSource<Integer> apply(JsonObject jsonObject) throws Exception {
                            return Observable.just(jiexiToken(jsonObject.toString()));
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())//回到主线程更新UI
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Integer getTokenStatus) {
                            if (mRetrofitRxjavaGetTokenInterface != null) {
                                mRetrofitRxjavaGetTokenInterface.getTokenCallback(getTokenStatus);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mRetrofitRxjavaGetTokenInterface != null) {
                                // -1 marks a failed request and cannot be confused with success,
                                // which jiexiToken reports as 0.
                                mRetrofitRxjavaGetTokenInterface.getTokenCallback(-1);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Registers an account. Besides the given fields, the body carries the stored code, so getCode
     * has to have succeeded for code to be sent. The listener receives jiexiRegistered's result,
     * which is true only for errcode 0 with datas.status equal to success.
     */
    public void registered(String mobile, String nickName, String email, String password, String vfCode) {
        Map<String, Object> map= new HashMap<>();
        map.put("code",code);
        map.put("mobile",mobile);
        map.put("nickname",nickName);
        map.put("email",email);
        map.put("passwd",password);
        map.put("vfcode",vfCode);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            try {
                request.registered(mRequestBody)
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Function<JsonObject, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(JsonObject jsonObject) throws Exception {
                                 // Parsing runs on the IO thread. The listener sees false both for
                                 // a refused registration and for a reply the parser could not
                                 // read.
                                 return Observable.just(jiexiRegistered(jsonObject.toString()));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean registerStatus) {
                                if (mRetrofitRxjavaRegisterInterface != null) {
                                    mRetrofitRxjavaRegisterInterface.registeredCalback(registerStatus);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mRetrofitRxjavaRegisterInterface != null) {
                                    mRetrofitRxjavaRegisterInterface.registeredCalback(false);
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {

            }
        }
    }

    /**
     * Logs in with mobile and password plus the stored code. On success jiexiLogin fills
     * mLoginToken, userid and uname. Every later device and log call sends these, so this must
     * complete before those calls.
     */
    public void login(String mobile, String passwd) {
        Map<String, Object> map= new HashMap<>();
        map.put("code",code);
        map.put("mobile",mobile);
        map.put("passwd",passwd);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            try {
                request.login(mRequestBody) //使用带flatMap操作符的Retrofit+RxJava请求登录接口
                        .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                        .flatMap(new Function<JsonObject, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(JsonObject jsonObject) throws Exception {
                                // jiexiLogin catches only JSONException. A uid that is not a
                                // number makes Integer.parseInt throw NumberFormatException out of
                                // apply; RxJava routes that to onError, so the listener still gets
                                // false.
                                return Observable.just(jiexiLogin(jsonObject.toString()));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())//回到主线程更新UI
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean getLoginStatus) {
                                if (mRetrofitRxjavaLoginInterface != null) {
                                    mRetrofitRxjavaLoginInterface.loginCalback(getLoginStatus);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mRetrofitRxjavaLoginInterface != null) {
                                    mRetrofitRxjavaLoginInterface.loginCalback(false);
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks whether an account exists for the given mobile, with the nickName argument sent under
     * the email key. The reply is parsed by jiexiUserExists inside onNext on the main thread;
     * there is no flatMap step and no listener callback.
     */
    public void checkUserExists(String mobile, String nickName) {
        Map<String, Object> map= new HashMap<>();
        map.put("code",code);
        map.put("mobile",mobile);
        map.put("email",nickName);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            request.checkUserExists(mRequestBody)
                    .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                    .observeOn(AndroidSchedulers.mainThread())//回到主线程更新UI
                    .subscribe(new Observer<JsonObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            jiexiUserExists(jsonObject.toString());
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Sends a password change keyed by mobile plus, under the email key, nickName, together with
     * the stored code. The reply goes through jiexiForcePwdChange in onNext on the main thread.
     */
    public void forcePasswordChange(String mobile, String nickName, String passwd) {
        Map<String, Object> map= new HashMap<>();
        map.put("code",code);
        map.put("mobile",mobile);
        map.put("email",nickName);
        map.put("passwd",passwd);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            request.forcePasswordChange(mRequestBody)
                    .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                    .observeOn(AndroidSchedulers.mainThread())//回到主线程更新UI
                    .subscribe(new Observer<JsonObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            jiexiForcePwdChange(jsonObject.toString());
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Returns true only when errcode is 0, datas is present and datas.id parses to an integer of
     * zero or more. Example: {errcode:0, datas:{id:"17"}} gives true, an id of "-1" gives false,
     * and a missing datas gives false without an exception, thanks to the has checks.
     */
    public static boolean jiexiUserExists(String jsonString) {
        boolean ret = false;
        try {
            JSONObject jsObject = new JSONObject(jsonString);
            errorCode = jsObject.getInt("errcode");
            if (errorCode == 0 && jsObject.has("datas")) {
                JSONObject jsDatas = jsObject.getJSONObject("datas");
                if (jsDatas.has("id")) {
                    // Integer.parseInt throws NumberFormatException for a non-numeric id. The
                    // JSONException catch below does not handle it, so it propagates to the
                    // caller.
                    int id = Integer.parseInt(jsDatas.getString("id"));
                    if (id >= 0) {
                        ret = true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Sets a new password using the stored code, the mobile and a verification code. Success
     * follows the generic rule in jiexiForcePwdChange: errcode 0 and datas.status equal to
     * success.
     */
    public void changePassword(String mobile, String vfCode, String newPasswd) {
        Map<String, Object> map= new HashMap<>();
        map.put("code",code);
        map.put("mobile",mobile);
        map.put("vfcode",vfCode);
        map.put("newpasswd",newPasswd);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            try {
                request.changePassword(mRequestBody)
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Function<JsonObject, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(JsonObject jsonObject) throws Exception {

                                // jiexiForcePwdChange serves as the shared status parser for every
                                // endpoint that answers with datas.status, so changing it changes
                                // the result of all those calls.
                                return Observable.just(jiexiForcePwdChange(jsonObject.toString()));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean getCodeStatus) {
                                if (mRetrofitRxjavaChangeUserPwdInterface != null) {
                                    mRetrofitRxjavaChangeUserPwdInterface.changeUserPwdCallback(getCodeStatus);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mRetrofitRxjavaChangeUserPwdInterface != null) {
                                    mRetrofitRxjavaChangeUserPwdInterface.changeUserPwdCallback(false);
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renames the user, with mLoginToken and userid as credentials. The reply is only passed
     * through jiexiForcePwdChange, which updates errorCode.
     */
    public void changeUserNickname(String newNick) {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("userid",userid);
        map.put("nickname",newNick);

        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {

            request.changeUserNickname(mRequestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JsonObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            jiexiForcePwdChange(jsonObject.toString());
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Fetches the user's device list. isBackground selects the receiver: false hands the list to
     * the device listener, while true passes it to
     * MainCameraFragment.getInstance().initAllUserDevicesListBackground and bypasses the listener.
     * On a request error neither receiver is called.
     */
    public void getUserAllDevices(final boolean isBackground) {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("userid",userid);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            try {
                request.getUserAllDevices(mRequestBody)
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Function<JsonObject, ObservableSource<List<DeviceInfo>>>() {
                            @Override
                            public ObservableSource<List<DeviceInfo>> apply(JsonObject jsonObject) throws Exception {
                                // jiexiGetUserAllDevices never returns null. A refused or
                                // unreadable reply gives an empty list, so receivers get a list in
                                // every case that reaches onNext.
                                return Observable.just(jiexiGetUserAllDevices(jsonObject.toString()));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<DeviceInfo>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(List<DeviceInfo> deviceInfos) {
                                if(!isBackground) {
                                    if (mRetrofitRxjavaDeviceIneterface != null) {
                                        mRetrofitRxjavaDeviceIneterface.getAllDeviceListCallback(deviceInfos);
                                    }
                                }else{
                                    MainCameraFragment.getInstance().initAllUserDevicesListBackground(deviceInfos);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses one device from datas.data and returns null unless errcode is 0 and datas exists. It
     * also reads datas.key and the data members cpasswd, type and share, so a reply lacking any of
     * them throws JSONException and also yields null. Only cpuid and cname are copied onto the
     * DeviceInfo, and viewAccount and viewPassword are set to the fixed string admin.
     */
    public static DeviceInfo jiexiGetDeviceInfo(String jsonString) {
        DeviceInfo deviceInfo = null;
        try {
            JSONObject jsObject = new JSONObject(jsonString);
            errorCode = jsObject.getInt("errcode");
            if (errorCode == 0 && jsObject.has("datas")) {
                JSONObject jsDatas = jsObject.getJSONObject("datas");
                String key = jsDatas.getString("key");
                JSONObject jsdevice = jsDatas.getJSONObject("data");
                String cpuid = jsdevice.getString("cpuid");
                String cname = jsdevice.getString("cname");
                String cpasswd = jsdevice.getString("cpasswd");
                String type = jsdevice.getString("type");
                String share = jsdevice.getString("share");
                deviceInfo = new DeviceInfo();
                deviceInfo.UID = cpuid;
                deviceInfo.nickName = cname;
                deviceInfo.viewPassword = "admin";
                deviceInfo.viewAccount = "admin";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;

    }

    /**
     * Requests one device's details with the cpuid upper-cased, as every cpuid-bearing call here
     * does. Parsing happens in onNext on the main thread. The listener can receive null when the
     * reply fails to parse or carries a non-zero errcode; on a transport error it is not called.
     */
    public void getDeviceInformation(String cpuid) {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("userid",userid);
        // toUpperCase runs before the body is built, so a null cpuid throws NullPointerException
        // to the caller. For example, abc12f is sent as ABC12F.
        map.put("cpuid",cpuid.toUpperCase());
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            request.getDeviceInformation(mRequestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JsonObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            DeviceInfo deviceInfo = jiexiGetDeviceInfo(jsonObject.toString());
                            if(mRetrofitRxjavaDeviceIneterface!=null){
                                mRetrofitRxjavaDeviceIneterface.getDeviceInfoCallback(deviceInfo);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Binds a device to the user. The final uid is captured so that both the success and the error
     * path can echo it back to addDeviceCallback. The listener gets the uid as the caller passed
     * it, not the upper-cased copy. cAccount is sent under the cpasswd key, and type is sent as a
     * JSON number.
     */
    public void addDevice(final String uid, String cAccount, String cName, int type) {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("cpuid",uid.toUpperCase());
        map.put("userid",userid);
        map.put("cname",cName);
        map.put("cpasswd",cAccount);
        map.put("type",type);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            try {
                request.addDevice(mRequestBody)
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Function<JsonObject, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(JsonObject jsonObject) throws Exception {
                                return Observable.just(jiexiForcePwdChange(jsonObject.toString()));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean addDevice) {
                                if (mRetrofitRxjavaDeviceIneterface != null) {
                                    mRetrofitRxjavaDeviceIneterface.addDeviceCallback(uid,addDevice);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mRetrofitRxjavaDeviceIneterface != null) {
                                    mRetrofitRxjavaDeviceIneterface.addDeviceCallback(uid,false);
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes a device password. cPasswd is captured so that the listener receives the requested
     * password together with the success flag, on both the success and the error path.
     */
    public void changeDevicePwd(final String cpuid, final String cPasswd) {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("userid",userid);
        map.put("cpuid",cpuid.toUpperCase());
        map.put("cpasswd",cPasswd);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            try {
                request.changeDevicePwd(mRequestBody)
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Function<JsonObject, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(JsonObject jsonObject) throws Exception {
                                return Observable.just(jiexiForcePwdChange(jsonObject.toString()));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean changeDevicePwd) {
                                if (mRetrofitRxjavaDeviceIneterface != null) {
                                    mRetrofitRxjavaDeviceIneterface.changeDevicePwdCallback(cPasswd,changeDevicePwd);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mRetrofitRxjavaDeviceIneterface != null) {
                                    mRetrofitRxjavaDeviceIneterface.changeDevicePwdCallback(cPasswd,false);
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes a device from the account. The listener gets the caller's uid exactly as passed in,
     * with the status result, or with false on any error.
     */
    public void delDevice(final String uid) {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("userid",userid);
        map.put("cpuid",uid.toUpperCase());
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            try {
                request.delDevice(mRequestBody)
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Function<JsonObject, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(JsonObject jsonObject) throws Exception {
                                return Observable.just(jiexiForcePwdChange(jsonObject.toString()));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean delDevice) {
                                if (mRetrofitRxjavaDeviceIneterface != null) {
                                    mRetrofitRxjavaDeviceIneterface.delDeviceCallback(uid,delDevice);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mRetrofitRxjavaDeviceIneterface != null) {
                                    mRetrofitRxjavaDeviceIneterface.delDeviceCallback(uid,false);
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates device properties. params goes out as the fields member and datas as the datas
     * member, both as the strings given, with no parsing or validation here.
     */
    public void editDeviceProperties(final String cpuid, String params, String datas) {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("userid",userid);
        map.put("cpuid",cpuid.toUpperCase());
        map.put("fields",params);
        map.put("datas",datas);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            try {
                request.editDeviceProperties(mRequestBody)
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Function<JsonObject, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(JsonObject jsonObject) throws Exception {
                                return Observable.just(jiexiForcePwdChange(jsonObject.toString()));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean editDeviceProperties) {
                                if (mRetrofitRxjavaDeviceIneterface != null) {
                                    mRetrofitRxjavaDeviceIneterface.editDevicePropertiesCallback(editDeviceProperties);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mRetrofitRxjavaDeviceIneterface != null) {
                                    mRetrofitRxjavaDeviceIneterface.editDevicePropertiesCallback(false);
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Generic status parser: true only when errcode is 0 and datas.status is exactly success,
     * compared with case. getJSONObject throws when datas is missing; that is caught, so an
     * errcode 0 reply without datas also gives false.
     */
    public static boolean jiexiForcePwdChange(String jsonString) {
        boolean ret = false;
        try {
            JSONObject jsObject = new JSONObject(jsonString);
            errorCode = jsObject.getInt("errcode");
            if (errorCode == 0) {
                JSONObject jsDatas = jsObject.getJSONObject("datas");
                if (jsDatas.has("status")) {
                    if ("success".equals(jsDatas.getString("status"))) {
                        ret = true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Pages through one device's event log. pageSize and page are sent as strings under PageSize
     * and Page; for example, 20 and 2 become "20" and "2". The listener gets the parsed list, or
     * null when the request fails or the reply has no Event array.
     */
    public void getDeviceLogs(String cpuid, int pageSize, int page) {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("userid",userid);
        map.put("cpuid",cpuid.toUpperCase());
        map.put("PageSize", ""+pageSize);
        map.put("Page", ""+page);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            try {
                request.getDeviceLogs(mRequestBody)
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Function<JsonObject, ObservableSource<List<DoorBellLog>>>() {
                            @Override
                            public ObservableSource<List<DoorBellLog>> apply(JsonObject jsonObject) throws Exception {
                                // Number fields inside each event are parsed with Integer.parseInt
                                // and Long.parseLong. A non-numeric value throws out of
                                // jiexiDeviceLogData; here, inside flatMap, it arrives at onError,
                                // so the listener gets null.
                                return Observable.just(jiexiDeviceLogData(jsonObject.toString()));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<DoorBellLog>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(List<DoorBellLog> getDeviceLogs) {
                                if (mRetrofitRxjavaLogsInterface != null) {
                                    mRetrofitRxjavaLogsInterface.getDeviceLogs(getDeviceLogs);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mRetrofitRxjavaLogsInterface != null) {
                                    mRetrofitRxjavaLogsInterface.getDeviceLogs(null);
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same body as getDeviceLogs but sent to the getDeviceLogPicture endpoint. It is parsed in
     * onNext on the main thread and delivered through the same getDeviceLogs callback, so the
     * callback alone does not tell the listener which request answered.
     */
    public void getDeviceLogPicture(String cpuid, int pageSize, int page) {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("userid",userid);
        map.put("cpuid",cpuid.toUpperCase());
        map.put("PageSize", ""+pageSize);
        map.put("Page", ""+page);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {

            request.getDeviceLogPicture(mRequestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JsonObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(JsonObject body) {

                            List<DoorBellLog> getDeviceLogPictureData = jiexiDeviceLogData(body.toString());
                            if (mRetrofitRxjavaLogsInterface != null) {
                                mRetrofitRxjavaLogsInterface.getDeviceLogs(getDeviceLogPictureData);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Shares a device with another account. On a success status it immediately calls getSharelist
     * for the same cpuid, so the device listener sees a refreshed share list instead of a direct
     * result. A refused share or a request error produces no callback.
     */
    public void shareOut(final String cpuid, String receiveAccount) {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("userid",userid);
        map.put("cpuid",cpuid.toUpperCase());
        map.put("receiveaccount", receiveAccount);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {

            request.shareOut(mRequestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JsonObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(JsonObject body) {

                            boolean shareOut = jiexiForcePwdChange(body.toString());
                            if (shareOut) {
                                getSharelist(cpuid);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Lists the shares of a device and passes jiexiSharelist's result to getSharelistCallback.
     * That result is null when errmsg is not success or when parsing fails before the first
     * record, so the listener must accept null.
     */
    public void getSharelist(String cpuid) {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("userid",userid);
        map.put("cpuid",cpuid.toUpperCase());
        // The receiveaccount member is always the fixed value 000 for this request.
        map.put("receiveaccount", "000");
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {

            request.getSharelist(mRequestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JsonObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(JsonObject body) {

                            List<ShareDevice> shareDevices = jiexiSharelist(body.toString());
                            if (mRetrofitRxjavaDeviceIneterface != null) {
                                mRetrofitRxjavaDeviceIneterface.getSharelistCallback(shareDevices);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Answers a share offer. The sharing user's id comes from shareDevice.userid, turned into a
     * string, while shareid carries the logged-in userid and receivestatus carries restatus. On
     * success getUserAllDevices(false) reloads the device list, which then reaches the device
     * listener.
     */
    public void agreeSharedDevice(ShareDevice shareDevice) {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("userid",shareDevice.userid+"");
        map.put("shareid",userid);
        map.put("receivestatus",shareDevice.restatus);
        map.put("deviceid",shareDevice.mDevUID);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {

            request.agreeSharedDevice(mRequestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JsonObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(JsonObject body) {

                            boolean shareOut = jiexiForcePwdChange(body.toString());
                            if (shareOut) {
                                getUserAllDevices(false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Sends a share status for shareDevice. userid is sent as the field's own type rather than as
     * a string, unlike in agreeSharedDevice. On success getSharelist(shareDevice.mDevUID) runs, so
     * the outcome is seen only through getSharelistCallback.
     */
    public void Sharedo(final ShareDevice shareDevice) {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("userid",shareDevice.userid);
        map.put("sharestatus",shareDevice.restatus);
        map.put("deviceid",shareDevice.mDevUID);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {

            request.Sharedo(mRequestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JsonObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(JsonObject body) {

                            boolean shareOut = jiexiForcePwdChange(body.toString());
                            if (shareOut) {
                                getSharelist(shareDevice.mDevUID);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Fetches the share log for shareDevice.userid and delivers jiexiShareLoglist's list, which
     * may be null, to sharelogList. Parsing runs in onNext on the main thread.
     */
    public void sharelog(ShareDevice shareDevice) {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("userid",shareDevice.userid);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {

            request.sharelog(mRequestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JsonObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(JsonObject body) {

                            List<ShareDevice> shareloglist = jiexiShareLoglist(body.toString());
                            if (mRetrofitRxjavaLogsInterface != null) {
                                mRetrofitRxjavaLogsInterface.sharelogList(shareloglist);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Same body as sharelog but sent to the receivelog endpoint, and delivered to the same
     * sharelogList callback. A listener that issues both cannot tell the replies apart by the
     * callback alone.
     */
    public void receivelog(ShareDevice shareDevice) {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("userid",shareDevice.userid);

        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {

            request.receivelog(mRequestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JsonObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(JsonObject body) {
                            List<ShareDevice> shareloglist = jiexiShareLoglist(body.toString());
                            if (mRetrofitRxjavaLogsInterface != null) {
                                mRetrofitRxjavaLogsInterface.sharelogList(shareloglist);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Requests a verification code for mobile, sending the stored code as well. Neither the reply
     * nor an error is passed on to any listener.
     */
    public void getVfCode(String mobile) {
        Map<String, Object> map= new HashMap<>();
        map.put("code",code);
        map.put("mobile",mobile);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            try {
                request.getVfCode(mRequestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<JsonObject>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(JsonObject jsonObject) {
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for the account's follow status on the push channel. The parser below turns the reply
     * into a boolean for the push listener on the main thread. Request errors produce no callback.
     */
    public void attentionVelbevoWechat() {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("userid",userid);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            try {
                request.attentionVelbevoWechat(mRequestBody)
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Function<JsonObject, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(JsonObject jsonObject) {
                                return Observable.just(jiexiAttentionWechat(jsonObject.toString()));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean attentionWechat) {
                                if(mRetrofitRxjavaWechatPushInterface!=null){
                                    mRetrofitRxjavaWechatPushInterface.attentionVelbevoWechatCallback(attentionWechat);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only for errcode 0 with datas.status exactly Attentiond. Any other status, a missing
     * status, or a missing datas gives false.
     */
    public static boolean jiexiAttentionWechat(String jsonString) {
        boolean ret = false;
        try {
            JSONObject jsObject = new JSONObject(jsonString);
            errorCode = jsObject.getInt("errcode");
            if (errorCode == 0) {
                JSONObject jsDatas = jsObject.getJSONObject("datas");
                if (jsDatas.has("status")) {
                    if ("Attentiond".equals(jsDatas.getString("status"))) {
                        ret = true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads the push status for one device, with the uid upper-cased. The parser below turns the
     * reply into a boolean for the push listener; request errors produce no callback.
     */
    public void getWechatPushStatus(String uid) {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("userid",userid);
        map.put("cpuid",uid.toUpperCase());
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            try {
                request.getWechatPushStatus(mRequestBody)
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Function<JsonObject, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(JsonObject jsonObject) {
                                return Observable.just(jiexiWechatPushStatus(jsonObject.toString()));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean getWechatPushStatus) {
                                if(mRetrofitRxjavaWechatPushInterface!=null){
                                    mRetrofitRxjavaWechatPushInterface.getWechatPushStatusCallback(getWechatPushStatus);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only for errcode 0 with datas.status exactly agreePush. Every other outcome gives
     * false, so false covers both a refused push and a failed read.
     */
    public static boolean jiexiWechatPushStatus(String jsonString) {
        boolean ret = false;
        try {
            JSONObject jsObject = new JSONObject(jsonString);
            errorCode = jsObject.getInt("errcode");
            if (errorCode == 0) {
                JSONObject jsDatas = jsObject.getJSONObject("datas");
                if (jsDatas.has("status")) {
                    if ("agreePush".equals(jsDatas.getString("status"))) {
                        ret = true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Marks one log entry as read. id is a long and goes out as a JSON number, unlike the paging
     * values, which are sent as strings. The reply is not parsed.
     */
    public void setLogRead(String cpuid, long id) {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("cpuid",cpuid.toUpperCase());
        map.put("userid",userid);
        map.put("id",id);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            try {
                request.setLogRead(mRequestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<JsonObject>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(JsonObject jsonObject) {
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pages through the events of all the user's devices. It uses the same parser and callback as
     * getDeviceLogs, and the listener gets null on failure.
     */
    public void getAllDevicesLogs(int pageSize, int page) {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("userid",userid);
        map.put("PageSize",""+pageSize);
        map.put("Page",""+page);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            try {
                request.getAllDevicesLogs(mRequestBody)
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Function<JsonObject, ObservableSource<List<DoorBellLog>>>() {
                            @Override
                            public ObservableSource<List<DoorBellLog>> apply(JsonObject jsonObject) {
                                // This apply declares no checked exception; jiexiDeviceLogData
                                // throws none, since it catches JSONException itself.
                                return Observable.just(jiexiDeviceLogData(jsonObject.toString()));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<DoorBellLog>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(List<DoorBellLog>  getDeviceLogs) {
                                if (mRetrofitRxjavaLogsInterface != null) {
                                    mRetrofitRxjavaLogsInterface.getDeviceLogs(getDeviceLogs);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mRetrofitRxjavaLogsInterface != null) {
                                    mRetrofitRxjavaLogsInterface.getDeviceLogs(null);
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the total unread count. jiexiNotReadDevicesLogs yields 0 for a refused or empty
     * reply, so 0 covers both no unread logs and an error reply. A transport error produces no
     * callback.
     */
    public void getAllDevicesNotReadLogs() {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("userid",userid);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            try {
                request.getAllDevicesNotReadLogs(mRequestBody)
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Function<JsonObject, ObservableSource<Integer>>() {
                            @Override
                            public ObservableSource<Integer> apply(JsonObject jsonObject) throws Exception {
                                return Observable.just(jiexiNotReadDevicesLogs(jsonObject.toString()));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Integer>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Integer allNotReadCount) {
                                if (mRetrofitRxjavaLogsInterface != null) {
                                    mRetrofitRxjavaLogsInterface.getAllDevicesNotReadLogs(allNotReadCount);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pages through one device's unread events, parses them in onNext on the main thread and
     * passes them to getSingleDeviceNotReadLogs. The listener gets null when the reply has a
     * non-zero errcode or no Event array.
     */
    public void getSingleDeviceNotReadLogs(String cpuid, int pageSize, int page) {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("cpuid",cpuid.toUpperCase());
        map.put("userid",userid);
        map.put("PageSize",""+pageSize);
        map.put("Page",""+page);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            try {
                request.getSingleDeviceNotReadLogs(mRequestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<JsonObject>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(JsonObject jsonObject) {
                                List<DoorBellLog> singleDeviceNotReadLogs =jiexiDeviceLogData(jsonObject.toString());
                                if (mRetrofitRxjavaLogsInterface != null) {
                                    mRetrofitRxjavaLogsInterface.getSingleDeviceNotReadLogs(singleDeviceNotReadLogs);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getSingleDeviceNotReadLogsCount(String cpuid) {
    }

    /**
     * Fetches unread counts per device through the getSingleDeviceNotReadLogsCount endpoint. The
     * parser runs on the IO thread and sets hasNewMsgFromHttp on each known device. The listener
     * then gets true whenever a reply arrived and false only when the request failed, so the
     * callback signals the refresh rather than the counts.
     */
    public void getNewSingleDeviceNotReadLogsCount() {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("userid",userid);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            try {
                request.getSingleDeviceNotReadLogsCount(mRequestBody)
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Function<JsonObject, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(JsonObject jsonObject) throws Exception {
                                return Observable.just(jiexiNewSingleDeviceNoReadLogsCount(jsonObject.toString()));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean singleDeviceNotReadLogsCount) {
                                if (mRetrofitRxjavaLogsInterface != null) {
                                    mRetrofitRxjavaLogsInterface.getNewSingleDeviceNotReadLogsCountStatus(true);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mRetrofitRxjavaLogsInterface != null) {
                                    mRetrofitRxjavaLogsInterface.getNewSingleDeviceNotReadLogsCountStatus(false);
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks all logs of one device as read. It reports through setAllDeviceLogsHasAllReadCallback,
     * the same callback setAllDeviceLogsHasAllRead uses, and sends nothing on a request error.
     */
    public void setSingleDeviceLogsHasAllRead(String cpuid) {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("cpuid",cpuid.toUpperCase());
        map.put("userid",userid);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            try {
                request.setSingleDeviceLogsHasAllRead(mRequestBody)
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Function<JsonObject, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(JsonObject jsonObject) throws Exception {
                                return Observable.just(jiexiForcePwdChange(jsonObject.toString()));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean singleDeviceLogsHasAllRead) {
                                if (mRetrofitRxjavaLogsInterface != null) {
                                    mRetrofitRxjavaLogsInterface.setAllDeviceLogsHasAllReadCallback(singleDeviceLogsHasAllRead);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes one log entry by id for the logged-in user; no cpuid is sent. The reply is only
     * passed through the status parser, which updates errorCode.
     */
    public void deleteSingleDeviceSingleLog(long id) {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("id",id);
        map.put("userid",userid);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            try {
                request.deleteSingleDeviceSingleLog(mRequestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<JsonObject>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(JsonObject jsonObject) {
                                jiexiForcePwdChange(jsonObject.toString());
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches one device's events between startTime and endTime, both sent as decimal strings; for
     * example, 1000 becomes "1000". The listener gets the list, or null on failure.
     */
    public void getSingleDeviceOneDayAllLogs(String cpuid, long startTime, long endTime) {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("cpuid",cpuid.toUpperCase());
        map.put("userid",userid);
        map.put("startTime",""+startTime);
        map.put("endTime",""+endTime);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            try {
                request.getSingleDeviceOneDayAllLogs(mRequestBody)
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Function<JsonObject, ObservableSource<List<DoorBellLog>>>() {
                            @Override
                            public ObservableSource<List<DoorBellLog>> apply(JsonObject jsonObject) throws Exception {
                                return Observable.just(jiexiDeviceLogData(jsonObject.toString()));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<DoorBellLog>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(List<DoorBellLog> singleDeviceLogsHasAllRead) {
                                if (mRetrofitRxjavaLogsInterface != null) {
                                    mRetrofitRxjavaLogsInterface.getSingleDeviceOneDayAllLogs(singleDeviceLogsHasAllRead);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mRetrofitRxjavaLogsInterface != null) {
                                    mRetrofitRxjavaLogsInterface.getSingleDeviceOneDayAllLogs(null);
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks every device's logs as read. The listener gets the generic status result; a request
     * error produces no callback.
     */
    public void setAllDeviceLogsHasAllRead() {
        Map<String, Object> map= new HashMap<>();
        map.put("token",mLoginToken);
        map.put("userid",userid);
        RequestBody mRequestBody = getRequestBody(map);
        if (mRequestBody != null) {
            try {
                request.setAllDeviceLogsHasAllRead(mRequestBody)
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Function<JsonObject, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(JsonObject jsonObject) throws Exception {
                                return Observable.just(jiexiForcePwdChange(jsonObject.toString()));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean allDeviceLogsHasAllRead) {
                                if (mRetrofitRxjavaLogsInterface != null) {
                                    mRetrofitRxjavaLogsInterface.setAllDeviceLogsHasAllReadCallback(allDeviceLogsHasAllRead);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns datas.noReadCount as an int, or 0 when errcode is non-zero, datas is missing or the
     * JSON fails to parse. Example: {errcode:0, datas:{noReadCount:"5"}} gives 5.
     */
    public static int jiexiNotReadDevicesLogs(String jsonString) {
        int count = 0;
        try {
            JSONObject jsObject = new JSONObject(jsonString);
            errorCode = jsObject.getInt("errcode");
            if (errorCode == 0) {
                if (jsObject.has("datas")) {
                    JSONObject jsDatas = jsObject.getJSONObject("datas");
                    String noReadCount = jsDatas.getString("noReadCount");
                    // A non-numeric count throws NumberFormatException, which escapes the
                    // JSONException catch and leaves the method.
                    count = Integer.parseInt(noReadCount);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Applies per-device unread counts to devices already known to MainCameraFragment. Each Event
     * entry sets that device's hasNewMsgFromHttp to noReadCount > 0, so "3" sets true and "0" sets
     * false. Entries for unknown cpuids are skipped. It returns true only after every entry is
     * processed; a JSONException part way stops the loop, leaves earlier devices updated and
     * returns false.
     */
    public static boolean jiexiNewSingleDeviceNoReadLogsCount(String jsonString) {
        boolean ret = false;
        try {
            JSONObject jsObject = new JSONObject(jsonString);
            errorCode = jsObject.getInt("errcode");
            if (errorCode == 0) {
                JSONObject jsDatas = jsObject.getJSONObject("datas");
                JSONArray jsonArray = jsDatas.getJSONArray("Event");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String cpuid = obj.getString("cpuid");
                    int noReadCount = Integer.parseInt(obj.getString("noReadCount"));
                    // The lookup uses the cpuid exactly as the reply gives it; no case change is
                    // applied here.
                    DeviceInfo existDevice = MainCameraFragment.getexistDevice(cpuid);
                    if (existDevice != null) {
                        if (noReadCount > 0) {
                            existDevice.hasNewMsgFromHttp = true;
                        } else {
                            existDevice.hasNewMsgFromHttp = false;
                        }
                    }
                }
                ret = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Turns an event-log reply into DoorBellLog objects. It returns null when errcode is non-zero
     * or when datas or datas.Event is missing, and an empty list when Event is empty.
     */
    public static List<DoorBellLog> jiexiDeviceLogData(String jsonString) {
        List<DoorBellLog> doorbellLogList = null;
        try {
            JSONObject jsObject = new JSONObject(jsonString);
            errorCode = jsObject.getInt("errcode");
            if (errorCode == 0) {
                if (jsObject.has("datas"))
                {
                    int noReadCount=0;
                    JSONObject jsDatas = jsObject.getJSONObject("datas");
                    // noReadCount sits on datas, not on each event, so the same value is copied
                    // into every log of the page. It stays 0 when absent.
                    if (jsDatas.has("noReadCount")) {
                        String s = jsDatas.getString("noReadCount");
                        noReadCount = Integer.parseInt(s);
                    }
                    if (jsDatas.has("Event")) {
                        JSONArray jsEvent = jsDatas.getJSONArray("Event");
                        // The list is created before the loop, so a JSONException on a later entry
                        // returns the entries parsed up to that point instead of null.
                        doorbellLogList = new ArrayList<>();
                        for (int i = 0; i < jsEvent.length(); i++) {
                            JSONObject obj = (JSONObject) jsEvent.get(i);
                            String cpuid = obj.getString("cpuid");
                            String alarmType = obj.getString("type");
                            String info = obj.getString("info");
                            String alarmTime = obj.getString("time_utc");
                            String typeName = obj.getString("typeName");
                            String id = obj.getString("id");
                            // getInt accepts either a number or its string form. Any value above 0
                            // counts as true, so 0 or a negative value means false.
                            boolean isRead = obj.getInt("isRead")>0?true:false;
                            boolean isNvr = obj.getInt("isNvr")>0?true:false;
                            int ch  = obj.getInt("ch");
                            int area = obj.getInt("nDArea");
                            DoorBellLog doorBellLog=new DoorBellLog();
                            doorBellLog.isNvr=isNvr;
                            doorBellLog.noReadCount =noReadCount;
                            doorBellLog.channel=ch;
                            doorBellLog.isRead=isRead;
                            doorBellLog.bAlarmType=Integer.parseInt(alarmType);
                            // Both parseLong calls throw NumberFormatException on non-numeric
                            // text, and that exception escapes the JSONException catch.
                            doorBellLog.mDbDwAlarmTime=Long.parseLong(alarmTime);
                            doorBellLog.mMsgID=Long.parseLong(id);
                            doorBellLog.UID=cpuid;
                            doorBellLog.nDArea=area;
                            // info is a path appended to mDomain followed by /app. For example, an
                            // info of /pic/a.jpg gives mDomain followed by /app/pic/a.jpg. mDomain
                            // is read at parse time, so the URL follows any later setDiffDomain
                            // call.
                            doorBellLog.mImageLogUrl=mDomain+"/app" + info;
                            // NVR events take their title from NvrMessageHelper, built from the
                            // alarm type, channel and area. Other events get theirs from
                            // MessageUtils.getMessageType using the application context.
                            if(doorBellLog.isNvr){
                                doorBellLog.typeName= NvrMessageHelper.getEventTitle(NvrMessageHelper.createEventInfo(0, doorBellLog.bAlarmType, doorBellLog.channel, area, 0, 0, 0, 0));
                            }else {
                                doorBellLog.typeName=MessageUtils.getMessageType(com.sylato.UbiaApplication.context, doorBellLog.bAlarmType,"");
                            }
                            doorbellLogList.add(doorBellLog);

                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return doorbellLogList;
    }
    /**
     * Returns null instead of throwing when the text is not a decimal long. The share parsers use
     * it for the time members, so a bad time leaves a null field rather than aborting the record.
     */
    private static Long parseLongOrNull(String s) {
        try {
            return Long.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
    /**
     * Parses a share log. Success is judged by errmsg equal to success, not by errcode, and
     * errorCode is left untouched. datas must be an array whose first element is the array of
     * records, such as datas: [[{...},{...}]]. An empty datas makes get(0) throw, and the result
     * is null.
     */
    public static List<ShareDevice> jiexiShareLoglist(String jsonString) {
        List<ShareDevice> devices = null;
        try {
            JSONObject jsObject = new JSONObject(jsonString);
            String errmsg = jsObject.getString("errmsg");
            if ("success".equals(errmsg)) {
                if (jsObject.has("datas")) {
                    JSONArray jsDatas = jsObject.getJSONArray("datas");
                    JSONArray jsonArray = (JSONArray) jsDatas.get(0);
                    // The list exists before the loop, so a JSONException on a later record
                    // returns the records before it.
                    devices = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = (JSONObject) jsonArray.get(i);
                        String uname = obj.getString("uname");
                        String deviceid = obj.getString("deviceid");
                        int status = Integer.parseInt(obj.getString("status"));
                        // The time members become null when they are not numeric. status, by
                        // contrast, must parse as an int, or NumberFormatException escapes the
                        // method.
                        Long create_time = parseLongOrNull(obj.getString("create_time"));
                        Long updatetime = parseLongOrNull(obj.getString("updatetime"));
                        ShareDevice shareDevice = new ShareDevice();
                        shareDevice.cname = uname;
                        shareDevice.mDevUID = deviceid;
                        shareDevice.restatus = status;
                        shareDevice.create_time = create_time;
                        shareDevice.updatetime = updatetime;
                        devices.add(shareDevice);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return devices;
    }
    /**
     * Parses the share list, using the same success rule and nested datas layout as
     * jiexiShareLoglist, and also leaves errorCode untouched. The id, userid, type, share, flag
     * and cid members must be numeric strings. updatetime and lastlogintime become null when they
     * are not numeric.
     */
    public static List<ShareDevice> jiexiSharelist(String jsonString) {
        List<ShareDevice> getSharelist = null;
        try {
            JSONObject jsObject = new JSONObject(jsonString);
            String errmsg = jsObject.getString("errmsg");
            if ("success".equals(errmsg)) {
                if (jsObject.has("datas")) {
                    JSONArray jsDatas = jsObject.getJSONArray("datas");
                    JSONArray jsonArray = (JSONArray) jsDatas.get(0);
                    // Created before the loop, so a JSONException on, say, the third record
                    // returns a list holding the first two.
                    getSharelist = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = (JSONObject) jsonArray.get(i);
                        int id = Integer.parseInt(obj.getString("id"));
                        int userid = Integer.parseInt(obj.getString("userid"));
                        String cpuid = obj.getString("cpuid");
                        Long updatetime = parseLongOrNull(obj.getString("updatetime"));
                        String cname =null;
                        // cname, cpasswd and restatus are optional. They are copied only when
                        // StringUtils.isEmpty reports them non-empty; otherwise the ShareDevice
                        // keeps its own value for that field. All three keys must still exist in
                        // the record, since getString throws for a missing key.
                        if(!StringUtils.isEmpty(obj.getString("cname"))) {
                            cname = obj.getString("cname");
                        }
                        String caccount = obj.getString("caccount");
                        String cpasswd=null;
                        if(!StringUtils.isEmpty(obj.getString("cpasswd"))) {
                            cpasswd = obj.getString("cpasswd");
                        }
                        int type = Integer.parseInt(obj.getString("type"));
                        int share = Integer.parseInt(obj.getString("share"));
                        int flag = Integer.parseInt(obj.getString("flag"));
                        Long lastlogintime = parseLongOrNull(obj.getString("lastlogintime"));
                        int cid = Integer.parseInt(obj.getString("cid"));
                        Integer restatus = null;
                        if(!StringUtils.isEmpty(obj.getString("restatus"))) {
                            restatus = Integer.parseInt(obj.getString("restatus"));
                        }

                        ShareDevice shareDevice = new ShareDevice();
                        shareDevice.id = id;
                        shareDevice.userid = userid;
                        shareDevice.mDevUID = cpuid;
                        shareDevice.updatetime = updatetime;
                        if (cname != null) {
                            shareDevice.cname = cname;
                        }
                        shareDevice.caccount = caccount;
                        if (cpasswd != null) {
                            shareDevice.cpasswd = cpasswd;
                        }
                        shareDevice.type = type;
                        shareDevice.share = share;
                        shareDevice.flag = flag;
                        shareDevice.lastlogintime = lastlogintime;
                        shareDevice.cid = cid;
                        if (restatus != null) {
                            shareDevice.restatus = restatus;
                        }

                        getSharelist.add(shareDevice);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getSharelist;
    }

    /**
     * Returns the user's devices and never null. The list exists before parsing, so a refused
     * reply gives an empty list, and a broken entry part way gives the entries before it. The
     * device array arrives encrypted in datas.data and is decrypted with AESUtils using datas.key.
     */
    public static List<DeviceInfo> jiexiGetUserAllDevices(String jsonString) {
        List<DeviceInfo> deviceInfoList=new ArrayList<>();
        try {
            JSONObject jsObject = new JSONObject(jsonString);
            errorCode = jsObject.getInt("errcode");
            if (errorCode == 0) {
                JSONObject jsDatas = jsObject.getJSONObject("datas");
                String key = jsDatas.getString("key");
                String data = jsDatas.getString("data");
                // key is passed as both the second and the third argument of AESUtils.decrypt. The
                // decrypted text must be a JSON array; otherwise the JSONArray constructor throws
                // JSONException and the method returns the empty list.
                String decryptDatas = AESUtils.decrypt(data, key, key);
                JSONArray jsDevices = new JSONArray(decryptDatas);
                if (jsDevices.length() > 0) {
                    for (int i = 0; i < jsDevices.length(); i++) {
                        JSONObject obj = (JSONObject) jsDevices.get(i);
                        String cpuid = obj.getString("cpuid");
                        String cname = obj.getString("cname");
                        String cpasswd = obj.getString("cpasswd");
                        // A type of 1 sets isOwner; any other value, for example 2, gives false.
                        boolean isOwner= obj.getInt("type")==1?true:false;
                        // Every device is built with the fixed string admin and the value true for
                        // the last two constructor arguments.
                        DeviceInfo deviceInfo=new DeviceInfo(cpuid,cname,cpasswd,"admin",isOwner,true);
                        deviceInfoList.add(deviceInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfoList;
    }

    /**
     * Stores the session from a login reply: token into mLoginToken, uid into userid and uname
     * into uname, each only when present. Success means errcode 0 and a userid that parses to zero
     * or more; for example, uid "42" gives true. A non-numeric userid throws NumberFormatException
     * out of the method.
     */
    public static boolean jiexiLogin(String jsonString) {
        boolean ret = false;
        try {
            JSONObject jsObject = new JSONObject(jsonString);
            errorCode = jsObject.getInt("errcode");
            if (errorCode == 0) {
                JSONObject jsDatas = jsObject.getJSONObject("datas");
                if (jsDatas.has("token")) {
                    mLoginToken = jsDatas.getString("token");
                }
                if (jsDatas.has("uid")) {
                    userid = jsDatas.getString("uid");
                }
                if (jsDatas.has("uname")) {
                    uname = jsDatas.getString("uname");
                }
                if (!StringUtils.isEmpty(userid)) {
                    if (Integer.parseInt(userid) >= 0) {
                        ret = true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Stores datas.token into both token and mLoginToken when errcode is 0, then returns
     * errorCode. If the reply is not valid JSON or lacks errcode, the catch leaves errorCode
     * unchanged, so the result is whatever the previous parse left there.
     */
    public static int jiexiToken(String jsonString) {
        try {
            JSONObject jsObject = new JSONObject(jsonString);
            errorCode = jsObject.getInt("errcode");
            if (errorCode == 0) {
                JSONObject jsDatas = jsObject.getJSONObject("datas");
                token = jsDatas.getString("token");
                mLoginToken = token;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorCode;
    }

    /**
     * Stores datas.code in the static code field and returns true when errcode is 0. A zero
     * errcode without datas or code gives false and leaves code unchanged.
     */
    public static boolean jiexiCode(String jsonString) {
        boolean ret = false;
        try {
            JSONObject jsObject = new JSONObject(jsonString);
            errorCode = jsObject.getInt("errcode");
            if (errorCode == 0) {
                JSONObject jsDatas = jsObject.getJSONObject("datas");
                code = jsDatas.getString("code");
                ret = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * True only for errcode 0 with datas.status exactly success. It reads status without a has
     * check, so a missing status throws JSONException inside the try, which is caught, and the
     * result is false.
     */
    public static boolean jiexiRegistered(String jsonString) {
        boolean ret = false;
        try {
            JSONObject jsObject = new JSONObject(jsonString);
            errorCode = jsObject.getInt("errcode");
            if (errorCode == 0) {
                JSONObject jsDatas = jsObject.getJSONObject("datas");
                if ("success".equals(jsDatas.getString("status"))) {
                    ret = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }


}

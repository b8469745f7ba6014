package com.zbar.lib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.push.UserInfoCallbackManager;
import com.baidu.push.UserInfoInterface;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.sap.SAPHD.R;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.LanSearchResult;
import com.sylato.AddDeivceIpcLanSearchActivity;
import com.sylato.AddDeivceLanSearchActivity;
import com.sylato.AddDeivceMatch_UID_Activity;
import com.sylato.BridgeService;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.MainActivity;
import com.sylato.SelectDeviceAddTypeManagerActivity;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.CameraName;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ShareDevice;
import com.sylato.bean.SmartHomeUserInfo;
import com.sylato.bean.tempUser;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NotificationTagManager;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.util.AddDeviceDrawableHelper;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.util.DialogUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.ThreadUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WifiAdmin;
import com.sylato.vr.GLView;
import com.sylato.widget.LoadingDialog;
import com.sylato.yilianap.VelbeVoApResetActivity;
import com.sylato.yilianap.VelbeVoVoiceWaveActivity;
import com.sylato.yilianap.VelbevoSearchDeviceInfoActivity;
import com.sylato.yilianap.kannskyAddDeviceWayActivity;
import com.velbevo.ConfigAddDeviceInfoActivity;
import com.velbevo.ConfigAddVelbevoDeviceInfoActivity;
import com.velbevo.IneyeGuideActitity;
import com.velbevo.VelbeVoAddDeviceActivity;
import com.velbevo.VelbevoDeviceAddWithOfflineActivity;
import com.zbar.lib.camera.CameraManager;
import com.zbar.lib.decode.CaptureActivityHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

import org.json.JSONArray;
import org.json.JSONObject;

public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, OnClickListener,
        BridgeService.PlayInterface, RetrofitRxjavaDeviceIneterface {

    /**
     * Length in milliseconds of the vibration that playBeepAndVibrate starts after a scan.
     */
    private static final long VIBRATE_MILLIS = 200;
    private static final float HALF_RATIO = 0.5f;
    /**
     * Only this message code is handled by LanSearchHandler, which casts the message's obj to a
     * LanSearchResult.
     */
    private static final int MSG_LAN_FOUND = 17;//搜索结果的广播
    private static final int MSG_LAN_ERROR = 18;

    /**
     * Status callback from the P2P channel for a session that handleDashScan or the replace popup
     * opened under the temporary user. arg0 is the UID of the session and param is its state.
     * Params 2 and 10 start the login, and params 3, 5, 6, 7, 8 and 11 schedule a reconnect. Any
     * other param, or a UID other than newResult[1], is ignored.
     */
    @Override
    public void callBackMessageNotify(String arg0, int msgType, int param) {
        // newResult is filled only by splitting a scan on '-' or '='. Indexes 1 and 2 are read
        // below, so a missing or short split returns early. For example, "jyPrefix-UID" splits
        // into two tokens and is ignored here.
        if (newResult == null || newResult.length < 3) {
            return;
        }
        LogHelper.d("   callBackMessageNotify  msgType：" + msgType + "   param：" + param + "  newResult[1]：" + newResult[1]
                + "  uid:" + arg0);
        // The UID must match newResult[1] exactly, so notifications from other sessions that share
        // the same channel manager are skipped.
        if ((param == 10 || param == 2) && newResult[1].equals(arg0)) {
            ThreadUtil.INST.reset();
            // newResult[2] is the third dash-separated token of the scan and is passed as the
            // second login argument together with the UID.
            CPPPPIPCChannelManagement.getInstance().loginTempUser(newResult[1], newResult[2]);
            // applyforLoginbackSHUI is the only method of this listener that does any work; all
            // the other overrides are empty.
            UserInfoCallbackManager.getInstance().setmCallback(new UserInfoInterface() {

                @Override
                public void temporaryAuthenticationCode(String uid, int returnCode) {

                }

                @Override
                public void getUserListback(SmartHomeUserInfo object1, boolean eventSuccess) {

                }

                @Override
                public void editUserback(boolean eventSuccess) {

                }

                @Override
                public void delUserback(boolean eventSuccess) {

                }

                @Override
                public void createUserback(boolean eventSuccess) {

                }

                @Override
                public void createTempUserback(tempUser user) {

                }

                @Override
                public void applyforLoginbackSHUI(SmartHomeUserInfo object1) {
                    // checkDeviceExists compares newResult[1] exactly with the dev_uid column. A
                    // matching row ends the flow with the already-exists toast and no add.
                    if (checkDeviceExists(newResult[1], null)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(CaptureActivity.this, R.string.SheBeiYiCunZai, Toast.LENGTH_SHORT);
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                    } else {
                        // The loading dialog is dismissed on the UI thread before the add starts,
                        // whatever the add's result turns out to be.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                        // A null user info counts as a failed add, and message 101 shows the
                        // add-failed toast.
                        if (object1 == null) {
                            messageHandler.sendEmptyMessage(101);
                        } else {
                            long dbid = 0;
                            smartHomeUserInfo = object1;
                            // With four or more tokens, the fourth token is the nickname.
                            // Otherwise the name is the camera string plus the first three UID
                            // characters in upper case, so UID "abc123..." ends in "ABC". When
                            // isSineojiName is true, the fixed prefix plus the same three
                            // characters replaces the name, even one taken from the scan.
                            String devicenickName = newResult.length > 3 ? newResult[3] : getString(R.string.SheXiangJi)
                                    + newResult[1].substring(0, 3).toUpperCase();
                            if (UIFuntionUtil.isSineojiName()) {
                                devicenickName = "Acmecam" + newResult[1].substring(0, 3).toUpperCase();
                            }
                            // A logged-in user adds the device over the network; the name is kept
                            // in newResultDeivceName so that addDeviceCallback can pass it to
                            // finishWithNewDevice. Without a login, the device is written straight
                            // to the local device table and the screen finishes at once.
                            if (MainCameraFragment.loginUserUI()) {
                                newResultDeivceName = devicenickName;
                                RetrofitRxJavaNetWorkUtils.getInstance().addDevice(newResult[1], object1.getcUserKey(),
                                        devicenickName, 0);
                            } else {
                                DatabaseManager dbm = new DatabaseManager(CaptureActivity.this);
                                dbid = dbm.addDevice(devicenickName, newResult[1], "", "", object1.getcUserName(),
                                        object1.getcUserKey(), 3, 0, 0, 0, 0, 4, 1, -1, 0, 1);
                                finishWithNewDevice(dbid, devicenickName, object1);
                            }

                        }
                    }

                }

                @Override
                public void applyforLoginback(boolean b) {
                }

                @Override
                public void applyforLoginback(tempUser user, boolean eventSuccess) {

                }

                @Override
                public void exitUser(boolean eventSuccess) {

                }

                @Override
                public void qrCodeTimeOut(boolean eventSuccess) {

                }

                @Override
                public void newUserLoginSuccess() {

                }

                @Override
                public void applicationCovered() {

                }
            });
        } else if ((param == 5 || param == 3 || param == 6 || param == 7 || param == 8 || param == 11)
                && newResult[1].equals(arg0) && !ThreadUtil.INST.getSingleThreadExecutor().isShutdown()) {
            ThreadUtil.INST.singleThreadExcute(retryRunnable);
        }
    }

    /**
     * Progress dialog shown while a temporary-user session connects. The login callback, the retry
     * limit and DeviceCheckTask dismiss it, each after a null check.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * Counts the reconnect attempts made by retryRunnable. It goes back to 0 only when the limit
     * of ten is reached.
     */
    private int retryCount = 0;
    /**
     * Runs on the single-thread executor, so the one-second sleep blocks that worker and not the
     * UI thread. On runs one to ten it stops and restarts the temporary-user session for
     * newResult[1], and each restart can bring another failing callBackMessageNotify and so
     * another run. On the eleventh run it detaches this activity from the channel manager, resets
     * the counter and shows a connection-failed toast on the UI thread.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (retryCount < 10) {
                CPPPPIPCChannelManagement.getInstance().StopPPPP(newResult[1]);
                SystemClock.sleep(1000);
                retryCount++;
                CPPPPIPCChannelManagement.getInstance().StartPPPPTempUser(newResult[1], newResult[1], "temp-user",
                        "YOUR_TEMP_USER_KEY", CaptureActivity.this);
            } else {
                retryCount = 0;
                CPPPPIPCChannelManagement.getInstance().unsetPlayInterface(CaptureActivity.this);
                CPPPPIPCChannelManagement.getInstance().setPlayInterface(null);
                ThreadUtil.INST.reset();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(CaptureActivity.this, R.string.LianJieShiBaiQingShuaXZS,
                                Toast.LENGTH_SHORT);
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        }
    };

    /**
     * The PlayInterface callbacks from here down to callback_GetPresetGuradsInfo have empty
     * bodies. Of that interface, this screen only reacts to callBackMessageNotify.
     */
    @Override
    public void playStartError(int arg0) {

    }

    @Override
    public void callBackSetSystemParamsResult(String arg0, int arg1, int arg2) {
    }

    @Override
    public void callBackGetWIFIList(String arg0, byte[] arg1, int arg2) {
    }

    @Override
    public void callBackGetSystemParamsResult(String arg0, int arg1, int arg2) {
    }

    @Override
    public void callBackCameraAdvanceInfo(String arg0, String arg1, String arg2, int arg3, int arg4, int arg5,
                                          int arg6, int arg7, int arg8, int arg9, int arg10, int arg11, int arg12, int arg13, int arg14,
                                          int arg15, int arg16, int arg17, int arg18, int arg19, int arg20, int arg21, int arg22, int arg23,
                                          int arg24, int arg25, int arg26, int arg27, int arg28, byte[] arg29, String arg30, String arg31,
                                          String arg32, String arg33, String arg34, int arg35) {

    }

    @Override
    public void CallBack_ProcessEventSensorReport(String arg0, byte[] arg1, int arg2, int arg3, int arg4, int arg5,
                                                  int arg6, int arg7, int arg8) {

    }

    @Override
    public void callBaceVideoData(String arg0, byte[] arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {

    }

    @Override
    public void callBackRecordFileSearchResult(String arg0, byte[] arg1, int arg2, long arg3, int arg4, int arg5,
                                               int arg6, int arg7) {

    }

    @Override
    public void callBackCameraParamNotify(String arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6,
                                          int arg7) {

    }

    @Override
    public void callBackCameraParamInfo(String arg0, String arg1, String arg2, int arg3, int arg4, int arg5, int arg6,
                                        int arg7, int arg8, int arg9, int arg10, int arg11, int arg12, int arg13, int arg14) {

    }

    @Override
    public void callBack_PlayBackControlResult(String arg0, int arg1, int arg2) {

    }

    @Override
    public void callBackAudioData(byte[] arg0, int arg1, int arg2, long arg3) {

    }

    @Override
    public void callBack_PushEventData(String arg0, byte[] arg1, int arg2, int arg3, int arg4, int arg5, int arg6,
                                       int arg7, int arg8, int arg9) {

    }

    @Override
    public void CallBack_CameraCapabilityInfo(String arg0, String arg1, String arg2, int arg3, int arg4, int arg5,
                                              int arg6, int arg7, int arg8, int arg9, int arg10, int arg11, int arg12, int arg13, int arg14,
                                              int arg15, int arg16, int arg17, int arg18, int arg19, int arg20, int arg21, int arg22, int arg23,
                                              int arg24, int arg25, int arg26, int arg27, int arg28, int arg29) {

    }

    @Override
    public void callBackH264Data(String arg0, byte[] arg1, int arg2, int arg3, int arg4, int arg5, int arg6,
                                 AVFrame arg7) {

    }

    @Override
    public void callBack433Data(String arg0, byte[] arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7,
                                int arg8) {

    }

    @Override
    public void Callback_GetPresetList(String arg0, int arg1, boolean arg2) {

    }

    @Override
    public void callback_presetAddSuccess(boolean arg0) {

    }

    @Override
    public void callback_presetDelOneSuccess(boolean arg0) {

    }

    @Override
    public void callback_presetReSuccess(boolean arg0) {

    }

    @Override
    public void callback_GetPresetGuradsInfo(String arg0, String arg1, int arg2, int arg3, int arg4) {

    }

    /**
     * Of the RetrofitRxjavaDeviceIneterface callbacks, only addDeviceCallback does work. It is
     * registered in onResume, and only for logged-in users.
     */
    @Override
    public void getAllDeviceListCallback(List<DeviceInfo> allDevDeviceInfoList) {

    }

    @Override
    public void getDeviceInfoCallback(DeviceInfo deviceInfo) {

    }

    @Override
    public void delDeviceCallback(String mUID, boolean state) {

    }

    @Override
    public void editDevicePropertiesCallback(boolean state) {

    }

    /**
     * Answer to the network addDevice calls made by callBackMessageNotify, routeToAddActivity and
     * addCameraDevice. isKeyValueScan and the shape of scanText decide how a success is reported,
     * and every failure path passes the last network error code to UbiaApplication.errorMsg.
     */
    @Override
    public void addDeviceCallback(String mUID, boolean state) {
        // Key-value scans finish with db_id 0, since the network add creates no local row.
        if (isKeyValueScan) {
            if (state) {
                Toast.makeText(this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
                finishWithDbId(0);
            } else {
                UbiaApplication.getInstance().errorMsg(RetrofitRxJavaNetWorkUtils.errorCode);
            }

        } else {
            if (state) {
                // Dash scans get here after applyforLoginbackSHUI has started the network add.
                // finishWithNewDevice builds the result from newResult and the saved
                // smartHomeUserInfo, and the success toast is shown only when both the user info
                // and the nickname are present.
                if (scanText != null && scanText.indexOf("-") > 0) {
                    if (state) {
                        if (smartHomeUserInfo != null && !StringUtils.isEmpty(newResultDeivceName)) {
                            Toast.makeText(this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
                        }
                        finishWithNewDevice(0, newResultDeivceName, smartHomeUserInfo);
                    } else {
                        UbiaApplication.getInstance().errorMsg(RetrofitRxJavaNetWorkUtils.errorCode);
                    }
                } else {
                    // Other network adds, such as those from addCameraDevice, only show success,
                    // register a notification tag for the UID and set add_mycamera; the activity
                    // stays open.
                    Toast.makeText(this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
                    NotificationTagManager.getInstance().addTag(mUID);
                    UbiaApplication.add_mycamera = true;
                }
            } else {
                UbiaApplication.getInstance().errorMsg(RetrofitRxJavaNetWorkUtils.errorCode);
            }
        }
    }

    @Override
    public void getSharelistCallback(List<ShareDevice> shareList) {

    }

    @Override
    public void changeDevicePwdCallback(String mUID, boolean state) {
    }

    /**
     * LAN search helper; it is created in initDeviceSearch and stopped in onDestroy.
     */
    private DeviceSerachHelper mNewDeviceSerachHelper;//新的设备搜索

    /**
     * Builds the helper with the value 24220 and starts listening at once, so LAN devices can be
     * collected while the user is still scanning. Each device found arrives in mLanSearchHandler
     * as MSG_LAN_FOUND.
     */
    public void initDeviceSearch() {
        mNewDeviceSerachHelper = new DeviceSerachHelper(24220);
        mNewDeviceSerachHelper.setCallBackAndStartListenSearch(mLanSearchHandler);
    }

    /**
     * 从二维码内容中过滤出UID
     */
    private String normalizeCode(String text) {
        // Pulls a UID out of raw QR text. A text longer than 20 characters keeps only its
        // upper-case letters and digits, and dashes are then removed. Input "uid:
        // ABCD-1234-EFGH-5678-x" is 26 characters long and becomes "ABCD1234EFGH5678"; input
        // "ab-CD12" is short, so only the dash goes, giving "abCD12".
        String temp = null;
        String[] results = null;
        String tempStr = text;
        results = text.split(":");
        // split drops trailing empty strings, so "ABC:" gives one token, "ABC". Text with a colon
        // between two values keeps the whole string, colon included.
        if (results != null && results.length == 1) {
            tempStr = results[0];
        }

        if (tempStr != null) {
            if (tempStr.length() > 20) {
                String result1 = "";
                for (int i = 0; i < tempStr.length(); i++) {
                    // Each character is tested alone against one upper-case letter or digit;
                    // lower-case letters, spaces, colons and dashes are dropped.
                    if (tempStr.substring(i, i + 1).matches("[A-Z0-9]{1}")) {
                        result1 = result1 + tempStr.substring(i, i + 1);
                    }
                }
                tempStr = result1;
            }
            temp = StringUtils.replaceStr(tempStr, "-", "");
        }

        return temp;
    }

    /**
     * Looks the UID up case-insensitively in MainCameraFragment.DeviceList. A known device opens
     * the replace-or-cancel popup with isLowPowerDevice false, and an unknown one goes to
     * routeToAddActivity. The method returns false in every case.
     */
    private boolean handleDeviceUid(String result) {
        boolean result1 = false;

        // 首先在设备列表里面搜索二维码的uid
        int size = MainCameraFragment.DeviceList.size();
        Log.i("mycamera", "camera:" + size);
        for (DeviceInfo device : MainCameraFragment.DeviceList) {
            if (result.equalsIgnoreCase(device.UID)) {
                result1 = true;
                break;
            }
        }

        if (result1) {
            // A popup that is already on screen is shown again where it is, instead of a second
            // one being created.
            if ((existingDevicePopup != null) && (existingDevicePopup.isShowing())) {
                existingDevicePopup.showAtLocation((View) this.findViewById(R.id.root_rel), Gravity.CENTER, 0, 0);// 显示为中间对齐
            } else {
                showExistingDevicePopup(result, false);
            }
        } else {
            routeToAddActivity(result);
        }
        return false;
    }

    /**
     * True only when isFindcamCompany holds and the preference stored under "DEVICE_MODE_STR" plus
     * the normalised scanText equals "AC43". handleScanResult removes this key for the same text
     * before it routes.
     */
    public boolean isAc43Device() {
        boolean isAC43Mode = false;
        if (UIFuntionUtil.isFindcamCompany()) {
            String mode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR" + StringUtils.dealUIDData(scanText));
            if (!StringUtils.isEmpty(mode) && "AC43".equals(mode)) {
                isAC43Mode = true;
            }
        }
        return isAC43Mode;
    }

    /**
     * Picks the next step for a UID that is not yet in the device list. The first UIFuntionUtil
     * flag that matches chooses the activity or direct add, so the order of the branches sets
     * precedence. Every child activity starts with request code 1113 and gets scanText, except the
     * last branch, which passes the normalised tmpResult.
     */
    private void routeToAddActivity(String result) {
        String tmpResult = StringUtils.dealUIDData(result);

        // The AC43 route needs both keys to hold "AC43": the one isAc43Device builds from scanText
        // and the one built here from this result.
        if (isAc43Device()) {
            String mode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR" + tmpResult);
            if (!StringUtils.isEmpty(mode) && "AC43".equals(mode)) {

                Intent intent = new Intent(CaptureActivity.this, kannskyAddDeviceWayActivity.class);
                intent.putExtra("SCANRESULT_STR", scanText);
                intent.putExtra("hasAdd", false);
                intent.putExtra("ADDTYPE_CONFIG_STR", addType);
                startActivityForResult(intent, 1113);
                return;
            }
        }

        // EZCam and Hunting builds always go to the AP-reset screen with config way 242, whatever
        // the scan holds.
        if (UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting()) {
            Intent intent = new Intent(CaptureActivity.this, VelbeVoApResetActivity.class);
            intent.putExtra("isLowPowerDevice", false);
            intent.putExtra("ADDTYPE_CONFIG_STR", addType);
            intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 242);
            intent.putExtra("SCANRESULT_STR", scanText);
            startActivityForResult(intent, 1113);
        } else if (UIFuntionUtil.isOnlyCSee()) {
            LogHelper.d("scanResult:" + scanText);
            String payloadVersion = null;
            // The payload version is the 21st character of the scan, at index 20. A scan longer
            // than 21 characters with 'A' there opens AP reset with 242, and any other character
            // opens the sound-wave screen with 240. If the scan is 21 characters or shorter,
            // version "S" is used, which also leads to the sound-wave screen.
            if (AddDeviceDrawableHelper.scanResult.length() >= 24) {

                if (scanText.length() > 21) {
                    payloadVersion = scanText.substring(20, 21);
                } else {
                    payloadVersion = "S";
                }
                Intent intent = new Intent(CaptureActivity.this, VelbeVoApResetActivity.class);
                if (payloadVersion.equalsIgnoreCase("A")) {
                    intent = new Intent(CaptureActivity.this, VelbeVoApResetActivity.class);
                    intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 242);
                } else {
                    intent = new Intent(CaptureActivity.this, VelbeVoVoiceWaveActivity.class);
                    intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 240);
                }
                intent.putExtra("ADDTYPE_CONFIG_STR", 0xff00);
                intent.putExtra("SCANRESULT_STR", scanText);
                intent.putExtra("hasAdd", false);
                startActivityForResult(intent, 1113);
            } else {
                Intent intent = new Intent(CaptureActivity.this, VelbevoSearchDeviceInfoActivity.class);
                intent.putExtra("ADDTYPE_CONFIG_STR", 0xff00);
                intent.putExtra("SCANRESULT_STR", scanText);
                intent.putExtra("hasAdd", false);
                intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
                startActivityForResult(intent, 1113);
            }
        } else if (UIFuntionUtil.showKaanskySetUpDev() || UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting()) {
            // SmartLock with a stored scan of 24 or more characters opens the sound-wave screen
            // and keeps the caller's addType and config way.
            if (UIFuntionUtil.isSmartLock() && AddDeviceDrawableHelper.scanResult.length() >= 24) {
                Intent intent = new Intent(CaptureActivity.this, VelbeVoVoiceWaveActivity.class);
                intent.putExtra("ADDTYPE_CONFIG_STR", addType);
                intent.putExtra("SCANRESULT_STR", scanText);
                intent.putExtra("hasAdd", false);
                intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterConfigWay);
                startActivityForResult(intent, 1113);
            } else if (addType == 1 && UIFuntionUtil.eyedotNVR()) {
                Intent intent = new Intent(CaptureActivity.this, ConfigAddVelbevoDeviceInfoActivity.class);
                intent.putExtra("ADDTYPE_CONFIG_STR", addType);
                intent.putExtra("SCANRESULT_STR", scanText);
                intent.putExtra("hasAdd", false);
                intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterConfigWay);
                startActivityForResult(intent, 1113);
            } else {
                Intent intent = new Intent(CaptureActivity.this, VelbevoSearchDeviceInfoActivity.class);
                intent.putExtra("ADDTYPE_CONFIG_STR", addType);
                intent.putExtra("SCANRESULT_STR", scanText);
                intent.putExtra("hasAdd", false);
                intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterConfigWay);
                startActivityForResult(intent, 1113);
            }
        } else {

            // A key-value scan adds the device directly, with no child screen. It needs at least
            // four '='-separated tokens; with fewer, neither add call runs and the screen stays as
            // it is.
            if (isKeyValueScan) {
                String newCameraName = getString(R.string.LuXiangJi);
                // The name is the recorder string alone, or that string with a space and the first
                // three characters when the UID is longer than three. For example, "ABC12345"
                // gives the string followed by " ABC".
                if (tmpResult.length() > 3) {
                    newCameraName = getString(R.string.LuXiangJi) + " " + StringUtils.substring(tmpResult, 0, 3);
                }

                // The network add passes token 1 as the UID, token 3 as the key and 1 when addType
                // is 1 (otherwise 0); the result arrives in addDeviceCallback.
                if (MainCameraFragment.loginUserUI()) {
                    if (newResult != null && newResult.length > 3) {
                        RetrofitRxJavaNetWorkUtils.getInstance().addDevice(newResult[1], newResult[3], newCameraName,
                                addType == 1 ? 1 : 0);
                    }
                } else {
                    if (newResult != null && newResult.length > 3) {
                        // -----------add to db----------------
                        DatabaseManager dbm = new DatabaseManager(CaptureActivity.this);
                        // The local row stores tokens 2 and 3 where the temp-user path stores the
                        // user name and key. The flag argument here is inverted: 0 when addType is
                        // 1, otherwise 1.
                        long dbid = dbm.addDevice(newCameraName, StringUtils.dealUIDData(tmpResult), "", "", newResult[2],
                                newResult[3], 3, 0, 0, 0, 0, 4, addType == 1 ? 0 : 1, -1, 0, 1);
                        finishWithDbId(dbid);
                    }
                }
            } else {
                // Any other build opens the generic config form, which gets hasAdd and the
                // normalised UID instead of the raw scan.
                Intent intent = new Intent(CaptureActivity.this, ConfigAddDeviceInfoActivity.class);
                intent.putExtra("ADDTYPE_CONFIG_STR", addType);
                intent.putExtra("SCANRESULT_STR", tmpResult);
                intent.putExtra("hasAdd", hasAdd);
                intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterConfigWay);
                startActivityForResult(intent, 1113);
            }
        }
    }

    /**
     * Ends a local add: shows a toast, sets add_mycamera, and returns result 1114 with the new row
     * id under "db_id". onActivityResult in the caller can then pass 1114 further up.
     */
    public void finishWithDbId(long dbid) {
        Toast.makeText(this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();

        UbiaApplication.add_mycamera = true;
        Intent intent = new Intent();
        intent.putExtra("db_id", dbid);
        setResult(1114, intent);
        finish();
    }

    /**
     * Ends a temp-user add. setResult runs inside this call, while the success toast (99) and the
     * session stop with finish (98) run later, when messageHandler handles them. userInfo must not
     * be null, because its name and key are read into the result bundle.
     */
    public void finishWithNewDevice(long dbid, String deviceName, SmartHomeUserInfo userInfo) {
        messageHandler.sendEmptyMessage(99);
        Bundle bundle = new Bundle();
        bundle.putLong("db_id", dbid);
        bundle.putString("dev_nickname", deviceName);
        bundle.putString("dev_uid", newResult[1]);
        bundle.putString("view_acc", userInfo.getcUserName());
        bundle.putString("view_pwd", userInfo.getcUserKey());
        // MainActivity is only named on the result Intent; this method does not start it.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtras(bundle);
        UbiaApplication.add_mycamera = true;
        messageHandler.sendEmptyMessage(98);
        messageHandler.removeCallbacks(retryRunnable);
        setResult(1114, intent);
    }

    /**
     * Replace prompt for a scanned UID that is already known. It is kept in a field so that a
     * repeated scan can show the same window again.
     */
    private PopupWindow existingDevicePopup;

    /**
     * Full-screen popup asking whether to replace a device that already exists. Confirm deletes
     * the old device and its data, then either reconnects it as a temporary user (isLowPowerDevice
     * true, from handleDashScan) or goes through routeToAddActivity again. Cancel ends the screen
     * with result 1114 and no data.
     */
    public void showExistingDevicePopup(String result, boolean isLowPowerDevice) {
        View popupView = getLayoutInflater().inflate(R.layout.dialog_system_private, null);
        existingDevicePopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        TextView tv1 = (TextView) popupView.findViewById(R.id.priavte_set_tv);
        FrameLayout confirm = (FrameLayout) popupView.findViewById(R.id.yes_tv_fl);
        FrameLayout cancel = (FrameLayout) popupView.findViewById(R.id.no_tv_fl);
        TextView contentTV = (TextView) popupView.findViewById(R.id.content_tv);
        RelativeLayout control_rel = (RelativeLayout) popupView.findViewById(R.id.control_rel);
        TextView privateImportantTV = (TextView) popupView.findViewById(R.id.private_important_tv);

        privateImportantTV.setText(R.string.TiShi);
        contentTV.setText(R.string.SheBeiYiCunZaiShiFZXPZ);
        tv1.setVisibility(View.GONE);
        control_rel.setVisibility(View.VISIBLE);

        //确定
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The low-power path opens the same temp-user session as handleDashScan. It uses
                // newResult[1], so it relies on newResult holding the dash split, and the flow
                // continues in callBackMessageNotify.
                if (isLowPowerDevice) {
                    deleteDeviceAndData(result);
                    CPPPPIPCChannelManagement.getInstance().StopPPPP(newResult[1]);
                    CPPPPIPCChannelManagement.getInstance().StartPPPPTempUser(newResult[1], newResult[1], "temp-user",
                            "YOUR_TEMP_USER_KEY", CaptureActivity.this);
                    CPPPPIPCChannelManagement.getInstance().setSleepTime(newResult[1], 200);
                    loadingDialog = new LoadingDialog(CaptureActivity.this);
                    loadingDialog.setContent(R.string.LianJieZhong);
                    loadingDialog.show();
                    loadingDialog.showBackRel(false);
                } else {
                    deleteDeviceAndData(result);
                    routeToAddActivity(result);
                }
                // The popup is dismissed only after the chosen path has started, so a routed
                // activity opens over the scan screen with no prompt left on it.
                existingDevicePopup.dismiss();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel returns 1114 with an empty Intent, so a caller that passes 1114 up closes
                // too, just as after an add.
                Intent intent = new Intent();
                setResult(1114, intent);

                finish();
            }
        });
        // Showing a PopupWindow for an activity that is already destroyed fails because its window
        // token is gone, so the popup is shown only while the activity is alive.
        if (!CaptureActivity.this.isDestroyed()) {
            existingDevicePopup.showAtLocation((View) this.findViewById(R.id.root_rel), Gravity.CENTER, 0, 0);// 显示为中间对齐
        }

    }

    /**
     * Removes a device everywhere this screen can reach: on the server when the user is logged in,
     * from the fragment's list, from the snapshot files and rows, from the notification tags and
     * from the device table. An unknown UID does nothing.
     */
    public void deleteDeviceAndData(String result) {

        DeviceInfo deviceInfo = MainCameraFragment.getexistDevice(result);
        if (deviceInfo != null) {
            if (MainCameraFragment.loginUserUI()) {
                RetrofitRxJavaNetWorkUtils.getInstance().delDevice(deviceInfo.UID);
            }
            MainCameraFragment.getInstance().removeDeviceByUID(deviceInfo.UID);
            DatabaseManager dbm = new DatabaseManager(CaptureActivity.this);
            SQLiteDatabase mydb = dbm.getReadableDatabase();
            // The limit is appended to the order-by argument, so at most four snapshot rows,
            // lowest _id first, are read. Only their files are deleted from disk.
            Cursor c = mydb.query("snapshot", new String[]{"_id", "dev_uid", "file_path", "time"}, "dev_uid = ?",
                    new String[]{deviceInfo.UID}, null, null, "_id LIMIT 4");

            while (c.moveToNext()) {
                File file1 = new File(c.getString(2));
                if (file1.exists()) {
                    file1.delete();
                }
            }
            // Snapshot files are deleted while the cursor still holds their paths, and only then
            // are the snapshot and device rows removed.
            NotificationTagManager.getInstance().removeTag(deviceInfo.UID);
            dbm.removeSnapshotByUID(deviceInfo.UID);
            dbm.removeDeviceByUID(deviceInfo.UID);
            c.close();
            mydb.close();
        }
    }

    /**
     * Runs on the main thread, the looper it was created on in onCreate, and collects LAN search
     * results into lanSearchResults, skipping duplicates. Message codes other than MSG_LAN_FOUND
     * are ignored.
     */
    class LanSearchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LAN_FOUND:
                    LanSearchResult mLanSearchResult = (LanSearchResult) msg.obj;
                    if (mLanSearchResult != null) {
                        LogHelper.d("deviceinfo", "Search device in lan mLanSearchResult= " + mLanSearchResult.UID + "==============");
                        // isCheck records whether the fragment already knows this UID, and
                        // iscamera is true only when getFgSupportCamera returns 1.
                        mLanSearchResult.isCheck = MainCameraFragment.CheckgetexistDevice(mLanSearchResult.UID);
                        mLanSearchResult.iscamera = mLanSearchResult.getFgSupportCamera() == 1 ? true : false;
                        // A device that answers several times is kept once, matched by exact UID.
                        if (isInLanResults(mLanSearchResult.UID) == false) {
                            lanSearchResults.add(mLanSearchResult);
                        }
                        // A UID missing from DeviceList_SearchHistory is written to the
                        // search-history table. This handler does not update that list, so a later
                        // call can find the same UID missing again.
                        if (isInSearchHistory(mLanSearchResult.UID) == false) {
                            DatabaseManager dbm = new DatabaseManager(CaptureActivity.this);
                            dbm.addSearchHistory(mLanSearchResult.UID, 3, 0, 0);
                        }
                    }
                    break;
                default:
                    break;

            }
            super.handleMessage(msg);
        }

    }

    /**
     * LAN devices found while this screen is open. openConfigActivity matches scanText against
     * them, and onDestroy saves them to history.
     */
    private List<LanSearchResult> lanSearchResults = new ArrayList<>();
    private LanSearchHandler mLanSearchHandler;

    /**
     * Resets the shared scan text and chooses a layout. It then reads the add settings from the
     * intent and initialises CameraManager before the views are set up. The camera itself is
     * opened later, in onResume or surfaceCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AddDeviceDrawableHelper.scanResult = "";//防止被共用判断
        if (UIFuntionUtil.showKaanskySetUpDev()) {
            if (UbiaApplication.versionNameSub.equals("14") || UbiaApplication.versionNameSub.equals("10")) {
                setContentView(R.layout.twodimensioncode_camera);// 设置
            } else {
                setContentView(R.layout.qrcode_kaansky_camera);
            }
        } else {
            setContentView(R.layout.twodimensioncode_camera);// 设置
        }

        // When the extras are missing, addType becomes -1 and enterConfigWay -1, which replaces
        // the field's 0xff00 default.
        addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);//默认无效
        hasAdd = getIntent().getBooleanExtra("hasAdd", false);
        enterConfigWay = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1);

        // 初始化 CameraManager
        CameraManager.init(getApplication());
        mLanSearchHandler = new LanSearchHandler();
        // No surface exists yet, so onResume registers as a SurfaceHolder callback and waits for
        // surfaceCreated before it opens the camera.
        hasSurface = false;
        initDeviceSearch();
        initViews();
        // The camera permission is requested with code 1. The answer goes to
        // onRequestPermissionsResult, not onActivityResult, so it does not clash with the gallery
        // pick that also uses 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    /**
     * Config way passed through to every child add screen unchanged, except for the CSee and
     * findcam routes that set their own value.
     */
    private int enterConfigWay;
    /**
     * 是否已经添加
     */
    private boolean hasAdd;
    /**
     * Compared with 1 (the LAN login type, per the onClick note) and with 0xff00 in onClick and
     * routeToAddActivity. It is overwritten in onCreate.
     */
    private int addType = 0xff00;

    /**
     * captureContainer and cropLayout are measured in initCamera to map the on-screen crop box
     * onto the camera resolution.
     */
    private RelativeLayout captureContainer;
    private RelativeLayout cropLayout;
    private TextView title;
    private ImageView back;
    private ImageView rightView;


    /**
     * Wires the title bar, the flash, album and manual-add buttons, sizes the crop box and starts
     * the scan-line animation. Later blocks can override the visibility and icons that earlier
     * ones set, so the order of the blocks matters.
     */
    private void initViews() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.SaoMiaoSheBeiErWeiM));
        rightView = (ImageView) findViewById(R.id.right_image);
        rightView.setImageResource(R.drawable.hicam_lansearch_selector);
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(this);

        // Hunting builds show a text action in the title bar, while EZCam and CSee use a separate
        // "other way" row if the layout has one. Both lead to the manual add screens in onClick.
        if (UIFuntionUtil.isOnlyHunting()) {
            TextView txt = (TextView) findViewById(R.id.right_tv);
            txt.setText("" + getString(R.string.QiTaFangShi));
            txt.setVisibility(View.VISIBLE);
            txt.setOnClickListener(this);
        } else if (UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyCSee()) {
            LinearLayout llOtherWay = (LinearLayout) findViewById(R.id.other_way_add_ll);
            if (llOtherWay != null) {
                llOtherWay.setOnClickListener(this);
            }
        }
        // The flash icon and its row exist only in some layouts, so both are null-checked before
        // the listener is set.
        llFlash = (ImageView) findViewById(R.id.setflash);
        if (null != llFlash) {
            llFlash.setOnClickListener(this);
        }
        llFlashLl = (LinearLayout) findViewById(R.id.setflash_ll);
        if (null != llFlashLl) {
            llFlashLl.setOnClickListener(this);
        }
        // The right icon stays visible only when versionNameSub is 16 or 27. The Kaansky 14/10
        // block further down can make it visible again with an album icon.
        if (UbiaApplication.getInstance().getVersionNameSub().equals("16") ||
                UbiaApplication.getInstance().getVersionNameSub().equals("27")) {

            rightView.setVisibility(View.VISIBLE);
        } else {
            rightView.setVisibility(View.GONE);
        }


        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        findViewById(R.id.left_ll).setOnClickListener(this);
        findViewById(R.id.scan_album).setOnClickListener(this);
        captureContainer = (RelativeLayout) findViewById(R.id.captureContainter);
        cropLayout = (RelativeLayout) findViewById(R.id.captureCropLayout);

        // The crop box is resized before the camera opens, so that initCamera reads the final
        // size. Anenda sets half the window height. KannSky views (but not CSee) use a full-width
        // box 0.618 times the window width tall, for example 667 px for a 1080 px wide window.
        if (UIFuntionUtil.isAnenda()) {
            int windowHeight = getWindowManager().getDefaultDisplay().getHeight();
            LayoutParams mLayoutParams = cropLayout.getLayoutParams();
            mLayoutParams.height = windowHeight / 2;
        } else if (UIFuntionUtil.isKannSkyAddView() && !UIFuntionUtil.isOnlyCSee()) {
            int windowWidth = this.getWindowManager().getDefaultDisplay().getWidth();
            LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (windowWidth * 0.618));
            if (cropLayout != null) {
                cropLayout.setLayoutParams(layout);
            }
        }

        ImageView mQrLineView = (ImageView) findViewById(R.id.captureScanLine);
        TranslateAnimation mAnimation;
        // The scan line moves vertically relative to its parent, between 20% and 80% of the height
        // for Kaansky layouts, otherwise between 0% and 90%. In a 500 px parent that is 100 to 400
        // px, or 0 to 450 px.
        if (UIFuntionUtil.showKaanskySetUpDev()) {
            mAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                    Animation.RELATIVE_TO_PARENT, 0.2f, Animation.RELATIVE_TO_PARENT, 0.8f);
        } else {
            mAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        }

        // One sweep takes 1500 ms. A repeat count of -1 with REVERSE makes the line move up and
        // down at constant speed for as long as it is shown.
        mAnimation.setDuration(1500);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        mQrLineView.setAnimation(mAnimation);

        // Kaansky 14/10 layouts hide the bottom bar, turn the right icon into the album picker and
        // show the manual-add text. Other Kaansky layouts keep the help button and restyle it for
        // KannSky views.
        if (UIFuntionUtil.showKaanskySetUpDev()) {

            if (UbiaApplication.versionNameSub.equals("14") || UbiaApplication.versionNameSub.equals("10")) {
                loadingDialog = new LoadingDialog(this);
                TextView tip = (TextView) findViewById(R.id.scan_tv);
                tip.setText(getString(R.string.JiangSaoMiaoSheBeiJiSHSMSSDEWMJXSBTJ));
                findViewById(R.id.scan_ll).setVisibility(View.VISIBLE);
                findViewById(R.id.bottom_ll).setVisibility(View.GONE);
                rightView.setImageResource(R.drawable.selctor_scan_album);
                rightView.setVisibility(View.VISIBLE);
                rightView.setOnClickListener(this);

                TextView handAdd = (TextView) findViewById(R.id.hand_add_tv);

                handAdd.setVisibility(View.VISIBLE);
                handAdd.setOnClickListener(this);

            } else {
                TextView handAdd = (TextView) findViewById(R.id.hand_add_tv);
                handAdd.setVisibility(View.VISIBLE);
                handAdd.setOnClickListener(this);
                findViewById(R.id.helpme).setOnClickListener(this);
                if (UIFuntionUtil.isKannSkyAddView()) {
                    findViewById(R.id.helpme).setBackgroundResource(R.drawable.selector_velbevo_btn);
                    findViewById(R.id.hand_add_tv).setBackgroundResource(R.drawable.selector_velbevo_btn);
                    if (UIFuntionUtil.isKeeperplus()) {
                        TextView tv = (TextView) findViewById(R.id.album_img);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
                        layoutParams.height = LayoutParams.WRAP_CONTENT;
                        layoutParams.width = LayoutParams.WRAP_CONTENT;
                        tv.setLayoutParams(layoutParams);
                        tv.setBackground(getResources().getDrawable(R.drawable.add_tab_icon_album_press));
                    }
                }
            }

            if (UIFuntionUtil.isKeeperplus()) {
                findViewById(R.id.helpme).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.input_uid).setOnClickListener(this);//手动输入添加设备
        }
        // The findcam build hides both the help text and the help button, yet still sets a
        // listener that opens the hotspot reset in onClick.
        if (UIFuntionUtil.isFindcamCompany()) {

            TextView bulet = (TextView) findViewById(R.id.help_tv);
            bulet.setText(R.string.ReDianNeiWangZhiLian);//热电在线设置
            bulet.setVisibility(View.GONE);

            findViewById(R.id.helpme).setVisibility(View.GONE);
            findViewById(R.id.helpme).setOnClickListener(this);
        }

    }

    /**
     * Flash icon and its surrounding row; both toggle the flash and may be null when the layout
     * lacks them.
     */
    private ImageView llFlash;
    private LinearLayout llFlashLl;

    /**
     * Every add screen opened here uses request code 1113, so a 1114 result coming back from it
     * closes this screen as well.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            // The "other way" row and the manual-add texts lead to the same place: the type
            // chooser for SmartLock, otherwise the generic add screen. Each passes addType, hasAdd
            // and enterConfigWay.
            case R.id.other_way_add_ll:
                if (UIFuntionUtil.isSmartLock()) {
                    Intent intent = new Intent(this, SelectDeviceAddTypeManagerActivity.class);
                    intent.putExtra("ADDTYPE_CONFIG_STR", addType);
                    intent.putExtra("hasAdd", hasAdd);
                    intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterConfigWay);
                    startActivityForResult(intent, 1113);
                } else {
                    Intent intent = new Intent(this, VelbeVoAddDeviceActivity.class);
                    intent.putExtra("ADDTYPE_CONFIG_STR", addType);
                    intent.putExtra("hasAdd", hasAdd);
                    intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterConfigWay);
                    startActivityForResult(intent, 1113);
                }
                break;
            case R.id.right_tv:
            case R.id.hand_add_tv:
                if (UIFuntionUtil.isSmartLock()) {
                    Intent intent = new Intent(this, SelectDeviceAddTypeManagerActivity.class);
                    intent.putExtra("ADDTYPE_CONFIG_STR", addType);
                    intent.putExtra("hasAdd", hasAdd);
                    intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterConfigWay);
                    startActivityForResult(intent, 1113);
                } else {
                    Intent intent = new Intent(this, VelbeVoAddDeviceActivity.class);
                    intent.putExtra("ADDTYPE_CONFIG_STR", addType);
                    intent.putExtra("hasAdd", hasAdd);
                    intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterConfigWay);
                    startActivityForResult(intent, 1113);
                }
                break;
            case R.id.setflash_ll:
            case R.id.setflash:
                toggleFlash();
                break;
            case R.id.left_ll:
                finish();
                break;
            // In Kaansky layouts the right icon is the album picker; otherwise it opens a LAN
            // search screen. That happens only for addType 1 or 0xff00, and any other type ignores
            // the click.
            case R.id.right_image:
                if (UIFuntionUtil.showKaanskySetUpDev()) {
                    openGallery();
                } else {
                    if (addType == 1)//局域网登陆（默认通过局域网搜索设备）
                    {
                        Intent intent = new Intent(this, AddDeivceLanSearchActivity.class);
                        intent.putExtra("ADDTYPE_CONFIG_STR", 1);
                        startActivityForResult(intent, 1113);
                    } else if (addType == 0xff00) {
                        Intent intent = new Intent(this, AddDeivceIpcLanSearchActivity.class);
                        intent.putExtra("ADDTYPE_CONFIG_STR", 0xff00);
                        startActivityForResult(intent, 1113);
                    }
                }
                break;
            case R.id.scan_album:
                openGallery();
                break;
            // Findcam opens the hotspot reset screen with config way 247. Other builds open the
            // guide, which is not waited on for a result, and set the shared guideOpened flag
            // first.
            case R.id.helpme:
                if (UIFuntionUtil.isFindcamCompany()) {//热电
                    Intent intent1 = new Intent(getApplicationContext(), VelbeVoApResetActivity.class);
                    intent1.putExtra("ENTERCONFIGWAY_CONFIG_STR", 247);
                    startActivityForResult(intent1, 1113);//热点重置
                } else {
                    Intent intent = new Intent(this, IneyeGuideActitity.class);
                    object.p2pipcam.system.SystemValue.guideOpened = true;
                    startActivity(intent);
                }
                break;
            // Manual UID entry gets the same add settings as the other add screens.
            case R.id.input_uid:
                Intent intent = new Intent(this, AddDeivceMatch_UID_Activity.class);
                intent.putExtra("ADDTYPE_CONFIG_STR", addType);
                intent.putExtra("hasAdd", hasAdd);
                intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterConfigWay);
                startActivityForResult(intent, 1113);
                break;
        }
    }

    /**
     * Set in onResume: playBeep is false unless the ringer mode is normal, and shouldVibrate is
     * always true.
     */
    private boolean playBeep;
    private boolean shouldVibrate;

    /**
     * Opens the system image picker with request code 1. The chosen image's path is read and
     * decoded in onActivityResult.
     */
    public void openGallery() {
        Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.startActivityForResult(innerIntent, 1);
    }

    /**
     * photo_path is written on the UI thread in onActivityResult and read by the decode worker,
     * and scanBitmap holds the last bitmap decodeImage read.
     */
    ProgressDialog progressDialog;
    String photo_path;
    Bitmap scanBitmap;
    private WifiAdmin mWifiAdmin;
    private List<ScanResult> wifiList;

    /**
     * Request 1 returns a gallery image that is decoded off the UI thread. Request 1113 returns
     * from an add screen, and its 1114 result is passed on to this screen's caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // A cancelled pick leaves everything as it was and shows no dialog.
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    LogHelper.d("sss", "photo_path =" + photo_path);
                    //从文件中返回的数据
                    Uri mImageCaptureUri = data.getData();
                    // Only the DATA column, the image's file path, is requested from the media
                    // provider.
                    String[] proj = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(mImageCaptureUri,
                            proj, // Which columns to return
                            null, // WHERE clause; which rows to return (all rows)
                            null, // WHERE clause selection arguments (none)
                            null); // Order-by clause

                    // The first row of the picked URI holds the path. If any step fails, the
                    // exception is logged and photo_path keeps its earlier value, which may be
                    // null.
                    cursor.moveToFirst();

                    int column_index = cursor.getColumnIndex(proj[0]);


                    photo_path = cursor.getString(column_index);
                    LogHelper.d("sss", "photo_path =" + photo_path);
                    cursor.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A progress dialog that cannot be cancelled covers the decode. messageHandler
                // dismisses it on message 1 or 2.
                try {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getString(R.string.ZhengZaiSaoMiao));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // The decode runs on ThreadUtil's executor, and its result is sent back to the
                    // main thread: message 1 with the text, or message 2 when decodeImage returns
                    // null (empty path, unreadable file or no code found).
                    ThreadUtil.INST.excute(new Runnable() {
                        @Override
                        public void run() {
                            String result = decodeImage(photo_path);
                            if (result != null) {
                                Message m = messageHandler.obtainMessage();
                                m.what = 1;
                                m.obj = result;
                                messageHandler.sendMessage(m);
                            } else {
                                Message m = messageHandler.obtainMessage();
                                m.what = 2;
                                m.obj = "Scan failed!";
                                messageHandler.sendMessage(m);
                            }
                        }
                    });
                } catch (Exception e) {
                    Message m = messageHandler.obtainMessage();
                    m.what = 2;
                    m.obj = "Scan failed!";
                    messageHandler.sendMessage(m);
                    e.printStackTrace();
                }
                break;
            // 1114 from a child add screen is passed on with the same data, and this screen
            // closes, so a finished add closes the whole chain of scan screens.
            case 1113:
                if (resultCode == 1114) {
                    setResult(resultCode, data);
                    finish();
                }
                break;
        }
        // super is called after the switch for every request code, including the ones handled
        // here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Main-thread handler for image-decode results (1 and 2) and the temp-user add steps (98 to
     * 101). Case 1 repeats handleScanResult's classification, without its preference removal, its
     * WTW check and its beep.
     */
    @SuppressLint("HandlerLeak")
    final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // An empty string ends the screen with a could-not-read toast. Any other text is
                // saved as scanText and as the shared scan result before it is classified.
                case 1:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    String resultString = msg.obj.toString();
                    LogHelper.d("urlold:" + resultString + "   resultString:" + resultString);
                    // Text containing "listbak" is parsed as JSON. If that fails, the text falls
                    // through to the dash / '=' / UID classification in the catch block.
                    if (resultString.contains("listbak")) {
                        JSONArray listbak;
                        try {
                            JSONObject jsonObject = new JSONObject(resultString);

                            listbak = (JSONArray) jsonObject.get("listbak");
                            for (int i = 0; i < listbak.length(); i++) {
                                // Each entry needs "u", "p" and "n". A missing key throws, which
                                // stops the loop and sends the whole text through the catch path,
                                // even when earlier entries were already added.
                                JSONObject object = (JSONObject) listbak.get(i);
                                String uid = object.getString("u");
                                String pwd = object.getString("p");
                                String acc = object.getString("n");
                                // Without "dn", the name is a prefix plus the first three UID
                                // characters; a UID shorter than three characters throws and ends
                                // the batch.
                                String devicename = getString(R.string.SheXiangJi) + uid.substring(0, 3);
                                String senJi = "Acmecam";
                                if (UIFuntionUtil.isSineojiName()) {
                                    devicename = senJi + uid.substring(0, 3);
                                } else {
                                    devicename = getString(R.string.SheXiangJi) + uid.substring(0, 3);
                                }
                                if (object.has("dn")) {
                                    devicename = object.getString("dn");
                                }

                                // Empty password or account values fall back to "admin" before the
                                // add.
                                if (pwd == null || pwd.isEmpty()) {
                                    pwd = "admin";
                                }
                                if (acc == null || acc.isEmpty()) {
                                    acc = "admin";
                                }
                                LogHelper.d("   UID:" + uid + "  acc:" + acc);
                                addCameraDevice(uid, pwd, acc, devicename);
                            }
                            // Success is reported and the screen closes after the loop, whether
                            // each entry was added, skipped as a duplicate or rejected as too
                            // short.
                            Toast.makeText(CaptureActivity.this, getText(R.string.ChengGongTianJiaSheBei).toString(),
                                    Toast.LENGTH_SHORT).show();
                            UbiaApplication.add_mycamera = true;
                            Intent intent = new Intent();
                            setResult(1114, intent);
                            finish();
                        } catch (Exception e) {
                            if (resultString.equals("")) {
                                Toast.makeText(CaptureActivity.this, getString(R.string.WuFaShiBieGaiTuZDEWM),
                                        Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                LogHelper.d(" AddDeviceDrawableHelper.scanResult :" + AddDeviceDrawableHelper.scanResult);
                                AddDeviceDrawableHelper.scanResult = resultString;
                                scanText = resultString;
                                // Classification order: a dash after index 0 comes first, then
                                // '=', then a bare UID.
                                if (scanText != null && scanText.indexOf("-") > 0) {
                                    handleDashScan(scanText);
                                } else if (scanText != null && scanText.indexOf("=") > 0) {
                                    newResult = scanText.split("=");
                                    isKeyValueScan = true;
                                    handleDeviceUid(StringUtils.dealUIDData(newResult[1]));
                                } else {
                                    if (scanText != null) {
                                        handleDeviceUid(StringUtils.dealUIDData(resultString));
                                    }
                                }
                            }
                        }
                    } else {
                        if (resultString.equals("")) {
                            Toast.makeText(CaptureActivity.this, getString(R.string.WuFaShiBieGaiTuZDEWM),
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            LogHelper.d(" AddDeviceDrawableHelper.scanResult :" + AddDeviceDrawableHelper.scanResult);
                            AddDeviceDrawableHelper.scanResult = resultString;
                            scanText = resultString;
                            if (scanText != null && scanText.indexOf("-") > 0) {
                                handleDashScan(scanText);
                            } else if (scanText != null && scanText.indexOf("=") > 0) {
                                newResult = scanText.split("=");
                                isKeyValueScan = true;
                                handleDeviceUid(StringUtils.dealUIDData(newResult[1]));
                            } else {
                                if (scanText != null) {
                                    handleDeviceUid(StringUtils.dealUIDData(resultString));
                                }
                            }
                        }

                    }
                    break;
                // Decode failure: the progress dialog is dismissed and a long toast shown, and the
                // screen stays open for another try.
                case 2:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(CaptureActivity.this, getString(R.string.WuFaShiBieGaiTuZDEWM), Toast.LENGTH_LONG)
                            .show();
                    break;
                // 99 and 98 are sent by finishWithNewDevice, and 101 by a login that returned no
                // user info.
                case 99:
                    ToastUtils.show(CaptureActivity.this, R.string.TianJiaChengGong, Toast.LENGTH_SHORT);
                    break;
                case 100:
                    ToastUtils.showShort(CaptureActivity.this, R.string.LianJieShiBai);
                    break;
                case 101:
                    ToastUtils.showShort(CaptureActivity.this, "" + getString(R.string.TianJiaShiBai));
                    break;
                // Stops the temp-user session for newResult[1] and finishes. setResult was already
                // called in finishWithNewDevice, so the caller gets 1114.
                case 98:
                    CPPPPIPCChannelManagement.getInstance().StopPPPP(newResult[1]);
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Even counts switch the flash off and odd counts switch it on. The counter starts at 0, so
     * the first tap turns the flash on and the second turns it off.
     */
    private void toggleFlash() {
        flashToggleIndex = flashToggleIndex + 1;
        switch (flashToggleIndex % 2) {
            case 0:
                if (llFlash != null) {
                    llFlash.setImageResource(R.drawable.flashlight);
                }
                CameraManager.getInstance().turnOffFlash();
                break;
            case 1:
                if (llFlash != null) {
                    llFlash.setImageResource(R.drawable.flashlight_open);
                }
                CameraManager.getInstance().turnOnFlash();
                break;
        }
    }

    /**
     * Number of flash taps since the screen opened; its parity gives the flash state.
     */
    private int flashToggleIndex = 0;

    /**
     * Crop rectangle in camera-resolution pixels, set by initCamera and read through these
     * accessors.
     */
    public int getCropLeft() {
        return cropLeft;
    }

    public void setCropLeft(int cropLeft) {
        this.cropLeft = cropLeft;
    }

    public int getCropTop() {
        return cropTop;
    }

    public void setCropTop(int cropTop) {
        this.cropTop = cropTop;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    /**
     * They stay 0 until initCamera has measured the layout; a failed camera open leaves them at 0.
     */
    private int cropLeft = 0;
    private int cropTop = 0;
    private int cropWidth = 0;
    private int cropHeight = 0;

    /**
     * Registers this activity for P2P callbacks and, for logged-in users, for network add results.
     * It then opens the camera or waits for the surface and prepares the beep. Both registrations
     * are undone in onPause only for the P2P side.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 监听回调
        CPPPPIPCChannelManagement.getInstance().setPlayInterface(this);
        // Network add results reach addDeviceCallback only when this registration ran, that is,
        // for logged-in users.
        if (MainCameraFragment.loginUserUI()) {
            RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaDeviceIneterface(this);
        }
        LogHelper.d(" AddDeviceDrawableHelper.scanResult :" + AddDeviceDrawableHelper.scanResult);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capturePreview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // hasSurface is true only after surfaceCreated and before surfaceDestroyed, so a surface
        // that survived the pause is used at once.
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists.
            // Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Since Android 3.0 this surface type is ignored and set automatically when needed.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // In silent or vibrate mode the beep is turned off, and vibration stays on.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // The player is created only once and only while playBeep is true, so a screen first
        // opened in silent mode gets no player until a later resume with normal ringer mode.
        prepareBeep();
        shouldVibrate = true;

        // CSee builds refresh the Wi-Fi scan list each time the screen resumes.
        if (UIFuntionUtil.isOnlyCSee()) {
            startWifiScan();
        }

    }

    /**
     * Any location mode other than off, including battery saving, counts as enabled; an unreadable
     * setting counts as off.
     */
    private boolean isLocationEnabled() {
        int locationMode = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF);
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * 启动wifi扫描
     */
    private void startWifiScan() {
        // Starts a Wi-Fi scan, warns when Wi-Fi is off and caches the current results in wifiList
        // (empty when there are none). The SSIDs are only logged. startScan is called once before
        // the enabled check and again when Wi-Fi is on.
        mWifiAdmin = new WifiAdmin(this);
        mWifiAdmin.startScan();
        if (!mWifiAdmin.isWifiEnabled()) {//没有打开wifi开
            ToastUtils.showShort(this,
                    "" + getString(R.string.DangQianShouJiBanBenHQWI_FIXXXYKQDWFWQDSZDKWZSQ));
        } else {
            mWifiAdmin.startScan();
        }

        // getWifiList is read right after the scan request, so it holds whatever results the
        // system already had.
        if (mWifiAdmin.getWifiList() != null && mWifiAdmin.getWifiList().size() > 0) {
            wifiList = mWifiAdmin.getWifiList();

        } else {
            wifiList = new ArrayList<>();
        }
        LogHelper.d("        wifiList.size:" + wifiList.size());
        for (int i = 0; i < wifiList.size(); i++) {
            LogHelper.d("        wifiList.SSID:" + wifiList.get(i).SSID);
        }
        //判断6.0
        if (Build.VERSION.SDK_INT >= 23) {
            // On Android 6.0 and later, Wi-Fi scan results need location to be on, so a dialog is
            // shown when it is off. All of its callbacks are empty, so it only informs the user.
            if (!isLocationEnabled()) {
                DialogUtil.getInstance().showDelDialog(this, "" + getText(R.string.QuanXianQingQiu),
                        "" + getText(R.string.DangQianShouJiBanBenHQWI_FIXXXYKQDWFWQDSZDKWZSQ),
                        new DialogUtil.Dialogcallback() {
                            @Override
                            public void commit() {

                            }

                            @Override
                            public void cancel() {

                            }

                            @Override
                            public void dissmiss() {

                            }
                        });
            }
        }
    }


    //判断手机是否连接wifi
    private boolean isWifiConnected(Context context) {
        // True only when the active network is Wi-Fi; with no active network it returns false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }


    /**
     * Detaches from P2P callbacks, quits the decode handler and resets ThreadUtil, in that order.
     * The preview stops last, so no late frame reaches a handler that has already quit.
     */
    @Override
    protected void onPause() {
        super.onPause();
        CPPPPIPCChannelManagement.getInstance().unsetPlayInterface(this);
        CPPPPIPCChannelManagement.getInstance().setPlayInterface(null);

        // The handler is set to null so that initCamera creates a new one on the next resume.
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        ThreadUtil.INST.reset();
        CameraManager.getInstance().stopPreview();
    }

    /**
     * Saves the LAN results that are not yet in search history, stops the LAN listener, and only
     * then calls super.
     */
    @Override
    protected void onDestroy() {

        for (LanSearchResult mLanSearchResult : lanSearchResults) {
            if (isInSearchHistory(mLanSearchResult.UID) == false) {
                DatabaseManager dbm = new DatabaseManager(CaptureActivity.this);
                dbm.addSearchHistory(mLanSearchResult.UID, 3, 0, 0);
            }

        }
        if (mNewDeviceSerachHelper != null) {
            mNewDeviceSerachHelper.StopListen();
        }
        messageHandler.removeCallbacks(retryRunnable);
        super.onDestroy();
    }

    /**
     * 检测设备是否存在
     */
    public boolean checkDeviceExists(String uid, CameraName name) {
        // Reads at most 500 device rows in _id order and builds a DeviceInfo from each, until a
        // row's dev_uid equals uid exactly (case-sensitive). Callers from handleDashScan pass an
        // upper-cased UID, and callBackMessageNotify passes the raw token.
        DatabaseManager dbm = new DatabaseManager(this);

        SQLiteDatabase mydb = dbm.getReadableDatabase();
        // Column indexes follow this projection: _id is 0, dev_nickName 1, dev_uid 2, and so on up
        // to capability106 at 20. The trailing comments name the first eleven.
        Cursor c = mydb.query("device", new String[]{"_id", "dev_nickName",// 1
                        "dev_uid",// 2
                        "dev_name",// 3
                        "dev_pwd",// 4
                        "view_acc",// 5
                        "view_pwd",// 6
                        "event_notification",// 7
                        "camera_channel",// 8
                        "snapshot",// 9
                        "ask_format_sdcard",// 10
                        "camera_public",// 11
                        "is_harassment",
                        "maxChannel", "fgSupportApMode", "onePageShowNvrSum", "is_nvrhost", "putmode", "vrmode",
                        "capability100", "capability106"}, null, null, null, null,
                "_id LIMIT 500");

        boolean result1 = false;
        while (c.moveToNext()) {
            long id = c.getLong(0);
            String dev_nickName = c.getString(1);
            String dev_uid = c.getString(2);
            String view_acc = c.getString(5);
            String view_pwd = c.getString(6);
            int notification = c.getInt(7);
            int channel = c.getInt(8);
            byte[] Snapshot = c.getBlob(9);
            int ask_format_sdcard = c.getInt(10);
            int camera_public = c.getInt(11);
            int isharassment = c.getInt(12);
            int maxChannel = c.getInt(13);
            int fgSupportApMode = c.getInt(14);
            int onePageShowNvrSum = c.getInt(15);
            int is_nvrhost = c.getInt(16);
            boolean isNvrHost = is_nvrhost == 0 ? true : false;

            int putmode = c.getInt(17);
            int vrmode = c.getInt(18);
            int capability100 = c.getInt(19);
            int capability106 = c.getInt(20);

            // The DeviceInfo is built from the row's values alone; it is not added to any list.
            DeviceInfo tempDevice = new DeviceInfo(id, dev_uid, dev_nickName, dev_uid, view_acc, view_pwd, "",
                    notification, channel, null);
            tempDevice.SetCapability(capability100, -1);
            tempDevice.SetCapability106((byte) capability106);
            tempDevice.setVrmode(vrmode);
            tempDevice.setInstallmode(putmode);
            tempDevice.setNvrMaxChannelNs(maxChannel);
            tempDevice.setNvrApMode(fgSupportApMode);
            tempDevice.isNvrHost = isNvrHost;
            tempDevice.onePageShowNvrSum = onePageShowNvrSum;
            tempDevice.isDwSupportMaxChannelNs = (maxChannel == 0 ? false : true);
            tempDevice.isFgSupportApMode = (fgSupportApMode == 0 ? false : true);
            tempDevice.isAlarm = isharassment == 0 ? false : true;
            tempDevice.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(tempDevice.UID + "isLowPowerDevice", false);
            // name receives the nickname of each row read. After a match it holds that device's
            // nickname; without a match it holds the last row's nickname.
            if (name != null) {
                name.name = tempDevice.nickName;
            }
            if (tempDevice.UID.equals(uid)) {
                result1 = true;
                c.close();
                break;
            }
        }
        // The cursor is closed inside the loop on a match and here otherwise, so it is closed
        // exactly once.
        if (result1 == false) {
            c.close();
        }
        return result1;
    }

    /**
     * Scan state shared by the handlers and callbacks. scanText is the raw text, newResult its
     * dash or '=' split, and isKeyValueScan is set once a '=' scan has been seen.
     */
    private String scanText;
    private String newResultDeivceName;
    private String[] newResult;
    private SmartHomeUserInfo smartHomeUserInfo;
    private boolean isKeyValueScan;

    /**
     * Scan之后信息处理
     */
    public void handleScanResult(String resultString) {
        // Handles text decoded from the live preview. It first removes any stored device mode for
        // this UID, so that isAc43Device only sees a value stored after this point.
        LogHelper.d("urlold:" + resultString + "   resultString:" + resultString);
        PreferenceUtil.getInstance().remove("DEVICE_MODE_STR" + StringUtils.dealUIDData(resultString));
        JSONArray listbak;
        // A "listbak" payload adds every listed device and closes the screen. If the JSON cannot
        // be parsed, the code beeps and treats the text as a normal scan in the catch block.
        if (resultString.contains("listbak")) {
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                listbak = (JSONArray) jsonObject.get("listbak");
                for (int i = 0; i < listbak.length(); i++) {
                    JSONObject object = (JSONObject) listbak.get(i);
                    String uid = object.getString("u");
                    String pwd = object.getString("p");
                    String acc = object.getString("n");
                    String devicename = getString(R.string.SheXiangJi) + uid.substring(0, 3);
                    String senJi = "Acmecam";
                    if (UIFuntionUtil.isSineojiName()) {
                        devicename = senJi + uid.substring(0, 3);
                    } else {
                        devicename = getString(R.string.SheXiangJi) + uid.substring(0, 3);
                    }
                    if (object.has("dn")) {
                        devicename = object.getString("dn");
                    }
                    if (pwd == null || pwd.isEmpty()) {
                        pwd = "admin";
                    }
                    if (acc == null || acc.isEmpty()) {
                        acc = "admin";
                    }
                    LogHelper.d("   UID:" + uid + "  acc:" + acc);

                    addCameraDevice(uid, pwd, acc, devicename);

                }
                Toast.makeText(CaptureActivity.this, getText(R.string.ChengGongTianJiaSheBei).toString(),
                        Toast.LENGTH_SHORT).show();
                UbiaApplication.add_mycamera = true;
                Intent intent = new Intent();

                setResult(1114, intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                playBeepAndVibrate();
                // An empty text ends the screen with a toast. Any other text is classified in the
                // same order as the non-JSON path below, without its WTW check.
                if (resultString.equals("")) {
                    Toast.makeText(CaptureActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    scanText = resultString;
                    AddDeviceDrawableHelper.scanResult = scanText;
                    LogHelper.d(" AddDeviceDrawableHelper.scanResult :" + AddDeviceDrawableHelper.scanResult);
                    if (scanText != null && scanText.indexOf("-") > 0) {
                        handleDashScan(scanText);
                    } else if (scanText != null && scanText.indexOf("=") > 0) {
                        newResult = scanText.split("=");
                        isKeyValueScan = true;
                        handleDeviceUid(StringUtils.dealUIDData(newResult[1]));
                    } else {
                        handleDeviceUid(StringUtils.dealUIDData(scanText));
                    }
                }
            }
        } else {
            // Dash first, then '=', then a bare UID. "ABC-123" counts as a dash scan, but "-ABC"
            // has its dash at index 0 and is treated as a UID.
            scanText = resultString;
            AddDeviceDrawableHelper.scanResult = scanText;
            LogHelper.d(" AddDeviceDrawableHelper.scanResult :" + AddDeviceDrawableHelper.scanResult);
            if (scanText != null && scanText.indexOf("-") > 0) {
                handleDashScan(scanText);
            } else if (scanText != null && scanText.indexOf("=") > 0) {
                newResult = scanText.split("=");
                isKeyValueScan = true;
                handleDeviceUid(StringUtils.dealUIDData(newResult[1]));
            } else {
                // In WTW-only builds a bare UID must end in "WTW" (any case), otherwise the screen
                // closes with an invalid-ID toast. "ABC123wtw" passes, "ABC123XYZ" is rejected,
                // and a text of three characters or fewer is not checked.
                if (UIFuntionUtil.isWTWOnly() && resultString.length() > 3) {
                    String uid = resultString.substring(resultString.length() - 3, resultString.length());
                    if (uid.toUpperCase().equals("WTW")) {
                        handleDeviceUid(StringUtils.dealUIDData(scanText));
                    } else {
                        ToastUtils.showShort(this, R.string.FeiFaSheBeiID);
                        finish();
                    }
                } else {
                    handleDeviceUid(StringUtils.dealUIDData(scanText));
                }
            }


        }

    }

    /**
     * 处理- 扫描之后出现的信息
     */
    private void handleDashScan(String text) {
        // Accepts only dash scans whose first token is "jyPrefix"; other dash texts change
        // newResult and do nothing else. A WTW-only build first rejects any text that does not end
        // in "WTW".
        if (UIFuntionUtil.isWTWOnly() && text.length() > 3) {
            String uid = text.substring(text.length() - 3, text.length());
            if (!uid.toUpperCase().equals("WTW")) {
                ToastUtils.showShort(this, R.string.FeiFaSheBeiID);
                finish();
                return;
            }
        }
        // For "jyPrefix-abc123-pw-Cam", newResult becomes ["jyPrefix", "abc123", "pw", "Cam"].
        // Token 1 is the UID, token 2 goes to the temp-user login and token 3 is the optional
        // nickname.
        newResult = text.split("-");
        if (newResult[0].equals("jyPrefix")) {
            if (newResult.length > 1) {
                CameraName tempCameraInfo = new CameraName();
                String uidscan = StringUtils.dealUIDData(newResult[1]);
                // The existence check uses the normalised, upper-cased UID, and a device that is
                // already known opens the replace popup with the low-power reconnect.
                if (checkDeviceExists(uidscan.toUpperCase(), tempCameraInfo)) {
                    ToastUtils.show(this, R.string.SheBeiYiCunZai, Toast.LENGTH_SHORT);
                    if ((existingDevicePopup != null) && (existingDevicePopup.isShowing())) {
                        existingDevicePopup.showAtLocation((View) this.findViewById(R.id.root_rel), Gravity.CENTER, 0, 0);// 显示为中间对齐
                    } else {
                        showExistingDevicePopup(uidscan.toUpperCase(), true);
                    }
                } else {
                    // A new UID gets a fresh temporary-user session, stopped first, then started.
                    // The loading dialog stays until callBackMessageNotify, the login callback or
                    // the retry limit dismisses it.
                    if (!StringUtils.isEmpty(uidscan)) {
                        CPPPPIPCChannelManagement.getInstance().StopPPPP(uidscan);
                        CPPPPIPCChannelManagement.getInstance().StartPPPPTempUser(uidscan, uidscan,
                                "temp-user", "YOUR_TEMP_USER_KEY", this);
                        CPPPPIPCChannelManagement.getInstance().setSleepTime(uidscan, 200);
                        loadingDialog = new LoadingDialog(this);
                        loadingDialog.setContent(R.string.LianJieZhong);
                        loadingDialog.show();
                        loadingDialog.showBackRel(false);
                    }
                }
            }
        }
    }

    /**
     * Adds one "listbak" entry. The UID is always written to search history, even when the add is
     * skipped. A UID already in DeviceList (ignoring case) is skipped, one shorter than 8
     * characters only shows an association-failed toast, and any other goes to the server or to
     * the local device table.
     */
    private void addCameraDevice(String result, String pwd, String acc, String devicename) {
        boolean sameUID1 = false;
        DatabaseManager dbm = new DatabaseManager(CaptureActivity.this);
        dbm.addSearchHistory(result, 3, 0, 0);
        for (DeviceInfo device : MainCameraFragment.DeviceList) {
            if (result.equalsIgnoreCase(device.UID)) {
                sameUID1 = true;
                break;
            }
        }

        if (sameUID1 == false) {
            if (result.length() < 8) {
                Toast.makeText(CaptureActivity.this, getText(R.string.SheXiangJiGuanLianShiB).toString(),
                        Toast.LENGTH_SHORT).show();
                UbiaApplication.add_mycamera = true;
            } else {
                if (result.length() > 3) {
                    // The network add sends pwd as the device key. Its result arrives in
                    // addDeviceCallback, possibly after the caller has already finished the
                    // screen.
                    if (MainCameraFragment.loginUserUI()) {
                        RetrofitRxJavaNetWorkUtils.getInstance().addDevice(result, pwd, devicename, addType == 1 ? 1 : 0);
                    } else {
                        DatabaseManager db = new DatabaseManager(CaptureActivity.this);
                        // The local row uses the 18-argument addDevice and stores the name in both
                        // name columns and the password in both password positions. A notification
                        // tag is also registered for the UID.
                        long dbid = db.addDevice(devicename, result, devicename, pwd, acc, pwd, 3, 0, 0, 0, 0, 0, addType == 1 ? 0 : 1, 0, 0, 0xf5, "", "");
                        NotificationTagManager.getInstance().addTag(result);
                        UbiaApplication.add_mycamera = true;
                    }
                }
            }
        }
    }

    /**
     * Exact, case-sensitive UID match against the fragment's search-history list; an empty list
     * gives false.
     */
    private boolean isInSearchHistory(String result) {
        boolean result1 = false;
        for (int i = 0; i < MainCameraFragment.DeviceList_SearchHistory.size(); i++) {
            if (MainCameraFragment.DeviceList_SearchHistory.get(i).UID.equals(result)) {
                result1 = true;
                break;
            }
        }
        return result1;
    }

    /**
     * Exact, case-sensitive UID match against the devices found by LAN search on this screen.
     */
    boolean isInLanResults(String result) {
        boolean result1 = false;
        for (LanSearchResult mLanSearchResult : lanSearchResults) {
            if (mLanSearchResult.UID.equals(result)) {
                result1 = true;
                break;
            }
        }
        return result1;
    }

    /**
     * 局域网已搜索到该设备或需要直接打开时，进入配置界面
     */
    public boolean openConfigActivity(boolean openVoiceWaveActivity) {
        // Opens the generic config form when scanText exactly equals the UID of a LAN result, or
        // when the caller forces it. It returns whether the form was opened, so DeviceCheckTask
        // can fall back to the offline screen.
        boolean result = false;
        boolean isLanSearch = false;
        for (LanSearchResult mLanSearchResult : lanSearchResults) {
            if (mLanSearchResult.UID.equals(scanText)) {
                isLanSearch = true;
            }
        }
        if (isLanSearch || openVoiceWaveActivity) {
            Intent intent = new Intent(CaptureActivity.this, ConfigAddDeviceInfoActivity.class);
            intent.putExtra("ADDTYPE_CONFIG_STR", addType);
            intent.putExtra("SCANRESULT_STR", scanText);
            intent.putExtra("hasAdd", hasAdd);
            intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterConfigWay);
            startActivityForResult(intent, 1113);
            result = true;
        }
        return result;
    }

    /**
     * MediaPlayer.create returns null on failure. Any exception from the extra prepare call,
     * including one on a null player, is only logged, so playBeepAndVibrate may find no player and
     * skip the sound.
     */
    private void prepareBeep() {
        if (playBeep && beepPlayer == null) {
            beepPlayer = MediaPlayer.create(this, R.raw.dee);
            try {
                beepPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The beep plays only when sound is allowed and a player exists, and vibration follows
     * shouldVibrate alone.
     */
    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (shouldVibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_MILLIS);
        }
    }

    /**
     * Decode handler built in initCamera and quit in onPause. getCaptureHandler returns it, so it
     * is null while no preview runs.
     */
    private CaptureActivityHandler handler;
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private MediaPlayer beepPlayer;

    /**
     * Opens the camera on the given surface and converts the on-screen crop box into
     * camera-resolution pixels. It creates the decode handler only if the camera opened. Any
     * failure returns before the handler is made: an IOException silently, and a RuntimeException
     * with a toast.
     */
    @SuppressWarnings("deprecation")
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
            // Creating the handler starts the preview, which can also throw a
            // RuntimeException.
            Point point = CameraManager.getInstance().getCameraResolution();
            // The resolution's x and y are swapped, so point.y scales horizontal positions and
            // point.x scales vertical ones.
            int width = point.y;
            int height = point.x;

            // Multiplying before dividing keeps integer precision. With a 1920x1080 resolution
            // (width 1080, height 1920) and a 720x1280 container, a crop at left 60, top 200,
            // 600x600 becomes 90, 300, 900x900. A container not yet measured, with width or height
            // 0, throws ArithmeticException, which is caught below as a RuntimeException.
            int x = cropLayout.getLeft() * width / captureContainer.getWidth();
            int y = cropLayout.getTop() * height / captureContainer.getHeight();

            int cropWidth = cropLayout.getWidth() * width / captureContainer.getWidth();
            int cropHeight = cropLayout.getHeight() * height / captureContainer.getHeight();
            setCropLeft(x);
            setCropTop(y);
            setCropWidth(cropWidth);
            setCropHeight(cropHeight);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return;
        } catch (RuntimeException e) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLong(CaptureActivity.this, R.string.ChuShiHuaXiangJiShiBQCKQXSFBGB);
                }
            });
            e.printStackTrace();
            return;
        }
        // An existing handler is kept, so repeated surface callbacks do not start a second decode
        // loop.
        if (handler == null) {
            handler = new CaptureActivityHandler(this);
        }
    }

    /**
     * Checks in the background whether the scanned UID answers online. The result then opens the
     * config form, or the offline add screen when the device was not found on the LAN and is
     * offline.
     */
    class DeviceCheckTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {

            // isDeviceOnline blocks on a network connect, so it runs here and not on the UI
            // thread.
            deviceOnline = isDeviceOnline(scanText);

            return deviceOnline;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (!openConfigActivity(result)) {
                Intent intent = new Intent(CaptureActivity.this, VelbevoDeviceAddWithOfflineActivity.class);
                intent.putExtra("ADDTYPE_CONFIG_STR", addType);
                intent.putExtra("SCANRESULT_STR", scanText);
                intent.putExtra("hasAdd", hasAdd);
                intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterConfigWay);
                startActivityForResult(intent, 1113);
            }
        }
    }

    /**
     * Last result of DeviceCheckTask.
     */
    private boolean deviceOnline;//设备是否在线

    /**
     * Opens a P2P session to the UID and closes it again in both branches. A negative return code
     * counts as offline, except -49, which counts as online like any code of 0 or more.
     */
    public boolean isDeviceOnline(String deviceUID) {
        boolean status = false;
        int sessionID = -1;
        sessionID = IOTCAPIs.UBIC_Get_SessionID();
        int nRet = IOTCAPIs.UBIC_Connect_ByUID_Parallel(deviceUID, sessionID);
        if (nRet < 0 && nRet != -49) {
            LogHelper.d("设备网络查询  不在网");
            IOTCAPIs.UBIC_Session_Close(sessionID);
            status = false;
        } else {
            IOTCAPIs.UBIC_Session_Close(sessionID);
            LogHelper.d("设备网络查询  在网");
            status = true;
        }
        return status;
    }

    /**
     * Size changes are not handled; the crop mapping is worked out only once, in initCamera.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * 表面创建时则，则初始化相机
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a second surfaceCreated from opening the camera again while hasSurface
        // is still true.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    /**
     * 表面释放，置状态为false
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next onResume waits for surfaceCreated instead of opening the camera
        // on a surface that is gone.
        hasSurface = false;
    }

    public Handler getCaptureHandler() {
        return handler;
    }

    /**
     * Decodes a QR code from an image file and returns the text of the last symbol ZBar finds, or
     * null. It reads a downscaled bitmap, converts it to a grey Y800 image and runs ImageScanner
     * on it. An empty path returns null at once.
     */
    public String decodeImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码

        BitmapFactory.Options opts = new BitmapFactory.Options();// Bitmap 图片的配置类
        // The first decode reads only the bounds into outWidth and outHeight without loading
        // pixels; the second decode loads the pixels at the chosen sample size.
        opts.inJustDecodeBounds = true;
        scanBitmap = BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false; // 获取新的大小
        // The sample size aims for about 200 px of width. A 4000 px wide photo gives 20, which
        // decodes to about 200 px, and a 150 px image gives 0, which the check below raises to 1.
        int sampleSize = (int) (opts.outWidth / (float) 200);

        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        opts.inSampleSize = sampleSize;
        scanBitmap = BitmapFactory.decodeFile(path, opts);

        if (scanBitmap != null) {

            try {
                // Y800 is a single 8-bit grey plane, so the bitmap is converted to YUV and only
                // its luminance data is expected by the scanner.
                Image image = new Image(scanBitmap.getWidth(), scanBitmap.getHeight(), "Y800");
                image.setData(GLView.getYUVByBitmap(scanBitmap));
                ImageScanner scanner = new ImageScanner();
                int result = scanner.scanImage(image);
                String temp = null;
                if (result != 0) {
                    // When several symbols are found, each one overwrites temp, so the last one
                    // wins.
                    for (Symbol sym : scanner.getResults()) {
                        temp = sym.getData();
                    }
                }

                // An empty result also sends decode_failed to the capture handler, and temp (null
                // or empty) is still returned to the caller.
                if (temp == null || TextUtils.isEmpty(temp)) {
                    getCaptureHandler().sendEmptyMessage(R.id.decode_failed);
                }
                LogHelper.d("ZbarManager,result:" + result);
                return temp;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Reached when the bitmap could not be decoded or the scan threw, and the caller treats it
        // as a failed scan.
        return null;

    }
}

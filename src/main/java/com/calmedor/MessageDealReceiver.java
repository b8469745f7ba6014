/*
 * Turns device push events into in-app alarm calls or system notifications, and records whether
 * push registration succeeded. The main path is handlePassThroughMessage, which first stores each
 * event in the database. It then applies the global and per-device do-not-disturb windows and
 * drops devices not marked as logged in by removing their JPush tags. Next it picks a message
 * type: 2 or higher goes to handleAlarmInfo, 1 posts a notification, and 0 shows nothing.
 * handleAlarmInfo either opens the call screen, broadcasts to a screen already open, or starts a
 * device connection and opens MainActivity. Static timestamps, last-event fields and a
 * PendingIntent counter are shared across calls to throttle repeats within five seconds.
 */
package com.calmedor;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageHelper;

import com.nvr.message.NvrMessageHelper;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.MainActivity;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DataBaseHelper;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NotificationTagManager;
import com.sylato.util.DateUtil;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.MessageUtils;
import com.sylato.util.NotificationUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.UIFuntionUtil;
import com.velbevo.LiveViewCSeeIPCActivity;
import com.velbevo.LiveViewDeDianIPCActivity;
import com.velbevo.LiveViewStuCamIPCActivity;
import com.velbevo.LiveViewYLianIPCActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public class MessageDealReceiver extends BroadcastReceiver {

    /**
     * Created lazily by getInstance; receivers built through the public constructor are separate
     * objects, so per-instance fields such as lastCallUid are not shared with them.
     */
    private static MessageDealReceiver instance = null;

    /**
     * Time of the last alarm passed to handleAlarmInfo; handlePassThroughMessage sets it right
     * after that call, and handleAlarmInfo compares it against intervalMillis.
     */
    static long lastAlarmTime = 0;
    /**
     * Together with lastMessageUid and lastEventType, this suppresses a repeat: a second event
     * with the same UID and type within 5000 ms of the last posted notification is dropped.
     */
    static long lastNotifyTime = 0;
    static String lastMessageUid = "";
    static int lastEventType = 0;
    /**
     * Incremented for each notification so every PendingIntent gets its own request code.
     */
    private static int pendingIntentCounter;
    String TAG = "MessageDealReceiver";
    protected DataBaseHelper dataBaseHelper;
    /**
     * Throttle window in milliseconds, used only by handleAlarmInfo; the notification path uses
     * its own 5 * 1000.
     */
    final int intervalMillis = 5000;
    /**
     * Last messageContext for which the new-call broadcast was sent; it starts empty, so an empty
     * messageContext never triggers the broadcast.
     */
    String lastCallUid = "";

    public MessageDealReceiver() {
        // Taken from the application context, so UbiaApplication must already exist before any
        // instance is created.
        dataBaseHelper = DataBaseHelper.getInstance(UbiaApplication.getInstance().getApplicationContext());
    }

    public static synchronized MessageDealReceiver getInstance() {

        // The method is synchronized on the class, so the inner block adds no further guard;
        // MyCamera.initImmediately runs only on first creation, after the constructor has obtained
        // the database helper.
        if (instance == null) {
            synchronized (MessageDealReceiver.class) {

                instance = new MessageDealReceiver();
                MyCamera.initImmediately();//初始化Ubia库
            }
        }
        return instance;
    }

    /** The push service's messages: the result of registerPush tells whether push registration succeeded. */
    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushCommandMessage message = (MiPushCommandMessage) intent.getSerializableExtra(PushMessageHelper.KEY_MESSAGE);
        // Other commands, or a missing extra, leave the flag untouched; any non-zero result code
        // sets it false.
        if (message != null && MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
            UbiaApplication.registerPushScuess = message.getResultCode() == 0;
        }
    }


    /**
     * The first branch runs only when neither the call screen nor any of the four live-view
     * activities is running, and more than intervalMillis has passed since lastAlarmTime.
     * Otherwise the else branch runs. In each branch, FRONT_GROUND_ACTIVITY chooses foreground or
     * background handling. Returns true only for the else branch in the foreground. It never
     * updates lastAlarmTime, so the caller must, and loaclDevice is dereferenced on every
     * background path.
     */
    public boolean handleAlarmInfo(Context context, String deal_uid, String messageUUID, String messageContext, DeviceInfo loaclDevice) {
        LogHelper.d(TAG, "alarmInfoCallBack  , UbiaApplication.currentDeviceLive =" + UbiaApplication.currentDeviceLive);
        boolean isHavedDoolBell = false;

        // Defaults to false, so with the preference unset every alarm takes a background path.
        Boolean show_alarm_flag = PreferenceUtil.getInstance().getBoolean("FRONT_GROUND_ACTIVITY", false);

        if (!MainCameraFragment.getRunningActivityName(PhoneMessageActivity.class.getSimpleName())  //来电界面已经处于前台

                && !MainCameraFragment.getRunningActivityName(LiveViewYLianIPCActivity.class.getSimpleName())
                && !MainCameraFragment.getRunningActivityName(LiveViewCSeeIPCActivity.class.getSimpleName())
                && !MainCameraFragment.getRunningActivityName(LiveViewDeDianIPCActivity.class.getSimpleName())
                && !MainCameraFragment.getRunningActivityName(LiveViewStuCamIPCActivity.class.getSimpleName())

                && (System.currentTimeMillis() - lastAlarmTime) > intervalMillis) {

            if (show_alarm_flag) {
                LogHelper.d(TAG, "alarmInfoCallBack  ,APP前台 UbiaApplication.currentDeviceLive =" + UbiaApplication.currentDeviceLive);

                MainCameraFragment.getInstance().setGotoDoolbell(true);

                // Foreground: the call screen gets an AlarmMessage carrying only messageUUID, with
                // deal_uid and messageContext blank, and the global messageUID is cleared, unlike
                // the background path, which sets it.
                AlarmMessage alarmMessage = new AlarmMessage("", messageUUID, "");
                alarmMessage.setFrontGround(true);
                Intent alarmMessageIntent = new Intent(context, PhoneMessageActivity.class).putExtra("alarmMessage", alarmMessage);
                alarmMessageIntent.setClass(context, PhoneMessageActivity.class);
                alarmMessageIntent.putExtra("alarmMessage", alarmMessage);

                UbiaApplication.messageUID = "";

                // NEW_TASK is needed because the caller shown passes the application context,
                // which cannot start an activity without it.
                alarmMessageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(alarmMessageIntent);
            } else {
                LogHelper.d(TAG, "alarmInfoCallBack  ,APP后台 UbiaApplication.currentDeviceLive =" + UbiaApplication.currentDeviceLive);

                // Background: load the camera list and start a connection to the device before
                // MainActivity opens, using the NVR channel manager for NVR hosts and the IPC one
                // otherwise; fromReceiver and messageUID are set as global flags before the
                // activity starts.
                MainCameraFragment.initCameraListBackground();
                UbiaApplication.add_mycamera = true;

                if (loaclDevice.isNvrHost) {
                    CPPPPChannelManagement
                            .getInstance()
                            .StartPPPP("", loaclDevice.UID, loaclDevice.viewAccount, loaclDevice.viewPassword, "");
                } else {
                    CPPPPIPCChannelManagement
                            .getInstance()
                            .StartPPPP("", loaclDevice.UID, loaclDevice.viewAccount, loaclDevice.viewPassword, "");

                }

                AlarmMessage alarmMessage = new AlarmMessage(deal_uid, messageUUID, messageContext);
                alarmMessage.setFrontGround(false);
                UbiaApplication.fromReceiver = true;
                UbiaApplication.messageUID = messageUUID;
                Intent alarmMessageIntent = new Intent(context, MainActivity.class).putExtra("alarmMessage", alarmMessage);
                alarmMessageIntent.setClass(context, MainActivity.class);
                alarmMessageIntent.putExtra("alarmMessage", alarmMessage);


                alarmMessageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(alarmMessageIntent);

            }
        } else {
            if (show_alarm_flag) {
                LogHelper.d(TAG, "alarmInfoCallBack  ,APP前台 UbiaApplication.currentDeviceLive =" + UbiaApplication.currentDeviceLive);

                // Foreground while a call or live view is on top, or within the throttle window:
                // nothing is started and true is returned. The UUID is broadcast only if
                // messageContext differs from lastCallUid and the window has passed. Example: with
                // lastAlarmTime 10000 ms ago the broadcast can go; at 3000 ms ago it is skipped
                // even for a new context.
                isHavedDoolBell = true;
                if (!lastCallUid.equals(messageContext) && (System.currentTimeMillis() - lastAlarmTime) > intervalMillis) {
                    Intent intentBroadcast = new Intent("action.newDeviceCallBroadcastReceiver");
                    intentBroadcast.putExtra("alarmMessageuid", messageUUID);
                    context.sendBroadcast(intentBroadcast);   //发送广播

                    lastCallUid = messageContext;
                }

            } else {
                LogHelper.d(TAG, "alarmInfoCallBack  ,APP后台 UbiaApplication.currentDeviceLive =" + UbiaApplication.currentDeviceLive);

                // Same background handling as the first branch, so a call arriving in the
                // background still opens MainActivity even inside the throttle window.
                MainCameraFragment.initCameraListBackground();
                UbiaApplication.add_mycamera = true;

                if (loaclDevice.isNvrHost) {
                    CPPPPChannelManagement
                            .getInstance()
                            .StartPPPP("", loaclDevice.UID, loaclDevice.viewAccount, loaclDevice.viewPassword, "");
                } else {
                    CPPPPIPCChannelManagement
                            .getInstance()
                            .StartPPPP("", loaclDevice.UID, loaclDevice.viewAccount, loaclDevice.viewPassword, "");

                }

                AlarmMessage alarmMessage = new AlarmMessage(deal_uid, messageUUID, messageContext);
                UbiaApplication.fromReceiver = true;
                alarmMessage.setFrontGround(false);
                UbiaApplication.messageUID = messageUUID;
                Intent alarmMessageIntent = new Intent(context, MainActivity.class).putExtra("alarmMessage", alarmMessage);
                alarmMessageIntent.setClass(context, MainActivity.class);
                alarmMessageIntent.putExtra("alarmMessage", alarmMessage);


                alarmMessageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(alarmMessageIntent);

            }
        }
        return isHavedDoolBell;
    }

    private int parseInt(String s) {
        // Integer.valueOf unboxed; throws NumberFormatException for null, empty or non-numeric
        // text.
        return Integer.valueOf(s);
    }


    /**
     * 处理收到的透传信息
     *
     * @param context
     * @param passthroughDeviceUID
     * @param eventType
     * @param eventThumbnail
     */
    public void handlePassThroughMessage(Context context, String passthroughDeviceUID, int eventType, String eventThumbnail) {
        // Set per device before any filtering, so it is true even when the event is later
        // suppressed.
        PreferenceUtil.getInstance().putBoolean("IS_MESSAGE_COMING" + passthroughDeviceUID, true);

        // The receive time, formatted in the default locale, fills both date arguments, and the
        // row is written before the do-not-disturb and login checks, so suppressed events are
        // still stored.
        String eventdate = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss")
                .format(new Date());
        dataBaseHelper = DataBaseHelper.getInstance(UbiaApplication.getInstance().getApplicationContext());
        dataBaseHelper.insertAlarmLogToDB(passthroughDeviceUID, eventThumbnail, eventdate, eventdate);

        LogHelper.e(TAG, passthroughDeviceUID + "推送 onReceivePassThroughMessage is called. messageContext:" + eventThumbnail + "eventdate:" + eventdate);

        /******** 如果在勿扰时间内，则不提示。包括闹钟***************/
        if (UIFuntionUtil.showLeftPaneAlarmSwitch()) {
            // Global do-not-disturb, checked only when the left-pane alarm switch is shown: if the
            // flag is set and ComparisonDateSize holds for the stored window (defaults 00:00 and
            // 23:59), nothing further happens.
            boolean flag = PreferenceUtil.getInstance().getBoolean("IS_NODISTRUB_CHECKED");
            //勿扰时间内，电话呼入通知不响
            Boolean compareFlag = DateUtils.ComparisonDateSize(PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_START_TIME", "00:00"), PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_END_TIME", "23:59"));

            if (flag && compareFlag) {
                LogHelper.e(TAG, "推送 onReceivePassThroughMessage is called.  勿扰时间内，不提示");
                return;
            }
        }

        // When this per-device flag is false, the UID's JPush tag and its locally tracked tag are
        // both removed and nothing is shown.
        boolean isLoginSuccess = PreferenceUtil.getInstance().getBoolean("IS_LOGIN_SUCCESS" + passthroughDeviceUID);
        LogHelper.e(TAG, "推送 onReceivePassThroughMessage is called.  IS_LOGIN_SUCCESS：" + isLoginSuccess);
        if (!isLoginSuccess) {  //没有登录，则解绑设备

            Set<String> set = new LinkedHashSet<String>();
            set.add(passthroughDeviceUID);

            JPushInterface.deleteTags(context, 0, set);
            NotificationTagManager.getInstance().removeTag(passthroughDeviceUID);
            LogHelper.e(TAG, "推送 onReceivePassThroughMessage is called.  未登录成功");
            return;
        }


        boolean isDeviceFound = false;
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The phone counts as busy while ringing or off-hook; this later forces messageType to 1.
        boolean isPhoneCalling = (TelephonyManager.CALL_STATE_OFFHOOK == tm
                .getCallState()) || (TelephonyManager.CALL_STATE_RINGING == tm
                .getCallState());

        // Stored per-device type, defaulting to UbiaApplication.DefaultReceiverType: 0 means no
        // output, 1 a notification, above 1 an alarm call.
        int messageType = PreferenceUtil.getInstance().getInt("MESSAGETYPE_CHECK" + passthroughDeviceUID, UbiaApplication.DefaultReceiverType);//是开启消息通知还是报警通知

        // Per-device do-not-disturb, read here but applied below only to events 51, 52, 44 and 50.
        boolean flag = PreferenceUtil.getInstance().getBoolean("IS_NODISTRUB_CHECKED" + passthroughDeviceUID, false);//单个设备是否设置了勿扰模式
        Boolean compareFlag = DateUtils.ComparisonDateSize(PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_START_TIME" + passthroughDeviceUID, "00:00"), PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_END_TIME" + passthroughDeviceUID, "23:59"));
        LogHelper.e(TAG, "推送 onReceivePassThroughMessage is called. messuid:" + passthroughDeviceUID + "  event:" + eventType + "  currentmessageType：" + messageType + "  context：" + eventThumbnail);

        // Only event 50 keeps the stored type; every other event becomes a notification here.
        // Example: stored type 2 gives 1 for event 44 and stays 2 for event 50.
        if (eventType != 50)
            messageType = 1;

        // For these four events the per-device window is checked, and the method returns before
        // any notification or call.
        if (eventType == 51
                || eventType == 52
                || eventType == 44
                || eventType == 50) {

            if (eventType != 50)
                messageType = 1;

            //开启勿扰模式
            if (flag && compareFlag) {
                LogHelper.e(TAG, "推送 勿扰模式，返回 onReceivePassThroughMessage is called. messuid:" + passthroughDeviceUID + "  event:" + eventType + "  currentmessageType：" + messageType + "  context：" + context);
                return;
            }
        }


        // Under the Haich UI, events 46 and 99 become alarm calls even though the step above set
        // them to 1.
        if (UIFuntionUtil.isHaichUI()
                && ((46 == eventType) || (99 == eventType))) {
            messageType = 2;
        }
        //状态优先级 静音处理都是1的优先级
        if (isPhoneCalling)
            messageType = 1;
        // Like the phone-call check above, this forces type 1 even from 0: a live view on top or a
        // running call screen turns an alarm call into a notification.
        if (!MainCameraFragment.isNotLiveViewTop())
            messageType = 1;

        //在来电界面，不进行显示
        if (MainCameraFragment.getRunningActivityName(PhoneMessageActivity.class.getSimpleName()))
            messageType = 1;

        // Type 0 survives only for event 50 with a stored 0 when no override applied, and then
        // nothing is shown.
        if (0 != messageType) {
            if (messageType > 1) {//报警来电
                // Alarm call: a UID not in the local device list has its push tags removed, as
                // with a device not logged in. Otherwise the low-power flag is refreshed and
                // handleAlarmInfo receives the UID as messageUUID and the formatted current time
                // as messageContext.
                DeviceInfo deviceInfo = MainCameraFragment.getLoaclDevice(passthroughDeviceUID);
                if (deviceInfo == null) {
                    LogHelper.e("error", " 推送 未在本地找到设备，通知点击无效");
                    isDeviceFound = false;
                } else {
                    isDeviceFound = true;
                }
                if (!isDeviceFound) {
                    Set<String> set = new LinkedHashSet<String>();
                    set.add(passthroughDeviceUID);
                    JPushInterface.deleteTags(context, 0, set);
                    NotificationTagManager.getInstance().removeTag(passthroughDeviceUID);
                    LogHelper.v("deviceinfo", "推送 推送未能在本地找到相关设备 ");
                } else if (deviceInfo != null) {
                    deviceInfo.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(deviceInfo.UID + "isLowPowerDevice", false);

                    if (!TextUtils.isEmpty(passthroughDeviceUID)) {
                        LogHelper.v(TAG, "推送 onReceivePassThroughMessage is called. timeLast:" + lastAlarmTime + "   deviceInfo:" + deviceInfo);

                        handleAlarmInfo(UbiaApplication.getInstance().getApplicationContext(), "电话来了", passthroughDeviceUID, DateUtil.formatNormalTimeStyle(System.currentTimeMillis()), deviceInfo);
                        // Stamped after the call, so handleAlarmInfo's throttle compares against
                        // the previous alarm, not this one.
                        lastAlarmTime = System.currentTimeMillis();
                    }
                }

            } else {
                try {
                    // Repeat filter, inclusive at exactly 5000 ms. The last type and UID are
                    // updated before the device lookup, but lastNotifyTime changes only when a
                    // notification is built.
                    if (((System.currentTimeMillis() - lastNotifyTime) <= 5 * 1000)
                            && (lastEventType == eventType) && (lastMessageUid.equals(passthroughDeviceUID))) {
                    } else {
                        lastEventType = eventType;
                        lastMessageUid = passthroughDeviceUID;

                        DeviceInfo deviceInfo = MainCameraFragment.getLoaclDevice(passthroughDeviceUID);
                        if (deviceInfo == null) {
                            LogHelper.e("error", "推送  未在本地找到设备，通知点击无效");
                            isDeviceFound = false;
                        } else {
                            isDeviceFound = true;
                        }

                        if (!isDeviceFound) {
                            // Unlike the alarm-call path, a missing device here keeps its push
                            // tags and is only logged.
                            LogHelper.v("deviceinfo", " 推送未能在本地找到相关设备 ");

                        } else if (deviceInfo != null) {

                            deviceInfo.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(deviceInfo.UID + "isLowPowerDevice", false);

                            //从本地缓存获取设备信息，传递到前台：
                            String devName = deviceInfo.nickName;
                            String devType;

                            UbiaApplication.messageUID = passthroughDeviceUID;

                            // The UID goes under three keys, and NotificationManager=true marks
                            // the extras sent to MainActivity as coming from a notification.
                            Bundle bundle = new Bundle();
                            bundle.putString("dev_uid", passthroughDeviceUID);
                            bundle.putString("dev_uuid", passthroughDeviceUID);
                            bundle.putString("dev_uuid_deal", passthroughDeviceUID);
                            bundle.putBoolean("NotificationManager", true);
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            intent.setClass(context, MainActivity.class);

                            // Intents that differ only in extras match, so a shared request code
                            // would let FLAG_UPDATE_CURRENT overwrite earlier notifications'
                            // extras.
                            pendingIntentCounter++;
                            PendingIntent launchIntent = PendingIntent
                                    .getActivity(
                                            UbiaApplication.getInstance().getApplicationContext(),
                                            pendingIntentCounter, intent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);


                            // Event title: NVR hosts use NvrMessageHelper with a language argument
                            // of 0 under the China setting and 1 otherwise; other devices use
                            // MessageUtils.
                            if (deviceInfo.isNvrHost) {
                                devType = NvrMessageHelper.getEventTitle(NvrMessageHelper.createEventInfo(0, eventType, 0, 0, 0, 0,
                                        UbiaApplication.isChinaSetting() ? 0 : 1, 0));

                            } else {

                                devType = MessageUtils.getMessageType(UbiaApplication.getInstance().getApplicationContext(), eventType, "");
                            }


                            LogHelper.v("deviceinfo",
                                    "推送 UbiaApplication.messageUID =" + UbiaApplication.messageUID + "   messuid：" + passthroughDeviceUID + "event:" + eventType + " title:" + devType);

                            // Set just before posting, making this notification the reference for
                            // the 5000 ms repeat check.
                            lastNotifyTime = System.currentTimeMillis();

                            NotificationUtils notificationUtils = new NotificationUtils(UbiaApplication.getInstance()
                                    .getApplicationContext(), passthroughDeviceUID);
                            String curTimes = DateUtils.getLocalTime_All(System.currentTimeMillis());
                            // A non-empty eventThumbnail replaces the device name as the title,
                            // and the body then shows only the time; otherwise the name and event
                            // title are used.
                            if (eventThumbnail != null && (!eventThumbnail.equals(""))) {
                                notificationUtils.sendNotification(" " + eventThumbnail, curTimes + "   ", launchIntent, eventType);
                            } else {
                                notificationUtils.sendNotification(" " + devName, curTimes + "   " + devType, launchIntent, eventType);
                            }

                        }
                    }
                } catch (Exception e) {
                    // Any exception during lookup or posting is logged and swallowed, so the
                    // method still returns normally.
                    Log.d(TAG, "?JSONException  Receive onReceive message");
                    e.printStackTrace();
                }
            }
        }
    }
}

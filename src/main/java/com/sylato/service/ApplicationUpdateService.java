/*
 * Downloads an update package in the background and hands it to the system installer, showing
 * progress in a notification. onStartCommand reads the app name and URL from the intent, has
 * FileUtils create the target file, posts the first notification and starts the download thread.
 * That thread streams the URL into FileUtils.updateFile, refreshing the notification as the
 * percentage grows. It then posts DOWN_OK or DOWN_ERROR to a main-thread handler, which launches
 * the installer on success and stops the service in both cases.
 */
package com.sylato.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.sap.SAPHD.R;
import com.sylato.UbiaApplication;
import com.sylato.util.FileUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApplicationUpdateService extends Service {

    public static final String Install_Apk = "Install_Apk";
    /**
     * This field is static, so the download thread reads the URL stored by the latest accepted
     * start command.
     */
    private static String down_url;
    private final static int DOWN_OK = 1;
    private final static int DOWN_ERROR = 0;

    private String app_name;

    private NotificationManager notificationManager;
    private Notification notification;
    private PendingIntent pendingIntent;
    private RemoteViews contentView;
    /**
     * The worker thread sets this to true when it begins and back to false only after
     * downloadUpdateFile finishes. onStartCommand checks it to turn away a second download.
     */
    private boolean isloading = false;
    /**
     * Used for both the connect and the read timeout: 10 * 1000 ms = 10 seconds.
     */
    private static final int TIMEOUT = 10 * 1000;// 超时
    /**
     * A Java Thread can be started only once, so createThread can succeed just once for each
     * service instance.
     */
    private DownLoadThread mDownLoadThread = new DownLoadThread();
    Notification.Builder notifyBuilder;

    /**
     * Created with the no-argument constructor while the service object is built, which binds it
     * to the main looper. The worker thread uses it to hand results back to the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On success, mark the notification auto-cancel and repost it under the same id,
                // then launch the installer and stop the service.
                case DOWN_OK :
                    Uri apkFileUri = Uri.fromFile(FileUtils.updateFile);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(apkFileUri,
                            "application/vnd.android.package-archive");
                    pendingIntent = PendingIntent
                            .getActivity(ApplicationUpdateService.this, 0, intent,
                                    0);
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(R.layout.item_uptate_notification,
                             notification);
                    installApk();
                    stopSelf();
                    break;
                // On failure, the service stops without launching the installer.
                case DOWN_ERROR :
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    stopSelf();
                    break;
            }
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A download is already running, so only a toast is shown and the running thread is left
        // alone.
        if (isloading) {
            Toast.makeText(ApplicationUpdateService.this, getString(R.string.ZhengZaiGengXinXiaZaiZ),
                    Toast.LENGTH_SHORT).show();
            return super.onStartCommand(intent, flags, startId);
        } else if (intent == null) {
            Toast.makeText(ApplicationUpdateService.this, getString(R.string.QingJianChaCunChuQi),
                    Toast.LENGTH_SHORT).show();
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        app_name = intent.getStringExtra("Key_App_Name");
        down_url = intent.getStringExtra("Key_Down_Url");
        FileUtils.createFile(app_name);
        // FileUtils reports success through a static flag. Only when it is set is the notification
        // posted and the thread started.
        if (FileUtils.isCreateFileSucess) {
            createNotification();
            createThread();
        } else {
            Toast.makeText(ApplicationUpdateService.this, getString(R.string.QingJianChaCunChuQi),
                    Toast.LENGTH_SHORT).show();
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        if (notification != null)
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        super.onDestroy();
    }

    private void installApk() {
        Uri apkFileUri = Uri.fromFile(FileUtils.updateFile);

        Intent it = new Intent(Intent.ACTION_VIEW);
        // This flag is required because the activity is started from a Service context rather than
        // from an Activity.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
        startActivity(it);
    }

    private class DownLoadThread extends Thread {

        @Override
        public void run() {
            long Size = 0;
            Message message = new Message();
            isloading = true;
            try {
                Size = downloadUpdateFile(down_url,
                        FileUtils.updateFile.toString());
                // Only a positive byte count posts DOWN_OK. Any exception from the connection, the
                // file write or the percentage math posts DOWN_ERROR.
                if (Size > 0) {
                    message.what = DOWN_OK;
                    ApplicationUpdateService.this.handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = DOWN_ERROR;
                ApplicationUpdateService.this.handler.sendMessage(message);
            }
        }
    }

    /**
     * 创建通知
     */
    public void createNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 on, a channel must exist before posting, so the "update" channel is created
        // at high importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("update","Notification Update", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            notifyBuilder = new Notification.Builder(getApplicationContext(), "update")
                    .setContentTitle(app_name + getString(R.string.ZhengZaiXiaZai))
                    .setContentText("0%")
                    .setSmallIcon(R.drawable.icon_144)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_HIGH);
            // The first build showing 0% is replaced at once by a second showing 1% with a
            // tab-separated title; only the second is posted.
            notification = notifyBuilder.build();
            notifyBuilder.setContentTitle(app_name + "\t\t" + getString(R.string.ZhengZaiXiaZai));
            notifyBuilder.setContentText(getString(R.string.ZhengZaiXiaZai) + "\t\t1%");
            notification = notifyBuilder.build();
            if (notification != null)
                notificationManager.notify(R.layout.item_uptate_notification,
                        notification);
        }
        else{
            // Before API 26, a custom RemoteViews layout holds the title, the percentage text and
            // a 0-to-100 progress bar.
            notification = new Notification(UbiaApplication.APP_ICON,app_name + getString(R.string.ZhengZaiXiaZai),System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            contentView = new RemoteViews(getPackageName(),R.layout.item_uptate_notification);
            contentView.setTextViewText(R.id.notificationTitle,app_name + getString(R.string.ZhengZaiXiaZai));
            contentView.setTextViewText(R.id.notificationPercent, "0%");
            contentView.setProgressBar(R.id.notificationProgress, 100, 0,
                    false);
            notification.contentView = contentView;
            notificationManager.notify(R.layout.item_uptate_notification,
                    notification);
        }

    }


    public long downloadUpdateFile(String down_url, String file)
            throws Exception {
        int totalSize = 0;
        int downloadCount = 0;
        int updateCount = 0;

        URL url = new URL(down_url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setConnectTimeout(TIMEOUT);
        httpURLConnection.setReadTimeout(TIMEOUT);

        // getContentLength gives the header length, or -1 when none is sent. It is the denominator
        // for every percentage below.
        totalSize = httpURLConnection.getContentLength();
        // Only a 404 status becomes an exception here. Throwing makes the thread report
        // DOWN_ERROR.
        if (httpURLConnection.getResponseCode() == 404) {
            stopForeground(true);
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            throw new Exception("fail!");
        }

        InputStream inputStream = httpURLConnection.getInputStream();
        OutputStream outputStream = new FileOutputStream(file, false);
        byte[] bytes = new byte[1024];
        int readCount = 0;
        while ((readCount = inputStream.read(bytes)) != -1) {

            outputStream.write(bytes, 0, readCount);
            downloadCount += readCount;

            // 进度每增加3%才刷新一次通知
            if (updateCount == 0 || (downloadCount * 100 / totalSize - 3) >= updateCount || downloadCount == totalSize) {
                updateCount = downloadCount * 100 / totalSize;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    notifyBuilder.setContentTitle(app_name + "\t\t" + getString(R.string.ZhengZaiXiaZai));
                    notifyBuilder.setContentText(getString(R.string.ZhengZaiXiaZai) + "\t\t" + updateCount + "%");
                    notification = notifyBuilder.build();
                    if (notification != null)
                        notificationManager.notify(R.layout.item_uptate_notification,
                                notification);
                }else{
                    contentView.setTextViewText(R.id.notificationPercent, updateCount + "%");
                    contentView.setProgressBar(R.id.notificationProgress, 100, updateCount, false);
                    notification.contentView = contentView;
                    // The layout id is used as the notification id in every notify call, so each
                    // update replaces the same notification.
                    notificationManager.notify(R.layout.item_uptate_notification, notification);
                }
            }
        }

        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }

        // The streams are closed and isloading is cleared only when the loop reaches end of
        // stream.
        inputStream.close();
        outputStream.close();
        isloading = false;

        // Returns the number of bytes actually written, which the thread compares against zero.
        return downloadCount;
    }

    public void createThread() {
        mDownLoadThread.start();
    }
}

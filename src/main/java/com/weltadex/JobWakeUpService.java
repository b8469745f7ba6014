/*
 * Keeps a push service running by rescheduling itself through JobScheduler and a repeating alarm.
 * Each start command queues a delayed, persisted job unless one for this service is already
 * pending. Each job run starts or registers the MiPush service when ProcessUtil reports the named
 * push process is not running. It then queues a shorter job and resets a two-second alarm that
 * starts this service again.
 */
package com.weltadex;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.baidu.push.Utils;
import com.sylato.util.ProcessUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobWakeUpService extends JobService {

    private JobScheduler scheduler;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SystemClock.currentThreadTimeMillis();
        try{
            // The job id is the current time in seconds. Each call therefore gets a fresh id, so a
            // new job is added only when none of this service is already pending.
            scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            for (JobInfo pending : scheduler.getAllPendingJobs()) {
                if (JobWakeUpService.class.getName().equals(pending.getService().getClassName())) {
                    return START_STICKY;
                }
            }
            JobInfo.Builder builder = new JobInfo.Builder(
                (int) (System.currentTimeMillis() / 1000) % Integer.MAX_VALUE,
                new ComponentName(this,
                    JobWakeUpService.class));
            // 10,000,000 ms, about 2.8 hours, pass before the job may first run; persisting lets
            // it survive a reboot.
            builder.setMinimumLatency(10000000);
            builder.setPersisted(true);
            JobInfo jobInfo = builder.build();
            scheduler.schedule(jobInfo);

        }catch (Exception e){
        }
        // Sticky, so the system recreates the service after killing it, even when scheduling
        // threw.
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        // Work runs on a new thread; returning true tells the scheduler the job continues until
        // jobFinished is called.
        try{
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(!ProcessUtil.isServiceRunning(JobWakeUpService.this, "com.sap.SAPHD:bell_pushservice")){
                        try{
                            Intent intentt = new Intent();
                            intentt.setComponent(new ComponentName(JobWakeUpService.this, "com.xiaomi.push.service.XMPushService"));
                            // Before API 26 the push service is started directly; from 26 on,
                            // where background service starts are restricted, it registers through
                            // MiPushClient when Utils.shouldInit agrees.
                            if (Build.VERSION.SDK_INT < 26) {
                                startService(intentt);
                            } else{
                                if (Utils.shouldInit(JobWakeUpService.this)){
                                    MiPushClient.registerPush(JobWakeUpService.this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                                }
                            }

                        }catch (Exception e){}
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try{
                            scheduleWakeUp();
                        }catch (Exception e){}
                    }
                    // false asks for no retry; scheduleWakeUp queues the next job instead.
                    jobFinished(params, false);
                }
            }).start();
        }catch (Exception e){

        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false means a stopped job is not rescheduled.
        return false;
    }

    /**
     * Compares the full class name against every running service the ActivityManager reports.
     */
    public boolean isRunningService(Class<?> clazz) {
        // Loop through the running services
        for (ActivityManager.RunningServiceInfo service : ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (clazz.getName().equals(service.service.getClassName())) {
                // If the service is running then return true
                return true;
            }
        }
        return false;
    }

    private void scheduleWakeUp() {

        ComponentName serviceName = new ComponentName(this, JobWakeUpService.class);
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Unlike onStartCommand, queues a job without checking for a pending one; the id is the
        // time in seconds, so two calls in the same second share an id and the second replaces the
        // first job.
        JobInfo.Builder builder = new JobInfo.Builder(
            (int) (System.currentTimeMillis() / 1000) % Integer.MAX_VALUE,
            new ComponentName(this,
                JobWakeUpService.class));
        // 1,000,000 ms, about 16.7 minutes.
        builder.setMinimumLatency(1000000);
        builder.setPersisted(true);
        JobInfo jobInfo = builder.build();
        ((JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(jobInfo);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent activityIntent = new Intent(this, JobWakeUpService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call replaces
        // the earlier alarm instead of adding another.
        PendingIntent service = PendingIntent.getService(
            this,
            0,
            activityIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        );
        // Fires from now every 2000 ms into onStartCommand; the system may batch or delay
        // repeating alarms.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 2000, service);
    }
}

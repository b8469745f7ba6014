/*
 * Checks that JobWakeUpService keeps itself scheduled. Starting the main screen schedules a
 * persisted job, a job run and a service start each schedule the next one, and repeated starts
 * leave a single pending job. wakeUpJob tells the scheduled jobs apart by their minimum latency.
 */
package com.weltadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.calmedor.AlarmTest;
import com.sylato.fragment.DeviceListScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JobWakeUpServiceTest {

    private static JobScheduler scheduler() {
        return (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /**
     * Returns the pending job for JobWakeUpService with exactly this minimum latency, or null.
     */
    private static JobInfo wakeUpJob(long latency) {
        for (JobInfo job : scheduler().getAllPendingJobs()) {
            if (job.getService().getClassName().equals(JobWakeUpService.class.getName())
                    && job.getMinLatencyMillis() == latency) {
                return job;
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        DeviceListScreen.reset(true);
    }

    @Test
    public void mainScreenSchedulesTheJobAndEachRunSchedulesTheNext() throws Exception {
        DeviceListScreen.reset(false);
        AlarmTest.startMainScreen("UIDJ0001", "Hall", "pwd1", "pwd1");
        // Polls for up to 40 x 25 ms = 1 s, since the job may be scheduled from another thread.
        for (int i = 0; i < 40 && wakeUpJob(2000) == null; i++) {
            Thread.sleep(25);
        }
        JobInfo first = wakeUpJob(2000);
        assertTrue(first != null && first.isPersisted());

        // Cancelling first means that any job found afterwards was scheduled by the call being
        // checked.
        scheduler().cancelAll();
        JobWakeUpService service = Robolectric.buildService(JobWakeUpService.class).create().get();
        // true tells the scheduler the work goes on after the call returns; the loop then waits up
        // to 2 s for jobFinished.
        assertTrue(service.onStartJob(null));
        for (int i = 0; i < 80 && !Shadows.shadowOf(service).getIsJobFinished(); i++) {
            Thread.sleep(25);
        }
        assertTrue(Shadows.shadowOf(service).getIsJobFinished());
        // The finished run asks for no reschedule. It schedules its own next job with latency
        // 1,000,000 and a repeating 2,000 ms alarm aimed at the service.
        assertFalse(Shadows.shadowOf(service).getIsRescheduleNeeded());
        assertTrue(wakeUpJob(1000000) != null);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(2000, alarm.getIntervalMs());
        assertEquals(JobWakeUpService.class.getName(),
                Shadows.shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        scheduler().cancelAll();
        // A start through onStartCommand schedules the job with latency 10,000,000.
        service.onStartCommand(null, 0, 1);
        assertTrue(wakeUpJob(10000000) != null);
        // The alarm starts the service again a second later, when the job id (the start's second) differs.
        Thread.sleep(1000);
        service.onStartCommand(null, 0, 2);
        int jobs = 0;
        for (JobInfo job : scheduler().getAllPendingJobs()) {
            if (job.getService().getClassName().equals(JobWakeUpService.class.getName())) {
                jobs++;
            }
        }
        assertEquals("one wake-up job", 1, jobs);
    }
}

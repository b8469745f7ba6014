package com.sylato.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sap.SAPHD.R;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.util.PreferenceUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What tests of the main screen (MainActivity with its device list) share. */
public final class DeviceListScreen {

    private DeviceListScreen() {
    }

    /**
     * Drops what the app keeps in static fields from one run of the main screen to the next.
     * MainActivity.onDestroy ends the process, so tests only pause and stop it and then call this.
     */
    public static void reset(boolean httpLogin) {
        UbiaApplication.isHttpLogin = httpLogin;
        MainCameraFragment.DeviceList.clear();
        ReflectionHelpers.<List<?>>getStaticField(MainCameraFragment.class, "mCameraList").clear();
        MainCameraFragment.mainCameraFragment = null;
        ReflectionHelpers.setStaticField(PreferenceUtil.class, "instance", null);
    }

    /** Stores a camera in the local device database, as adding one does. */
    public static void store(String nickName, String uid, String password) {
        new DatabaseManager(RuntimeEnvironment.getApplication())
                .addDevice(nickName, uid, "", "", "admin", password, 1, 0, 0, 0, 0, 4, 1, 0, 0, 4);
    }

    /** Idles the main looper until every listed device has left the connecting states. */
    public static void waitForStatus(String... uids) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean settled = true;
            for (String uid : uids) {
                DeviceInfo info = MainCameraFragment.getexistDevice(uid);
                settled &= info != null && info.connectionStatus != -1 && info.connectionStatus != 0;
            }
            if (settled) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return;
            }
            Thread.sleep(20);
        }
    }

    /** The next screen of the app the activity started; screens may be started from a worker. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                // The storage permission request is started too; only screens of the app count.
                if (next.getComponent() != null) {
                    return next;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Idles the main looper until done holds, failing after five seconds. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.sort_pull_refresh_list);
    }

    public static int position(Activity activity, String uid) {
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DeviceInfo && uid.equals(((DeviceInfo) item).UID)) {
                return i;
            }
        }
        return -1;
    }

    /** Scrolls the row of the device into the list and lays it out. */
    public static View row(Activity activity, String uid) {
        ListView list = list(activity);
        list.setSelection(position(activity, uid));
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getChildAt(position(activity, uid) - list.getFirstVisiblePosition());
    }

    /** Holds a finger on the device's row until the list's long-press menu shows, and returns the menu. */
    public static PopupWindow longPress(Activity activity, String uid) {
        View row = row(activity, uid);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list(activity).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the device's row and answers the screen it starts. */
    public static Intent tap(Activity activity, String uid) throws InterruptedException {
        ListView list = list(activity);
        int pos = position(activity, uid);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        return nextStarted(activity);
    }
}

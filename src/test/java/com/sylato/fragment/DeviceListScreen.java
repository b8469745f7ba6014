/*
 * Drives MainActivity's device list under Robolectric, so tests can act on the screen as a user
 * does. reset clears the static state that one activity run leaves behind, and store puts cameras
 * in the database before the activity starts. The wait helpers idle the main looper in short steps
 * and sleep between them, so worker threads get real time while posted UI work runs. list, row,
 * tap, pull and longPress act on the RecyclerView list of flavour 56; sortList, sortPosition and
 * sortRow act on the drag-sort ListView that the other flavours show.
 */
package com.sylato.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

    /**
     * Only the static helpers are used, so no instance is ever made.
     */
    private DeviceListScreen() {
    }

    /**
     * Drops what the app keeps in static fields from one run of the main screen to the next.
     * MainActivity.onDestroy ends the process, so tests only pause and stop it and then call this.
     */
    public static void reset(boolean httpLogin) {
        UbiaApplication.isHttpLogin = httpLogin;
        MainCameraFragment.DeviceList.clear();
        // mCameraList is private, so reflection is needed to reach it; row reads the same list to
        // find a device's adapter position.
        ReflectionHelpers.<List<?>>getStaticField(MainCameraFragment.class, "mCameraList").clear();
        MainCameraFragment.mainCameraFragment = null;
        // Nulling the private instance field drops the singleton that the previous activity run
        // built.
        ReflectionHelpers.setStaticField(PreferenceUtil.class, "instance", null);
    }

    /** Stores a camera in the local device database, as adding one does. */
    public static void store(String nickName, String uid, String password) {
        // Only the nickname, UID and password vary between calls; the fixed user and numeric
        // arguments are passed as they stand, so every stored camera looks the same apart from
        // those three.
        new DatabaseManager(RuntimeEnvironment.getApplication())
                .addDevice(nickName, uid, "", "", "admin", password, 1, 0, 0, 0, 0, 4, 1, 0, 0, 4);
    }

    /** Idles the main looper until every listed device has left the connecting states. */
    public static void waitForStatus(String... uids) throws InterruptedException {
        // Gives up after at most 100 rounds without failing, which is about 10 s of looper time;
        // the caller's assertions then report any device that never settled.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean settled = true;
            for (String uid : uids) {
                DeviceInfo info = MainCameraFragment.getexistDevice(uid);
                // A UID that the fragment doesn't know yet counts as unsettled, as does one whose
                // connectionStatus is still -1 or 0.
                settled &= info != null && info.connectionStatus != -1 && info.connectionStatus != 0;
            }
            if (settled) {
                // One more idle runs the UI work posted after the last status change, so rows show
                // the new status text before the caller reads them.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return;
            }
            // idleFor only moves the looper's clock, so a real sleep lets the connection threads
            // make progress between rounds.
            Thread.sleep(20);
        }
    }

    /** The next screen of the app the activity started; screens may be started from a worker. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            // Drains every intent queued since the last call, so an implicit intent queued ahead
            // of the screen doesn't hide it.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                // The storage permission request is started too; only screens of the app count.
                if (next.getComponent() != null) {
                    return next;
                }
            }
            Thread.sleep(20);
        }
        // null after 100 rounds means no screen of the app was started; callers then fail on the
        // first use of the result.
        return null;
    }

    /** Idles the main looper until done holds, failing after five seconds. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time, not looper time, because the condition may depend on
        // worker threads.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // idle runs only the tasks already due and doesn't move the looper's clock, unlike the
            // idleFor calls in the other helpers.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The device list of flavour 56, on the page that the "devices" button opens. */
    public static RecyclerView list(Activity activity) {
        // Clicks only while the list page is hidden, so repeated calls leave it open and don't
        // click devices_rel, which the open page hides.
        if (activity.findViewById(R.id.devicelist_ll).getVisibility() != View.VISIBLE) {
            activity.findViewById(R.id.devices_rel).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (RecyclerView) activity.findViewById(R.id.smart_lock_listview);
    }

    /** Scrolls the row of the device into the list of flavour 56 and lays it out. */
    public static View row(Activity activity, String uid) {
        RecyclerView list = list(activity);
        List<DeviceInfo> shown = ReflectionHelpers.getStaticField(MainCameraFragment.class, "mCameraList");
        int pos = -1;
        for (int i = 0; i < shown.size(); i++) {
            // Keeps the last matching index, or -1 when no shown device has this UID.
            pos = uid.equals(shown.get(i).UID) ? i : pos;
        }
        list.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        // A missing UID gives null here; the delete test relies on this to check that the row is
        // gone.
        return holder == null ? null : holder.itemView;
    }

    /** Taps the row of the device in the list of flavour 56 and returns the screen it starts. */
    public static Intent tap(Activity activity, String uid) throws InterruptedException {
        ((View) row(activity, uid).findViewById(R.id.eyedot_device_rel).getParent()).performClick();
        // The click on the row's layout may start its screen from a worker, so nextStarted waits
        // for it rather than reading the queue once.
        return nextStarted(activity);
    }

    /** Pulls the list of flavour 56 down from its top through the activity's window, as a finger does. */
    public static void pull(Activity activity) {
        RecyclerView list = list(activity);
        ViewGroup refresh = (ViewGroup) list.getParent();
        int[] at = new int[2];
        refresh.getLocationInWindow(at);
        // x is the horizontal centre of the refresh layout in window coordinates; the touches also
        // start 10 px below its top.
        float x = at[0] + refresh.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events 0 to 11 run 16 ms apart: DOWN at top+10, ten MOVEs of 40 px each, down to
            // top+410, then UP at that same point, since min(i, 10) holds y for the last event.
            // This gives a 400 px pull.
            MotionEvent ev = MotionEvent.obtain(down, down + 16 * i, action, x, at[1] + 10 + 40 * Math.min(i, 10), 0);
            activity.dispatchTouchEvent(ev);
            ev.recycle();
        }
        // The spinner's move into place ends the pull; Robolectric draws no frames, so it ends
        // here as its last frame would end it.
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) != list) {
                // Every child other than the list is treated as the spinner; calling its private
                // onAnimationEnd ends the refresh animation.
                ReflectionHelpers.callInstanceMethod(refresh.getChildAt(i), "onAnimationEnd");
            }
        }
        // A full second lets the refresh listener start its work and the spinner settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The drag-sort list, which the flavours other than 56 show. */
    public static ListView sortList(Activity activity) {
        return (ListView) activity.findViewById(R.id.sort_pull_refresh_list);
    }

    public static int sortPosition(Activity activity, String uid) {
        ListView list = sortList(activity);
        // The instanceof check lets the scan skip adapter items that are not DeviceInfo; it
        // returns the first match, or -1.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DeviceInfo && uid.equals(((DeviceInfo) item).UID)) {
                return i;
            }
        }
        return -1;
    }

    /** Scrolls the row of the device into the drag-sort list and lays it out. */
    public static View sortRow(Activity activity, String uid) {
        ListView list = sortList(activity);
        list.setSelection(sortPosition(activity, uid));
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Turns the adapter position into a child index: position 5 with first visible 3 gives
        // child 2. When the UID is absent, the index is negative and ViewGroup.getChildAt returns
        // null.
        return list.getChildAt(sortPosition(activity, uid) - list.getFirstVisiblePosition());
    }

    /** Holds a finger on the device's row of the list of flavour 56 and returns the long-press menu. */
    public static PopupWindow longPress(Activity activity, String uid) {
        row(activity, uid).findViewById(R.id.cameraListItemPrimary).performLongClick();
        // Returns the most recent popup the application shadow saw, which is assumed to be the
        // menu the long click opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}

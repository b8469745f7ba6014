/*
 * Robolectric tests for AddDeivceBLESearchActivity that run it against Robolectric's Bluetooth
 * shadows. Each test queues scan results on the shadow LE scanner before the activity is set up,
 * then idles the main looper so the scan callbacks reach the device list. Taps on rows are checked
 * through the GATT connection they open on the shadow device and the toast shown after a simulated
 * connection change. Permissions are granted before every test, and tearDown runs the clock past
 * the scan's end so no scan is left running into the next test. The order matters: inRange must
 * come before setup, because only a scan that starts afterwards reports the queued device.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.UUID;

import com.sap.SAPHD.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddDeivceBLESearchActivityTest {

    @Before
    public void setUp() {
        // Granted on the application before any activity is built, so they are already held when
        // the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
    }

    /** Lets the running scan reach its 10 s end, so the next test starts a scan of its own. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    }

    /**
     * Builds a shadow device with the given MAC and name; test one asserts that the name is the
     * text shown in the row.
     */
    private static BluetoothDevice lock(String mac, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        return device;
    }

    /** A device in range; the scan that starts next reports it (Robolectric's scanner). */
    private static void inRange(BluetoothDevice device, int rssi, long when) {
        // getDefaultAdapter gives Robolectric's shadow adapter, whose LE scanner keeps the queued
        // results.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The ScanResult has no scan record (null), so only the device, its RSSI and the timestamp
        // are reported.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, rssi, when));
    }

    @Test
    public void aDeviceReportedTwiceIsListedOnceAndATapConnectsToIt() {
        // The adapter must be enabled before setup; otherwise the screen takes the turn-it-on path
        // that the last test covers.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice first = lock("AA:BB:CC:DD:EE:01", "Lock-1");
        // The same device is queued twice with a different RSSI and timestamp, then a second
        // device follows, so three results are expected to give two rows, one per MAC.
        inRange(first, -60, 1L);
        inRange(first, -58, 2L);
        inRange(lock("AA:BB:CC:DD:EE:02", "Lock-2"), -70, 3L);
        ActivityController<AddDeivceBLESearchActivity> controller =
                Robolectric.buildActivity(AddDeivceBLESearchActivity.class).setup();
        // Runs the scan callbacks posted to the main looper so the rows are added before the list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = controller.get().findViewById(R.id.lv_deivce_list);
        assertEquals(2, list.getAdapter().getCount());
        // A ListView creates its child views only after measure and layout; without these two
        // calls, getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TextView name = list.getChildAt(0).findViewById(R.id.ble_name_tv);
        assertEquals("Lock-1", name.getText().toString());

        // The tap on row 0 is expected to open a GATT connection to first, which the shadow
        // records, so get(0) finds it.
        shadowOf(list).performItemClick(0);
        BluetoothGatt gatt = shadowOf(first).getBluetoothGatts().get(0);
        // The service is added before the connection is simulated, so any service discovery that
        // follows finds it.
        shadowOf(gatt).addDiscoverableService(new BluetoothGattService(
                UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        shadowOf(first).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(controller.get().getString(R.string.LianJieChengGong), ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }

    @Test
    public void aFailedConnectionIsReported() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = lock("AA:BB:CC:DD:EE:03", "Lock-3");
        inRange(device, -60, 1L);
        ActivityController<AddDeivceBLESearchActivity> controller =
                Robolectric.buildActivity(AddDeivceBLESearchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf((ListView) controller.get().findViewById(R.id.lv_deivce_list)).performItemClick(0);
        // A non-success status together with STATE_DISCONNECTED must lead to the LianJieShiBai
        // toast rather than LianJieChengGong.
        shadowOf(device).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(controller.get().getString(R.string.LianJieShiBai), ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }

    @Test
    public void rowsOfTheEarlierScanAreGoneOnReturnAndARefreshListsTheLocksAgain() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = lock("AA:BB:CC:DD:EE:04", "Lock-4");
        inRange(device, -60, 1L);
        ActivityController<AddDeivceBLESearchActivity> controller =
                Robolectric.buildActivity(AddDeivceBLESearchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = controller.get().findViewById(R.id.lv_deivce_list);
        assertEquals(1, list.getAdapter().getCount());

        // Pausing and resuming must clear the rows of the scan that ran before the pause.
        controller.pause().resume();
        assertEquals("rows of the earlier scan are gone", 0, list.getAdapter().getCount());
        // Lets any scan still running reach its end, so the tap on right_image starts a new scan
        // that reports the queued device again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        controller.get().findViewById(R.id.right_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        // A single GATT shows that the one tap after the refresh opened exactly one connection.
        assertEquals(1, shadowOf(device).getBluetoothGatts().size());
        controller.destroy();
    }

    @Test
    public void onAPhoneWithoutBluetoothTheScreenAsksToTurnItOn() {
        // This is static shadow state, so the finally block turns support back on; otherwise every
        // later test would also run without Bluetooth.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        try {
            ActivityController<AddDeivceBLESearchActivity> controller =
                    Robolectric.buildActivity(AddDeivceBLESearchActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // contains rather than equals, since only the QingDaKaiLanYa text needs to be in the
            // toast.
            assertTrue(ShadowToast.getTextOfLatestToast().contains(controller.get().getString(R.string.QingDaKaiLanYa)));
            controller.destroy();
        } finally {
            ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        }
    }

    @Test
    public void withBluetoothOffTheScreenAsksToTurnItOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ActivityController<AddDeivceBLESearchActivity> controller =
                Robolectric.buildActivity(AddDeivceBLESearchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(controller.get().getString(R.string.QingDaKaiLanYa)));
        controller.destroy();
    }
}

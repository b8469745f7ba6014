/*
 * Stores a drag order for the device list with CameraDataUtil.saveNewDBList, reloads the list in
 * its old order, and checks that sortCamera restores the saved order both in
 * MainCameraFragment.DeviceList and in the database rows. The static DeviceList is shared state,
 * so it is cleared before and after the test.
 */
package com.sylato.util;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DataBaseHelper;
import com.sylato.fragment.MainCameraFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraDataUtilTest {

    private static List<String> uids(List<DeviceInfo> devices) {
        List<String> uids = new ArrayList<String>();
        for (DeviceInfo device : devices) {
            uids.add(device.UID);
        }
        return uids;
    }

    private static DeviceInfo device(String uid) {
        // Every test device has the same name pattern and credentials; only the UID differs.
        return new DeviceInfo(uid, "cam " + uid, "admin", "admin", 254);
    }

    @Test
    public void aDraggedOrderIsStoredAndRestoredWhenTheListIsLoadedAgain() {
        MainCameraFragment.DeviceList.clear();
        MainCameraFragment.DeviceList.addAll(Arrays.asList(device("UIDA"), device("UIDB"), device("UIDC")));
        // The saved order is C, A, B, which differs from the order in the list.
        CameraDataUtil.saveNewDBList(Arrays.asList(device("UIDC"), device("UIDA"), device("UIDB")));

        // The list comes again in its old order (next start), with one new device and one UID in another case.
        MainCameraFragment.DeviceList.clear();
        MainCameraFragment.DeviceList.addAll(Arrays.asList(device("UIDA"), device("UIDN"), device("uidb"), device("UIDC")));
        // Expected result: saved devices in their saved order, with "uidb" taking the place of
        // saved "UIDB" (so UIDs match regardless of case), and the unsaved UIDN moved to the end.
        CameraDataUtil.sortCamera();

        assertEquals(Arrays.asList("UIDC", "UIDA", "uidb", "UIDN"), uids(MainCameraFragment.DeviceList));
        Cursor rows = DataBaseHelper.getInstance(UbiaApplication.getInstance()).fetchAllCameras();
        List<String> stored = new ArrayList<String>();
        while (rows.moveToNext()) {
            // Column 2 holds the UID and column 5 the 1-based position, as the expected "UIDC=1"
            // .. "UIDN=4" show.
            stored.add(rows.getString(2) + "=" + rows.getString(5));
        }
        rows.close();
        assertEquals(Arrays.asList("UIDC=1", "UIDA=2", "uidb=3", "UIDN=4"), stored);
        // Clears the static list so later tests don't start with these devices.
        MainCameraFragment.DeviceList.clear();
    }
}

/*
 * Checks that a device shown in the list is registered with both push clients, as a MiPushClient
 * user account and as a JPushInterface tag, and that deleting it through the row's long-press menu
 * and the confirmation dialog removes both registrations. The delete runs as three UI steps: a
 * long click on the row, the delete item in the latest popup window, then the confirm button in
 * the latest dialog.
 */
package com.sylato.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calmedor.AlarmTest;
import com.sap.SAPHD.R;
import com.sylato.fragment.DeviceListScreen;
import com.sylato.fragment.MainCameraFragment;
import com.xiaomi.mipush.sdk.MiPushClient;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationTagManagerTest {

    @After
    public void tearDown() {
        // Runs after every test with true, whatever state the test left, while the test itself
        // starts from reset(false).
        DeviceListScreen.reset(true);
    }

    @Test
    public void listedDeviceIsSubscribedAndDeletingItUnsubscribes() throws Exception {
        DeviceListScreen.reset(false);
        // Registration is checked right after the main screen starts, so it has to happen while
        // that screen starts up.
        AlarmTest.startMainScreen("UIDT0001", "Porch", "pwd1", "pwd1");
        assertTrue(MiPushClient.getAllUserAccount(null).contains("UIDT0001"));
        assertTrue(JPushInterface.getTags().contains("UIDT0001"));

        DeviceListScreen.row(MainCameraFragment.getInstance().getActivity(), "UIDT0001")
                .findViewById(R.id.cameraListItemPrimary).performLongClick();
        // Gives the long click 300 ms of idle time to open its popup before the popup is looked
        // up.
        AlarmTest.idle(300);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ipc_delete).performClick();
        AlarmTest.idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_del_device_comfirm).performClick();
        AlarmTest.idle(300);

        // The UID must be gone from both lists, so a delete that clears only one push client fails
        // here.
        assertFalse(MiPushClient.getAllUserAccount(null).contains("UIDT0001"));
        assertFalse(JPushInterface.getTags().contains("UIDT0001"));
    }
}

/*
 * Runs StartPPPPThreadOne twice against a simulated IOTCAPIs device: the first attempt must end
 * offline while the device is down, and the second must end connected once it is back. A listener
 * registered on the shared CPPPPIPCChannelManagement singleton records every status reported for
 * the UID, and the test waits on that list. The @After method frees the UID and unregisters the
 * listener, so the singleton carries nothing into other tests.
 */
package com.tutk.IOTC;

import static org.junit.Assert.assertEquals;

import com.sylato.BridgeService;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.MyCamera;
import com.sylato.bean.DeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class StartPPPPThreadOneTest {

    private static final String UID = "RECONNECT0001";

    @After
    public void forgetDevice() {
        CPPPPIPCChannelManagement.getInstance().Free(UID);
        CPPPPIPCChannelManagement.getInstance().setMainCameraFragmentListener(null);
    }

    /**
     * Polls every 10 ms, for at most 3 s, until count statuses have arrived, then returns the
     * newest one; if none arrived at all, get(-1) throws instead of returning a value.
     */
    private static int awaitStatus(List<Integer> statuses, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        while (statuses.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return statuses.get(statuses.size() - 1);
    }

    @Test
    public void aDeviceThatWasOfflineIsOnlineAfterTheReconnect() throws Exception {
        final List<Integer> statuses = new CopyOnWriteArrayList<Integer>();
        CPPPPIPCChannelManagement.Init();
        CPPPPIPCChannelManagement.getInstance().setMainCameraFragmentListener(new BridgeService.IpcamClientInterface() {
            @Override
            public void BSMsgNotifyData(String did, int type, int param) {
                // Only type 0 notices for this UID are recorded, so other message kinds do not
                // shift the counted statuses.
                if (UID.equals(did) && type == 0) {
                    statuses.add(param);
                }
            }

            @Override
            public void BSSnapshotNotify(String did, byte[] bImgBuf, int len) {
            }

            @Override
            public void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2,
                    String user3, String pwd3) {
            }
        });
        IOTCAPIs.Device device = IOTCAPIs.addDevice(UID, "admin", "pwd123", IOTCAPIs.KIND_CAMERA, 1);
        device.online = false;
        DeviceInfo info = new DeviceInfo(UID, "Porch", "admin", "pwd123", 1);

        // run() is called directly, so the connect attempt executes on the test thread instead of
        // a new one.
        new StartPPPPThreadOne(info).run();
        assertEquals(MyCamera.CONNECTION_STATE_DEVICE_OFFLINE, awaitStatus(statuses, 2));

        device.online = true;
        // Clearing keeps the first attempt's statuses out of the second wait, so statuses.get(0)
        // below is the first status of the reconnect, expected to be CONNECTING before the final
        // CONNECTED.
        statuses.clear();
        new StartPPPPThreadOne(info).run();
        assertEquals(MyCamera.CONNECTION_STATE_CONNECTED, awaitStatus(statuses, 2));
        assertEquals(MyCamera.CONNECTION_STATE_CONNECTING, (int) statuses.get(0));
        assertEquals(true, CPPPPIPCChannelManagement.getInstance().getexistCamera(UID).isSessionConnected());
    }
}

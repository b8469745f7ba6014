/*
 * Drives CPPPPIPCChannelManagement and CPPPPChannelManagement against devices defined through
 * IOTCAPIs and watches the results arrive through the listeners. Connection status comes from
 * message type 0 on the main list listener; settings and door-bell logs come through the
 * SettingInfomationCallback and DoorBellLogCallBack singletons. The callbacks run on other
 * threads, so every check polls with waitFor until the expected value appears or 5 s pass. setUp
 * clears the devices and re-initialises the manager, and tearDown clears the callbacks, so no test
 * sees another's state.
 */
package com.tutk.IOTC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylato.BridgeService;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.MyCamera;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.manager.DoorBellLogCallBack;
import com.sylato.manager.SettingInfomationCallback;
import com.sylato.manager.callbackif.DoorBellLogInterface;
import com.sylato.manager.callbackif.SettingInfomationInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChannelManagementTest {

    /** Last connection status (message type 0) each device reported through the main list's listener. */
    private final Map<String, Integer> status = new ConcurrentHashMap<String, Integer>();

    @Before
    public void setUp() {
        // Devices and the manager are reset before the listener is set, so the new listener is on
        // the fresh instance.
        IOTCAPIs.removeAllDevices();
        CPPPPIPCChannelManagement.Init();
        CPPPPIPCChannelManagement.getInstance().setMainCameraFragmentListener(new BridgeService.IpcamClientInterface() {
            @Override
            public void BSMsgNotifyData(String did, int type, int param) {
                // Only type 0 is connection status; its param is the state compared with the
                // MyCamera constants.
                if (type == 0) {
                    status.put(did, param);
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
    }

    @After
    public void tearDown() {
        BridgeService.setIpcamClientInterface(null);
        SettingInfomationCallback.getInstance().setCallback(null);
        DoorBellLogCallBack.getInstance().setCallback(null);
    }

    /**
     * Polls every 10 ms. If 5 s pass first, it throws an AssertionError naming what it was waiting
     * for; an interrupt is also turned into an AssertionError.
     */
    static void waitFor(String what, Check check) {
        long end = System.currentTimeMillis() + 5000;
        while (!check.done()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    interface Check {
        boolean done();
    }

    /**
     * Passes only when the last stored status for the UID equals the expected one at some poll;
     * earlier states are overwritten and never seen.
     */
    private void waitStatus(final String uid, final int expected) {
        waitFor(uid + " status " + expected, new Check() {
            @Override
            public boolean done() {
                Integer s = status.get(uid);
                // expected is an int, so the Integer is unboxed and compared by value, not by
                // reference.
                return s != null && s == expected;
            }
        });
    }

    private String connectedDoorBell(String uid) {
        // Adds a door-bell device with matching credentials and waits until it is connected, so
        // later requests go to a logged-in session.
        IOTCAPIs.addDevice(uid, "admin", "secret", IOTCAPIs.KIND_DOORBELL, 0);
        CPPPPIPCChannelManagement.getInstance().StartPPPP("bell", uid, "admin", "secret", "");
        waitStatus(uid, MyCamera.CONNECTION_STATE_CONNECTED);
        return uid;
    }

    @Test
    public void connectReportsOnlineWrongPasswordOfflineAndUnknownDevice() {
        IOTCAPIs.addDevice("T3-RIGHT", "admin", "secret", IOTCAPIs.KIND_CAMERA, 0);
        IOTCAPIs.addDevice("T3-WRONG", "admin", "secret", IOTCAPIs.KIND_CAMERA, 0);
        // Defined but marked offline, so it must report DEVICE_OFFLINE and not UNKNOWN_DEVICE.
        IOTCAPIs.addDevice("T3-OFF", "admin", "secret", IOTCAPIs.KIND_CAMERA, 0).online = false;
        CPPPPIPCChannelManagement manager = CPPPPIPCChannelManagement.getInstance();

        manager.StartPPPP("a", "T3-RIGHT", "admin", "secret", "");
        // Correct user with a wrong password.
        manager.StartPPPP("b", "T3-WRONG", "admin", "guess", "");
        manager.StartPPPP("c", "T3-OFF", "admin", "secret", "");
        // Never added, so this UID must come back as UNKNOWN_DEVICE.
        manager.StartPPPP("d", "T3-NOBODY", "admin", "secret", "");

        waitStatus("T3-RIGHT", MyCamera.CONNECTION_STATE_CONNECTED);
        waitStatus("T3-WRONG", MyCamera.CONNECTION_STATE_WRONG_PASSWORD);
        waitStatus("T3-OFF", MyCamera.CONNECTION_STATE_DEVICE_OFFLINE);
        waitStatus("T3-NOBODY", MyCamera.CONNECTION_STATE_UNKNOWN_DEVICE);
        System.out.println("Statuses: " + status);
        // Only the connected camera may have a live session; the one with the wrong password must
        // not.
        assertTrue(manager.getexistCamera("T3-RIGHT").isSessionConnected());
        assertFalse(manager.getexistCamera("T3-WRONG").isSessionConnected());
    }

    @Test
    public void nvrSessionWaitsForLoginAndLoginChecksThePassword() {
        IOTCAPIs.addDevice("T3-NVR", "admin", "nvrpass", IOTCAPIs.KIND_NVR, 4);
        CPPPPChannelManagement nvr = CPPPPChannelManagement.getInstance();

        nvr.StartPPPP("nvr", "T3-NVR", "admin", "nvrpass", "");
        // The NVR stops at GET_SESSION until Logindevice is called.
        waitStatus("T3-NVR", MyCamera.CONNECTION_STATE_GET_SESSION);
        nvr.Logindevice("T3-NVR", "admin", "nope");
        // A wrong login reports WRONG_PASSWORD, and a later correct login on the same device still
        // reaches CONNECTED.
        waitStatus("T3-NVR", MyCamera.CONNECTION_STATE_WRONG_PASSWORD);
        nvr.Logindevice("T3-NVR", "admin", "nvrpass");
        waitStatus("T3-NVR", MyCamera.CONNECTION_STATE_CONNECTED);
    }

    @Test
    public void lowPowerSettingIsAnsweredAndReadBackThroughTheSettingsCallback() {
        final String uid = connectedDoorBell("T3-LPC");
        final List<Boolean> setAnswers = new CopyOnWriteArrayList<Boolean>();
        final List<DeviceInfo> infos = new CopyOnWriteArrayList<DeviceInfo>();
        SettingInfomationCallback.getInstance().setCallback(new SettingInfomationInterface() {
            @Override
            public void getSettingInfomationCallback(DeviceInfo deviceInfo) {
                infos.add(deviceInfo);
            }

            @Override
            public void setLPCDisable(String did, boolean ok) {
                setAnswers.add(ok);
            }

            @Override
            public void setDoorbellWorkMode(boolean isSexceed) {
            }

            @Override
            public void setDoorbellDelayCloseTime(boolean isSexceed) {
            }

            @Override
            public void setDoorBellPirSensitive(int sensitive, int pirtime) {
            }

            @Override
            public void setDoorBellBattery(int sensitive, int pirtime) {
            }
        });
        CPPPPIPCChannelManagement manager = CPPPPIPCChannelManagement.getInstance();

        // Value 0 is stored on the device as low_power_consumption = 0, and the settings then
        // report fgDisableLowPwrConsumptionControl = 1; value 1 gives 0. The two values are
        // inverted.
        manager.setLowPowerConsumptionEnable(uid, 0);
        manager.getSettingInfomation(uid);
        waitFor("settings", new Check() {
            @Override
            public boolean done() {
                return infos.size() == 1;
            }
        });
        // Checked only after the settings reply arrives, so the set answer is expected to come
        // before it.
        assertEquals("[true]", setAnswers.toString());
        assertEquals(Integer.valueOf(0), IOTCAPIs.getDevice(uid).getParam("low_power_consumption"));
        assertEquals(1, infos.get(0).fgDisableLowPwrConsumptionControl);

        manager.setLowPowerConsumptionEnable(uid, 1);
        manager.getSettingInfomation(uid);
        waitFor("settings again", new Check() {
            @Override
            public boolean done() {
                return infos.size() == 2;
            }
        });
        assertEquals(0, infos.get(1).fgDisableLowPwrConsumptionControl);
    }

    /**
     * Collects door-bell log entries; success stays null while successful, unfinished replies
     * arrive, and it is set on completion or on the first failure.
     */
    private static class LogCollector implements DoorBellLogInterface {
        final List<DoorBellLog> logs = new CopyOnWriteArrayList<DoorBellLog>();
        volatile Boolean success;

        @Override
        public void getDoorBellLog(boolean isSuccess, boolean isCompleted, DoorBellLog log) {
            if (log != null) {
                logs.add(log);
            }
            if (isCompleted || !isSuccess) {
                success = isSuccess;
            }
        }

        @Override
        public void getFingerLockLogs(boolean isSuccess, boolean isCompleted, DoorBellLog log) {
        }

        /**
         * Blocks until success is set, or fails after 5 s.
         */
        void await() {
            waitFor("logs", new Check() {
                @Override
                public boolean done() {
                    return success != null;
                }
            });
        }
    }

    @Test
    public void logRequestReturnsTheDeviceLogsOfThePeriod() {
        String uid = connectedDoorBell("T3-LOGS");
        IOTCAPIs.Device bell = IOTCAPIs.getDevice(uid);
        bell.addLog(1700000100, 1, null);
        bell.addLog(1700000200, 3, null);
        // This entry is outside the requested window (1700000000..1700050000), so only the first
        // two must be returned.
        bell.addLog(1700099999, 1, null);
        LogCollector collector = new LogCollector();
        DoorBellLogCallBack.getInstance().setCallback(collector);

        CPPPPIPCChannelManagement.getInstance().getDoorBellLogs(uid, 1700000000, 1700050000, false);
        collector.await();

        assertTrue(collector.success);
        assertEquals(2, collector.logs.size());
        assertEquals(1700000100, collector.logs.get(0).getDwAlarmTime());
        assertEquals(1, collector.logs.get(0).getbAlarmType());
        assertEquals(1700000200, collector.logs.get(1).getDwAlarmTime());
        assertEquals(3, collector.logs.get(1).getbAlarmType());
        // Each returned log carries the UID it was requested for.
        assertEquals(uid, collector.logs.get(1).UID);
    }

    @Test
    public void logRequestWithoutLoginReportsFailure() {
        IOTCAPIs.addDevice("T3-NOLOGIN", "admin", "secret", IOTCAPIs.KIND_DOORBELL, 0).addLog(1700000100, 1, null);
        // The wrong password means the session never logs in.
        CPPPPIPCChannelManagement.getInstance().StartPPPP("bell", "T3-NOLOGIN", "admin", "wrong", "");
        waitStatus("T3-NOLOGIN", MyCamera.CONNECTION_STATE_WRONG_PASSWORD);
        LogCollector collector = new LogCollector();
        DoorBellLogCallBack.getInstance().setCallback(collector);

        // The window covers every time, so any failure comes from the missing login and not from
        // the time filter.
        CPPPPIPCChannelManagement.getInstance().getDoorBellLogs("T3-NOLOGIN", 0, Integer.MAX_VALUE, false);
        collector.await();

        assertFalse(collector.success);
        assertTrue(collector.logs.isEmpty());
    }
}

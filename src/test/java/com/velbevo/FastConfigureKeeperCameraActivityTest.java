/*
 * Drives the sound-wave fast-configure flow on loopback. Each test types a Wi-Fi name and key on
 * KeerperVoiceWaveActivity, follows the intent it starts into FastConfigureKeeperCameraActivity,
 * and taps send. SoundWaveDevice and MulticastListener, held by the test, capture what the screen
 * sends, and a UDP packet to port 24240 plays the camera's reply. Every resource a test opens goes
 * into cleanUp; tearDown runs those actions with the screen first, then waits for the workers tied
 * to the listed classes.
 */
package com.velbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sap.SAPHD.R;
import com.multicast.sender.MultiCastSender;
import com.sylato.PhoneWifi;
import com.sylato.WorkerThreads;
import com.sylato.IOTC.WiFiDirectConfig;
import com.sylato.keeperap.KeerperVoiceWaveActivity;
import com.sylato.util.ByteUtil;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.util.UDPHelper;
import com.sylato.util.WiFiConnectionUtil;
import com.sylato.util.WorkerSleepShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Fast configure from the sound-wave screen: one tap sends the home Wi-Fi as tones and as
 * multicast; the camera answers on UDP 24240. MyVoicePlayer loads the sound-wave SDK's native
 * library in a static block; Robolectric makes System.loadLibrary a no-op in the classes it
 * instruments, so that class is instrumented here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkerSleepShadow.class, instrumentedPackages = "com.sylato.util.MyVoicePlayer")
public class FastConfigureKeeperCameraActivityTest {
    private static final String UID = "SND1234567890ABCDEFG";
    /**
     * Teardown actions run in list order; the screen is inserted at index 0, so it is destroyed
     * before the listeners close.
     */
    private final List<Runnable> cleanUp = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        System.setProperty("lansearch.host", "127.0.0.1");
        System.setProperty("multicast.host", "127.0.0.1");
        PhoneWifi.forgetConnectionUtil();
        // Every MediaPlayer source reports a 1500 ms duration with no preparation delay, so played
        // tones complete as the looper advances.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1500, 0));
    }

    /**
     * Destroys the screen (which stops its UDP 24240 listener and its senders), then closes the
     * listeners of 7001 and the device, each even when one before it fails, and waits for the threads.
     */
    @After
    public void tearDown() {
        // The first RuntimeException is kept and rethrown only after every action and the thread
        // wait have run, so one failing close does not leave later sockets open.
        RuntimeException failed = null;
        for (Runnable runnable : cleanUp) {
            try {
                runnable.run();
            } catch (RuntimeException e) {
                failed = failed == null ? e : failed;
            }
        }
        WorkerThreads.awaitGone(FastConfigureKeeperCameraActivity.class.getName(), UDPHelper.class.getName(),
                DeviceSerachHelper.class.getName(), WiFiConnectionUtil.class.getName(),
                MultiCastSender.class.getName(), SoundWaveDevice.class.getName());
        if (failed != null) {
            throw failed;
        }
    }

    /** The user types the home Wi-Fi on the sound-wave screen, goes on, and taps "send". */
    private FastConfigureKeeperCameraActivity startSending(String ssid, String key) {
        // The config-way extra 240 must come back unchanged on the device-info intent checked in
        // the first test.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), KeerperVoiceWaveActivity.class);
        start.putExtra("ENTERCONFIGWAY_CONFIG_STR", 240);
        ActivityController<KeerperVoiceWaveActivity> voice = Robolectric.buildActivity(KeerperVoiceWaveActivity.class, start).setup();
        ((EditText) voice.get().findViewById(R.id.ssid_et)).setText(ssid);
        ((EditText) voice.get().findViewById(R.id.pwd_et)).setText(key);
        voice.get().findViewById(R.id.next_btn).performClick();
        // The next-button intent is reused as it is, so the configure screen gets exactly the
        // extras the sound-wave screen put in it.
        Intent configure = shadowOf(voice.get()).getNextStartedActivity();
        assertEquals(FastConfigureKeeperCameraActivity.class.getName(), configure.getComponent().getClassName());

        final ActivityController<FastConfigureKeeperCameraActivity> screen =
                Robolectric.buildActivity(FastConfigureKeeperCameraActivity.class, configure).setup();
        cleanUp.add(0, new Runnable() {
            @Override
            public void run() {
                screen.pause().stop().destroy();
            }
        });
        // This tap starts sending, and input checks happen here too, as the long-key test shows.
        screen.get().findViewById(R.id.ll_layout_anim).performClick();
        return screen.get();
    }

    @Test
    public void theCameraHearsTheSoundWaveAndItsReplyOpensTheDeviceInfoScreen() {
        // Created before the screen opens, so it is already receiving when sending starts.
        final SoundWaveDevice device = SoundWaveDevice.listen(UID);
        cleanUp.add(device::close);
        final FastConfigureKeeperCameraActivity screen = startSending("HomeNet", "home-pass");

        // Two seconds of fake time let the scheduled tones and packets go out before the real-time
        // wait for the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("next screen", PhoneWifi.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 5000));
        // HomeNet has 7 characters and home-pass has 9, so the heard text gives each length before
        // its value and ends in eight hex digits; the message argument shows what was actually
        // heard.
        assertTrue(device.heard, device.heard.matches("7HomeNet9home-pass[0-9a-f]{8}"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConfigAddDeviceInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UID, next.getStringExtra("SCANRESULT_STR"));
        assertEquals(240, next.getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1));
    }

    @Test
    public void theWifiNameAndKeyGoOutAsMulticast() throws Exception {
        // The phone's own address in network byte order, printed as eight lowercase hex digits,
        // must end the key packet.
        String address = String.format("%08x", ByteUtil.htonl(WiFiDirectConfig.GetSocketSrcIPAddr()));
        // Group 126 carries the name and group 127 the key; each listener is given the exact text
        // it must end up with.
        final MulticastListener ssid = new MulticastListener(126, "0708HomeNet00000000");
        cleanUp.add(ssid::close);
        final MulticastListener key = new MulticastListener(127, "0908home-pass" + address);
        cleanUp.add(key::close);
        startSending("HomeNet", "home-pass");

        PhoneWifi.idleUntil(() -> {
            try {
                // & is used instead of &&, so both heard() calls run on every poll. The wait ends
                // once neither text still contains a question mark; on timeout, the assertions
                // below report the failure.
                return !ssid.heard().contains("?") & !key.heard().contains("?");
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }, 5000);
        assertEquals("0708HomeNet00000000", ssid.heard());
        assertEquals("0908home-pass" + address, key.heard());
    }

    @Test
    public void withoutReplyItTimesOutAfterFourMinutesStopsSendingAndOffersARetry() throws Exception {
        FastConfigureKeeperCameraActivity screen = startSending("HomeNet", "home-pass");
        assertEquals("HomeNet", WiFiDirectConfig.configSsid);

        // No pop-up at 239 s and one at 241 s pins the time-out between the two, at the four
        // minutes of the test name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(239));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        PopupWindow failed = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("not-received pop-up", failed != null && failed.isShowing());
        // configSsid returning to null is how the test sees that sending stopped.
        assertNull("sending stopped", WiFiDirectConfig.configSsid);

        // A camera reply that arrives only after the time-out must not move the screen on.
        try (DatagramSocket late = new DatagramSocket()) {
            late.send(new DatagramPacket(UID.getBytes(), UID.length(), InetAddress.getLoopbackAddress(), 24240));
        }
        // A condition that never holds simply lets 300 ms pass, so the late packet has time to be
        // handled.
        PhoneWifi.idleUntil(() -> false, 300);
        assertNull("a reply after the time-out is not taken", shadowOf(screen).peekNextStartedActivity());
        Button retry = failed.getContentView().findViewById(R.id.sound_ok);
        assertEquals(screen.getString(R.string.ZhongShi), retry.getText().toString());
        // The retry button must close the pop-up and start sending again, which shows as
        // configSsid being set once more.
        retry.performClick();
        assertFalse(failed.isShowing());
        assertEquals("sending again", "HomeNet", WiFiDirectConfig.configSsid);
    }

    @Test
    public void aNameAndKeyOf120BytesOrMoreAreRefusedBeforeSending() {
        StringBuilder key = new StringBuilder();
        // 113 key characters plus the 7 of HomeNet make 120, the smallest total the screen must
        // refuse.
        for (int i = 0; i < 113; i++) {
            key.append('k');
        }
        FastConfigureKeeperCameraActivity screen = startSending("HomeNet", key.toString());
        assertEquals(screen.getString(R.string.wifiMingChengHMMZZDBXXY120GZF), ShadowToast.getTextOfLatestToast());
        // configSsid staying null shows that nothing was sent.
        assertNull(WiFiDirectConfig.configSsid);
    }
}

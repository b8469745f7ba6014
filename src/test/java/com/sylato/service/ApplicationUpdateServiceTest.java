/*
 * Runs ApplicationUpdateService against a local HTTP server and checks three outcomes: a finished
 * download with its progress notification and installer intent, a missing file, and unmounted
 * external storage. Each test builds the start intent through startDownload and then polls until
 * the service stops itself. The server and the storage state are set up fresh before every test.
 */
package com.sylato.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.sap.SAPHD.R;
import com.sun.net.httpserver.HttpServer;
import com.sylato.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationUpdateServiceTest {

    private HttpServer server;
    /**
     * 60 KiB payload; setUp fills it with the low byte of each index (0..255 repeating), so a
     * truncated, shifted or reordered download does not match.
     */
    private final byte[] apk = new byte[60 * 1024];

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        // Port 0 lets the OS choose a free loopback port, which startDownload reads back from
        // getAddress().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Only this path is served; a request for any other file name gets the HttpServer's 404,
        // which the missing-file test relies on.
        server.createContext("/app/SAPHD_3.4.0.apk", exchange -> {
            // The exact length is sent up front, so the service knows the full size when it
            // reports progress.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        // The default is mounted storage; the unmounted test overrides it before it starts the
        // service.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server at once and frees the port for the next test.
        server.stop(0);
    }

    /**
     * Creates the service and delivers one start command with flags 0 and start id 1; the file
     * name extra has to match the last segment of the served path.
     */
    private ServiceController<ApplicationUpdateService> startDownload(String path) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ApplicationUpdateService.class);
        it.putExtra("Key_App_Name", "SAPHD_3.4.0.apk");
        it.putExtra("Key_Down_Url", "http://127.0.0.1:" + server.getAddress().getPort() + path);
        return Robolectric.buildService(ApplicationUpdateService.class, it).create().startCommand(0, 1);
    }

    private static void waitFor(ServiceController<ApplicationUpdateService> service) throws InterruptedException {
        // Polls at most 100 times. Each round moves the main looper on by 50 ms of fake time and
        // sleeps 20 ms of real time, which is about 5 s fake and 2 s real, so the download thread
        // can run and its posted main-thread work is delivered.
        for (int i = 0; i < 100 && !Shadows.shadowOf(service.get()).isStoppedBySelf(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void downloadsTheNewVersionWithProgressAndStartsTheInstaller() throws Exception {
        ServiceController<ApplicationUpdateService> service = startDownload("/app/SAPHD_3.4.0.apk");
        waitFor(service);

        List<Notification> notes = Shadows.shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(android.app.NotificationManager.class)).getAllNotifications();
        // Only one notification is expected, so progress updates must replace the same
        // notification and not add new ones.
        assertEquals(1, notes.size());
        String downloading = RuntimeEnvironment.getApplication().getString(R.string.ZhengZaiXiaZai);
        // Title is the app name, two tabs, then the localized downloading string; the text ends in
        // 100%, which shows the last update came after the whole file arrived.
        assertEquals("SAPHD_3.4.0.apk\t\t" + downloading, notes.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(downloading + "\t\t100%", notes.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // FileUtils.updateFile is where the saved APK is expected, and its bytes are compared in
        // full.
        assertArrayEquals(apk, Files.readAllBytes(FileUtils.updateFile.toPath()));
        Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer intent must point at that same file, with the package-archive MIME type.
        assertEquals(FileUtils.updateFile.getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void missingFileStopsWithoutInstalling() throws Exception {
        ServiceController<ApplicationUpdateService> service = startDownload("/app/SAPHD_9.9.9.apk");
        waitFor(service);

        // A missing file still has to stop the service; the null check shows that no installer was
        // started.
        assertTrue(Shadows.shadowOf(service.get()).isStoppedBySelf());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void storageThatIsNotMountedStopsTheServiceWithoutACrash() throws Exception {
        // No waitFor is needed: the stop is asserted right after the start command, so the storage
        // check must stop the service inside that call.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ServiceController<ApplicationUpdateService> service = startDownload("/app/SAPHD_3.4.0.apk");

        assertTrue(Shadows.shadowOf(service.get()).isStoppedBySelf());
        // Destroying the service after it stopped itself must not throw.
        service.destroy();
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

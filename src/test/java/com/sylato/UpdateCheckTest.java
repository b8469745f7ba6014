/*
 * Checks MainActivity's start-up update check against a local HTTP server. serveVersion starts a
 * loopback HttpServer that answers the version path with the given JSON, and points the JVM's HTTP
 * proxy settings at it; served counts the answers. openMainScreen resets the device list screen,
 * sets isFirstCheckUpdate, starts MainActivity and polls until the update dialog appears, then
 * requires exactly one request. tearDown clears the proxy properties and stops the server, so
 * every test must call serveVersion first or server stays null.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sun.net.httpserver.HttpServer;
import com.sylato.fragment.DeviceListScreen;
import com.sylato.service.ApplicationUpdateService;
import com.sylato.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private HttpServer server;
    /**
     * Incremented on the server's handler thread and read on the test thread, hence an atomic
     * counter.
     */
    private final AtomicInteger served = new AtomicInteger();

    /** The update host is reached through the JVM's HTTP proxy setting, pointed at a loopback server. */
    private void serveVersion(String json) throws Exception {
        final byte[] body = json.getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, and backlog 0 takes the system default; the
        // chosen port is read back below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app/out/version.txt", exchange -> {
            // The content length is set to body.length, so the client reads the full JSON and then
            // sees the end of the response.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            // Counted only after the body is written and closed, so a positive count means a
            // complete reply was sent.
            served.incrementAndGet();
        });
        server.start();
        // HTTP requests made through the JDK URL classes are then sent to this server, which
        // matches them on the request path.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
        // The counterpart of the reset(false) that each test makes before starting the main
        // screen.
        DeviceListScreen.reset(true);
    }

    private static Dialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that contains the version name view counts, so any other dialog shown on
        // start makes this return null.
        return dialog != null && dialog.findViewById(R.id.update_version_name_tv) != null ? dialog : null;
    }

    private Dialog openMainScreen() throws InterruptedException {
        DeviceListScreen.reset(false);
        UbiaApplication.isFirstCheckUpdate = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        int afterServed = 0;
        // At most 40 rounds of 100 ms looper time plus a 25 ms real sleep that lets the network
        // thread run; the loop also stops 8 rounds after the first answer, to give the parsed
        // reply time to reach the main thread.
        for (int i = 0; i < 40 && afterServed < 8 && updateDialog() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
            if (served.get() > 0) {
                afterServed++;
            }
        }
        // Exactly one request: a second one would mean the first-check flag did not stop a
        // repeated check.
        assertEquals(1, served.get());
        return updateDialog();
    }

    @Test
    public void newerVersionIsOfferedAndAcceptingStartsItsDownload() throws Exception {
        serveVersion("{\"versionName\":\"3.4.0\",\"versionIntroduce\":\"Fixes\",\"versionCode\":2}");
        // The automatic check is switched on here; the second test starts with it off and turns it
        // on through the settings page.
        PreferenceUtil.getInstance().putBoolean("IS_AUTO_CHECK_UPDATE", true);
        Dialog dialog = openMainScreen();

        assertEquals("3.4.0", ((TextView) dialog.findViewById(R.id.update_version_name_tv)).getText().toString());
        dialog.findViewById(R.id.name_change_ok).performClick();

        Intent download = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ApplicationUpdateService.class.getName(), download.getComponent().getClassName());
        // The file name is built from the offered version name, and the download URL is the
        // server's APK base plus that same name.
        assertEquals("SAPHD_3.4.0.apk", download.getStringExtra("Key_App_Name"));
        assertEquals(UbiaApplication.UPDATE_APPLICATION_SERVER_APK_URL_OUT + "SAPHD_3.4.0.apk",
                download.getStringExtra("Key_Down_Url"));
    }

    @Test
    public void updateSwitchOfTheSettingsPageMakesTheNextMainScreenOfferTheUpdate() throws Exception {
        serveVersion("{\"versionName\":\"3.4.0\",\"versionIntroduce\":\"Fixes\",\"versionCode\":2}");
        // versionNameSub is static, so the current value is saved and restored in finally.
        String flavour = UbiaApplication.versionNameSub;
        // Flavour 57 opens the app's settings page from its device list.
        UbiaApplication.versionNameSub = "57";
        try {
            DeviceListScreen.reset(false);
            UbiaApplication.isFirstCheckUpdate = true;
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            // This entry brings up the settings page, and the looper idle lets its content be
            // shown before the views are looked up.
            main.get().findViewById(R.id.my_demonstration_point).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            View settings = main.get().findViewById(R.id.settings_ll);
            // The switch is found by its tag, which is the preference key; this click turns the
            // automatic check on.
            settings.findViewWithTag("IS_AUTO_CHECK_UPDATE").performClick();
            // Changing the switch alone must not start a check; the only request is expected from
            // the next main screen.
            assertEquals("the switch was off: no check yet", 0, served.get());
            settings.findViewById(R.id.account_setting_tv).performClick();
            assertEquals(AccountSettingActivity.class.getName(),
                    Shadows.shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
            // Stopping this main screen lets openMainScreen build a new one, which now checks
            // because the preference is on.
            main.pause().stop();

            // openMainScreen also asserts a single request, so a check triggered earlier by the
            // switch would fail here.
            assertNotNull(openMainScreen());
        } finally {
            UbiaApplication.versionNameSub = flavour;
        }
    }
}

/*
 * Drives the add-device confirmation screen under Robolectric. A simulated device is registered
 * with IOTCAPIs, and the activity is opened with the extras of the access-point flow. The tests
 * check the live preview, saving to the local device table, refusing a duplicate or mismatched
 * passwords, cleanup on leaving, and saving through the account server when logged in. Device
 * lists, sessions, proxy properties and login fields are static. That is why setUp and tearDown
 * reset them: otherwise one test's devices, server or token would leak into the next. post and
 * startLoggedIn are public and static so other tests can reuse the same logged-in server.
 */
package com.velbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sap.SAPHD.R;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.Monitor;

import accountserver.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ConfigAndShowAddDeviceInfoActivityTest {
    /**
     * The UID is upper case. The first test opens the screen with the lower-case form, yet finds
     * the row by this value.
     */
    private static final String UID = "EFGH1234EFGH5678JKLM";

    private ActivityController<ConfigAndShowAddDeviceInfoActivity> controller;
    private AccountServer server;

    @Before
    public void setUp() {
        // Clearing the static device list, the simulated devices and the channel manager gives
        // each test an empty start.
        MainCameraFragment.DeviceList.clear();
        IOTCAPIs.removeAllDevices();
        CPPPPIPCChannelManagement.Init();
    }

    @After
    public void tearDown() {
        try {
            // The isDestroyed check skips a controller that a test has already taken through
            // destroy.
            if (controller != null && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        } finally {
            IOTCAPIs.removeAllDevices();
            // Only a logged-in test starts a server. Its proxy properties and login fields are
            // cleared as well, so later tests neither route HTTP to a stopped server nor act as
            // logged in.
            if (server != null) {
                server.stop();
                System.clearProperty("http.proxyHost");
                System.clearProperty("http.proxyPort");
                RetrofitRxJavaNetWorkUtils.mLoginToken = null;
                RetrofitRxJavaNetWorkUtils.userid = null;
            }
        }
    }

    private static void idle() {
        // idleFor moves the main looper's clock ahead by 100 ms, so delayed posts run as well as
        // queued ones.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 100 rounds of 100 ms looper time plus a 30 ms real sleep, so it
        // waits about 3 s in real time. It returns quietly on timeout, and the assertions after it
        // report the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(30);
        }
    }

    /**
     * AWT writes a real all-black PNG of the given size. Its width lets the preview check tell
     * this device frame apart from any other bitmap.
     */
    private static byte[] picture(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Opens the screen with the extras AddDeviceByApModeActivity.goNext hands it. */
    private ConfigAndShowAddDeviceInfoActivity open(String uid) {
        // The int extra ENTERCONFIGWAY_CONFIG_STR, 240, comes back as the text "240" in the
        // addDeviceWay column in the first test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigAndShowAddDeviceInfoActivity.class)
                .putExtra("hotDotName", "hotdot-EFGH")
                .putExtra("hotDotPassWord", "12345678")
                .putExtra("ENTERCONFIGWAY_CONFIG_STR", 240)
                .putExtra("SCANRESULT_STR", uid)
                .putExtra("selectPWD", "admin")
                .putExtra("isOne", true)
                .putExtra("ADDTYPE_CONFIG_STR", 65280);
        // setup() takes the activity through create, start and resume, so the screen is live when
        // it is returned. The controller is kept for tearDown.
        controller = Robolectric.buildActivity(ConfigAndShowAddDeviceInfoActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void previewShowsTheDeviceFramesAndFinishAddsItToTheLocalDatabase() throws Exception {
        IOTCAPIs.addDevice(UID, "admin", "admin", IOTCAPIs.KIND_CAMERA, 1)
                .addFrame(new IOTCAPIs.Frame(picture(64, 36), 64, 36, true));
        final ConfigAndShowAddDeviceInfoActivity activity = open(UID.toLowerCase());
        final Monitor monitor = activity.findViewById(R.id.monitorLayout);
        // The wait ends once the Monitor shows a bitmap 64 pixels wide, which is the frame queued
        // above.
        waitUntil(() -> monitor.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) monitor.getDrawable()).getBitmap().getWidth() == 64);

        Bitmap shown = ((BitmapDrawable) monitor.getDrawable()).getBitmap();
        assertEquals(64, shown.getWidth());
        assertEquals(36, shown.getHeight());
        assertEquals(View.GONE, activity.findViewById(R.id.live_progressbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pwd_rel).getVisibility());

        ((EditText) activity.findViewById(R.id.login_camera_name_et)).setText("Garden");
        activity.findViewById(R.id.finish_bt).performClick();
        assertTrue(activity.isFinishing());
        // Every path that leaves the screen in these tests expects result code 1114.
        assertEquals(1114, Shadows.shadowOf(activity).getResultCode());
        Cursor c = new DatabaseManager(activity).getReadableDatabase().query("device",
                new String[] {"_id", "dev_nickName", "view_acc", "view_pwd", "addDeviceWay", "hotDotName",
                        "hotDotPassWord"}, "dev_uid = ?", new String[] {UID}, null, null, null);
        assertTrue(c.moveToFirst());
        // The row's _id must match the db_id extra in the result intent. That is how the caller
        // learns which row was added.
        assertEquals(Shadows.shadowOf(activity).getResultIntent().getLongExtra("db_id", -1), c.getLong(0));
        assertEquals("Garden", c.getString(1));
        assertEquals("admin", c.getString(2));
        assertEquals("admin", c.getString(3));
        assertEquals("240", c.getString(4));
        assertEquals("hotdot-EFGH", c.getString(5));
        assertEquals("12345678", c.getString(6));
        c.close();
    }

    /** Posts straight to the account server, as the test's own client. */
    public static JsonObject post(AccountServer server, String action, JsonObject body) throws Exception {
        // Proxy.NO_PROXY sends the test's own requests straight to the server's port. Only the
        // app's traffic goes through the http.proxyHost setting.
        HttpURLConnection http = (HttpURLConnection) new URL("http", "127.0.0.1", server.getPort(),
                AccountServer.PREFIX + action).openConnection(java.net.Proxy.NO_PROXY);
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private void logIn() throws Exception {
        // The server is stored in the field so tearDown stops it and clears the proxy and login
        // state.
        server = startLoggedIn();
    }

    /** Starts an account server as the app's HTTP proxy with one registered user, logged in. */
    public static AccountServer startLoggedIn() throws Exception {
        AccountServer server = new AccountServer();
        // Port 0 takes any free port, and getPort reads back the one that was chosen.
        server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // One body grows through the sequence, and each request sends every field added so far.
        // The steps must run in this order: getcode gives the app code the other calls need,
        // getvfcode must come before register consumes the code, and register must come before
        // login.
        JsonObject body = new JsonObject();
        body.addProperty("appid", "app");
        body.addProperty("secret", "secret");
        body.addProperty("code", post(server, "user/getcode.php", body).getAsJsonObject("datas").get("code").getAsString());
        body.addProperty("mobile", "13800000000");
        post(server, "user/getvfcode.php", body);
        body.addProperty("vfcode", server.verificationCode("13800000000"));
        body.addProperty("passwd", "pw");
        post(server, "user/register.php", body);
        JsonObject datas = post(server, "user/login.php", body).getAsJsonObject("datas");
        // The token and uid from the login reply are set on the app's static fields, so the app
        // makes its calls as this user.
        RetrofitRxJavaNetWorkUtils.mLoginToken = datas.get("token").getAsString();
        RetrofitRxJavaNetWorkUtils.userid = datas.get("uid").getAsString();
        assertTrue(MainCameraFragment.loginUserUI());
        return server;
    }

    private static Cursor rows(String uid) {
        return new DatabaseManager(RuntimeEnvironment.getApplication()).getReadableDatabase().query("device",
                new String[] {"dev_nickName"}, "dev_uid = ?", new String[] {uid}, null, null, null);
    }

    @Test
    public void emptyNameTakesTheDefaultAndAnAddedDeviceIsNotAddedTwice() throws Exception {
        IOTCAPIs.addDevice(UID, "admin", "admin", IOTCAPIs.KIND_CAMERA, 1);
        ConfigAndShowAddDeviceInfoActivity activity = open(UID);
        // The name field is left empty, so the first finish stores the default name.
        activity.findViewById(R.id.finish_bt).performClick();
        assertTrue(activity.isFinishing());
        // The first activity is destroyed here because open replaces the controller field, and
        // tearDown would only reach the second one.
        controller.pause().stop().destroy();

        activity = open(UID);
        ((EditText) activity.findViewById(R.id.login_camera_name_et)).setText("Again");
        activity.findViewById(R.id.finish_bt).performClick();
        // The second finish shows the already-exists message but still leaves the screen with
        // 1114. The row count below proves no second row was written.
        assertEquals(activity.getString(R.string.GaiSheYingJiYiCunZQSRLYGBH), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(1114, Shadows.shadowOf(activity).getResultCode());
        Cursor c = rows(UID);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // The expected default is the camera string plus a space and "EFG", which is the first
        // three characters of UID.
        assertEquals(activity.getString(R.string.SheXiangJi) + " EFG", c.getString(0));
        c.close();
    }

    @Test
    public void twoDifferentPasswordsAreRefusedWithoutAWaitingSpinner() {
        IOTCAPIs.addDevice(UID, "admin", "admin", IOTCAPIs.KIND_CAMERA, 1);
        ConfigAndShowAddDeviceInfoActivity activity = open(UID);
        ((EditText) activity.findViewById(R.id.login_pwd_et)).setText("first1");
        ((EditText) activity.findViewById(R.id.login_pwd_et2)).setText("second2");
        // The two password fields differ, so the finish must be refused before any work starts.
        activity.findViewById(R.id.finish_bt).performClick();

        assertEquals(activity.getString(R.string.LiangCiShuRuDeXinMMBYZ), ShadowToast.getTextOfLatestToast());
        Dialog latest = ShadowDialog.getLatestDialog();
        // The check passes when there is no dialog at all or the latest one is not showing, so a
        // spinner that opened and closed would also pass.
        assertTrue(latest == null || !latest.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void leavingDropsThePlaceholderDeviceAndItsSession() throws Exception {
        IOTCAPIs.addDevice(UID, "admin", "admin", IOTCAPIs.KIND_CAMERA, 1);
        final ConfigAndShowAddDeviceInfoActivity activity = open(UID);
        // The wait ends when the screen's placeholder device exists with connectionStatus 2. The
        // next line then checks that its session is connected.
        waitUntil(() -> MainCameraFragment.getexistDevice(UID) != null
                && MainCameraFragment.getexistDevice(UID).connectionStatus == 2);
        assertTrue(CPPPPIPCChannelManagement.getInstance().getexistCamera(UID).isSessionConnected());

        activity.findViewById(R.id.left_ll).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1114, Shadows.shadowOf(activity).getResultCode());
        assertNull(MainCameraFragment.getexistDevice(UID));
        // Leaving must drop both the placeholder device and its channel, and it must not write a
        // row.
        assertNull(CPPPPIPCChannelManagement.getInstance().getexistCamera(UID));
        Cursor c = rows(UID);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void loggedInFinishAddsTheDeviceOnTheAccountServer() throws Exception {
        IOTCAPIs.addDevice(UID, "admin", "admin", IOTCAPIs.KIND_CAMERA, 1);
        logIn();
        final ConfigAndShowAddDeviceInfoActivity activity = open(UID);
        ((EditText) activity.findViewById(R.id.login_camera_name_et)).setText("Porch");
        activity.findViewById(R.id.finish_bt).performClick();
        // Finish is waited for here because it only ends after the account server answers.
        waitUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(1114, Shadows.shadowOf(activity).getResultCode());
        // The device is read back from the server with the test's token and the UID as cpuid.
        JsonObject query = new JsonObject();
        query.addProperty("token", RetrofitRxJavaNetWorkUtils.mLoginToken);
        query.addProperty("cpuid", UID);
        JsonObject reply = post(server, "device/getinfo.php", query);
        assertEquals(reply.toString(), 0, reply.get("errcode").getAsInt());
        JsonObject device = reply.getAsJsonObject("datas").getAsJsonObject("data");
        assertEquals("Porch", device.get("cname").getAsString());
        assertEquals("admin", device.get("cpasswd").getAsString());
        assertEquals(0, device.get("type").getAsInt());
        Cursor c = new DatabaseManager(activity).getReadableDatabase().query("device", null, "dev_uid = ?",
                new String[] {UID}, null, null, null);
        // When logged in, the device is saved on the server only, so the local table has no row
        // for it.
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void serverRefusalShowsItsErrorAndKeepsTheScreen() throws Exception {
        logIn();
        // The server never issued this token, so it answers the add request with its log-in
        // expired error.
        RetrofitRxJavaNetWorkUtils.mLoginToken = "expired";
        final ConfigAndShowAddDeviceInfoActivity activity = open(UID);
        activity.findViewById(R.id.finish_bt).performClick();
        // The wait ends on the first toast, which is the one raised by the server's reply.
        waitUntil(() -> ShadowToast.getLatestToast() != null);

        // The log-in expired message is shown and the screen stays open, so the user can retry.
        assertEquals(activity.getString(R.string.DengLuGuoQi), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}

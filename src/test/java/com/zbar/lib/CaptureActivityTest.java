/*
 * Drives the QR scanner CaptureActivity, feeding it codes either as a camera preview frame the
 * test builds or as a PNG returned from a gallery pick answered by a provider the test registers.
 * Results are read from the app's device table through DatabaseManager, from the activity's result
 * code and started intents, and from popups and toasts. A code for a device already in
 * MainCameraFragment.DeviceList first raises a confirmation popup. setUp empties the static device
 * lists and the IOTCAPIs devices, so earlier tests leave nothing behind.
 */
package com.zbar.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sap.SAPHD.R;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.WorkerThreads;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.DeviceSerachHelper;
import com.velbevo.ConfigAddDeviceInfoActivity;
import com.zbar.lib.camera.CameraManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    /**
     * UID_A's first three letters, ABC, appear in the device names the tests expect.
     */
    private static final String UID_A = "ABCD1234EFGH5678JKLM";
    private static final String UID_B = "QRST1234UVWX5678YZAB";

    private ActivityController<CaptureActivity> controller;

    @Before
    public void setUp() {
        MainCameraFragment.DeviceList.clear();
        MainCameraFragment.DeviceList_SearchHistory.clear();
        IOTCAPIs.removeAllDevices();
        CPPPPIPCChannelManagement.Init();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the scanner can open the camera without asking.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        try {
            // A test may already have destroyed the activity. The finally block still clears
            // devices and waits for DeviceSerachHelper threads, even if closing the activity
            // throws.
            if (controller != null && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        } finally {
            IOTCAPIs.removeAllDevices();
            WorkerThreads.awaitGone(DeviceSerachHelper.class.getName());
        }
    }

    /** Opens the scanner the way MainCameraFragment.jumpToAddDeviceActivity does for a camera. */
    private CaptureActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        intent.putExtra("hasAdd", true);
        intent.putExtra("ADDTYPE_CONFIG_STR", 65280);
        intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 240);
        controller = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms and runs everything due by then, including
        // delayed posts.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Idles the main looper until done holds (worker threads post back), at most 5 s. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Runs up to 100 rounds of idling plus a 50 ms sleep, letting worker threads post back. On
        // timeout it returns quietly, and the next assertion reports the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
    }

    private static void waitFinished(final CaptureActivity activity) throws InterruptedException {
        waitUntil(activity::isFinishing);
    }

    public static BitMatrix qr(String text, int size) throws Exception {
        // size is the side of the square matrix in pixels; QRCodeWriter scales the modules into
        // it, quiet zone included.
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
    }

    /** Writes the code as a PNG and lets the gallery hand it back to the scanner. */
    public static void pickPicture(CaptureActivity activity, BitMatrix code) throws Exception {
        // nanoTime keeps apart the files of several picks within one test.
        File file = new File(activity.getCacheDir(), "qr" + System.nanoTime() + ".png");
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Pixels outside the matrix stay white, and a null code gives a blank white
                // picture, which the no-code test uses.
                boolean black = code != null && x < code.getWidth() && y < code.getHeight() && code.get(x, y);
                image.setRGB(x, y, black ? 0 : 0xffffff);
            }
        }
        ImageIO.write(image, "png", file);
        final String path = file.getAbsolutePath();
        // Every query returns one row with DATA set to this file's path, so whatever image URI the
        // activity resolves leads to the PNG.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
                cursor.addRow(new Object[] {path});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return "image/png";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        activity.findViewById(R.id.scan_album).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns RESULT_OK with an image URI whose id does not matter, because the provider
        // ignores the URI.
        shadow.receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
    }

    private static Cursor deviceRow(String uid) {
        // Reads the nickname, account and password of the row with this UID, in that column order;
        // the caller closes the cursor.
        DatabaseManager dbm = new DatabaseManager(RuntimeEnvironment.getApplication());
        return dbm.getReadableDatabase().query("device", new String[] {"dev_nickName", "view_acc", "view_pwd"},
                "dev_uid = ?", new String[] {uid}, null, null, null);
    }

    private static void assertDevice(String uid, String name, String acc, String pwd) {
        Cursor c = deviceRow(uid);
        assertTrue("no row for " + uid, c.moveToFirst());
        assertEquals(name, c.getString(0));
        assertEquals(acc, c.getString(1));
        assertEquals(pwd, c.getString(2));
        c.close();
    }

    @Test
    public void previewFrameWithAccountCodeAddsTheDeviceToTheLocalDatabase() throws Exception {
        CaptureActivity activity = open();
        SurfaceView preview = activity.findViewById(R.id.capturePreview);
        // There is no real surface, so the holder's callbacks are called by hand; surfaceCreated
        // is what gives the activity its capture handler.
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        assertNotNull(activity.getCaptureHandler());

        int width = CameraManager.getInstance().getCameraResolution().x;
        int height = CameraManager.getInstance().getCameraResolution().y;
        // The code carries the UID in lower case, yet the expected name ends in upper-case ABC.
        BitMatrix code = qr("a=" + UID_A.toLowerCase() + "=guest=pw42", 120);
        // One luma byte per pixel plus half as many chroma bytes, as in NV21. Filling with 128
        // starts as mid grey with neutral chroma, and only the luma plane is drawn over.
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Centres the 120-pixel code: a 640 x 480 preview, for example, puts it at x 260
                // to 379 and y 180 to 299.
                int cx = x - (width - 120) / 2;
                int cy = y - (height - 120) / 2;
                boolean black = cx >= 0 && cy >= 0 && cx < 120 && cy < 120 && code.get(cx, cy);
                frame[y * width + x] = (byte) (black ? 0 : 255);
            }
        }
        // camera is private to CameraManager, so it is reached by reflection, letting its shadow
        // call the preview callback with the frame.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Shadows.shadowOf((Camera) field.get(CameraManager.getInstance())).invokePreviewCallback(frame);
        waitFinished(activity);

        assertTrue(activity.isFinishing());
        assertEquals(1114, Shadows.shadowOf(activity).getResultCode());
        // The account and password come from the code. The name is LuXiangJi's text, a space and
        // ABC.
        assertDevice(UID_A, activity.getString(R.string.LuXiangJi) + " ABC", "guest", "pw42");
    }

    @Test
    public void pictureWithDeviceListAddsEveryDevice() throws Exception {
        CaptureActivity activity = open();
        // The first entry has empty p and n and no dn; the second gives all three.
        pickPicture(activity, qr("{\"listbak\":[{\"u\":\"" + UID_A + "\",\"p\":\"\",\"n\":\"\"},"
                + "{\"u\":\"" + UID_B + "\",\"p\":\"pw2\",\"n\":\"user2\",\"dn\":\"Porch\"}]}", 300));
        waitFinished(activity);

        assertEquals(1114, Shadows.shadowOf(activity).getResultCode());
        // Empty fields fall back to admin/admin and to SheXiangJi's text followed by ABC with no
        // space. For the second entry, dn becomes the name, n the account and p the password.
        assertDevice(UID_A, activity.getString(R.string.SheXiangJi) + "ABC", "admin", "admin");
        assertDevice(UID_B, "Porch", "user2", "pw2");
    }

    @Test
    public void pictureWithTempUserCodeAddsTheDeviceWithTheUserItGives() throws Exception {
        // The code holds only the UID, the temp_code value and a name. The account and password
        // expected in the row are the doorbell's own, so they must come from the device.
        IOTCAPIs.Device device = IOTCAPIs.addDevice(UID_A, "owner", "k3y", IOTCAPIs.KIND_DOORBELL, 1);
        device.setText("temp_code", "7788");
        CaptureActivity activity = open();
        pickPicture(activity, qr("jyPrefix-" + UID_A + "-7788-Door", 300));
        waitFinished(activity);

        assertTrue(activity.isFinishing());
        assertEquals(1114, Shadows.shadowOf(activity).getResultCode());
        assertDevice(UID_A, "Door", "owner", "k3y");
    }

    @Test
    public void bareUidRoutesToConfigurationOrOffersReconfiguration() throws Exception {
        CaptureActivity activity = open();
        pickPicture(activity, qr(UID_B, 300));
        // An unknown bare UID opens ConfigAddDeviceInfoActivity with the scanned text and the
        // ADDTYPE_CONFIG_STR value from the opening intent.
        waitUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfigAddDeviceInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UID_B, next.getStringExtra("SCANRESULT_STR"));
        assertEquals(65280, next.getIntExtra("ADDTYPE_CONFIG_STR", -1));

        DatabaseManager dbm = new DatabaseManager(activity);
        // UID_A is put both in the database and in the static DeviceList, so scanning it counts as
        // a device already listed.
        long id = dbm.addDevice("Old", UID_A, "", "", "admin", "admin", 3, 0, 0, 0, 0, 4, 1, -1, 0, 1);
        MainCameraFragment.DeviceList.add(new DeviceInfo(id, "", "Old", UID_A, "admin", "admin", "", 0, 0, null));
        pickPicture(activity, qr(UID_A, 300));
        waitUntil(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        // Confirming the popup moves on to configuration for UID_A and removes its old row,
        // leaving no row for that UID.
        popup.getContentView().findViewById(R.id.yes_tv_fl).performClick();
        next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfigAddDeviceInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UID_A, next.getStringExtra("SCANRESULT_STR"));
        Cursor c = deviceRow(UID_A);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void accountCodeOfAListedDeviceReplacesItsEntryOnConfirmation() throws Exception {
        DatabaseManager dbm = new DatabaseManager(RuntimeEnvironment.getApplication());
        long id = dbm.addDevice("Old", UID_A, "", "", "admin", "admin", 3, 0, 0, 0, 0, 4, 1, -1, 0, 1);
        MainCameraFragment.DeviceList.add(new DeviceInfo(id, "", "Old", UID_A, "admin", "admin", "", 0, 0, null));
        CaptureActivity activity = open();
        pickPicture(activity, qr("a=" + UID_A + "=guest=pw42", 300));
        // A listed UID with an account code first asks for confirmation. After yes, the row holds
        // the code's account, password and derived name in place of Old/admin/admin.
        waitUntil(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.yes_tv_fl).performClick();
        waitFinished(activity);

        assertEquals(1114, Shadows.shadowOf(activity).getResultCode());
        assertDevice(UID_A, activity.getString(R.string.LuXiangJi) + " ABC", "guest", "pw42");
    }

    @Test
    public void pictureWithoutCodeSaysItCannotBeRead() throws Exception {
        CaptureActivity activity = open();
        pickPicture(activity, null);
        // A blank picture ends in a toast and starts no activity.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.WuFaShiBieGaiTuZDEWM), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}

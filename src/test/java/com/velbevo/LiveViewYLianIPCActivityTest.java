/*
 * Drives the live view against cameras registered with IOTCAPIs that stream a solid red H.264
 * picture. Most tests store cameras, open the device list, tap a row and build whichever live view
 * class the tap's intent names. Each test then checks one path out of the live view: pictures
 * reaching the Monitor, AMR sound reaching the shadowed AudioTrack, microphone sound reaching the
 * device as encoded packets, joystick drags turning a PTZ camera, the last picture kept for the
 * row, and snapshots and recordings on the photo page. tearDown closes the controllers kept in
 * main and live and puts back the static state setUp changed.
 */
package com.velbevo;

import static com.sylato.fragment.DeviceListScreen.store;
import static com.sylato.fragment.DeviceListScreen.tap;
import static com.sylato.fragment.DeviceListScreen.waitFor;
import static com.sylato.fragment.DeviceListScreen.waitForStatus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.BridgeService;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.MainActivity;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.fragment.DeviceListScreen;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.vr.SurfaceDecoderTest;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.Monitor;

import io.kvh.media.amr.AmrEncoder;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Picture;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LiveViewYLianIPCActivityTest {

    /**
     * The device list activity, set by list(); tearDown only pauses and stops it.
     */
    private ActivityController<MainActivity> main;
    /**
     * The live view being checked, of whatever class the tap's intent named. open() overwrites it,
     * so a test that opens a second live view must close the first itself, as the joystick test
     * does.
     */
    private ActivityController<? extends Activity> live;
    /**
     * versionNameSub as it was before the test, kept so tearDown can put the static value back.
     */
    private String flavour;

    @Before
    public void setUp() {
        DeviceListScreen.reset(false);
        flavour = UbiaApplication.versionNameSub;
        // Devices registered with IOTCAPIs are held statically, so those of an earlier test would
        // otherwise still answer.
        IOTCAPIs.removeAllDevices();
    }

    @After
    public void tearDown() {
        // main stays null in the test that builds the live view directly, and live stays null in
        // tests that never open one.
        if (live != null) {
            live.pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop();
        }
        DeviceListScreen.reset(true);
        UbiaApplication.versionNameSub = flavour;
        // Clears the static callback target and the microphone source, so nothing set by this test
        // reaches the next one.
        BridgeService.setIpcamClientInterface(null);
        ShadowAudioRecord.clearSource();
    }

    /** A camera that streams a red picture of 352 x 288. */
    private static IOTCAPIs.Device camera(String uid) {
        // list() stores each camera with the same password pwd that the device is registered with
        // here.
        IOTCAPIs.Device device = IOTCAPIs.addDevice(uid, "admin", "pwd", IOTCAPIs.KIND_CAMERA, 1);
        // Three H.264 frames of one colour; the same three values appear in the recording test as
        // the expected values of the decoded planes.
        byte[][] stream = SurfaceDecoderTest.solidStream(352, 288, 81, 90, 240, 3);
        for (int i = 0; i < stream.length; i++) {
            device.addFrame(new IOTCAPIs.Frame(stream[i], 352, 288, i == 0));
        }
        return device;
    }

    /** Opens the device list on the stored cameras and waits for them to connect. */
    private MainActivity list(String... uids) throws InterruptedException {
        for (String uid : uids) {
            // Cameras are stored before MainActivity is built, so its list shows them from the
            // start.
            store(uid, uid, "pwd");
        }
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the listed cameras show their status, so callers register them with camera()
        // first.
        waitForStatus(uids);
        return main.get();
    }

    /** Taps the camera in the list and shows the live view it starts, with the camera's picture on it. */
    private Activity open(String uid) throws Exception {
        // tap returns the intent the row starts, and the two-argument open builds the activity
        // from that intent.
        return open(uid, tap(main.get(), uid));
    }

    @SuppressWarnings("unchecked")
    private Activity open(String uid, Intent intent) throws Exception {
        // The tap must have targeted this camera and a live view class in com.velbevo; the exact
        // class is not fixed here, so it is loaded by name from the intent.
        assertEquals(uid, intent.getStringExtra("dev_uid"));
        assertTrue(intent.getComponent().getClassName().startsWith("com.velbevo.LiveView"));
        live = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        final Monitor monitor = (Monitor) live.get().findViewById(R.id.monitor);
        // A BitmapDrawable on the Monitor is taken as proof that a frame was decoded and shown.
        waitFor("a picture on the monitor", () -> monitor.getDrawable() instanceof BitmapDrawable);
        return live.get();
    }

    /**
     * Checks for the full 352 x 288 size and, at the centre pixel, red near 0xff and green near 0,
     * each within 8; blue is not checked. For a pixel 0xfffa0304, (pixel >> 16) & 0xff is 0xfa,
     * within 8 of 0xff, and green is 0x03.
     */
    private static void assertRed(Bitmap shown) {
        assertEquals(352, shown.getWidth());
        assertEquals(288, shown.getHeight());
        int pixel = shown.getPixel(176, 144);
        assertEquals("red of " + Integer.toHexString(pixel), 0xff, (pixel >> 16) & 0xff, 8);
        assertEquals("green of " + Integer.toHexString(pixel), 0, (pixel >> 8) & 0xff, 8);
    }

    @Test
    public void theCamerasH264StreamReachesTheMonitorAsPicturesOfTheStreamsSize() throws Exception {
        IOTCAPIs.removeAllDevices();
        // Init() sets the channel manager up afresh, since this test starts the connection with
        // StartPPPP itself instead of through the device list.
        CPPPPIPCChannelManagement.Init();
        String uid = "T14B-LIVE";
        camera(uid);
        CPPPPIPCChannelManagement manager = CPPPPIPCChannelManagement.getInstance();
        manager.StartPPPP("porch", uid, "admin", "pwd", "");
        // Polls for up to 5 s for the connection. Running out of time does not fail here; only the
        // missing picture fails later.
        long end = System.currentTimeMillis() + 5000;
        while (manager.getexistCamera(uid).connectionStatus != MyCamera.CONNECTION_STATE_CONNECTED
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }

        // The activity is built straight from an intent carrying only dev_uid, not from a list
        // tap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveViewYLianIPCActivity.class);
        intent.putExtra("dev_uid", uid);
        live = Robolectric.buildActivity(LiveViewYLianIPCActivity.class, intent).setup();
        Monitor monitor = (Monitor) live.get().findViewById(R.id.monitor);
        Bitmap shown = null;
        end = System.currentTimeMillis() + 5000;
        // Each round idles the main looper, which runs whatever other threads posted to it;
        // otherwise the posted work would wait and the Monitor would stay without a picture.
        while (shown == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Drawable drawable = monitor.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                shown = ((BitmapDrawable) drawable).getBitmap();
            }
        }
        // StopPPPP runs in finally, so the connection is closed even when an assertion fails.
        try {
            assertTrue("a picture reaches the monitor", shown != null);
            assertRed(shown);
        } finally {
            manager.StopPPPP(uid);
        }
    }

    /** The track as a speaker: what the app writes as 16-bit PCM samples. */
    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {
        /**
         * Static so the test can read what the shadow recorded. A CopyOnWriteArrayList, because
         * writes and reads may come from different threads.
         */
        static final List<short[]> played = new CopyOnWriteArrayList<short[]>();

        @Implementation
        protected int native_write_short(short[] audio, int offset, int size, int format, boolean blocking) {
            // Copies only the written range, so later reuse of the app's buffer cannot change what
            // was recorded; each write call adds one entry.
            played.add(Arrays.copyOfRange(audio, offset, offset + size));
            // Reports every sample as written.
            return size;
        }
    }

    /** Ten AMR frames (MR122, 32 bytes each) of a 440 Hz tone, or of silence. */
    private static byte[] amr(boolean tone) {
        // Encodes 10 frames of 160 samples each (1,600 samples, or 0.2 s at 8,000 Hz) into 10 x 32
        // = 320 bytes. The index i * 160 + j runs on across frames, so the sine keeps its phase at
        // frame borders, and the amplitude of 12,000 stays inside the short range.
        byte[] block = new byte[320];
        short[] samples = new short[160];
        byte[] frame = new byte[32];
        AmrEncoder.init(0);
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 160; j++) {
                samples[j] = tone ? (short) (Math.sin((i * 160 + j) * 2 * Math.PI * 440 / 8000) * 12000) : 0;
            }
            // Each MR122 frame fills the 32-byte buffer, which is then copied into its slot at
            // offset i * 32.
            AmrEncoder.encode(AmrEncoder.a_2.MR122.ordinal(), samples, frame);
            System.arraycopy(frame, 0, block, i * 32, 32);
        }
        AmrEncoder.exit();
        return block;
    }

    /**
     * Sums |sample| over every frame. A sine of amplitude 12,000 has a mean |sample| of about
     * 12,000 x 2/π ≈ 7,640, so 800 tone samples give about 6.1 million.
     */
    private static long energy(List<short[]> frames) {
        long sum = 0;
        for (short[] frame : frames) {
            for (short sample : frame) {
                sum += Math.abs(sample);
            }
        }
        return sum;
    }

    @Test
    @Config(shadows = Speaker.class)
    public void theLiveViewPlaysTheSoundTheCameraSends() throws Exception {
        IOTCAPIs.Device device = camera("UIDSOUND01");
        // A tone block is followed by a silence block. 144 is the same codec value the talk test
        // sets as the device's audio_codec.
        device.addAudio(new IOTCAPIs.Audio(amr(true), 144));
        device.addAudio(new IOTCAPIs.Audio(amr(false), 144));
        // played is static, so it is emptied before the live view starts to play.
        Speaker.played.clear();
        list("UIDSOUND01");
        open("UIDSOUND01");
        // Twenty writes cover both 10-frame blocks when each decoded AMR frame is written as one
        // 160-sample chunk, which the next assertion checks on the first write.
        waitFor("both blocks played", () -> Speaker.played.size() >= 20);
        assertEquals("160 samples a frame", 160, Speaker.played.get(0).length);
        // Frames 5 to 9 come from the tone block and frames 15 to 19 from the silence block,
        // skipping the first five frames of each. The bound 5 x 800 x 1000 = 4,000,000 over 800
        // samples asks for a mean |sample| above 5,000, against about 7,640 for the clean tone.
        // Silence must stay below 1 % of the tone.
        long tone = energy(Speaker.played.subList(5, 10));
        long silence = energy(Speaker.played.subList(15, 20));
        assertTrue("the tone is heard: " + tone, tone > 5 * 800 * 1000);
        assertTrue("the silence is quiet: " + silence, silence * 100 < tone);
    }

    @Test
    public void talkSendsTheDeviceEncodedSoundThatDiffersForAToneAndForSilence() throws Exception {
        IOTCAPIs.Device device = camera("UIDTALK001");
        // The device reports codec 144, and the wait on getAudioCodec below makes sure the app has
        // learned it before the live view opens.
        device.setParam("audio_codec", 144);
        // A one-element array lets the anonymous source read a flag that the loop changes.
        final boolean[] tone = new boolean[1];
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Counts samples across reads, so the tone keeps its phase from one read to the next.
            private int sample;

            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean isBlocking) {
                try {
                    // Sleeps size / 16 ms, the real-time length of the read at 8,000 Hz, 16-bit
                    // mono (16 bytes a millisecond); for example, 320 bytes take 20 ms. An
                    // interrupt ends the read with 0 bytes.
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                // Writes little-endian 16-bit samples, low byte first. The test i + 1 < size
                // leaves a trailing odd byte untouched.
                for (int i = 0; i + 1 < size; i += 2, sample++) {
                    short value = tone[0] ? (short) (Math.sin(sample * 2 * Math.PI * 440 / 8000) * 12000) : 0;
                    audioData[offset + i] = (byte) value;
                    audioData[offset + i + 1] = (byte) (value >> 8);
                }
                return size;
            }
        });
        list("UIDTALK001");
        waitFor("the camera's audio codec", () -> MainCameraFragment.getexistDevice("UIDTALK001").getAudioCodec() == 144);
        Activity screen = open("UIDTALK001");

        // said[0] is taken with silence and said[1] with the tone, because tone[0] is true only
        // when i is 1.
        byte[][] said = new byte[2][];
        for (int i = 0; i < 2; i++) {
            tone[0] = i == 1;
            // Talk bytes pile up on the device, so each round notes the length before it and
            // copies the next 320 bytes, the size of a ten-frame MR122 block as in amr().
            final int before = device.getTalk().length;
            // The first click starts talking, and the second stops it once a packet has arrived.
            screen.findViewById(R.id.talk).performClick();
            waitFor("a packet at the device", () -> device.getTalk().length >= before + 320);
            screen.findViewById(R.id.talk).performClick();
            said[i] = Arrays.copyOfRange(device.getTalk(), before, before + 320);
        }
        assertEquals("MR122 frame header", 0x3c, said[0][0] & 0xff);
        assertFalse("a tone and silence give the same packet", Arrays.equals(said[0], said[1]));
    }

    /**
     * Sends a down at the joystick's centre, a move to (x, y) and an up at (x, y), all stamped
     * with the same time, so each call is one whole drag. Events from obtain are recycled after
     * dispatch.
     */
    private static void drag(View joystick, float x, float y) {
        long now = SystemClock.uptimeMillis();
        float cx = joystick.getWidth() / 2f;
        float cy = joystick.getHeight() / 2f;
        float[][] points = {{cx, cy}, {x, y}, {x, y}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], points[i][0], points[i][1], 0);
            joystick.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void theJoystickSteersAPtzCameraAndAPlainCameraHasNone() throws Exception {
        final IOTCAPIs.Device ptz = camera("UIDPTZ0001");
        // capability_word 1 should make the camera report PTZ, and the wait on isPTZ() below
        // confirms this before the view opens.
        ptz.setParam("capability_word", 1);
        camera("UIDPLAIN01");
        list("UIDPTZ0001", "UIDPLAIN01");
        waitFor("the camera's capabilities", () -> MainCameraFragment.getexistDevice("UIDPTZ0001").isPTZ());

        View joystick = open("UIDPTZ0001").findViewById(R.id.ptz);
        assertEquals(View.VISIBLE, joystick.getVisibility());
        // Makes one drag up (y = 10, near the top) and two drags right (10 from the right edge).
        // The camera is then expected at x 2 and y -1: one step per drag, with up counting
        // negative.
        drag(joystick, joystick.getWidth() / 2f, 10);
        drag(joystick, joystick.getWidth() - 10, joystick.getHeight() / 2f);
        drag(joystick, joystick.getWidth() - 10, joystick.getHeight() / 2f);
        waitFor("the camera turned", () -> Integer.valueOf(2).equals(ptz.getParam("x_step_pos")));
        assertEquals(Integer.valueOf(-1), ptz.getParam("y_step_pos"));
        // Closed here because open() below overwrites live, and tearDown only closes the newest
        // controller.
        live.pause().stop().destroy();

        Thread.sleep(1600); // the list takes one tap in 1.5 s
        // The plain camera was given no capability_word, and its live view must hide the joystick.
        assertEquals(View.GONE, open("UIDPLAIN01").findViewById(R.id.ptz).getVisibility());
    }

    /**
     * Returns the bitmap in the row's thumbnail, or null while the thumbnail shows no
     * BitmapDrawable.
     */
    private static Bitmap rowPicture(Activity list, String uid) {
        Drawable shown = ((ImageView) DeviceListScreen.row(list, uid).findViewById(R.id.thumnail_img)).getDrawable();
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
    }

    @Test
    public void backFromTheLiveViewTheRowShowsTheLastPicture() throws Exception {
        camera("UIDBACK001");
        final MainActivity activity = list("UIDBACK001");
        // The tap's intent is kept because receiveResult must be given the same intent to match
        // the pending request.
        Intent started = tap(activity, "UIDBACK001");
        Activity screen = open("UIDBACK001", started);

        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
        // Delivers the live view's result code and data to the list's onActivityResult, which
        // Robolectric does not do by itself when the live view finishes.
        shadowOf(activity).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Waits for a snapshot of the stream's width, so an earlier picture of another size does
        // not end the wait.
        waitFor("the picture kept for the row", () -> MainCameraFragment.getexistDevice("UIDBACK001").getSnapshot() != null
                && MainCameraFragment.getexistDevice("UIDBACK001").getSnapshot().getWidth() == 352);
        assertRed(MainCameraFragment.getexistDevice("UIDBACK001").getSnapshot());
        // Flavour 56's row shows it with round corners, drawn on a canvas that paints no pixels here.
        assertEquals(352, rowPicture(activity, "UIDBACK001").getWidth());
    }

    /** Opens the sliding menu's photo page, which lists every device's pictures. */
    private static ListView photoPage(Activity list) {
        // Opens the sliding menu and clicks menu item 1 by position and id. Idling then runs the
        // posted work before photo_lv is read.
        list.findViewById(R.id.left_ll).performClick();
        ((ListView) list.findViewById(R.id.menu_list)).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) list.findViewById(R.id.photo_lv);
    }

    @Test
    public void thePhotoPageOfDevicesWithoutPicturesShowsItsEmptyState() throws Exception {
        // A camera that never took a snapshot or recording leaves the photo adapter empty.
        camera("UIDEMPTY01");
        MainActivity activity = list("UIDEMPTY01");
        ListView photos = photoPage(activity);
        assertEquals(0, photos.getAdapter().getCount());
        assertEquals(View.GONE, photos.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photo_empty_tv).getVisibility());
    }

    @Test
    public void aSnapshotAndARecordingShowOnThePhotoPageUnderTheirDeviceNewestFirst() throws Exception {
        camera("UIDPHOTO01");
        camera("UIDPHOTO02");
        MainActivity activity = list("UIDPHOTO01", "UIDPHOTO02");
        Activity screen = open("UIDPHOTO01");
        screen.findViewById(R.id.snapshot).performClick();
        // Leaves a gap between the snapshot and the start of the recording before the newest-first
        // check.
        Thread.sleep(50);
        screen.findViewById(R.id.record).performClick();
        byte[][] stream = SurfaceDecoderTest.solidStream(352, 288, 81, 90, 240, 3);
        for (int i = 0; i < stream.length; i++) { // the camera goes on streaming while it records
            ((BridgeService.PlayInterface) screen).callBackH264Data("UIDPHOTO01", stream[i], i == 0 ? 1 : 0,
                    stream[i].length, 352, 288, i, null);
        }
        // The second record click stops the recording, and back finishes the live view before the
        // list is checked.
        screen.findViewById(R.id.record).performClick();
        screen.findViewById(R.id.back).performClick();

        ListView photos = photoPage(activity);
        // Both files belong to UIDPHOTO01; UIDPHOTO02 took nothing and adds no entry.
        assertEquals(2, photos.getAdapter().getCount());
        String[] names = new String[2];
        for (int i = 0; i < 2; i++) {
            // Items are File objects in a folder named after the UID, and each row's label starts
            // with the UID on its own line.
            File file = (File) photos.getAdapter().getItem(i);
            names[i] = file.getName();
            assertEquals("UIDPHOTO01", file.getParentFile().getName());
            String row = ((TextView) photos.getAdapter().getView(i, null, photos).findViewById(R.id.photo_name_tv)).getText().toString();
            assertTrue(row, row.startsWith("UIDPHOTO01\n"));
        }
        assertTrue("newest first: " + Arrays.toString(names), names[0].endsWith(".mp4") && names[1].endsWith(".jpg"));
        // Reads the newest item, the .mp4, with jcodec. It must hold the three frames fed while
        // recording, at 352 x 288.
        FrameGrab recording = FrameGrab.createFrameGrab(NIOUtils.readableChannel((File) photos.getAdapter().getItem(0)));
        assertEquals(3, recording.getVideoTrack().getMeta().getTotalFrames());
        Picture frame = recording.getNativeFrame();
        assertEquals(352, frame.getCroppedWidth());
        assertEquals(288, frame.getCroppedHeight());
        // jcodec keeps plane samples as bytes offset by -128, so adding 128 gives the 0 to 255
        // value. The first sample of each of the three planes must be within 4 of the value the
        // stream was made from.
        int[] red = {81, 90, 240};
        for (int plane = 0; plane < 3; plane++) {
            assertEquals("plane " + plane, red[plane], frame.getPlaneData(plane)[0] + 128, 4);
        }

        // Position 1 is the older file, the .jpg. Clicking it must start an ACTION_VIEW intent for
        // that file, whose picture is then read back from its path.
        photos.performItemClick(null, 1, 1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(names[1], view.getData().getLastPathSegment());
        assertRed(BitmapFactory.decodeFile(view.getData().getPath()));
    }
}

package com.sylato.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.tutk.IOTC.Monitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SurfaceDecoderTest {

    /** A GL view whose renderer notes the frames the draw thread hands it. */
    static class RecordingGLView extends GLView {
        volatile int width;
        volatile int height;
        volatile int length;
        volatile int colorFormat;
        private final YuvRenderer recorder = new YuvRenderer(this) {
            @Override
            public void update(int w, int h, byte[] yuv, int format) {
                length = yuv.length;
                colorFormat = format;
                height = h;
                width = w;
            }
        };

        RecordingGLView(Context context) {
            super(context);
        }

        @Override
        public YuvRenderer getRenderer() {
            return recorder;
        }
    }

    private static class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int current;
        int count;

        void u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
        }

        void ue(int value) {
            int v = value + 1;
            int len = 32 - Integer.numberOfLeadingZeros(v);
            u(len - 1, 0);
            u(len, v);
        }

        byte[] trailing() {
            u(1, 1);
            while (count != 0) {
                u(1, 0);
            }
            return out.toByteArray();
        }
    }

    /** Annex B access unit: baseline SPS of the given size, PPS and an IDR slice. */
    static byte[] idrFrame(int width, int height) {
        Bits sps = new Bits();
        sps.u(8, 0x67);
        sps.u(8, 66);
        sps.u(8, 0);
        sps.u(8, 30);
        sps.ue(0);
        sps.ue(0);
        sps.ue(2);
        sps.ue(1);
        sps.u(1, 0);
        sps.ue(width / 16 - 1);
        sps.ue(height / 16 - 1);
        sps.u(1, 1);
        sps.u(1, 1);
        sps.u(1, 0);
        sps.u(1, 0);
        ByteArrayOutputStream au = new ByteArrayOutputStream();
        byte[] start = {0, 0, 0, 1};
        au.write(start, 0, 4);
        byte[] spsBytes = sps.trailing();
        au.write(spsBytes, 0, spsBytes.length);
        byte[] pps = {0x68, (byte) 0xce, 0x38, (byte) 0x80};
        au.write(start, 0, 4);
        au.write(pps, 0, pps.length);
        byte[] slice = {0x65, (byte) 0x88, (byte) 0x84, 0x21, (byte) 0xa0, 0x7f, 0x11};
        au.write(start, 0, 4);
        au.write(slice, 0, slice.length);
        return au.toByteArray();
    }

    @Test
    public void framesReachTheGlViewAtTheStreamSizeAndASnapshotBitmapIsMade() throws Exception {
        SurfaceDecoder decoder = new SurfaceDecoder();
        RecordingGLView view = new RecordingGLView(RuntimeEnvironment.getApplication());
        byte[] frame = idrFrame(320, 240);
        try {
            assertEquals(0, decoder.SoftDecoderPrePare());
            assertEquals("first frame reveals the size", 3, decoder.decode(1, 0, true, frame, view));
            assertEquals(SurfaceDecoder.SUCCESS, decoder.decode(1, 40, true, frame, view));
            long end = System.currentTimeMillis() + 3000;
            while (view.width == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            assertEquals(320, view.width);
            assertEquals(240, view.height);
            assertEquals(320 * 240 * 3 / 2, view.length);
            assertEquals(19, view.colorFormat);

            Bitmap snapshot = decoder.decodebmp(1, 80, true, frame, null);
            assertNotNull(snapshot);
            assertEquals(320, snapshot.getWidth());
            assertEquals(240, snapshot.getHeight());
            assertEquals(0xff828282, snapshot.getPixel(160, 120));
        } finally {
            decoder.release();
        }
    }

    @Test
    public void theMonitorFollowsASizeChangeAndNothingComesBeforeTheFirstSequenceHeader() {
        SurfaceDecoder decoder = new SurfaceDecoder();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Monitor monitor = new Monitor(screen);
        screen.setContentView(monitor);
        try {
            assertEquals(0, decoder.SoftDecoderPrePare());
            byte[] sliceOnly = {0, 0, 0, 1, 0x41, (byte) 0x9a, 0x22, 0x10};
            assertEquals(SurfaceDecoder.GOON, decoder.decode(1, 0, false, sliceOnly, monitor));

            assertEquals(SurfaceDecoder.SUCCESS, decoder.decode(1, 40, true, idrFrame(320, 240), monitor));
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Bitmap shown = ((android.graphics.drawable.BitmapDrawable) monitor.getDrawable()).getBitmap();
            assertEquals(320, shown.getWidth());
            assertEquals(240, shown.getHeight());

            assertEquals(SurfaceDecoder.SUCCESS, decoder.decode(1, 80, true, idrFrame(640, 480), monitor));
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown = ((android.graphics.drawable.BitmapDrawable) monitor.getDrawable()).getBitmap();
            assertEquals(640, shown.getWidth());
            assertEquals(480, shown.getHeight());
        } finally {
            decoder.release();
        }
    }
}

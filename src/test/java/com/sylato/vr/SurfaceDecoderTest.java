/*
 * Decodes real H.264 streams made by jcodec with SurfaceDecoder and checks where the frames go. A
 * recording GLView captures what the draw thread passes to its YuvRenderer, decodebmp turns a key
 * frame into a snapshot bitmap, and a Monitor view is shown following a change in resolution.
 * solidStream and assertRed build solid-red frames and check a pixel against that colour.
 */
package com.sylato.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.tutk.IOTC.Monitor;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SurfaceDecoderTest {

    /** A GL view whose renderer notes the frames the draw thread hands it. */
    static class RecordingGLView extends GLView {
        /**
         * Volatile because update runs on the draw thread while the test thread polls these
         * fields.
         */
        volatile int width;
        volatile int height;
        volatile int length;
        volatile int colorFormat;
        private final YuvRenderer recorder = new YuvRenderer(this) {
            @Override
            public void update(int w, int h, byte[] yuv, int format) {
                // width is written last; the test waits for width to become non-zero, and volatile
                // visibility then ensures the other three fields are already set.
                length = yuv.length;
                colorFormat = format;
                height = h;
                width = w;
            }
        };

        RecordingGLView(Context context) {
            super(context);
        }

        /**
         * The decoder reaches the renderer through this override, so the recorder sees every frame
         * drawn for this view.
         */
        @Override
        public YuvRenderer getRenderer() {
            return recorder;
        }
    }

    /**
     * A real H.264 stream made by jcodec's encoder from a solid-colour picture: an IDR access unit
     * (SPS, PPS, slice) followed by P frames.
     */
    public static byte[][] solidStream(int width, int height, int y, int u, int v, int count) {
        Picture picture = Picture.create(width, height, ColorSpace.YUV420J);
        // jcodec stores plane samples as signed bytes centred on zero, so each 0..255 value is
        // shifted down by 128.
        Arrays.fill(picture.getPlaneData(0), (byte) (y - 128));
        Arrays.fill(picture.getPlaneData(1), (byte) (u - 128));
        Arrays.fill(picture.getPlaneData(2), (byte) (v - 128));
        H264Encoder encoder = H264Encoder.createH264Encoder();
        byte[][] frames = new byte[count][];
        for (int i = 0; i < count; i++) {
            // The same picture is encoded count times; the output is sized by estimateBufferSize,
            // and only the bytes actually written are copied.
            ByteBuffer coded = encoder.encodeFrame(picture, ByteBuffer.allocate(encoder.estimateBufferSize(picture))).getData();
            frames[i] = new byte[coded.remaining()];
            coded.get(frames[i]);
        }
        return frames;
    }

    /** Y, U, V of pure red (BT.601 studio range). */
    static final int[] RED = {81, 90, 240};

    static void assertRed(Bitmap bitmap, int x, int y) {
        int pixel = bitmap.getPixel(x, y);
        // Alpha must be fully opaque; each colour channel may be off by up to 8 because of YUV
        // rounding.
        assertEquals(0xff, pixel >>> 24);
        assertEquals("red of " + Integer.toHexString(pixel), 0xff, (pixel >> 16) & 0xff, 8);
        assertEquals("green of " + Integer.toHexString(pixel), 0, (pixel >> 8) & 0xff, 8);
        assertEquals("blue of " + Integer.toHexString(pixel), 0, pixel & 0xff, 8);
    }

    @Test
    public void framesReachTheGlViewAtTheStreamSizeAndASnapshotBitmapIsMade() throws Exception {
        SurfaceDecoder decoder = new SurfaceDecoder();
        RecordingGLView view = new RecordingGLView(RuntimeEnvironment.getApplication());
        byte[][] stream = solidStream(320, 240, RED[0], RED[1], RED[2], 2);
        try {
            assertEquals(0, decoder.SoftDecoderPrePare());
            // The first key frame returns 3, per the assert message because it reveals the size;
            // the next frame returns SUCCESS.
            assertEquals("first frame reveals the size", 3, decoder.decode(1, 0, true, stream[0], view));
            assertEquals(SurfaceDecoder.SUCCESS, decoder.decode(1, 40, false, stream[1], view));
            long end = System.currentTimeMillis() + 3000;
            // Waits up to 3 s for the draw thread to call update.
            while (view.width == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            assertEquals(320, view.width);
            assertEquals(240, view.height);
            // 4:2:0 layout: 320 x 240 luma plus two quarter-size chroma planes = 115200 bytes.
            assertEquals(320 * 240 * 3 / 2, view.length);
            assertEquals(19, view.colorFormat);

            // decodebmp is given a null view and returns the bitmap directly; the key frame is
            // decoded again at time 80.
            Bitmap snapshot = decoder.decodebmp(1, 80, true, stream[0], null);
            assertNotNull(snapshot);
            assertEquals(320, snapshot.getWidth());
            assertEquals(240, snapshot.getHeight());
            // The centre pixel (160, 120) must come out red.
            assertRed(snapshot, 160, 120);
        } finally {
            decoder.release();
        }
    }

    @Test
    public void theMonitorFollowsASizeChangeAndNothingComesBeforeTheFirstSequenceHeader() {
        SurfaceDecoder decoder = new SurfaceDecoder();
        // The Monitor is placed in a real activity so it can receive the bitmap that is posted to
        // it.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Monitor monitor = new Monitor(screen);
        screen.setContentView(monitor);
        try {
            assertEquals(0, decoder.SoftDecoderPrePare());
            // Start code followed by a 0x41 NAL header, which is a non-IDR slice under H.264; it
            // comes before any SPS or PPS.
            byte[] sliceOnly = {0, 0, 0, 1, 0x41, (byte) 0x9a, 0x22, 0x10};
            // Without a sequence header the decoder returns GOON and shows nothing.
            assertEquals(SurfaceDecoder.GOON, decoder.decode(1, 0, false, sliceOnly, monitor));

            assertEquals(SurfaceDecoder.SUCCESS, decoder.decode(1, 40, true, solidStream(320, 240, RED[0], RED[1], RED[2], 1)[0], monitor));
            // Runs 100 ms of main-looper work, so the bitmap posted to the Monitor is set before
            // it is read.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Bitmap shown = ((android.graphics.drawable.BitmapDrawable) monitor.getDrawable()).getBitmap();
            assertEquals(320, shown.getWidth());
            assertEquals(240, shown.getHeight());

            // A key frame at 640 x 480 in another colour must replace the 320 x 240 bitmap with
            // one of the new size.
            assertEquals(SurfaceDecoder.SUCCESS, decoder.decode(1, 80, true, solidStream(640, 480, 41, 240, 110, 1)[0], monitor));
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown = ((android.graphics.drawable.BitmapDrawable) monitor.getDrawable()).getBitmap();
            assertEquals(640, shown.getWidth());
            assertEquals(480, shown.getHeight());
        } finally {
            // release runs in finally so the decoder is freed even when an assert fails.
            decoder.release();
        }
    }
}

/*
 * Keeps one shared converter, created lazily under a lock by getInstance, that turns a planar YUV
 * 4:2:0 byte frame into ARGB ints using integer arithmetic scaled by 1024; the caller owns and
 * sizes both buffers.
 */
package com.sylato.vr;

/**
 * Colour conversion for decoded video frames.
 */
public class VRConfig {

    private static VRConfig instance;

    public static synchronized VRConfig getInstance() {
        if (instance == null) {
            instance = new VRConfig();
        }
        return instance;
    }

    /**
     * Converts one planar YUV 4:2:0 frame (colour format 19: the Y plane, then the U plane, then the
     * V plane, each chroma sample covering 2x2 pixels) to opaque ARGB pixels, BT.601 video range.
     */
    public void YUV2BmpARGB(int width, int height, int colorFormat, byte[] yuv, int[] argb) {
        // Odd sizes round up, so width 5 and height 3 give a 3 by 2 chroma grid with U at 15 and V
        // at 21; yuv must then hold at least 27 bytes and argb at least width*height entries.
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        int uStart = width * height;
        int vStart = uStart + chromaWidth * chromaHeight;
        for (int row = 0; row < height; row++) {
            int chromaRow = (row >> 1) * chromaWidth;
            for (int col = 0; col < width; col++) {
                // Luma below 16 is raised to the black level, and each pixel reads the chroma
                // sample of its 2x2 block through row>>1 and col>>1.
                int y = (yuv[row * width + col] & 0xff) - 16;
                int u = (yuv[uStart + chromaRow + (col >> 1)] & 0xff) - 128;
                int v = (yuv[vStart + chromaRow + (col >> 1)] & 0xff) - 128;
                if (y < 0) {
                    y = 0;
                }
                // The coefficients are the conversion factors times 1024, undone by >>10: Y=235
                // with neutral chroma gives 219*1192>>10 = 254 in all three channels, and clamp
                // keeps any overshoot within 0..255.
                int y1192 = 1192 * y;
                int r = clamp((y1192 + 1634 * v) >> 10);
                int g = clamp((y1192 - 833 * v - 400 * u) >> 10);
                int b = clamp((y1192 + 2066 * u) >> 10);
                argb[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}

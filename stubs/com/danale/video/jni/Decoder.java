// Stands for the native H.264 decoder (libdanale); it decodes no pictures. It reads each stream's
// sequence parameter set for the frame size and gives, for every coded picture fed in, a mid-grey
// planar YUV 4:2:0 frame of that size; a recording receives these raw YUV frames as they are.
package com.danale.video.jni;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class Decoder {

    private final int type;
    private int format;
    private boolean usable = true;
    private boolean frameReady;
    private int width = -1;
    private int height = -1;
    private FileOutputStream record;

    public Decoder(Context context, int type) {
        this.type = type;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public boolean canUse() {
        return usable;
    }

    public void destroy() {
        stopRecordv();
        usable = false;
    }

    public ByteBuffer allocDecodeBuffer(int size) {
        return ByteBuffer.allocateDirect(size);
    }

    public void freeDecodeBuffer(ByteBuffer buffer) {
    }

    public void changeResolution() {
    }

    /**
     * Reads the first length bytes of the buffer as Annex B NAL units: a sequence parameter set
     * sets the frame size, a coded slice makes a frame ready once the size is known.
     */
    public void consumeNalUnitsFromDirectBuffer(ByteBuffer buffer, int length, long timestamp, boolean isIFrame) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = buffer.get(i);
        }
        int start = nextNalStart(data, 0);
        while (start >= 0 && start < length) {
            int next = nextNalStart(data, start);
            int end = next < 0 ? length : next - 3;
            while (end > start && data[end - 1] == 0) {
                end--;
            }
            if (end > start) {
                int nalType = data[start] & 0x1f;
                if (nalType == 7) {
                    readSps(data, start + 1, end);
                } else if (nalType >= 1 && nalType <= 5 && width > 0) {
                    frameReady = true;
                }
            }
            start = next;
        }
    }

    public boolean isFrameReady() {
        return frameReady;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOutputByteSize() {
        if (width <= 0 || height <= 0) {
            return -1;
        }
        return width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2);
    }

    /**
     * Writes the ready frame into out at offset (and into yuvCopy at copyOffset when given) without
     * moving either buffer's position; -1 when no frame is ready or out is too small.
     */
    public long decodeFrameToDirectBuffer(ByteBuffer out, int offset, ByteBuffer yuvCopy, int copyOffset) {
        int size = getOutputByteSize();
        if (!frameReady || size < 0 || out.capacity() - offset < size) {
            return -1;
        }
        frameReady = false;
        fillGrey(out, offset, size);
        if (yuvCopy != null) {
            fillGrey(yuvCopy, copyOffset, Math.min(size, yuvCopy.capacity() - copyOffset));
        }
        return size;
    }

    public int startRecordv(String path, int fps, int sampleRate, int channels, int bits, int width, int height) {
        try {
            record = new FileOutputStream(path);
            return 1;
        } catch (IOException e) {
            return 0;
        }
    }

    public void writeVideoData(byte[] yuv) {
        if (record != null) {
            try {
                record.write(yuv);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopRecordv() {
        if (record != null) {
            try {
                record.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            record = null;
        }
    }

    private static void fillGrey(ByteBuffer buffer, int offset, int size) {
        for (int i = 0; i < size; i++) {
            buffer.put(offset + i, (byte) 0x80);
        }
    }

    /** Index just past the next 00 00 01 start code at or after from, or -1. */
    private static int nextNalStart(byte[] data, int from) {
        for (int i = from; i + 2 < data.length; i++) {
            if (data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1) {
                return i + 3;
            }
        }
        return -1;
    }

    private void readSps(byte[] data, int from, int to) {
        byte[] rbsp = new byte[to - from];
        int n = 0;
        int zeros = 0;
        for (int i = from; i < to; i++) {
            if (zeros >= 2 && data[i] == 3) {
                zeros = 0;
                continue;
            }
            zeros = data[i] == 0 ? zeros + 1 : 0;
            rbsp[n++] = data[i];
        }
        try {
            Bits bits = new Bits(rbsp, n);
            int profile = bits.u(8);
            bits.u(16);
            bits.ue();
            int chromaFormat = 1;
            boolean separateColourPlanes = false;
            if (profile == 100 || profile == 110 || profile == 122 || profile == 244 || profile == 44
                    || profile == 83 || profile == 86 || profile == 118 || profile == 128 || profile == 138
                    || profile == 139 || profile == 134 || profile == 135) {
                chromaFormat = bits.ue();
                if (chromaFormat == 3) {
                    separateColourPlanes = bits.u(1) == 1;
                }
                bits.ue();
                bits.ue();
                bits.u(1);
                if (bits.u(1) == 1) {
                    for (int i = 0; i < (chromaFormat != 3 ? 8 : 12); i++) {
                        if (bits.u(1) == 1) {
                            skipScalingList(bits, i < 6 ? 16 : 64);
                        }
                    }
                }
            }
            bits.ue();
            int pocType = bits.ue();
            if (pocType == 0) {
                bits.ue();
            } else if (pocType == 1) {
                bits.u(1);
                bits.se();
                bits.se();
                int cycle = bits.ue();
                for (int i = 0; i < cycle; i++) {
                    bits.se();
                }
            }
            bits.ue();
            bits.u(1);
            int widthInMbs = bits.ue() + 1;
            int heightInMapUnits = bits.ue() + 1;
            int frameMbsOnly = bits.u(1);
            if (frameMbsOnly == 0) {
                bits.u(1);
            }
            bits.u(1);
            int cropLeft = 0;
            int cropRight = 0;
            int cropTop = 0;
            int cropBottom = 0;
            if (bits.u(1) == 1) {
                cropLeft = bits.ue();
                cropRight = bits.ue();
                cropTop = bits.ue();
                cropBottom = bits.ue();
            }
            int cropUnitX = 1;
            int cropUnitY = 2 - frameMbsOnly;
            if (!separateColourPlanes && chromaFormat != 0) {
                cropUnitX = chromaFormat == 3 ? 1 : 2;
                cropUnitY *= chromaFormat == 1 ? 2 : 1;
            }
            width = widthInMbs * 16 - cropUnitX * (cropLeft + cropRight);
            height = (2 - frameMbsOnly) * heightInMapUnits * 16 - cropUnitY * (cropTop + cropBottom);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    private static void skipScalingList(Bits bits, int size) {
        int last = 8;
        int next = 8;
        for (int j = 0; j < size; j++) {
            if (next != 0) {
                next = (last + bits.se() + 256) % 256;
            }
            last = next == 0 ? last : next;
        }
    }

    private static class Bits {
        private final byte[] data;
        private final int length;
        private int pos;

        Bits(byte[] data, int length) {
            this.data = data;
            this.length = length;
        }

        int u(int count) {
            int value = 0;
            for (int i = 0; i < count; i++) {
                if (pos >= length * 8) {
                    throw new ArrayIndexOutOfBoundsException(pos);
                }
                value = (value << 1) | ((data[pos >> 3] >> (7 - (pos & 7))) & 1);
                pos++;
            }
            return value;
        }

        int ue() {
            int zeros = 0;
            while (u(1) == 0) {
                zeros++;
            }
            return (1 << zeros) - 1 + u(zeros);
        }

        int se() {
            int value = ue();
            return (value & 1) == 1 ? (value + 1) / 2 : -(value / 2);
        }
    }
}

// Stands for the native H.264 decoder (libdanale). It hands the Annex B stream on to jcodec's pure
// Java H264Decoder and gives each decoded picture as a planar YUV 4:2:0 (I420) frame of the
// stream's size; a recording hands these frames on to jcodec's SequenceEncoder, which encodes them
// as H.264 into an MP4 file at the recording's frame rate.
package com.danale.video.jni;

import android.content.Context;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.io.model.SeqParameterSet;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

public class Decoder {

    private final int type;
    private int format;
    private boolean usable = true;
    private final H264Decoder h264 = new H264Decoder();
    private byte[][] planes;
    private Picture picture;
    private int width = -1;
    private int height = -1;
    private SequenceEncoder record;
    private Picture recordYuv;
    private Picture recordRgb;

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
     * Decodes the first length bytes of the buffer (Annex B NAL units of one access unit). A
     * sequence parameter set sizes the picture planes; a decoded picture makes a frame ready and
     * gives the frame size. Data that decodes to no picture leaves the ready frame as it was.
     */
    public void consumeNalUnitsFromDirectBuffer(ByteBuffer buffer, int length, long timestamp, boolean isIFrame) {
        byte[] data = new byte[length];
        ByteBuffer source = buffer.duplicate();
        source.position(0);
        source.get(data);
        try {
            List<ByteBuffer> spsList = H264Utils.getRawSPS(ByteBuffer.wrap(data));
            if (!spsList.isEmpty()) {
                SeqParameterSet sps = H264Utils.readSPS(spsList.get(0));
                int planeWidth = (sps.picWidthInMbsMinus1 + 1) * 16;
                int planeHeight = SeqParameterSet.getPicHeightInMbs(sps) * 16;
                if (planes == null || planes[0].length != planeWidth * planeHeight) {
                    planes = Picture.create(planeWidth, planeHeight, ColorSpace.YUV420J).getData();
                }
            }
            if (planes == null) {
                return;
            }
            Picture decoded = h264.decodeFrame(ByteBuffer.wrap(data), planes);
            if (decoded != null) {
                picture = decoded;
                width = decoded.getCroppedWidth();
                height = decoded.getCroppedHeight();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public boolean isFrameReady() {
        return picture != null;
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
        if (picture == null || size < 0 || out.capacity() - offset < size) {
            return -1;
        }
        byte[] frame = i420(picture);
        picture = null;
        ByteBuffer target = out.duplicate();
        target.position(offset);
        target.put(frame, 0, size);
        if (yuvCopy != null) {
            ByteBuffer copy = yuvCopy.duplicate();
            copy.position(copyOffset);
            copy.put(frame, 0, Math.min(size, yuvCopy.capacity() - copyOffset));
        }
        return size;
    }

    public int startRecordv(String path, int fps, int sampleRate, int channels, int bits, int width, int height) {
        try {
            record = SequenceEncoder.createSequenceEncoder(new File(path), fps);
            recordYuv = Picture.create(width, height, ColorSpace.YUV420J);
            recordRgb = Picture.create(width, height, ColorSpace.RGB);
            return 1;
        } catch (IOException e) {
            return 0;
        }
    }

    /** Encodes one I420 frame of the recording's size; SequenceEncoder takes RGB pictures. */
    public void writeVideoData(byte[] yuv) {
        if (record != null) {
            int pos = 0;
            for (byte[] plane : recordYuv.getData()) {
                for (int i = 0; i < plane.length; i++) {
                    plane[i] = (byte) (yuv[pos++] - 128);
                }
            }
            ColorUtil.getTransform(ColorSpace.YUV420J, ColorSpace.RGB).transform(recordYuv, recordRgb);
            try {
                record.encodeNativeFrame(recordRgb);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopRecordv() {
        if (record != null) {
            try {
                record.finish();
            } catch (IOException e) {
                e.printStackTrace();
            }
            record = null;
        }
    }

    /** The cropped picture as Y, U and V planes one after another; jcodec stores each sample minus 128. */
    private byte[] i420(Picture decoded) {
        byte[] frame = new byte[getOutputByteSize()];
        int pos = 0;
        for (int plane = 0; plane < 3; plane++) {
            int shift = plane == 0 ? 0 : 1;
            int planeWidth = (width + shift) >> shift;
            int planeHeight = (height + shift) >> shift;
            int stride = decoded.getPlaneWidth(plane);
            int startX = decoded.getStartX() >> shift;
            int startY = decoded.getStartY() >> shift;
            byte[] samples = decoded.getPlaneData(plane);
            for (int row = 0; row < planeHeight; row++) {
                int from = (startY + row) * stride + startX;
                for (int col = 0; col < planeWidth; col++) {
                    frame[pos++] = (byte) (samples[from + col] + 128);
                }
            }
        }
        return frame;
    }
}

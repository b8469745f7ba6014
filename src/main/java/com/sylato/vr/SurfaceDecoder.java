/*
 * Decodes compressed video frames with the native Decoder and hands out the pictures in three
 * ways: queued for a drawing thread that paints a GLView, passed straight to a Monitor, or turned
 * into an ARGB Bitmap. Every decode call first runs compareAndSetType, which rebuilds the decoder
 * when the type changes and starts the drawing thread if none is running. All paths share the
 * decoder, its direct buffers and the last seen width and height. The GLView path adds to
 * VideoFrameQueue, which only the two PrePare methods create, and release tears the thread,
 * buffers and decoder down. While recording with record type 1, each decoded YUV copy is also
 * written out through the decoder.
 */
package com.sylato.vr;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import com.danale.video.jni.Decoder;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVFrameQueue;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.VideoInfo;
import com.sylato.UbiaApplication;
import com.sylato.util.LogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class SurfaceDecoder {
    private static final String TAG = "GetAlarmThumbTask";

    /**
     * Minimum capacity for buffers that the three-argument checkAndAdjustBufferSize creates from
     * null; a request for 5000 bytes gets 100000, but growing an existing buffer uses the exact
     * size asked.
     */
    private static final int DEFAULT_BUFFER_SIZE = 100000;
    private static final int MAX_TIME_SPEND = 10;
    private static final int MAX_DECODE_COUNT = 200;
    /**
     * Used twice: as the number of extra feeds given to the first I-frame after a reset, and as
     * the drop threshold while clearing.
     */
    private static final int MAX_FRAME_LEN = 15;

    private static final int MAX_FRAME_SIZE = 4504500;
    protected boolean bitmapObtained;
    /**
     * Set by the GLView decode and read by ThreadDraw, which draws nothing while it is null.
     */
    GLView glSurfaceView;
    /**
     * Cache filled by getSPSAndPPS; once set, the file is never read again.
     */
    public byte[] ppsBuf;



    public static final String ACTION_RESULT = "ACTION_RESULT";
    public static final String EXTRA_RESULT_DATA = "EXTRA_RESULT_DATA";
    public static final String EXTRA_RESULT_ID = "EXTRA_RESULT_ID";
    public static final String EXTRA_RESULT_CODE = "EXTRA_RESULT_CODE";
    /**
     * The decode methods return SUCCESS when a frame was delivered and GOON when the decoder needs
     * more input; the GLView path also returns 3 after a resolution change, 4 when the copy fails,
     * 5 while clearing, and -1 when the output size is unknown.
     */
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    public static final int GOON = 2;

    /**
     * 是否正在清空数据
     */
    private boolean clearing = false;
    /**
     * Frames dropped since clearData; clearing ends once this passes MAX_FRAME_LEN.
     */
    private int clearingCount = 0;


    /**
     * Has no body, so calling it does nothing.
     */
    public static void delloc()
    {

    }

    /**
     * Empties the pending frames, starts a phase in which the GLView decode drops its output, and
     * resets the drawing thread's idle counter so that it does not time out during the phase.
     */
    public void clearData()
    {
        if(VideoFrameQueue != null)VideoFrameQueue.removeAll();
        clearing = true;
        clearingCount = 0;
        if(drawglview != null)drawglview.setLoop(0);
    }

    /**
     * Direct buffers below come from allocDecodeBuffer and go back through freeDecodeBuffer, so
     * they have to be released before this decoder is destroyed.
     */
    private Decoder decoder;

    /**
     * Offset passed to decodeFrameToDirectBuffer; set to 0 each time the decoded buffer is
     * reallocated.
     */
    private int mBufferOffset = 0;
    /**
     * Second output of decodeFrameToDirectBuffer, width*height*3/2 bytes, and the source for
     * recorded frames.
     */
    private ByteBuffer mYuvCopyBuffer;
    /**
     * Heap buffer, since writeVideoData is given its backing array().
     */
    private ByteBuffer mYuvTransBuffer;
    /**
     * Holds the compressed input of the current call, written from position 0.
     */
    private ByteBuffer mPreDecodeByteBuffer = null;
    /**
     * Decoded output, sized by getOutputByteSize and rebuilt whenever the resolution changes.
     */
    private ByteBuffer mDecodedByteBuffer = null;
    private boolean mIsRecording = false;

    private Monitor gYuv2RgbView;

    /**
     * Run flag of ThreadDraw; cleared by stopThread, release, or the thread's own idle timeout.
     */
    private boolean mIsRunningThread = false;

    ThreadDraw drawglview = null;

    /**
     * Type of the current decoder; passing a different one to compareAndSetType rebuilds it.
     */
    private int mIntoType = -1;
    private int usingIndex = 0;
    /**
     * Stay -1 until a frame has been decoded; onStartRecord does nothing while either is -1.
     */
    private int mWidth = -1;
    private int mHeight = -1;
    /**
     * Counts the extra feeds given to I-frames; reset to 0 in the PrePare methods and release.
     */
    private int firstLoop = 0;

    public Decoder getDecoder() {
        return decoder;
    }

    /**
     * Builds the decoder only when none exists; an existing decoder of another type is kept.
     */
    private void initDecoder(int type) {
        if (decoder == null) {
            mIntoType = type;
            decoder = new Decoder(UbiaApplication.get(), type);
            decoder.setFormat(0);
        }
    }

    /**
     * Called at the start of every decode method, so even the Monitor and Bitmap paths start the
     * drawing thread when it is absent.
     */
    public void compareAndSetType(int type) {
        if (mIntoType != type || decoder == null) {
            mIntoType = type;
            if (decoder != null) {
                // destroyDecoder also frees the direct buffers, so the next
                // checkAndAdjustBufferSize allocates fresh ones from the new decoder.
                destroyDecoder();
            }
            decoder = obtainNewDecode(mIntoType);
        }
        if (drawglview == null)
        {
            drawglview = new ThreadDraw();
            mIsRunningThread = true;
            drawglview.start();
        }
    }

    /**
     * Records the type and returns a new decoder without touching the decoder field; the caller
     * owns the result.
     */
    public Decoder obtainNewDecode(int intoType) {
        mIntoType = intoType;
        Decoder newDecoder = new Decoder(UbiaApplication.get(), mIntoType);
        newDecoder.setFormat(0);
        return newDecoder;
    }

    /**
     * Destroys a decoder the caller holds; null is ignored.
     */
    public void destoryDecode(Decoder newDecoder) {
        if (newDecoder != null) {
            newDecoder.destroy();
        }
    }

    /**
     * Frees the input, decoded and YUV copy buffers through the decoder before destroying it,
     * because freeDecodeBuffer is a decoder call; mYuvTransBuffer is a heap buffer and is not
     * freed here.
     */
    private void destroyDecoder() {
        if (mPreDecodeByteBuffer != null) {
            decoder.freeDecodeBuffer(mPreDecodeByteBuffer);
            mPreDecodeByteBuffer = null;
        }

        if (mDecodedByteBuffer != null) {
            decoder.freeDecodeBuffer(mDecodedByteBuffer);
            mDecodedByteBuffer = null;
        }

        if (mYuvCopyBuffer != null) {
            decoder.freeDecodeBuffer(mYuvCopyBuffer);
            mYuvCopyBuffer = null;
        }
        if (decoder != null) {
            decoder.destroy();
            decoder = null;
        }
    }

    /**
     * Feeds one compressed frame and, when the decoder yields a picture, copies it into an AVFrame
     * queued for ThreadDraw; a resolution change returns 3 without delivering that frame, so the
     * next ready frame is the first one shown.
     */
    public int decode(int type, long timestamp, boolean isIFrame, byte[] data, GLView gYuv2RgbView) {
        int ret = SUCCESS;
        long beginTime = System.currentTimeMillis();
        compareAndSetType(type);

        this.glSurfaceView = gYuv2RgbView;
        // The input buffer is grown only when it is smaller than data; otherwise it is rewound and
        // reused, so put writes from position 0.
        mPreDecodeByteBuffer = checkAndAdjustBufferSize(mPreDecodeByteBuffer, data.length);
        mPreDecodeByteBuffer.put(data);
        if(isIFrame)
        {
            // For the first I-frame after a reset, firstLoop values 0 to 14 pass, giving 15 extra
            // feeds of the same data plus the regular feed below, 16 in all; later I-frames fail
            // the test at once.
            while(firstLoop++ < MAX_FRAME_LEN)
            {
                decoder.consumeNalUnitsFromDirectBuffer(mPreDecodeByteBuffer,data.length, System.currentTimeMillis(), isIFrame);
            }
        }
        decoder.consumeNalUnitsFromDirectBuffer(mPreDecodeByteBuffer,data.length, System.currentTimeMillis(), isIFrame);
        if (decoder.isFrameReady()) {
            int renderSize = decoder.getOutputByteSize();
            int targetWidth = decoder.getWidth();
            int targetHeight = decoder.getHeight();
            // A known width is enough to go on: with renderSize -1, height 480 and width 640 the
            // test passes because width is not -1.
            if ((renderSize != -1 && targetHeight != -1) || targetWidth != -1) {
                // A copy buffer sized for the old resolution is released so that it is rebuilt for
                // the new width and height below.
                if ((mWidth != targetWidth || mHeight != targetHeight) && mYuvCopyBuffer != null) {
                    decoder.freeDecodeBuffer(mYuvCopyBuffer);
                    mYuvCopyBuffer = null;
                }
                // The first ready frame, or one with new dimensions, only sets up the output
                // buffer and resolution.
                if (mDecodedByteBuffer == null || mWidth != targetWidth || mHeight != targetHeight) {
                    mWidth = targetWidth;
                    mHeight = targetHeight;

                    int targetSize = decoder.getOutputByteSize();
                    if (targetSize == -1) {
                        return -1;
                    } else {
                        if (mDecodedByteBuffer != null) {
                            decoder.freeDecodeBuffer(mDecodedByteBuffer);
                        }
                        mDecodedByteBuffer = decoder.allocDecodeBuffer(targetSize);
                        mBufferOffset = 0;
                        decoder.changeResolution();
                        ret = 3;
                        System.gc();
                        return ret;
                    }
                } else {
                    mDecodedByteBuffer.rewind();
                }
                if (mYuvCopyBuffer == null) {
                    // Three-argument form with false allocates through the decoder with the
                    // 100000-byte minimum; 640x480 gives 640*480*3/2 = 460800 bytes.
                    mYuvCopyBuffer = checkAndAdjustBufferSize(mYuvCopyBuffer, mWidth * mHeight * 3 / 2, false);
                }

                // A result of -1 means no picture, and the call then ends with GOON.
                long retSize = decoder.decodeFrameToDirectBuffer(mDecodedByteBuffer, mBufferOffset, mYuvCopyBuffer, 0);
                if (retSize != -1) {
                    // Moves to the start so that decodeValue copies the whole buffer up to its
                    // limit.
                    mDecodedByteBuffer.position(0);
                    byte[] tmpData = decodeValue(mDecodedByteBuffer, isIFrame);
                    if(tmpData == null)
                    {
                        System.gc();
                        return 4;
                    }

                    else
                    {
                        // After clearData every decoded frame returns 5: clearingCount 0 to 15
                        // fail the test, and the 17th frame sees 16, ends the phase and is itself
                        // dropped, so 17 frames are discarded.
                        if(clearing)
                        {
                            if(clearingCount++ > MAX_FRAME_LEN)
                            {
                                clearingCount = 0;
                                clearing = false;
                                if(drawglview != null)drawglview.setLoop(0);
                            }
                            System.gc();
                            ret = 5;
                            return ret;
                        }

                        // Format 19 and the width and height travel with the frame because
                        // ThreadDraw passes them to the renderer; the flag is 1 for I-frames.
                        AVFrame frame = new AVFrame(tmpData, tmpData.length);

                        frame.setVideoWidth(targetWidth);
                        frame.setVideoHeight(targetHeight);
                        frame.setColorFormat(19);
                        frame.setFlags((byte)(isIFrame ? 1 :0));
                        VideoFrameQueue.addLast(frame);

                        // Frames are written only when startRecordv returned 1; rewinding the copy
                        // buffer after put lets the next decode write it from the start again.
                        if (retSize != -1 && mIsRecording && mRecordType == 1) {
                            mYuvTransBuffer = checkAndAdjustBufferSize(mYuvTransBuffer, mYuvCopyBuffer.capacity(), true);
                            mYuvTransBuffer.put(mYuvCopyBuffer);
                            mYuvCopyBuffer.rewind();
                            decoder.writeVideoData(mYuvTransBuffer.array());
                        }
                        return SUCCESS;
                    }
                }
            }
        }

        // Also reached when the frame isn't ready or when width, height and size are all unknown.
        System.gc();
        return GOON;
    }


    /**
     * Handoff between the GLView decode, which appends, and ThreadDraw, which takes from the head.
     */
    private AVFrameQueue VideoFrameQueue;

    /**
     * Feeds the same input repeatedly and passes the first ready picture straight to the Monitor,
     * with no queue and no clearing phase; unlike the GLView path, a resolution change still
     * delivers the frame in the same call.
     */
    public int decode(int type, long timestamp, boolean isIFrame, byte[] data, Monitor gRgb2YuvView) {
        long beginTime = System.currentTimeMillis();
        compareAndSetType(type);

        gYuv2RgbView = gRgb2YuvView;
        mPreDecodeByteBuffer = checkAndAdjustBufferSize(mPreDecodeByteBuffer, data.length);
        mPreDecodeByteBuffer.put(data);
        boolean frameReady = false;
        int decodeCount = 0;
        // only the first ready frame is handled; the loop ends after it
        while (!frameReady) {
            decoder.consumeNalUnitsFromDirectBuffer(mPreDecodeByteBuffer,data.length, System.currentTimeMillis(), isIFrame);
            frameReady = decoder.isFrameReady();
            // The count rises before readiness is checked, so at most five feeds can deliver; a
            // frame that first becomes ready on the sixth feed is discarded and GOON returned.
            if (++decodeCount > 5) {
                return GOON;
            }
            if (frameReady) {
                int renderSize = decoder.getOutputByteSize();
                int targetWidth = decoder.getWidth();
                int targetHeight = decoder.getHeight();
                if ((renderSize != -1 && targetHeight != -1) || targetWidth != -1) {
                    if ((mWidth != targetWidth || mHeight != targetHeight) && mYuvCopyBuffer != null) {
                        decoder.freeDecodeBuffer(mYuvCopyBuffer);
                        mYuvCopyBuffer = null;
                    }
                    if (mDecodedByteBuffer == null || mWidth != targetWidth || mHeight != targetHeight) {
                        mWidth = targetWidth;
                        mHeight = targetHeight;

                        int targetSize = decoder.getOutputByteSize();
                        if (targetSize == -1) {
                            return -1;
                        } else {
                            if (mDecodedByteBuffer != null) {
                                decoder.freeDecodeBuffer(mDecodedByteBuffer);
                            }
                            mDecodedByteBuffer = decoder.allocDecodeBuffer(targetSize);
                            mBufferOffset = 0;
                            decoder.changeResolution();
                        }
                    } else {
                        mDecodedByteBuffer.rewind();
                    }

                    if (mYuvCopyBuffer == null) {
                        mYuvCopyBuffer = checkAndAdjustBufferSize(mYuvCopyBuffer, mWidth * mHeight * 3 / 2, false);
                    }

                    long retSize = decoder.decodeFrameToDirectBuffer(mDecodedByteBuffer, mBufferOffset, mYuvCopyBuffer, 0);
                    if (retSize != -1) {
                        mDecodedByteBuffer.position(0);
                        byte[] tmpData = decodeValue(mDecodedByteBuffer, isIFrame);
                        if(tmpData == null) {
                            System.gc();
                            // A failed copy returns GOON here, where the GLView path returns 4.
                            return GOON;
                        }
                        gYuv2RgbView.getYuvData(tmpData, targetWidth, targetHeight);

                        if (retSize != -1 && mIsRecording && mRecordType == 1) {
                            mYuvTransBuffer = checkAndAdjustBufferSize(mYuvTransBuffer, mYuvCopyBuffer.capacity(), true);
                            mYuvTransBuffer.put(mYuvCopyBuffer);
                            mYuvCopyBuffer.rewind();
                            decoder.writeVideoData(mYuvTransBuffer.array());
                        }
                        return SUCCESS;
                    }
                }
            }
        }

        return GOON;
    }


    /**
     * Gets the GLView path ready: builds a type 1 decoder if none exists, resets firstLoop so the
     * next I-frame gets its extra feeds, creates the queue and starts the drawing thread; returns
     * 0, or -1 if any step throws.
     */
    public int SoftDecoderPrePare()
    {
        int ret = 0;
        try {
            initDecoder(1);
            firstLoop = 0;

            if(VideoFrameQueue == null)VideoFrameQueue = new AVFrameQueue();
            if(drawglview == null)
            {
                drawglview = new ThreadDraw();
                mIsRunningThread = true;
                drawglview.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret =-1;
        }
        return ret;
    }

    /**
     * Same as SoftDecoderPrePare without starting the drawing thread, though any later decode call
     * still starts one through compareAndSetType.
     */
    public int SoftDecoderPrePareForBitmap()
    {
        int ret = 0;
        try {
            initDecoder(1);
            if(VideoFrameQueue == null)VideoFrameQueue = new AVFrameQueue();
            firstLoop = 0;
        } catch (Exception e) {
            e.printStackTrace();
            ret =-1;
        }
        return ret;
    }

    /**
     * Reads the whole file, finds the four-byte marker in key, then walks two length-prefixed
     * fields and returns the second block after a 0,0,0,1 prefix; e.g. a marker at 100 with first
     * length 20 puts the second length at bytes 133-134 and its data from 135. On a parse failure
     * it returns null and ppsBuf stays null, so the next call reads the file again.
     */
    public byte[] getSPSAndPPS(String avcFilePath) throws IOException {

        if(ppsBuf == null){
            File file = new File(avcFilePath);
            FileInputStream fis = new FileInputStream(file);
            int len = (int) file.length();
            byte[] buffer = new byte[len];
            fis.read(buffer);
            byte[] key = { 97, 118, 99, 67 };
            int sps_start = 0;
            // 获取sps、pps开始的位置
            int i = 0;
            for (; i + 3 < len; i++) {
                if (buffer[i] == key[0] && buffer[i + 1] == key[1] && buffer[i + 2] == key[2]
                        && buffer[i + 3] == key[3]) {
                    sps_start = i + 4;
                    break;
                }
            }
            // sps_start stays 0 only when nothing matched, since a match at index 0 yields 4.
            if (sps_start == 0) {
                System.out.println("没有找到avcC，请检查文件格式是否正确");
                return null;
            }
            sps_start += 6;
            // Both length bytes have to lie inside the file before they are read.
            if (sps_start + 2 > len) {
                return null;
            }
            byte[] tmp = { buffer[sps_start], buffer[sps_start + 1] };
            int sps_len = bytes2Int(tmp);
            if (sps_len < 0) {
                return null;
            }
            byte[] rawsps = new byte[sps_len];
            // Skips the first length field, the block it counts and one further byte.
            sps_start += 2 + sps_len + 1;
            if (sps_start + 2 > len) {
                return null;
            }
            tmp = new byte[] { buffer[sps_start], buffer[sps_start + 1] };
            int pps_len = bytes2Int(tmp);
            // The second block has to fit in the bytes left after its length field.
            if (pps_len < 0 || pps_len > len - (sps_start + 2)) {
                return null;
            }
            // Four extra bytes hold the 0,0,0,1 prefix written after the copy.
            byte[] rawpps = new byte[pps_len + 4];
            sps_start += 2;
            System.arraycopy(buffer, sps_start, rawpps, 4, pps_len);
            ppsBuf = rawpps;

            ppsBuf[0] = 0;
            ppsBuf[1] = 0;
            ppsBuf[2] = 0;
            ppsBuf[3] = 1;
        }
        else
            return ppsBuf;

        return ppsBuf;
    }
    /**
     * Joins the bytes in big-endian order: {0x01, 0x2C} gives 256 + 44 = 300.
     */
    private static int bytes2Int(byte[] back) {
        int result = 0;
        for (int i = 0; i < back.length; i++) {
            int shift = (back.length - 1 - i) * 8;
            result |= (back[i] << shift);
        }
        return result;
    }

    /**
     * Stops the drawing thread, which also empties the queue, then frees the buffers and the
     * decoder; a later decode rebuilds the decoder through compareAndSetType, while
     * VideoFrameQueue is kept.
     */
    public void release() {
        firstLoop = 0;
        if (drawglview != null) {drawglview.stopThread(); drawglview = null; }
        mIsRunningThread = false;
        destroyDecoder();
        System.gc();
    }




    /**
     * Feeds the same input until a picture is ready and converts it with YUV2BmpARGB into a new
     * ARGB_8888 Bitmap of mWidth by mHeight; returns null when no frame is ready by the 15th feed,
     * when the output size is unknown or when the copy fails. bmpout is not used.
     */
    public Bitmap decodebmp(int type, long timestamp, boolean isIFrame, byte[] data, Bitmap bmpout)
    {
        long beginTime = System.currentTimeMillis();
        compareAndSetType(type);
        mPreDecodeByteBuffer = checkAndAdjustBufferSize(mPreDecodeByteBuffer, data.length);
        mPreDecodeByteBuffer.put(data);
        boolean frameReady = false;
        int decodeCount = 0;
        // only the first ready frame is handled; the loop ends after it
        while (!frameReady) {
            decoder.consumeNalUnitsFromDirectBuffer(mPreDecodeByteBuffer,data.length, System.currentTimeMillis(), isIFrame);
            frameReady = decoder.isFrameReady();
            Log.e("dwj123","consumeNalUnitsFromDirectBuffer isFrameReady:"+frameReady);
            // Fifteen feeds can deliver; the 16th returns null before its result is examined.
            if (++decodeCount > 15) {
                return null;
            }
            if (frameReady) {
                int renderSize = decoder.getOutputByteSize();
                int targetWidth = decoder.getWidth();
                int targetHeight = decoder.getHeight();
                Log.e("dwj123","consumeNalUnitsFromDirectBuffer targetWidth:"+targetWidth+"  targetHeight:"+targetHeight);
                if ((renderSize != -1 && targetHeight != -1) || targetWidth != -1) {

                    if (mDecodedByteBuffer == null || mWidth != targetWidth || mHeight != targetHeight) {
                        mWidth = targetWidth;
                        mHeight = targetHeight;

                        int targetSize = decoder.getOutputByteSize();
                        if (targetSize == -1) {
                            return null;
                        } else {
                            if (mDecodedByteBuffer != null) {
                                decoder.freeDecodeBuffer(mDecodedByteBuffer);
                            }
                            mDecodedByteBuffer = decoder.allocDecodeBuffer(targetSize);
                            decoder.changeResolution();
                        }
                    } else {
                        mDecodedByteBuffer.rewind();
                    }

                    if (mYuvCopyBuffer == null) {
                        mYuvCopyBuffer = checkAndAdjustBufferSize(mYuvCopyBuffer, mWidth * mHeight * 3 / 2, false);
                    }

                    // No YUV copy buffer is passed, so this path never feeds recording.
                    long retSize = decoder.decodeFrameToDirectBuffer(mDecodedByteBuffer, 0, null, 0);
                    Log.e("dwj123","consumeNalUnitsFromDirectBuffer decodeFrameToDirectBuffer ret:"+retSize);
                    if (retSize != -1) {
                        mDecodedByteBuffer.position(0);
                        // One int per pixel, e.g. 640x480 gives 307200 entries.
                        int[] mNewBmp = new int[targetWidth * targetHeight];

                        byte[] tmpData = decodeValue(mDecodedByteBuffer, isIFrame);
                        if(tmpData == null) {
                            System.gc();
                            return null;
                        }
                        VRConfig.getInstance().YUV2BmpARGB(targetWidth, targetHeight, 19, tmpData, mNewBmp);
                        Bitmap newBmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
                        newBmp.setPixels(mNewBmp, 0, mWidth, 0, 0, mWidth, mHeight);
                        return newBmp;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Buffers created from null get at least DEFAULT_BUFFER_SIZE; one that is too small is
     * replaced at the exact size, dropping a heap buffer or freeing a decoder buffer first; one
     * that is large enough is rewound and reused.
     */
    private ByteBuffer checkAndAdjustBufferSize(ByteBuffer targetBuffer, int size, boolean noAllocDecodeBuffer) {
        if (targetBuffer == null) {
            if (size < DEFAULT_BUFFER_SIZE) {
                size = DEFAULT_BUFFER_SIZE;
            }
            targetBuffer = noAllocDecodeBuffer ? ByteBuffer.allocate(size) : decoder.allocDecodeBuffer(size);
        } else if (targetBuffer.capacity() < size) {
            if (noAllocDecodeBuffer) {
                targetBuffer = ByteBuffer.allocate(size);
            } else {
                if (decoder != null) {
                    decoder.freeDecodeBuffer(targetBuffer);
                }
                targetBuffer = decoder.allocDecodeBuffer(size);
            }
        } else {
            targetBuffer.rewind();
        }

        return targetBuffer;
    }

    /**
     * 处理解码后的数据，如果数据异常，则丢弃该帧
     */
    public byte[] decodeValue(ByteBuffer data, boolean isIFrame)
    {
        byte[] returnBytes = null;
        int len = 0;
        //解码时错误的处理方案
        len = (data.limit() - data.position());
        byte[] bytes1;
        try {
            bytes1 = new byte[len];
        } catch (OutOfMemoryError e) {
            Log.d("", "decodeValue OutOfMemoryError，异常！！len:" + len + " OutOfMemoryError");
            return returnBytes;
        }
        if(len <= bytes1.length) {
            data.get(bytes1, data.position(), len + data.position());
            returnBytes = bytes1;
        }else{
            Log.d("","decodeValue 数组越界，异常！！len:"+len+"   bytes1.length:"+bytes1.length);
        }

        return returnBytes;
    }

    /**
     * Like the three-argument form but with no minimum size, and every buffer comes from the
     * decoder.
     */
    private ByteBuffer checkAndAdjustBufferSize(ByteBuffer targetBuffer, int size) {
        if (targetBuffer == null) {
            targetBuffer = decoder.allocDecodeBuffer(size);
        } else if (targetBuffer.capacity() < size) {
            if (decoder != null) {
                decoder.freeDecodeBuffer(targetBuffer);
            }
            targetBuffer = decoder.allocDecodeBuffer(size);
        } else {
            targetBuffer.rewind();
        }
        return targetBuffer;
    }

    /**
     * Value returned by startRecordv; frames are written only while it is 1, and it is reset to 0
     * on stop.
     */
    private int mRecordType = 0;

    public void onStartRecord(String path, VideoInfo video) {
        // Nothing happens while a recording runs or before a first frame has set the size.
        if (mIsRecording || mWidth == -1 || mHeight == -1) return;
        if (decoder != null && decoder.canUse()) {
            mRecordType = decoder.startRecordv(path, video.fps, 8000, 1, 16, mWidth, mHeight);
            Log.e("dwj123","onStartRecord isFrameReady  this.mRecordType :" + mRecordType + " \tthis.mIntoType :" + mIntoType + "  targetWidth:"+mWidth+"  targetHeight: "+mHeight+"  filePath:"+path);
        }
        // Set even when the decoder is missing or unusable; mRecordType then stays 0 and no frames
        // are written.
        mIsRecording = true;

    }

    /**
     * Stops the recording and drops mYuvTransBuffer, so the next recording builds it again for the
     * frame size at that time.
     */
    public void onStopRecord() {
        if (mIsRecording) {
            mIsRecording = false;
            if (decoder != null && decoder.canUse()) {
                decoder.stopRecordv();
            }
            if (mYuvTransBuffer != null) {
                mYuvTransBuffer = null;
            }
            mRecordType = 0;
        }
    }


    /** Draws queued frames onto the GL view. */
    private class ThreadDraw extends  Thread {
        /**
         * Idle polls since the last drawn frame; set to 0 on each draw and by setLoop.
         */
        int loop = 0;

        public int getLoop() {
            return loop;
        }

        public void setLoop(int loop) {
            this.loop = loop;
        }

        /**
         * Takes frames from the queue head and sleeps out the rest of a 50 ms slot, at least 5 ms:
         * a draw taking 12 ms sleeps 38, one taking 60 ms sleeps 5. With nothing to draw it polls
         * every 20 ms and quits after 501 empty polls, roughly 10 seconds.
         */
        @Override
        public synchronized void run() {
            LogHelper.v("IOTCameraptz","receiveFrameData 实现   ThreadDraw start mIsRunningThread:"+mIsRunningThread);
            while (mIsRunningThread && !Thread.interrupted()) {
                try {
                    if(VideoFrameQueue != null && VideoFrameQueue.getCount() >0 && glSurfaceView != null){
                        long beforeDrawinvokeTime = System.currentTimeMillis();
                        AVFrame frm = VideoFrameQueue.removeHead();
                        glSurfaceView.getRenderer().update(frm.getVideoWidth(), frm.getVideoHeight(),frm.frmData, 19);
                        // Drops the frame's reference to its pixel bytes once they are passed to
                        // the renderer.
                        frm.frmData = null;
                        beforeDrawinvokeTime = 50 - (System.currentTimeMillis() - beforeDrawinvokeTime);

                        if (beforeDrawinvokeTime > 0)
                            SystemClock.sleep(beforeDrawinvokeTime);
                        else
                            SystemClock.sleep(5);

                        loop = 0;
                    }
                    else
                    {
                        loop++;
                        sleep(20);
                        if (loop > 500)
                            mIsRunningThread = false;
                    }

                } catch (Exception e) {
                }
            }
            LogHelper.v("IOTCameraptz","receiveFrameData 实现  结束 ThreadDraw start mIsRunningThread:"+mIsRunningThread +"   loop:"+loop);
            mIsRunningThread = false;
            // Clearing the field lets compareAndSetType and SoftDecoderPrePare start a new thread
            // later.
            drawglview = null;
        }

        /**
         * Only signals the loop and empties the queue; it does not wait, so the thread ends after
         * its current sleep.
         */
        public void stopThread()
        {
            mIsRunningThread = false;
            VideoFrameQueue.removeAll();
        }
    };
}

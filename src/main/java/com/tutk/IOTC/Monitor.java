/*
 * Displays a device's frames in an ImageView stretched to fill it. Every frame goes through
 * receiveFrameData, whether it arrives as a Bitmap, is decoded from a compressed image in a byte
 * array, or is converted from planar YUV. receiveFrameData keeps the newest bitmap and posts
 * setImageBitmap to the UI thread, so frames may be delivered from any thread. Clearing sends null
 * down the same path, and recycled frees the old bitmap in a task posted after the clearing one.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sylato.vr.VRConfig;

/**
 * Shows the frames of one device channel as bitmaps.
 */
public class Monitor extends ImageView
{
    private String mUid;
    private int mChannel;
    private float mMaxZoom = 1.0f;
    private boolean mHorizontal = true;
    /**
     * Newest bitmap given to receiveFrameData, set on the caller's thread; recycled reads it to
     * know which bitmap to free.
     */
    private Bitmap mFrame;

    public Monitor(Context context)
    {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public Monitor(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public String getmUid()
    {
        return mUid;
    }

    public void setmUid(String uid)
    {
        this.mUid = uid;
    }

    public int getChannel()
    {
        return mChannel;
    }

    public void setChannel(int channel)
    {
        this.mChannel = channel;
    }

    public void setMaxZoom(float maxZoom)
    {
        this.mMaxZoom = maxZoom;
    }

    public void setIsHorizontal(boolean horizontal)
    {
        this.mHorizontal = horizontal;
    }

    public void attachCamera(Bitmap snapshot)
    {
        // A null snapshot clears the view, since it takes the same path as a live frame.
        receiveFrameData(snapshot);
    }

    public void deattachCamera()
    {
        clearFrameBuffer();
    }

    public void receiveFrameData(final Bitmap bitmap)
    {
        mFrame = bitmap;
        post(new Runnable() {
            @Override
            public void run() {
                // Shows the bitmap captured with this task, not mFrame, so each posted task
                // displays its own frame even when newer ones have arrived.
                setImageBitmap(bitmap);
            }
        });
    }

    public void clearFrameBuffer()
    {
        receiveFrameData(null);
    }

    public void recycled()
    {
        // Read before clearing, which sets mFrame to null.
        final Bitmap old = mFrame;
        clearFrameBuffer();
        // Posted tasks run in order, so the view drops the bitmap before it is recycled here;
        // drawing a recycled bitmap fails.
        post(new Runnable() {
            @Override
            public void run() {
                if (old != null && !old.isRecycled()) {
                    old.recycle();
                }
            }
        });
    }

    /**
     * Shows one received frame.
     */
    public void decoderVideoDataOpenGL(String did, byte[] data, int frameType, int size, int width, int height,
            int timestamp, AVFrame frame)
    {
        // Only the first size bytes are read; bytes that are not a decodable image give null, so
        // the frame is skipped and the last picture stays.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, size);
        if (bitmap != null) {
            receiveFrameData(bitmap);
        }
    }

    /**
     * Shows one decoded picture in planar YUV 4:2:0 form (colour format 19), as SurfaceDecoder gives it.
     */
    public void getYuvData(byte[] yuv, int width, int height)
    {
        // One ARGB int per pixel, e.g. 640 x 480 gives 307200 ints, filled in place by the
        // converter.
        int[] argb = new int[width * height];
        VRConfig.getInstance().YUV2BmpARGB(width, height, 19, yuv, argb);
        receiveFrameData(Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888));
    }
}

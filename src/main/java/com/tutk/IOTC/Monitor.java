package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

/**
 * Shows the frames of one device channel as bitmaps.
 */
public class Monitor extends ImageView
{
    private String mUid;
    private int mChannel;
    private float mMaxZoom = 1.0f;
    private boolean mHorizontal = true;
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
        Bitmap old = mFrame;
        clearFrameBuffer();
        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
    }

    /**
     * Shows one received frame.
     */
    public void decoderVideoDataOpenGL(String did, byte[] data, int frameType, int size, int width, int height,
            int timestamp, AVFrame frame)
    {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, size);
        if (bitmap != null) {
            receiveFrameData(bitmap);
        }
    }

    /**
     * Shows one decoded picture in NV21 form.
     */
    public void getYuvData(byte[] yuv, int width, int height)
    {
        YuvImage image = new YuvImage(yuv, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, width, height), 90, out);
        byte[] jpeg = out.toByteArray();
        receiveFrameData(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
    }
}

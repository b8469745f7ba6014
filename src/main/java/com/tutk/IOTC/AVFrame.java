/*
 * Built by deliverFrames from each device frame, which sets the width, height and key-frame flag
 * after construction. The play interface receives it alongside the raw bytes.
 */
package com.tutk.IOTC;

/**
 * One video frame with its size, colour format and flags.
 */
public class AVFrame
{
    public byte[] frmData;
    private int frmSize;
    private int videoWidth;
    private int videoHeight;
    private int colorFormat;
    private byte flags;

    public AVFrame(byte[] data, int size)
    {
        // Keeps the caller's array itself, not a copy, so later changes to that array show through
        // frmData.
        this.frmData = data;
        this.frmSize = size;
    }

    public int getFrmSize()
    {
        return frmSize;
    }

    public int getVideoWidth()
    {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth)
    {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight()
    {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight)
    {
        this.videoHeight = videoHeight;
    }

    public void setColorFormat(int colorFormat)
    {
        this.colorFormat = colorFormat;
    }

    public void setFlags(byte flags)
    {
        this.flags = flags;
    }

    public boolean isIFrame()
    {
        // Only bit 0 of flags counts: 0x01 or 0x03 is an I-frame, 0x02 is not.
        return (flags & 0x01) == 1;
    }
}

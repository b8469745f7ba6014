/*
 * Plain mutable holder; every field stays 0 until a caller sets it.
 */
package com.sylato.util;

/**
 * Head of one audio frame: start code, payload length, codec id and the frame's time in seconds.
 */
public class CustomBufferHead {
    public int startcode;
    public int length;
    public int nCodecId;
    public int sec;
}

/*
 * Carries the frame rate that a recording is started with.
 */
package com.tutk.IOTC;

public class VideoInfo {
    public int fps;
}

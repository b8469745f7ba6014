/*
 * Holds one public, mutable static default limit, initially 20, shared across the process.
 */
package com.tutk.IOTC;

public class Camera
{
    public static int mDefaultMaxCameraLimit = 20;
}

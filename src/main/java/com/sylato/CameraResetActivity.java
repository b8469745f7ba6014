/*
 * Reuses AddDeivceResetActivity unchanged under a camera-specific class name.
 */
package com.sylato;

public class CameraResetActivity extends AddDeivceResetActivity {
}

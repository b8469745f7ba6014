/*
 * Robolectric shadow for GifViewUtils; a test picks it up through its shadow configuration.
 */
package com.sylato.util;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * android-gif-drawable decodes GIFs in a native library built for Android only; on the JVM a
 * GifImageView shows its GIF resource as a plain image instead.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils")
public class PlainGifShadow {

    /**
     * Replaces the real method on every call: it ignores the view, flag and resource id and always
     * returns false.
     */
    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}

/*
 * Adds no behaviour to BaseImageDownloader; the constructor only passes the context on.
 */
package com.sylato.base;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/** The image loader's downloader: http(s), files, content, assets and drawables. */
public class AntsImageDownloader extends BaseImageDownloader {

    public AntsImageDownloader(Context context) {
        super(context);
    }
}

/*
 * Lazy singleton that shows a URL in an ImageView through Universal Image Loader, with memory and
 * disk caching. defaultResId is shown while loading, for an empty URL and on failure; ImageLoader
 * must be initialised before the first call.
 */
package com.sylato.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderHelper {

    private static ImageLoaderHelper instance;

    public static synchronized ImageLoaderHelper getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    public void displayImage(String url, ImageView imageView, int defaultResId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}

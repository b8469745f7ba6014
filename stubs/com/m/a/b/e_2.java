// Stand-in under the shortened name com.m.a.b.e_2: universal-image-loader's ImageLoaderConfiguration and its Builder (a_2).
package com.m.a.b;

import android.content.Context;

import com.m.a.b.a.l;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public final class e_2 {

    final ImageLoaderConfiguration configuration;

    private e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class a_2 {

        private final ImageLoaderConfiguration.Builder builder;

        public a_2(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        public a_2 b(int threadPriority) {
            builder.threadPriority(threadPriority);
            return this;
        }

        public a_2 c(int memoryCacheSize) {
            builder.memoryCacheSize(memoryCacheSize);
            return this;
        }

        public a_2 a() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        public a_2 a(ImageDownloader imageDownloader) {
            builder.imageDownloader(imageDownloader);
            return this;
        }

        public a_2 a(FileNameGenerator fileNameGenerator) {
            builder.diskCacheFileNameGenerator(fileNameGenerator);
            return this;
        }

        public a_2 a(DiskCache diskCache) {
            builder.diskCache(diskCache);
            return this;
        }

        public a_2 a(l tasksProcessingType) {
            builder.tasksProcessingOrder(QueueProcessingType.valueOf(tasksProcessingType.name()));
            return this;
        }

        public e_2 c() {
            return new e_2(builder.build());
        }
    }
}

// Stand-in under the shortened name com.m.a.a.a.a.d: universal-image-loader's UnlimitedDiskCache.
package com.m.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

public class d extends UnlimitedDiskCache {

    public d(File cacheDir) {
        super(cacheDir);
    }
}

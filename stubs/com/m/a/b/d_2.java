// Stand-in under the shortened name com.m.a.b.d_2: universal-image-loader's ImageLoader, handing on to ImageLoader.getInstance().
package com.m.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 {

    private static final d_2 INSTANCE = new d_2();

    private d_2() {
    }

    public static d_2 a() {
        return INSTANCE;
    }

    public void a(e_2 configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }

    public void a(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    public void f() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    public void d() {
        ImageLoader.getInstance().clearDiskCache();
    }
}

// Stand-in under the shortened name com.m.a.b.c.b_2: universal-image-loader's FadeInBitmapDisplayer.
package com.m.a.b.c;

import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class b_2 {

    public static void a(View imageView, int durationMillis) {
        FadeInBitmapDisplayer.animate(imageView, durationMillis);
    }
}

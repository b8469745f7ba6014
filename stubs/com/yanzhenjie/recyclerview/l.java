// Stand-in under the shortened name com.yanzhenjie.recyclerview.l: SwipeRecyclerView's SwipeMenuItem.
package com.yanzhenjie.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Takes no text, text style or weight, unlike the library's menu item.
 */
public class l {

    private int backgroundColor;
    private int imageRes;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;

    public l(Context context) {
    }

    public l c(int color) {
        backgroundColor = color;
        return this;
    }

    public l d(int resId) {
        imageRes = resId;
        return this;
    }

    public l j(int width) {
        this.width = width;
        return this;
    }

    public l k(int height) {
        this.height = height;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

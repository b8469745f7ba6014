/*
 * A ViewPager whose height wraps its tallest page whenever the parent doesn't fix the height, and
 * which stores a row count for callers.
 */
package com.sylato.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class SteViewPage extends ViewPager {

    private int mRowNum = 2;

    public SteViewPage(Context context) {
        super(context);
    }

    public SteViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRowNum(int rowNum) {
        mRowNum = rowNum;
    }

    public int getRowNum() {
        return mRowNum;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an EXACTLY height the parent's size wins. Otherwise every child is measured at its
        // natural height and the tallest becomes an exact height, e.g. pages of 120 and 180 px
        // give 180.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

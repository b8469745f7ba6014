/*
 * Keeps a chosen view above the soft keyboard by scrolling a root view. After every layout, a
 * global layout listener compares the window's visible frame with the root height. Each add must
 * be paired with a remove so the listener stops reacting once the screen is gone.
 */
package com.sylato.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBroadManagerUtils {

    private View mRootView;
    private View mScrollToView;

    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            mRootView.getWindowVisibleDisplayFrame(rect);
            int rootInvisibleHeight = mRootView.getRootView().getHeight() - rect.bottom;
            // A hidden strip over a quarter of the height counts as an open keyboard. Example: a
            // 2000 px root with visible bottom 1200 hides 800 > 500. If the target's bottom sits
            // at 1400, the root scrolls 200 px further, and the next layout pass finds the target
            // fits.
            if (rootInvisibleHeight > mRootView.getRootView().getHeight() / 4) {
                int[] location = new int[2];
                mScrollToView.getLocationOnScreen(location);
                int scrollHeight = (location[1] + mScrollToView.getHeight()) - rect.bottom;
                if (scrollHeight > 0) {
                    mRootView.scrollTo(0, mRootView.getScrollY() + scrollHeight);
                }
            } else {
                mRootView.scrollTo(0, 0);
            }
        }
    };

    public SoftKeyBroadManagerUtils(View rootView, View scrollToView) {
        this.mRootView = rootView;
        this.mScrollToView = scrollToView;
    }

    public void addOnGlobalLayoutListener() {
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    public void removeOnGlobalLayoutListener() {
        mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
    }
}

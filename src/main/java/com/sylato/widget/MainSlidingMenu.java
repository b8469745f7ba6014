/*
 * Stacks a menu view behind a full-size content view and slides the content right to reveal the
 * menu. One value, mPercentOpen from 0 (closed) to 1 (open), drives everything: applyPercentOpen
 * turns it into the content's translation, the menu's visibility and alpha, and a redraw of the
 * shadow and fade painted in dispatchDraw. Dragging sets it directly, animateTo eases it toward 0
 * or 1, and mMenuShowing records the target of the last show call. Setters may come in any order,
 * since each reapplies the current value.
 */
package com.sylato.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MainSlidingMenu extends FrameLayout {

    private static final int TOUCHMODE_MARGIN = 0;
    private static final int TOUCHMODE_FULLSCREEN = 1;
    /**
     * Converted to pixels in the constructor: 48 dp at density 3 gives a 144 px strip at the left
     * edge from which a closed menu can be dragged open in margin mode.
     */
    private static final int MARGIN_THRESHOLD_DP = 48;
    /**
     * Milliseconds for a full 0-to-1 slide; shorter moves get a proportional share.
     */
    private static final int ANIMATION_DURATION = 250;

    private View mMenu;
    private View mContent;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mShadowWidth;
    private Drawable mShadowDrawable;
    private int mBehindOffset;
    private float mFadeDegree;
    private float mOffsetFadeDegree;
    private float mPercentOpen;
    private boolean mMenuShowing;
    private ValueAnimator mAnimator;
    private final Paint mFadePaint = new Paint();
    private final int mTouchSlop;
    private final int mMarginThreshold;
    private float mDownX;
    private float mDownY;
    /**
     * The open fraction when the gesture began, so a drag is measured from it rather than from
     * zero.
     */
    private float mDownPercent;
    private boolean mDragging;

    public MainSlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMarginThreshold = (int) (MARGIN_THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
        mFadePaint.setColor(Color.BLACK);
    }

    public void setMenu(View menu) {
        if (mMenu != null) {
            removeView(mMenu);
        }
        mMenu = menu;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = mBehindOffset;
        // Index 0 puts the menu under the content; the right margin leaves mBehindOffset of
        // content visible when fully open.
        addView(mMenu, 0, params);
        applyPercentOpen();
    }

    public void setContent(View content) {
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = content;
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyPercentOpen();
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        mShadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        if (mMenu != null) {
            LayoutParams params = (LayoutParams) mMenu.getLayoutParams();
            params.rightMargin = mBehindOffset;
            mMenu.setLayoutParams(params);
        }
        applyPercentOpen();
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
        applyPercentOpen();
    }

    public void setOffsetFadeDegree(float degree) {
        mOffsetFadeDegree = degree;
        invalidate();
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void toggle() {
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        mMenuShowing = true;
        animateTo(1f);
    }

    public void showContent() {
        mMenuShowing = false;
        animateTo(0f);
    }

    private void animateTo(float target) {
        // A running animation is cancelled first, so two animators never write mPercentOpen at
        // once.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mPercentOpen, target);
        // Duration scales with distance: from 0.4 to 1 it runs 0.6 * 250 = 150 ms, and to an
        // already reached target it is 0.
        mAnimator.setDuration((long) (ANIMATION_DURATION * Math.abs(target - mPercentOpen)));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPercentOpen = (Float) animation.getAnimatedValue();
                applyPercentOpen();
            }
        });
        mAnimator.start();
    }

    private int getMenuWidth() {
        // Layout width minus the behind offset, never negative; with 1080 px and an offset of 200
        // the content slides up to 880 px.
        return Math.max(0, getWidth() - mBehindOffset);
    }

    private void applyPercentOpen() {
        if (mContent != null) {
            mContent.setTranslationX(mPercentOpen * getMenuWidth());
        }
        if (mMenu != null) {
            // A closed menu is made invisible so it is not drawn under the content; alpha rises
            // with the open fraction, so fade degree 0.35 at half open gives 1 - 0.35*0.5 = 0.825,
            // and fully open gives 1.
            mMenu.setVisibility(mPercentOpen > 0f ? View.VISIBLE : View.INVISIBLE);
            mMenu.setAlpha(1f - mFadeDegree * (1f - mPercentOpen));
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Translation depends on the width, so a resize reapplies the current fraction.
        applyPercentOpen();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mContent == null || mPercentOpen <= 0f) {
            return;
        }
        // left is where the content now appears, its layout position plus translation; the shadow
        // is drawn just left of it and the fade over the content.
        int left = (int) (mContent.getLeft() + mContent.getTranslationX());
        if (mShadowDrawable != null && mShadowWidth > 0) {
            mShadowDrawable.setBounds(left - mShadowWidth, 0, left, getHeight());
            mShadowDrawable.draw(canvas);
        }
        if (mOffsetFadeDegree > 0f) {
            // Fade alpha grows with the open fraction: offset fade 0.4 at half open gives
            // 255*0.4*0.5 = 51.
            mFadePaint.setAlpha((int) (255 * mOffsetFadeDegree * mPercentOpen));
            canvas.drawRect(left, 0, getWidth(), getHeight(), mFadePaint);
        }
    }

    private boolean isTouchAllowed(float x) {
        // When open, only touches on the visible strip of content count, so the menu's own views
        // keep their touches.
        if (mMenuShowing) {
            return mContent != null && x >= mContent.getLeft() + mContent.getTranslationX();
        }
        if (mTouchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        // When closed, margin mode accepts only touches within the threshold of the left edge, and
        // any other mode value accepts none.
        return mTouchModeAbove == TOUCHMODE_MARGIN && x <= mMarginThreshold;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // A down starts a new gesture, saving its position and open fraction for both
            // handlers; when the menu is open and the touch lands on the content strip, the whole
            // gesture is taken at once, so the content's children never see it.
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownPercent = mPercentOpen;
                mDragging = false;
                return mMenuShowing && isTouchAllowed(mDownX);
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // A closed menu is taken over only for a rightward move past the touch slop that
                // is more horizontal than vertical and began in an allowed area; other moves stay
                // with the children.
                if (!mMenuShowing && isTouchAllowed(mDownX) && dx > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached for a down that no child handled; claiming it only in an allowed area
                // lets other touches pass through.
                return isTouchAllowed(ev.getX());
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging && getMenuWidth() > 0) {
                    // A running animation is stopped so it does not overwrite the finger's
                    // position.
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                    // The fraction follows the finger from its start value, clamped to 0..1:
                    // dragging 440 px left from fully open with an 880 px menu gives 1 - 0.5 =
                    // 0.5.
                    mPercentOpen = Math.max(0f, Math.min(1f, mDownPercent + dx / getMenuWidth()));
                    applyPercentOpen();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                // Release opens when dragged past half and closes otherwise, so a tap on the open
                // content strip closes the menu.
                if (mDragging && mPercentOpen > 0.5f) {
                    showMenu();
                } else {
                    showContent();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture returns to the state set by the last show call.
                if (mMenuShowing) {
                    showMenu();
                } else {
                    showContent();
                }
                mDragging = false;
                return true;
            default:
                // Other actions are consumed so the gesture stays with this view.
                return true;
        }
    }
}

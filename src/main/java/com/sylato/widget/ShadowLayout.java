/*
 * A FrameLayout that paints a white, rounded card with a soft shadow beneath each visible child
 * before the children draw. The paint and rectangle are built once and reused on every draw pass.
 */
package com.sylato.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mCornerRadius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // All sizes scale with density: at density 2 the corners are 8 px, the blur 8 px and the
        // downward offset 4 px, in black at alpha 0x44.
        mCornerRadius = 4 * density;
        mShadowPaint.setColor(Color.WHITE);
        mShadowPaint.setShadowLayer(4 * density, 0, 2 * density, 0x44000000);
        // Shadow layers on shapes are not drawn on hardware-accelerated canvases before API 28, so
        // this view renders in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The cards sit under the children because they are drawn before super.dispatchDraw. The
        // shadow spreads past each child's bounds and shows only where the layout leaves room
        // around the child.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                mRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mShadowPaint);
            }
        }
        super.dispatchDraw(canvas);
    }
}

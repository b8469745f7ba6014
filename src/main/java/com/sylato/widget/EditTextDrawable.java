/*
 * A tap on the right compound drawable toggles between hidden and shown password text, or clears
 * the field when neither transformation is set, and leaves the cursor at the end.
 */
package com.sylato.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class EditTextDrawable extends EditText {

    public interface DrawableListener {
        void onRight();

        void onLeft();
    }

    public EditTextDrawable(Context context) {
        super(context);
    }

    public EditTextDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 of the compound drawables is the right one; the hit area runs from its left
            // edge to the view's right edge, so width 300, right padding 10 and a 40 px drawable
            // accept x from 250.
            Drawable right = getCompoundDrawables()[2];
            if (right != null && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
                onRightDrawableClick();
                // Only the finger lift is checked, and consuming it keeps the base class from
                // handling that lift.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void onRightDrawableClick() {
        if (getTransformationMethod() instanceof PasswordTransformationMethod) {
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else if (getTransformationMethod() instanceof HideReturnsTransformationMethod) {
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            setText("");
        }
        // Puts the cursor after the last character in every branch, which is 0 after the field is
        // cleared.
        setSelection(getText().length());
    }
}

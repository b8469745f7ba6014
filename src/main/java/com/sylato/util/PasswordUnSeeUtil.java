/*
 * Attaches a show/hide toggle to a password EditText: pwdUnSee sets the hidden input type and the
 * icon, then a touch listener flips isPasswordSeen, the input type and the icon whenever the icon
 * is tapped.
 */
package com.sylato.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class PasswordUnSeeUtil {

    private Context mContext;
    private EditText mEditText;
    private boolean isPasswordSeen = false;

    public PasswordUnSeeUtil(Context context, EditText editText) {
        this.mContext = context;
        this.mEditText = editText;
    }

    /**
     * Puts the eye icon at the right end of the password field; a tap on it shows or hides the text.
     */
    public void pwdUnSee(final int seenResId, final int unSeenResId) {
        isPasswordSeen = false;
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setRightDrawable(unSeenResId);
        // This replaces any touch listener already set on the field.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables orders left, top, right, bottom, so index 2 is the icon.
                Drawable right = mEditText.getCompoundDrawables()[2];
                // Only the finger lift toggles; returning false leaves other touches to the
                // EditText, so the cursor and keyboard work as usual.
                if (right == null || event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // The hit zone runs from the icon's left edge to the view's right edge; e.g. width
                // 600, right padding 20 and icon 48 accept taps at x ≥ 532.
                int iconLeft = mEditText.getWidth() - mEditText.getPaddingRight() - right.getBounds().width();
                if (event.getX() < iconLeft) {
                    return false;
                }
                isPasswordSeen = !isPasswordSeen;
                // Changing the input type moves the cursor, so the end of the selection is put
                // back, clamped to the text length.
                int selection = mEditText.getSelectionEnd();
                if (isPasswordSeen) {
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    setRightDrawable(seenResId);
                } else {
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    setRightDrawable(unSeenResId);
                }
                mEditText.setSelection(Math.max(0, Math.min(selection, mEditText.getText().length())));
                return true;
            }
        });
    }

    private void setRightDrawable(int resId) {
        Drawable drawable = ContextCompat.getDrawable(mContext, resId);
        Drawable[] drawables = mEditText.getCompoundDrawables();
        if (drawable != null) {
            // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set
            // here; the other three drawables are kept.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        mEditText.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
    }
}

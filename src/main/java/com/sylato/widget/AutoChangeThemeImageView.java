/*
 * Tints the image with the application's theme colour while the view is selected, once tinting has
 * been switched on with setCanFresh; every drawable state change rechecks the selection.
 */
package com.sylato.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sylato.UbiaApplication;

public class AutoChangeThemeImageView extends ImageView {

    private boolean mCanFresh;

    public AutoChangeThemeImageView(Context context) {
        super(context);
    }

    public AutoChangeThemeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoChangeThemeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanFresh(boolean canFresh) {
        mCanFresh = canFresh;
        refreshThemeColor();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        refreshThemeColor();
    }

    private void refreshThemeColor() {
        // While tinting is off nothing changes, so switching it off leaves a tint already applied;
        // the default false also makes calls made during the superclass constructor harmless.
        if (!mCanFresh) {
            return;
        }
        if (isSelected()) {
            setColorFilter(UbiaApplication.themeImgColor, PorterDuff.Mode.SRC_IN);
        } else {
            // Clearing removes any colour filter, including one set elsewhere.
            clearColorFilter();
        }
    }
}

/*
 * Keeps one line of text scrolling as a marquee without end, even without real focus, by setting
 * the marquee options in every constructor and reporting itself focused.
 */
package com.sylato.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context) {
        super(context);
        init();
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * TextView runs its marquee only while it considers itself focused, so always answering true
     * keeps the text moving; every other caller of isFocused sees true as well.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}

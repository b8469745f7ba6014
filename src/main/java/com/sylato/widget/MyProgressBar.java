/*
 * A modal busy dialog with an optional line of text. The constructor builds the window once, and
 * setMessage shows or hides that text each time show(message) is called.
 */
package com.sylato.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sap.SAPHD.R;

public class MyProgressBar extends Dialog {

    private TextView mMessageTv;

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, String message) {
        super(context);
        // This must come before setContentView, because requesting a window feature after content
        // is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_my_progress_bar);
        // The transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is not cancelable, so back presses and outside touches never dismiss it and
        // callers have to dismiss it themselves.
        setCancelable(false);
        mMessageTv = (TextView) findViewById(R.id.my_progress_message_tv);
        setMessage(message);
    }

    private void setMessage(String message) {
        mMessageTv.setText(message);
        // Null or "" hides the text view with GONE, so it takes no space in the layout.
        mMessageTv.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void show(String message) {
        setMessage(message);
        show();
    }
}

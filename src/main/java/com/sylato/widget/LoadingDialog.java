/*
 * Shows a non-cancelable loading dialog with an optional message and a back area; tapping the back
 * area cancels it, and cancelling also finishes the owning activity unless
 * setFinishActivity(false) was called.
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

public class LoadingDialog extends Dialog {

    private TextView mContentTv;
    private View mBackRel;
    private boolean mFinishActivity = true;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Being non-cancelable, the dialog ignores the back key and outside touches, so the back
        // area is the way to cancel it.
        setCancelable(false);
        mContentTv = (TextView) findViewById(R.id.loading_content_tv);
        mBackRel = findViewById(R.id.loading_back_rel);
        mBackRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * Makes the message view visible every time text is set, whatever its state in the layout.
     */
    public void setContent(String content) {
        mContentTv.setText(content);
        mContentTv.setVisibility(View.VISIBLE);
    }

    public void setContent(int resId) {
        setContent(getContext().getString(resId));
    }

    public void showBackRel(boolean show) {
        mBackRel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setFinishActivity(boolean finishActivity) {
        mFinishActivity = finishActivity;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Finishing needs an owner activity; without one the dialog only closes.
        if (mFinishActivity && getOwnerActivity() != null) {
            getOwnerActivity().finish();
        }
    }
}

/*
 * Shows an untitled, non-cancelable dialog on a transparent window; its confirm button is the only
 * way out, closing the dialog and then reporting onSure to the optional callback.
 */
package com.sylato.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.sap.SAPHD.R;
import com.sylato.IOTC.DialogCallback;

public class AddDeviceFailedDialog extends Dialog {

    public AddDeviceFailedDialog(Context context, final DialogCallback callback) {
        super(context);
        // The title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_device_failed);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        findViewById(R.id.add_failed_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back; with a null callback the button only closes the
                // dialog.
                dismiss();
                if (callback != null) {
                    callback.onSure();
                }
            }
        });
    }
}

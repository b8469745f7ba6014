/*
 * Base for add-device screens that pass a layout and title to PlainDeviceActivity and close
 * together when setup completes.
 */
package com.sylato;

import android.content.Intent;

/** A step of adding a device: a 1114 result from the step it started with request 1113 is passed back and ends this step too. */
public abstract class AddDeviceStepActivity extends PlainDeviceActivity {

    protected AddDeviceStepActivity(int layoutResID, int titleResID) {
        super(layoutResID, titleResID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes or results fall through, so cancelling a later step returns to this
        // one instead of closing it.
        if (requestCode == 1113 && resultCode == 1114) {
            setResult(resultCode, data);
            finish();
        }
    }
}

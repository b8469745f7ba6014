/*
 * Callbacks for a dialog: a confirmation, and a chosen position.
 */
package com.sylato.IOTC;

public interface DialogCallback {
    void onSure();

    void onSelected(int pos);
}

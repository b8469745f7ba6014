/*
 * Single-method callback handing back one boolean named confirmed.
 */
package com.sylato.util;

public interface ShowDialogCallback {

    void callback(boolean confirmed);
}

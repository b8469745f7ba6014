/*
 * Gives an activity short calls for strings, toasts, yes/no dialogs and stored settings. Strings,
 * toasts and dialogs go through the held activity, while getConfig and saveConfig go to the
 * PreferenceUtil singleton and do not depend on the activity. Toasts and dialogs must be shown
 * from the UI thread.
 */
package com.sylato.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

public class ActivityHelper {

    private final Activity mActivity;

    public ActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public String getString(int resId) {
        return mActivity.getString(resId);
    }

    /**
     * resId is looked up as a string resource, so passing a plain number instead of a resource id
     * fails.
     */
    public void showMessage(int resId) {
        Toast.makeText(mActivity, resId, Toast.LENGTH_SHORT).show();
    }

    public void showMessageLong(int resId) {
        Toast.makeText(mActivity, resId, Toast.LENGTH_LONG).show();
    }

    public void showMessageLong(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
    }

    public String getConfig(String key) {
        return PreferenceUtil.getInstance().getString(key);
    }

    public void saveConfig(String key, String value) {
        PreferenceUtil.getInstance().putString(key, value);
    }

    /**
     * callback must not be null; OK passes true and Cancel passes false, while closing the dialog
     * with Back or a tap outside calls neither.
     */
    public void showDialog(String title, String message, final ShowDialogCallback callback) {
        new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.callback(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.callback(false);
                    }
                })
                .show();
    }
}

/*
 * Receives broadcasts and only logs each action under the StartBroadcastReceiver tag; it takes no
 * other step.
 */
package com.baidu.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylato.util.LogHelper;

public class StartBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogHelper.d("StartBroadcastReceiver", "onReceive " + intent.getAction());
    }
}

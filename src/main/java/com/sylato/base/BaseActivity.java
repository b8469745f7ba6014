/*
 * A base screen that builds an ActivityHelper in onCreate, offers short toasts, and starts device
 * reconnects. A reconnect runs StartPPPPThreadOne, or StartPPPPThreadOneSleep after a delay, each
 * on a new thread so the UI thread does not wait.
 */
package com.sylato.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.sylato.bean.DeviceInfo;
import com.sylato.util.ActivityHelper;
import com.tutk.IOTC.StartPPPPThreadOne;
import com.tutk.IOTC.StartPPPPThreadOneSleep;

public class BaseActivity extends Activity {

    /**
     * Null until onCreate has run.
     */
    private ActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new ActivityHelper(this);
    }

    public ActivityHelper getHelper() {
        return mHelper;
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** Resumes the screen and reconnects its device when it is not online. */
    protected void onResume(DeviceInfo deviceInfo) {
        // Runs Activity.onResume as well, so calling this counts as the super call.
        super.onResume();
        if (deviceInfo != null) {
            reConnectDevice(deviceInfo);
        }
    }

    /** Starts a reconnect unless the device is online; true when one was started. */
    public boolean reConnectDevice(DeviceInfo deviceInfo) {
        if (deviceInfo.connectionStatus == 2) {
            return false;
        }
        new Thread(new StartPPPPThreadOne(deviceInfo)).start();
        return true;
    }

    public void reConnectDevice(DeviceInfo deviceInfo, int sleepTime) {
        // Always starts a thread, whatever the connection status.
        new Thread(new StartPPPPThreadOneSleep(deviceInfo, sleepTime)).start();
    }
}

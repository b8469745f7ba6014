/*
 * Subclasses pass their layout and title resources to the constructor. onCreate applies them
 * before the subclass's own onCreate body runs, so the subclass can find its views right after
 * super.onCreate. The showDevice overloads fill the name and UID views that every such layout must
 * have.
 */
package com.sylato;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;

/** A screen that sets its layout, shows its title, finishes on back and shows the device it is about. */
public abstract class PlainDeviceActivity extends BaseActivity {

    private final int mLayoutResID;
    private final int mTitleResID;

    /**
     * Called from a subclass's no-argument constructor, since the system creates activities
     * through that constructor.
     */
    protected PlainDeviceActivity(int layoutResID, int titleResID) {
        mLayoutResID = layoutResID;
        mTitleResID = titleResID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain views with ids title and back, since the next lines use them
        // without a check.
        setContentView(mLayoutResID);
        ((TextView) findViewById(R.id.title)).setText(mTitleResID);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Shows the listed device's name, when it is listed, and the uid; returns the listed device or null. */
    protected DeviceInfo showDevice(String uid) {
        DeviceInfo deviceInfo = MainCameraFragment.getexistDevice(uid);
        if (deviceInfo != null) {
            ((TextView) findViewById(R.id.name_tv)).setText(deviceInfo.nickName);
        }
        showUid(uid);
        return deviceInfo;
    }

    /**
     * Null does nothing; neither view is touched.
     */
    protected void showDevice(DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            showDevice(deviceInfo.nickName, deviceInfo.UID);
        }
    }

    protected void showDevice(String name, String uid) {
        ((TextView) findViewById(R.id.name_tv)).setText(name);
        showUid(uid);
    }

    protected void showUid(String uid) {
        ((TextView) findViewById(R.id.uid_tv)).setText(uid);
    }
}

/*
 * Lists the devices in MainCameraFragment.DeviceList as single-choice rows and checks the one
 * whose UID equals the set UID; with the show-one flag set, only that device is listed.
 * fillDevices rebuilds the list whenever the UID or flag changes, when the view is created and
 * when the fragment is shown again. It returns early until the view exists and the fragment is
 * attached, so the setters may be called before onCreateView.
 */
package com.sylato;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;

import java.util.ArrayList;
import java.util.List;

public class EventDeviceFragment extends BaseContentFragment {

    /**
     * Shared instance, made on the first getInstance call and kept after that.
     */
    private static EventDeviceFragment instance;

    /**
     * Empty by default, so no device is checked until setUID; a device with a null UID never
     * matches.
     */
    private String mUID = "";
    private boolean mIsShowOne;
    private ListView mDeviceList;

    public static EventDeviceFragment getInstance() {
        if (instance == null) {
            instance = new EventDeviceFragment();
        }
        return instance;
    }

    public void setUID(String uid) {
        mUID = uid;
        fillDevices();
    }

    public void setIsShowOne(boolean isShowOne) {
        mIsShowOne = isShowOne;
        fillDevices();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_device_fragment, container, false);
        ((TextView) view.findViewById(R.id.content_title_tv)).setText(R.string.SheBeiShiJianYM);
        view.findViewById(R.id.content_menu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSlidingMenu();
            }
        });
        mDeviceList = (ListView) view.findViewById(R.id.event_device_list);
        fillDevices();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            fillDevices();
        }
    }

    private void fillDevices() {
        if (mDeviceList == null || getActivity() == null) {
            return;
        }
        List<String> names = new ArrayList<String>();
        // Index of the matching row, or -1 when no device matches; e.g. with show-one off and the
        // match third in DeviceList, it ends as 2.
        int checked = -1;
        // Holds the shared list's lock while reading, so code that also locks it cannot change it
        // during the loop.
        synchronized (MainCameraFragment.DeviceList) {
            for (DeviceInfo device : MainCameraFragment.DeviceList) {
                boolean selected = device.UID != null && device.UID.equals(mUID);
                if (mIsShowOne && !selected) {
                    continue;
                }
                if (selected) {
                    // Taken before the add, so it equals that row's index; if two devices share
                    // the UID, the later one is checked.
                    checked = names.size();
                }
                names.add(device.nickName + " (" + device.UID + ")");
            }
        }
        mDeviceList.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_single_choice, names));
        // Drops a check left from the earlier adapter, so no row stays checked when nothing
        // matches.
        mDeviceList.clearChoices();
        if (checked >= 0) {
            mDeviceList.setItemChecked(checked, true);
        }
    }
}

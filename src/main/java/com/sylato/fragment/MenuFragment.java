/*
 * Side menu with four rows: device list, snapshots, events and logout. A tap switches the host
 * activity's content through switchContent, which both MainActivity and HomeActivity provide, and
 * then records the tapped row's menu id. showSelected turns that id back into a checked row.
 * Because the id is a field, onCreateView checks the right row again when the view is rebuilt.
 */
package com.sylato.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sap.SAPHD.R;
import com.sylato.EventDeviceFragment;
import com.sylato.HomeActivity;
import com.sylato.MainActivity;

public class MenuFragment extends Fragment {

    public static String tag = "";

    /**
     * Menu ids for rows 0, 1 and 2 by position. The logout row has no entry, so it can never stay
     * checked. For example, id 7 checks row 2.
     */
    private static final int[] MENU_IDS = {0, 3, 7};

    private int mSelectedMenuId = 0;
    private ListView mMenuList;
    private PhotoManageFragment mPhotoManageFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_fragment, container, false);
        mMenuList = (ListView) view.findViewById(R.id.menu_list);
        String[] items = {
                getString(R.string.CaiDanSheBeiLieBiao),
                getString(R.string.CaiDanKuaiZhao),
                getString(R.string.CaiDanShiJian),
                getString(R.string.CaiDanTuiChu)
        };
        mMenuList.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_single_choice, items));
        mMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onMenuClick(position);
            }
        });
        showSelected();
        return view;
    }

    private void onMenuClick(int position) {
        switch (position) {
            case 0:
                switchFragment(MainCameraFragment.getInstance(), "MainCameraFragment");
                break;
            case 1:
                // Built once and reused, with key -1 so PhotoManageFragment lists the files of
                // every device.
                if (mPhotoManageFragment == null) {
                    mPhotoManageFragment = new PhotoManageFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("key", -1);
                    mPhotoManageFragment.setArguments(bundle);
                }
                switchFragment(mPhotoManageFragment, "photo");
                break;
            case 2:
                EventDeviceFragment eventDeviceFragment = EventDeviceFragment.getInstance();
                eventDeviceFragment.setIsShowOne(false);
                switchFragment(eventDeviceFragment, "event");
                break;
            // Logout passes a null fragment with the doLogout tag and re-checks the previous row,
            // because the list has just checked the tapped one. It then returns before MENU_IDS is
            // indexed, which would be out of range for position 3.
            default:
                switchFragment(null, "doLogout");
                showSelected();
                return;
        }
        setmSelectedMenuId(MENU_IDS[position]);
    }

    private void switchFragment(Fragment fragment, String tomenu) {
        // Any other host activity ignores the call.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).switchContent(fragment, tomenu);
        } else if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).switchContent(fragment, tomenu);
        }
    }

    private void showSelected() {
        // May run before onCreateView through setmSelectedMenuId; the id is still kept and is
        // applied when the view is built.
        if (mMenuList == null) {
            return;
        }
        // Clearing first keeps at most one row checked; an id not in MENU_IDS leaves no row
        // checked.
        mMenuList.clearChoices();
        for (int i = 0; i < MENU_IDS.length; i++) {
            if (MENU_IDS[i] == mSelectedMenuId) {
                mMenuList.setItemChecked(i, true);
            }
        }
        mMenuList.requestLayout();
    }

    public int getmSelectedMenuId() {
        return mSelectedMenuId;
    }

    public void setmSelectedMenuId(int menuId) {
        mSelectedMenuId = menuId;
        showSelected();
    }
}

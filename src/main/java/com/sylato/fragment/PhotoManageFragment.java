package com.sylato.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;

public class PhotoManageFragment extends BaseContentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_manage_fragment, container, false);
        ((TextView) view.findViewById(R.id.content_title_tv)).setText(R.string.ZhaoPianGuanLiYM);
        view.findViewById(R.id.content_menu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSlidingMenu();
            }
        });
        TextView deviceTv = (TextView) view.findViewById(R.id.photo_device_tv);
        int key = getArguments() == null ? -1 : getArguments().getInt("key", -1);
        if (key >= 0 && key < MainCameraFragment.DeviceList.size()) {
            DeviceInfo device = MainCameraFragment.DeviceList.get(key);
            deviceTv.setText(device.nickName + " (" + device.UID + ")");
        } else {
            deviceTv.setText(R.string.SuoYouSheBei);
        }
        return view;
    }
}

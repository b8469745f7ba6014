package com.sylato.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.base.BaseContentFragment;

public class MineFragment extends BaseContentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_fragment, container, false);
        ((TextView) view.findViewById(R.id.content_title_tv)).setText(R.string.WoDeYM);
        view.findViewById(R.id.content_menu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSlidingMenu();
            }
        });
        return view;
    }
}

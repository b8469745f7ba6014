/*
 * Shows a content page with its fixed title and a menu button wired to the inherited
 * toggleSlidingMenu; the page has no other behaviour.
 */
package com.sylato.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.base.BaseContentFragment;

public class ShowDeviceFragment extends BaseContentFragment {

    private static ShowDeviceFragment instance;

    /**
     * Lazily creates one shared fragment, so every caller gets the same object and the state it
     * holds.
     */
    public static ShowDeviceFragment getInstance() {
        if (instance == null) {
            instance = new ShowDeviceFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the fragment manager attaches the returned view
        // to the container.
        View view = inflater.inflate(R.layout.show_device_fragment, container, false);
        ((TextView) view.findViewById(R.id.content_title_tv)).setText(R.string.YanShiSheBeiYM);
        view.findViewById(R.id.content_menu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSlidingMenu();
            }
        });
        return view;
    }
}

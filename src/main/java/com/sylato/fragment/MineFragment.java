/*
 * Builds the setting switches in code from two parallel arrays. Each switch reads its state from
 * PreferenceUtil and writes it back on every change. The fragment then binds the quiet-hours
 * views, a traffic-cap field and an account link. There is no save step, because every edit is
 * stored at once.
 */
package com.sylato.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.AccountSettingActivity;
import com.sylato.DoorBellAlermSettingActivity;
import com.sylato.base.BaseContentFragment;
import com.sylato.util.PreferenceUtil;

/**
 * The app's settings page: one switch for each app-wide setting, the do-not-disturb times, the
 * data-traffic cap and the account settings.
 */
public class MineFragment extends BaseContentFragment {

    /**
     * Preference keys, index for index with TITLES. Both arrays must keep the same length and
     * order; otherwise a switch gets the wrong label or the loop runs past the end of TITLES.
     */
    private static final String[] KEYS = { "IS_AUTO_CHECK_UPDATE", "IS_NODISTRUB_CHECKED", "IS_PUSHMUTE_CHECKED",
            "IS_VIBRATE_CHECKED", "IS_THUMBNAIL_CHECKED", "IS_RUNINBACKGROUND", "ISSHOW_P2PMODE",
            "NETWORK_TRAFFIC_MONITORING" };
    private static final int[] TITLES = { R.string.ZiDongJianChaGengXin, R.string.MianDaRao, R.string.TuiSongJingYin,
            R.string.TuiSongZhenDong, R.string.XianShiSuoLueTu, R.string.HouTaiYunXing, R.string.XianShiLianJieMoShi,
            R.string.LiuLiangJianKong };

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
        final PreferenceUtil prefs = PreferenceUtil.getInstance();
        LinearLayout settings = (LinearLayout) view.findViewById(R.id.settings_ll);
        for (int i = 0; i < KEYS.length; i++) {
            final String key = KEYS[i];
            // A key that was never saved reads as false, and the switch's tag holds its key so the
            // view can be found again by it.
            Switch item = new Switch(getActivity());
            item.setText(TITLES[i]);
            item.setTag(key);
            item.setPadding(32, 32, 32, 32);
            item.setChecked(prefs.getBoolean(key, false));
            // The listener captures this switch's own key through the final local, so each switch
            // writes only its own setting.
            item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    prefs.putBoolean(key, isChecked);
                }
            });
            // Added at index i, so the switches appear in KEYS order ahead of whatever children
            // settings_ll already has in the layout.
            settings.addView(item, i);
        }
        DoorBellAlermSettingActivity.bindQuietHours(view, "");
        EditText maxSize = (EditText) view.findViewById(R.id.traffic_max_et);
        // The cap is read as an int and defaults to 1 when it was never set.
        maxSize.setText(String.valueOf(prefs.getInt("MOBLIE_TRAFFIC_MAXSIZE", 1)));
        maxSize.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so clearing the field to type a new number keeps the last
                // stored value; each non-empty edit is saved straight away.
                if (s.length() > 0) {
                    prefs.putInt("MOBLIE_TRAFFIC_MAXSIZE", Integer.parseInt(s.toString()));
                }
            }
        });
        view.findViewById(R.id.account_setting_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AccountSettingActivity.class));
            }
        });
        return view;
    }
}

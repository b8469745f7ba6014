/*
 * Puts MenuFragment behind a sliding menu and MainCameraFragment's shared instance in front as the
 * content. switchContent lets the menu swap that content.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sap.SAPHD.R;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.fragment.MenuFragment;

public class HomeActivity extends SlidingFragmentActivity {

    private MenuFragment mFrag;
    private Fragment mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBehindContentView(R.layout.menu_frame);
        // On recreation the fragment manager has already restored the menu fragment, so it is
        // looked up rather than added a second time.
        if (savedInstanceState == null) {
            mFrag = new MenuFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mFrag).commit();
        } else {
            mFrag = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        }
        setContentView(R.layout.content_frame);
        mContent = MainCameraFragment.getInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();
    }

    /**
     * A "doLogout" tag broadcasts the logout action and finishes; a null fragment only toggles the
     * menu; otherwise the content is replaced when it differs from the current one, and the
     * content side is shown.
     */
    public void switchContent(Fragment fragment, String tomenu) {
        if ("doLogout".equals(tomenu)) {
            sendBroadcast(new Intent("action.doLogout"));
            finish();
            return;
        } else if (fragment == null) {
            getSlidingMenu().toggle();
            return;
        }
        if (fragment != mContent) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
            mContent = fragment;
        }
        getSlidingMenu().showContent();
    }

    public MenuFragment getmFrag() {
        return mFrag;
    }
}

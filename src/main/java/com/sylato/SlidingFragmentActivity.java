/*
 * Makes a MainSlidingMenu the whole window and routes layouts into it: setBehindContentView fills
 * the menu side and setContentView fills the content side. Both need onCreate to have run first.
 */
package com.sylato;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sylato.widget.MainSlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

    private MainSlidingMenu mSlidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new MainSlidingMenu(this);
        // Calls the superclass method directly, because this class's own setContentView inflates
        // into the menu and would not install the menu itself.
        super.setContentView(mSlidingMenu);
    }

    public void setBehindContentView(int layoutResID) {
        mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
    }

    @Override
    public void setContentView(int layoutResID) {
        mSlidingMenu.setContent(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
    }

    public MainSlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }
}

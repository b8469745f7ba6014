/*
 * A fragment base with a lazily built ActivityHelper and shortcuts to its host activity's title
 * and sliding menu.
 */
package com.sylato.base;

import android.support.v4.app.Fragment;

import com.sylato.SlidingFragmentActivity;
import com.sylato.util.ActivityHelper;

public class BaseContentFragment extends Fragment {

    private ActivityHelper mHelper;

    public ActivityHelper getHelper() {
        // Built on the first call, so the fragment must be attached by then; getActivity() is null
        // before attach.
        if (mHelper == null) {
            mHelper = new ActivityHelper(getActivity());
        }
        return mHelper;
    }

    public void setTitle(int resId) {
        getActivity().setTitle(resId);
    }

    /**
     * The host must be a SlidingFragmentActivity, or the cast throws.
     */
    public void toggleSlidingMenu() {
        ((SlidingFragmentActivity) getActivity()).getSlidingMenu().toggle();
    }
}

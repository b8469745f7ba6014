// Stand-in for the dslv package's SteRefreshLayout: a pull-to-refresh layout around the sortable list, built on the support library's SwipeRefreshLayout.
package com.mobeta.android.dslv;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class SteRefreshLayout extends SwipeRefreshLayout {

    public SteRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final c listener) {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(SteRefreshLayout.this);
            }
        });
    }

    public void setSupportRefresh(boolean supportRefresh) {
        setEnabled(supportRefresh);
    }

    public void a(int refreshResult) {
        setRefreshing(false);
    }

    public interface c {
        void onRefresh(SteRefreshLayout pullToRefreshLayout);
    }
}

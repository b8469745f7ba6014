// Stand-in for the handmark PullToRefresh library's PullToRefreshBase: a layout around a refreshable view whose OnRefreshListener is called on refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PullToRefreshBase<T extends View> extends LinearLayout {

    private OnRefreshListener<T> onRefreshListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final void setRefreshing() {
        // Only calls the listener; the library also scrolls the refreshing header into view.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    public interface OnRefreshListener<V extends View> {

        default void onRefresh(PullToRefreshBase<V> refreshView) {
        }
    }

    public interface e<V extends View> extends OnRefreshListener<V> {
    }
}

// Stand-in for the mobeta DragSortListView: a ListView whose rows a DragSortController drags; the drop is handed to the DropListener.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {

    private DropListener dropListener;
    private DragScrollProfile dragScrollProfile;
    private FloatViewManager floatViewManager;
    private boolean dragEnabled = true;
    private int dragFrom = INVALID_POSITION;
    private View dragView;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setDragScrollProfile(DragScrollProfile profile) {
        dragScrollProfile = profile;
    }

    public void setFloatViewManager(FloatViewManager manager) {
        floatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    boolean isDragging() {
        return dragFrom != INVALID_POSITION;
    }

    /**
     * Other rows stay put until the drop, whereas the library shifts them to open a gap under the
     * floating row.
     */
    boolean startDrag(int position) {
        if (!dragEnabled || dragFrom != INVALID_POSITION || position == INVALID_POSITION) {
            return false;
        }
        dragFrom = position;
        dragView = getChildAt(position - getFirstVisiblePosition());
        if (floatViewManager != null) {
            floatViewManager.onDragStart(dragView, position);
        }
        return true;
    }

    void dragScroll(float edgeFraction, long elapsedMillis, boolean up) {
        if (dragScrollProfile == null || edgeFraction <= 0) {
            return;
        }
        float speed = dragScrollProfile.getSpeed(Math.min(edgeFraction, 1f), elapsedMillis);
        int dy = Math.round(speed * elapsedMillis);
        scrollListBy(up ? -dy : dy);
    }

    void stopDrag(int to) {
        if (dragFrom == INVALID_POSITION) {
            return;
        }
        int from = dragFrom;
        View view = dragView;
        dragFrom = INVALID_POSITION;
        dragView = null;
        if (floatViewManager != null) {
            floatViewManager.onDragEnd(view);
        }
        if (dropListener != null) {
            // Positions go over raw, header rows included; the library subtracts
            // getHeaderViewsCount() first.
            dropListener.drop(from, to);
        }
    }

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface DragScrollProfile {
        float getSpeed(float w, long t);
    }

    public interface FloatViewManager {
        void onDragStart(View itemView, int position);

        void onDragEnd(View itemView);
    }
}

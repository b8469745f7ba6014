// Stand-in for the mobeta DragSortController: starts a drag when a row (or its drag handle) is pressed, or on a long press the listener leaves unconsumed; scrolls near the edges and drops where it is released.
package com.mobeta.android.dslv;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.velbevo.listener.OnLongTouchClickListener;

/**
 * There is no swipe or fling removal here, unlike the library's controller with remove enabled.
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {

    private final DragSortListView listView;
    private final GestureDetector longPressDetector;
    private OnLongTouchClickListener longTouchClickListener;
    private int dragHandleId;
    private int lastPosition = AdapterView.INVALID_POSITION;
    private long lastMoveTime;

    public DragSortController(DragSortListView listView) {
        this.listView = listView;
        longPressDetector = new GestureDetector(listView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                int position = DragSortController.this.listView.pointToPosition((int) e.getX(), (int) e.getY());
                if (position == AdapterView.INVALID_POSITION || longTouchClickListener == null
                        || DragSortController.this.listView.isDragging()) {
                    return;
                }
                if (!longTouchClickListener.onLongTouchClick(position)
                        && DragSortController.this.listView.startDrag(position)) {
                    lastPosition = position;
                    lastMoveTime = e.getEventTime();
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    DragSortController.this.listView.onTouchEvent(cancel);
                    cancel.recycle();
                }
            }
        });
    }

    public void a(OnLongTouchClickListener listener) {
        longTouchClickListener = listener;
    }

    void setDragHandleId(int id) {
        dragHandleId = id;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        longPressDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                int position = listView.pointToPosition(x, y);
                if (position == AdapterView.INVALID_POSITION || !onHandle(position, ev)) {
                    return false;
                }
                lastPosition = position;
                lastMoveTime = ev.getEventTime();
                return listView.startDrag(position);
            }
            case MotionEvent.ACTION_MOVE: {
                if (!listView.isDragging()) {
                    return false;
                }
                int position = listView.pointToPosition(x, y);
                if (position != AdapterView.INVALID_POSITION) {
                    lastPosition = position;
                }
                long elapsed = ev.getEventTime() - lastMoveTime;
                lastMoveTime = ev.getEventTime();
                float edge = listView.getHeight() / 3f;
                if (y < edge) {
                    listView.dragScroll((edge - y) / edge, elapsed, true);
                } else if (y > listView.getHeight() - edge) {
                    listView.dragScroll((y - listView.getHeight() + edge) / edge, elapsed, false);
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (!listView.isDragging()) {
                    return false;
                }
                int position = listView.pointToPosition(x, y);
                listView.stopDrag(position != AdapterView.INVALID_POSITION ? position : lastPosition);
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (!listView.isDragging()) {
                    return false;
                }
                listView.stopDrag(lastPosition);
                return true;
            }
            default:
                return listView.isDragging();
        }
    }

    private boolean onHandle(int position, MotionEvent ev) {
        if (dragHandleId == 0) {
            return true;
        }
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        View handle = row == null ? null : row.findViewById(dragHandleId);
        if (handle == null || handle.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        handle.getGlobalVisibleRect(rect);
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    /**
     * Only dims the row in place; the library's FloatViewManager instead makes a floating view
     * through onCreateFloatView that follows the finger.
     */
    @Override
    public void onDragStart(View itemView, int position) {
        if (itemView != null) {
            itemView.setAlpha(0.5f);
        }
    }

    @Override
    public void onDragEnd(View itemView) {
        if (itemView != null) {
            itemView.setAlpha(1f);
        }
    }
}

/*
 * Drives PTZCtlView with synthetic touch events on a 500 x 500 layout and records every direction
 * the listener reports. Drags from the centre into each quarter must report up, down, left or
 * right on the move and again on release. Drawing during a drag must not change the direction. A
 * press outside the ring, or on a joystick after setDisEnable(true), must report nothing.
 */
package com.sylato.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PTZCtlViewTest {

    private PTZCtlView joystick;
    /**
     * Filled by backActivon; each test clears it before use.
     */
    private final List<Integer> directions = new ArrayList<Integer>();

    @Before
    public void showJoystick() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        joystick = new PTZCtlView(screen);
        screen.setContentView(joystick, new FrameLayout.LayoutParams(500, 500));
        // Measured and laid out by hand at 500 x 500, so the centre is (250, 250) before any touch
        // is sent.
        joystick.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        joystick.layout(0, 0, 500, 500);
        joystick.setOnTouchMoveListener(new PTZCtlView.TouchMoveListener() {
            @Override
            public void backTouchEventActivon(int touchEvent) {
            }

            @Override
            public void backActivon(int direction) {
                directions.add(direction);
            }
        });
    }

    private boolean touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event is obtained with the current uptime and meta state 0, and recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean handled = joystick.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    /** Presses the knob in the middle, drags it to (x, y) and lets go; returns the direction reported on release. */
    private int drag(float x, float y) {
        // Expects exactly two reports, one from the move and one from the release; a missing
        // report or an extra one fails the assert.
        directions.clear();
        touch(MotionEvent.ACTION_DOWN, 250, 250);
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        assertEquals(2, directions.size());
        assertEquals("move and release agree", directions.get(0), directions.get(1));
        return directions.get(1);
    }

    @Test
    public void dragsIntoEachQuarterReportUpDownLeftRight() {
        // Each of the first four drags is 160 px from the centre along one axis.
        assertEquals(PTZCtlView.UP_ACTION, drag(250, 90));
        assertEquals(PTZCtlView.DOWN_ACTION, drag(250, 410));
        assertEquals(PTZCtlView.LEFT_ACTION, drag(90, 250));
        assertEquals(PTZCtlView.RIGHT_ACTION, drag(410, 250));
        // (400, 180) is dx = 150 and dy = -70 from the centre; the horizontal offset is larger, so
        // RIGHT is expected.
        assertEquals(PTZCtlView.RIGHT_ACTION, drag(400, 180));
    }

    @Test
    public void aDragRedrawnOnTheWayKeepsTheDirectionFromWhereItWasPressed() {
        directions.clear();
        // The press is at (350, 250), off centre. The move to (270, 250) is still right of centre,
        // yet it is 80 px left of the press, and LEFT is expected.
        touch(MotionEvent.ACTION_DOWN, 350, 250);
        touch(MotionEvent.ACTION_MOVE, 270, 250);
        // the frame the move's invalidate() asks for
        joystick.draw(new Canvas(Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888)));
        // Drawing between the move and the release must not move the reference point: the release
        // still reports LEFT.
        touch(MotionEvent.ACTION_UP, 270, 250);
        assertEquals(Arrays.asList(PTZCtlView.LEFT_ACTION, PTZCtlView.LEFT_ACTION), directions);
    }

    @Test
    public void pressesOutsideTheRingAndTouchesOfADisabledJoystickReportNothing() {
        directions.clear();
        // (10, 10) is about 339 px from the centre, outside the ring, so dispatchTouchEvent
        // returns false.
        assertTrue("a press outside the ring is not taken", !touch(MotionEvent.ACTION_DOWN, 10, 10));

        // After setDisEnable(true), a full up-drag must leave the list empty.
        joystick.setDisEnable(true);
        touch(MotionEvent.ACTION_DOWN, 250, 250);
        touch(MotionEvent.ACTION_MOVE, 250, 90);
        touch(MotionEvent.ACTION_UP, 250, 90);
        assertTrue("reported " + directions, directions.isEmpty());
    }
}

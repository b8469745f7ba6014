/*
 * Checks that the TimeLineProxy singleton forwards playback state and time data only to the
 * delegate set at the moment of each call. Calls made before a delegate is set, or after it is
 * cleared, reach nobody.
 */
package com.o.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.sylato.bean.BitMapTimeData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TimeLineProxyTest {

    @Test
    public void playbackStateAndTimeDataReachTheCurrentDelegateOnly() {
        final List<Object> seen = new ArrayList<Object>();
        PlaybackCallback screen = new PlaybackCallback() {
            @Override
            public void onStateChanged(boolean playing) {
                seen.add(playing);
            }

            @Override
            public void onTimeDataChanged(BitMapTimeData data, boolean playNext) {
                seen.add(data);
                seen.add(playNext);
            }
        };
        TimeLineProxy proxy = TimeLineProxy.getInstance();
        // No delegate is set yet, so this true must never show up in seen.
        proxy.onStateChanged(true);
        proxy.setDelegate(screen);
        BitMapTimeData data = new BitMapTimeData();
        proxy.onStateChanged(false);
        proxy.onTimeDataChanged(data, true);
        // Clearing the delegate stops forwarding, so the true sent next is dropped and seen keeps
        // exactly three entries.
        proxy.setDelegate(null);
        proxy.onStateChanged(true);

        assertEquals(3, seen.size());
        assertEquals(false, seen.get(0));
        assertSame(data, seen.get(1));
        assertEquals(true, seen.get(2));
    }
}

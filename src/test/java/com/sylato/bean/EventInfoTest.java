/*
 * Checks that EventInfo's natural order puts the newest start time first, and that two events with
 * the same start compare as equal even when their end times differ.
 */
package com.sylato.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class EventInfoTest {

    @Test
    public void eventsSortNewestFirstAlsoWithEqualTimes() {
        List<EventInfo> events = new ArrayList<EventInfo>();
        // The fixed seed repeats the same data; 200 events drawn from only 20 start minutes (0 to
        // 1140 s apart) give many ties for the sort's comparator to handle.
        Random random = new Random(7);
        for (int i = 0; i < 200; i++) {
            int start = 1700000000 + random.nextInt(20) * 60;
            events.add(new EventInfo(-1, EventInfo.RECORD_EVENT_TYPE_MOTION, start, start + 30, 1024));
        }
        // Collections.sort can throw when a comparator contradicts itself on ties, so this sort
        // finishing is part of the check.
        Collections.sort(events);
        for (int i = 1; i < events.size(); i++) {
            assertEquals(true, events.get(i - 1).eventStartTime >= events.get(i).eventStartTime);
        }
        EventInfo a = new EventInfo(-1, EventInfo.RECORD_EVENT_TYPE_PIR, 1700000100, 1700000130, 1);
        EventInfo b = new EventInfo(-1, EventInfo.RECORD_EVENT_TYPE_PIR, 1700000100, 1700000160, 1);
        // The starts are equal and the ends are 30 s apart, yet compareTo must return 0.
        assertEquals(0, a.compareTo(b));
    }
}

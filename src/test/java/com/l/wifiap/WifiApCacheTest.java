/*
 * Feeds the shared WifiApCache singleton a sequence of Wi-Fi records and checks what its callback
 * receives. In each updateApList call the second argument is the data type and the third the
 * count. A count of 0 restarts the list, and only data type 1 together with the true flag hands
 * the collected list on. So a transfer is delivered once and whole, and the next one starts empty.
 */
package com.l.wifiap;

import static org.junit.Assert.assertEquals;

import com.l.wifiapcallback.WifiApCallback;
import com.tutk.IOTC.AVIOCTRLDEFs;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's networks arrive one record at a time: count 0 starts a list, dataType 1 with the
 * update flag ends it and hands the list to the screen's callback.
 */
public class WifiApCacheTest {

    /**
     * Builds a record whose ssid bytes are the given name; the other fields are fixed and never
     * read here.
     */
    private static AVIOCTRLDEFs.SWifiAp ap(String ssid) {
        return new AVIOCTRLDEFs.SWifiAp(ssid.getBytes(), (byte) 0, (byte) 4, (byte) 80, (byte) 0);
    }

    /**
     * Turns delivered records back into names, trimming each ssid so the comparison ignores
     * padding around the name.
     */
    private static List<String> names(List<AVIOCTRLDEFs.SWifiAp> list) {
        List<String> names = new ArrayList<>();
        for (AVIOCTRLDEFs.SWifiAp ap : list) {
            names.add(new String(ap.ssid).trim());
        }
        return names;
    }

    @Test
    public void aTransferIsCollectedAndHandedOnWhenItEnds() {
        final List<List<String>> delivered = new ArrayList<>();
        WifiApCache cache = WifiApCache.getInstance();
        cache.setCallback(new WifiApCallback() {
            @Override
            public void getSWifiApCallback(List<AVIOCTRLDEFs.SWifiAp> apList) {
                delivered.add(names(apList));
            }
        });

        // "Old" never reaches the callback: the next record carries count 0 again and starts a
        // fresh list, so the delivered list begins with HomeNet.
        cache.updateApList(ap("Old"), 2, 0, false);
        cache.updateApList(ap("HomeNet"), 2, 0, false);
        // Data type 0 with the flag set does not end the list, as the next assertion shows.
        cache.updateApList(ap("Cafe"), 0, 1, true);
        assertEquals("nothing handed on before the end", 0, delivered.size());
        cache.updateApList(ap("Office"), 1, 2, true);
        assertEquals(1, delivered.size());
        assertEquals(java.util.Arrays.asList("HomeNet", "Cafe", "Office"), delivered.get(0));

        cache.updateApList(ap("Garage"), 1, 0, false);
        assertEquals("the end without the update flag is kept quiet", 1, delivered.size());
        // A null record with data type 1 and the flag ends the list without adding an entry; names
        // would fail on a null record, and the delivered list holds Garage only.
        cache.updateApList(null, 1, 1, true);
        assertEquals("count 0 started a new list", java.util.Arrays.asList("Garage"), delivered.get(1));
        // The cache is a singleton shared across tests, so the callback is cleared to keep later
        // tests from reaching this one.
        cache.setCallback(null);
    }
}

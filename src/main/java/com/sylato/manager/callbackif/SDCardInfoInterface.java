/*
 * Listener for an SD card report: did, memory figures and recording dates as plain ints.
 */
package com.sylato.manager.callbackif;

public interface SDCardInfoInterface {
    void getSDCardInfo(String did, int totalMemory, int leftMemory, int recordStartYear, int recordStartMonth, int recordStartDay, int recordStopYear, int recordLastDay);
}

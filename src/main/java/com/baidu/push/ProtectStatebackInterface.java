/*
 * Receiver of alarm-protect state reports for a device uid, with an alarm flag.
 */
package com.baidu.push;

public interface ProtectStatebackInterface {
    void getAlarmProtectcallback(String Uid, int state, boolean isAlarm);
}

/*
 * Only the reply parsing differs; the socket, the rounds and the messages come from
 * DeviceSerachHelper.
 */
package com.sylato.util;

import com.tutk.IOTC.LanSerchNVRResult;

/**
 * Searches the LAN for NVRs the same way DeviceSerachHelper does for cameras; each answer reaches
 * the handler as message 17 with a LanSerchNVRResult.
 */
public class DeviceSerachNVRHelper extends DeviceSerachHelper {

    public DeviceSerachNVRHelper(int port) {
        super(port);
    }

    @Override
    protected Object parse(byte[] data, String ip) {
        // Replies too short or without a UID are dropped and do not count as an answer, so a round
        // with only those ends with message 18.
        if (data.length < LanSerchNVRResult.SIZE) {
            return null;
        }
        LanSerchNVRResult result = new LanSerchNVRResult(data, ip);
        return StringUtils.isEmpty(result.UID) ? null : result;
    }
}

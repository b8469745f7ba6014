/*
 * Describes one device found by a LAN search, built either from given values or by decoding a raw
 * reply at fixed offsets. Decoded UID and MAC end at the first NUL, and iscamera comes from the
 * support flag.
 */
package com.tutk.IOTC;

import java.io.Serializable;

public class LanSearchResult implements Serializable {
    public static final int UID_LEN = 24;
    public static final int MAC_LEN = 20;
    /**
     * 52 bytes: the two string fields, then the port at offset 44 and the support flag at offset
     * 48.
     */
    public static final int SIZE = UID_LEN + MAC_LEN + 8;

    public String IP;
    public String UID;
    public String MAC;
    public int port;
    public boolean isCheck;
    public boolean iscamera;
    public boolean isSelect;
    private int fgSupportCamera;

    public LanSearchResult(String ip, String uid, String mac, int port) {
        this.IP = ip;
        this.UID = uid;
        this.MAC = mac;
        this.port = port;
    }

    /** Search reply: UID[24], MAC[20] (NUL-padded ASCII), then little-endian int32 port, fgSupportCamera. */
    public LanSearchResult(byte[] data, String ip) {
        this.IP = ip;
        this.UID = cString(data, 0, UID_LEN);
        this.MAC = cString(data, UID_LEN, MAC_LEN);
        this.port = Packet.byteArrayToInt_Little(data, UID_LEN + MAC_LEN);
        this.fgSupportCamera = Packet.byteArrayToInt_Little(data, UID_LEN + MAC_LEN + 4);
        // Only a flag of exactly 1 marks a camera. Any other value leaves iscamera false.
        this.iscamera = fgSupportCamera == 1;
    }

    public int getFgSupportCamera() {
        return fgSupportCamera;
    }

    static String cString(byte[] data, int offset, int max) {
        int len = 0;
        // Stops at a NUL, after max bytes, or at the buffer end. A short reply gives a shorter
        // string instead of reading past the array.
        while (len < max && offset + len < data.length && data[offset + len] != 0) {
            len++;
        }
        return new String(data, offset, len).trim();
    }
}

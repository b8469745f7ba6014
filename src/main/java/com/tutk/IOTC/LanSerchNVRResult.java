/*
 * Extends the LAN search reply with two trailing int32 fields. They are read after the base
 * constructor has parsed the first 52 bytes, and NVR status is the inverse of the camera flag.
 */
package com.tutk.IOTC;

/** An NVR's answer to the LAN search: the camera answer plus its channel count and AP-mode support. */
public class LanSerchNVRResult extends LanSearchResult {
    /**
     * 60 bytes: the channel count sits at offset 52 and the AP-mode flag at offset 56.
     */
    public static final int SIZE = LanSearchResult.SIZE + 8;

    public boolean isNVR;
    private int dwSupportMaxChannelNs;
    private int fgSupportApMode;

    public LanSerchNVRResult(String ip, String uid, String mac, int port) {
        super(ip, uid, mac, port);
    }

    /** The LanSearchResult reply followed by little-endian int32 dwSupportMaxChannelNs, fgSupportApMode. */
    public LanSerchNVRResult(byte[] data, String ip) {
        super(data, ip);
        int pos = LanSearchResult.SIZE;
        // Any support flag other than 1 counts as an NVR. The four-string constructor leaves isNVR
        // false.
        this.isNVR = !iscamera;
        this.dwSupportMaxChannelNs = Packet.byteArrayToInt_Little(data, pos);
        this.fgSupportApMode = Packet.byteArrayToInt_Little(data, pos + 4);
    }

    public int getDwSupportMaxChannelNs() {
        return dwSupportMaxChannelNs;
    }

    public int getFgSupportApMode() {
        return fgSupportApMode;
    }
}

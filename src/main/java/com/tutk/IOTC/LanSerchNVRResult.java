package com.tutk.IOTC;

import java.io.Serializable;

public class LanSerchNVRResult implements Serializable {
    public static final int SIZE = LanSearchResult.SIZE + 8;

    public String IP;
    public String UID;
    public String MAC;
    public int port;
    public boolean isCheck;
    public boolean isSelect;
    public boolean isNVR;
    public boolean iscamera;
    private int dwSupportMaxChannelNs;
    private int fgSupportApMode;

    public LanSerchNVRResult(String ip, String uid, String mac, int port) {
        this.IP = ip;
        this.UID = uid;
        this.MAC = mac;
        this.port = port;
    }

    /** The LanSearchResult reply followed by little-endian int32 dwSupportMaxChannelNs, fgSupportApMode. */
    public LanSerchNVRResult(byte[] data, String ip) {
        int pos = LanSearchResult.UID_LEN + LanSearchResult.MAC_LEN;
        this.IP = ip;
        this.UID = LanSearchResult.cString(data, 0, LanSearchResult.UID_LEN);
        this.MAC = LanSearchResult.cString(data, LanSearchResult.UID_LEN, LanSearchResult.MAC_LEN);
        this.port = Packet.byteArrayToInt_Little(data, pos);
        this.iscamera = Packet.byteArrayToInt_Little(data, pos + 4) == 1;
        this.isNVR = !iscamera;
        this.dwSupportMaxChannelNs = Packet.byteArrayToInt_Little(data, pos + 8);
        this.fgSupportApMode = Packet.byteArrayToInt_Little(data, pos + 12);
    }

    public int getDwSupportMaxChannelNs() {
        return dwSupportMaxChannelNs;
    }

    public int getFgSupportApMode() {
        return fgSupportApMode;
    }
}

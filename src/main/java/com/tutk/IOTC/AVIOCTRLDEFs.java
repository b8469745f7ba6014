package com.tutk.IOTC;

public class AVIOCTRLDEFs {

    public static class SStreamDef {
        public int index;
        public int channel;

        public SStreamDef(byte[] data) {
            index = Packet.byteArrayToShort_Little(data, 0);
            channel = Packet.byteArrayToShort_Little(data, 2);
        }
    }

    public static class SWifiAp {
        public byte[] ssid = new byte[32];
        public byte mode;
        public byte enctype;
        public byte signal;
        public byte status;

        public static int getTotalSize() {
            return 36;
        }

        public SWifiAp(byte[] bytsSSID, byte bytMode, byte bytEnctype, byte bytSignal, byte bytStatus) {
            System.arraycopy(bytsSSID, 0, ssid, 0, Math.min(bytsSSID.length, ssid.length));
            mode = bytMode;
            enctype = bytEnctype;
            signal = bytSignal;
            status = bytStatus;
        }
    }
}

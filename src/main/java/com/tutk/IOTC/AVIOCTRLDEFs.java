/*
 * Fixed byte layouts of device messages. Each nested class decodes a byte array at set offsets,
 * and the sensor edit class can also encode one.
 */
package com.tutk.IOTC;

public class AVIOCTRLDEFs {

    public static class SStreamDef {
        public int index;
        public int channel;

        public SStreamDef(byte[] data) {
            // data must hold at least 4 bytes: index comes from bytes 0–1 and channel from bytes
            // 2–3.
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
            // 32 SSID bytes plus the four one-byte fields.
            return 36;
        }

        public SWifiAp(byte[] bytsSSID, byte bytMode, byte bytEnctype, byte bytSignal, byte bytStatus) {
            // An SSID shorter than 32 bytes leaves the rest of the array zero; a longer one is cut
            // at 32.
            System.arraycopy(bytsSSID, 0, ssid, 0, Math.min(bytsSSID.length, ssid.length));
            mode = bytMode;
            enctype = bytEnctype;
            signal = bytSignal;
            status = bytStatus;
        }
    }

    /**
     * Edit request of the alarm panel and its sensors: command, sensor type, save index, end
     * flag, then up to 12 bytes of data; 16 bytes in all.
     */
    public static class SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT {
        public int bEditCmd;
        public int bSensorType;
        public int bSaveIndex;
        public int bEndFlag;
        public byte[] data = new byte[12];

        public SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT(byte[] content) {
            bEditCmd = content[0] & 0xFF;
            bSensorType = content[1] & 0xFF;
            bSaveIndex = content[2] & 0xFF;
            bEndFlag = content[3] & 0xFF;
            // content needs at least 4 bytes. At most 12 bytes after the header are kept, and a
            // shorter tail leaves the rest of data zero.
            System.arraycopy(content, 4, data, 0, Math.min(data.length, content.length - 4));
        }

        public static byte[] parseContent(int editCmd, int sensorType, int saveIndex, int endFlag, byte[] data) {
            byte[] result = new byte[16];
            // Each value keeps only its low 8 bits, so 300 is stored as 44.
            result[0] = (byte) editCmd;
            result[1] = (byte) sensorType;
            result[2] = (byte) saveIndex;
            result[3] = (byte) endFlag;
            if (data != null) {
                // Null data leaves bytes 4–15 zero, and data longer than 12 bytes is cut.
                System.arraycopy(data, 0, result, 4, Math.min(data.length, 12));
            }
            return result;
        }
    }
}

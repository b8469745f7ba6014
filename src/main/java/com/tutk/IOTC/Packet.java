/*
 * Converts between Java integers and little-endian byte arrays, least significant byte first;
 * masking each byte with 0xFF keeps sign extension out of the higher bits.
 */
package com.tutk.IOTC;

public class Packet {

    public static final short byteArrayToShort_Little(byte[] byt, int nBeginPos) {
        return (short) ((byt[nBeginPos] & 0xFF) | ((byt[nBeginPos + 1] & 0xFF) << 8));
    }

    public static final int byteArrayToInt_Little(byte[] byt, int nBeginPos) {
        return (byt[nBeginPos] & 0xFF) | ((byt[nBeginPos + 1] & 0xFF) << 8)
                | ((byt[nBeginPos + 2] & 0xFF) << 16) | ((byt[nBeginPos + 3] & 0xFF) << 24);
    }

    public static final int byteArrayToInt_Little(byte[] byt) {
        int value = 0;
        // Reads at most four bytes, so shorter arrays give smaller values: {0x34, 0x12} gives
        // 0x1234, and an empty array gives 0.
        for (int i = Math.min(byt.length, 4) - 1; i >= 0; i--) {
            value = (value << 8) | (byt[i] & 0xFF);
        }
        return value;
    }

    public static final long byteArrayToLong_Little(byte[] byt, int nBeginPos) {
        long value = 0;
        for (int i = 7; i >= 0; i--) {
            value = (value << 8) | (byt[nBeginPos + i] & 0xFF);
        }
        return value;
    }

    /**
     * The unsigned shift keeps the sign out; e.g. -1 gives four 0xFF bytes.
     */
    public static final byte[] intToByteArray_Little(int value) {
        return new byte[] {
                (byte) value,
                (byte) (value >>> 8),
                (byte) (value >>> 16),
                (byte) (value >>> 24) };
    }
}

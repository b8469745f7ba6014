/*
 * Collects byte chunks in a growable array whose first length bytes are valid, and cuts
 * checksummed frames off the front. readPacket takes the byte after the 0x6A marker as the whole
 * frame length and removes the frame along with everything before it.
 */
package com.clj.ble;

import java.util.Arrays;

public class PacketBuffer {
    private byte[] buffer;
    private int length;

    public PacketBuffer() {
        this.buffer = new byte[1280];
    }

    public int getLength() {
        return this.length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void append(byte[] buf) {
        if(buf != null && buf.length != 0) {
            if(this.length + buf.length <= this.buffer.length) {
                System.arraycopy(buf, 0, this.buffer, this.length, buf.length);
                this.length += buf.length;
            } else {
                int allocate = this.buffer.length;

                // Multiplies capacity by 1.5 until it exceeds the needed size. For example,
                // holding 1200 of 1280 bytes, a 200-byte chunk needs 1400, and one step gives
                // 1920.
                for(allocate = (int)((double)allocate * 1.5D); this.length + buf.length >= allocate; allocate = (int)((double)allocate * 1.5D)) {
                    ;
                }

                byte[] mybuffer = new byte[allocate];
                System.arraycopy(this.buffer, 0, mybuffer, 0, this.length);
                this.buffer = mybuffer;
                System.arraycopy(buf, 0, this.buffer, this.length, buf.length);
                this.length += buf.length;
            }

        }
    }

    public byte[] peek(int len) {
        return len > 0 && len <= this.length?Arrays.copyOf(this.buffer, len):null;
    }

    public byte[] readPacket() {
        int i;
        // 0x6A (106) marks the start of a packet
        for(i = 0; i < 1280 && this.buffer[i] != 106; ++i) {
            ;
        }

        // An incomplete frame returns null and stays buffered for the next append. With 00 6A 04
        // xx CK and length 5, i is 1 and len is 4, so bytes 1 to 4 are taken and 5 bytes are
        // discarded before the checksum decides whether the frame is returned.
        if(i + 1 >= this.length) {
            return null;
        } else {
            int len = this.buffer[i + 1] & 0xFF;

            if(len <= 0 || i + len > this.length) {
                return null;
            } else {
                byte[] packet = new byte[len];
                System.arraycopy(this.buffer, i, packet, 0, len);
                discard(i + len);
                return verifyChecksum(packet)?packet:null;
            }
        }
    }

    public void discard(int len) {
        if(len > 0 && len <= this.length) {
            System.arraycopy(this.buffer, len, this.buffer, 0, this.length - len);
            this.length -= len;
        }
    }

    /**
     * The last byte must equal the complement of the XOR of the earlier bytes: for 6A 03 the XOR
     * is 0x69, so the last byte must be 0x96.
     */
    public static boolean verifyChecksum(byte[] buf) {
        if(buf == null) {
            return false;
        } else {
            byte sum = 0;

            for(int i = 0; i < buf.length - 1; ++i) {
                sum = (byte)(sum ^ buf[i]);
            }

            byte last = buf[buf.length - 1];
            int result = (~sum & 255);
            return (last & 255) == result;
        }
    }
}

/*
 * Fixed-size byte buffers for UID and IP text, plus a port.
 */
package com.tutk.IOTC;

public class st_LanSearchInfo {
    public byte[] UID = new byte[21];
    public byte[] IP = new byte[16];
    public int port;
}

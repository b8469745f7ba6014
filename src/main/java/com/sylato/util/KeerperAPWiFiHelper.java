/*
 * startWork opens a fresh socket and starts two pooled tasks that share it: one sends the numbered
 * request each second, the other blocks on receive and posts replies. Both stop when stopListen
 * clears isListening and closes the socket, or when a later startWork replaces mSocket. ipString
 * and the handler must be set before startWork; parsing the entries is left to the handler.
 */
package com.sylato.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.tutk.IOTC.Packet;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * Asks a device on its own hotspot, at ipString, for the Wi-Fi networks it can see. The request
 * goes out over UDP to KEEPER_AP_PORT once a second until stopListen; every reply datagram is
 * handed to the handler as message 1111 with the datagram's bytes as obj.
 * <p>
 * Frames start with a 20-byte little-endian header: transfer number (2 bytes), frame length
 * (2 bytes), command (4 bytes), 8 bytes reserved, entry count (4 bytes). A reply's entries follow,
 * 36 bytes each: encryption type (2 bytes), signal level (2 bytes), network name (32 bytes).
 */
public class KeerperAPWiFiHelper {
    public static final int KEEPER_AP_PORT = 24250;
    private static final int HEADER_LEN = 20;
    private static final int eAP_GET_WIFI_LIST_REQUEST = 0x00030000;
    private static final int GET_WIFI_SUCCESS = 1111;

    /**
     * Resolved on the sender task; a name that does not resolve ends only the sender, and the
     * receiver keeps waiting.
     */
    public String ipString;

    private Handler mHandler;
    private volatile DatagramSocket mSocket;
    private volatile boolean isListening;

    public void setmHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void startWork() {
        // Stops any earlier run first, so its tasks see mSocket change and exit.
        stopListen();
        final DatagramSocket socket;
        try {
            socket = new DatagramSocket();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        synchronized (this) {
            mSocket = socket;
            isListening = true;
        }
        ThreadUtil.INST.excute(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress device = InetAddress.getByName(ipString);
                    byte[] request = wifiListRequest();
                    short number = 0;
                    while (isListening && mSocket == socket) {
                        // The number goes little-endian into bytes 0 and 1, e.g. 258 gives 0x02
                        // then 0x01; as a short it wraps from 32767 to -32768.
                        request[0] = (byte) number;
                        request[1] = (byte) (number >> 8);
                        number++;
                        socket.send(new DatagramPacket(request, request.length, device, KEEPER_AP_PORT));
                        // The loop re-checks its flags about once a second; sending on the closed
                        // socket also ends it through IOException.
                        SystemClock.sleep(1000);
                    }
                } catch (IOException e) {
                    if (isListening && mSocket == socket) {
                        e.printStackTrace();
                    }
                }
            }
        });
        ThreadUtil.INST.excute(new Runnable() {
            @Override
            public void run() {
                // A reply takes 20 + 36 × entries bytes, e.g. 10 networks make 380 bytes; 8 KiB
                // holds at most 227 entries, and longer datagrams are cut.
                byte[] buffer = new byte[8 * 1024];
                try {
                    while (isListening && mSocket == socket) {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        socket.receive(packet);
                        LogHelper.d("KeerperAPWiFiHelper reply len:" + packet.getLength());
                        // Re-checked after receive, so a datagram that lands during stopListen is
                        // not posted.
                        if (isListening && mSocket == socket) {
                            Message msg = mHandler.obtainMessage(GET_WIFI_SUCCESS, Arrays.copyOf(packet.getData(), packet.getLength()));
                            mHandler.sendMessage(msg);
                        }
                    }
                } catch (IOException e) {
                    if (isListening && mSocket == socket) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public synchronized void stopListen() {
        isListening = false;
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
    }

    /**
     * Bytes 0 and 1 are filled per send, byte 2 sets the frame length to 20, and the entry count
     * stays 0.
     */
    private static byte[] wifiListRequest() {
        byte[] temp = new byte[HEADER_LEN];
        temp[2] = (byte) HEADER_LEN;
        System.arraycopy(Packet.intToByteArray_Little(eAP_GET_WIFI_LIST_REQUEST), 0, temp, 4, 4);
        return temp;
    }
}

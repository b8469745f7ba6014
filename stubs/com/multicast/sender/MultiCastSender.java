// Stands in for the multicast Wi-Fi set-up library (com.multicast.sender): sends the Wi-Fi data as UDP multicast packets.
package com.multicast.sender;

import android.os.SystemClock;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.charset.Charset;

/**
 * Each byte of a string goes out as one datagram to group 239.G.I.B on PORT, where G is 126 for
 * the SSID string and 127 for the key string, I the byte's index and B its value; the payload
 * carries the same byte. The strings are sent over and over while sending is true. They leave
 * through the interface of the address in the system property "multicast.host" when it is set.
 */
public class MultiCastSender {
    public static final int PORT = 7001;
    private static final int SSID_GROUP = 126;
    private static final int KEY_GROUP = 127;

    public volatile boolean sending;

    public void sendConfig(String ssid, String key) {
        final byte[] ssidData = ssid.getBytes(Charset.forName("UTF-8"));
        final byte[] keyData = key.getBytes(Charset.forName("UTF-8"));
        sending = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                MulticastSocket socket = null;
                try {
                    socket = new MulticastSocket();
                    socket.setTimeToLive(1);
                    String host = System.getProperty("multicast.host");
                    if (host != null) {
                        socket.setInterface(InetAddress.getByName(host));
                    }
                    while (sending) {
                        send(socket, SSID_GROUP, ssidData);
                        send(socket, KEY_GROUP, keyData);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                }
            }
        }).start();
    }

    private void send(MulticastSocket socket, int group, byte[] data) throws IOException {
        for (int i = 0; i < data.length && sending; i++) {
            byte[] address = {(byte) 239, (byte) group, (byte) i, data[i]};
            socket.send(new DatagramPacket(new byte[]{data[i]}, 1, InetAddress.getByAddress(address), PORT));
            SystemClock.sleep(10);
        }
    }
}

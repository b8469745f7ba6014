/*
 * Lets a test poll, without blocking, which bytes of an expected string have arrived as multicast
 * packets on loopback.
 */
package com.velbevo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;

/**
 * Hears the phone's multicast set-up packets on loopback: byte i of a string sent in group g goes
 * to 239.g.i.b on port 7001 (b its value). It joins, for each position, the group of the byte it
 * expects there and keeps what arrives; a position where nothing arrived reads '?'.
 */
final class MulticastListener {
    private final MulticastSocket[] sockets;
    /**
     * Starts as all '?' and keeps the last byte received at each position across calls.
     */
    private final byte[] heard;

    MulticastListener(int group, String expected) throws IOException {
        byte[] bytes = expected.getBytes(Charset.forName("UTF-8"));
        NetworkInterface lo = NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress());
        sockets = new MulticastSocket[bytes.length];
        heard = new byte[bytes.length];
        try {
            for (int i = 0; i < bytes.length; i++) {
                heard[i] = '?';
                InetAddress address = InetAddress.getByAddress(new byte[]{(byte) 239, (byte) group, (byte) i, bytes[i]});
                sockets[i] = new MulticastSocket(null);
                sockets[i].setReuseAddress(true);
                sockets[i].bind(new InetSocketAddress(address, 7001));
                sockets[i].joinGroup(new InetSocketAddress(address, 0), lo);
                // A 1 ms timeout turns each receive in heard() into a short poll instead of a
                // block.
                sockets[i].setSoTimeout(1);
            }
        } catch (IOException e) {
            // Closes the sockets opened before the failure; close() skips the null slots after it.
            close();
            throw e;
        }
    }

    String heard() throws IOException {
        for (int i = 0; i < sockets.length; i++) {
            // Only the first payload byte is used, and the 4-byte buffer holds no more than 4.
            DatagramPacket packet = new DatagramPacket(new byte[4], 4);
            try {
                sockets[i].receive(packet);
                heard[i] = packet.getData()[0];
            } catch (SocketTimeoutException e) {
                // nothing for this position yet
            }
        }
        return new String(heard, Charset.forName("UTF-8"));
    }

    void close() {
        for (MulticastSocket socket : sockets) {
            if (socket != null) {
                socket.close();
            }
        }
    }
}

// Stands for the cameras and NVRs on the LAN that answer the UDP search (DeviceSerachHelper / DeviceSerachNVRHelper); answers from the simulated devices of com.sylato.IOTC.IOTCAPIs.
package com.my.IOTC;

import com.sylato.IOTC.IOTCAPIs;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens on host:port for the search request ("SEARCH") and sends one reply a device back to the
 * sender. The camera port answers for every online device that is not an NVR, the NVR port for
 * every online NVR. Reply: UID[24], MAC[20] (NUL-padded ASCII), then little-endian int32 port and
 * fgSupportCamera; an NVR reply adds int32 dwSupportMaxChannelNs and fgSupportApMode.
 * A device's MAC is its text "mac", its port its param "port", its AP mode its param
 * "fgSupportApMode" (empty or 0 when not set).
 */
public class LanSearchResponder {
    private static final byte[] REQUEST = "SEARCH".getBytes();

    private final DatagramSocket socket;
    private final boolean nvr;

    public static LanSearchResponder start(String host, int port, boolean nvr) throws IOException {
        LanSearchResponder responder = new LanSearchResponder(host, port, nvr);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                responder.serve();
            }
        }, "LanSearchResponder-" + port);
        thread.setDaemon(true);
        thread.start();
        return responder;
    }

    private LanSearchResponder(String host, int port, boolean nvr) throws IOException {
        this.socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), port));
        this.nvr = nvr;
    }

    public void close() {
        socket.close();
    }

    private void serve() {
        byte[] buffer = new byte[256];
        while (!socket.isClosed()) {
            DatagramPacket request = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(request);
                if (!isSearch(request)) {
                    continue;
                }
                for (IOTCAPIs.Device device : onlineDevices()) {
                    if ((device.kind == IOTCAPIs.KIND_NVR) != nvr) {
                        continue;
                    }
                    byte[] reply = reply(device);
                    socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private static boolean isSearch(DatagramPacket packet) {
        if (packet.getLength() < REQUEST.length) {
            return false;
        }
        for (int i = 0; i < REQUEST.length; i++) {
            if (packet.getData()[packet.getOffset() + i] != REQUEST[i]) {
                return false;
            }
        }
        return true;
    }

    private byte[] reply(IOTCAPIs.Device device) {
        byte[] data = new byte[nvr ? 60 : 52];
        putText(data, 0, 24, device.uid);
        putText(data, 24, 20, device.getText("mac"));
        putInt(data, 44, param(device, "port"));
        putInt(data, 48, nvr ? 0 : 1);
        if (nvr) {
            putInt(data, 52, device.channels);
            putInt(data, 56, param(device, "fgSupportApMode"));
        }
        return data;
    }

    private static int param(IOTCAPIs.Device device, String name) {
        Integer value = device.getParam(name);
        return value == null ? 0 : value;
    }

    private static void putText(byte[] data, int offset, int max, String text) {
        if (text == null) {
            return;
        }
        byte[] bytes = text.getBytes();
        System.arraycopy(bytes, 0, data, offset, Math.min(bytes.length, max - 1));
    }

    private static void putInt(byte[] data, int offset, int value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >> 8);
        data[offset + 2] = (byte) (value >> 16);
        data[offset + 3] = (byte) (value >> 24);
    }

    static List<IOTCAPIs.Device> onlineDevices() {
        List<IOTCAPIs.Device> online = new ArrayList<IOTCAPIs.Device>();
        for (IOTCAPIs.Device device : IOTCAPIs.getDevices()) {
            if (device.online) {
                online.add(device);
            }
        }
        return online;
    }
}

// Stands for a camera in Wi-Fi set-up mode, reached on its own hotspot (util/APHelper, util/KeerperAPWiFiHelper), and for the "configured" datagram it sends once it has the home Wi-Fi (util/UDPHelper).
package com.my.IOTC;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens on host: TCP AP_CONFIG_PORT and UDP WIFI_LIST_PORT. All numbers are little-endian.
 * <ul>
 * <li>TCP frame: 20-byte header (start code 0x71077407, command, total length, 8 reserved). The
 * set-Wi-Fi request (0x00020000) carries name[32], password[64] and the phone's IPv4 address[4].
 * When the device sees that network it keeps name and password, answers 0x00020001 and then sends
 * its UID as text to the phone's address on CONFIGURED_PORT every 200 ms until close; otherwise
 * it answers 0x00020003 with its networks: count[4], then per network name[32], mode, enctype,
 * signal, status.</li>
 * <li>UDP frame: 20-byte header (transfer number[2], frame length[2], command[4], 8 reserved,
 * entry count[4]). The list request (0x00030000) is answered with 0x00030001, the same transfer
 * number and per network enctype[2], signal[2], name[32].</li>
 * </ul>
 */
public class ApDevice {
    public static final int AP_CONFIG_PORT = 24230;
    public static final int WIFI_LIST_PORT = 24250;
    public static final int CONFIGURED_PORT = 24240;

    private static final int START_CODE = 0x71077407;
    private static final int HEADER_LEN = 20;
    private static final int SET_WIFI_REQUEST = 0x00020000;
    private static final int SET_WIFI_RESPONSE = 0x00020001;
    private static final int WIFI_LIST_RESPONSE = 0x00020003;
    private static final int LIST_REQUEST = 0x00030000;
    private static final int LIST_RESPONSE = 0x00030001;

    private static class Network {
        final String name;
        final int encType;
        final int signal;

        Network(String name, int encType, int signal) {
            this.name = name;
            this.encType = encType;
            this.signal = signal;
        }
    }

    public final String uid;
    /** The home Wi-Fi the device was given; null until then. */
    public volatile String ssid;
    public volatile String password;

    private final List<Network> networks = new ArrayList<>();
    private final ServerSocket tcp;
    private final DatagramSocket udp;
    private volatile boolean closed;
    private volatile Socket connection;

    public static ApDevice start(String host, String uid) throws IOException {
        final ApDevice device = new ApDevice(host, uid);
        daemon(new Runnable() {
            @Override
            public void run() {
                device.serveTcp();
            }
        }, "ApDevice-tcp");
        daemon(new Runnable() {
            @Override
            public void run() {
                device.serveUdp();
            }
        }, "ApDevice-udp");
        return device;
    }

    private ApDevice(String host, String uid) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        this.uid = uid;
        this.tcp = new ServerSocket();
        this.tcp.setReuseAddress(true);
        this.tcp.bind(new InetSocketAddress(address, AP_CONFIG_PORT));
        try {
            this.udp = new DatagramSocket(new InetSocketAddress(address, WIFI_LIST_PORT));
        } catch (IOException e) {
            this.tcp.close();
            throw e;
        }
    }

    /** A network the device can see. */
    public synchronized ApDevice addNetwork(String name, int encType, int signal) {
        networks.add(new Network(name, encType, signal));
        return this;
    }

    public void close() {
        closed = true;
        udp.close();
        try {
            tcp.close();
            Socket open = connection;
            if (open != null) {
                open.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void daemon(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        thread.start();
    }

    private void serveTcp() {
        while (!closed) {
            try (Socket socket = tcp.accept()) {
                connection = socket;
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                byte[] header = new byte[HEADER_LEN];
                while (readFully(in, header) && getInt(header, 0) == START_CODE) {
                    byte[] body = new byte[Math.max(0, getInt(header, 8) - HEADER_LEN)];
                    if (!readFully(in, body)) {
                        break;
                    }
                    if (getInt(header, 4) == SET_WIFI_REQUEST && body.length >= 100) {
                        setWifi(body, out);
                    }
                }
            } catch (IOException e) {
                if (!closed) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setWifi(byte[] body, OutputStream out) throws IOException {
        String name = text(body, 0, 32);
        String key = text(body, 32, 64);
        InetAddress phone = InetAddress.getByAddress(new byte[]{body[96], body[97], body[98], body[99]});
        List<Network> seen;
        synchronized (this) {
            seen = new ArrayList<>(networks);
        }
        for (Network network : seen) {
            if (network.name.equals(name)) {
                ssid = name;
                password = key;
                out.write(frame(SET_WIFI_RESPONSE, new byte[0]));
                out.flush();
                sendConfigured(phone);
                return;
            }
        }
        byte[] list = new byte[4 + 36 * seen.size()];
        putInt(list, 0, seen.size());
        for (int i = 0; i < seen.size(); i++) {
            Network network = seen.get(i);
            int at = 4 + 36 * i;
            byte[] bytes = network.name.getBytes(Charset.forName("UTF-8"));
            System.arraycopy(bytes, 0, list, at, Math.min(32, bytes.length));
            list[at + 33] = (byte) network.encType;
            list[at + 34] = (byte) network.signal;
        }
        out.write(frame(WIFI_LIST_RESPONSE, list));
        out.flush();
    }

    private void sendConfigured(final InetAddress phone) {
        daemon(new Runnable() {
            @Override
            public void run() {
                byte[] data = uid.getBytes(Charset.forName("UTF-8"));
                try (DatagramSocket socket = new DatagramSocket()) {
                    while (!closed) {
                        socket.send(new DatagramPacket(data, data.length, phone, CONFIGURED_PORT));
                        Thread.sleep(200);
                    }
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, "ApDevice-configured");
    }

    private void serveUdp() {
        byte[] buffer = new byte[1024];
        while (!closed) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                udp.receive(request);
                if (request.getLength() < HEADER_LEN || getInt(buffer, 4) != LIST_REQUEST) {
                    continue;
                }
                List<Network> seen;
                synchronized (this) {
                    seen = new ArrayList<>(networks);
                }
                byte[] reply = new byte[HEADER_LEN + 36 * seen.size()];
                reply[0] = buffer[0];
                reply[1] = buffer[1];
                reply[2] = (byte) reply.length;
                reply[3] = (byte) (reply.length >> 8);
                putInt(reply, 4, LIST_RESPONSE);
                putInt(reply, 16, seen.size());
                for (int i = 0; i < seen.size(); i++) {
                    Network network = seen.get(i);
                    int at = HEADER_LEN + 36 * i;
                    reply[at] = (byte) network.encType;
                    reply[at + 1] = (byte) (network.encType >> 8);
                    reply[at + 2] = (byte) network.signal;
                    reply[at + 3] = (byte) (network.signal >> 8);
                    byte[] bytes = network.name.getBytes(Charset.forName("UTF-8"));
                    System.arraycopy(bytes, 0, reply, at + 4, Math.min(32, bytes.length));
                }
                udp.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            } catch (IOException e) {
                if (!closed) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static byte[] frame(int command, byte[] body) {
        byte[] frame = new byte[HEADER_LEN + body.length];
        putInt(frame, 0, START_CODE);
        putInt(frame, 4, command);
        putInt(frame, 8, frame.length);
        System.arraycopy(body, 0, frame, HEADER_LEN, body.length);
        return frame;
    }

    private static String text(byte[] data, int offset, int length) {
        int end = offset;
        while (end < offset + length && data[end] != 0) {
            end++;
        }
        return new String(data, offset, end - offset, Charset.forName("UTF-8"));
    }

    private static int getInt(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16
                | (data[offset + 3] & 0xFF) << 24;
    }

    private static void putInt(byte[] data, int offset, int value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >> 8);
        data[offset + 2] = (byte) (value >> 16);
        data[offset + 3] = (byte) (value >> 24);
    }

    private static boolean readFully(InputStream in, byte[] buffer) throws IOException {
        int offset = 0;
        while (offset < buffer.length) {
            int n = in.read(buffer, offset, buffer.length - offset);
            if (n < 0) {
                return false;
            }
            offset += n;
        }
        return true;
    }
}

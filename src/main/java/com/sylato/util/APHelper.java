/*
 * startWork runs one configuration exchange on a ThreadUtil worker. It connects to the device,
 * sends a single setWifiRequest frame, then reads reply frames until the stream ends, a frame
 * lacks the start code, or stopListen is called. The request is built and replies are posted from
 * the worker, so the caller must fill account, password and ipString or ipAddress and set the
 * handler before startWork. stopListen may run on any thread: it clears isListening and closes the
 * shared mSocket under this object's lock, which ends a blocked read without posting an error.
 */
package com.sylato.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.tutk.IOTC.Packet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Hands the home Wi-Fi to a device while the phone is on the device's own hotspot. The device is
 * the hotspot's gateway; it is reached over TCP on AP_CONFIG_PORT. Each frame starts with a
 * 20-byte little-endian header: start code, command, total frame length, 8 bytes reserved.
 * <p>
 * The request carries the Wi-Fi name (32 bytes), its password (64 bytes) and the phone's address
 * (4 bytes), so the device can send its "configured" datagram back to the phone. The device's
 * replies go to the handler: 1111 when it took the Wi-Fi, 833 with its own Wi-Fi list under "data"
 * (entry count, then AVIOCTRLDEFs.SWifiAp entries) when it cannot see that network, 835 when it
 * has joined and restarts; 1112 when the device cannot be reached.
 */
public class APHelper {
    public static final int AP_CONFIG_PORT = 24230;
    private static final int START_CODE = 0x71077407;
    private static final int HEADER_LEN = 20;

    private static final int eAP_SET_WIFI_REQUEST = 0x00020000;
    private static final int eAP_SET_WIFI_RESPONSE = 0x00020001;
    private static final int eAP_WIFI_LIST_RESPONSE = 0x00020003;
    private static final int eAP_CONFIG_DONE_RESPONSE = 0x00020005;

    private static final int GET_MESSAGE_SUCCESS = 1111;
    private static final int GET_MESSAGE_ERROR = 1112;
    private static final int GET_WIFI_LIST = 833;
    private static final int CONFIG_DONE = 835;

    private static final int CONNECT_TRIES = 3;
    private static final int CONNECT_TIMEOUT = 5000;

    public String account = "";
    public String password = "";
    /** The phone's own address on the device's hotspot. */
    public String ipString;
    /**
     * Used for the phone's address only when ipString is empty, in the low-byte-first order that
     * toBytes reads.
     */
    public int ipAddress;

    private Context mContext;
    private Handler mHandler;
    private Socket mSocket;
    /**
     * Volatile because stopListen writes it from another thread while the worker polls it.
     */
    private volatile boolean isListening;

    public APHelper(Context context) {
        this.mContext = context;
    }

    public void setmHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void startWork() {
        isListening = true;
        ThreadUtil.INST.excute(new Runnable() {
            @Override
            public void run() {
                boolean replied = false;
                try {
                    Socket socket = connectDevice();
                    if (socket != null) {
                        OutputStream out = socket.getOutputStream();
                        out.write(setWifiRequest());
                        out.flush();
                        InputStream in = socket.getInputStream();
                        byte[] header = new byte[HEADER_LEN];
                        // Each pass reads a whole 20-byte header, then exactly the body length
                        // that header declares, which keeps the stream aligned to frame
                        // boundaries. A frame with an unknown cmd is read and skipped.
                        while (isListening && readFully(in, header)) {
                            if (Packet.byteArrayToInt_Little(header, 0) != START_CODE) {
                                break;
                            }
                            int cmd = Packet.byteArrayToInt_Little(header, 4);
                            int len = Packet.byteArrayToInt_Little(header, 8);
                            // The length counts the header, so len 120 gives a 100-byte body, and
                            // len 20 or less gives an empty one.
                            byte[] body = new byte[Math.max(0, len - HEADER_LEN)];
                            if (!readFully(in, body)) {
                                break;
                            }
                            LogHelper.d("APHelper reply cmd:" + Integer.toHexString(cmd) + " len:" + len);
                            replied = true;
                            if (cmd == eAP_SET_WIFI_RESPONSE) {
                                mHandler.sendEmptyMessage(GET_MESSAGE_SUCCESS);
                            } else if (cmd == eAP_WIFI_LIST_RESPONSE) {
                                Message msg = mHandler.obtainMessage(GET_WIFI_LIST);
                                Bundle data = new Bundle();
                                data.putByteArray("data", body);
                                msg.setData(data);
                                mHandler.sendMessage(msg);
                            } else if (cmd == eAP_CONFIG_DONE_RESPONSE) {
                                mHandler.sendEmptyMessage(CONFIG_DONE);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Posts GET_MESSAGE_ERROR only when no complete frame arrived and no stop was
                // requested: there was no gateway, every connect failed, or the stream ended or
                // broke first. A failure after any reply stays silent, and so does an exception
                // caused by stopListen, because isListening is false by then.
                if (isListening && !replied) {
                    mHandler.sendEmptyMessage(GET_MESSAGE_ERROR);
                }
                closeSocket();
            }
        });
    }

    public void stopListen() {
        isListening = false;
        // isListening is cleared before the close so that a worker woken by the closed socket sees
        // the stop and posts nothing.
        closeSocket();
    }

    /**
     * Connects to the hotspot's gateway, which is the device; the phone may have joined the
     * hotspot only a moment ago, so a failed attempt is tried again after a second.
     */
    private Socket connectDevice() throws IOException {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A gateway of 0 means no DHCP gateway is known, so there is no device to reach and the
        // attempt ends at once.
        int gateway = wifiManager.getDhcpInfo() == null ? 0 : wifiManager.getDhcpInfo().gateway;
        if (gateway == 0) {
            return null;
        }
        InetAddress device = InetAddress.getByAddress(toBytes(gateway));
        LogHelper.d("APHelper connect " + device.getHostAddress() + " from " + ipString);
        // Makes up to three connects of at most five seconds each, with a one-second pause after
        // each failure, so giving up takes at most about 18 seconds. A stopListen ends the retries
        // early.
        for (int i = 0; i < CONNECT_TRIES && isListening; i++) {
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(device, AP_CONFIG_PORT), CONNECT_TIMEOUT);
                // Checked under the same lock closeSocket uses. If stopListen ran while connect
                // was pending, the new socket is closed here rather than stored after the close
                // already happened.
                synchronized (this) {
                    if (!isListening) {
                        socket.close();
                        return null;
                    }
                    mSocket = socket;
                }
                return socket;
            } catch (IOException e) {
                socket.close();
                SystemClock.sleep(1000);
            }
        }
        return null;
    }

    private byte[] setWifiRequest() throws IOException {
        // A 20-byte header plus 32 name, 64 password and 4 address bytes, 120 bytes in all, which
        // the header's length field also records.
        byte[] temp = new byte[HEADER_LEN + 32 + 64 + 4];
        System.arraycopy(Packet.intToByteArray_Little(START_CODE), 0, temp, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(eAP_SET_WIFI_REQUEST), 0, temp, 4, 4);
        System.arraycopy(Packet.intToByteArray_Little(temp.length), 0, temp, 8, 4);
        byte[] ssid = account.getBytes("UTF-8");
        byte[] pwd = password.getBytes("UTF-8");
        // Longer names or passwords are cut to their field size; shorter ones leave the rest of
        // the field zero.
        System.arraycopy(ssid, 0, temp, HEADER_LEN, Math.min(ssid.length, 32));
        System.arraycopy(pwd, 0, temp, HEADER_LEN + 32, Math.min(pwd.length, 64));
        byte[] phone = StringUtils.isEmpty(ipString) ? toBytes(ipAddress) : InetAddress.getByName(ipString).getAddress();
        System.arraycopy(phone, 0, temp, HEADER_LEN + 96, 4);
        return temp;
    }

    /** Android packs IPv4 addresses with the first byte lowest. */
    private static byte[] toBytes(int address) {
        // For example, 0x0101A8C0 becomes bytes C0 A8 01 01, i.e. 192.168.1.1.
        return new byte[]{(byte) address, (byte) (address >> 8), (byte) (address >> 16), (byte) (address >> 24)};
    }

    /**
     * Loops because a single read may return fewer bytes than requested. Returns false if the
     * stream ends before the buffer fills, and the partial frame is then not used.
     */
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

    /**
     * Shares a lock with connectDevice's hand-off, so each socket is either stored and later
     * closed here or closed there. Setting mSocket to null makes a second call do nothing.
     */
    private synchronized void closeSocket() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mSocket = null;
        }
    }
}

/*
 * StartListen acquires a multicast lock and starts a receive loop on the shared cached pool,
 * turning each non-empty datagram into a UID message. StopListen clears the flag and closes the
 * published socket, which unblocks receive, then releases the lock. setCallBack must come before
 * StartListen, since the loop uses the handler without a null check.
 */
package com.sylato.util;

import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Arrays;

/**
 * Listens on a UDP port for the datagram a device sends once it has joined the Wi-Fi it was given.
 * The datagram carries the device's UID as text; it is passed on as message 2 with the UID in the
 * Bundle under "UID". Message 1 means the port could not be listened on.
 */
public class UDPHelper {
    private static final int MSG_LISTEN_FAILED = 1;
    private static final int MSG_DEVICE_CONFIGURED = 2;

    private int port;
    private WifiManager mWifiManager;
    private WifiManager.MulticastLock mLock;
    private Handler mHandler;
    private DatagramSocket mSocket;
    private volatile boolean isListening;

    public UDPHelper(int port, WifiManager wifiManager) {
        this.port = port;
        this.mWifiManager = wifiManager;
    }

    public void setCallBack(Handler handler) {
        this.mHandler = handler;
    }

    public void StartListen() {
        isListening = true;
        // Without the lock the Wi-Fi driver may drop datagrams that are not addressed to the
        // phone alone, such as the device's broadcast.
        mLock = mWifiManager.createMulticastLock("UDPHelper");
        mLock.acquire();
        ThreadUtil.INST.excute(new Runnable() {
            @Override
            public void run() {
                DatagramSocket socket = null;
                try {
                    // Created unbound so that address reuse can be switched on before bind; the
                    // option has no effect once the socket is bound.
                    socket = new DatagramSocket(null);
                    socket.setReuseAddress(true);
                    socket.setBroadcast(true);
                    socket.bind(new InetSocketAddress(port));
                    // Checked under the lock StopListen uses. If StopListen ran while the socket
                    // was being bound, it had nothing to close, so the loop exits here and the
                    // finally block closes the socket.
                    synchronized (UDPHelper.this) {
                        if (!isListening) {
                            return;
                        }
                        mSocket = socket;
                    }
                    byte[] buffer = new byte[1024];
                    while (isListening) {
                        // A fresh packet each pass resets the receive length to the whole buffer.
                        // Datagrams over 1024 bytes are cut to that size.
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        socket.receive(packet);
                        // Copying only the received length keeps bytes of an earlier, longer
                        // datagram out of the UID. The text then stops at the first zero byte.
                        String uid = StringUtils.getStringFromByte(Arrays.copyOf(packet.getData(), packet.getLength())).trim();
                        LogHelper.d("UDPHelper receive from " + packet.getAddress() + " uid:" + uid);
                        if (!uid.isEmpty() && isListening) {
                            Message msg = mHandler.obtainMessage(MSG_DEVICE_CONFIGURED);
                            Bundle data = new Bundle();
                            data.putString("UID", uid);
                            msg.setData(data);
                            mHandler.sendMessage(msg);
                        }
                    }
                } catch (IOException e) {
                    // A socket closed by StopListen also lands here. The flag is already false by
                    // then, so no failure is reported.
                    if (isListening) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(MSG_LISTEN_FAILED);
                    }
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                }
            }
        });
    }

    public void StopListen() {
        synchronized (this) {
            isListening = false;
            if (mSocket != null) {
                mSocket.close();
                mSocket = null;
            }
        }
        if (mLock != null && mLock.isHeld()) {
            mLock.release();
        }
    }
}

/*
 * One background thread per search session owns a UDP socket: it sends the request, then loops on
 * receive and passes each reply through parse to the handler. Research re-sends on the open
 * socket, and StopListen ends the session by clearing the socket field and closing it. The
 * volatile fields are shared by the caller's thread, the listen thread and the send threads;
 * roundOpen and roundAnswered let the receive timeout decide whether a round went unanswered.
 */
package com.sylato.util;

import android.os.Handler;

import com.tutk.IOTC.LanSearchResult;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * Searches the LAN for cameras: sends a search request by UDP to the given port and reports each
 * device that answers to the handler as message 17 with a LanSearchResult. A search round that
 * gets no answer within 3 s ends with message 18.
 * The request goes to the address in the system property "lansearch.host", else to the
 * broadcast address.
 */
public class DeviceSerachHelper {

    private static final int SEARCH_RESULT = 17;
    private static final int SEARCH_ERROR = 18;

    private static final String HOST_PROPERTY = "lansearch.host";
    private static final String BROADCAST_HOST = "255.255.255.255";
    private static final byte[] SEARCH_REQUEST = "SEARCH".getBytes();
    private static final int ROUND_TIMEOUT_MS = 3000;

    private final int port;
    private volatile Handler handler;
    private volatile DatagramSocket socket;
    private volatile boolean listening;
    private volatile boolean roundOpen;
    private volatile boolean roundAnswered;

    public DeviceSerachHelper(int port) {
        this.port = port;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setCallBackAndStartListenSearch(Handler handler) {
        this.handler = handler;
        startListen();
    }

    /** Sends the search request again; starts listening first if it is not. */
    public void Research() {
        // When not listening, startListen sends the first request itself once the socket is open.
        if (!listening) {
            startListen();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendRequest();
            }
        }).start();
    }

    public void StopListen() {
        // Clearing socket before closing makes the receive loop read its IOException as a stop,
        // not an error.
        listening = false;
        DatagramSocket s = socket;
        socket = null;
        if (s != null) {
            s.close();
        }
    }

    /** Reads one reply; null when it is not a device. */
    protected Object parse(byte[] data, String ip) {
        // Returning null drops the datagram, and it does not count as an answer for the round.
        if (data.length < LanSearchResult.SIZE) {
            return null;
        }
        LanSearchResult result = new LanSearchResult(data, ip);
        return StringUtils.isEmpty(result.UID) ? null : result;
    }

    /**
     * Synchronized with the listening check, so concurrent calls start only one thread.
     */
    private synchronized void startListen() {
        if (listening) {
            return;
        }
        listening = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                listen();
            }
        }, "DeviceSerach-" + port).start();
    }

    private void listen() {
        DatagramSocket s;
        try {
            s = new DatagramSocket();
            s.setBroadcast(true);
            s.setSoTimeout(ROUND_TIMEOUT_MS);
            socket = s;
        } catch (IOException e) {
            listening = false;
            report(SEARCH_ERROR, null);
            return;
        }
        // StopListen may have run while the socket was being made; close it and quit without
        // sending.
        if (!listening) {
            s.close();
            return;
        }
        sendRequest();
        byte[] buffer = new byte[1024];
        // socket == s ends this loop when StopListen or a new session has replaced the socket, so
        // an old thread never reports for a new one.
        while (listening && socket == s) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                s.receive(packet);
            } catch (SocketTimeoutException e) {
                // The timeout fires after 3 s with no datagram at all; message 18 goes out at most
                // once per round because the round is then closed.
                if (roundOpen && !roundAnswered) {
                    report(SEARCH_ERROR, null);
                }
                roundOpen = false;
                continue;
            } catch (IOException e) {
                if (listening && socket == s) {
                    listening = false;
                    report(SEARCH_ERROR, null);
                }
                break;
            }
            // The copy is trimmed to the received length and is not overwritten by the next
            // receive into buffer.
            Object result = parse(Arrays.copyOf(packet.getData(), packet.getLength()),
                    packet.getAddress().getHostAddress());
            if (result != null) {
                roundAnswered = true;
                report(SEARCH_RESULT, result);
            }
        }
        s.close();
    }

    private void sendRequest() {
        DatagramSocket s = socket;
        if (s == null || s.isClosed()) {
            return;
        }
        // Reset before sending, so only answers after this request mark the round answered.
        roundAnswered = false;
        roundOpen = true;
        try {
            InetAddress target = InetAddress.getByName(System.getProperty(HOST_PROPERTY, BROADCAST_HOST));
            s.send(new DatagramPacket(SEARCH_REQUEST, SEARCH_REQUEST.length, target, port));
        } catch (IOException e) {
            roundOpen = false;
            report(SEARCH_ERROR, null);
        }
    }

    private void report(int what, Object obj) {
        // Local copy, so a concurrent setHandler cannot change the handler between the null check
        // and the send.
        Handler h = handler;
        if (h != null) {
            h.obtainMessage(what, obj).sendToTarget();
        }
    }
}

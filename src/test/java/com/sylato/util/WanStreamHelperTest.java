/*
 * Tests WanStreamHelper against a LanStreamDevice running on loopback. Each test loads the device
 * with frames and starts it. The shared receive helper then starts a WanStreamHelper whose
 * callback collects each delivered head, and stops it once enough frames arrive or time runs out.
 * The assertions check that the device was woken and logged into, and that every head keeps its
 * sequence, timestamp, type, length and payload. This holds even when the device writes its bytes
 * in pieces. The device and helper fields are kept so tearDown can shut both down after any
 * outcome.
 */
package com.sylato.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.push.WANStreamInterface;
import com.sylato.WorkerThreads;
import com.tutk.IOTC.TCPsLanTcpResponseMsgHead;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lanstream.LanStreamDevice;

@RunWith(RobolectricTestRunner.class)
public class WanStreamHelperTest {
    private LanStreamDevice device;
    private WanStreamHelper helper;

    /** Frees UDP 24216 and TCP 20554 on both sides and waits for the helper's threads. */
    @After
    public void tearDown() {
        // The try/finally makes sure the device is closed and the thread wait still runs when
        // stopListen throws, so one failure does not leave sockets or threads behind for the next
        // test.
        try {
            if (helper != null) {
                helper.stopListen();
            }
        } finally {
            if (device != null) {
                device.close();
            }
            WorkerThreads.awaitGone(WanStreamHelper.class.getName(), LanStreamDevice.class.getName());
        }
    }

    /**
     * Byte i is i*7+seed, cut to a byte. For seed 1 this gives 1, 8, 15, and so on, and at i = 37
     * it gives 260, which wraps to 4. Different seeds give different contents, so a swapped,
     * shifted or truncated payload fails assertArrayEquals.
     */
    private static byte[] payload(int length, int seed) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) (i * 7 + seed);
        }
        return data;
    }

    /** Starts the helper on the device's frames and collects what it delivers, at most count frames within 5 s. */
    private List<TCPsLanTcpResponseMsgHead> receive(int count, final List<String> from) throws Exception {
        // The callback adds to this list while the polling loop below reads its size, possibly
        // from another thread. A copy-on-write list keeps those reads consistent.
        final List<TCPsLanTcpResponseMsgHead> frames = new CopyOnWriteArrayList<TCPsLanTcpResponseMsgHead>();
        helper = new WanStreamHelper(RuntimeEnvironment.getApplication(), "127.0.0.1",
                new WANStreamInterface() {
                    @Override
                    public void callBackH264Data(String ipString, TCPsLanTcpResponseMsgHead head) {
                        from.add(ipString);
                        frames.add(head);
                    }
                });
        helper.startWork();
        // The loop polls every 20 ms for up to 5 s and stops early once count frames are in. On
        // timeout it returns whatever arrived, and the size assertions in the caller report the
        // shortfall.
        long end = System.currentTimeMillis() + 5000;
        while (frames.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Stopping here means no frame can be added after the list is returned and checked.
        helper.stopListen();
        return frames;
    }

    @Test
    public void wakesLogsInAndDeliversSmallAndSplitFramesWithTheirHeads() throws Exception {
        device = new LanStreamDevice("admin", "admin");
        byte[] small = payload(300, 1);
        byte[] large = payload(5000, 2);
        // The Frame arguments are sequence, timestamp, frame type and payload, and each one is
        // asserted on the delivered head below. The 5000-byte payload is the frame the test name
        // calls split.
        device.addFrame(new LanStreamDevice.Frame(1, 1700000000123L, (byte) 1, small));
        device.addFrame(new LanStreamDevice.Frame(2, 1700000000190L, (byte) 0, large));
        // Frames are queued before start, so the device already holds them when the helper
        // connects.
        device.start();
        final List<String> from = new CopyOnWriteArrayList<String>();
        List<TCPsLanTcpResponseMsgHead> frames = receive(2, from);

        // A wake count above zero shows that the helper sent its UDP wake before logging in over
        // TCP.
        assertTrue("woken over UDP", device.getWakeCount() > 0);
        assertTrue("logged in over TCP", device.isLoggedIn());
        assertEquals(2, frames.size());
        // The address handed to the callback is the one the helper was built with.
        assertEquals("127.0.0.1", from.get(0));
        TCPsLanTcpResponseMsgHead first = frames.get(0);
        assertEquals(TCPsLanTcpResponseMsgHead.eVIDEO_STREAM_RESPONSE, first.enResponseCmd);
        assertEquals(1, first.uframeSequence);
        assertEquals(1700000000123L, first.ulltimestamp);
        assertEquals(1, first.cframeType);
        assertEquals(300, first.udataLen);
        assertArrayEquals(small, first.frmData);
        TCPsLanTcpResponseMsgHead second = frames.get(1);
        assertEquals(2, second.uframeSequence);
        assertEquals(1700000000190L, second.ulltimestamp);
        assertEquals(0, second.cframeType);
        assertEquals(5000, second.udataLen);
        assertArrayEquals(large, second.frmData);
    }

    @Test
    public void framesThatArriveInPiecesAreReadWhole() throws Exception {
        device = new LanStreamDevice("admin", "admin");
        // Piecewise sending is switched on before the frames are added and the device starts. The
        // helper must then join partial reads into whole frames.
        device.sendInPieces();
        byte[] first = payload(300, 3);
        byte[] second = payload(200, 4);
        device.addFrame(new LanStreamDevice.Frame(1, 1700000000123L, (byte) 1, first));
        device.addFrame(new LanStreamDevice.Frame(2, 1700000000190L, (byte) 0, second));
        device.start();
        List<TCPsLanTcpResponseMsgHead> frames = receive(2, new CopyOnWriteArrayList<String>());

        assertEquals(2, frames.size());
        assertArrayEquals(first, frames.get(0).frmData);
        assertEquals(2, frames.get(1).uframeSequence);
        assertArrayEquals(second, frames.get(1).frmData);
    }
}

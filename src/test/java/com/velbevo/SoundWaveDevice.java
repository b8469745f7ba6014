/*
 * Plays the part of a device set up by sound. It decodes each PCM buffer the app writes to
 * AudioTrack and, on the first whole message, starts answering the phone over UDP. Tests call
 * listen() before the app plays and close() afterwards; close() unregisters the listener and also
 * ends the reply loop.
 */
package com.velbevo;

import android.media.AudioFormat;
import android.media.AudioTrack;

import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.Charset;

/**
 * A camera waiting for the sound wave. It hears what the phone plays (Robolectric's AudioTrack):
 * 16-bit PCM at 44.1 kHz, one 50 ms tone per symbol, symbol i at 4000 + 150 i Hz; 16 starts and
 * 17 ends a message, 18 repeats the symbol before it, the others are nibbles (high first). Once it
 * has a whole message it sends its UID to the phone's port 24240 every 200 ms until closed.
 */
final class SoundWaveDevice implements ShadowAudioTrack.OnAudioDataWrittenListener {
    private static final int SAMPLE_RATE = 44100;
    /**
     * 2,205 samples, one 50 ms tone.
     */
    private static final int TONE_SAMPLES = SAMPLE_RATE / 20;
    /**
     * Symbols 0 to 18, at 4,000 to 6,700 Hz.
     */
    private static final int SYMBOLS = 19;

    private final String uid;
    /** The text of the first whole message heard; null until then. */
    volatile String heard;
    private volatile boolean closed;

    private SoundWaveDevice(String uid) {
        this.uid = uid;
    }

    static SoundWaveDevice listen(String uid) {
        SoundWaveDevice device = new SoundWaveDevice(uid);
        ShadowAudioTrack.addAudioDataListener(device);
        return device;
    }

    void close() {
        closed = true;
        ShadowAudioTrack.removeAudioDataListener(this);
    }

    @Override
    public void onAudioDataWritten(AudioTrack audioTrack, byte[] audioData, AudioFormat format) {
        // Each write is decoded on its own, so a message split across two writes is never heard.
        String text = decode(audioData);
        if (text != null && heard == null) {
            heard = text;
            reply();
        }
    }

    private static String decode(byte[] pcm) {
        // A trailing partial tone is ignored. For example, "A" (0x41) is played as symbols 16, 4,
        // 1, 17, and "3" (0x33) as 16, 3, 18, 17.
        int tones = pcm.length / 2 / TONE_SAMPLES;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int previous = -1;
        int high = -1;
        for (int t = 0; t < tones; t++) {
            int symbol = strongest(pcm, t * TONE_SAMPLES);
            if (t == 0) {
                if (symbol != 16) {
                    return null;
                }
                continue;
            }
            if (symbol == 17) {
                // An end symbol after an odd number of nibbles gives null, and so does data with
                // no end symbol.
                return high < 0 ? new String(out.toByteArray(), Charset.forName("UTF-8")) : null;
            }
            // Symbol 18 with no nibble before it yields -1 and rejects the message. The same
            // happens for a second start symbol, or for -1 from a silent tone.
            int nibble = symbol == 18 ? previous : symbol;
            if (nibble < 0 || nibble > 15) {
                return null;
            }
            previous = nibble;
            if (high < 0) {
                high = nibble;
            } else {
                out.write(high << 4 | nibble);
                high = -1;
            }
        }
        return null;
    }

    /** Goertzel power of each symbol frequency over one tone; the strongest wins. */
    private static int strongest(byte[] pcm, int start) {
        int best = -1;
        double bestPower = 0;
        for (int symbol = 0; symbol < SYMBOLS; symbol++) {
            double coeff = 2 * Math.cos(2 * Math.PI * (4000 + 150 * symbol) / SAMPLE_RATE);
            double s1 = 0;
            double s2 = 0;
            for (int n = 0; n < TONE_SAMPLES; n++) {
                int at = (start + n) * 2;
                // Masks the low byte and sign-extends the high byte, which rebuilds a
                // little-endian 16-bit sample.
                short sample = (short) (pcm[at] & 0xFF | pcm[at + 1] << 8);
                double s0 = sample + coeff * s1 - s2;
                s2 = s1;
                s1 = s0;
            }
            // Goertzel power at the symbol frequency, from the last two states. A silent tone
            // gives 0 at every frequency, so -1 is returned.
            double power = s1 * s1 + s2 * s2 - coeff * s1 * s2;
            if (power > bestPower) {
                bestPower = power;
                best = symbol;
            }
        }
        return best;
    }

    private void reply() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = uid.getBytes(Charset.forName("UTF-8"));
                try (DatagramSocket socket = new DatagramSocket()) {
                    // closed is volatile, so this thread sees close() from the test thread. The
                    // daemon flag keeps a thread that is still running from holding the JVM open.
                    while (!closed) {
                        socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 24240));
                        Thread.sleep(200);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "SoundWaveDevice-configured");
        thread.setDaemon(true);
        thread.start();
    }
}

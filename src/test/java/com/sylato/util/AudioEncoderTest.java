/*
 * Feeds synthetic 16-bit PCM into AudioEncoder set up for an NVR host and collects what its
 * callback delivers. The encoder is expected to switch to codec 144, pack ten 32-byte frames into
 * each 320-byte packet, and drop any data given after StopRecord. The callback runs off the test
 * thread, so results go into copy-on-write lists and the test polls for them.
 */
package com.sylato.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sylato.bean.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AudioEncoderTest {

    @Test
    public void pcmFedToAnNvrHostComesBackAsTenFrameAmrPacketsOf320Bytes() throws Exception {
        final List<byte[]> packets = new CopyOnWriteArrayList<byte[]>();
        final List<Integer> lengths = new CopyOnWriteArrayList<Integer>();
        final List<Integer> codecs = new CopyOnWriteArrayList<Integer>();
        AudioEncoder encoder = new AudioEncoder(new AudioEncoder.AudioRecordResult() {
            @Override
            public void AudioRecordData(byte[] data, int length, int enc) {
                // Each packet is cloned, so a stored packet stays the same if the encoder writes
                // into the same array again.
                packets.add(data.clone());
                lengths.add(length);
                codecs.add(enc);
            }
        });
        DeviceInfo nvr = new DeviceInfo();
        nvr.isNvrHost = true;
        // Codec 0 from a DeviceInfo marked isNvrHost must come back from getAudioCodec as 144.
        encoder.setAudioCodec(nvr, 0);
        assertEquals("an NVR host reporting codec 0 talks AMR", 144, encoder.getAudioCodec());

        encoder.StartEncoder();
        try {
            // 20 blocks of 160 samples each (320 bytes): a sine wave with amplitude 8000,
            // continuous across blocks because the phase uses i * 160 + s.
            for (int i = 0; i < 20; i++) {
                byte[] pcm = new byte[320];
                for (int s = 0; s < 160; s++) {
                    short sample = (short) (Math.sin((i * 160 + s) / 8.0) * 8000);
                    // Little-endian: low byte first, then the high byte.
                    pcm[s * 2] = (byte) sample;
                    pcm[s * 2 + 1] = (byte) (sample >> 8);
                }
                encoder.callBackAudioData(pcm, pcm.length);
            }
            long end = System.currentTimeMillis() + 3000;
            // Waits up to 3 s for two packets; StopRecord in finally stops the encoder even if
            // this loop throws.
            while (packets.size() < 2 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        } finally {
            encoder.StopRecord();
        }

        // 20 x 160 = 3200 samples. At ten frames of 160 samples per packet, that is 1600 samples
        // per packet, so exactly two packets.
        assertEquals("20 blocks of 160 samples give two packets, none more on stop", 2, packets.size());
        for (int p = 0; p < 2; p++) {
            assertEquals(320, packets.get(p).length);
            assertEquals(Integer.valueOf(320), lengths.get(p));
            assertEquals(Integer.valueOf(144), codecs.get(p));
            for (int frame = 0; frame < 10; frame++) {
                // Frames are 32 bytes apart (10 x 32 = 320), and each must start with 0x3c.
                assertEquals("MR122 frame header at " + frame * 32, 0x3c, packets.get(p)[frame * 32] & 0xff);
            }
        }

        int after = packets.size();
        // A 320-byte block sent after stopping must not produce a packet within 50 ms.
        encoder.callBackAudioData(new byte[320], 320);
        Thread.sleep(50);
        assertEquals("blocks after StopRecord are dropped", after, packets.size());
    }
}

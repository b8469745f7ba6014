// Stands in for the sound-wave SDK's player (voice.encoder, native libvoiceRecog): plays DataEncoder's symbols as tones through AudioTrack.
package voice.encoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class VoicePlayer {
    private static final int SAMPLE_RATE = 44100;
    private static final int TONE_MS = 50;

    private int[] freqs;
    private volatile boolean playing;
    private Thread thread;

    public VoicePlayer() {
        freqs = new int[DataEncoder.SYMBOLS.length()];
        for (int i = 0; i < freqs.length; i++) {
            freqs[i] = 150 * i + 4000;
        }
    }

    public void setFreqs(int[] freqs) {
        this.freqs = freqs;
    }

    /**
     * Plays the symbols playCount times, with muteInterval ms of silence after each pass, on a
     * thread of its own; stop ends it.
     */
    public synchronized void play(final String encoded, final int playCount, final int muteInterval) {
        stop();
        final byte[] pcm = render(encoded);
        playing = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int bufferSize = Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT), pcm.length);
                AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
                try {
                    track.play();
                    for (int i = 0; i < playCount && playing; i++) {
                        track.write(pcm, 0, pcm.length);
                        try {
                            Thread.sleep(muteInterval);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    track.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } finally {
                    track.release();
                }
            }
        });
        thread.start();
    }

    public synchronized void stop() {
        playing = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    /** 16-bit little-endian PCM, one tone of TONE_MS per symbol. */
    private byte[] render(String encoded) {
        int toneSamples = SAMPLE_RATE * TONE_MS / 1000;
        byte[] pcm = new byte[encoded.length() * toneSamples * 2];
        for (int s = 0; s < encoded.length(); s++) {
            int symbol = DataEncoder.SYMBOLS.indexOf(encoded.charAt(s));
            double freq = freqs[symbol % freqs.length];
            for (int n = 0; n < toneSamples; n++) {
                short sample = (short) (Math.sin(2 * Math.PI * freq * n / SAMPLE_RATE) * Short.MAX_VALUE * 0.8);
                int at = (s * toneSamples + n) * 2;
                pcm[at] = (byte) sample;
                pcm[at + 1] = (byte) (sample >> 8);
            }
        }
        return pcm;
    }
}

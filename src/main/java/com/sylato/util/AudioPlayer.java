/*
 * Plays AMR audio queued in a CustomBuffer supplied by the caller. AudioPlayStart launches one
 * AudioPlayThread, which opens an 8 kHz mono 16-bit streaming AudioTrack and an AmrDecoder and
 * then loops while bAudioPlaying is set. In that loop it idles while Stop is true, waits 10 ms
 * when the buffer is empty, decodes codec-144 blocks made of 32-byte frames into PCM written to
 * the track, and drops other blocks. AudioPlayStop clears the flag, joins the thread for up to 2.5
 * s and exits the decoder; the thread releases the track itself when its loop ends.
 */
package com.sylato.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import io.kvh.media.amr.AmrDecoder;

public class AudioPlayer {
    /**
     * A plain method, not a constructor, that stores the Context; nothing else shown here reads
     * it.
     */
    public void FileService(Context context) {
        this.context = context;
    }

    private Context context;
    /**
     * While true, the play loop idles in 50 ms steps without removing blocks, so queued audio
     * waits rather than being dropped.
     */
    public boolean Stop = false;
    CustomBuffer audioBuffer = null;
    private boolean mInitAudio;
    private boolean bAudioPlaying = false;
    private Thread audioThread = null;
    private AudioTrack m_AudioTrack = null;

    private long mDecoderState;  //解码器索引

    public long getSectongbu() {
        return sectongbu;
    }

    public void setSectongbu(long sectongbu) {
        this.sectongbu = sectongbu;
    }

    /**
     * Read only by its getter and by the log line in the play loop.
     */
    private long sectongbu = 0;

    public void ClearAudioPlayer() {
        // Empties the caller-supplied buffer, which is shared with whoever fills it; a null buffer
        // from the constructor makes this throw.
        audioBuffer.ClearAll();
    }
    long timee,times;
    public boolean isAudioPlaying() {
        return bAudioPlaying;
    }

    public boolean AudioPlayStart() {
        synchronized (this) {
            if (!bAudioPlaying) {
                bAudioPlaying = true;
                audioThread = new Thread(new AudioPlayThread());
                audioThread.start();
            }
            return true;
        }
    }

    public void AudioPlayStop() {
        synchronized (this) {
            // Acts only on a running thread. The join waits up to breakJoinTime (2500 ms) before
            // the decoder state is freed, and the thread itself stops and releases the track.
            if (bAudioPlaying && audioThread != null) {
                bAudioPlaying = false;
                try {
                    audioThread.join(breakJoinTime);
                } catch (Exception e) {
                }
                AmrDecoder.exit(mDecoderState);
                audioThread = null;
            }
        }
    }

    private final int breakJoinTime = 2500;

    public AudioPlayer(CustomBuffer audioBuffer) {
        this.audioBuffer = audioBuffer;
    }

    public boolean initAudioDev() {

        boolean result = true;
        mDecoderState = AmrDecoder.init();

        // These 8 kHz mono 16-bit settings match the 160-sample frames AmrDecoder fills in the
        // play loop.
        int minSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        // An error size returns false, and run then exits without entering its loop.
        if ((minSize == AudioTrack.ERROR_BAD_VALUE) || (minSize == AudioTrack.ERROR)) {
            result = false;
        } else {
            try {
                m_AudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minSize,
                        AudioTrack.MODE_STREAM);
                m_AudioTrack.setStereoVolume(1, 1);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
            // Playback starts before any data, so later writes stream straight out.
            m_AudioTrack.play();
        }
        return result;
    }

    int countframe = 0;

    class AudioPlayThread implements Runnable {

        private Object nFPS;

        public void run() {

            if (initAudioDev()) {
                mDecoderState = AmrDecoder.init();
                while (bAudioPlaying) {
                    if (Stop) {
                        try {

                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {

                        CustomBufferData data = audioBuffer.RemoveData();
                        if (data == null) {

                            try {
                                Thread.sleep(10);
                            } catch (Exception e) {
                                m_AudioTrack.stop();
                                return;
                            }
                        } else {


                            LogHelper.d("tag", "data.head.sec:" + data.head.sec+"    data.head.sec"+sectongbu+"audioCodec:" + data.head.nCodecId+"    data.data.length="+ data.data.length+"   audioBuffer.size="+audioBuffer.getDataSize()+"   countframe="+(countframe++));

                            // Codec-143 blocks whose length is a multiple of 80 are skipped with
                            // no sleep; every other block goes on to the codec-144 check.
                            if (data.data.length % 80 != 0 || data.head.nCodecId != 143) {

                                // Only codec-144 blocks whose length is a multiple of 32 are
                                // written. Each 32-byte AMR frame is decoded to 16-bit PCM for the
                                // track, and the 18 ms sleep paces the loop.
                                if (data.data.length % 32 == 0 && data.head.nCodecId == 144) {
                                    // Example: a 320-byte block holds ten frames, giving 1600
                                    // samples, or 200 ms at 8 kHz, before the 18 ms pause.
                                    for (int i = 0; i < data.data.length; i += 32) {
                                        byte[] frame = new byte[32];
                                        System.arraycopy(data.data, i, frame, 0, 32);
                                        short[] pcm = new short[160];
                                        AmrDecoder.decode(mDecoderState, frame, pcm);
                                        m_AudioTrack.write(pcm, 0, pcm.length);
                                    }


                                    try {
                                        Thread.sleep(18);
                                    } catch (Exception e) {
                                        return;
                                    }

                                } else {
                                    try {
                                        // Blocks of any other codec or length are discarded, and
                                        // the loop pauses 58 ms.
                                        Thread.sleep(58);
                                    } catch (Exception e) {
                                        return;
                                    }
                                }
                            }
                        }

                    }
                }
                LogHelper.d("tag", "stop/release Audio");
                // Reached once AudioPlayStop clears bAudioPlaying. The track is nulled here, so
                // the next start relies on run calling initAudioDev again.
                m_AudioTrack.stop();
                m_AudioTrack.release();
                m_AudioTrack = null;
            }
        }
    }

}

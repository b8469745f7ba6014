/*
 * Turns PCM blocks pushed in by callBackAudioData into AMR packets on a background worker.
 * StartEncoder creates a CustomBuffer and a RecordThread. callBackAudioData queues blocks only
 * while that worker runs, and the worker removes them and encodes each as one MR122 frame. After
 * ten frames it passes a 320-byte packet to the AudioRecordResult callback with codec 144. For
 * codec 145 the worker only accumulates and trims PCM and makes no callback. bRecordThreadRuning,
 * AudioBuffer and audioCodec are shared between caller and worker; StopRecord clears the flag,
 * waits for the worker, exits the encoder and drops the buffer.
 */
package com.sylato.util;

import com.sylato.bean.DeviceInfo;

import io.kvh.media.amr.AmrEncoder;

import java.util.Arrays;

/**
 * AudioRecorder
 *
 */
public class AudioEncoder {

    /**
     * Receives finished packets; for codec 144 the worker passes a 320-byte array holding ten AMR
     * frames, with length 320.
     */
    public interface AudioRecordResult {

        /**
         * audio recording results
         *
         * @param data   audio signal block
         * @param length the length of the audio signal
         * @param enc    audio codec id
         */
        public void AudioRecordData(byte[] data, int length, int enc);

    }

    ;

    private AudioRecordResult audioResult = null;

    private Thread recordThread = null;

    private boolean bRecordThreadRuning = false;


    /**
     * Selects the worker's path: 144 builds AMR packets, 145 only buffers PCM, and 143 sets the
     * G726 flag. The worker reads it on every pass, so a change takes effect while running.
     */
    private int audioCodec = 0;

    private boolean bInitG726Enc = false;

    /**
     * Queue between callBackAudioData and the worker; it exists only between StartEncoder and
     * StopRecord, and blocks arriving outside that window are ignored.
     */
    CustomBuffer AudioBuffer = null;
    private long mDecoderState;  //解码器索引


    public AudioEncoder(AudioRecordResult _result) {
        audioResult = _result;
    }

    public int getAudioCodec() {
        return audioCodec;
    }

    public void setAudioCodec(DeviceInfo dev, int codec) {
        // A codec of 0 for an NVR host is mapped to 144, so such devices get AMR packets; any
        // other value is stored as given.
        if (dev != null && dev.isNvrHost && codec == 0) {
            audioCodec = 144;
        } else {
            audioCodec = codec;
        }
    }

    /**
     * Start voice recording
     */
    public void StartEncoder() {
        synchronized (this) {
            LogHelper.d("tag", "startRecord");
            // A second start while running only logs, so there is one worker and one buffer at a
            // time.
            if (bRecordThreadRuning) { // current process recording
                LogHelper.d("tag", "is startRecord");
            } else {
                bRecordThreadRuning = true;
                recordThread = new Thread(new RecordThread());
                // The buffer is assigned before start(), so the worker's first RemoveData finds
                // it.
                AudioBuffer = new CustomBuffer();
                recordThread.start();
            }
        }
    }

    public void StopRecord() { // stop recording
        synchronized (this) {
            if (bRecordThreadRuning) {
                bRecordThreadRuning = false;
                try {
                    /** Waiting for the thread to end ,So just thread death before releasing AudioDevice */
                    recordThread.join(1000);
                    // releaseRecord follows the join, so the encoder is exited once the worker has
                    // ended or the one-second wait has passed.
                    releaseRecord();
                    LogHelper.d("tag", "stopRecord()");
                } catch (Exception e) {
                }
                // Dropping the buffer makes later callBackAudioData calls no-ops until the next
                // StartEncoder.
                AudioBuffer.ClearAll();
                AudioBuffer = null;
                recordThread = null;
            }
        }
    }

    /**
     * release AudioDevice
     */
    public void releaseRecord() {
        LogHelper.d("tag", "releaseRecord");
        bInitG726Enc = false;
        // Only codec 144 initialized the AMR encoder in initRecorder, so only that codec exits it
        // here.
        if (audioCodec == 144) {
            AmrEncoder.exit();
        }
    }

    /**
     * AudioDevice initialization
     *
     * @return true Successful
     */
    public boolean initRecorder() {

        if (143 == audioCodec) {
            bInitG726Enc = true;
        } else if (144 == audioCodec) {
            AmrEncoder.init(0);
        } else if (audioCodec == 145) {

        }

        return true;
    }

    class RecordThread implements Runnable {
        public void run() {
            try {
                // One frame is 160 samples, read from 320 bytes; m_out_bufAmr gathers ten 32-byte
                // encoded frames into one 320-byte packet.
                short[] m_in_buf = new short[160];
                byte[] m_out_buf = new byte[320];
                byte[] m_out_bufAmr = new byte[320];

                long[] g726_state = new long[1];
                Arrays.fill(m_out_buf, (byte) 0);

                Arrays.fill(m_out_bufAmr, (byte) 0);
                Arrays.fill(m_in_buf, (short) 0);

                byte[] audioPCM = new byte[1024 * 10];
                byte[] audioPCM2 = new byte[1024 * 2];
                byte[] audioPCM3 = new byte[1024 * 2];
                Arrays.fill(audioPCM3, (byte) 0);
                int readLen = 0;
                int len = 0;
                CustomBufferData recvBuf = null;


                // Initialization runs on the worker thread and uses whatever codec is set at that
                // moment.
                initRecorder();
                int mLen = 0;
                while (bRecordThreadRuning) {
                    if (audioCodec == 145) {

                        recvBuf = AudioBuffer.RemoveData();
                        if (recvBuf == null) {
                            Thread.sleep(5);
                            if (!bRecordThreadRuning) {
                                break;
                            }
                            continue;
                        }

                        // mLen is at most 2048 before each append, so a block of up to 8192 bytes
                        // fits in the 10240-byte accumulator.
                        System.arraycopy(recvBuf.data, 0, audioPCM, mLen, recvBuf.data.length);
                        mLen += recvBuf.data.length;

                        // Past 2048 bytes, the first 2048 go to audioPCM2 and the remainder moves
                        // to the front. Example: mLen 2400 leaves 352 bytes, and mLen becomes 352.
                        if (mLen > 2048) {

                            byte[] mTmpData = new byte[mLen];
                            System.arraycopy(audioPCM, 0, mTmpData, 0, mLen);

                            System.arraycopy(mTmpData, 0, audioPCM2, 0, 2048);
                            len = 2048;
                            Arrays.fill(audioPCM, (byte) 0);
                            mLen = mLen - len;
                            if (audioPCM != null) {
                                System.arraycopy(mTmpData, len, audioPCM, 0, mLen);
                            }
                            recvBuf.data = null;
                        } else {
                            recvBuf.data = null;
                        }
                        // PCM is only buffered here, not encoded
                        continue;
                    }


                    // encode 10 frames into one packet; a frame is counted only once it was read
                    int j = 0;
                    // An empty buffer waits 5 ms without advancing j; a stop during that wait
                    // breaks with j below 10, so the partial packet is not sent.
                    while (j < 10) {
                        long sTime = System.currentTimeMillis();
                        if (144 == audioCodec) {
                            recvBuf = AudioBuffer.RemoveData();
                            if (recvBuf == null) {
                                Thread.sleep(5);
                                if (!bRecordThreadRuning) {
                                    break;
                                }
                                continue;
                            }

                            readLen = recvBuf.data.length;
                            for (int i = 0; i < m_in_buf.length; i++) {
                                // Each little-endian byte pair becomes one sample: the low byte is
                                // masked and the high byte is sign-extended and shifted. Example:
                                // 0x34, 0x12 gives 0x1234. The loop reads 320 bytes, so a shorter
                                // block throws and the catch ends the worker.
                                m_in_buf[i] = (short) (recvBuf.data[i * 2] & 0xFF | recvBuf.data[i * 2 + 1] << 8);
                            }
                            recvBuf.data = null;
                        }
                        if (audioResult != null) {
                            if (readLen > 0) {
                                if (143 == audioCodec) {
                                    audioResult.AudioRecordData(m_out_buf, (int) g726_state[0], 143);
                                } else if (144 == audioCodec) {
                                    // MR122 puts a 32-byte frame in m_out_buf, which is copied
                                    // into slot j. Example: j = 3 fills bytes 96 to 127 of the
                                    // packet.
                                    LogHelper.d("  AmrEncoder  ret:" + AmrEncoder.encode(AmrEncoder.a_2.MR122.ordinal(), m_in_buf, m_out_buf));

                                    System.arraycopy(m_out_buf, 0, m_out_bufAmr, (32 * j) + 0, 32);
                                }
                            }

                        }

                        j++;
                        long eTime = System.currentTimeMillis() - sTime;
                        // The sleep lasts as long as this iteration took, spacing frames by their
                        // own processing time.
                        Thread.sleep(eTime);
                    }

                    if (143 == audioCodec) {

                    } else if (144 == audioCodec && j == 10) {
                        // Reached only when all ten slots were filled in this pass.
                        audioResult.AudioRecordData(m_out_bufAmr, 320, 144);
                    } else if (audioCodec == 145) {

                    }

                    Thread.sleep(5);

                }
            } catch (Exception e) {
                // Any exception, including an interrupted sleep, ends the worker's loop.
                e.printStackTrace();
            }
        }
    }


    /**
     * put together a audio_data
     */
    public void callBackAudioData(byte[] data, int len) {
        // The caller's array is stored by reference, not copied, so it must not be reused after
        // this call.
        if (AudioBuffer != null && bRecordThreadRuning) {
            CustomBufferHead head1 = new CustomBufferHead();
            CustomBufferData bufferData = new CustomBufferData();

            head1.length = len;
            // The head records len, but the worker sizes blocks by data.length.
            head1.startcode = 16711935;
            bufferData.head = head1;
            bufferData.data = data;
            AudioBuffer.addData(bufferData);
        }
    }

    public void clearAllBuffer() {
        if (AudioBuffer != null) {
            AudioBuffer.ClearAll();
        }
    }

}

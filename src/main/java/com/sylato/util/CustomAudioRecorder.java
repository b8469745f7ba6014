/*
 * Sets up a microphone AudioRecord and AMR encoder, then turns PCM blocks queued through
 * callBackAudioData into AMR packets on a worker thread. initRecorder must run before StartRecord,
 * which checks the recorder's state. StartRecord either shows a toast or creates the CustomBuffer
 * and RecordThread. The worker converts each block to 16-bit samples and encodes one MR122 frame
 * per block. After ten frames it calls AudioRecordResult with a 320-byte packet and codec 144.
 * StopRecord clears the shared running flag, joins the worker for up to 2.5 s, releases recorder
 * and encoder, and drops the buffer.
 */
package com.sylato.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;
import android.widget.Toast;

import com.sap.SAPHD.R;
import com.tutk.IOTC.Packet;
import com.sylato.UbiaApplication;

import io.kvh.media.amr.AmrEncoder;

import java.util.Arrays;

/**
 * AudioRecorder
 * 
 */
public class CustomAudioRecorder
{
	
	public interface AudioRecordResult
	{
		
		/**
		 * audio recording results
		 * 
		 * @param data audio signal block
		 * @param length the length of the audio signal
		 * @param enc audio codec id
		 */
		public void AudioRecordData(byte[] data, int length, int enc);
		
	};
	private AudioRecordResult audioResult = null;
	
	
	private Thread recordThread = null;
	private boolean bRecordThreadRuning = false;
	
	private int m_in_buf_size = 0;
	private AudioRecord m_in_rec = null;

	private final int breakJoinTime = 2500;
	/**
	 * Defaults to 144, the only value that produces packets. With any other value the worker still
	 * loops through ten 15 ms sleeps per pass without output.
	 */
	private int audioCodec=144;
	  
	private boolean bInitG726Enc = false;
	CustomBuffer AudioBuffer = null;
	private long mDecoderState;

	public int getAudioCodec() {
		return audioCodec;
	}

	public void setAudioCodec(int audioCodec) {
	    LogHelper.v("main", "CustomAudioRecorder setAudioCodec ="+audioCodec);
		this.audioCodec = audioCodec;
	}

	public CustomAudioRecorder(AudioRecordResult _result)
	{
		audioResult = _result;
	}
	
	/**
	 * Both state getters read m_in_rec, so they need initRecorder first and throw once
	 * releaseRecord has nulled it.
	 */
	public int getState()
	{
		return m_in_rec.getState();
	}
	
	public int getRecordState()
	{
		return m_in_rec.getRecordingState();
	}
	
	/**
	 * Start voice recording
	 */
	public void StartRecord()
	{
		synchronized (this)
		{
			LogHelper.d("tag", "startRecord");
			if (bRecordThreadRuning)
			{ // current process recording
				LogHelper.d("tag", "is startRecord");
			} else {
				
				LogHelper.d("tag", "begin startRecord");
				// m_in_rec is read without a check, so initRecorder must come first; an
				// uninitialized recorder only shows a toast and no worker starts.
				int AudioState =  m_in_rec.getState();
				if(AudioState==AudioRecord.STATE_UNINITIALIZED){
					Toast.makeText(UbiaApplication.getInstance().getApplicationContext(),UbiaApplication.getInstance().getApplicationContext().getString(R.string.YinPinChuShiHuaShiB), Toast.LENGTH_LONG).show();
					recordThread = null;
				}else{
					bRecordThreadRuning = true;
					recordThread = new Thread(new RecordThread());
					AudioBuffer = new CustomBuffer();
					recordThread.start();
				}
			
			}
		}
	}
	public void StopRecord()
	{ // stop recording
		synchronized (this)
		{
			if (bRecordThreadRuning)
			{
				
				
				bRecordThreadRuning = false;
				try
				{
					/** Waiting для потока, после чего завершить и перед выпуском AudioDevice*/
					recordThread.join(breakJoinTime);
					// Runs after the join has waited up to 2500 ms, stopping and releasing the
					// AudioRecord and the AMR encoder.
					releaseRecord();
					LogHelper.d("tag", "stopRecord()");
				} catch (Exception e) {
				}
				AudioBuffer.ClearAll();
				AudioBuffer = null;
				recordThread = null;
			}
		}
	}
	
	/**
	 * release AudioDevice
	 */
	public void releaseRecord()
	{
		LogHelper.d("tag", "releaseRecord");
		// Everything is guarded by m_in_rec, so a repeated call does nothing, and AmrEncoder.exit
		// runs only if a recorder was created.
		if (m_in_rec != null)
		{
			m_in_rec.stop();
			m_in_rec.release();
			m_in_rec = null;

			bInitG726Enc = false;

			if(144 == audioCodec) {
				AmrEncoder.exit();
			}
		}
	}
	
	/**
	 * AudioDevice initialization
	 * 
	 * @return true Successful
	 */
	public boolean initRecorder()
	{
		// Requests 8 kHz mono 16-bit input at the platform's minimum buffer size. In this class
		// the recorder is only queried, stopped and released; samples arrive through
		// callBackAudioData.
		m_in_buf_size = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		
		m_in_rec = new AudioRecord(MediaRecorder.AudioSource.MIC,
				8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT,
				m_in_buf_size);
		

		bInitG726Enc = true;
		if( 144 == audioCodec) {
			AmrEncoder.init(0);
		}
		Log.i("IOTCamera", "G726 encoder init nMinBufSize:" + m_in_buf_size);
		
		return (null == m_in_rec) ? false : true;
	}

	class RecordThread implements Runnable
	{
		public void run()
		{
			
			try
			{
				short[] m_in_buf = new short[160];
				byte[] m_out_buf = new byte[320];
				// 512 bytes are allocated, but only the first 320 are filled, at offsets 32 * j,
				// and sent.
				byte[] m_out_bufAmr = new byte[320+192];
				Arrays.fill(m_out_buf, (byte) 0);
	
				Arrays.fill(m_out_bufAmr, (byte) 0);
	
				Arrays.fill(m_in_buf, (short) 0);
				
				int readLen = 0;
	            CustomBufferData recvBuf = null;
	            while (bRecordThreadRuning)
	            {
					// encode 10 frames into one packet; a frame is counted only once it was read
					int j = 0;
					while (j < 10)
					{
						if (144 == audioCodec)
						{
							recvBuf = AudioBuffer.RemoveData();
							if (recvBuf == null)
							{
								Thread.sleep(5);
								if (!bRecordThreadRuning)
									break;
								Log.i("IOTCamera", "G726   data==null Thread.currentThread(): " + Thread.currentThread()
										+ "  AudioBuffer.count=" + AudioBuffer.getDataSize()
										+ "   bRecordThreadRuning=" + bRecordThreadRuning
										+ " this=" + CustomAudioRecorder.this);
								continue;
							}
							readLen = recvBuf.data.length;
							// Each byte pair becomes one sample. The 160 slots take a block of up
							// to 320 bytes; a longer block throws and ends the worker, and a
							// shorter one leaves earlier samples in the tail.
							for (int i = 0; i < readLen; i += 2)
							{
								m_in_buf[i / 2] = Packet.byteArrayToShort_Little(recvBuf.data, i);
							}
						}
						// readLen keeps the last block's length, so it is 0 only until the first
						// block arrives.
						if (audioResult != null && readLen > 0 && 144 == audioCodec)
						{
							AmrEncoder.encode(AmrEncoder.a_2.MR122.ordinal(), m_in_buf, m_out_buf);
							System.arraycopy(m_out_buf, 0, m_out_bufAmr, (32 * j) + 0, 32);
						}
						j++;
						// Each frame costs a fixed 15 ms, so one packet takes at least 150 ms plus
						// the 5 ms pause after it.
						Thread.sleep(15);
					}
					if (144 == audioCodec && j == 10)
					{
						// Ten frames of 32 bytes make the 320-byte packet; a stop that broke the
						// inner loop early sends nothing.
						audioResult.AudioRecordData(m_out_bufAmr, 320, 144);
					}
					Thread.sleep(5);
                }
            } catch (Exception e){
            	e.printStackTrace();
            }
		}
	}
	
	public void callBackAudioData(byte[] data, int len)
	{
		LogHelper.d("tag","customAudioRecorder AudioData: len :+ "+len+"     bRecordThreadRuning="+bRecordThreadRuning+" this=  AudioBuffer:"+AudioBuffer+"   bRecordThreadRuning:"+bRecordThreadRuning);
		// Blocks are queued only while the worker runs. The array is stored by reference, and the
		// head's length comes from len, not the array.
		if (AudioBuffer != null && bRecordThreadRuning)
		{
			CustomBufferHead head1 = new CustomBufferHead();
			CustomBufferData bufferData =  new CustomBufferData();

            head1.length = len;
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

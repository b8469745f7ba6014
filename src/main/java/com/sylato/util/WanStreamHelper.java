/*
 * Wakes a network video device and receives its stream over the local network. startWork clears
 * the stop flags and submits three tasks to ThreadUtil: a UDP wakeup sender, a TCP receiver and a
 * heartbeat sender. The receiver connects, logs in, answers the login reply with a stream request,
 * and hands each video frame to the WANStreamInterface callback. The tasks share the flags and the
 * socket and stream fields, and stopListen ends them by clearing the flags and closing the
 * sockets.
 */
package com.sylato.util;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.baidu.push.WANStreamInterface;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.TCPsLanTcpResponseMsgHead;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class WanStreamHelper
{
	
	private static final int GET_MESSAGE_SUCCESS = 1111 ;
	private static final int GET_MESSAGE_ERROR = 1112 ;
	private Context mContext;
	
	
	private Socket mSocket;
	private DataInputStream mInStream;
	private OutputStream mOutStream;
	private WANStreamInterface mWANStreamInterface;

	/**
	 * Device address used by both the UDP wakeup and the TCP connection; each constructor
	 * overwrites it.
	 */
	public String ipString = "192.168.1.36";
	public int ipAddress = 0;
	
	/**
	 * Keeps the heartbeat loop running; startWork sets it and stopListen clears it.
	 */
	public boolean isSending = true;
	/**
	 * Stays false until the device answers the login, so no heartbeat is sent before login
	 * succeeds.
	 */
	public boolean isSendingBeat = false;
	/**
	 * Keeps the receive loop running; stopListen clears it.
	 */
	public boolean isListening = true;

	private static final int eVIDEO_STREAM_REQUEST = 0x00010000;// 请求视频流
	private static final int eVIDEO_STREAM_RESPONSE = 0x00010001;// 返回视频流

	private static final int eSLAVE_DEV_LOGIN_CMD_REQUEST = 0x00010004;// 请求连接
	private static final int eSLAVE_DEV_LOGIN_CMD_RESPONSE = 0x00010005;// 返回连接

	private static final int eSLAVE_DEV_REFRESH_HEARTBEAT_REQUEST = 0x00010006;// 保持心跳
	private static final int eSLAVE_DEV_REFRESH_HEARTBEAT_RESPONSE = 0x00010007;

	private static final int eAUDIO_STREAM_REQUEST = 0x00010012;// 请求音频流
	private static final int eAUDIO_STREAM_RESPONSE = 0x00010013;// 返回音频流

	/**
	 * UDP socket used only during the wakeup task; it is null outside that window, and a send
	 * while it is null fails and is printed.
	 */
	private DatagramSocket socket;


	/***
	 * 构造函数
	 * 
	 * @param context
	 * @param ipString
	 */
	public WanStreamHelper(Context context, String ipString)
	{
		this.ipString = ipString;
		this.mContext = context;
	}

	/***
	 * 构造函数，无效地址时使用默认地址
	 * 
	 * @param context
	 * @param ipString
	 * @param mWANStreamInterface
	 */
	public WanStreamHelper(Context context, String ipString, WANStreamInterface mWANStreamInterface)
	{
		if (ipString.contains("0.0.0") || StringUtils.isEmpty(ipString))
		{
			ipString = "192.168.88.1";
		}
		this.ipString = ipString;
		this.mContext = context;
		this.mWANStreamInterface = mWANStreamInterface;
	}

	
	/**
	 * 通过UDP请求设备启动TCP服务
	 */
	private void iRequestStartupTcpServer()
	{
		
		try
		{
			// Only the first two bytes are set and the other fourteen stay zero; the packet goes
			// to UDP port 24216 on ipString, and any failure is printed and ignored.
			byte[] sendBuf = new byte[16];
			sendBuf[0] = (byte) 0xa8;
			sendBuf[1] = (byte) 0x16;
			InetAddress Address = InetAddress.getByName(ipString);
			DatagramPacket wakeup = new DatagramPacket(sendBuf, sendBuf.length, Address, 24216);
			LogHelper.d(" 配置 iRequestStartupTcpServer  " + StringUtils.getHex(sendBuf, sendBuf.length));
			socket.send(wakeup);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 请求连接
	 * @param account
	 * @param pwd
	 * @return
	 */
	private byte[] loginTcpServer(String account, String pwd)
	{
		// Layout of the 84-byte login packet: bytes 0-3 start code, 4-7 command, 8-11 total length
		// 84, 12-19 zero, 20-51 password, 52-83 account, with unused bytes left zero.
		int requestLen = 84;
		byte[] temp = new byte[requestLen]; 
		
		
		byte[] startCode = Packet.intToByteArray_Little(0x71077407);
		System.arraycopy(startCode, 0, temp, 0, 4); 
		
		byte[] enRequestcmd = Packet.intToByteArray_Little(eSLAVE_DEV_LOGIN_CMD_REQUEST);
		System.arraycopy(enRequestcmd, 0, temp, 4, 4);
		
		byte[] lenData = Packet.intToByteArray_Little(requestLen);
		System.arraycopy(lenData, 0, temp, 8, 4);
		
		byte[] accountBuf = account.getBytes();
		byte[] passwordBuf = pwd.getBytes();
		
		// Credentials longer than 32 bytes are cut to 32; a 5-byte value fills its first 5 bytes
		// and leaves the other 27 zero.
		if(passwordBuf.length>=32){
			System.arraycopy(passwordBuf, 0, temp, 20, 32);
		}else{
			System.arraycopy(passwordBuf, 0, temp, 20, passwordBuf.length); 
		}
		
		
		if(accountBuf.length>=32){
			System.arraycopy(accountBuf, 0, temp, 52, 32);
		}else{
			System.arraycopy(accountBuf, 0, temp, 52, accountBuf.length);
		}
		
		LogHelper.d(" 配置 loginTcpServer account："+account);
		
		return temp;
	}
	
	
	
	/**
	 * 发送心跳
	 * 
	 * @return
	 */
	private byte[] heartBeatTcpServer()
	{
		// The heartbeat is a 20-byte header with a length field of 0 and no payload.
		int requestLen = 20;
		byte[] temp = new byte[requestLen];
		
		
		byte[] startCode = Packet.intToByteArray_Little(0x71077407);
		System.arraycopy(startCode, 0, temp, 0, 4);
		
		byte[] enRequestcmd = Packet.intToByteArray_Little(eSLAVE_DEV_REFRESH_HEARTBEAT_REQUEST);
		System.arraycopy(enRequestcmd, 0, temp, 4, 4);
		
		byte[] lenData = Packet.intToByteArray_Little(0);
		System.arraycopy(lenData, 0, temp, 8, 4);
		

		LogHelper.d(" 心跳 配置 heartBeatTcpServer "+StringUtils.getHex(temp, 84));
		
		return temp;
	}
	
	/**
	 * 发送开始
	 * @return
	 */
	private byte[] startStreamTcpServer()
	{
		int requestLen = 20;
		byte[] temp = new byte[requestLen];

		
		
		
		byte[] startCode = Packet.intToByteArray_Little(0x71077407);
		System.arraycopy(startCode, 0, temp, 0, 4);
		
		byte[] enRequestcmd = Packet.intToByteArray_Little(eVIDEO_STREAM_REQUEST);
		System.arraycopy(enRequestcmd, 0, temp, 4, 4);
		
		byte[] lenData = Packet.intToByteArray_Little(0);
		System.arraycopy(lenData, 0, temp, 8, 4);
		
		temp[13]=0;
		
		LogHelper.d(" 配置 startStreamTcpServer "+StringUtils.getHex(temp, 84));
		
		return temp;
	}
	
	
	
	


	/**
	 * The flags are reset first so a helper stopped by stopListen can be started again; any
	 * exception thrown while the tasks are submitted is logged.
	 */
	public void startWork()
	{
		
		isSending = true;
		isListening = true;
		try
		{
			startReciveStreamServer();
			startRecive();
			startSendHeartBeatTcpServer();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogHelper.d(" 配置 startWork："+e.getMessage());
		}
	}
	
	
	public void startSendHeartBeatTcpServer(){
		ThreadUtil.INST.excute(new Runnable()
		{

			@Override
			public void run()
			{
				// Ticks once a second; it writes nothing until login has set isSendingBeat and
				// mOutStream exists, and a failed write is printed and retried on the next tick.
				while (isSending)
				{
					if (mOutStream!=null &&isSendingBeat) {
						try
						{
							mOutStream.write(heartBeatTcpServer()); //心跳一直发送
							mOutStream.flush();
						}catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					SystemClock.sleep(1000);
				}
			}});
	}
	
	
	
	public void startRecive()
	{
		
		ThreadUtil.INST.excute(new Runnable()
		{

			@Override
			public void run()
			{
				int index = 1;
				try {
					// TCP port 20554; the login packet is sent right after connecting, and the
					// device's reply is handled by the loop below.
					mSocket = new Socket(ipString, 20554);
					// The requested buffer size is only a hint to the system; the log shows the
					// size actually granted.
					mSocket.setReceiveBufferSize(100*1024*1024);
					Log.e("WanStreamHelper", " 配置 startWork getReceiveBufferSize ："+mSocket.getReceiveBufferSize());
					if (mSocket!=null) {
						while (!mSocket.isConnected()) {
							LogHelper.d(" 配置 startWork  mSocket.isConnected()："+mSocket.isConnected());
							index++;
							if (index>50) {
								break;
							}
							SystemClock.sleep(20);
						}
					}
					
					if (mSocket!=null) {
						mOutStream = mSocket.getOutputStream();
						mInStream = new DataInputStream(mSocket.getInputStream());
						try
						{
							mOutStream.write(loginTcpServer("admin", "admin")); //登录
							mOutStream.flush();
						}catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
				TCPsLanTcpResponseMsgHead cameraVideoResponse = null;
				// Every device message starts with a 40-byte header that is read in full before
				// any payload.
				byte[] cHeader = new byte[40]; // C语言数据头的长度大小
				byte[] acRawFrameData = null;
				int readLen = 0;
				while (isListening)
				{
					acRawFrameData = new byte[1024];
					try {
						if (mInStream != null) {
							SystemClock.sleep(10);
							// One read may return fewer than 40 bytes; the rest of the header is
							// read before it is parsed.
							int retLen = mInStream.read(cHeader);
							if (retLen > 0) {
								mInStream.readFully(cHeader, retLen, cHeader.length - retLen);
								cameraVideoResponse = new TCPsLanTcpResponseMsgHead(cHeader, acRawFrameData, 0);
								// Headers with another start code are dropped and the next 40
								// bytes are read as a new header; heartbeat replies are skipped.
								if (cameraVideoResponse.startCode == 0x71077407 && cameraVideoResponse.enResponseCmd != eSLAVE_DEV_REFRESH_HEARTBEAT_RESPONSE) {
								// A login reply triggers the stream request and a first heartbeat
								// before the periodic heartbeat is switched on.
								if (cameraVideoResponse.enResponseCmd == eSLAVE_DEV_LOGIN_CMD_RESPONSE) {
									try
									{
										mOutStream.write(startStreamTcpServer()); 
										mOutStream.flush();
									}catch (Exception e)
									{
										e.printStackTrace();
									}
									try
									{
										mOutStream.write(heartBeatTcpServer()); 
										mOutStream.flush();
									}catch (Exception e)
									{
										e.printStackTrace();
									}
									isSendingBeat = true;
								}else if (cameraVideoResponse.enResponseCmd == eVIDEO_STREAM_RESPONSE) {
									// Payloads shorter than 1024 bytes are read whole into one
									// buffer, even when they arrive in several pieces.
									if (cameraVideoResponse.udataLen < 1024) {
										acRawFrameData = new byte[cameraVideoResponse.udataLen];
										mInStream.readFully(acRawFrameData);
										readLen = acRawFrameData.length;
										cameraVideoResponse = new TCPsLanTcpResponseMsgHead(cHeader, acRawFrameData, readLen);
										if (mWANStreamInterface != null)
										{
											mWANStreamInterface.callBackH264Data(ipString, cameraVideoResponse);
										}
									}else{
										//多分包
										byte[] temp = cameraVideoResponse.frmData;
										int all = cameraVideoResponse.udataLen;
										if (temp == null || all > temp.length) {
											throw new IOException("frame length " + all + " exceeds frame buffer");
										}
										int offset = 0;
										// Reads at most 1024 bytes at a time until udataLen bytes
										// have arrived; a connection closed before then ends the
										// frame with an EOFException.
										while (all>0&&isListening) {
											if (mSocket == null||mInStream == null) {
												break;
											}
											// For example, a udataLen of 2500 is read in pieces of
											// at most 1024, 1024 and 452 bytes when each read
											// returns a full buffer.
											if (all>1024) {
												acRawFrameData = new byte[1024];
											}else{
												acRawFrameData = new byte[all];
											}
											// A read that returns 0 bytes leaves offset and all
											// unchanged, and the loop tries again.
											retLen = mInStream.read(acRawFrameData);
											if (retLen < 0) {
												throw new EOFException();
											}
											if (retLen > 0) {
												System.arraycopy(acRawFrameData, 0, temp, offset, retLen);
												offset +=retLen;
												all -=retLen;
											}
										}
										// The callback receives the header object whose frmData
										// buffer now holds the whole payload.
										if (mWANStreamInterface != null)
										{
											mWANStreamInterface.callBackH264Data(ipString, cameraVideoResponse);
										}
									}
									
								}
								
							}
							}
						}
					}
					catch (Exception e)
					{
						// A failure while handling one message is logged and the loop goes on to
						// read the next header; readLen still holds the length of the last short
						// frame.
						e.printStackTrace();
						if (cameraVideoResponse != null) {
							LogHelper.e(""," Read TcpServer "+readLen+"    All:"+cameraVideoResponse.udataLen+StringUtils.getHex(acRawFrameData, readLen));
							cameraVideoResponse.logString();
						}
					}
				}
			}
		});
		
	}
	
	
	
	/**
	 * Clearing the flags ends both loops after their current pass, and closing the TCP socket
	 * makes a blocked read throw so the receive loop can see the cleared flag.
	 */
	public void stopListen()
	{
		isSending = false;
		isListening = false;
		if (socket!=null) {
			socket.close();
			socket = null;
		}
		
		
		if (mSocket != null)
		{
			LogHelper.d("stopListen" + "  mSocket.close()");
			try
			{
				mOutStream.close();
				mInStream.close();
				mSocket.close();
				mSocket = null;
				mInStream = null;
				mOutStream = null;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
		}
	}

	
	
	
	public void startReciveStreamServer(){
		ThreadUtil.INST.excute(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					// Binds local port 24216 with address reuse, sends the wakeup twice 500 ms
					// apart, then closes after another 500 ms; a bind failure skips the wakeup.
					socket = new DatagramSocket(null);
					socket.setReuseAddress(true);
					InetSocketAddress isa=new   InetSocketAddress(24216);  
					socket.bind(isa);
					iRequestStartupTcpServer();
					SystemClock.sleep(500);
					iRequestStartupTcpServer();
					SystemClock.sleep(500);
					if (socket!=null) {
						socket.close();
						socket = null;
					}
					
					
					
				}
				catch (SocketException e)
				{
					e.printStackTrace();
				}
			}});
	}





	/**
	 * The receive loop reads this field for each frame, so a new callback takes effect from the
	 * next frame.
	 */
	public void setMainListeners(WANStreamInterface wANStreamInterface)
	{
		this.mWANStreamInterface = wANStreamInterface;
	}
	
}

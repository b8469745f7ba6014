/*
 * Parses a 40-byte response header from a TCP stream and, for a successful video frame, copies the
 * frame payload. The constructor reads fixed offsets: four 32-bit fields at 0 to 12, eight single
 * bytes at 16 to 23, a 64-bit timestamp at 24 and a frame sequence number at 32, all through
 * Packet's _Little readers. frmData is filled only when the start code, command and result match a
 * video response and the supplied length fits both the declared size and the source array.
 * logString dumps the parsed fields to the debug log.
 */
package com.tutk.IOTC;

import com.sylato.util.LogHelper;

public class TCPsLanTcpResponseMsgHead
{
    public static final int SLAVE_DEV_START_CODE = 0x71077407;  //TCP包头标识
    public static final int eSLAVE_DEV_LOGIN_CMD_REQUEST = 0x10004;            //登陆消息请求
    public static final int eSLAVE_DEV_LOGIN_CMD_RESPONSE = 0x10005;           //登陆响应消息

    public static final int eVIDEO_STREAM_REQUEST = 0x10000;         //视频请求指令
    public static final int eVIDEO_STREAM_RESPONSE = 0x10001;        //视频流消息数据包头标识
    public static final int eAUDIO_STREAM_REQUEST = 0x10012;         //音频请求指令
    public static final int eAUDIO_STREAM_RESPONSE = 0x10013;        //音频数据数据包头标识

    public static final int eSLAVE_DEV_REFRESH_HEARTBEAT_REQUEST = 0x10006;    //心跳请求
    public static final int eSLAVE_DEV_REFRESH_HEARTBEAT_RESPONSE = 0x10007;   //心跳响应

    /**
     * Size in bytes of the header array the constructor is given; head must hold at least 36
     * bytes, because the last field read starts at offset 32.
     */
    public static final int LENGTH = 40;
    public int startCode;//HEAD里边的：nStartCode_l
    public int enResponseCmd;                     //响应指令
    public int cmdResult;                       //HEAD里边的：nCmdResult，0为成功
    public int udataLen; //数据大小
    int ubak;
    public int uframeSequence;                    //帧编号
    public long ulltimestamp;                   //时间戳
    public byte cstreamEncType; //  编码格式
    public byte cstreamId;      //  码流ID
    public byte csampleRate; //  采样率

    public byte cversion; //  版本
    public byte cframeRate;  //  帧率
    public byte cpayloadType; //  音频数据类型
    public byte cframeType;   //  帧类型
    public byte cbak;       //  保留


    public byte[] frmData;

    /**
     * head is the raw header; frmData and length are the received payload bytes and how many of
     * them are valid.
     */
    public TCPsLanTcpResponseMsgHead(byte[] head, byte[] frmData, int length)
    {
        this.startCode = Packet.byteArrayToInt_Little(head, 0);
        this.enResponseCmd = Packet.byteArrayToInt_Little(head, 4);
        this.cmdResult = Packet.byteArrayToInt_Little(head, 8);
        this.udataLen = Packet.byteArrayToInt_Little(head, 12);

        // Each byte is stored unchanged as a signed Java byte, so a header byte of 200 reads back
        // as -56.
        this.cstreamEncType = (byte) (head[16] & 0x0FF);
        this.cstreamId = (byte) (head[17] & 0x0FF);
        this.csampleRate = (byte) (head[18] & 0x0FF);
        this.cbak = (byte) (head[19] & 0x0FF);

        this.cversion = (byte) (head[20] & 0x0FF);
        this.cframeRate = (byte) (head[21] & 0x0FF);
        this.cpayloadType = (byte) (head[22] & 0x0FF);
        this.cframeType = (byte) (head[23] & 0x0FF);

        this.ulltimestamp = Packet.byteArrayToLong_Little(head, 24);
        this.uframeSequence = Packet.byteArrayToInt_Little(head, 32);

        // Every condition must hold to keep the payload: the start code, eVIDEO_STREAM_RESPONSE,
        // cmdResult 0, a positive udataLen, a non-null frmData and 0 <= length <= min(udataLen,
        // frmData.length). In every other case this.frmData stays null.
        if (startCode == TCPsLanTcpResponseMsgHead.SLAVE_DEV_START_CODE
                && enResponseCmd == TCPsLanTcpResponseMsgHead.eVIDEO_STREAM_RESPONSE && cmdResult == 0
                && this.udataLen > 0 && frmData != null && length >= 0
                && length <= this.udataLen && length <= frmData.length)
        {
            // The buffer is sized to the declared udataLen, not to length; e.g. udataLen 1000 with
            // length 400 gives a 1000-byte array whose first 400 bytes are copied and whose last
            // 600 stay zero.
            this.frmData = new byte[this.udataLen];
            System.arraycopy(frmData, 0, this.frmData, 0, length);
        }
        else if (startCode == TCPsLanTcpResponseMsgHead.SLAVE_DEV_START_CODE
                && enResponseCmd == TCPsLanTcpResponseMsgHead.eSLAVE_DEV_REFRESH_HEARTBEAT_RESPONSE
                && cmdResult == 0)
        {
        }
    }

    /**
     * Writes every parsed header field on one line through LogHelper.d, tagged with the class's
     * simple name.
     */
    public void logString()
    {
        String tag = this.getClass().getSimpleName();
        String string = new String();
        // Prints startCode in hex so it can be compared with SLAVE_DEV_START_CODE in the log.
        String format = String.format("startCode: 0x %x  ", this.startCode);
        LogHelper.d(tag, "  字节构造信息头" + string + "  TCPsLanTcpResponseMsgHead Cmd ="
                + format + "   enResponseCmd =" + enResponseCmd +""+
                "   cmdResult =" + cmdResult+""+
                "   udataLen =" + udataLen+""+
                "   cstreamEncType =" + cstreamEncType + ""+
                "   cstreamId =" + cstreamId + ""+
                "   csampleRate =" + csampleRate + ""+
                "   cversion =" + cversion + ""+
                "   cframeRate =" + cframeRate + ""+
                "   cpayloadType =" + cpayloadType + ""+
                "   cframeType =" + cframeType + ""+
                "   ulltimestamp =" + ulltimestamp + ""+
                "   uframeSequence =" + uframeSequence + ""
                );
    }
}

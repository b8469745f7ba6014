/*
 * Receiver of H.264 video data from a camera, keyed by its IP string.
 */
package com.baidu.push;

import com.tutk.IOTC.TCPsLanTcpResponseMsgHead;

public interface WANStreamInterface {
    void callBackH264Data(String ipString, TCPsLanTcpResponseMsgHead cameraVideoResponse);
}

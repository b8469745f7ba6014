// Stands for the LAN search of the vendor's native P2P SDK; answers from the simulated devices of com.sylato.IOTC.IOTCAPIs.
package com.my.IOTC;

import com.sylato.IOTC.IOTCAPIs;
import com.tutk.IOTC.st_LanSearchInfo;

import java.net.InetAddress;
import java.util.List;

public class UBICAPIs {

    /**
     * Every online simulated device answers, from the loopback address; arrNum[0] gets the count.
     * The simulated devices answer at once, so the wait time is not spent.
     */
    public static st_LanSearchInfo[] IOTC_Lan_Search(int[] arrNum, int waitTimeMs) {
        List<IOTCAPIs.Device> found = LanSearchResponder.onlineDevices();
        String ip = InetAddress.getLoopbackAddress().getHostAddress();
        st_LanSearchInfo[] infos = new st_LanSearchInfo[found.size()];
        for (int i = 0; i < infos.length; i++) {
            st_LanSearchInfo info = new st_LanSearchInfo();
            copy(found.get(i).uid, info.UID);
            copy(ip, info.IP);
            infos[i] = info;
        }
        if (arrNum != null && arrNum.length > 0) {
            arrNum[0] = infos.length;
        }
        return infos;
    }

    private static void copy(String text, byte[] target) {
        byte[] bytes = text.getBytes();
        System.arraycopy(bytes, 0, target, 0, Math.min(bytes.length, target.length - 1));
    }
}

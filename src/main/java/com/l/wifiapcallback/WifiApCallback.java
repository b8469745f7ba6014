/*
 * Listener that receives the current list of Wi-Fi access points.
 */
package com.l.wifiapcallback;

import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.List;

/**wifi更新回调
 */
public interface WifiApCallback {
    public void getSWifiApCallback(List<AVIOCTRLDEFs.SWifiAp> apList);
}

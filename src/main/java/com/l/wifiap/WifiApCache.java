/*
 * Keeps one shared list of Wi-Fi access points that arrives one entry per call and restarts
 * whenever a call carries count 0. When a call has dataType 1 and asks for it, the current list
 * goes to the registered callback. As a callback itself, the cache relays any list it receives to
 * that same listener.
 */
package com.l.wifiap;

import com.l.wifiapcallback.WifiApCallback;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.ArrayList;
import java.util.List;

public class WifiApCache implements WifiApCallback {

    private static WifiApCache instance = null;

    List<AVIOCTRLDEFs.SWifiAp> apList = new ArrayList<>();
    private WifiApCallback callback = null;

    public WifiApCallback getCallback(){
        if(callback == null){
            return null;
        }
        return callback;
    }

    public void setCallback(WifiApCallback callback){
        this.callback = callback;
    }

    /**
     * Lazily creates the single instance; the method itself is synchronized, so concurrent first
     * calls get one object.
     */
    public synchronized static WifiApCache getInstance(){
        if (instance == null){
            synchronized (WifiApCache.class){
                instance = new WifiApCache();
            }
        }

        return instance;
    }

    /**
     * 更新wifi列表
     * @param ap
     * @param dataType
     * @param count
     * @param isUpdateCallback
     */
    public void updateApList(AVIOCTRLDEFs.SWifiAp ap, int dataType, int count, boolean isUpdateCallback){
        if(apList == null){
            apList = new ArrayList<>();
        }

        // A count of 0 starts a new list: calls with counts 0, 1 and 2, the last with dataType 1,
        // leave three entries and send them on.
        if(count == 0) {
            apList.clear();
        }

        if ((dataType == 3 || dataType == 2) && count == 0){
            apList.clear();
            if(ap != null) {
                apList.add(ap);
            }
        }else{
            if(ap != null) {
                apList.add(ap);
            }

        }

        if (isUpdateCallback && dataType == 1) {
            if (callback != null && null != callback) {
                // Passes the cache's own list object, so later updates change what the listener
                // holds.
                callback.getSWifiApCallback(apList);
            }
        }
    }

    @Override
    public void getSWifiApCallback(List<AVIOCTRLDEFs.SWifiAp> apList) {
        // Replaces a null list with an empty one, so the listener never receives null.
        if(apList == null){
            apList = new ArrayList<>();
        }
        if(callback != null){
            callback.getSWifiApCallback(apList);
        }
    }

    public void clearApList(){
        if(apList == null){
            apList = new ArrayList<>();
        }
        apList.clear();
    }

    public static boolean enabled = true;
}

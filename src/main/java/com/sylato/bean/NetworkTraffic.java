/*
 * Process-wide static state: a monitoring flag and a maximum size set through setMaxSize.
 */
package com.sylato.bean;

public class NetworkTraffic {
    public static boolean isMonitoring;
    private static int maxSize;

    public static void setMaxSize(int size) {
        maxSize = size;
    }
}

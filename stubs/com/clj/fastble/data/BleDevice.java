// Stands in for FastBle's BleDevice (com.clj.fastble.data), a scanned Bluetooth LE device.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private final BluetoothDevice device;

    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String a() {
        return device == null ? null : device.getName();
    }

    public String b() {
        return device == null ? null : device.getAddress();
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}

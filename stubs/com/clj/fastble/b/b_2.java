// Stands in for FastBle's BleGattCallback (connect callback), under the name the build gave it.
package com.clj.fastble.b;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;

public abstract class b_2 {
    public abstract void a();

    public abstract void a(BleDevice bleDevice, com.clj.fastble.c.a_2 exception);

    public abstract void a(BleDevice bleDevice, BluetoothGatt gatt, int status);

    public abstract void a(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status);
}

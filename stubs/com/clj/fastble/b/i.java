// Stands in for the scan listener that com.clj.ble.BleManager reports to, kept beside FastBle's callbacks under the name the build gave it.
package com.clj.fastble.b;

import com.clj.fastble.data.BleDevice;

public interface i {
    void onScanning(int result, BleDevice bleDevice);
}

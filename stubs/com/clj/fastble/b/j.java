// Stands in for FastBle's BleScanCallback, under the name the build gave it.
package com.clj.fastble.b;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class j {
    public abstract void a(boolean success);

    public void a(BleDevice bleDevice) {
    }

    public abstract void b(BleDevice bleDevice);

    public abstract void a(List<BleDevice> scanResultList);
}

// Stands in for FastBle's BleRssiCallback, under the name the build gave it.
package com.clj.fastble.b;

public abstract class g {
    public abstract void a(com.clj.fastble.c.a_2 exception);

    public abstract void a(int rssi);
}

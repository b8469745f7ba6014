// Stands in for FastBle's BleWriteCallback, under the name the build gave it.
package com.clj.fastble.b;

public abstract class l {
    public abstract void a(int current, int total, byte[] justWrite);

    public abstract void a(com.clj.fastble.c.a_2 exception);
}

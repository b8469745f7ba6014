// Stands in for FastBle's BleNotifyCallback, under the name the build gave it.
package com.clj.fastble.b;

public abstract class f {
    public abstract void a();

    public abstract void a(com.clj.fastble.c.a_2 exception);

    public abstract void a(byte[] data);
}

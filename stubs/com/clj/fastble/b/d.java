// Stands in for FastBle's BleMtuChangedCallback, under the name the build gave it.
package com.clj.fastble.b;

public abstract class d {
    public abstract void a(com.clj.fastble.c.a_2 exception);

    public abstract void a(int mtu);
}

// Stand-in under the shortened name com.mobeta.android.dslv.h: the drag controller's callback telling whether a drag (ordering) has started.
package com.mobeta.android.dslv;

public interface h {

    void getOrderStatus(boolean isOrdering);
}

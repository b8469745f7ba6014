// Stand-in under the shortened name com.mobeta.android.dslv.a_2: a DragSortController that reports drag starts to an h and drags by a handle view.
package com.mobeta.android.dslv;

import android.view.View;

public class a_2 extends DragSortController {

    private h orderStatus;

    public a_2(DragSortListView listView) {
        super(listView);
    }

    public void a(h orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void c(int dragHandleId) {
        setDragHandleId(dragHandleId);
    }

    @Override
    public void onDragStart(View itemView, int position) {
        super.onDragStart(itemView, position);
        if (orderStatus != null) {
            orderStatus.getOrderStatus(true);
        }
    }
}

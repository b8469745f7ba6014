// Stand-in under the shortened name com.yanzhenjie.recyclerview.j: SwipeRecyclerView's SwipeMenuBridge, the clicked menu item of an open row.
package com.yanzhenjie.recyclerview;

public class j {

    private final int position;
    private final Runnable closer;

    public j(int position, Runnable closer) {
        this.position = position;
        this.closer = closer;
    }

    public int b() {
        return position;
    }

    public void c() {
        closer.run();
    }
}

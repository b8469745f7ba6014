// Stand-in under the shortened name com.yanzhenjie.recyclerview.i: SwipeRecyclerView's SwipeMenu, the items of one side of a row.
package com.yanzhenjie.recyclerview;

import java.util.ArrayList;
import java.util.List;

public class i {

    private final List<l> items = new ArrayList<>();

    public void a(l item) {
        items.add(item);
    }

    public List<l> getMenuItems() {
        return items;
    }
}

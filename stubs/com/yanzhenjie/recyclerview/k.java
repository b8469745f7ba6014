// Stand-in under the shortened name com.yanzhenjie.recyclerview.k: SwipeRecyclerView's SwipeMenuCreator.
package com.yanzhenjie.recyclerview;

public interface k {

    void onCreateMenu(i leftMenu, i rightMenu, int viewType);
}

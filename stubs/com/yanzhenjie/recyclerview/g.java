// Stand-in under the shortened name com.yanzhenjie.recyclerview.g: SwipeRecyclerView's OnItemMenuClickListener.
package com.yanzhenjie.recyclerview;

public interface g {

    void onItemClick(j menuBridge, int adapterPosition);
}

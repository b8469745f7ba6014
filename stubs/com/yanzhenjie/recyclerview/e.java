// Stand-in under the shortened name com.yanzhenjie.recyclerview.e: SwipeRecyclerView's OnItemClickListener.
package com.yanzhenjie.recyclerview;

import android.view.View;

public interface e {

    void onItemClick(View view, int adapterPosition);
}

// Stand-in under the shortened name com.yanzhenjie.recyclerview.cehua.b_2: the swipe-menu list's BaseAdapter (an adapter with an inflater).
package com.yanzhenjie.recyclerview.cehua;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

public abstract class b_2<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final LayoutInflater inflater;

    public b_2(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public abstract void notifyDataSetChanged(List<String> dataList);
}

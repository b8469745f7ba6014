// Stand-in for the swipe-menu library's MyLinearLayoutManager: a vertical LinearLayoutManager.
package com.yanzhenjie.recyclerview.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}

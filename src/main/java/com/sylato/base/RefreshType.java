package com.sylato.base;

/**
 * 定义刷新数据类型,
 * 
 */
public enum RefreshType {
    /**
     * 是，设置数据
     */
    SET_DATA,
    /**
     * 下拉刷新
     */
    PULL_TO_REFRESH,
    /**
     * 滚动加载更多
     */
    LOAD_MORE
}

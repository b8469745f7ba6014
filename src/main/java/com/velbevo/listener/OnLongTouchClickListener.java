/*
 * Callback for a long touch on the item at a position, returning a boolean to its caller.
 */
package com.velbevo.listener;

public interface OnLongTouchClickListener {
    boolean onLongTouchClick(int position);
}

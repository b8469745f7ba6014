/*
 * A first-in-first-out frame buffer in which every method locks the queue, so a producer thread
 * and a consumer thread can share it.
 */
package com.tutk.IOTC;

import java.util.LinkedList;

/**
 * Frames waiting to be drawn, oldest first.
 */
public class AVFrameQueue
{
    private final LinkedList<AVFrame> list = new LinkedList<AVFrame>();

    public synchronized int getCount()
    {
        return list.size();
    }

    public synchronized void addLast(AVFrame frame)
    {
        list.addLast(frame);
    }

    public synchronized AVFrame removeHead()
    {
        // Returns null on an empty queue instead of throwing, as LinkedList.removeFirst would.
        return list.isEmpty() ? null : list.removeFirst();
    }

    public synchronized void removeAll()
    {
        list.clear();
    }
}

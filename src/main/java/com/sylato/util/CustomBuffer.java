/*
 * Every method locks on the buffer itself, so a producer adding and a consumer removing never
 * corrupt the list.
 */
package com.sylato.util;

import java.util.LinkedList;

/**
 * Queue of audio frames shared between the thread that receives or records them and the thread
 * that plays or encodes them; frames come out in the order they went in.
 */
public class CustomBuffer {

    private final LinkedList<CustomBufferData> mFrames = new LinkedList<CustomBufferData>();

    public synchronized void addData(CustomBufferData data) {
        // No limit: frames pile up until removed or cleared.
        mFrames.addLast(data);
    }

    /**
     * The oldest frame, taken off the queue, or null when the queue is empty.
     */
    public synchronized CustomBufferData RemoveData() {
        return mFrames.pollFirst();
    }

    /**
     * Only a snapshot; another thread may change the count right after.
     */
    public synchronized int getDataSize() {
        return mFrames.size();
    }

    public synchronized void ClearAll() {
        mFrames.clear();
    }
}

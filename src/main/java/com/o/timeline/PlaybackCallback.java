/*
 * Callback interface for playback state changes and for time data updates, each with a boolean
 * flag.
 */
package com.o.timeline;

import com.sylato.bean.BitMapTimeData;

public interface PlaybackCallback {
    void onStateChanged(boolean z);

    void onTimeDataChanged(BitMapTimeData bitMapTimeData, boolean z);
}

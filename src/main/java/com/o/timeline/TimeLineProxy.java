/*
 * Process-wide forwarder for PlaybackCallback events. getInstance lazily creates one shared
 * instance, and a receiver registers itself with setDelegate. Each callback is then passed on to
 * the current delegate, or dropped when none is set.
 */
package com.o.timeline;

import com.sylato.bean.BitMapTimeData;

public class TimeLineProxy implements PlaybackCallback {
    public static boolean enabled = true;
    private static TimeLineProxy instance = null;
    private PlaybackCallback delegate = null;

    public PlaybackCallback getDelegate() {
        return this.delegate;
    }

    public void setDelegate(PlaybackCallback delegate) {
        this.delegate = delegate;
    }

    public static synchronized TimeLineProxy getInstance() {
        if (instance == null) {
            synchronized (TimeLineProxy.class) {
                instance = new TimeLineProxy();
            }
        }
        return instance;
    }

    @Override
    public void onTimeDataChanged(BitMapTimeData time, boolean playNext) {
        // The delegate is read once into a local, so the null check and the forwarded call use the
        // same object even if setDelegate runs in between.
        PlaybackCallback delegate = getDelegate();
        if (delegate != null) {
            delegate.onTimeDataChanged(time, playNext);
        }
    }

    @Override
    public void onStateChanged(boolean isPlay) {
        PlaybackCallback delegate = getDelegate();
        if (delegate != null) {
            delegate.onStateChanged(isPlay);
        }
    }
}

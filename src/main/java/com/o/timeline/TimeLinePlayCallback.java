/*
 * Callback interface that receives the timeline playback time in seconds and integer playback
 * state codes.
 */
package com.o.timeline;

public interface TimeLinePlayCallback {
	
	public void TimeLinePlayRockTimecallback(int currentRealSec);
	
	public void TimeLinePlayStatecallback(int state);

}

/*
 * Callback interface that receives the second value the timeline rolls back to.
 */
package com.o.timeline;

public interface TimeLineRollBackCallback {
	public void RollBackToCurrentTimecallback(int currentRealSec);
}

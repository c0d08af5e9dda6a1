/*
 * Callbacks marking when a wheel's scrolling begins and when it ends.
 */
package com.melsaren.wanruisanfu.wheelview;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);
	
	void onScrollingFinished(WheelView wheel);
}

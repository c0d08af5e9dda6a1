/*
 * Supplies a wheel with its item count, item text and maximum length.
 */
package com.melsaren.wanruisanfu.wheelview;

public interface WheelAdapter {

	 int getItemsCount();

	 String getItem(int index);
	 
	 int getMaximumLength();
}

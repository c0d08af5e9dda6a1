/*
 * Callback contract reporting a wheel's value change from old to new.
 */
package com.melsaren.wanruisanfu.wheelview;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}

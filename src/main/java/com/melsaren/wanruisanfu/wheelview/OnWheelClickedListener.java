package com.melsaren.wanruisanfu.wheelview;

/**
 * Listener that is told which item of a wheel was clicked.
 */
public interface OnWheelClickedListener {
    /**
     *
     * @param wheel   the wheel which has been clicked
     * @param itemIndex   the index of content chosen
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}

package com.melsaren.wanruisanfu.jijian;

import android.app.Activity;

/**
 * The region picker for receiver addresses. It offers the same regions and behaves like
 * ChangeAddressPopwindow; its listener type is the inherited OnAddressCListener.
 */
public class ChangeAddressdPopwindowsh extends ChangeAddressPopwindow {

	public ChangeAddressdPopwindowsh(Activity context) {
		super(context);
	}
}

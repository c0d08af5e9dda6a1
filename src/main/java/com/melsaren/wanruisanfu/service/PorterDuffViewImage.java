package com.melsaren.wanruisanfu.service;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

// An ImageView that shows its picture cut to the largest circle that fits the view (user avatars).
public class PorterDuffViewImage extends ImageView {

	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint imagePaint = new Paint();

	public PorterDuffViewImage(Context context) {
		this(context, null);
	}

	public PorterDuffViewImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (getDrawable() == null || width == 0 || height == 0) {
			super.onDraw(canvas);
			return;
		}
		// The circle goes into one layer; the picture, drawn into a second layer, is kept
		// only where the circle is (SRC_IN) when that layer is put back.
		int saved = canvas.saveLayer(0, 0, width, height, null);
		canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, maskPaint);
		canvas.saveLayer(0, 0, width, height, imagePaint);
		super.onDraw(canvas);
		canvas.restoreToCount(saved);
	}
}

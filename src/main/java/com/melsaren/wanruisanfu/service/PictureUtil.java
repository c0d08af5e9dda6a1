package com.melsaren.wanruisanfu.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

// Loads pictures scaled down before they are compressed and uploaded.
public class PictureUtil {

	private static final int TARGET_WIDTH = 480;
	private static final int TARGET_HEIGHT = 800;

	/**
	 * Decodes the file at path with the largest power-of-two sample size that keeps it at least
	 * 480x800; returns null when the file cannot be decoded.
	 */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, TARGET_WIDTH, TARGET_HEIGHT);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}

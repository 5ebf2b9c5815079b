/*
 * Encodes a Bitmap as PNG into a byte array, optionally recycling it.
 */
package com.wx.app.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helper for WeChat share messages (thumbData).
 */
public class WXUtil {

	/** PNG bytes of bmp; the bitmap is recycled afterwards when needRecycle is true. */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling happens after compress, so the bytes are complete, but the caller must not
		// draw bmp afterwards.
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}

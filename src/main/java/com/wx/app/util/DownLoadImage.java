/*
 * Fetches an image from the URL given at construction on a new thread for each loadBitmap call,
 * then decodes it with BitmapFactory. The result goes through a Handler bound to the main looper,
 * so the callback runs on the UI thread. Each call opens and disconnects its own connection, and
 * only the URL is shared between calls.
 */
package com.wx.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one picture on a worker thread and hands the Bitmap to the callback on the main
 * thread. A failed download does not call back.
 */
public class DownLoadImage {
	private String url;

	public DownLoadImage(String url) {
		this.url = url;
	}

	public interface BitmapCallBack {
		void getBitmap(Bitmap bitmap);
	}

	public void loadBitmap(final BitmapCallBack callBack) {
		// The handler is bound to the main looper rather than the caller's, so loadBitmap may be
		// called from any thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// decodeStream gives null for bytes it cannot decode; in that case nothing is
					// posted.
					if (bitmap != null) {
						handler.post(new Runnable() {
							public void run() {
								callBack.getBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}
}

/*
 * Loads server images into ImageViews through xUtils BitmapUtils, and sets up the Universal Image
 * Loader singleton's configuration.
 */
package com.example.virtualaccount.internet;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.example.virtualaccount.util.ValidationUtils;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.velteTo.util.GlobleConnectUrlUtil;

public class LoadImageView {
	public static void showImage(Context context, String url, ImageView imageview, int errorResId) {
		// An empty url shows errorResId directly, with no network call.
		if (ValidationUtils.isEmpty(url)) {
			imageview.setImageResource(errorResId);
		} else {
			// url is appended unencoded as the path value of the download endpoint.
			String Urls = GlobleConnectUrlUtil.URLHead + "/file/download?path=";
			// The cast needs context to be an Activity, or it throws ClassCastException.
			BitmapUtils bitmapUtils = AppUtils.getBitUtil((Activity) context, errorResId);
			bitmapUtils.display(imageview, Urls + url);
		}
	}

	public static void initImageLoader(Context context) {
		// LIFO loads the most recently queued image first; each image is held in memory at one
		// size only.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}
}

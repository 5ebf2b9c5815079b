// Stand-in for xUtils 2's BitmapUtils, handing on to xUtils 3; no registry serves xUtils 2.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import org.xutils.x;
import org.xutils.image.ImageOptions;

/**
 * Stand-in for xUtils 2's image loader: hands each display on to xUtils 3 (x.image().bind),
 * with the configured loading and failure images. xUtils 3 keeps its own disk cache, so the
 * cache path given to the constructor is not used.
 */
public class BitmapUtils {

	private int loadingImageId;
	private int loadFailedImageId;

	/**
	 * The context is ignored. Unlike xUtils 2, display needs xUtils 3 to be set up first with
	 * x.Ext.init.
	 */
	public BitmapUtils(Context context, String diskCachePath) {
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImageId = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		loadFailedImageId = resId;
	}

	public void display(ImageView imageView, String uri) {
		ImageOptions options = new ImageOptions.Builder()
				.setLoadingDrawableId(loadingImageId)
				.setFailureDrawableId(loadFailedImageId)
				.build();
		x.image().bind(imageView, uri, options);
	}
}

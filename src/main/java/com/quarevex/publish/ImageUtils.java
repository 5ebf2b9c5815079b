/*
 * Turns the Uri of a picked picture into a file path: file Uris give their path at once, and
 * content Uris are queried in the media store for their DATA column.
 */
package com.quarevex.publish;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Picture helpers for the publish and after-sale forms.
 */
public class ImageUtils {

	/**
	 * The file path behind a picked picture: file:// gives its path, content:// is looked up in
	 * the media store (DATA column). null when it cannot be found.
	 */
	public static String getFilePathByFileUri(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		if ("content".equals(uri.getScheme())) {
			String[] projection = { MediaStore.Images.Media.DATA };
			// Only the DATA column is requested. A null cursor, meaning the provider gave no
			// answer, leaves path null.
			Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// Only the first row is read. A Uri of any scheme other than file or content
					// falls through and returns null.
					path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
				cursor.close();
			}
		}
		return path;
	}
}

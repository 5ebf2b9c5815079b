/*
 * Backs a grid of picked pictures with a list of file paths, and appends one add cell when the
 * list holds no null. getCount and getItem agree with each other: a position past the end of the
 * list returns null, which getView draws as the add icon, and every other position decodes its
 * file as a downsampled bitmap. The adapter keeps the caller's list itself. update swaps in a new
 * list and redraws.
 */
package com.quarevex.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.virtualaccount.R;

import java.util.LinkedList;

/**
 * Grid of the pictures picked for upload. Each entry is a file path shown as a thumbnail; a null
 * entry is the "add picture" cell. A list holding no null (AfterSales starts empty) gets an add
 * cell at its end.
 */
public class UploadImageAdapter extends BaseAdapter {
	private Context mContext;
	private LinkedList<String> dataList;

	public UploadImageAdapter(Context context, LinkedList<String> dataList) {
		mContext = context;
		this.dataList = dataList;
	}

	/** 图片列表变化后刷新 */
	public void update(LinkedList<String> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	private boolean hasAddCell() {
		// A null anywhere in the list counts. That null is then drawn as the add cell where it
		// sits, not at the end.
		return dataList.contains(null);
	}

	@Override
	public int getCount() {
		// Example: three paths and no null give a count of 4, and position 3 is the add cell.
		// Three paths plus one null also give 4.
		return hasAddCell() ? dataList.size() : dataList.size() + 1;
	}

	/** The path at position, or null for the add cell. */
	@Override
	public Object getItem(int position) {
		return position < dataList.size() ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_image, null);
			imageView = (ImageView) convertView.findViewById(R.id.cell_image);
			convertView.setTag(imageView);
		} else {
			imageView = (ImageView) convertView.getTag();
		}
		String path = (String) getItem(position);
		if (path == null) {
			imageView.setImageResource(R.drawable.icon_addpic_unfocused);
		} else {
			// Every bind decodes the file again at thumbnail size; no bitmap is cached between
			// binds.
			imageView.setImageBitmap(decodeThumbnail(path, 200));
		}
		return convertView;
	}

	/** 按缩小比例解码，避免大图占满内存 */
	private Bitmap decodeThumbnail(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the picture's width and height, without pixels, so the sample
		// size can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles while both halved sides stay at least size. Example with 1600x1200
		// and size 200: halves of 800 and 600 give sample 2; quarters of 400 and 300 give 4;
		// eighths of 200 and 150 stop the loop because 150 < 200. The result is sample 4, a bitmap
		// of about 400x300.
		while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}

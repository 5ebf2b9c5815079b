/*
 * A started service that downloads a file from a URL into the app's downloads folder and hands it
 * to the package installer. onStartCommand chooses the target file and starts a worker thread
 * running download, which reports through listener. Each callback that touches the UI or the
 * service posts to a main-looper handler. onFinished installs and then stops the service;
 * onFailure shows a toast and then stops it. apkFile is a field read by both the worker and the
 * main thread, and a second start replaces it.
 */
package com.velteTo.util;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK (extra "apkUrl", version in "lastVersion") on a worker thread and then
 * opens the system installer for it. A failed download shows a toast. The service stops itself
 * when the download ends either way.
 */
public class UpdateService extends Service {
	private static final String TAG = "UpdateService";

	/**
	 * Bound to the main looper, so Runnables posted from the download thread run on the UI thread,
	 * where Toast and startActivity work.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private File apkFile;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String lastVersion = intent.getStringExtra("lastVersion");
		final String apkUrl = intent.getStringExtra("apkUrl");
		// getExternalFilesDir returns null when shared storage is unavailable; the app's internal
		// files directory is used instead.
		File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = getFilesDir();
		}
		// Example: lastVersion "2.1" gives "virtualaccount_2.1.apk", and a missing extra gives
		// "virtualaccount_null.apk".
		apkFile = new File(dir, "virtualaccount_" + lastVersion + ".apk");
		new Thread() {
			public void run() {
				download(apkUrl, apkFile, listener);
			}
		}.start();
		// The service is not restarted after being killed, so an interrupted download does not
		// resume by itself.
		return START_NOT_STICKY;
	}

	/** 下载状态的回调，都切回主线程处理 */
	private UpdateDownloadListener listener = new UpdateDownloadListener() {

		@Override
		public void onStarted() {
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(UpdateService.this, "正在后台下载新版本...", Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onProgressChanged(int progress, String downloadUrl) {
			// Progress is only logged; nothing is shown to the user.
			Log.i(TAG, "下载进度: " + progress + "%");
		}

		@Override
		public void onFinished(int completeSize, String downloadUrl) {
			handler.post(new Runnable() {
				public void run() {
					installApk(apkFile);
					stopSelf();
				}
			});
		}

		@Override
		public void onFailure() {
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(UpdateService.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
					stopSelf();
				}
			});
		}
	};

	/** 把 apkUrl 的内容写入 file，过程通过 listener 报告 */
	private void download(String apkUrl, File file, UpdateDownloadListener listener) {
		HttpURLConnection conn = null;
		try {
			listener.onStarted();
			conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any status other than 200 reports failure before the file is opened for writing.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				listener.onFailure();
				return;
			}
			// getContentLength returns -1 when the length is unknown. The total > 0 check then
			// skips all progress reports, and only start and finish are reported.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int completeSize = 0;
			int lastProgress = -1;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				completeSize += len;
				if (total > 0) {
					// Multiplying as long avoids int overflow for files over about 21 MB. Example:
					// 4,500,000 of 9,000,000 bytes gives 50. A report is sent only when the
					// percent changes, so there are at most 101 of them.
					int progress = (int) (completeSize * 100L / total);
					if (progress != lastProgress) {
						lastProgress = progress;
						listener.onProgressChanged(progress, apkUrl);
					}
				}
			}
			out.close();
			in.close();
			listener.onFinished(completeSize, apkUrl);
		} catch (Exception e) {
			Log.e(TAG, "download failed", e);
			// Any exception, including a malformed URL, a timeout or a write error, ends in a
			// single onFailure.
			listener.onFailure();
		} finally {
			if (conn != null) {
				// Runs on every path, including the early return for a non-200 status.
				conn.disconnect();
			}
		}
	}

	/** 打开系统安装界面 */
	private void installApk(File file) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// A service has no task of its own, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(install);
	}
}

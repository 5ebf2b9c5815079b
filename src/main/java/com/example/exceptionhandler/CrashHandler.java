/*
 * Installed as a thread's uncaught-exception handler, it passes the throwable to ExceptionHandle,
 * shows a restart toast, waits two seconds, asks AlarmManager to launch MainActivity two seconds
 * later, then calls myApplication.exit().
 */
package com.example.exceptionhandler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.example.virtualaccount.MainActivity;
import com.example.virtualaccount.MyApplication;

/**
 * @desc: 应用程序级捕获异常
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	MyApplication myApplication;

	public CrashHandler(MyApplication myApplication) {
		this.myApplication = myApplication;
	}

	/* (non-Javadoc)
	 * @see Thread.UncaughtExceptionHandler#uncaughtException(Thread, Throwable)
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {


		ExceptionHandle.handle(ex);

		// A Toast needs a thread with a Looper, so the message is shown from a new thread that
		// prepares one and then loops to keep the toast alive.
		new Thread() {
			public void run() {
				Looper.prepare();
				Toast.makeText(myApplication, "程序出错，将在2s后重启！",
						Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();

		try {
			// The two-second pause gives the toast time to appear before exit() runs.
			Thread.sleep(2000);
		} catch (Exception e) {
		}

		//程序启动主窗体
		Intent intent = new Intent(myApplication, MainActivity.class);
		PendingIntent restartIntent = PendingIntent.getActivity(myApplication, 100, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager mgr = (AlarmManager)myApplication.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis()+2000, restartIntent); // 2秒钟后重启应用
		Log.i("crashHandler", "startActivity");

		myApplication.exit();

	}
}

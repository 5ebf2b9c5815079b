/*
 * Builds one text report from the throwable's stack trace and the Build fields, and logs it at
 * error level under the tag ExceptionHandle; it neither rethrows nor ends the process.
 */
package com.example.exceptionhandler;

import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes the report of an uncaught exception (device, system version and stack trace) to the log.
 */
public class ExceptionHandle {
	private static final String TAG = "ExceptionHandle";

	public static void handle(Throwable ex) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// The trace is printed into a StringWriter so it can be appended to the report as text.
		ex.printStackTrace(printWriter);
		printWriter.close();

		StringBuilder report = new StringBuilder();
		report.append("程序崩溃\n");
		report.append("设备: ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("\n");
		report.append("系统版本: ").append(Build.VERSION.RELEASE).append(" (API ")
				.append(Build.VERSION.SDK_INT).append(")\n");
		report.append(writer.toString());
		Log.e(TAG, report.toString());
	}
}

/*
 * Checks the server for a newer app version. UpdateDataJSonParser queues a GET request on the
 * application's shared Volley queue and returns a VersionEntity right away. The response listener
 * later fills that same object with the version, the description and the APK address. It then sets
 * the object's newer flag by comparing the server version with the installed versionName and
 * passes the object to the callback. On a network error only errorInfo is set and the callback is
 * not called, so the returned object's fields are meaningful only once onSuccess has run.
 */
package com.velteTo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.virtualaccount.MyApplication;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quavoVia.DownLoadBean;
import com.quavoVia.DownLoadRoot;

public class Tools {

	/** 获取当前的版本号 */
	public static String getCurrentVersion(Context context)
			throws PackageManager.NameNotFoundException {
		// Flag 0 asks for no extra package data; if the package is not found, the
		// NameNotFoundException goes to the caller.
		PackageManager manager = context.getPackageManager();
		String packageName = context.getPackageName();
		PackageInfo info = manager.getPackageInfo(packageName, 0);
		return info.versionName;
	}
	public static VersionEntity UpdateDataJSonParser(String url,final Context context,final CallBack callBack){
		// Declared final so the listeners below can fill the same instance that this method
		// returns.
		final VersionEntity versionEntity=new VersionEntity();
		try{
			StringRequest strRequest=new StringRequest(url,
					new Response.Listener<String>(){
						@Override
						public void onResponse(String json) {
							
							Gson gson=new Gson();
							// The outer try only covers building and queueing the request. An
							// empty or non-JSON body is a failed check, as a network error is.
							DownLoadRoot root=null;
							try {
								root=gson.fromJson(json,DownLoadRoot.class);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
							if (root==null) {
								Toast.makeText(context, "访问服务器出错。", Toast.LENGTH_SHORT).show();
								return;
							}
								DownLoadBean downLoadData =root.data;
								// When the body parses but carries no data, the user only sees a
								// toast and the callback is not called.
								if (downLoadData!=null) {
									versionEntity.setVersion(downLoadData.versions);
										Log.i("TAG", downLoadData.versions);
										versionEntity.setMsg(downLoadData.desc);
										Log.i("TAG", downLoadData.desc);
										// The download address is the APK endpoint followed by the
										// server's downPath.
										versionEntity.setApkUrl(GlobleConnectUrlUtil.DownloadFileUrl+downLoadData.downPath);
										Log.i("TAG", GlobleConnectUrlUtil.DownloadFileUrl+downLoadData.downPath);
										// 比较当前版本，只有服务器版本更高时才更新
										String currentVersion = null;
										try {
											currentVersion = getCurrentVersion(context);
										} catch (PackageManager.NameNotFoundException e) {
											e.printStackTrace();
										}
										String newVersion=downLoadData.versions;
										
										// Versions compare number by number. For example, "1.10"
										// is greater than "1.9" and counts as newer.
										String[] newParts=newVersion.split("\\."), currentParts=currentVersion.split("\\.");
										int compare=0;
										// The loop stops at the first component that differs, and
										// a missing component counts as 0. For example, "2.0"
										// against "1.9.9" stops at i=0 with 2 > 1, and "1.2"
										// against "1.2.0" compares equal, so it is not newer.
										for (int i=0;compare==0&&i<Math.max(newParts.length,currentParts.length);i++) {
											compare=Integer.compare(i<newParts.length?Integer.parseInt(newParts[i]):0,
													i<currentParts.length?Integer.parseInt(currentParts[i]):0);
										}
										// Both branches call the callback; only the isNewVersion
										// flag differs between them.
										if (compare>0) {
											Log.i("TAG", "新版本");
											versionEntity.setNewVersion(true);
											callBack.onSuccess(versionEntity);
										}else {
											Log.i("TAG", "没有新版本");
											versionEntity.setNewVersion(false);
											callBack.onSuccess(versionEntity);
										}
								}else{
									Toast.makeText(context, "已是最新版本。", Toast.LENGTH_SHORT).show();
								}

						}
						
					},
					new Response.ErrorListener() {
						
						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(context, "访问服务器出错。", Toast.LENGTH_SHORT).show();
							Log.i("TAG", error.toString());
							// The callback is not invoked on an error, so errorInfo set here is
							// visible only to whoever holds the returned object.
							versionEntity.setErrorInfo(error.toString());
						}
					});
			
			// The request runs asynchronously, so this method returns before either listener has
			// run.
			MyApplication.getHttpQueues().add(strRequest);
			
		}catch(Exception e){
			Log.i("TAG", "json:" + e.toString());
			versionEntity.setErrorInfo(e.toString());
			e.printStackTrace();
		}
		// At this point only errorInfo may be set, and only if building or queueing the request
		// threw.
		return versionEntity;		
	}
}

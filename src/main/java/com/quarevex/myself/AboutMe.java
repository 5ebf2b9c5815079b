/*
 * Shows the About screen and routes its taps. onCreate inflates the layout, hides the action bar
 * and wires four views. One text view opens a chat through a custom URI, but only when
 * checkApkExist finds the required app package. The other three views share this activity's
 * onClick, which switches on view id to start MainActivity, UserNotice or SoftwareAbout. The
 * hardware back key is caught in onKeyDown to return to MainActivity.
 */
package com.quarevex.myself;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.virtualaccount.MainActivity;
import com.example.virtualaccount.R;

public class AboutMe extends Activity implements View.OnClickListener {
	private ImageView imageback;
	private Intent intent;
	private TextView tvQQGroup;
	private RelativeLayout renZheng;
	private RelativeLayout softwareKnow;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.about_us);
		imageback = (ImageView) this.findViewById(R.id.my_back);
		renZheng = (RelativeLayout) this.findViewById(R.id.renzheng);
		softwareKnow = (RelativeLayout) this.findViewById(R.id.softwareKnow);
		tvQQGroup = (TextView) this.findViewById(R.id.textview6);
		// The chat URI is opened only after checkApkExist confirms the package, so the intent is
		// never fired on a device without the app; otherwise a short toast is shown instead.
		tvQQGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (checkApkExist(AboutMe.this, "com.tencent.mobileqq")) {
					String chatUrl = "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1";
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(chatUrl)));
				} else {
					Toast.makeText(AboutMe.this, "本机未安装QQ应用",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		// These three views use this activity as their listener, so any id added here also needs a
		// case in onClick or it falls to default and does nothing.
		renZheng.setOnClickListener(this);
		softwareKnow.setOnClickListener(this);
		imageback.setOnClickListener(this);
	}

	/**
	 * The back key starts MainActivity explicitly and finishes this screen, then still passes the
	 * event on to super.onKeyDown.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent in = new Intent().setClass(AboutMe.this, MainActivity.class);
			startActivity(in);
			AboutMe.this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Unlike onKeyDown, the my_back case starts MainActivity without finishing this activity, so
	 * AboutMe stays on the back stack.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_back:
			intent = new Intent().setClass(AboutMe.this, MainActivity.class);
			startActivity(intent);
			break;
		case R.id.renzheng:
			intent = new Intent().setClass(AboutMe.this, UserNotice.class);
			startActivity(intent);
			break;
		case R.id.softwareKnow:
			intent = new Intent().setClass(AboutMe.this, SoftwareAbout.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Returns true only when PackageManager resolves the package name. A null or empty name
	 * returns false without a lookup. NameNotFoundException is caught and left empty, so an absent
	 * package also yields false. GET_UNINSTALLED_PACKAGES lets a package whose data is still kept
	 * after uninstall count as found.
	 */
	public boolean checkApkExist(Context context, String packageName) {
		boolean result = false;
		if (packageName != null && !"".equals(packageName)) {
			try {
				context.getPackageManager()
						.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				result = true;
			} catch (PackageManager.NameNotFoundException e) {

			}
		}
		return result;
	}
}

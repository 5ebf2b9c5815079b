/*
 * Fills the after-sales screen's image grid through two paths, both started from the grid's item
 * click. The camera path writes to a named file, and the gallery path returns a content address.
 * Both launch with the same request code, so onActivityResult tells them apart by whether the
 * returned intent carries data. The camera path relies on mImagePath being set in takePhoto before
 * the camera returns. The submit button posts through the app-wide Volley queue and closes the
 * screen when the reply's status is 0.
 */
package com.quarevex.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.google.gson.Gson;
import com.quarevex.home.collectBean;
import com.quarevex.publish.ImageUtils;
import com.quarevex.publish.UploadImageAdapter;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

/**
 * After-sales screen. Images the user takes or picks are listed in a grid, next to a text field
 * and a submit button, which sends the text with the order id to /order/sales (not the images).
 */
public class AfterSales extends Activity {
	private GridView uploadGridView;
	/**
	 * Shared with the grid adapter; each new image path is put at the front, so the latest image
	 * appears first.
	 */
	private LinkedList<String> dataList = new LinkedList<String>();
	private UploadImageAdapter adapter;
	private String[] str = {
			"1、请商家上传原账号绑定情况信息截图包括（原密保邮箱、QQ号码、安全手机、身份证绑定状态、密码卡、消费情况、账号锁定、支付锁定、应急手机、二级密码、移动令牌）等字样的截图，请根据流程及游戏选择性上传。",
			"2、商家上传自己信息截图时需带有当时截图时间(以电脑或手机时间为依据）",
			"3、商家须上传绑定买家信息的截图，须带有电脑或手机时间，包括（QQ号码、安全手机、身份证绑定）请根据情况选择性上传。",
			"4、请买家上传交易过程中收到的验证信息截图。",
			"5、请买家上传交易过程中收到的解绑信息截图。",
			"6、请买家上传交易过程中收到商品交易确定时间截图（须带有电脑端或手机端解绑时间的字样截图）",
			"7、请买家上传解绑后的账号信息截图包括（原密保邮箱、QQ号码、安全手机、身份证绑定状态、密保卡、消费保护、账号锁定、支付锁定、应急手机、二级密码、移动令牌）等字样解绑后的截图，须带有电脑端或手机端时间。请根据流程及游戏选择性上传。" };
	private EditText editPro;
	private Button bt;
	/**
	 * A single request code serves both the camera and the gallery; the result is told apart by
	 * its contents.
	 */
	public static final int SELECT_IMAGE_RESULT_CODE = 200;
	public String inputStr;
	/**
	 * Set just before the camera is launched and read back when the camera result carries no data
	 * address.
	 */
	public String mImagePath;
	private String urlString;
	private String orderId;
	private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Object obj = parent.getItemAtPosition(position);
			// Only a grid item whose value is null opens the photo choice dialog; taps on entries
			// that hold a path do nothing.
			if (obj == null) {
				showPictureDialog();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.after_sales);
		urlString=GlobleConnectUrlUtil.salesUrl;
		uploadGridView = (GridView) findViewById(R.id.sales_grid);
		editPro = (EditText) findViewById(R.id.wentisubmit);
		bt = (Button) findViewById(R.id.tijiaoorder);
		orderId=getIntent().getStringExtra("orderId");
		adapter = new UploadImageAdapter(this, dataList);
		uploadGridView.setAdapter(adapter);
		uploadGridView.setOnItemClickListener(mItemClick);
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leading and trailing spaces are dropped, so a blank entry is sent as an empty
				// content value.
				inputStr = editPro.getText().toString().trim();
				// Uri.encode escapes the text for the query string; for example "a b" is sent as
				// "a%20b".
				StringRequest request = new StringRequest(urlString + "?orderId=" + orderId + "&content="
						+ Uri.encode(inputStr), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The message is shown whatever the status, but only status 0 closes the
						// screen.
						collectBean bean = new Gson().fromJson(response, collectBean.class);
						Toast.makeText(AfterSales.this, bean.msg, Toast.LENGTH_SHORT).show();
						if (bean.status == 0) {
							finish();
						}
					}
				}, null);
				MyApplication.getHttpQueues().add(request);
			}
		});
	}

	public void showPictureDialog() {
		AlertDialog.Builder adBuilder = new AlertDialog.Builder(this);
		adBuilder.setItems(new String[] { "拍摄照片", "选择照片", "取消" },
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 is the camera and index 1 is the gallery; "取消" at index 2 falls
						// to the default and does nothing.
						switch (which) {
						case 0:
							takePhoto();
							break;
						case 1:
							pickPhoto();
							break;
						default:
							break;
						}
					}
				});
		adBuilder.create().show();
	}

	private void takePhoto() {
		String state = Environment.getExternalStorageState();
		// The photo file goes in external storage, so without mounted storage only a toast is
		// shown and no camera is started.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File dir = Environment.getExternalStorageDirectory();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
					Locale.CHINA);
			// The name is the current time in yyyyMMddHHmmss form plus ".jpg", so it is 14 digits
			// before the extension.
			String photoName = "/" + sdf.format(new Date()) + ".jpg";
			File mImageFile = new File(dir, photoName);
			mImagePath = mImageFile.getAbsolutePath();
			Uri imageFileUri = Uri.fromFile(mImageFile);
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT set, the camera writes the image to this file, and the result
			// intent may carry no data address.
			i.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
			startActivityForResult(i, SELECT_IMAGE_RESULT_CODE);
		} else {
			Toast.makeText(this, "内存卡不存在!", Toast.LENGTH_LONG).show();
		}
	}

	private void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
	}

	private void showDialogMode(String title, String[] itemsOfDialog) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		builder.setTitle(title);

		builder.setItems(itemsOfDialog, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from other requests, and cancelled picks or shots, leave the list unchanged.
		if (requestCode != SELECT_IMAGE_RESULT_CODE || resultCode != RESULT_OK)
			return;

		String name = "";
		// A gallery pick returns a content address, which is resolved to a file path; without one,
		// the image is taken to be the camera file.
		if (data != null && data.getData() != null) {
			Uri imgUri = data.getData();
			name = ImageUtils.getFilePathByFileUri(this, imgUri);
			dataList.addFirst(name);
		} else {
			dataList.addFirst(mImagePath);
		}
		adapter.update(dataList);
	}
}

/*
 * Hosts a three-page account screen: a ViewPager with a home tab, an order fragment and a
 * commodity tab, three clickable titles with a sliding cursor image under them, and the user's
 * avatar and nickname loaded from the "userInfo" preferences. Title taps and page swipes both
 * recolor the titles, and a page change also slides the cursor by one title width per page.
 * Tapping the avatar starts a chain through the camera or gallery, the system crop activity and
 * onActivityResult, which saves the cropped bitmap to a file and starts the upload task. When the
 * upload reply contains the success text, the user record is fetched again and its new head path
 * is written to the preferences and to MyApplication.userInfo.
 */
package com.quarevex.myself;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.myorder.fragment.OrderActiveFragment;
import com.example.virtualaccount.MainActivity;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.google.gson.Gson;
import com.quavoVia.UserInfo;
import com.quavoVia.UserRoot;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

/**
 * 
 * 类描述：账户管理界面
 * 第一页，主页面
 * 第二页，买家页面
 * 第三页，卖家界面
 */
public class HAGViewPager extends FragmentActivity {
	private RequestQueue mQueue;
	private String nickname;
	private ViewPager vPager = null;
	private ImageView cursor = null;
	private HomeTab homeTab;
	private TextView nickName;
	private String id;
	private String url;
	/**
	 * offset and lineWidth are static and set by initImageView; the page change listener reads
	 * them once when it is built, so initImageView must run before that listener is created.
	 */
	private static int offset = 0;
	private static int lineWidth = 0;
	/**
	 * Index of the page last reported by onPageSelected; the next cursor animation starts from it,
	 * and it picks the title to gray out.
	 */
	private int current_index = 0;// 当前活动页
	private ImageView head;// 用户头像
	private ImageView back;// 返回按钮
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private static final int TAB_COUNT = 3;// 一共三页

	/**
	 * lan is the color given to the selected title and hui the color of the others; both are read
	 * from resources in onCreate.
	 */
	private int lan;// 颜色控制（字体）
	private int hui;

	/**
	 * Reused by the back button to carry the nickname back to the caller with result code 120.
	 */
	private Intent intent = new Intent(); // 定义一个意图，用于返回用户名数据

	// 用户信息
	public SharedPreferences sharedPreferences = null;

	/**
	 * Read from the same "id" preference as id; sent as the userId part of the avatar upload.
	 */
	private String idStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountadmint);
        
		mQueue = Volley.newRequestQueue(this);
		url = GlobleConnectUrlUtil.picturedownloadUrl;
		nickName = (TextView) findViewById(R.id.user_nickname);
		sharedPreferences = getSharedPreferences(
				"userInfo", MODE_PRIVATE);
		String hs = sharedPreferences.getString("head", "");
		nickname = sharedPreferences.getString("nickname", "");
		id = sharedPreferences.getString("id", "");

		nickName.setText(nickname);
		// The stored head value is appended to the picture download base URL to form the avatar
		// request address.
		url = url + hs;

		getActionBar().hide();
		vPager = (ViewPager) findViewById(R.id.vPager);
		head = (ImageView) findViewById(R.id.user_headpic);
		lan = getResources().getColor(R.color.bb);
		hui = getResources().getColor(R.color.cc);

		// 滑动
		initImageView();
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		back = (ImageView) findViewById(R.id.coming_back);
		// 单击事件监听
		Monitor monitor = new Monitor();
		back.setOnClickListener(monitor);
		text1.setOnClickListener(monitor);
		text2.setOnClickListener(monitor);
		text3.setOnClickListener(monitor);
		head.setOnClickListener(monitor);
		// 加入活动项
		final TextView[] titles = { text1, text2, text3 };
		// The page and the title colors are set before the adapter is attached, so the screen
		// opens on page 0 with text1 highlighted.
		vPager.setCurrentItem(0, true);
		text1.setTextColor(lan);
		text2.setTextColor(hui);
		text3.setTextColor(hui);

		SharedPreferences sharedPreferences = getSharedPreferences(
				"userInfo", MODE_PRIVATE);
		if (sharedPreferences != null){
			idStr = sharedPreferences.getString("id", "");
		}
		
		// Width and height limits of 0 mean the image is decoded at full size, in RGB_565; on any
		// failure the default head drawable is shown instead.
		ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				head.setImageBitmap(response);
			}
		}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				head.setImageResource(R.drawable.default_head_pic);
			}
		});
		
		mQueue.add(imageRequest);
		
		
		//控制滑动页面
		vPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			// 获取一共有几项
			@Override
			public int getCount() {
				return TAB_COUNT;
			}

			// 得到所在的索引页面的项目
			@Override
			public Fragment getItem(int index) {
				Fragment fragment = null;

				switch (index) {

				case 0:
					// Keeping the created HomeTab lets onResume refresh its signature; the field
					// stays null until the pager creates page 0.
					homeTab = new HomeTab();
					fragment = homeTab;
					break;

				case 1:

					fragment = new OrderActiveFragment();
					break;

				case 2:

					fragment = new NewCommodityTab();
					break;
				}
				// Indexes outside 0 to 2 would return null, but getCount limits the pager to those
				// three pages.
				return fragment;
			}
		});
		
		
		//监听滑动事件，控制页面
		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Distance between two title positions: offset on each side plus the line width, about
			// a third of the screen. Example: a width of 1080 and a line of 120 give offset 120
			// and one 360, so moving from page 0 to page 2 slides the cursor from x 0 to 720.
			int one = offset * 2 + lineWidth;

			public void onPageSelected(int index) {
				Animation animation = new TranslateAnimation(one * current_index, one * index, 0, 0);
				// setFillAfter leaves the cursor at its end position, so the next animation, which
				// starts from one * current_index, begins where this one stopped.
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor.startAnimation(animation);
				titles[current_index].setTextColor(hui);
				titles[index].setTextColor(lan);
				// Updated only after the old title is grayed, because titles[current_index] must
				// still point at the previous page.
				current_index = index;
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});
		

	}

	/** 初始化移动条动画 */
	private void initImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		lineWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.pager_line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		Matrix matrix = new Matrix();
		// Centers the line inside the first third of the screen: (1080 / 3 - 120) / 2 = 120 pixels
		// from the left edge.
		offset = (int) (((screenWidth / 3.0f) - lineWidth) / 2);
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix); // setting the initial
	}

	/** 显示头像上传模式选择 */
	private void showDialogMode() {
		AlertDialog.Builder builder = new AlertDialog.Builder(HAGViewPager.this);

		builder.setTitle("选取图片");

		String items[] = new String[] { "拍照", "从相册中获取" };

		builder.setItems(items, new DialogInterface.OnClickListener() {// 添加列表
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 is the camera and item 1 the gallery; each returns to
						// onActivityResult under its own request code.
						if (which == 0) {

							camera();
						} else {
							gallery();

						}

					}

				});

		builder.show();
	}

	/** 调用相册 */
	public void gallery() {
		// 调用系统的相册
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// 启动intent开启Activity
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/** 调用拍照 */
	public void camera() {
		// 调用系统的拍照
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With external storage mounted, the camera writes the full photo to temp_photo.jpg, which
		// the camera branch of onActivityResult reads back and crops.
		if (hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
		}
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CAMERA
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	/** 启动截图 */
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		// A square 1:1 crop scaled to 250 by 250 pixels; return-data puts the result bitmap in the
		// "data" extra that the crop branch of onActivityResult reads.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");// 返回格式
		intent.putExtra("noFaceDetection", true);// 关闭人脸识别
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The request code picks the step: gallery and camera results go on to crop, and the crop
		// result is saved and uploaded.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			// 从相册返回的数据
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				// Gallery data carries the Uri of the picked image, which is handed straight to
				// the crop activity.
				crop(uri);
			}

		} else if (requestCode == PHOTO_REQUEST_CAMERA) {
			// 从相机返回的数据
			if (hasSdcard()) {

				// Reopens the same file that camera() told the camera app to write to.
				tempFile = new File(Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile));
			} else {

				Toast.makeText(HAGViewPager.this, "没有SD卡", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			// 从剪切图片返回的数据
			try {
				temp = new File(Environment.getExternalStorageDirectory(),
						"uploadTest.jpg");
				// The cropped bitmap arrives in the "data" extra because crop() asked for
				// return-data; it is shown at once, before any upload.
				bitmap = data.getParcelableExtra("data");
				head.setImageBitmap(bitmap);
				// 保存图片
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(temp));
				// Written as JPEG at quality 60 into uploadTest.jpg, the file the upload task
				// sends; the stream is flushed and closed before the thread starts so the task
				// reads the whole file.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
				bos.flush();
				bos.close();
				// 上传头像到服务器
				new Thread(task).start();
			} catch (Exception e) {
				// Any failure here, such as a missing "data" extra or a write error, is only
				// printed, and no upload starts.
				e.printStackTrace();
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}


	/** 判断sdcard是否存在 */
	private boolean hasSdcard() {
		// Only MEDIA_MOUNTED counts as present; any other storage state returns false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * One click handler shared by the avatar, the back button and the three titles, told apart by
	 * view id.
	 */
	class Monitor implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.user_headpic:
				showDialogMode();
				break;
			case R.id.coming_back:
				intent.setClass(HAGViewPager.this, MainActivity.class);
				intent.putExtra("nickName", nickname); // 用于显示到底单界面在头像下面
				Log.i("TAG", nickname);
				// Result code 120 with the nickname extra; onKeyDown uses the same code but sends
				// no extras.
				setResult(120, intent); // 将意图返回给上一个页面
				finish();
				break;
			case R.id.text1:
				// A title tap recolors the titles itself; when the page actually changes,
				// onPageSelected also runs and moves the cursor.
				vPager.setCurrentItem(0, true);
				text1.setTextColor(lan);
				text2.setTextColor(hui);
				text3.setTextColor(hui);
				break;
			case R.id.text2:
				vPager.setCurrentItem(1, true);
				text2.setTextColor(lan);
				text1.setTextColor(hui);
				text3.setTextColor(hui);
				break;
			case R.id.text3:
				vPager.setCurrentItem(2, true);
				text3.setTextColor(lan);
				text2.setTextColor(hui);
				text1.setTextColor(hui);
				break;
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press, not only back, finishes the screen with result 120 and consumes the
		// event.
		setResult(120);
		finish();
		return true;
	}

	// 回到本页面时，重置签名显示
	@Override
	protected void onResume() {
		// homeTab exists only after the pager has created page 0; its signature is then reloaded
		// from MyApplication.userInfo.
		if (homeTab != null) {
			homeTab.reNameIntroduce();
		}
		super.onResume();
	}

	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CAMERA = 1;// 从相机中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 裁剪结果
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	private File tempFile;
	private File temp;
	private Bitmap bitmap;

	// 上传头像
	Runnable task = new Runnable() {

		@Override
		public void run() {
			// Builds a multipart body of the userId text part and the saved JPEG as "file"; if the
			// file cannot be opened, the request is still sent with the userId part alone.
			String url = GlobleConnectUrlUtil.userheadUrl;
			// 需要添加的小部件都放到一个容器接口里
			List<Part> params = new ArrayList<Part>();
			params.add(new StringPart("userId", idStr));
		
			try {
				params.add(new FilePart("file", temp));
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
			MultipartRequest multipartRequest = new MultipartRequest(url,params.toArray(new Part[params.size()]),new Response.Listener<String>(){
				@Override
				public void onResponse(String reply) {
					// Success is judged by the reply text containing the success word; only then
					// is the user record fetched again by id.
					if(reply.contains("成功")){
						
						String urls = GlobleConnectUrlUtil.getByIdUrl+"?userId="+id;
					
						StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, urls, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							if (response != null) {
								Gson gson = new Gson();
								// The head value from the server replaces both the in-memory
								// MyApplication.userInfo head and the "head" preference that
								// onCreate reads on the next visit.
								UserRoot root = gson.fromJson(response,UserRoot.class);
								UserInfo userInfo = root.data;
								SharedPreferences.Editor editor = sharedPreferences.edit();
								MyApplication.userInfo.setHead(userInfo.head);
								editor.putString("head", userInfo.head);
								editor.commit();
							}
						}
						}, null);
						mQueue.add(stringRequest);
					}
				}
			}, new Response.ErrorListener() {
				// 上传失败时提示错误信息
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("MultipartRequest", error.getMessage(), error);
					Toast.makeText(getApplication(), error.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
			
			// The upload goes through the application-wide queue, while the follow-up user fetch
			// uses this activity's mQueue.
			MyApplication.getHttpQueues().add(multipartRequest);
		}
	};

}

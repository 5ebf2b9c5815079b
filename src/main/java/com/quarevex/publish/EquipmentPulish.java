/*
 * Builds a listing for a game item, attaches pictures and posts everything as a multipart form.
 * onCreate reads the game, server, zone and type from the intent's "bundle" extra and the user id
 * from the "userInfo" preferences. The dialogs and radio buttons then fill the string fields.
 * Submit checks price and stock, and a background task sends those fields plus every picture path
 * in dataList, then reports back through runOnUiThread. dataList always keeps a null entry at its
 * end that the grid treats as the add-picture cell. Tapping it leads to the camera or the gallery,
 * and the result is added at the front of the list. A long press on a real picture removes it.
 */
package com.quarevex.publish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.virtualaccount.MainActivity;
import com.example.virtualaccount.R;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class EquipmentPulish extends Activity implements View.OnClickListener {

	private EditText price;
	private EditText area;
	private EditText stock;
	private String priceStr;
	private String areaStr;
	private String stockStr;
	private String qqStr;
	private String bindingStr;
	private String phoneStr;
	private String mailStr;
	private String passStr;
	/**
	 * Sent as "online"; stays empty unless an online slot is picked.
	 */
	private String liveTimeStr="";
	/**
	 * Becomes 定价 (fixed price) when that option is checked at submit, 竞价 when the bid button is
	 * tapped, then an hours value such as "12" once a bid time is picked; the task sends anything
	 * without 定价 as the deadline.
	 */
	private String saleStr="4";
	private String titleStr="";
	/**
	 * Set to 1 by the upload thread only on success, and read on the UI thread once the thread has
	 * its reply.
	 */
	private int over=0;
	private String idStr;
	private String extraStr;
	private TextView equipment;
	private TextView liveTime;
	private TextView bidTime;
	private Button submit;
	private String selectType;
	private GridView uploadGridView;
	private UploadImageAdapter adapter;
	/**
	 * Used as the request code for both camera and gallery; onActivityResult tells them apart by
	 * whether the result intent carries a Uri.
	 */
	public static final int SELECT_IMAGE_RESULT_CODE = 200;
	private String valueDialog="";
	private RadioButton qqHave;
	private RadioButton bindingPerson;
	private RadioButton bindingBid;
	private RadioButton bindingSale;
	private RadioButton bindingPhone;
	private RadioButton bindingMailBox;
	private RadioButton bindingPass;
	/**
	 * Picture paths, newest first, followed by the null placeholder; filled on the UI thread and
	 * read by the upload thread.
	 */
	private LinkedList<String> dataList = new LinkedList<String>();
	private EditText shopTitle;
	private String url;

	/**
	 * Target file of the last camera shot, read back when the camera result brings no Uri.
	 */
	public String mImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getActionBar().hide();
		this.setContentView(R.layout.equipment_pulish);
		url = GlobleConnectUrlUtil.publishShopUrl;

		Bundle bundle = this.getIntent().getBundleExtra("bundle");
		// ActivityAddFriends sends the choices in the "bundle" extra; it is null when the intent
		// has none.
		gameName = bundle.getString("gameName");
		gameServer = bundle.getString("gameServer");
		gameZone = bundle.getString("gameZone");
		selectType = bundle.getString("selectType");
		
		// idStr becomes an empty string if no id was stored.
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"userInfo", Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			idStr = sharedPreferences.getString("id", "");
		}

		uploadGridView = (GridView) this
				.findViewById(R.id.grid_upload_pictures);
		equipment = (TextView) this.findViewById(R.id.equipment_postition);
		price = (EditText) this.findViewById(R.id.price_in);
		liveTime = (TextView) this.findViewById(R.id.live_time);
		bidTime = (TextView) this.findViewById(R.id.bid_time);
		area = (EditText) this.findViewById(R.id.area_txt);
		stock = (EditText) this.findViewById(R.id.stock_save);
		bindingBid = (RadioButton) this.findViewById(R.id.binding_jinjia);
		submit = (Button) this.findViewById(R.id.right_equipment);
		qqHave = (RadioButton) this.findViewById(R.id.qq_have);
		bindingPerson = (RadioButton) this.findViewById(R.id.binding_person);
		bindingSale = (RadioButton) this.findViewById(R.id.binding_sale);
		bindingPhone = (RadioButton) this.findViewById(R.id.binding_phone);
		bindingMailBox = (RadioButton) this.findViewById(R.id.binding_mailbox);
		bindingPass = (RadioButton) this.findViewById(R.id.have_pass);
		shopTitle = (EditText)this.findViewById(R.id.shop_introduction);

		// The null placeholder must stay last so the grid always ends with an add-picture cell.
		dataList.addLast(null);

		adapter = new UploadImageAdapter(this, dataList);
		uploadGridView.setAdapter(adapter);
		uploadGridView.setOnItemClickListener(mItemClick);
		uploadGridView.setOnItemLongClickListener(mItemLongClick);
		equipment.setOnClickListener(this);
		liveTime.setOnClickListener(this);
		submit.setOnClickListener(this);
		// Only these four views are routed to onClick; the other radio buttons are read when
		// submitting.
		bindingBid.setOnClickListener(this);
	}

	/**
	 * index picks the target: 1 stores the equipment slot in valueDialog, 2 stores the online slot
	 * in liveTimeStr, 3 stores bid hours in saleStr, so picking "12" gives saleStr "12" and shows
	 * "12小时".
	 */
	private void showDialogMode(final int index, String title,
			final String[] items) {
		AlertDialog.Builder builder = new AlertDialog.Builder(EquipmentPulish.this);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (index == 1) {
					valueDialog = items[which];
					equipment.setText(valueDialog);
				} else if (index == 2) {
					liveTimeStr = items[which];
					liveTime.setText(liveTimeStr);
				} else if (index == 3) {
					saleStr = items[which];
					bidTime.setText(items[which]+"小时");
				}
			}

		});
		builder.show();
	}

	/**
	 * Choice 0 takes a photo, 1 picks one from the gallery, and 2 only closes the dialog.
	 */
	public void showPictureDailog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(new String[] { "拍摄照片", "选择照片", "取消" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int position) {
						switch (position) {
						case 0:
							takePhoto();
							break;
						case 1:
							pickPhoto();
							break;
						case 2:
						default:
							break;
						}
					}
				});
		builder.create().show();
	}

	// 调用系统相册获取
	private void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
	}

	// 调用相机
	private void takePhoto() {
		// 先验证手机是否有sdcard
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			// 指定图片的路径和文件名
			File dir = Environment.getExternalStorageDirectory();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyyMMddHHmmss", Locale.CHINA);
			// The name is a timestamp to the second, so two shots in the same second share one
			// file.
			String fileName = "/" + formatter.format(new Date()) + ".jpg";
			File imagefile = new File(dir, fileName);
			// 指定路径下文件的绝对路径
			mImagePath = imagefile.getAbsolutePath();
			// 将文件转换成uri
			Uri imagefileuri = Uri.fromFile(imagefile);

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes to this file and may return no Uri, which is why
			// onActivityResult falls back to mImagePath.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imagefileuri);
			// 拍摄完成后由onActivityResult把mImagePath加入列表
			startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
		} else {
			Toast.makeText(this, "内存卡不存在!", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Filled from the bundle in onCreate; the task sends them as "game", "space" (gameServer) and
	 * "server" (gameZone).
	 */
	String gameName;
	String gameServer;
	String gameZone;
	
	@Override
	public void onClick(View v) {
		// At submit each radio pair becomes a Chinese text value such as 有/无 (have/none), which
		// the task sends unchanged.
		if (v.getId() == R.id.right_equipment) {
			// Disabled while publishing; re-enabled when validation or publishing fails.
			submit.setClickable(false);
			priceStr = price.getText().toString();
			areaStr = area.getText().toString();
			stockStr = stock.getText().toString();
			titleStr = shopTitle.getText().toString();
			//判断是否绑定QQ;
			if(qqHave.isChecked()){
				qqStr = "有";
			}else{
				qqStr = "无";
			}
			//判断是那种绑定方式――个人或者商家
			if(bindingPerson.isChecked()){
				bindingStr = "个人";
			}else{
				bindingStr = "商家";
			}
			//出售方式――定价
			if(bindingSale.isChecked()){
				saleStr = "定价";
			}
			//绑定手机号码的验证
			if(bindingPhone.isChecked()){
				phoneStr = "是";
			}else{
				phoneStr = "否";
			}
			//绑定邮箱的验证
			if(bindingMailBox.isChecked()){
				mailStr = "有";
			}else{
				mailStr = "无";
			}
			//绑定密保卡――是否有
			if(bindingPass.isChecked()){
				passStr = "有";
			}else{
				passStr = "无";
			}
			
			// matches() needs the whole text to fit one alternative: "12", "12.5" and "12." fit
			// the first, "0.05" the second, "0" the third and "0.00" the fourth; a leading minus
			// is allowed, while "", "012", ".5" and "abc" fail.
			String regex = "^(-?[1-9]\\d*\\.?\\d*)|(-?0\\.\\d*[1-9])|(-?[0])|(-?[0]\\.\\d*)$"; 
			boolean priceValid = priceStr.matches(regex);
			boolean stockValid = stockStr.matches(regex);
			
			// Only price and stock are checked; title, description and the dialog choices can be
			// empty.
			if(priceValid && stockValid ){
			// The task shows the result on the UI thread once the reply has come.
			new Thread(task).start();
		}else{
			submit.setClickable(true);
			Toast.makeText(EquipmentPulish.this, "请检查填写的格式",3).show();
		}
		}
		
		// 竞价 is stored first and is replaced by an hours value only if one is picked in the
		// dialog.
		if(v.getId() == R.id.binding_jinjia){
			saleStr = "竞价";
			 final String[] times = { "4", "8", "12", "24", "48"};
			 showDialogMode(3, "选择竞价时间 /小时", times);
		}
		
		if (v.getId() == R.id.equipment_postition) {
			 final String[] items = { "武器", "防具", "材料", "宠物", "首饰", "宝石" };
			 showDialogMode(1, "选择装备部位！", items);
		}
		if (v.getId() == R.id.live_time) {
			 final String[] items = { "00:00 ~ 08:00 ", "08:00 ~ 12:00", "12:00 ~ 18:00", "18:00 ~ 22:00", "其它" };
			 showDialogMode(2, "选择在线时段！", items);
		}
	}
	
	   /**
	    * Runs off the UI thread and reads the fields that onClick and the dialogs set before the
	    * thread starts.
	    */
	   Runnable task = new Runnable() {
		     
		  @Override
		  public void run() {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(GlobleConnectUrlUtil.publishShopUrl);
			// 上传图片的集合
			List<File> lists = new ArrayList<>();
			// Null entries, i.e. the placeholder, are skipped so only real paths become files.
			for (int i = 0; i < dataList.size(); i++)
				if (dataList.get(i) != null) {
					File file = new File(dataList.get(i));
					lists.add(file);
				}
		
			// 上传文件体
			List<FileBody> fts = new ArrayList<>();
			for (int i = 0; i < lists.size(); i++)
				fts.add(new FileBody(lists.get(i)));
			// 上传参数体
			MultipartEntity multi = new MultipartEntity();

			try {
				multi.addPart("title", new StringBody(titleStr,Charset.forName("UTF-8")));
				// userId is the only text part added without an explicit charset.
				multi.addPart("userId", new StringBody(idStr));
				// valueDialog stays "" until an equipment slot has been picked.
				multi.addPart("equippedType", new StringBody(valueDialog,Charset.forName("UTF-8")));
				multi.addPart("sellerType", new StringBody(bindingStr,Charset.forName("UTF-8")));
				
				// A fixed-price sale sends only "way"; any other value sends way 竞价 plus the hours
				// as "deadTime".
				if(saleStr.contains("定价")){
					multi.addPart("way", new StringBody(saleStr,Charset.forName("UTF-8")));
				}
				else{
					multi.addPart("way", new StringBody("竞价",Charset.forName("UTF-8")));
					multi.addPart("deadTime", new StringBody(saleStr,Charset.forName("UTF-8")));
				}
				
				multi.addPart("price", new StringBody(priceStr,Charset.forName("UTF-8")));
				multi.addPart("type", new StringBody(selectType,Charset.forName("UTF-8")));
				multi.addPart("game", new StringBody(gameName,Charset.forName("UTF-8")));
				multi.addPart("space", new StringBody(gameServer,Charset.forName("UTF-8")));
				multi.addPart("server", new StringBody(gameZone,Charset.forName("UTF-8")));
				multi.addPart("stock", new StringBody(stockStr,Charset.forName("UTF-8")));
				multi.addPart("online", new StringBody(liveTimeStr,Charset.forName("UTF-8")));
				multi.addPart("QQfriend", new StringBody(qqStr,Charset.forName("UTF-8")));
				multi.addPart("Bemail", new StringBody(mailStr,Charset.forName("UTF-8")));
				multi.addPart("Bphone", new StringBody(phoneStr,Charset.forName("UTF-8")));
				multi.addPart("encrypted", new StringBody(passStr,Charset.forName("UTF-8")));
				multi.addPart("description", new StringBody(areaStr,Charset.forName("UTF-8")));
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// Every picture goes in its own part under the same name "files".
			for (int i = 0; i < fts.size(); i++)
				multi.addPart("files", fts.get(i));

			post.setEntity(multi);
			try {
				HttpResponse response = client.execute(post);
				// over becomes 1 only when the status is 200 and the body contains 发布成功
				// ("published successfully").
				if (response.getStatusLine().getStatusCode() == 200) {
					
					boolean flag = EntityUtils.toString(response.getEntity()).contains("发布成功");
					if(flag){
						over = 1;
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Toasts, the button and starting an activity must be handled on the main thread, so
			// the outcome is posted there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(over==1){
						Toast.makeText(EquipmentPulish.this, "发布成功", 3).show();
						Intent in = new Intent().setClass(EquipmentPulish.this, MainActivity.class);
						startActivity(in);
						// Finishing removes the form from the back stack after a successful
						// publish.
						finish();
					}
					else{
						submit.setClickable(true);
						Toast.makeText(EquipmentPulish.this, "发布失败，请检查所填项",3).show();
					}
				}
			});
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored.
		if(requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == RESULT_OK){
				String imagePath=null;
				// 从系统相册中获取
				if (data != null && data.getData() != null)
					imagePath = ImageUtils.getFilePathByFileUri(this,
							data.getData());
				// 从拍摄图片方式获取
				else
					imagePath = mImagePath;
				
				// addFirst keeps the null placeholder at the end and puts the newest picture
				// first.
				dataList.addFirst(imagePath);
				adapter.update(dataList);
			}
		}

	private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// Only the null placeholder opens the picker; taps on existing pictures do nothing.
			if (parent.getItemAtPosition(position) == null)
				showPictureDailog();
		}
	};

	private AdapterView.OnItemLongClickListener mItemLongClick = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View v,
				int position, long id) {
			if (parent.getItemAtPosition(position) != null) {
				// remove(Object) drops the first entry equal to that path; returning true consumes
				// the long press so no click follows.
				dataList.remove(parent.getItemAtPosition(position));
				adapter.update(dataList);
			}
			return true;
		}
	};

}

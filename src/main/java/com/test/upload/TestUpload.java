/*
 * Runs a form that publishes a game account listing: it collects text fields, radio choices and
 * picked photos, then posts them as one multipart request. onCreate reads the game details from
 * the starting intent and the user id from the "userInfo" preferences. The submit button copies
 * the form into the *Str fields, checks the price, and starts task on a new thread. The photo grid
 * is backed by dataList, where a trailing null marks the add cell. The camera or gallery result
 * adds each path to the front of that list, and the task uploads every non-null path.
 */
package com.test.upload;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.virtualaccount.MainActivity;
import com.example.virtualaccount.R;
import com.quarevex.publish.ImageUtils;
import com.quarevex.publish.UploadImageAdapter;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class TestUpload extends Activity implements View.OnClickListener{
	private Button bt;
	private GridView uploadGridView;
	//拍摄或选择图片的返回码
	public static final int SELECT_IMAGE_RESULT_CODE = 200;
	/**
	 * Holds local image paths with one null kept as the last element. The adapter shows that null
	 * as the add-picture cell. New paths go in front of it, so it stays last.
	 */
	private LinkedList<String> dataList = new LinkedList<String>();
	private UploadImageAdapter adapter;
	public String mImagePath;
	private EditText title;//标题
	private TextView onLine;//在线时长
	private RadioButton bidPrice;//竞价时间
	private EditText role;//角色
	private EditText roleRank;//角色等级
	private EditText price;//价格
	private TextView sex;//性别
	private String sexStr = "男";//性别字符串（默认为男）
	private RadioButton fixPrice;//定价
	private RadioButton qqHave;	 //QQ好友是否有
	private RadioButton qqBunding; 	//QQ是否绑定
	private RadioButton mailBunding;  	//邮箱是否绑定
	private RadioButton passBunding;	//密保是否绑定
	private RadioButton cardBunding; 	//银行卡是否绑定
	private RadioButton shopIsPerson; //商家是否为个人
	private EditText miaosu;//描述
	private ImageView back; //返回上页 
	private String gameName;//游戏名字
	private String gameServer;//游戏区服
	private String gameZone;  //游戏分区
	private String selectType; //帐号类型
	private String idStr;//发布平台用户id
	/**
	 * Starts at "4", the first option in the bid-hours dialog, so an untouched bid form still
	 * sends a deadline.
	 */
	private String bidPriceStr = "4"; //竞价字符串
	private String titleStr;
	private String roleStr ;
	private String roleRankStr;
	private String priceStr;
	private String onLineStr;
	private String miaosuStr;
	private String qqHaveStr;
	private String shopIsPersonStr;
	private String qqBundingStr;
	private String mailBundingStr;
	private String passBundingStr;
	private String cardBundingStr;
	/**
	 * Set to 1 by task only after a 200 response whose body contains "发布成功". The UI callback reads
	 * it to choose between leaving the page and showing the failure toast.
	 */
	private int success = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_order);
		getActionBar().hide();
		// ActivityAddFriends sends gameName, gameServer, gameZone and selectType in the "bundle"
		// extra; it is null when the starting intent has none.
		Bundle extras = getIntent().getBundleExtra("bundle");
		gameName = extras.getString("gameName");
		gameServer = extras.getString("gameServer");
		gameZone = extras.getString("gameZone");
		selectType = extras.getString("selectType");
		// A missing "id" entry leaves idStr as the empty string, which is still sent as userId.
		SharedPreferences userInfo = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if(userInfo != null){
			idStr = userInfo.getString("id", "");
		}
		bt = (Button)findViewById(R.id.button1); //创建账号按钮
		uploadGridView = (GridView)findViewById(R.id.grid_upload_pictures);
		sex = (TextView)findViewById(R.id.select_sex);
		onLine = (TextView)findViewById(R.id.live_time);
		fixPrice = (RadioButton)findViewById(R.id.fix_price);
		bidPrice = (RadioButton)findViewById(R.id.bid_price);
		title = (EditText)findViewById(R.id.intor_pro);
		role = (EditText)findViewById(R.id.role);
		roleRank = (EditText)findViewById(R.id.roleRank);
		price = (EditText)findViewById(R.id.priceYuan);
		miaosu = (EditText)findViewById(R.id.describe_last);
		back = (ImageView)findViewById(R.id.back_bar);
		qqHave = (RadioButton)findViewById(R.id.qq_have);
		qqBunding = (RadioButton)findViewById(R.id.qq_bunding);
		mailBunding = (RadioButton)findViewById(R.id.mailBunding);
		passBunding = (RadioButton)findViewById(R.id.passBunding);
		cardBunding = (RadioButton)findViewById(R.id.card_bunding);
		shopIsPerson = (RadioButton)findViewById(R.id.shop_Person);
		// Seeds the list with the add-cell sentinel before the adapter first reads it.
		dataList.addLast(null);
		adapter = new UploadImageAdapter(this, dataList);
		uploadGridView.setAdapter(adapter);
		
		uploadGridView.setOnItemClickListener(mItemClick);
		uploadGridView.setOnItemLongClickListener(mItemLongClick);
		
		sex.setOnClickListener(this);
		onLine.setOnClickListener(this);
		bidPrice.setOnClickListener(this);
		back.setOnClickListener(this);
		bt.setOnClickListener(this);
	}
		
	/**
	 * Runs on a separate thread because Android forbids network calls on the main thread. It reads
	 * the *Str fields that onClick fills before starting it, and shows the result on the UI thread.
	 */
	Runnable task = new Runnable() {
		
		@Override
		public void run() {
			//文件上传
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(GlobleConnectUrlUtil.publishShopUrl);//输入服务器地址	
			MultipartEntity multi = new MultipartEntity();//创建多类型请求
			List<File> listFile = new ArrayList<File>();//需上传的文件
			// Skips the null sentinel, so only real image paths become files. With two photos the
			// list is [a, b, null] and two files are built.
			for(int i=0; i<dataList.size(); i++){	
				if(dataList.get(i) != null){
					listFile.add(new File(dataList.get(i)));//需上传的图片
				}
			}
			List<FileBody> fts = new ArrayList<FileBody>();//文件流
			for(int i=0; i<listFile.size(); i++){
				fts.add(new FileBody(listFile.get(i)));
			}
			//服务器接口字段 title profession game space server type way price sex QQfriend Bemail Bphone encrypted Bcard description online sellerType
			try {
				// Every text part except userId is encoded as UTF-8, because the values include
				// Chinese text such as "个人" and "竞价".
				multi.addPart("title", new StringBody(titleStr, Charset.forName(HTTP.UTF_8)));//标题
				multi.addPart("userId", new StringBody(idStr));  //用户id
				multi.addPart("profession", new StringBody(roleStr, Charset.forName(HTTP.UTF_8)));  //角色
				multi.addPart("type", new StringBody(selectType, Charset.forName(HTTP.UTF_8))); //帐号类型
				multi.addPart("grades", new StringBody(roleRankStr, Charset.forName(HTTP.UTF_8))); //角色等级
				multi.addPart("game", new StringBody(gameName, Charset.forName(HTTP.UTF_8))); //游戏名称
				multi.addPart("space", new StringBody(gameServer, Charset.forName(HTTP.UTF_8))); //游戏区服
				multi.addPart("server", new StringBody(gameZone, Charset.forName(HTTP.UTF_8))); //游戏分区
				multi.addPart("sellerType", new StringBody(shopIsPersonStr, Charset.forName(HTTP.UTF_8))); //商家类型
				multi.addPart("price", new StringBody(priceStr, Charset.forName(HTTP.UTF_8))); //价格
				multi.addPart("sex", new StringBody(sexStr, Charset.forName(HTTP.UTF_8))); //性别
				multi.addPart("QQfriend", new StringBody(qqHaveStr, Charset.forName(HTTP.UTF_8)));//qq好友
				multi.addPart("Bemail", new StringBody(mailBundingStr, Charset.forName(HTTP.UTF_8)));//绑定邮箱
				multi.addPart("Bphone", new StringBody(qqBundingStr, Charset.forName(HTTP.UTF_8)));//绑定手机
				// Fixed price sends only way=定价. Bidding also sends deadTime as the hour count
				// picked in the bid dialog, for example "24".
				if(fixPrice.isChecked()){
					multi.addPart("way", new StringBody("定价", Charset.forName(HTTP.UTF_8)));
				}else{
					multi.addPart("way", new StringBody("竞价", Charset.forName(HTTP.UTF_8)));
					multi.addPart("deadTime", new StringBody(bidPriceStr, Charset.forName(HTTP.UTF_8))); //过期时间
				}
				multi.addPart("description", new StringBody(miaosuStr, Charset.forName(HTTP.UTF_8))); //描述
				multi.addPart("online", new StringBody(onLineStr, Charset.forName(HTTP.UTF_8))); //在线时长
				multi.addPart("encrypted", new StringBody(passBundingStr, Charset.forName(HTTP.UTF_8))); //密保手机
				multi.addPart("Bcard", new StringBody(cardBundingStr, Charset.forName(HTTP.UTF_8))); //绑定银行卡
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			// All images share the part name "files", so the server receives them as a repeated
			// field.
			for(int i=0; i<fts.size(); i++){
				multi.addPart("files", fts.get(i));
			}							
			post.setEntity(multi);
			try {
				HttpResponse response = client.execute(post);
				int result = response.getStatusLine().getStatusCode();
				// Success needs both HTTP 200 and the marker text in the body. Any other status, a
				// missing marker, or an I/O error leaves success unchanged.
				if(result == 200){
					String body = EntityUtils.toString(response.getEntity());
					boolean flag = body.contains("发布成功");
					if(flag){
						success = 1; //发布成功
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Toasts, activity changes and re-enabling the button must happen on the main thread,
			// so the result is posted back there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(success == 1){
						Toast.makeText(TestUpload.this, "发布成功", Toast.LENGTH_SHORT).show();
						startActivity(new Intent().setClass(TestUpload.this,MainActivity.class));
						TestUpload.this.finish();
					}else{
						// Makes the button clickable again after a failure, since onClick disabled
						// it before starting the thread.
						bt.setClickable(true);
						Toast.makeText(TestUpload.this, "发布失败，请检查所填项", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera and gallery both use this request code. A cancelled pick returns a code other
		// than RESULT_OK, so nothing is added.
		if(requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == Activity.RESULT_OK){
			// Defaults to the path takePhoto chose. It is replaced only when the result intent
			// carries a content URI, as a gallery pick does.
			String imagePath = mImagePath;
			if(data != null && data.getData() != null){
				imagePath = ImageUtils.getFilePathByFileUri(this, data.getData());
			}
			// Adding at the front keeps the null add cell last, so the newest photo appears first
			// in the grid.
			dataList.addFirst(imagePath);
			adapter.update(dataList);
		}
	}
	
	private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the null add cell reacts to a plain tap, by offering camera or gallery.
				// Tapping an existing photo does nothing.
				if(parent.getItemAtPosition(position) != null){
				}else{
					showPictureDailog();
				}
			}
		};
		
	private AdapterView.OnItemLongClickListener mItemLongClick = new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if(parent.getItemAtPosition(position) != null){
					// Removes by value, so the first element equal to that path is removed.
					// Returning true marks the long press as handled, so no ordinary click follows
					// it.
					dataList.remove(parent.getItemAtPosition(position));
					adapter.update(dataList);
				}
				return true;
			}
		};
		
	
	/**
	 * 弹出Dialog方式
	 */
	public void showPictureDailog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] items = new String[] { "拍摄照片", "选择照片", "取消" };
		builder.setItems(items, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 2, "取消", has no case and just closes the dialog.
				switch (which) 
				{
				case 0:// 照相
					takePhoto();
					break;
				case 1:// 相册
					pickPhoto();
					break;
				}
			}
		});
		builder.create().show();
	}

	/**
	 * 拍照获取图片
	 */
	private void takePhoto()
	{
		//执行拍照前，应该先判断SD卡是否存在  
		 String SDState = Environment.getExternalStorageState();  
		  
		 // The camera writes to external storage, so the capture is started only when that storage
		 // is mounted.
		 if (SDState.equals(Environment.MEDIA_MOUNTED)) {  
			 //定义文件保存的本地路径
			 File dirs = Environment.getExternalStorageDirectory();
			 // Names the file by capture time to the second, such as yyyyMMddHHmmss.jpg under the
			 // storage root. Two shots in the same second would share a name.
			 SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",Locale.CHINA); 
			 String fileName = "/"  + sdf.format(new Date()) +".jpg";
			 File imageFile = new File(dirs,fileName);
			 // Saved in a field because onActivityResult falls back to it when the camera result
			 // carries no URI.
			 mImagePath = imageFile.getAbsolutePath();
			 //指定拍照保存路径
			 Uri imgUri = Uri.fromFile(imageFile);  
			 //调用系统相机
			 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
			 intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);  
			 //回调函数（返回照片拍摄完成的结果）视是否处理图片
			 startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
		}  else {  
			 Toast.makeText(this, "内存卡不存在!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 选择本地图片
	 */
	private void pickPhoto()
	{
		Intent intent = new Intent(Intent.ACTION_PICK);  
		intent.setType("image/*");  
		startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.select_sex:
			// Picking from this dialog sets sexStr, which is sent as "sex". If the dialog is never
			// used, the default "男" is sent.
			String[] sexes = new String[]{"男 ", "女", "无"};
			showDialogModes(1,"性别选择",sexes);
			break;
		case R.id.live_time:
			String[] onlineTimes = new String[]{"00:00 ~ 08:00 ", "08:00 ~ 12:00", "12:00 ~ 18:00", "18:00 ~ 22:00", "其它"};
			showDialogModes(2,"选择在线时间段",onlineTimes);
			break;
		case R.id.bid_price:
			String[] bidHours = new String[]{"4", "8", "12", "24", "48"};
			showDialogModes(3,"选择竞价时间",bidHours);
			break;
		case R.id.back_bar:
			startActivity(new Intent().setClass(this,MainActivity.class));
			this.finish();
			break;
		case R.id.button1:
			// Disabled to stop repeat submissions. It is enabled again when the price check or the
			// publishing fails.
			bt.setClickable(false);
			// The form is copied into fields here on the main thread, and task reads those copies
			// instead of the views.
			titleStr = title.getText().toString();
			roleStr = role.getText().toString() ;
			roleRankStr = roleRank.getText().toString();
			priceStr = price.getText().toString();
			// Reads the label's current text, so without a choice from the time dialog, whatever
			// text the layout shows is sent as "online".
			onLineStr = onLine.getText().toString();
			miaosuStr = miaosu.getText().toString().trim();
			if(qqHave.isChecked()){
				qqHaveStr = "有";
			}else{
				qqHaveStr = "无";
			}
			if(qqBunding.isChecked()){
				qqBundingStr = "是";
			}else{
				qqBundingStr = "否";
			}
			if(mailBunding.isChecked()){
				mailBundingStr = "有";
			}else{
				mailBundingStr = "无";
			}
			if(passBunding.isChecked()){
				passBundingStr = "有";
			}else{
				passBundingStr = "无";
			}
			if(cardBunding.isChecked()){
				cardBundingStr = "有";
			}else{
				cardBundingStr = "无";
			}
			if(shopIsPerson.isChecked()){
				shopIsPersonStr = "个人";
			}else{
				shopIsPersonStr = "商家";
			}
			//正则表达式
			String price_regex = "^(-?[1-9]\\d*\\.?\\d*)|(-?0\\.\\d*[1-9])|(-?[0])|(-?[0]\\.\\d*)$";
			boolean priceMatches = priceStr.matches(price_regex);
			// A rejected price makes the button clickable again and does not start the upload.
			if(priceStr.equals("")|| !priceMatches){
				bt.setClickable(true);
				Toast.makeText(this, "请检查填写项的格式", Toast.LENGTH_SHORT).show();
			}else{
				//上传到服务器
				new Thread(task).start();
			}
			break;	
		}
	}
	
	/**
	 * index picks the field the chosen item updates: 1 is sex, 2 is online time and 3 is bid
	 * hours. items is final because the click listener reads it after this method returns.
	 */
	private void showDialogModes(int index, String title, final String[] items) {
		Dialog alertDialog = new AlertDialog.Builder(this).  
                setTitle(title).
                setItems(items, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(index == 1){
							sexStr = items[which];
							sex.setText(sexStr);
						}
						else if(index == 3){
							// The label adds the unit "小时", but bidPriceStr keeps only the number.
							// Choosing "48" shows "48小时" and sends deadTime=48.
							bidPrice.setText(items[which]+"小时");
							bidPriceStr = items[which];
						}
						else if(index == 2){
							onLine.setText(items[which]);
							// Updates the label and the field together. onClick later reads the
							// label again, which gives the same text.
							onLineStr = items[which];
						}
					}
				}).create();
		alertDialog.show();
	}
}

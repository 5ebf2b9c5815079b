/*
 * Lets a signed-in user publish a game-currency listing and then confirm it. onCreate takes the
 * game, server, zone and type from the launching intent's "bundle" extra and the user id from the
 * "userInfo" preferences. onClick copies the form inputs into the activity's string fields, checks
 * the price, and starts task on a new thread while a wait dialog shows. task posts every field as
 * a multipart form and hands the reply to handler as message 6. handler closes the wait dialog and
 * shows a fee notice whose confirm button returns to MainActivity. createOrder is a separate
 * Volley request that creates an order for a goods id and opens the payment screen.
 */
package com.quarevex.publish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.virtualaccount.MainActivity;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.google.gson.Gson;
import com.dradaTec.test.DialogNotiffy;
import com.dradaTec.test.DialogWait;
import com.solraTor.rootBean.OrderInfoDataBean;
import com.solraTor.rootBean.OrderInfoDataRootBean;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the submit button, back bar and live-time field; onClick
 * tells them apart by view id.
 */
public class GameCurrencyPulish extends Activity implements View.OnClickListener {
	private Button submit;
	/**
	 * Form values shared with the worker thread: onCreate and onClick fill them before the thread
	 * starts, and task reads them to build the request parts.
	 */
	private String url, selectType, gameName, gameServer, gameZone,
			titleStr, isPersonStr, priceStr, stockNumberStr, liveTimeStr, miaosuStr, idStr;
	/**
	 * Set from the publish reply's data.id when the reply carries data; otherwise it keeps its
	 * earlier value.
	 */
	private String orderId;
	private AlertDialog dialog, alertDialog;
	private  ImageView back;
	private EditText  stockNumber,miaosu;
	private EditText title;
	private TextView  liveTime,price;
	private RadioButton  isPerson;

	private boolean  merchant;
	private int success = 0;

	/**
	 * Bound to the thread that creates the activity, so task can post results from its worker
	 * thread while the dialogs and toasts here run on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Posted only by task: after an HTTP 200 the body is the raw response text; null when the
			// request failed.
			case 6:
				dialog.dismiss();
				String data = (String) msg.obj;
				if (data != null) {
					Gson gson = new Gson();
					// Gson maps the reply text onto OrderInfoDataRootBean; a reply without data
					// leaves orderId as it was, and the notice dialog still appears.
					OrderInfoDataRootBean root = gson.fromJson(data,OrderInfoDataRootBean.class);
					OrderInfoDataBean info = root.data;
					if (info != null) {
						orderId = info.id;
					}
					// Confirm closes the notice, shows a success toast, opens MainActivity and
					// finishes this screen.
					DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
						private AlertDialog alertDialogConfirm;
							
						@Override
						public void onClick(DialogInterface dialog, int which)  {
							alertDialog.dismiss();
							Toast.makeText(GameCurrencyPulish.this,"发布成功！", Toast.LENGTH_SHORT).show();
							startActivity(new Intent(GameCurrencyPulish.this, MainActivity.class));
							finish();
						}
					};
					DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.dismiss();
						}
					};
					
					
					// Notice text: once the item sells, the platform pays the amount, less a 5%
					// service fee, to the seller's default account within 72 hours.
					String message ="若商品已售出,平台会在72小时内将成交额(收取成交额5%服务费)打款至默认账户(请商家及时前往“我的”设置收款账户)。";
					alertDialog = DialogNotiffy.createDialog(GameCurrencyPulish.this,message,confirmListener, cancelListener);  
					alertDialog.show();
				} else {
					Toast.makeText(GameCurrencyPulish.this, "访问服务器出错，请稍候再试。",Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	/**
	 * Runs off the UI thread because DefaultHttpClient.execute blocks. Each completed request ends
	 * in one message 6: the body on status 200, or an empty message with a null obj on any other
	 * status, ClientProtocolException or IOException.
	 */
	Runnable task = new Runnable() {
			@Override
		public void run() {
			HttpClient hc = new DefaultHttpClient();
			HttpPost hp = new HttpPost(url);
			MultipartEntity multi = new MultipartEntity();
			try {
				multi.addPart("title",new StringBody(titleStr, Charset.forName("UTF-8")));
				// userId is the only part built without an explicit UTF-8 charset.
				multi.addPart("userId", new StringBody(idStr));
				multi.addPart("sellerType",new StringBody(isPersonStr, Charset.forName("UTF-8")));
				multi.addPart("price", new StringBody(priceStr, Charset.forName("UTF-8")));
				// The pricing way is a constant for this screen; only the fixed-price mode is
				// sent.
				multi.addPart("way", new StringBody("定价", Charset.forName("UTF-8")));
				multi.addPart("type",new StringBody(selectType, Charset.forName("UTF-8")));
				multi.addPart("game",new StringBody(gameName,Charset.forName("UTF-8")));
				multi.addPart("space",new StringBody(gameServer,Charset.forName("UTF-8")));
				multi.addPart("server",new StringBody(gameZone,Charset.forName("UTF-8")));
				multi.addPart("stock",new StringBody(stockNumberStr,Charset.forName("UTF-8")));
				multi.addPart("online",new StringBody(liveTimeStr,Charset.forName("UTF-8")));
				multi.addPart("description", new StringBody(miaosuStr,Charset.forName("UTF-8")));
					
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// If building a part throws, the parts after it are skipped, and the partly filled
			// entity is still posted.
			hp.setEntity(multi);
			try {
				HttpResponse response = hc.execute(hp);
				// Any status other than 200 takes the same path as a network failure, so handler
				// shows the server-error toast.
				if (response.getStatusLine().getStatusCode() == 200) {
					String body = EntityUtils.toString(response.getEntity());
					Message msg = Message.obtain();
					msg.what = 6;
					msg.obj = body;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(6);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(6);
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(6);
			}

		}
	};
	

	/**
	 * Builds a GET URL from the signed-in user's id, way=5 and goodsId, then queues it on the
	 * app's Volley queue. Every outcome dismisses dialog, so a wait dialog must already be showing
	 * when this is called.
	 */
	protected void createOrder(String payWay, String goodsId) {
		String url = GlobleConnectUrlUtil.CreateOders + "?userId=" + MyApplication.userInfo.getId() + "&way=5" +"&goodsId="+ goodsId  ;
		Log.i("TAG", url);
		StringRequest request = new StringRequest(url,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject JObj = new JSONObject(response);
					String status = JObj.getString("status");
					// status arrives as a string; "0" means data.id holds the new order id. A
					// reply that fails to parse only closes the dialog, with no toast.
					if (status.equals("0")) {
						dialog.dismiss();
						JSONObject obj = JObj.getJSONObject("data");
						String id = obj.getString("id");

						Intent intent = new Intent(GameCurrencyPulish.this,PayDemoActivity.class);
						intent.putExtra("orderId", id);
						// The payment screen receives a fixed price of "5" together with the new
						// order id.
						intent.putExtra("price", "5");
						startActivity(intent);
						finish();
					} else {
						dialog.dismiss();
						Toast.makeText(GameCurrencyPulish.this, "访问服务器出错，请稍候再试。",Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					dialog.dismiss();
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				Toast.makeText(GameCurrencyPulish.this, "访问服务器出错，请稍候再试。",Toast.LENGTH_SHORT).show();
			}
		});
		MyApplication.getHttpQueues().add(request);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.gamecurrency_publish);
		url = GlobleConnectUrlUtil.publishShopUrl;
		// Without the bundle the four game fields stay null; the screen still opens after a toast.
		Bundle bundle = getIntent().getBundleExtra("bundle");

		if (bundle != null) {
			gameName = bundle.getString("gameName");
			gameServer = bundle.getString("gameServer");
			gameZone = bundle.getString("gameZone");
			selectType = bundle.getString("selectType");
		}else{
			Toast.makeText(this, "bundle为空", Toast.LENGTH_SHORT).show();
		}
		// Supplies the user id sent as userId in the publish form, plus the merchant flag, which
		// defaults to false.
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		if (sp != null) {
			idStr = sp.getString("id", "");
			merchant = sp.getBoolean("merchant", false);
		}
		submit = (Button) findViewById(R.id.submit_currency);

		back = (ImageView) findViewById(R.id.back_bar);
		liveTime =  (TextView) findViewById(R.id.liveTime);
		title = (EditText) findViewById(R.id.intor_pro);
		isPerson = (RadioButton) findViewById(R.id.person_sale);
		price = (TextView) findViewById(R.id.describe);
		stockNumber = (EditText) findViewById(R.id.stock_number);
		miaosu = (EditText) findViewById(R.id.miaosu);
		
		submit.setOnClickListener(this);
		back.setOnClickListener(this);
		liveTime.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		int viewId = v.getId();

		// Opens MainActivity without finishing this activity.
		if (viewId == R.id.back_bar) {
			startActivity(new Intent().setClass(GameCurrencyPulish.this,
					MainActivity.class));
		}else if( viewId == R.id.submit_currency) {
			// Login is checked through MyApplication.userInfo at submit time, not in onCreate.
			if(!MyApplication.userInfo.isLogin()){
				Toast.makeText(GameCurrencyPulish.this, "请先登录", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Copies the current inputs into the fields task reads; only the stock count is
			// trimmed.
			titleStr = title.getText().toString();
			priceStr = price.getText().toString();
			liveTimeStr = liveTime.getText().toString();
			stockNumberStr = stockNumber.getText().toString().trim();
			miaosuStr = miaosu.getText().toString();
			
			// The seller type is sent as text: "个人" (personal) when the personal radio button is
			// checked, otherwise "商家" (merchant).
			if (isPerson.isChecked()) {
				isPersonStr = "个人";
			}else {
				isPersonStr = "商家";
			}
			
			// An empty title is replaced with "无" ("none"), so the title part never goes out
			// empty.
			if(titleStr.equals("")){
				titleStr ="无";
			}
			// Accepts one to ten digits only: "120" passes, while "12.5", "-3", " 120" and an
			// eleven-digit value fail. No other field is checked before sending.
			boolean priceValid=priceStr.matches("^\\d{1,10}$");
			
			if (priceStr.equals("") 
					||!priceValid
					){
				Toast.makeText(GameCurrencyPulish.this, "请检查填写格式", 3).show();

			}else{			
			// Each valid tap starts a new request thread; the wait dialog created next is the one
			// handler dismisses on message 6.
			new Thread(task).start();
			// 启动等待条
			dialog = DialogWait.showDialog(GameCurrencyPulish.this);
			dialog.show();
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// Sizes the shown wait dialog's window to 200 by 200 pixels.
			lp.width = 200;
			lp.height = 200;
			window.setAttributes(lp);
			}
			
		}else if(viewId == R.id.liveTime) {
			// Picking a slot replaces the live-time text, which is sent as the online part of the
			// form.
			showDialogModes();
		}else if(viewId == R.id.back_bar){
			Intent intent = new Intent().setClass(GameCurrencyPulish.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		
	}
	
	private void showDialogModes() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择在线时间段");
		// live is final so the item listener can index it; picking index 2 sets "12:00 ~ 18:00",
		// and the first entry keeps its trailing space in the form.
		final String[] live = {"00:00 ~ 08:00 ", "08:00 ~ 12:00","12:00 ~ 18:00", "18:00 ~ 22:00","其它"};
		builder.setItems(live, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				liveTime.setText(live[which]);
			}
		});
		builder.show();
	}

}

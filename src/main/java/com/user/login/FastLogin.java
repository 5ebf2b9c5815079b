/*
 * Drives a sign-in-by-SMS-code screen: clicks on the shared Task listener validate the phone
 * field, start a 61-tick countdown thread and launch one of two background Runnables that issue
 * HTTP GET requests. Each Runnable reads the whole response body and posts it in a Bundle under
 * "msg" to the handler, which runs on the main thread. The handler updates the code button and
 * shows toasts. On a successful login it also stores the user fields in the "userInfo" preferences
 * and in MyApplication.userInfo, then opens MainActivity. codeUrl and submitUrl must be rebuilt by
 * onClick before their Runnable starts, since each Runnable only reads the field.
 */
package com.user.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.virtualaccount.MainActivity;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quavoVia.UserInfo;
import com.quavoVia.UserRoot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import com.velteTo.util.GlobleConnectUrlUtil;

/**
 * @类说明 快速登录界面
 */
public class FastLogin extends Activity {
	private int index = 0;
	private ImageView back;	//返回上一界面
	private TextView reg;	//跳转到注册
	private TextView code;	//获取验证码
	private Button submit;	//提交验证码信息
	private TextView style;
	private Intent intent;	//意图类
	private EditText phone;	//手机号
	private EditText value_code;	//验证码
	//请求地址对象
	private URL url=null;
	//定义HttpURLConnection
	private HttpURLConnection conn=null;
	//定义验证码的内容
	String codeValue="";
	//手机号字符串
	String phoneStr="";
	
	//获取验证码的基础地址
	private static final String CODE_BASE_URL = GlobleConnectUrlUtil.URLHead + "/user/getCode";
	//快速登录的基础地址
	private static final String SUBMIT_BASE_URL = GlobleConnectUrlUtil.URLHead + "/user/quicklyLogin";
	
	/**
	 * Starts as the bare endpoint; the get-code click appends the phone and purpose query before
	 * YanTask reads it.
	 */
	private String codeUrl = CODE_BASE_URL;
	
	/**
	 * Rebuilt with the phone and encoded code on each submit click; doSubmit reads whatever value
	 * was set last.
	 */
	private String submitUrl = SUBMIT_BASE_URL;
	/** 用户信息对象***/
	private UserInfo bean;
	/** 首选项*/
	public SharedPreferences sharedPreferences;
	//定义处理倒计时
	private  Handler handler =new Handler(){
		// Dispatches on msg.what: 20 ends the countdown, 22 shows a tick, 24 handles the code
		// response and 23 the login response. The Handler is built in a field initializer while
		// the Activity is constructed on the main thread, so it binds to the main looper and these
		// UI calls run there.
		public void handleMessage(Message msg){
			// Stays empty for messages 20 and 22, which carry no Bundle, so the text checks below
			// see an empty string.
			String temp="";
			Bundle b= (Bundle) msg.obj;
			if(b!=null){
				temp=b.getString("msg");
				Log.i("TAG", temp);
			} 
			//倒计时
			if(msg.what==20){
				// Re-enables the button once the countdown thread has sent all of its ticks.
				code.setEnabled(true);

				code.setText("获取验证码");
				code.setBackgroundColor(Color.parseColor("#FF6E87"));


			}
			if(msg.what==22){
				// arg1 holds the remaining seconds, counting 60 down to 0.
				code.setText(msg.arg1+"s后获取");
			}
			
			//获取随机验证码
			if(msg.what==24){
			    // A failed request posts an empty string, which matches neither phrase, so no
			    // toast appears.
			    if(temp!=null){
					if(temp.contains("已注册")){
			    	   Toast.makeText(FastLogin.this, "手机号已注册", Toast.LENGTH_SHORT).show();
			    }else if(temp.contains("验证码已下发至您的手机")){
			    	Toast.makeText(FastLogin.this, "获取验证码成功！", Toast.LENGTH_SHORT).show();
			           }
				}
			}
			
			//快速登录成功的校验
			if(msg.what==23){
			    if(temp!=null){
					// Both a text match and a status of "0" are required; a body without the
					// phrase is never parsed as JSON.
					if(temp.contains("登录成功")){
						try {
							// Throws JSONException if the body is not a JSON object or lacks
							// "status"; the catch below only logs it and the user stays on this
							// screen.
							JSONObject jObject = new JSONObject(temp);
							String status = jObject.getString("status");
								if (status.equals("0")) {
									Gson gson = new Gson();
									// Parses the same body a second time, into UserRoot, whose
									// data field holds the user record copied below.
									UserRoot userInfoBean = gson.fromJson(temp,
											UserRoot.class);
									UserInfo userInfo = userInfoBean.data;
									// 实例化
									SharedPreferences sPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
									SharedPreferences.Editor editor = sPreferences.edit();
									// Each field is written both to the "userInfo" preferences and
									// to MyApplication.userInfo, so later reads from either source
									// agree.
									editor.putString("id", userInfo.id);
									editor.putString("nickname", userInfo.nickname);
									MyApplication.nickName = userInfo.nickname;
									editor.putString("phone", userInfo.phone);
									editor.putString("creatTime", userInfo.createTime);
									editor.putBoolean("realName", userInfo.realName);
									editor.putBoolean("merchant",userInfo.merchant);
									editor.putBoolean("security", userInfo.security);
									editor.putInt("grades", userInfo.grades);
									editor.putInt("credit", userInfo.credit);
									editor.putInt("volume",userInfo.volume);
									editor.putString("head", userInfo.head);
									editor.putString("signature",userInfo.signature);
									editor.putBoolean("boundBank", userInfo.boundBank);
									// userName and personId are reset to empty strings on each
									// quick login.
									editor.putString("userName", "");
									editor.putString("personId", "");
									MyApplication.userInfo.setId(userInfo.id);
									MyApplication.userInfo
											.setNickname(userInfo.nickname);
									MyApplication.userInfo
											.setPhone(userInfo.phone);
									MyApplication.userInfo
											.setCreateTime(userInfo.createTime);
									MyApplication.userInfo
											.setRealName(userInfo.realName);
									MyApplication.userInfo
											.setMerchant(userInfo.merchant);
									MyApplication.userInfo
											.setSecurity(userInfo.security);
									MyApplication.userInfo
											.setGrades(userInfo.grades);
									MyApplication.userInfo
											.setCredit(userInfo.credit);
									MyApplication.userInfo
											.setVolume(userInfo.volume);
									MyApplication.userInfo.setHead(userInfo.head);
									MyApplication.userInfo
												.setSignature(userInfo.signature);
									MyApplication.userInfo.setBoundBank(userInfo.boundBank);
									editor.putBoolean("loginState", true);
									MyApplication.userInfo.setLogin(true);
									// commit() writes synchronously, so the stored login state is
									// saved before MainActivity starts.
									editor.commit();
									// Result code 200 is reported to a caller that started this
									// screen for a result.
									setResult(200);
									Toast.makeText(FastLogin.this, "登录成功！",
												Toast.LENGTH_SHORT).show();
									startActivity(new Intent(FastLogin.this, MainActivity.class));
									FastLogin.this.finish();
							}
						} catch (JsonSyntaxException e) {
								e.printStackTrace();
						} catch (JSONException e) {
								e.printStackTrace();
						}

					}
				}
			}
		}
	};
	
	//获取随机验证码线程
	Runnable YanTask = new Runnable(){
		@Override
		public void run() {
			// Remains null when the response code is not 200 or an exception is thrown; the
			// posting step turns that into an empty string.
			StringBuilder sBuilder=null;
			try {
				Log.i("TAG", codeUrl);
				url=new URL(codeUrl);
				conn=(HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET"); //设置请求方法为GET
				conn.setConnectTimeout(5*1000);  //设置连接超时为5秒
				conn.setReadTimeout(5*1000); //设置读取超时为5秒
				conn.setDoInput(true);
				conn.connect();
				char[] buffer = new char[1024];
				int count=0;
				// Only a 200 response is read; any other code leaves the body unread.
				if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
					InputStream  is=conn.getInputStream();
					InputStreamReader inputReader = new InputStreamReader(is,"UTF-8");			
					sBuilder = new StringBuilder();
					
					// Reads up to 1024 chars at a time and appends only the count actually read,
					// so a final partial chunk carries no stale chars.
					while((count=inputReader.read(buffer, 0, buffer.length))!=-1){
						sBuilder.append(new String(buffer, 0, count)); 
					}
					  
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (ProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Message 24 is sent even when the request failed or returned no body, so the handler
			// still gets a reply.
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			//请求失败时没有响应内容
			bundle.putString("msg", sBuilder == null ? "" : sBuilder.toString());
			message.what=24;
			message.obj=bundle;
			handler.sendMessage(message);

		}
	};
	
	//提交验证码任务
	Runnable doSubmit = new Runnable(){
		@Override
		public void run() {
			// Same read-and-post steps as YanTask, but the reply goes out as message 23 for the
			// login check.
			StringBuilder sBuilder=null;
			try {
				Log.i("TAG", submitUrl);
				url=new URL(submitUrl);
				conn=(HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET"); //设置请求方法为GET
				conn.setConnectTimeout(5*1000);  //设置连接超时为5秒
				conn.setReadTimeout(5*1000); //设置读取超时为5秒
				conn.setDoInput(true);
				conn.connect();
				char[] buffer = new char[1024];
				int count=0;
				if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
					InputStream  is=conn.getInputStream();
					InputStreamReader inputReader = new InputStreamReader(is,"UTF-8");			
					sBuilder = new StringBuilder();
					
					while((count=inputReader.read(buffer, 0, buffer.length))!=-1){
						sBuilder.append(new String(buffer, 0, count)); 
					}
					  
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (ProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			//请求失败时没有响应内容
			bundle.putString("msg", sBuilder == null ? "" : sBuilder.toString());
			message.what=23;
			message.obj=bundle;
			handler.sendMessage(message);
         	
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fastlogin);
		 getActionBar().hide();   //隐藏标题栏
		 intent = new Intent();
		 back=(ImageView) findViewById(R.id.back_bar);
		 reg=(TextView) findViewById(R.id.registration);
		 code=(TextView) findViewById(R.id.code_bt);
		 submit=(Button) findViewById(R.id.reg_submit);
		 phone=(EditText) findViewById(R.id.phone_input);
		 value_code=(EditText) findViewById(R.id.validate_code);
		 // One listener instance serves all four views and branches on the clicked view's id.
		 Task coll=new Task(); //创建监听类实例
		 //添加监听
		 back.setOnClickListener(coll);
		 reg.setOnClickListener(coll);
		 code.setOnClickListener(coll);
		 submit.setOnClickListener(coll);
		 
	}
	
	/**
	 * Routes clicks on the back, register, get-code and submit views by id.
	 */
	class Task implements View.OnClickListener{
		@Override
		public void onClick(View v){
			//判断是否重复点击
			 // Clicks reported as a fast repeat do nothing.
			 if (NoDoubleClickUtils.isFastDoubleClick())
			 {
			 }else{	
				switch(v.getId()){
				case R.id.back_bar:{              //返回
					// Opens UserLogin without finishing, so this screen stays on the back stack;
					// the register branch below does finish it.
					intent.setClass(FastLogin.this, UserLogin.class);
					startActivity(intent);
					break;
				}
				case R.id.registration:{            //跳转到注册
					intent.setClass(FastLogin.this, UserRegistration.class);
					startActivity(intent);
					finish();
					break;
				}
				case R.id.code_bt:{   //点击倒计时
					
					 // The pattern requires exactly eleven digits starting with 1; "1" followed by
					 // ten digits passes, while ten digits or a leading 2 fail.
					 phoneStr=phone.getText().toString().trim();
					 if(Pattern.matches("1\\d{10}", phoneStr)){
						 code.setTextColor(Color.parseColor("#ffffff"));
						 code.setBackgroundColor(Color.parseColor("#22000000"));
					 code.setEnabled(false); //点击之后getTextView 不可获得焦点，并且设置不可点击 
					 // Sends ticks for i = 60 down to 0, 61 messages about 999 ms apart, then
					 // message 20; an interrupted sleep is only logged and the loop continues.
					 new Thread(){ //倒计时
						 public void run(){
							 for(int i=60 ;i>=0;i--){
								 try{
									Message msg=Message.obtain(); 
									msg.what=22;
									msg.arg1=i;
									handler.sendMessage(msg); //发消息
									Thread.sleep(999); //睡眠999毫秒
								 }catch(InterruptedException e){
									 e.printStackTrace();
								 }
							 }
							 handler.sendEmptyMessage(20);//倒计时结束，发消息
						 }
					 }.start();    
					 // The phone needs no encoding here because the pattern above has already
					 // limited it to digits.
					 codeUrl=CODE_BASE_URL+"?phone="+phoneStr+"&purpose=quickly";//获取验证码的地址
					  new Thread(YanTask).start();
					 }else{
						 Toast.makeText(FastLogin.this, "手机号码不正确", 3).show(); 
					 }
					 break;
				}
				case R.id.reg_submit:{
					codeValue = value_code.getText().toString().trim();
					 phoneStr=phone.getText().toString().trim();
					 if(Pattern.matches("1\\d{10}", phoneStr)){
							// Only the code goes through Uri.encode, since the user may type any
							// characters there, while the phone is already restricted to digits.
							submitUrl=SUBMIT_BASE_URL+"?phone="+phoneStr+"&code="+Uri.encode(codeValue);// 提交验证码的地址
							// The login result arrives later as message 23 on the handler.
							new Thread(doSubmit).start();
					 }else{
						 Toast.makeText(FastLogin.this,
						 "请检查输入格式", 3).show(); 
					 }
					break;
                  }
				}
			 }
		}
	}

}

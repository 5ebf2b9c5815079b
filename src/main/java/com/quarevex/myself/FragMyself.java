/*
 * Shows the "my account" page and routes each of its rows to another screen. onCreate reads the
 * user's details from the "userInfo" preferences and the global `MyApplication.userInfo`, and
 * builds the avatar address. onCreateView then inflates the layout, shows either the account panel
 * or the login prompt, attaches one shared click listener, and queues a Volley request for the
 * avatar. The public methods switch the shown state after login, binding or logout, and they touch
 * views, so they need onCreateView to have run first. The check-up row fetches version data, keeps
 * it in `entitys` and `dialog`, and lets the dialog's confirm button start `UpdateService` through
 * `updateVersion`.
 */
package com.quarevex.myself;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.example.myorder.MyPublishing;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.velteTo.util.CallBack;
import com.velteTo.util.GlobleConnectUrlUtil;
import com.velteTo.util.Tools;
import com.velteTo.util.UpdateService;
import com.velteTo.util.VersionEntity;
import com.user.login.UserLogin;

public class FragMyself extends Fragment {
	
	public SharedPreferences sharedPreferences = null;
	private ImageView userHead;
	private RelativeLayout aboutMe;
	private RelativeLayout accountSafe;
	private RelativeLayout businessCertific;
	private RelativeLayout check;
	private LinearLayout account_adm;

	private RelativeLayout seting;
	private RelativeLayout myPublish;
	private RelativeLayout mybankCard;  //我的银行卡
	private RelativeLayout collection;
	private TextView noLogin;
	private TextView userNickName;
	private String nickname;
	private Context context;
	private String head;	//头像
	/**
	 * Holds the most recent update dialog; the confirm and cancel buttons dismiss whichever dialog
	 * this field holds when they are clicked.
	 */
	private AlertDialog dialog;
	/**
	 * Version data from the latest successful update check; `updateVersion` reads its APK address,
	 * so it must be set before that runs.
	 */
	private VersionEntity entitys;
	private Boolean state;
	private RequestQueue mQueue;
	private String url ;
	ImageLoader imageLoader;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity();
		// One queue per fragment instance, used by both avatar loads in onCreateView and
		// reloadHead.
		mQueue = Volley.newRequestQueue(context);
		// url is the picture base plus the head path. It is built once here, so a later avatar
		// change needs reloadHead(), which rebuilds it from the base.
		url = GlobleConnectUrlUtil.picturedownloadUrl;
		sharedPreferences = context.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		
		if(sharedPreferences != null){
			String userId = sharedPreferences.getString("id", "");
			String phone = sharedPreferences.getString("phone", "");
			String randomCode = sharedPreferences.getString("creatTime", "");
			Boolean ismerchant = sharedPreferences.getBoolean("merchant", false);
			//头像 
			head = MyApplication.userInfo.getHead();
			//昵称
			nickname = sharedPreferences.getString("nickname", "");
			
			// Read once. onCreateView uses it for the first layout, and later changes arrive
			// through reLoadUI, loginSuccess, bindSuccess and UnLoginState.
			state = sharedPreferences.getBoolean("loginState",false);
			
			// No separator is inserted: with base "B/" and head "a.jpg", url becomes "B/a.jpg", so
			// the head path must carry whatever the base lacks.
			url += head;
		}
		
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view=inflater.inflate(R.layout.frag_myself, container, false);
		
		userHead = (ImageView)view.findViewById(R.id.user_headpic);
		seting = (RelativeLayout) view.findViewById(R.id.seting);
		account_adm = (LinearLayout) view.findViewById(R.id.account_adm);
		accountSafe = (RelativeLayout)view.findViewById(R.id.my_itemthere);
		aboutMe = (RelativeLayout)view.findViewById(R.id.about_me);
		check = (RelativeLayout)view.findViewById(R.id.check_up);
		businessCertific = (RelativeLayout)view.findViewById(R.id.businessCertific);
		myPublish = (RelativeLayout)view.findViewById(R.id.my_publish);
		noLogin = (TextView)view.findViewById(R.id.no_login);
		mybankCard=(RelativeLayout) view.findViewById(R.id.my_bankCard);
		collection = (RelativeLayout) view.findViewById(R.id.my_collection_list);
		userNickName = (TextView) view.findViewById(R.id.user_nickname);
		// The nickname is an empty string when the preferences hold no "nickname" key.
		userNickName.setText(nickname);
		// Only the logged-in case changes visibility; otherwise account_adm and noLogin keep the
		// visibility set in the layout.
		if(state){
			account_adm.setVisibility(android.view.View.VISIBLE);
			noLogin.setVisibility(android.view.View.GONE);
		}
		
		// A single listener serves all eleven clickable views and tells them apart by view id.
		Monitor monitor = new Monitor();
		userHead.setOnClickListener(monitor);
		account_adm.setOnClickListener(monitor);
		seting.setOnClickListener(monitor);
		accountSafe.setOnClickListener(monitor);
		aboutMe.setOnClickListener(monitor);
		check.setOnClickListener(monitor);
		businessCertific.setOnClickListener(monitor);
		myPublish.setOnClickListener(monitor);
		noLogin.setOnClickListener(monitor);
		collection.setOnClickListener(monitor);
		mybankCard.setOnClickListener(monitor);
		
		if(head != null){
			// A width and height of 0 make Volley decode at full size, and RGB_565 uses two bytes
			// per pixel; Volley delivers both callbacks on the main thread, so they can set the
			// ImageView.
			ImageRequest imageRequest = new ImageRequest(
		            url,
		            new Response.Listener<Bitmap>() {
		                @Override
		                public void onResponse(Bitmap response) {
		                	userHead.setImageBitmap(response); 
		                }
		            }, 0, 0, Bitmap.Config.RGB_565,
		            new Response.ErrorListener() {
		                @Override
		                public void onErrorResponse(VolleyError error) {
		                	// On failure the default picture replaces whatever the view showed.
		                	userHead.setImageResource(R.drawable.default_head_pic);
		                }
		            });
			mQueue.add(imageRequest);
		}
		
		return view;
	}
	
	/**
	 * Runs only from the update dialog's confirm button, by which time the check-up callback has
	 * set `entitys`.
	 */
	public void  updateVersion(){
		Intent service = new Intent(getActivity(), UpdateService.class);
		service.putExtra("lastVersion", "4.2.1");
		service.putExtra("apkUrl", entitys.getApkUrl());
		context.startService(service);
	}
	
/**
 * Rebuilds url from the base and the current head in the global user object, then queues a fresh
 * request; call it after the avatar changes.
 */
public void  reloadHead(){
	
	url = GlobleConnectUrlUtil.picturedownloadUrl;
	
	sharedPreferences = context.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		
	if(sharedPreferences != null){
		//头像 
		String head = MyApplication.userInfo.getHead();
		url += head;
	}
		
		ImageRequest imageRequest = new ImageRequest(
				url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                    	userHead.setImageBitmap(response); //设置图片
                    }
                }, 0, 0, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	userHead.setImageResource(R.drawable.default_head_pic);
                    }
                });
		mQueue.add(imageRequest);
	}
	
	/**
	 * Uses INVISIBLE rather than GONE, so the login prompt keeps its space in the layout, unlike
	 * the GONE set in onCreateView.
	 */
	public void reLoadUI(String nickName){
		noLogin.setVisibility(android.view.View.INVISIBLE);
		userNickName.setText(nickName);
		account_adm.setVisibility(android.view.View.VISIBLE);
	}
	
	/**
	 * Resets the avatar to the default picture but leaves the nickname text as it was.
	 */
	public void  UnLoginState(){
		noLogin.setVisibility(android.view.View.VISIBLE);
		account_adm.setVisibility(android.view.View.INVISIBLE);
		userHead.setImageResource(R.drawable.default_head_pic);
	}
	
	public void  updateNickName(String nickName){
		account_adm.setVisibility(android.view.View.VISIBLE);
		noLogin.setVisibility(android.view.View.INVISIBLE);
		// The shown text comes from `MyApplication.nickName`.
		userNickName.setText(MyApplication.nickName);
	}
	
	/**
	 * Makes the same visibility switch as loginSuccess without changing the nickname.
	 */
	public void  bindSuccess(){
		noLogin.setVisibility(android.view.View.INVISIBLE);
		account_adm.setVisibility(android.view.View.VISIBLE);
	}
	
	public void loginSuccess(){
		noLogin.setVisibility(android.view.View.INVISIBLE);
		account_adm.setVisibility(android.view.View.VISIBLE);
		// The nickname is taken from the global user object at the moment of the call.
		userNickName.setText(MyApplication.userInfo.getNickname());
	}

	public void setNickName(String nick) {
		userNickName.setText(MyApplication.userInfo.getNickname());
	}
	
	/**
	 * An inner class, so it can call the fragment's startActivity and startActivityForResult and
	 * read `context`.
	 */
	class Monitor implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent in;
			switch(v.getId()){
			case R.id.user_headpic:
				// Login is checked through `MyApplication.userInfo` at click time rather than
				// through `state`, so logins made after onCreate are seen.
				if(MyApplication.userInfo.isLogin())
					startActivity(new Intent().setClass(context, HAGViewPager.class));
				else
					Toast.makeText(getActivity(), "亲！请先登录", Toast.LENGTH_SHORT).show();
				break;
			case R.id.account_adm:				
				 in = new Intent().setClass(context, HAGViewPager.class);
				 // Request codes 120, 200 and 110 let the fragment's onActivityResult tell the
				 // account, login and settings screens apart; this row has no login check.
				 startActivityForResult(in,120);
				break;
			case R.id.no_login:
				startActivityForResult(new Intent().setClass(context, UserLogin.class),200);
				break;
			case R.id.my_publish:
				if(MyApplication.userInfo.isLogin()){
					in = new Intent().setClass(context, MyPublishing.class);
					startActivity(in);
				}else
					Toast.makeText(getActivity(), "亲！请先登录", Toast.LENGTH_SHORT).show();
				break;
			case R.id.my_collection_list:
				if(MyApplication.userInfo.isLogin())
					startActivity(new Intent().setClass(context, MyCollection.class));
				else
					Toast.makeText(getActivity(), "亲！请先登录", Toast.LENGTH_SHORT).show();
				break;
			case R.id.my_bankCard:
				if(MyApplication.userInfo.isLogin())
					startActivity(new Intent().setClass(context, PayUserActivity.class));
				else
					Toast.makeText(getActivity(), "亲！请先登录", Toast.LENGTH_SHORT).show();
				break;
			case R.id.my_itemthere:
				if(MyApplication.userInfo.isLogin()){
					in = new Intent().setClass(context, AccountSafe.class);
					startActivity(in);
				}else
					Toast.makeText(getActivity(), "亲！请先登录", Toast.LENGTH_SHORT).show();
				break;
			case R.id.businessCertific:
				if(MyApplication.userInfo.isLogin()){
					in = new Intent().setClass(context, BusinessCertific.class);
					startActivity(in);
				}else
					Toast.makeText(getActivity(), "亲！请先登录", Toast.LENGTH_SHORT).show();
				break;
			case R.id.seting:
				in=new Intent();
				in.setClass(context, MySetting.class);
				startActivityForResult(in, 110);
				break;
			// The about screen needs no login.
			case R.id.about_me:
				in = new Intent().setClass(context, AboutMe.class);
				startActivity(in);
				break;
			case R.id.check_up:
				// Each click fetches version data from UPDATEURL, and the result arrives in
				// onSuccess.
				Tools.UpdateDataJSonParser(GlobleConnectUrlUtil.UPDATEURL,getActivity(),new CallBack(){//判读软件是否需要更新	
					@Override
					public void onSuccess(final VersionEntity entity) {
						// Kept in a field because the dialog buttons and updateVersion read it
						// after this callback returns.
						entitys = entity;
			            //初始化对话框
						AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
						builder.setTitle("版本更新");
						//自定义UI
						View view= LayoutInflater.from(getActivity()).inflate(R.layout.dialog_new_version, null);
						Button btnConfirm=(Button)view.findViewById(R.id.btn_confirm);
						TextView tvContent=(TextView)view.findViewById(R.id.tv_content_dialog_newVersion);
						Button cancel=(Button)view.findViewById(R.id.btn_cancel);
						tvContent.setText(entitys.getMsg());
						//绑定点击事件
						btnConfirm.setOnClickListener(new View.OnClickListener(){
						    @Override
						    public void onClick(View v) {
						        dialog.dismiss();
						        //启动更新服务
						        updateVersion();
						    }
						});
						cancel.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						builder.setView(view);			
						// The dialog is built on every check but shown only when a newer version
						// exists; otherwise a toast shows the current version.
						dialog=builder.create();
						if(entitys.isNewVersion()){
							dialog.show();
						}else{
							try {
								dialog.dismiss();
								Toast.makeText(context,"当前版本为："+Tools.getCurrentVersion(getActivity())+",暂无更新",3).show();
							} catch (PackageManager.NameNotFoundException e) {
								// getCurrentVersion can throw NameNotFoundException; it is
								// printed, and no toast appears.
								e.printStackTrace();
							};
						}
			        }
			    });
				
			}
		}
		
	}




}

/*
 * Builds the home screen fragment: it inflates the layout, wires the search box, search bar and
 * scan icon to their activities, and routes five category radio buttons through one shared Task
 * listener. onCreate must run first, because it creates the request queue and the context that
 * onCreateView and the listeners use. onCreateView queues a GET for hot games, and its Gson-parsed
 * data becomes the adapter of the hot-game list. The news loader fills two parallel lists, urls
 * and messages, from one response, and the news list's click handler reads both lists at the same
 * position.
 */
package com.quarevex.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.adapter.GameMessageInfoAdapter;
import com.example.scan.MipcaActivityCapture;
import com.example.virtualaccount.LoadInfoActivity;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.example.virtualaccount.util.UIController;
import com.filter.selectshop.activity.FilterShopingActivity;
import com.google.gson.Gson;
import com.solraTor.rootBean.JsonRootBean;
import com.solraTor.rootBean.ListData;
import com.velteTo.util.GlobleConnectUrlUtil;
import com.elsavio.activity.SerachActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页
 */
public class FragHome extends Fragment {
	/**
	 * Taken from getActivity() in onCreate; later used by the listeners, the adapters and the
	 * toasts.
	 */
	private Context context;
    private ImageView ivScan;
    private RootBean rootbean;
    private List<GamePic> listpic;
    private RootHeadBean root;
    private ListView listview;
    private HotGameAdapter hotadapter;
    /**
     * Created in onCreate, so it already exists when onCreateView adds the hot-game request.
     */
    private RequestQueue mQueue;
    private LinearLayout searchBar;
    
    private ListView gameZixun;
    private GameMessageInfoAdapter gmiadapter;
    /**
     * Parallel to urls: entry i here is shown at row i, and its link is urls entry i.
     */
    private List<ListData> messages = new ArrayList<ListData>();
    private String url = "http://game.hao123.com/info?more=1&page=1&num=20";
    private List<String> urls = new ArrayList<String>();
    
   
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		context = getActivity();
		 mQueue = Volley.newRequestQueue(context);
		 listpic = new ArrayList<GamePic>();
		 // An empty placeholder until the hot-game response replaces it with the parsed object.
		 rootbean = new RootBean();
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view;
		view = inflater.inflate(R.layout.frag_home, container, false);
		gameZixun = (ListView) view.findViewById(R.id.list_tuijian);
		// The news list starts hidden; only the loader below gives it an adapter.
		gameZixun.setVisibility(View.GONE);
		gameZixun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Both lists are indexed by the clicked row, so each list needs at least
				// position+1 entries, filled in the same order.
				Intent intent = new Intent(getActivity(), LoadInfoActivity.class);
				Log.i("TAG", "url:" + messages.get(position).toString());
				String resUrl = urls.get(position);
				intent.putExtra("gameContentUrl", resUrl);
				intent.putExtra("title", messages.get(position).getSource());
				startActivity(intent);
			}
		});
		listview = (ListView) view.findViewById(R.id.list_hotgame);
		EditText etOtherActivity = (EditText) view.findViewById(R.id.et_to_other_activity);
		// The text field serves as a tap target that opens the search activity, like the search
		// bar below.
		etOtherActivity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				UIController.toOtherActivity(context, SerachActivity.class);
			}
		});
		ivScan = (ImageView) view.findViewById(R.id.saoyisao);
		ivScan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
				startActivity(intent);
			}
		});
		
		searchBar = (LinearLayout) view.findViewById(R.id.serach_keywords);
		searchBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIController.toOtherActivity(context, SerachActivity.class);
			}
		});
		// One Task instance serves all five radio buttons and tells them apart by view id.
		Task task = new Task();
		rbOnlineGame = (RadioButton) view.findViewById(R.id.wangyou);
		rbOnlineGame.setOnClickListener(task);
		rbMobileGame = (RadioButton) view.findViewById(R.id.shouyou);
		rbMobileGame.setOnClickListener(task);
		rbAccount = (RadioButton) view.findViewById(R.id.zhanghao);
		rbAccount.setOnClickListener(task);
		rbEquipment = (RadioButton) view.findViewById(R.id.zhuangbei);
		rbEquipment.setOnClickListener(task);
		rbGameCurrency = (RadioButton) view.findViewById(R.id.youxibi);
		rbGameCurrency.setOnClickListener(task);
		//返回JSON数据
		StringRequest param = new StringRequest(Request.Method.GET, GlobleConnectUrlUtil.hotGameUrl, 
				new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			
			Gson gson = new Gson();
			// Gson maps the whole response onto RootBean, and its data field feeds the adapter.
			rootbean = gson.fromJson(response.toString(), RootBean.class);
			
			hotadapter = new HotGameAdapter(context, rootbean.data);
			listview.setAdapter(hotadapter);
			}
		}, null);
		// The request runs asynchronously, so the view is returned before the list is filled.
		mQueue.add(param);
		return view;
	}
	
	/**
	 * Parses the news response twice: a JSON walk collects each element's "oldUrl" into urls, then
	 * Gson appends the parsed list to messages. Each call appends to both lists, so the click
	 * handler's shared index holds only while the two grow in step. The adapter is rebuilt over
	 * the whole messages list after each call.
	 */
	private void getGameZixunFromBaiDU(){
		
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("TAG", response);
						try {
							JSONObject jobj = new JSONObject(response);
							JSONArray arr = jobj.getJSONArray("list");
							for (int i = 0; i < arr.length(); i++) {
								JSONObject urlObj = arr.getJSONObject(i);
								String url = urlObj.getString("oldUrl");
								// Order matters: the second element's oldUrl becomes urls entry 1,
								// the link used when row 1 is clicked.
								urls.add(url);
							}
							Gson sGson = new Gson();
							JsonRootBean rootBean = sGson.fromJson(response, JsonRootBean.class);
							messages.addAll(rootBean.getList());
							gmiadapter = new GameMessageInfoAdapter(messages, context, gameZixun);
							gameZixun.setAdapter(gmiadapter);
							gmiadapter.setListViewHeightBasedOnChildren(gameZixun);
						} catch (Exception e) {
							// Any exception while parsing ends here, including a missing "list" or
							// "oldUrl" key.
							Toast.makeText(context, "解析出错", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(context, "网络不给力。", Toast.LENGTH_SHORT).show();
					}
				});
		// Uses the application-wide queue from MyApplication, not this fragment's mQueue.
		MyApplication.getHttpQueues().add(request);
	}
	
	
	/**
	 * Maps a category button to its destination. The first two buttons open SelectGame with
	 * gameType "0" or "1". The other three open FilterShopingActivity with the category text as
	 * gameType and "type" as inter. Any other id does nothing.
	 */
	class Task implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wangyou:
				Intent intent = new Intent();
				intent.putExtra("gameType", "0");
				intent.setClass(context, SelectGame.class);
				startActivity(intent);
				break;
			case R.id.shouyou:
				Intent intent1 = new Intent();
				intent1.putExtra("gameType", "1");
				intent1.setClass(context, SelectGame.class);
				startActivity(intent1);
				break;
				
			case R.id.zhanghao:
				Intent intents = new Intent(getActivity(), FilterShopingActivity.class);
				intents.putExtra("gameType", "账号");
				intents.putExtra("inter", "type");
				startActivity(intents);
				break;
			case R.id.zhuangbei:
				Intent zhuangbei = new Intent(getActivity(), FilterShopingActivity.class);
				zhuangbei.putExtra("gameType", "装备");
				zhuangbei.putExtra("inter", "type");
				startActivity(zhuangbei);
				break;
			case R.id.youxibi:
				Intent gamecoin = new Intent(getActivity(), FilterShopingActivity.class);
				gamecoin.putExtra("gameType", "游戏币");
				gamecoin.putExtra("inter", "type");
				startActivity(gamecoin);
				break;
			default:
				break;
			}
			
		}
		
	}

	
    /**
     * Assigned in onCreateView; their place after the inner class has no effect on Java field
     * initialisation.
     */
    private RadioButton rbOnlineGame;
    private RadioButton rbMobileGame;
    private RadioButton rbAccount;
    private RadioButton rbEquipment;
    private RadioButton rbGameCurrency;
	private RadioButton compname6;
	private RadioButton compname7;
	private RadioButton compname8;
}

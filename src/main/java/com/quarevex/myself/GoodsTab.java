/*
 * Lists the orders of the stored user. onCreateView calls initData, which reads the user id, and
 * then initView, which finds the views and posts the request. That order matters because the
 * request carries `userId`. The fragment passes itself as both the success and the error callback:
 * processingDatas parses the reply with Gson and either shows the default view or attaches an
 * adapter.
 */
package com.quarevex.myself;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.virtualaccount.R;
import com.example.virtualaccount.internet.NetWorkError;
import com.example.virtualaccount.internet.NetworkSuccessCallBack;
import com.example.virtualaccount.internet.StringPostGetRequest;
import com.example.virtualaccount.util.BaseFragment;
import com.quarevex.home.MyAllGoodsDetailAdapter;
import com.quarevex.order.OrderDataBean;
import com.quarevex.order.OrderStatusRoot;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GoodsTab extends BaseFragment implements NetworkSuccessCallBack,NetWorkError{
	private MyAllGoodsDetailAdapter mMyAllGoodsDetailAdapter;
	private List<OrderDataBean> mMyAllGoodsShowBeanList;
	private ListView mListView;
	private String userId;
	private RelativeLayout rl_default;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the root's layout params are ignored; the cast requires the layout
		// root to be a LinearLayout.
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.person_prod_tab2, null);
		initData();
		initView(view);
		return view;
	}
	
	private void initData() {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if(sharedPreferences != null){
			 // userId becomes "" when no "id" key is stored, and it stays null only if no
			 // preferences object is returned.
			 userId = sharedPreferences.getString("id", "");
		}
	}
	
	private void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.goods_table_lv);
		rl_default = (RelativeLayout) view.findViewById(R.id.rl_default);
		getPublicGoods();
	}

	/**
	 * 获取当前用户的货物
	 */
	private void getPublicGoods() {
		String action = "order/getOrderByStatus";
		// Keys and values are paired by index, so the request carries the single pair userId to
		// the stored id.
		List<String> key = new ArrayList<String>();
		key.add("userId");
		List<String> value = new ArrayList<String>();
		value.add(userId);
		StringPostGetRequest.postRequest("get", action, "get_public",
				getActivity(), key, value, this, this, "");
	}
	
	@Override
	public void netWork(String type, String code) {
		
	}

	@Override
	public void processingDatas(String type, String jsonString)
			throws JSONException {
		OrderStatusRoot mSimpleStatus =new Gson().fromJson(jsonString, OrderStatusRoot.class);
		mMyAllGoodsShowBeanList = mSimpleStatus.data;
		// Only a null `data` shows the default view; an empty JSON array gives a non-null empty
		// list, so an empty adapter is attached and the default view is hidden.
		if(mMyAllGoodsShowBeanList == null){
			rl_default.setVisibility(View.VISIBLE);
		}else{
			mMyAllGoodsDetailAdapter=new MyAllGoodsDetailAdapter(getActivity(),mMyAllGoodsShowBeanList);
			rl_default.setVisibility(View.GONE);
			mListView.setAdapter(mMyAllGoodsDetailAdapter);
		}
	}

}

/*
 * Loads the signed-in user's auctions once in onCreate and shows them in a list. The reply is
 * parsed with Gson into the shared auctions list. The inner adapter reads that list for its rows,
 * and the click handler indexes it to build the extras for AuctionShopsDtails. Each row's state is
 * decided on the device from the item's status text and its deadTime compared with the current
 * clock.
 */
package com.auction.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.myPublish.adapter.MyPublishGoodsBean;
import com.example.myPublish.adapter.MyPulishGoodsRootBean;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.example.virtualaccount.util.ValidationUtils;
import com.google.gson.Gson;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * The user's auctions from /order/getAuctionForBuyer. Each row says whether the auction is still
 * running (竞拍中), was won (竞拍成功) or is over (已结束); a tap opens the auction page.
 * AuctionMe opens this same list from its three entries.
 */
public class MyAuctionOrder extends Activity {

	private LinearLayout back;
	private ListView listView;
	private TextView emptyView;
	/**
	 * Held by reference by the adapter and the click handler; getAuctions refills it in place, so
	 * row position i is the same item everywhere.
	 */
	private List<MyPublishGoodsBean> auctions = new ArrayList<MyPublishGoodsBean>();
	private AuctionListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.my_auction_order);

		back = (LinearLayout) findViewById(R.id.my_back);
		listView = (ListView) findViewById(R.id.my_bid_list);
		emptyView = (TextView) findViewById(R.id.defualt_text);
		// While the list is empty, including before the first reply arrives, defualt_text shows in
		// its place.
		listView.setEmptyView(emptyView);
		adapter = new AuctionListAdapter(this, auctions);
		listView.setAdapter(adapter);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The same extras every other caller gives the auction page: seller id, goods id, type.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyPublishGoodsBean bean = auctions.get(position);
				Intent intent = new Intent(MyAuctionOrder.this, AuctionShopsDtails.class);
				Bundle bundle = new Bundle();
				bundle.putString("userId", bean.getUserId());
				bundle.putString("goodsId", bean.getId());
				bundle.putString("type", bean.getType());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// Runs once per creation; the request is asynchronous, so the list starts empty and fills
		// when the reply is delivered on the main thread.
		getAuctions();
	}

	/**
	 * Like the order tab's auction list, status 1 means success; anything else leaves the list
	 * empty.
	 */
	private void getAuctions() {
		// Needs MyApplication.userInfo to be set, since its id is read here without a check.
		String url = GlobleConnectUrlUtil.BuyerOrderOfAuction + "?userId="
				+ MyApplication.userInfo.getId();
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				MyPulishGoodsRootBean rootBean = gson.fromJson(response, MyPulishGoodsRootBean.class);
				// Cleared first, so a refused reply also empties the screen instead of leaving
				// stale rows.
				auctions.clear();
				if (rootBean.status == 1 && rootBean.data != null) {
					auctions.addAll(rootBean.data);
				}
				// Needed because the list was changed in place and the adapter keeps the same
				// reference.
				adapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network or server error the rows already shown stay as they were.
				Toast.makeText(MyAuctionOrder.this, "访问服务器出错，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
		});
		MyApplication.getHttpQueues().add(request);
	}

	/**
	 * One row per auction: picture, title, game/zone/server, state, end time and the user's bid.
	 */
	class AuctionListAdapter extends BaseAdapter {
		private Context context;
		private List<MyPublishGoodsBean> list;

		public AuctionListAdapter(Context context, List<MyPublishGoodsBean> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows inflate once and keep their child views in a ViewHolder tag; recycled rows
			// reuse them, so every field below must be set on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_auction_order, null);
				holder = new ViewHolder();
				holder.ivPicture = (ImageView) convertView.findViewById(R.id.testpics);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
				holder.tvArea = (TextView) convertView.findViewById(R.id.gamezone);
				holder.tvStatus = (TextView) convertView.findViewById(R.id.order_status);
				holder.tvTime = (TextView) convertView.findViewById(R.id.time_text);
				holder.tvPrice = (TextView) convertView.findViewById(R.id.baozheng);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MyPublishGoodsBean bean = list.get(position);
			holder.tvTitle.setText(bean.getTitle());
			// Joined with slashes, e.g. game A, space B and server C give A/B/C; a null part
			// prints as null.
			holder.tvArea.setText(bean.getGame() + "/" + bean.getSpace() + "/" + bean.getServer());
			// deadTime is the end of the auction in epoch milliseconds, as text.
			long deadTime = Long.parseLong(bean.getDeadTime());
			// The success text wins over time, so a won auction stays 竞拍成功 after its end;
			// otherwise the device clock decides, e.g. deadTime 1500000000000 with now
			// 1499999990000 gives 竞拍中.
			if ("竞拍成功".equals(bean.getStatus())) {
				holder.tvStatus.setText("竞拍成功");
			} else if (deadTime > System.currentTimeMillis()) {
				holder.tvStatus.setText("竞拍中");
			} else {
				holder.tvStatus.setText("已结束");
			}
			holder.tvTime.setText("竞拍结束时间：" + ValidationUtils.chooseTime(bean.getDeadTime()));
			holder.tvPrice.setText("我的出价：￥" + bean.getPrice());
			// Only the first of the comma-separated pictures is shown.
			if (bean.getPicturePath() != null) {
				// For picturePath a.jpg,b.jpg the request goes to picturedownloadUrl followed by
				// a.jpg.
				x.image().bind(holder.ivPicture, GlobleConnectUrlUtil.picturedownloadUrl
						+ bean.getPicturePath().split(",")[0]);
			} else {
				// Setting the default picture clears any image left over from the row this view
				// showed before.
				holder.ivPicture.setImageResource(R.drawable.defualt_pic_shop);
			}
			return convertView;
		}
	}

	class ViewHolder {
		ImageView ivPicture;
		TextView tvTitle, tvArea, tvStatus, tvTime, tvPrice;
	}
}

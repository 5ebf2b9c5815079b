/*
 * Binds a list of goods to list rows using two layouts. Goods whose type is game currency (游戏币) or
 * gold (金币) get the text-only gold_money row, and every other type gets the game_details row with
 * a picture. getItemViewType picks the layout, and getView inflates or reuses it, then fills it
 * from the GoodsDataBean at that position. Each row's view holder is stored as the view's tag, so
 * a recycled row skips the findViewById lookups.
 */
package com.quarevex.home;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.R;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.List;

import org.xutils.x;

public class GameDetailsAdapter extends BaseAdapter{
	private Context context;
	private List<GoodsDataBean> list;
	/**
	 * Holder of the type-1 row being bound right now; it is reassigned on every getView call, so
	 * it is only valid inside that call.
	 */
	private ViewInfo vInfo;
	private RequestQueue mQueue;
	/**
	 * Holder of the type-0 row being bound right now, with the same per-call lifetime as vInfo.
	 */
	private ViewGold vGold;
	private String urlPic;

	public GameDetailsAdapter(Context context,List<GoodsDataBean> list) {
		this.context=context;
		this.list=list;
		mQueue = Volley.newRequestQueue(context);
		// Base URL that the first picture path of each goods item is appended to.
		urlPic=GlobleConnectUrlUtil.picturedownloadUrl;
	}
	@Override
	public int getCount() {
		return null==list?0:list.size();
	}

	@Override
	public int getItemViewType(int position) {
		// type must be non-null, since equals is called on it; any value other than the two
		// currency names, including an unknown one, maps to type 1.
		String typeName=list.get(position).type;
		if(typeName.equals("游戏币")||typeName.equals("金币")){
			return 0;
		}else{
			return 1;
		}
	}
	@Override 
    public int getViewTypeCount() { 
        // Must equal the number of distinct values getItemViewType returns, so the list keeps one
        // recycling pool per layout and a convertView passed in always matches its position's
        // type.
        return 2; 
    } 
	@Override
	public Object getItem(int position) {
		return null==list?null:list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GoodsDataBean bean=list.get(position);
		int type=getItemViewType(position);
		// A row without a tag has no holder yet, so it is inflated and given one.
		if(null==convertView||null==convertView.getTag()){
			switch (type) {
			case 0:
				vGold=new ViewGold();
				convertView=LayoutInflater.from(context).inflate(R.layout.gold_money, null);
				vGold.title=(TextView) convertView.findViewById(R.id.introduce);
				vGold.gameName=(TextView) convertView.findViewById(R.id.gamezone);
				vGold.shangjia=(TextView) convertView.findViewById(R.id.personal_corporate);
				vGold.saleStyle=(TextView) convertView.findViewById(R.id.Pricing_sale);
				vGold.price=(TextView) convertView.findViewById(R.id.sale_monery);
				vGold.fabu=(TextView) convertView.findViewById(R.id.shop_guanzhu);
				convertView.setTag(vGold);
				break;
			case 1:
				vInfo=new ViewInfo();
				convertView=LayoutInflater.from(context).inflate(R.layout.game_details, null);
				vInfo.title=(TextView) convertView.findViewById(R.id.introduce);
				vInfo.gameServer=(TextView) convertView.findViewById(R.id.gamezone);
				vInfo.saleStyle=(TextView) convertView.findViewById(R.id.Pricing_sale);
				vInfo.price=(TextView) convertView.findViewById(R.id.sale_monery);
				vInfo.imageView=(ImageView) convertView.findViewById(R.id.game_detailpic);
				vInfo.fabu=(TextView) convertView.findViewById(R.id.shop_guanzhu);
				vInfo.imageLoader=new ImageLoader(mQueue, new BitmapCache());
				convertView.setTag(vInfo);
				break;
			default:
				break;
			}
		}else{
			switch (type) {
			case 0:
				vGold=(ViewGold) convertView.getTag();
				break;
			case 1:
				vInfo=(ViewInfo) convertView.getTag();
				break;
			default:
				break;
			}
		}
		switch (type) {
		case 0:
			vGold.title.setText("商品介绍："+bean.title);
			vGold.gameName.setText(bean.game);
			String way = "";
			// way codes map as "0" to fixed price, "1" to bidding and "2" to auction deposit; any
			// other code shows an empty label, and a null way throws here.
			if (bean.way.equals("0")) {
				way = "定价";
			} else if (bean.way.equals("1")) {
				way = "竞价";
			}else if(bean.way.equals("2")){
				way="竞拍保证金";
			}
			vGold.saleStyle.setText(way);
			vGold.price.setText("¥" + bean.price);
			// The publisher is shown by nickname, falling back to the phone number when the
			// nickname is null.
			if(bean.nickname==null){
				vGold.fabu.setText("发布者:"+bean.phone);
			}else{
				vGold.fabu.setText("发布者:"+bean.nickname);
			}
			break;
		

		default:
			break;
		}
		switch (type) {
		case 1:
			// picturePath is comma-separated and only the first entry is shown, e.g. "a.jpg,b.jpg"
			// gives urlPic + "a.jpg".
			String[] picStr = list.get(position).picturePath.split(",");
			String newUrl=urlPic+picStr[0];
			vInfo.title.setText("商品介绍："+bean.title);
			vInfo.gameServer.setText("游戏名："+bean.game);
			String way = "";
			if (bean.way.equals("0")) {
				way = "定价";
			} else if (bean.way.equals("1")) {
				way = "竞价";
			}else if (bean.way.equals("2")) {
				way = "竞拍保证金";
			}
			// Type and sale method share one view on two lines.
			vInfo.saleStyle.setText("商品类型:" + bean.type + "\n出售方式:" + way);
			vInfo.price.setText("¥" + bean.price);
			if(bean.nickname==null){
				vInfo.fabu.setText("发布者:"+bean.phone);
			}else{
				vInfo.fabu.setText("发布者:"+bean.nickname);
			}
			// newUrl comes from concatenation and is never null, so the real gate is a non-empty
			// first path; picturePath "" splits to [""] and nothing is bound.
			if(newUrl!=null&&!newUrl.equals("")&&picStr[0]!=null&&!picStr[0].equals("")){
				Log.i("TAG", newUrl);
				x.image().bind(vInfo.imageView,newUrl);
			}
			break;

		default:
			break;
		}
		
		return convertView;
	}
	/**
	 * Holder for type-1 rows, kept in the row view's tag.
	 */
	private class ViewInfo{
		TextView title;
		TextView gameServer;
		TextView saleStyle;
		TextView price;
		ImageView imageView;
		TextView fabu;
		ImageLoader imageLoader;
	}
	
	/**
	 * Holder for type-0 rows, kept in the row view's tag.
	 */
	private class ViewGold{
		TextView title;
		TextView gameName;
		TextView shangjia;
		TextView saleStyle;
		TextView price;
		TextView fabu;
	}
}

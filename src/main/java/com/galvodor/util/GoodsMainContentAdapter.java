/*
 * Supplies the rows of a goods list from a list of listing beans, in one of two layouts.
 * getItemViewType picks the layout by the listing's type: the two type strings checked there get a
 * layout without an icon, and every other type gets a layout whose icon is loaded from the server.
 * getViewTypeCount tells the list there are two layouts, so a recycled row comes back with the
 * layout it needs. A ViewHolder stored as each row's tag keeps its child views, so the lookups run
 * only once per inflated view.
 */
package com.galvodor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.virtualaccount.R;
import com.quavoVia.SearchGoodsBean;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.List;

import org.xutils.x;

public class GoodsMainContentAdapter extends BaseAdapter{
	private List<SearchGoodsBean> goods;
	private Context context;
	private ListView listView;
	/**
	 * Reassigned on every getView call, so it only ever holds the holder of the row being bound.
	 */
	private GoodsMainContentAdapter.ViewHolder holder;

	public GoodsMainContentAdapter(Context context, List<SearchGoodsBean> goods, ListView listView) {
		this.context=context;
		this.goods = goods;
		this.listView = listView;
	}

	/**
		 * 返回Item的View的种数
		 */
		@Override
		public int getViewTypeCount() {
			// Must equal the number of distinct values getItemViewType returns (0 and 1), because
			// the list keeps a separate recycling pool for each type.
			return 2;
	}
	
	@Override
	public int getCount() {
		// The list passed to the constructor is kept by reference and read live, so it must not be
		// null.
		return this.goods.size();
	}

	@Override
	public Object getItem(int position) {
		return this.goods.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		// getType must not return null, because equals is called on it.
		String goodsType = this.goods.get(position).getType();
		// The match is exact and case-sensitive, so any other string, including an empty one,
		// gives type 1 and the icon layout.
		if (goodsType.equals("游戏币") || goodsType.equals("金币")) {
			return 0;
		}else{
			return 1;
		}
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so an item's ID changes whenever rows are inserted or
		// removed before it.
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SearchGoodsBean good = this.goods.get(position);
		String iconPath=good.getPicturePath();
		String gameName=good.getGame();
		String gameArea=good.getSpace();
		String gameServer=good.getServer();
		String publisher=good.getNickname();
		double price=good.getPrice();
		String title=good.getTitle();
		String type=good.getType();
		String way=good.getWay();
		// This fresh holder is used only when a new view is inflated; a recycled view replaces it
		// with the one in its tag.
		holder=new GoodsMainContentAdapter.ViewHolder();

		if (convertView == null) {
			// 导入布局并赋值给convertView
			if (getItemViewType(position)==0) {
				// Inflating with a null parent drops the layout root's layout params, which is
				// what the InflateParams suppression covers.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_search_goods_list2, null);
				// The type 0 layout has no icon view, so ivIcon stays null in this holder and the
				// icon step below is skipped for it.
				holder.tvGameNameAndArea = (TextView) convertView.findViewById(R.id.tv_game_and_area);
				holder.tvGoodType = (TextView) convertView.findViewById(R.id.tv_good_type);
				holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_good_info);
				holder.tvPublisher = (TextView) convertView.findViewById(R.id.tv_publisher);				
			}else if (getItemViewType(position)==1) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_search_goods_list, null);
				// 初始化界面并设置
				holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_good_icon);
				holder.tvGameNameAndArea = (TextView) convertView.findViewById(R.id.tv_game_and_area);
				holder.tvGoodType = (TextView) convertView.findViewById(R.id.tv_good_type);
				holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_good_info);
				holder.tvPublisher = (TextView) convertView.findViewById(R.id.tv_publisher);
			}
				// Storing the holder in the tag lets the recycled branch skip every findViewById
				// call.
				convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder=(ViewHolder)convertView.getTag();// 取出ViewHolder对象
			
		}
			// Only holders built for type 1 have ivIcon set.
			if (getItemViewType(position)==1) {
			// Paths of five characters or fewer count as having no picture. The icon then shows the
			// default picture, not the one a recycled view had. The raw path is appended to the
			// download URL's "path=" parameter.
			if (iconPath!=null && iconPath.length()>5) {
				x.image().bind(holder.ivIcon, GlobleConnectUrlUtil.picturedownloadUrl+iconPath);
			}else {
				holder.ivIcon.setImageResource(R.drawable.defualt_pic_shop);
			}
			}
			// String concatenation prints a null field as "null"; for example, a null server gives
			// "game/area/null".
			holder.tvGameNameAndArea.setText(gameName+"/"+gameArea+"/"+gameServer);
			holder.tvGoodType.setText(type+"/"+way);
			holder.tvPublisher.setText("发布者："+publisher);
			// The double is concatenated as-is, so 12.5 shows as "￥12.5元" and 10 shows as
			// "￥10.0元".
			holder.tvPrice.setText("￥"+price+"元");
			holder.tvTitle.setText(title);
		return convertView;
	}

	class ViewHolder {
		ImageView ivIcon;
		TextView tvGameNameAndArea;
		TextView tvGoodType;
		TextView tvPrice;
		TextView tvTitle;
		TextView tvPublisher;
	}

}

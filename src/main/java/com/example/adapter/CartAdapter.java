/*
 * Drives the cart list, one row per CartItemGoodsBean. getView fills each row and tags its count
 * views with the row position. It also attaches plus and minus listeners. The listeners find those
 * views again in the ListView by tag, change the item's count, and adjust the static count and
 * total price in MyShapCarActivity before asking it to show the total. Rows dropped to zero are
 * removed from the shared list.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.virtualaccount.MyShapCarActivity;
import com.example.virtualaccount.R;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.List;

import org.xutils.x;

/**
 * 购物车中显示物品条目的适配器
 */
public class CartAdapter extends BaseAdapter {
	private List<CartItemGoodsBean> goods;
	private Context context;
	/**
	 * The list view is kept so that listeners can find a row's views by the string tags set in
	 * getView.
	 */
	private ListView listView;

	/**
	 * 要求在创建适配器实例时，需要把商品条目集合List传递进来。
	 * 
	 * @param goods
	 *            商品条目集合List
	 * @param context
	 *            上下文对象
	 * @param listView
	 *            列表对象
	 */
	public CartAdapter(List<CartItemGoodsBean> goods, Context context,
			ListView listView) {
		this.goods = goods;
		this.context = context;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CartItemGoodsBean bean = goods.get(position);
		ViewHolder viewHolder = null;
		// A new holder is only made when no recycled view is given; in both branches the holder is
		// then read back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_cart_lv_cartitem, null);
			viewHolder = new ViewHolder();
			// 初始化控件
			viewHolder.ivBookPic = (ImageView) convertView
					.findViewById(R.id.ivBookPic);
			viewHolder.ivm = (ImageView) convertView.findViewById(R.id.ivm);
			viewHolder.ivp = (ImageView) convertView.findViewById(R.id.ivp);
			viewHolder.tvGameTitle = (TextView) convertView
					.findViewById(R.id.tv_good_title);
			viewHolder.tvPrice = (TextView) convertView
					.findViewById(R.id.tvPrice);
			viewHolder.tvCount = (TextView) convertView
					.findViewById(R.id.tvCount);
			viewHolder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
			viewHolder.tvServer = (TextView) convertView
					.findViewById(R.id.tv_game_server);
			convertView.setTag(viewHolder);
		}
		viewHolder = (ViewHolder) convertView.getTag();
		// The full picturePath is appended to the download URL as it stands, without splitting on
		// commas.
		String picPath = GlobleConnectUrlUtil.picturedownloadUrl+goods.get(position).getGoodsBean().picturePath;
		x.image().bind(viewHolder.ivBookPic, picPath);
		viewHolder.tvGameTitle.setText(bean.getGoodsBean().title);
		viewHolder.tvPrice.setText(bean.getGoodsBean().price+"￥");
		viewHolder.tvCount.setText("x" + bean.getCount());
		// Tags such as "tvCount3" and "tvNum3" are reassigned on every bind, so after a row is
		// reused or the list shifts, the tags match the row's current position.
		viewHolder.tvCount.setTag("tvCount" + position);
		viewHolder.tvNum.setText(bean.getCount() + "");
		viewHolder.tvNum.setTag("tvNum" + position);
		// 删除按钮未初始化时跳过
		if (viewHolder.ivDel != null) {
			viewHolder.ivDel.setTag("ivDel" + position);
		}

		// New listeners are made on every bind so each captures the position the row now shows.
		viewHolder.ivm.setOnClickListener(new ModifyNumListener(position, ModifyNumListener.BUTTON_MINUS));
		viewHolder.ivp.setOnClickListener(new ModifyNumListener(position, ModifyNumListener.BUTTON_PLUS));
		return convertView;
	}

	class ViewHolder {
		ImageView ivBookPic;
		ImageView ivDel;
		ImageView ivm;
		ImageView ivp;
		TextView tvGameTitle;
		TextView tvServer;
		TextView tvPrice;
		TextView tvCount;
		TextView tvNum;
	}

	/**
	 * Handles plus and minus for one row. It updates the shown quantity, the item's count, and the
	 * static count and total price in MyShapCarActivity, which then shows them.
	 */
	class ModifyNumListener implements View.OnClickListener {

		public static final int BUTTON_MINUS = 2;
		public static final int BUTTON_PLUS = 1;

		private int type;
		private int position;

		ModifyNumListener(int position, int type) {
			this.position = position;
			this.type = type;
		}

		@Override
		public void onClick(View v) {

			// findViewWithTag matches the tag with equals, so this finds the views that getView
			// tagged for this position among the rows currently in the list.
			TextView tvNum = (TextView) listView.findViewWithTag("tvNum"
					+ position);

			TextView tvCount = (TextView) listView.findViewWithTag("tvCount"
					+ position);

			// The current quantity is read from the shown text, not from the bean; getView writes
			// it from bean.getCount(), so the two agree after a bind.
			int number = Integer.parseInt(tvNum.getText().toString());

			switch (type) {
			// Example: a row showing 3 with price "12.5" becomes 4 and shows "x4", the static
			// count rises by 1 and totalPrice rises by 12.5. Double.parseDouble throws
			// NumberFormatException if the price text is not numeric.
			case BUTTON_PLUS:
				number++;
				tvNum.setText(number + "");
				tvCount.setText("x" + number);
				MyShapCarActivity.count++;
				MyShapCarActivity.totalPrice +=Double.parseDouble(goods.get(position).getGoodsBean().price); 
				//修改数量
				goods.get(position).setCount(number);
				break;
			case BUTTON_MINUS:
				// At 0 nothing is subtracted, so the static count and total price cannot be
				// lowered twice for the same item.
				if (number != 0) {
					number--;
					MyShapCarActivity.count--;
					//修改总价
					MyShapCarActivity.totalPrice -=Double.parseDouble(goods.get(position).getGoodsBean().price); 
				}
				tvNum.setText(number + "");
				tvCount.setText("x" + number);
				goods.get(position).setCount(number);
				// Reaching 0 removes the item from the shared list and calls notifyDataSetChanged
				// so rows rebind and get new position tags; e.g. minus on a row showing 1 lowers
				// the totals once and then drops the row.
				if (number == 0) {
					goods.remove(position);
					notifyDataSetChanged();
				}
				break;
			}
			((MyShapCarActivity) context).showTotal();
		}
	}
}

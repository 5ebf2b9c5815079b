/*
 * Binds each rated order in the list to an item_commit_show row: buyer avatar, formatted rating
 * time, review text, goods title, order id, and a row of five star icons. getView recycles rows
 * through a ViewHolder kept in the view tag. It then points the shared mImgView array at that
 * row's five stars before Show sets their icon and how many are visible. Show, setImg, showImg and
 * jifen all act on mImgView, so they only reach the row getView bound last, and must not run
 * before the first getView call has filled it.
 */
package com.quarevex.myself;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.virtualaccount.R;
import com.example.virtualaccount.internet.LoadImageView;
import com.example.virtualaccount.util.ValidationUtils;
import com.elsavio.activity.ListBean;

import java.util.List;

/**
 * 我的评价财富Adapter
 */
public class MyCommitAdapter extends BaseAdapter {
	private Context context;
	private List<ListBean.DataBean> list;
	/**
	 * Stars of the row bound most recently; null until the first getView, and replaced on each
	 * bind.
	 */
	protected ImageView[] mImgView;

    public MyCommitAdapter(Context context, List<ListBean.DataBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means a fresh row: inflate it and keep its lookups in a ViewHolder
		// tag, so findViewById runs once per inflated view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_commit_show, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
       LoadImageView.showImage(context, list.get(position).getBuyerHead(),holder.mShowImg,R.drawable.icon_cu_mian);
		// Rebuilt on every bind because recycled rows have different holders, and Show writes
		// through this array.
		mImgView = new ImageView[] { holder.mOne, holder.mTwo, holder.mThree,
				holder.mFour, holder.mFive };
		holder.mTime.setText(ValidationUtils.chooseTime(list.get(position).getRatedTime()));
		holder.mCommit.setText(list.get(position).getRatedContent());
		holder.mTitle.setText(list.get(position).getGoodsTitle());
		holder.mOrderNumber.setText(list.get(position).getOrderId());
		// The rating arrives as text, so a non-numeric value throws NumberFormatException; "3"
		// shows stars one to three and hides four and five, overwriting whatever a recycled row
		// showed before.
		Show(Integer.parseInt(list.get(position).getRatedStar()), 1);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	/**
	 * Maps a points total to a status from 1 to 4 and an icon count from 1 to 5; for example 300
	 * falls in 251–500 and calls Show(1, 2). Totals below 4 change nothing, and totals above
	 * 10000000 call Show(5, 4).
	 */
	public void jifen(int jifen) {
		if (jifen < 4) {
			// 积分低于4时不显示等级
		} else if (jifen >= 5 && jifen <= 10) {
			Show(1, 1);
		} else if (jifen >= 11 && jifen <= 40) {
			Show(2, 1);
		} else if (jifen >= 41 && jifen <= 90) {
			Show(3, 1);
		} else if (jifen >= 91 && jifen <= 150) {
			Show(4, 1);
		} else if (jifen >= 151 && jifen <= 250) {
			Show(5, 1);
		} else if (jifen >= 251 && jifen <= 500) {
			Show(1, 2);
		} else if (jifen >= 501 && jifen <= 1000) {
			Show(2, 2);
		} else if (jifen >= 1001 && jifen <= 2000) {
			Show(3, 2);
		} else if (jifen >= 2001 && jifen <= 5000) {
			Show(4, 2);
		} else if (jifen >= 5001 && jifen <= 10000) {
			Show(5, 2);
		} else if (jifen >= 10001 && jifen <= 20000) {
			Show(1, 3);
		} else if (jifen >= 20001 && jifen <= 50000) {
			Show(2, 3);
		} else if (jifen >= 50001 && jifen <= 100000) {
			Show(3, 3);
		} else if (jifen >= 100001 && jifen <= 200000) {
			Show(4, 3);
		} else if (jifen >= 200001 && jifen <= 500000) {
			Show(5, 3);
		} else if (jifen >= 500001 && jifen <= 1000000) {
			Show(1, 4);
		} else if (jifen >= 1000001 && jifen <= 2000000) {
			Show(2, 4);
		} else if (jifen >= 2000001 && jifen <= 5000000) {
			Show(3, 4);
		} else if (jifen >= 5000001 && jifen <= 10000000) {
			Show(4, 4);
		} else {
			Show(5, 4);
		}
	}

	private void Show(int number, int status) {
		setImg(status);
		showImg(number);
	}

	private void setImg(int status) {
		// Statuses 1 to 4 all set the same drawable on every star; any other value keeps the
		// current images.
		switch (status) {
		case 1:
			for (int i = 0; i < 5; i++) {
				mImgView[i].setImageResource(R.drawable.icon_zhuanshi);
			}
			break;
		case 2:
			for (int i = 0; i < 5; i++) {
				mImgView[i].setImageResource(R.drawable.icon_zhuanshi);
			}
			break;
		case 3:
			for (int i = 0; i < 5; i++) {
				mImgView[i].setImageResource(R.drawable.icon_zhuanshi);
			}
			break;
		case 4:
			for (int i = 0; i < 5; i++) {
				mImgView[i].setImageResource(R.drawable.icon_zhuanshi);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sets VISIBLE on the first number icons and GONE on the rest, and number must not exceed 5.
	 */
	private void showImg(int number) {
		// A number of 0 or below hides all five stars.
		for (int i = 0; i < 5; i++) {
			mImgView[i].setVisibility(i < number ? View.VISIBLE : View.GONE);
		}
	}

	class ViewHolder {
		private TextView  mOrderNumber, mTitle, mCommit, mTime;
		private ImageView mShowImg, mOne, mTwo, mThree,
				mFour, mFive;

		public ViewHolder(View view) {
			// 订单编号
			mOrderNumber = (TextView) view
					.findViewById(R.id.item_commit_tv_order_number);
			// 标题
			mTitle = (TextView) view.findViewById(R.id.item_commit_tv_title);
			// 评价
			mCommit = (TextView) view.findViewById(R.id.item_commit_tv_commit);
			// 时间
			mTime = (TextView) view.findViewById(R.id.item_commit_tv_time);
			// 显示图片
			mShowImg = (ImageView) view
					.findViewById(R.id.item_commit_iv_show_img);
			// 星一
			mOne = (ImageView) view.findViewById(R.id.one);
			// 星二
			mTwo = (ImageView) view.findViewById(R.id.two);
			// 星三
			mThree = (ImageView) view.findViewById(R.id.three);
			// 星四
			mFour = (ImageView) view.findViewById(R.id.fore);
			// 星五
			mFive = (ImageView) view.findViewById(R.id.five);
		}

	}

}

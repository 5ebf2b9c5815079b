/*
 * Turns each DataBean in the shared account list into a card row showing a masked name and
 * account, a logo and a default marker. It keeps the caller's list itself rather than a copy, so
 * the activity's clear, addAll and notifyDataSetChanged calls drive what it shows. getView reuses
 * rows through a Holder kept in the view's tag and picks the layout by the bean's type: "1" masks
 * the holder's name and account, while "2" chooses bank artwork from words in the description.
 */
package com.quarevex.myself;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.virtualaccount.R;
import com.quarevex.myself.PayUserGetBean.DataBean;

import java.util.List;

public class PayUserAdapter extends BaseAdapter {

	private List<DataBean> model;
	private LayoutInflater inflater;

	/**
	 * Stores the given list itself; the caller owns it and changes it, then calls
	 * notifyDataSetChanged.
	 */
	public PayUserAdapter(List model, LayoutInflater inflater) {
		this.model = model;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return model.size() == 0 ? 0 : model.size();
	}

	@Override
	public Object getItem(int position) {
		return model.size() == 0 ? 0 : model.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only a newly inflated row looks up its child views; recycled rows reuse the Holder
		// stored in their tag, so the tag must always be set here.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_paywayuser, null);
			holder = new Holder();

			// 取出id

			holder.iv_background = (ImageView) convertView
					.findViewById(R.id.iv_background);

			holder.iv_bank_logo = (ImageView) convertView
					.findViewById(R.id.iv_bank_logo);
			holder.tv_bank_name = (TextView) convertView
					.findViewById(R.id.tv_bank_name);
			holder.tv_bank_type = (TextView) convertView
					.findViewById(R.id.tv_bank_type);
			holder.tv_bank_number = (TextView) convertView
					.findViewById(R.id.tv_bank_number);
			holder.tv_pay_defaul = (TextView) convertView
					.findViewById(R.id.tv_pay_defaul);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// 获取list中的对象
		DataBean dataBean = model.get(position);
		
		 // Type "1" needs a name of at least one character and an account of at least four, or
		 // substring throws; for example, account "13812345678" shows as "138*****5678".
		 if (dataBean.getType().equals("1")) {
			int accountLength = dataBean.getAccount().length();
			int nameLength = dataBean.getName().length();
			String nameEnd = dataBean.getName().substring(nameLength - 1, nameLength);
			String accountStart = dataBean.getAccount().substring(0, 3);
			String accountEnd = dataBean.getAccount().substring(accountLength - 4, accountLength);
			 if(dataBean.isDefaul()){
				   holder.tv_pay_defaul.setText("默认");
			   }else {
				   holder.tv_pay_defaul.setText("");
			   }
			holder.iv_background.setImageResource(R.drawable.jianh);
			holder.iv_bank_logo.setImageResource(R.drawable.zfb);
			// The name keeps only its last character, after one star fewer than its length: a
			// three-character name "ABC" shows "**C", while names of one or of five or more
			// characters show a single "*".
			if(nameLength == 2){
				holder.tv_bank_name.setText("*" + nameEnd);
			}else if (nameLength == 3) {
				holder.tv_bank_name.setText("**" + nameEnd);
			}else if (nameLength == 4) {
				holder.tv_bank_name.setText("***" + nameEnd);
			}else {
				holder.tv_bank_name.setText("*");
			}
			holder.tv_bank_type.setText(dataBean.getMiaoShu());
			holder.tv_bank_number.setText(accountStart + "*****" + accountEnd);
		} else if (dataBean.getType().equals("2")) {
			int accountLength = dataBean.getAccount().length();
			String accountEnd = dataBean.getAccount().substring(accountLength - 3, accountLength);
			// The first bank word found in the description, checked in this order, sets the
			// artwork and name; a description that matches none gets a default logo and shows the
			// description itself as the name.
			if (dataBean.getMiaoShu().contains("建设银行")) {
				if(dataBean.isDefaul()){
					   holder.tv_pay_defaul.setText("默认");
				   }else {
					   holder.tv_pay_defaul.setText("");
				   }
				holder.iv_background.setImageResource(R.drawable.jianh);
				holder.iv_bank_logo.setImageResource(R.drawable.jsbank_logo);
				holder.tv_bank_name.setText("中国建设银行");
				holder.tv_bank_type.setText("储蓄卡");
				holder.tv_bank_number.setText("**** **** **** **** " + accountEnd);
			} else if (dataBean.getMiaoShu().contains("中国银行")) {
				if(dataBean.isDefaul()){
					   holder.tv_pay_defaul.setText("默认");
				   }else {
					   holder.tv_pay_defaul.setText("");
				   }
					holder.iv_background.setImageResource(R.drawable.zhonggh);
					holder.iv_bank_logo.setImageResource(R.drawable.zhbank_logo);
					holder.tv_bank_name.setText("中国银行");
					holder.tv_bank_type.setText("储蓄卡");
					holder.tv_bank_number.setText("**** **** **** **** " + accountEnd);
			} else if (dataBean.getMiaoShu().contains("农业银行")) {
				if(dataBean.isDefaul()){
					   holder.tv_pay_defaul.setText("默认");
				   }else {
					   holder.tv_pay_defaul.setText("");
				   }
				holder.iv_background.setImageResource(R.drawable.nongh);
				holder.iv_bank_logo.setImageResource(R.drawable.nybank_logo);
				holder.tv_bank_name.setText("中国农业银行");
				holder.tv_bank_type.setText("储蓄卡");
				holder.tv_bank_number.setText("**** **** **** **** " + accountEnd);
			} else if (dataBean.getMiaoShu().contains("邮政")) {
				if(dataBean.isDefaul()){
					   holder.tv_pay_defaul.setText("默认");
				   }else {
					   holder.tv_pay_defaul.setText("");
				   }
				holder.iv_background.setImageResource(R.drawable.youzh);
				holder.iv_bank_logo.setImageResource(R.drawable.yzbank_logo);
				holder.tv_bank_name.setText("中国邮政银行");
				holder.tv_bank_type.setText("储蓄卡");
				holder.tv_bank_number.setText("**** **** **** **** " + accountEnd);
			} else {
				if(dataBean.isDefaul()){
					   holder.tv_pay_defaul.setText("默认");
				   }else {
					   holder.tv_pay_defaul.setText("");
				   }
				holder.iv_bank_logo.setImageResource(R.drawable.default_head_pic);
				holder.tv_bank_name.setText(dataBean.getMiaoShu());
				holder.tv_bank_type.setText("储蓄卡");
				holder.tv_bank_number.setText("**** **** **** **** " + accountEnd);
			}
		}
		 
		return convertView;
	}

	/**
	 * Caches a row's child views so getView skips findViewById on recycled rows.
	 */
	class Holder {
		private ImageView iv_background;
		private ImageView iv_bank_logo;
		private TextView tv_bank_name;
		private TextView tv_bank_type;
		private TextView tv_bank_number;
		private TextView tv_pay_defaul;
	}

}

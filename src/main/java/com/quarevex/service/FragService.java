/*
 * Fragment with two tappable rows, message and order, each of which opens the same push screen
 * with a different pushType extra. onCreateView inflates the layout first, then finds the rows,
 * then registers this fragment as their click listener. That order matters because both helpers
 * read the view field, which stays null until inflation. onClick routes taps by view id.
 */
package com.quarevex.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.virtualaccount.R;

public class FragService extends Fragment implements OnClickListener {
	private RelativeLayout tvMessage, tvOrder;
	private Context context;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	private void initViews() {
		tvMessage = (RelativeLayout) view.findViewById(R.id.tv_message);
		tvOrder = (RelativeLayout) view.findViewById(R.id.tv_order);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_service, container, false);
		initViews();
		setListeners();
		return view;
	}

	private void setListeners() {
		tvMessage.setOnClickListener(this);
		tvOrder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both cases build the same intent, and only the pushType value differs.
		case R.id.tv_message:
			Intent intent1 = new Intent(getActivity(), PushMainActivity.class);
			intent1.putExtra("pushType", "message");
			startActivity(intent1);
			break;
		case R.id.tv_order:
			Intent intent2 = new Intent(getActivity(), PushMainActivity.class);
			// PushMainActivity treats any value other than message, including this capitalised
			// Order, as the order case.
			intent2.putExtra("pushType", "Order");
			startActivity(intent2);
			break;

		default:
			break;
		}
	}
}

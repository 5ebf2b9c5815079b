/*
 * Fetches the games for the type given by the launching intent and fills the grid once the reply
 * arrives; until then the grid is empty. The gameType string serves twice: it is appended directly
 * to the getGameByType URL and it picks the screen title.
 */
package com.quarevex.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.google.gson.Gson;
import com.velteTo.util.GlobleConnectUrlUtil;

/**
 * Games of one type from the home tab (extra "gameType": "0" 网游, "1" 手游). Tapping a game's icon
 * opens its goods list in FilterShopingActivity, as the hot-game list does (see TestAdapter).
 */
public class SelectGame extends Activity {

	private ImageView back;
	private TextView title;
	private GridView gridView;
	private String gameType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.select_game);

		// Must be present: the title line calls equals on it.
		gameType = getIntent().getStringExtra("gameType");

		back = (ImageView) findViewById(R.id.back_bar);
		title = (TextView) findViewById(R.id.select_gamename);
		gridView = (GridView) findViewById(R.id.gridview);

		// Any value other than "0" is titled 手游.
		title.setText(gameType.equals("0") ? "网游" : "手游");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Same reply shape as the home page's hot games: {status, data:[HotGameBean]}.
		StringRequest request = new StringRequest(Request.Method.GET,
				GlobleConnectUrlUtil.getGameByType + gameType,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						// The reply's data list goes straight into a new adapter each time a reply
						// arrives.
						RootBean rootBean = gson.fromJson(response, RootBean.class);
						gridView.setAdapter(new TestAdapter(SelectGame.this, rootBean.data));
					}
				}, null);
		// Queued from onCreate, so every recreation of the activity fetches again.
		MyApplication.getHttpQueues().add(request);
	}
}

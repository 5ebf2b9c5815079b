/*
 * Lets the user pick a zone and then a server for the game named in the "gameName" extra, and
 * returns the pair to the caller. On start it requests the zone list from getSpace and fills the
 * first spinner. Choosing a zone requests that zone's servers from getServer and fills the second
 * spinner, and choosing a server records it. Replies are parsed with Gson into gameBean, whose
 * data list supplies the items. OK sets result code 1100 with "zone" and "server" extras and
 * closes the screen.
 */
package com.quarevex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.auction.classs.gameBean;
import com.example.virtualaccount.R;
import com.google.gson.Gson;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class ZoneServer extends Activity implements AdapterView.OnItemSelectedListener {
	private RequestQueue mQueue;
	private String url;
	private String gameName = "英雄联盟";
	/**
	 * The current choices, sent back on OK; each stays null until its spinner reports a selection.
	 */
	private String zone;
	private String server;
	Spinner sp2;
	Spinner sp3;
	ArrayAdapter<String> adapter;
	gameBean bean;
	List<String> zones;
	List<String> servers;
	private Button ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.zone_server_select);
		mQueue = Volley.newRequestQueue(this);
		sp2 = (Spinner) findViewById(R.id.sp2);
		sp3 = (Spinner) findViewById(R.id.sp3);
		ok = (Button) findViewById(R.id.ok_select);
		Intent it = getIntent();
		// The extra replaces the field's default game name, and it must be non-null because
		// URLEncoder.encode throws on null.
		gameName = it.getStringExtra("gameName");
		try {
			url = GlobleConnectUrlUtil.URLHead
					+ "/Eyou/gameSpace/getSpace?game="
					+ URLEncoder.encode(gameName, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		Log.i("TAG", url);
		// Volley delivers the response on the main thread, so the listener can set the spinner
		// adapter directly.
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (response != null) {
							Gson gson = new Gson();
							bean = gson.fromJson(response.toString(),
									gameBean.class);
							if (bean.data != null) {
								adapter = new ArrayAdapter<String>(
										ZoneServer.this,
										R.layout.text_spinner_list, bean.data);
								// bean is shared by both requests and is overwritten by whichever
								// reply comes last. zones and servers keep the two lists
								// apart for lookups.
								zones = bean.data;
								sp2.setAdapter(adapter);
							}
						}
					}
				}, null);
		mQueue.add(request);
		// Both spinners share this activity as their listener, and onItemSelected tells them apart
		// by view id.
		sp2.setOnItemSelectedListener(this);
		sp3.setOnItemSelectedListener(this);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(ZoneServer.this, ProductDetails.class);
				it.putExtra("zone", zone);
				it.putExtra("server", server);
				// The caller reads result code 1100 and these two extras.
				setResult(1100, it);
				try {
					Thread.sleep(500);
					ZoneServer.this.finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ZoneServer.this.finish();
			}
		});
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// A spinner reports its first item as selected once it gets an adapter, so loading the
		// zones also requests the servers of the first zone.
		if (parent.getId() == R.id.sp2) {
			if (zones != null) {
				// position indexes zones, the same list that the sp2 adapter shows.
				zone = zones.get(position);
				try {
					// For a zone "Z", this builds URLHead +
					// "/Eyou/gameSpace/getServer?game=<game>&space=Z", with both values
					// URL-encoded.
					url = GlobleConnectUrlUtil.URLHead
							+ "/Eyou/gameSpace/getServer?" + "game="
							+ URLEncoder.encode(gameName, "UTF-8") + "&space="
							+ URLEncoder.encode(zone, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Log.i("TAG", url);
				StringRequest request = new StringRequest(Request.Method.GET,
						url, new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								if (response != null) {
									Gson gson = new Gson();
									bean = gson.fromJson(response.toString(),
											gameBean.class);
									if (bean.data != null) {
										// Each reply replaces servers and gives sp3 a new adapter,
										// which again fires a selection, so server follows the
										// first entry of the new list.
										servers = bean.data;
										adapter = new ArrayAdapter<String>(
												ZoneServer.this,
												R.layout.text_spinner_list,
												bean.data);
										sp3.setAdapter(adapter);
									}
								}
							}
						}, null);

				mQueue.add(request);
			}
		} else if (parent.getId() == R.id.sp3) {
			if (servers != null) {
				// Only recorded here; nothing is sent until OK is pressed.
				server = servers.get(position);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}

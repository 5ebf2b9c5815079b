/*
 * A cascading game, zone and server picker built on three spinners. onCreate queues a GET for all
 * games and fills sp1. Choosing a game requests that game's zones and fills sp2. Choosing a zone
 * requests servers for the stored game and zone and fills sp3, and choosing a server stores it and
 * prints all three. Volley delivers responses on the main thread, so adapters are set there. The
 * fields `url`, `adapter` and `bean` are overwritten by each step, and later steps depend on
 * `game` and `zone` kept from earlier ones.
 */
package com.auction.classs;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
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
import com.example.virtualaccount.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import com.velteTo.util.GlobleConnectUrlUtil;

public class SelectZoneServer extends Activity implements AdapterView.OnItemSelectedListener{
	/**
	 * sp1 lists games, sp2 the zones of the chosen game and sp3 the servers of the chosen zone.
	 */
	Spinner sp1,sp2,sp3;
	private Button ok;
	private String url;
	ArrayAdapter<String> adapter = null;
	private RootCompany rootCompany;
	/**
	 * Stays null until the first zone response with data arrives.
	 */
	List<String> zoneNames = null;
	List<String> gameNames;
	List<String> serverNames;
	private RequestQueue mQueue;
	private gameBean bean;
	/**
	 * The choices made so far; each one feeds the query of the next step.
	 */
	private String game,zone,server;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One request queue per activity, shared by the initial load and every selection request.
		mQueue = Volley.newRequestQueue(this);
		getActionBar().hide();
		setContentView(R.layout.pop_qufu_select);
		sp1 = (Spinner) findViewById(R.id.sp1);
		sp2 = (Spinner) findViewById(R.id.sp2);
		sp3 = (Spinner) findViewById(R.id.sp3);
		ok = (Button) findViewById(R.id.ok);
		
		url = GlobleConnectUrlUtil.URLHead + "/Eyou/game/getAll";
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// An empty body leaves sp1 with no adapter, so nothing further can be chosen.
				if(!response.equals("")){
					Gson gson = new Gson();
					rootCompany = gson.fromJson(response, RootCompany.class);
					
					 gameNames = new ArrayList<String>();
					int len = rootCompany.data.size();
					// Names are copied in order, so sp1 position i corresponds to rootCompany.data
					// index i.
					for(int i=0;i<len;i++)
						gameNames.add(rootCompany.data.get(i).name);
					
					adapter = new ArrayAdapter<String>(SelectZoneServer.this, R.layout.text_spinner_list, gameNames);
					// Once sp1 has items it normally reports position 0 as selected, which
					// triggers the zone request for the first game.
					sp1.setAdapter(adapter);
				}
				
			}
		}, null );
		mQueue.add(request);
		// All three spinners report to this activity; onItemSelected branches on the spinner's id.
		sp1.setOnItemSelectedListener(this);
		sp2.setOnItemSelectedListener(this);
		sp3.setOnItemSelectedListener(this);
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent.getId()==R.id.sp1){
			// gameNames is filled before sp1 gets its adapter, so it is set whenever sp1 reports a
			// selection.
			game = gameNames.get(position);
			// Uri.encode percent-escapes the game name, for example "A B" becomes "A%20B", so it
			// is safe as a query value.
			url = GlobleConnectUrlUtil.URLHead + "/Eyou/gameSpace/getSpace"+"?game="+Uri.encode(game);
			StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					if(!response.equals("")){
						Gson gson = new Gson();
						bean = gson.fromJson(response, gameBean.class);
						// A response with null data leaves sp2, zoneNames and the earlier zones
						// unchanged.
						if(bean.data!=null){
						adapter = new ArrayAdapter<String>(SelectZoneServer.this, R.layout.text_spinner_list, bean.data);
						// zoneNames is updated together with sp2's adapter, so zone positions always
						// index the list sp2 shows.
						zoneNames = bean.data;
						sp2.setAdapter(adapter);}
					}
					
				}
			}, null );
			mQueue.add(request);
		}else if(parent.getId()==R.id.sp2){
			zone = zoneNames.get(position);
			
			// game must already be set; this only works because sp2 is filled after a game was
			// chosen.
			url = GlobleConnectUrlUtil.URLHead + "/Eyou/gameSpace/getServer"+"?game="+Uri.encode(game)+"&space="+Uri.encode(zone);
			// Both query values are encoded separately and joined with '&' in the order game, then
			// space.
			StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					if(!response.equals("")){
						Gson gson = new Gson();
						bean = gson.fromJson(response, gameBean.class);
						if(bean.data!=null){
							// serverNames is set before sp3 gets its adapter, so sp3 positions match
							// serverNames.
							serverNames = bean.data;
						adapter = new ArrayAdapter<String>(SelectZoneServer.this, R.layout.text_spinner_list, bean.data);
						sp3.setAdapter(adapter);}
					}
					
				}
			}, null );
			mQueue.add(request);
		}else if(parent.getId()==R.id.sp3){
			// serverNames is null until a server response with data has arrived.
			if(serverNames==null) return;
			server = serverNames.get(position);
			// The finished selection is only printed; no other use is made of it here.
			System.out.println(game+"---"+zone+"---"+server);
		}
	}
	/**
	 * Nothing is cleared when a spinner loses its selection, so earlier choices are kept.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}

/*
 * Sends user feedback text to the server. onCreate reads the stored user id and sets up a Volley
 * queue. Each submit builds a fresh GET URL with the URL-encoded advice text. When the reply
 * contains the server's success phrase, it thanks the user, starts MainActivity and finishes. Any
 * other reply leaves the screen unchanged, with no message.
 */
package com.quarevex.myself;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.MainActivity;
import com.example.virtualaccount.R;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FeedBack extends Activity {

	private Button submit;
	private EditText feedbackText;
	private String value;
	private RequestQueue mQueue;
	/**
	 * Base URL ending in "userId=". Submit appends the id and advice to a local copy, so this
	 * field never changes.
	 */
	private String url = GlobleConnectUrlUtil.URLHead
			+ "/proposal/subProposal?userId=";
	private String idStr;
	private ImageView tvBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.feed_back);
		feedbackText = (EditText) findViewById(R.id.feedback_text);
		submit = (Button) findViewById(R.id.submit_feed);
		tvBack = (ImageView) findViewById(R.id.my_back);

		tvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FeedBack.this.finish();
			}
		});

		SharedPreferences sharedPreferences = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		if (sharedPreferences != null) {
			idStr = sharedPreferences.getString("id", "");
		}

		mQueue = Volley.newRequestQueue(this);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Built from the unchanged base on every tap, so resubmitting does not stack
				// earlier parameters.
				String requestUrl = url + idStr;
				value = feedbackText.getText().toString().trim();
				try {
					// The trimmed advice is URL-encoded so spaces and non-ASCII text survive in
					// the query. An empty box still sends "&advice=".
					requestUrl = requestUrl + "&advice=" + URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				System.out.println(requestUrl);
				StringRequest request = new StringRequest(Request.Method.GET, requestUrl,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								// Success is recognised only by the phrase appearing anywhere in
								// the body. No status field is parsed.
								if (response.contains("反馈提交成功")) {
									Toast.makeText(FeedBack.this, "感谢您的反馈！",
											Toast.LENGTH_SHORT).show();
									startActivity(new Intent().setClass(
											FeedBack.this, MainActivity.class));
									FeedBack.this.finish();
								}
							}
						}, null);
				mQueue.add(request);
			}
		});
	}
}

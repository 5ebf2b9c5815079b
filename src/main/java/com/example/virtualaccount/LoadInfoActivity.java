/*
 * Loads the given url once in onCreate and shows the given title above it; the refresh control
 * reloads the page now shown, and back closes the screen.
 */
package com.example.virtualaccount;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows one game news article from the home tab in a WebView (extras "gameContentUrl" and
 * "title").
 */
public class LoadInfoActivity extends Activity {

	private WebView webView;
	private TextView tvTitle;
	private ImageView back;
	private ImageView refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_load_info);

		// Both extras are read without defaults; a missing one gives null.
		String url = getIntent().getStringExtra("gameContentUrl");
		String title = getIntent().getStringExtra("title");

		back = (ImageView) findViewById(R.id.my_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		refresh = (ImageView) findViewById(R.id.iv_reflash);
		webView = (WebView) findViewById(R.id.wv_load_game_info);

		tvTitle.setText(title);
		// Links inside the article open in this WebView, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);

		// Closes at once; pages reached through links are not stepped back through first.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads the current page, which after following a link is no longer the url from
				// the extras.
				webView.reload();
			}
		});
	}
}

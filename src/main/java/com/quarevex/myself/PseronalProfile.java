/*
 * Lets the user edit their personal signature and send it to the server. Saving with blank input
 * only shows a toast; otherwise doPublish shows a progress dialog and queues a GET on the
 * application's shared Volley queue, carrying the user id from the userInfo preferences and the
 * URL-encoded text. A reply containing "修改成功" stores the text in MyApplication.userInfo and in the
 * signature preference, then closes the screen. Any other reply, or a network error, dismisses the
 * dialog and shows a failure toast.
 */
package com.quarevex.myself;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.net.URLEncoder;

/*
 * 修改个人签名
 * 
 * */
public class PseronalProfile extends Activity {

	private TextView save;
	private EditText etInput;
	private ImageView tvBack; 
	SharedPreferences sharedPreferences;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pseronal_profile);
		getActionBar().hide();

		initViews();
	}

	// 控件初始化
	private void initViews() {
		sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		if (sharedPreferences != null) {
			userId = sharedPreferences.getString("id", "");
		}
		tvBack = (ImageView) findViewById(R.id.my_back);
		tvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PseronalProfile.this.finish();
				
			}
		});

		save = (TextView) findViewById(R.id.submit_save);
		etInput = (EditText) findViewById(R.id.tv_content);
		// 提交签名
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The trimmed length decides emptiness, so whitespace-only input is refused, but
				// the untrimmed text is what gets sent.
				if (PseronalProfile.this.etInput.getText().toString().trim()
						.length() == 0) {
					Toast.makeText(PseronalProfile.this, "请输入内容。。。", Toast.LENGTH_SHORT).show();
					return;
				} else {
					String content = PseronalProfile.this.etInput.getText()
							.toString();
					doPublish(content);
				}

			}
		});
	}
	private void doPublish(final String content) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("正在提交......");
		ProgressBar progressBar = new ProgressBar(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		progressBar.setLayoutParams(params);
		builder.setView(progressBar);
		// This dialog, holding a bare ProgressBar, is dismissed on each failure and success path
		// before the result toast or finish.
		final AlertDialog dialog = builder.create();
		dialog.show();
		

		if (userId != null) {
			StringRequest rq = new StringRequest(
					GlobleConnectUrlUtil.PersonPublishUrl + "?id=" + userId
							+ "&signature=" + URLEncoder.encode(content),

					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							if (response != null) {
								// Success is recognised only by this substring in the body, not by
								// a status field.
								if (response.contains("修改成功")) {
									System.out.println(GlobleConnectUrlUtil.PersonPublishUrl
											+ "?id=" + userId + "&signature=" + URLEncoder.encode(content));
									Toast.makeText(PseronalProfile.this, "提交成功！",
											Toast.LENGTH_SHORT).show();
									MyApplication.userInfo.setSignature(PseronalProfile.this.etInput.getText().toString());
									SharedPreferences.Editor editor = sharedPreferences.edit();
									editor.putString("signature", content);
									// commit writes the preference synchronously, before the
									// screen finishes.
									editor.commit();
									dialog.dismiss();
									PseronalProfile.this.finish();
								} else {
									dialog.dismiss();
									Toast.makeText(PseronalProfile.this,
											"提交失败了！", Toast.LENGTH_SHORT).show();
								}
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dialog.dismiss();
							Toast.makeText(PseronalProfile.this,
									"提交失败！",
									Toast.LENGTH_SHORT).show();
						}
					});
			MyApplication.getHttpQueues().add(rq);
		} else {
			dialog.dismiss();
			Toast.makeText(this, "获取用户信息失败！\n请稍候再试。",
					Toast.LENGTH_SHORT).show();
		}

	}

}

/*
 * Lets a signed-in user choose three security questions from fixed spinner lists, type an answer
 * to each, and send all of them to the server in one GET request. init binds the views and builds
 * the question lists. onCreate wraps each list in an adapter and wires the confirm and back
 * buttons. onItemSelected records the chosen question strings that the confirm handler later
 * encodes into the URL. A reply containing either success text marks security as set in the
 * userInfo preferences and in the shared application user record, then returns to AccountSafe; any
 * other reply only shows a failure toast.
 */
package com.quarevex.myself;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SecurityPassword extends Activity implements
		AdapterView.OnItemSelectedListener {

	private EditText mAnswer1, mAnswer2, mAnswer3;
	private Button confirmButton;
	private RequestQueue mQueue;
	private Spinner mSpinner1, mSpinner2, mSpinner3;
	private List<String> mOneList;
	private List<String> mTwoList;
	private List<String> mThreeList;
	private ArrayAdapter<String> adapter1, adapter2, adapter3;
	private String questionStr1, questionStr2, questionStr3;
	private String idStr;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myself_securitypassword);
		getActionBar().hide();
		// One queue per activity instance; the confirm handler adds its request to it.
		mQueue = Volley.newRequestQueue(this);
		// init must run before the adapters are built, because it creates the lists and finds the
		// spinners they attach to.
		init();

		adapter1 = new ArrayAdapter<String>(SecurityPassword.this,
				R.layout.text_spinner_list, mOneList);
		mSpinner1.setAdapter(adapter1);
		adapter2 = new ArrayAdapter<String>(SecurityPassword.this,
				R.layout.text_spinner_list, mTwoList);
		mSpinner2.setAdapter(adapter2);
		adapter3 = new ArrayAdapter<String>(SecurityPassword.this,
				R.layout.text_spinner_list, mThreeList);
		mSpinner3.setAdapter(adapter3);

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String getAnswer1 = mAnswer1.getText().toString().trim();
				String getAnswer2 = mAnswer2.getText().toString().trim();
				String getAnswer3 = mAnswer3.getText().toString().trim();
				// All three trimmed answers must be non-empty; otherwise only a prompt toast is
				// shown and no request is sent.
				if (!getAnswer1.equals("") && !getAnswer2.equals("")
						&& !getAnswer3.equals("")) {
					// Parameters are appended by hand: the question and answer keys each repeat
					// three times in spinner order, so the server receives duplicate keys and
					// their order pairs each question with its answer, e.g. userId, question,
					// answer, question, answer, question, answer.
					String url = GlobleConnectUrlUtil.setEncryptedUrl
							+ "?userId=";
					url += MyApplication.userInfo.getId();
					// Each question and answer is percent-encoded as UTF-8, so Chinese text,
					// spaces or an ampersand in an answer cannot split the query string.
					try {
						url += "&question="
								+ URLEncoder.encode(questionStr1, "UTF-8");
						url += "&answer="
								+ URLEncoder.encode(getAnswer1, "UTF-8");
						url += "&question="
								+ URLEncoder.encode(questionStr2, "UTF-8");
						url += "&answer="
								+ URLEncoder.encode(getAnswer2, "UTF-8");
						url += "&question="
								+ URLEncoder.encode(questionStr3, "UTF-8");
						url += "&answer="
								+ URLEncoder.encode(getAnswer3, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Response.Listener<String> listener = new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							// The reply is matched by substring, not parsed; the first branch
							// handles a first-time setup and the second handles an update.
							if (response != null) {
								if (response.contains("设置密保成功")) {
									Toast.makeText(SecurityPassword.this,
											"密保设置成功", Toast.LENGTH_SHORT).show();
									// Writing the preference and updating MyApplication.userInfo
									// keeps the stored login state and the in-memory user in step.
									SharedPreferences preferences = getSharedPreferences(
											"userInfo", MODE_PRIVATE);
									SharedPreferences.Editor editor = preferences
											.edit();
									editor.putBoolean("security", true);
									editor.commit();
									MyApplication.userInfo.setSecurity(true);
									Log.i("TAG",
											MyApplication.userInfo.isSecurity()
													+ "");
									// Starts AccountSafe and finishes this screen, so back
									// navigation does not return here.
									SecurityPassword.this.startActivity(new Intent()
											.setClass(
													SecurityPassword.this,
													AccountSafe.class));
									finish();

								} else if (response.contains("修改密保成功")) {
									SharedPreferences preferences = getSharedPreferences(
											"userInfo", MODE_PRIVATE);
									SharedPreferences.Editor editor = preferences
											.edit();
									editor.putBoolean("security", true);
									editor.commit();
									MyApplication.userInfo.setSecurity(true);
									Toast.makeText(SecurityPassword.this,
											"修改密保成功", Toast.LENGTH_SHORT).show();
									SecurityPassword.this.startActivity(new Intent()
											.setClass(
													SecurityPassword.this,
													AccountSafe.class));
									finish();

								} else {
									Toast.makeText(SecurityPassword.this,
											"密保设置失败", Toast.LENGTH_SHORT).show();
								}
							}
						}
					};
					StringRequest mRequest = new StringRequest(Request.Method.GET, url,
							listener, null);
					// Volley delivers the reply to the listener above on the main thread, which is
					// what allows it to show toasts and start activities.
					mQueue.add(mRequest);
				} else {
					Toast.makeText(SecurityPassword.this, "请检查输入项", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Back goes explicitly to AccountSafe and finishes, the same exit as a successful save.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SecurityPassword.this.startActivity(new Intent().setClass(
						SecurityPassword.this, AccountSafe.class));
				finish();
			}
		});

	}

	/**
	 * Looks up every view, fills the three fixed question lists and registers this activity as the
	 * selection listener for all three spinners.
	 */
	private void init() {

		confirmButton = (Button) this.findViewById(R.id.right_submit);
		mAnswer1 = (EditText) this.findViewById(R.id.inputanswer1);
		mAnswer2 = (EditText) this.findViewById(R.id.inputanswer2);
		mAnswer3 = (EditText) this.findViewById(R.id.inputanswer3);
		mSpinner1 = (Spinner) this.findViewById(R.id.spinner1);
		mSpinner2 = (Spinner) this.findViewById(R.id.spinner2);
		mSpinner3 = (Spinner) this.findViewById(R.id.spinner3);
		back = (ImageView) this.findViewById(R.id.my_back);

		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"userInfo", MODE_PRIVATE);
		if (sharedPreferences != null) {
			idStr = MyApplication.userInfo.getId();
		}

		mOneList = new ArrayList<String>();
		mOneList.add("您母亲的生日?");
		mOneList.add("您喜欢的颜色?");
		mOneList.add("您高中班主任的姓名?");
		mTwoList = new ArrayList<String>();
		mTwoList.add("您的出生地?");
		mTwoList.add("您喜欢的球队?");
		mTwoList.add("您高中学校名是?");
		mThreeList = new ArrayList<String>();
		mThreeList.add("您喜欢的书籍?");
		mThreeList.add("对您影响最大的人是?");
		mThreeList.add("您父亲的生日是?");

		// One listener serves all three spinners; onItemSelected tells them apart by view id.
		mSpinner1.setOnItemSelectedListener(this);
		mSpinner2.setOnItemSelectedListener(this);
		mSpinner3.setOnItemSelectedListener(this);

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the list that backs the same spinner, so each branch reads its own
		// list; for example, picking the second entry of spinner2 stores the second question of
		// mTwoList in questionStr2.
		if (parent.getId() == R.id.spinner1) {
			questionStr1 = mOneList.get(position);
		} else if (parent.getId() == R.id.spinner2) {
			questionStr2 = mTwoList.get(position);
		} else if (parent.getId() == R.id.spinner3) {
			questionStr3 = mThreeList.get(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}

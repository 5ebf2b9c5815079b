/*
 * Collects the buyer's delivery details for an existing order, sends them to the server in one GET
 * request, and opens PayDemoActivity once the server answers with status 0. onCreate first binds
 * the views and reads the order from the intent. setData then fills the labels and sets flag from
 * the order type. Only after that do the listeners go on. flag is the state the click handler
 * shares with setData: it picks which fields are checked and which query parameters are built.
 * Both branches send to the same endpoint.
 */
package com.quarevex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.R;
import com.google.gson.Gson;
import com.quavoVia.RootSubmitBean;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.net.URLEncoder;

/*账号订单生成详情*/
public class AccountOrderDetails extends Activity {
    private TextView price;// 价格
    private TextView title;// 标题名称
    private TextView server;// 区服
    private EditText qq_touch;// qq
    private EditText ed_shouhuoA;// 收货角色名
    private Button zhifu_submit;// 支付按钮
    private ImageView my_back;// 返回键
    private String shopName;
    private String gameQF;
    private double iprice;
    private String orderId;
    private LinearLayout ll_shouhuoid;
    private RelativeLayout rl_jieselevel;
    /**
     * This is true only for "账号" orders and is set in setData. Then only phone and QQ are required
     * and sent. Otherwise role name and role level are required and sent too.
     */
    private Boolean flag = false;
    /**
     * The caller must supply the "type" extra, because setData calls equals on it with no null
     * check.
     */
    private String type;
    private RequestQueue mQueue;
    private EditText ed_shouhuo_phone;
    private TextView tv_details_title;
    private TextView tv_jiese_titel;
    private TextView qq_lian;
    private EditText role_ranks;// 角色等级

    /**
     * Order matters here. Views are bound and intent extras are read before setData fills the
     * views. setData also sets flag before any click can read it. The theme must supply an action
     * bar, because getActionBar() is used without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getActionBar().hide();
        setContentView(R.layout.account_order_details);
        initView();
        initData();
        setData();
        setListener();
    }

    /**
     * Both buttons are wired here. The submit handler returns early, with a toast and no request,
     * when any required field is blank after trimming.
     */
    private void setListener() {
        // 按钮的点击事件
        zhifu_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimming makes input made only of spaces count as empty, so "  " fails the check
                // below.
                String get_ed_shouhuo_phone = ed_shouhuo_phone.getText().toString().trim();
                String get_qq_touch = qq_touch.getText().toString().trim();
                if (flag) {
                    if (get_qq_touch.equals("") || get_ed_shouhuo_phone.equals("")) {
                        Toast.makeText(getApplicationContext(), "请完善收货信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Phone and QQ go into the query as typed, without URL encoding. For orderId
                    // "A1", phone "138" and QQ "99", this gives
                    // "?orderId=A1&buyerPhone=138&buyerQQ=99", appended straight after
                    // buyersubmitUrl.
                    String query = "?orderId=" + orderId + "&buyerPhone=" + get_ed_shouhuo_phone + "&buyerQQ="
                            + get_qq_touch;
                    String url = GlobleConnectUrlUtil.buyersubmitUrl + query;
                    // The error listener is null, so Volley delivers no callback on a network or
                    // HTTP failure and the screen stays as it is.
                    StringRequest param = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Gson gson = new Gson();
                            RootSubmitBean fromJson = gson.fromJson(response, RootSubmitBean.class);
                            // Any status other than 0 is shown to the user together with the
                            // server's msg text. No navigation happens in that case.
                            if (fromJson.getStatus() == 0) {
                                Intent intent = new Intent();
                                intent.setClass(AccountOrderDetails.this, PayDemoActivity.class);
                                intent.putExtra("orderId", orderId);
                                // In this branch the price travels as a double extra.
                                intent.putExtra("price", iprice);

                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), "支付失败：" + fromJson.getMsg(), Toast.LENGTH_SHORT).show();

                            }
                        }
                    }, null);
                    mQueue.add(param);
                } else {
                    // Non-account orders also need a role level and a role name, so four fields
                    // must be non-empty here instead of two.
                    String get_role_ranks = role_ranks.getText().toString().trim();
                    // 收货角色
                    String get_ed_shouhuoA = ed_shouhuoA.getText().toString().trim();
                    if (get_role_ranks.equals("") || get_ed_shouhuoA.equals("") || get_qq_touch.equals("") || get_ed_shouhuo_phone.equals("")) {
                        Toast.makeText(getApplicationContext(), "请完善收货信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // URLEncoder.encode declares UnsupportedEncodingException. Any exception in
                    // this block is only printed, and then no request is queued.
                    try {
                        // Only roleName and roleGrades are URL-encoded, so a space becomes "+".
                        // For example, "Lv 50" is sent as "Lv+50".
                        String query = "?orderId=" + orderId + "&buyerPhone=" + get_ed_shouhuo_phone + "&buyerQQ="
                                + get_qq_touch + "&roleName=" + URLEncoder.encode(get_ed_shouhuoA, "UTF-8") + "&roleGrades="
                                + URLEncoder.encode(get_role_ranks, "UTF-8");
                        String url = GlobleConnectUrlUtil.buyersubmitUrl + query;

                        StringRequest param = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                Gson gson = new Gson();
                                RootSubmitBean fromJson = gson.fromJson(response, RootSubmitBean.class);
                                if (fromJson.getStatus() == 0) {
                                    Intent intent = new Intent();
                                    intent.setClass(AccountOrderDetails.this, PayDemoActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    // In this branch the price travels as a String. For example,
                                    // 12.5 becomes "12.5".
                                    intent.putExtra("price", iprice + "");
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getApplicationContext(), "支付失败：" + fromJson.getMsg(), Toast.LENGTH_SHORT).show();

                                }
                            }
                        }, null);
                        mQueue.add(param);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        // 返回键的点击事件
        my_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving through the back button sends nothing, so the buyer's details are lost.
                finish();
            }
        });
    }

    /**
     * 设置显示数据
     */
    private void setData() {
        // 显示传递过来的数据
        title.setText(" 商品名: " + shopName);
        server.setText(" 游戏名/区服: " + gameQF);
        // The price is shown through double-to-string conversion: 12.5 shows as " 12.5元", and a
        // missing extra shows as " 0.0元".
        price.setText(" " + iprice + "元");
        // "账号" hides the two rows and switches flag on. "游戏币" and "装备" only relabel the title and
        // two field captions. Any other value keeps the layout defaults, and flag stays false, so
        // the four-field branch applies.
        if (type.equals("账号")) {
            ll_shouhuoid.setVisibility(View.GONE);
            rl_jieselevel.setVisibility(View.GONE);
            flag = true;
        } else if (type.equals("游戏币")) {
            tv_details_title.setText("游戏币订单详情");
            tv_jiese_titel.setText("收货账号:");
            qq_lian.setText("收货角色名:");
        } else if (type.equals("装备")) {
            tv_details_title.setText("装备订单详情");
            tv_jiese_titel.setText("收货账号:");
            qq_lian.setText("收货角色名:");

        }
    }

    /**
     * Missing string extras come back as null. shopName and gameQF then show as "null" in the
     * labels, and orderId is sent as "null".
     */
    private void initData() {
        shopName = getIntent().getStringExtra("shopName");
        gameQF = getIntent().getStringExtra("gameQinF");
        // A missing "iprice" extra defaults to 0.
        iprice = getIntent().getDoubleExtra("iprice", 0);
        orderId = getIntent().getStringExtra("orderId");
        type = getIntent().getStringExtra("type");

    }

    private void initView() {
        // The queue is created here, during initView, so that it exists before setListener
        // installs the click handler that adds requests to it.
        mQueue = Volley.newRequestQueue(this);
        title = (TextView) findViewById(R.id.shop_name);
        server = (TextView) findViewById(R.id.gameQF);
        price = (TextView) findViewById(R.id.price_order);
        role_ranks = (EditText) findViewById(R.id.role_ranks);
        ed_shouhuoA = (EditText) findViewById(R.id.ed_shouhuoA);
        qq_touch = (EditText) findViewById(R.id.qq_touch);
        ed_shouhuo_phone = (EditText) findViewById(R.id.ed_shouhuo_phone);
        zhifu_submit = (Button) findViewById(R.id.zhifu_submit);
        ll_shouhuoid = (LinearLayout) findViewById(R.id.ll_shouhuoid);//电话收货整体
        rl_jieselevel = (RelativeLayout) findViewById(R.id.rl_jieselevel);
        my_back = (ImageView) findViewById(R.id.my_back);
        tv_details_title = (TextView) findViewById(R.id.tv_details_title);
        tv_jiese_titel = (TextView) findViewById(R.id.tv_jiese_titel);
        qq_lian = (TextView) findViewById(R.id.qq_lian);
    }

}

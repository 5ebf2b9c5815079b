/*
 * Seller shipping screen: reads the order id, goods id, pricing way and item type from the
 * launching intent, picks a layout by type, then fetches the goods details over Volley to fill the
 * header views. The submit button checks four input fields and sends the shipping data to
 * SendGoodsUrl, either as a POST body for account items or as an encoded query string sent by GET
 * for currency and equipment. Both requests go through the shared queue from MyApplication, and a
 * reply containing "成功" broadcasts "SENDGOODS" and closes the screen.
 */
package com.example.myorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.quarevex.myself.NewGoodsBean;
import com.quarevex.myself.RootAccountBean;
import com.google.gson.Gson;
import com.quavoVia.AccuntDetailBean;
import com.quavoVia.AccuntDetailRootBean;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * 卖家发货界面
 */

public class SendGoodsActivity extends Activity {

    private ImageView ivBack;
    private ImageView ivGoodsPic;
    private TextView tvTitle;
    private TextView tvArea;
    private TextView tvType;
    private TextView tvPrice;
    private EditText etQQ;
    private EditText etPhoneNum;
    private EditText etAccunt;
    private EditText etPwd;
    private Button btnToSendGoods;
    /**
     * Item type from the intent; "账号" selects the account layout and POST body, "游戏币" or "装备" the
     * query-string GET, and any other value leaves submit sending nothing.
     */
    private String type;
    private String goodsId;
    private RootAccountBean rootGame;
    private NewGoodsBean newGoods;
    /**
     * Pricing way from the intent; "定价" makes getOrderInfo parse a RootAccountBean, any other
     * value an AccuntDetailRootBean.
     */
    private String way;
    private AccuntDetailRootBean accuntRootBean;
    private AccuntDetailBean goods;
    /**
     * Sent as the orderId parameter on submit, while goodsId only drives the details lookup.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // the layout choice.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        // 获取订单Id
        orderId = intent.getStringExtra("orderId");
        // 商品ID
        goodsId = intent.getStringExtra("goodsId");
        // 定价或者竟拍
        way = intent.getStringExtra("way");
        // 商品的类型：账号，游戏币，装备
        type = intent.getStringExtra("type");
        // The layout must be set before initViews, since findViewById searches the current content
        // view; initViews looks up the same ids in either layout.
        if (type.equals("账号")) {
            setContentView(R.layout.activity_send_goods);
        }else {
            setContentView(R.layout.activity_send_goods_equipment);
        }

        initViews();
        // 到网络获取商品的信息
        if (goodsId != null) {
            try {
                // Runs asynchronously, so the header views keep their layout defaults until the
                // reply arrives; with no goodsId they are never filled.
                getOrderInfo(goodsId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setListeners();
    }


    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // The submit click only runs doSubmit; every outcome, including validation messages, is
        // reported by toasts.
        btnToSendGoods.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    doSubmit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交卖家发货信息
     */
    protected void doSubmit() {
        // 获取信息
        String qq = etQQ.getText().toString().trim();
        // 判断是否输入内容
        if (qq.length() == 0) {
            // Checks run in order qq, phone, account, password; the first failing one shows its
            // toast and nothing is sent.
            Toast.makeText(this, "请输入qq。", Toast.LENGTH_SHORT).show();
        } else {
            String phoneNum = etPhoneNum.getText().toString().trim();
            // Only length is checked: "1381234567" (10 chars) is rejected, while any 11 or more
            // characters pass, digits or not.
            if (phoneNum.length() < 11) {
                Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            } else {
                String accunt = etAccunt.getText().toString().trim();
                if (accunt.length() == 0) {
                    Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
                } else {
                    String pwd = etPwd.getText().toString().trim();
                    if (pwd.length() == 0) {
                        Toast.makeText(this, "请输入账号密码", Toast.LENGTH_SHORT).show();
                    } else {
                        String url = null;
                        // 账号发货带着账号密码：用POST放在请求体里，不放进网址
                        final Map<String, String> params = new HashMap<String, String>();

                        // Filling params here makes the request below a POST whose body comes from
                        // getParams.
                        if (type.equals("账号")) {
                            url = GlobleConnectUrlUtil.SendGoodsUrl;
                            params.put("orderId", orderId);
                            params.put("sellerPhone", phoneNum);
                            params.put("sellerQQ", qq);
                            params.put("sendAccount", accunt);
                            params.put("sendPassword", pwd);
                        } else  if (type.equals("游戏币") || type.equals("装备")) {
                            try {
                                url = GlobleConnectUrlUtil.SendGoodsUrl + "?orderId=" + URLEncoder.encode(orderId,"UTF-8")
                                        + "&sellerPhone=" + URLEncoder.encode(phoneNum,"UTF-8") +
                                        "&sellerQQ=" + URLEncoder.encode(qq,"UTF-8") + "&buyerAccount="
                                        + URLEncoder.encode(accunt,"UTF-8")+ "&roleName="
                                        + URLEncoder.encode(pwd,"UTF-8") ;
                                Log.i("TAG", url);
                            } catch (UnsupportedEncodingException e) {
                                // If encoding fails, url stays null and the check below skips
                                // sending.
                                e.printStackTrace();
                            }

                        }

                        // url is null when type matches none of the three values or when encoding
                        // failed.
                        if (url != null) {
                            // The method follows from params: an empty map means GET with the
                            // query-string URL, a filled one means POST.
                            StringRequest request = new StringRequest(params.isEmpty() ? Request.Method.GET : Request.Method.POST,
                                    url, new Response.Listener<String>() {
                                public void onResponse(String response) {
                                    // Success is judged by substring: any reply containing "成功"
                                    // counts, and every other reply shows the failure toast.
                                    if (response.contains("成功")) {
                                        Toast.makeText(SendGoodsActivity.this, "发货成功！", Toast.LENGTH_SHORT).show();
                                        //发送广播，更新发货数据
                                        Intent intent = new Intent("SENDGOODS");
                                        // Receivers for the "SENDGOODS" action are notified before
                                        // this screen finishes.
                                        sendBroadcast(intent);
                                        finish();
                                    } else {
                                        Toast.makeText(SendGoodsActivity.this, "发货失败！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, null) {
                                @Override
                                protected Map<String, String> getParams() {
                                    return params;
                                }
                            };
                            //把请求加入的请求队列中去
                            MyApplication.getHttpQueues().add(request);
                        }
                    }
                }
            }
        }

    }


    /**
     * 到网络端获取商品的信息
     *
     * @param goodsId
     */
    private void getOrderInfo(String goodsId) {
        String goodsInfoUrl = GlobleConnectUrlUtil.getByGoodsUrl + "?goodsId=" + goodsId;
        StringRequest request = new StringRequest(goodsInfoUrl, new Response.Listener<String>() {
            public void onResponse(String response) {
                // Replies without the text "data" are ignored, leaving the header unfilled.
                if (response.contains("data")) {
                    Gson gson = new Gson();
                    // way picks the bean: "定价" parses RootAccountBean, anything else
                    // AccuntDetailRootBean; both are read for title, game, space, server, price
                    // and picturePath under data.
                    if (way.equals("定价")) {
                        rootGame = gson.fromJson(response, RootAccountBean.class);
                        newGoods = rootGame.data;
                        tvTitle.setText(newGoods.title);
                        tvArea.setText(newGoods.game + "/" + newGoods.space + "/" + newGoods.server);
                        tvType.setText(type + "/" + way);
                        tvPrice.setText(newGoods.price);
                        // picturePath may hold several comma-separated names and only the first is
                        // shown, e.g. "a.jpg,b.jpg" loads picturedownloadUrl + "a.jpg"; a null or
                        // literal "null" path falls back to default_currency.
                        if (newGoods.picturePath != null && !newGoods.picturePath.equals("null")) {
                            if (newGoods.picturePath.contains(",")) {
                                String path = GlobleConnectUrlUtil.picturedownloadUrl
                                        + newGoods.picturePath.split(",")[0];
                                x.image().bind(ivGoodsPic, path);
                            } else if (!newGoods.picturePath.equals("null")){
                                String path = GlobleConnectUrlUtil.picturedownloadUrl
                                        + newGoods.picturePath;
                                x.image().bind(ivGoodsPic, path);
                            }
                        } else {
                            ivGoodsPic.setImageResource(R.drawable.default_currency);
                        }
                    } else {
                        accuntRootBean = gson.fromJson(response, AccuntDetailRootBean.class);
                        goods = accuntRootBean.data;
                        tvTitle.setText(goods.title);
                        tvArea.setText(goods.game + "/" + goods.space + "/" + goods.server);
                        tvType.setText(type + "/" + way);
                        // Concatenating with "" turns price into a String for setText.
                        tvPrice.setText(goods.price + "");
                        // This branch treats only a real null as a missing picture, not the text
                        // "null".
                        if (goods.picturePath != null) {
                            if (goods.picturePath.contains(",")) {
                                String path = GlobleConnectUrlUtil.picturedownloadUrl
                                        + goods.picturePath.split(",")[0];
                                x.image().bind(ivGoodsPic, path);
                            } else {
                                String path = GlobleConnectUrlUtil.picturedownloadUrl
                                        + goods.picturePath;
                                x.image().bind(ivGoodsPic, path);
                            }
                        } else {
                            ivGoodsPic.setImageResource(R.drawable.default_currency);
                        }

                    }

                }
            }
        }, null);
        //把请求加入的请求队列中去
        MyApplication.getHttpQueues().add(request);
    }


    /**
     * Binds every view field; the listeners, getOrderInfo and doSubmit all assume these are
     * already set.
     */
    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.my_back);
        ivGoodsPic = (ImageView) findViewById(R.id.iv_goods_pic);
        tvTitle = (TextView) findViewById(R.id.tv_order_title);
        tvArea = (TextView) findViewById(R.id.tv_game_area);
        tvType = (TextView) findViewById(R.id.tv_order_type);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        etQQ = (EditText) findViewById(R.id.et_contact_content);
        etPhoneNum = (EditText) findViewById(R.id.et_phone_content);
        etAccunt = (EditText) findViewById(R.id.et_accunt_content);
        etPwd = (EditText) findViewById(R.id.et_password_content);
        btnToSendGoods = (Button) findViewById(R.id.btn_to_send_goods);
    }


}

/*
 * Shows the signed-in seller's published goods and sell orders on two swipeable pages, and lets
 * the seller take goods off the shelf, cancel or refund orders, delete orders or open a complaint.
 * Each fetch or action goes through StringPostGetRequest with a tag string, and the reply returns
 * to processingDatas. That method switches on the tag to refill a list or to start a fresh fetch.
 * Both pages use the MyPublishAdapter class, and each instance checks whether the list it holds is
 * mQuavoViaList to decide which buttons a row gets. The user id read from SharedPreferences in
 * initViews is sent with every list request, so initViews must run before initDatas.
 */
package com.elsavio.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.auction.me.AuctionShopsDtails;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.example.virtualaccount.internet.LoadImageView;
import com.example.virtualaccount.internet.NetWorkError;
import com.example.virtualaccount.internet.NetworkSuccessCallBack;
import com.example.virtualaccount.internet.ParseUtils;
import com.example.virtualaccount.internet.StringPostGetRequest;
import com.example.virtualaccount.util.DialogUtils;
import com.example.virtualaccount.util.ValidationUtils;
import com.quarevex.home.AccountOrderItem;
import com.quarevex.home.GameCurrencyOrder;
import com.quarevex.order.IssueComplaint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：我的发布Activity，我的发布/我的卖单 2个页面
 */
public class MyPublishGoodsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, NetWorkError,
        NetworkSuccessCallBack {
    /**
     * Adapter over mQuavoViaList for the first page. A new instance replaces it each time that
     * page is selected.
     */
    private MyPublishAdapter mMyPublishAdapter;
    /**
     * Adapter over mSellBeanList for the second page. It is assigned only in onPageSelected, so it
     * stays null until the sell page has been selected once.
     */
    private MyPublishAdapter mMyPublishAdapter1;
    private ImageView mBack;
    /**
     * mQuavoViaList holds the published goods from goods/getGoodsByUser, and mSellBeanList holds
     * the orders from order/getOrderBySeller. Both lists are cleared and refilled in place, so an
     * adapter holding one sees each new result after notifyDataSetChanged.
     */
    private List<MyPublicGoodsBean> mQuavoViaList, mSellBeanList;
    private Map<Integer, Integer> mPopuStatus;
    /**
     * Every MyPublishAdapter constructor assigns this field, so it points at whichever adapter was
     * built last. The action replies in processingDatas notify this one.
     */
    private BaseAdapter adp;
    private ViewPageAdapter pageAdapter;
    private ViewPager mViewPager;
    /**
     * Two page roots: index 0 holds published goods and index 1 holds sell orders, matching the
     * ViewPager positions handled in onPageSelected.
     */
    private List<View> pageViews;
    private LayoutInflater inflater;
    /**
     * ll_dismiss is hidden once a list reply parses. mPublish and mPay are the two tab headers.
     */
    private LinearLayout ll_dismiss, mPublish, mPay;
    /**
     * Underlines beneath the two tabs. onPageSelected shows the one for the selected page and
     * hides the other.
     */
    private TextView mPublishLine, mPayLine;
    private ListView mListViewOne, mListViewTwo;
    private PopupWindow pop;
    /**
     * User id sent with both list requests. It defaults to empty when the preferences hold no id.
     */
    private String idStr;
    private RequestQueue mQueue;
    /**
     * 1 means the "my publish" page is selected and 2 means the "my sell orders" page. The
     * adapters draw each row for the list they hold, not for this page.
     */
    private int onpageStatus = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish_goods);
        mQueue = Volley.newRequestQueue(this);
        // initViews must come first, because initDatas reads pageViews and the first request needs
        // idStr.
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        ll_dismiss = (LinearLayout) findViewById(R.id.ll_dismiss);
        mViewPager = (ViewPager) findViewById(R.id.viewpageres);
        mBack = (ImageView) findViewById(R.id.my_back);
        mPublish = (LinearLayout) findViewById(R.id.my_publish_show_ll_publish);
        mPay = (LinearLayout) findViewById(R.id.my_publish_show_ll_pay);
        mPublishLine = (TextView) findViewById(R.id.my_publish_show_ll_publish_line);
        mPayLine = (TextView) findViewById(R.id.my_publish_show_ll_publish_pan_line);

        // The id is read once here, so an id saved later is only picked up when the activity is
        // created again.
        SharedPreferences sharedPreferences = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            idStr = sharedPreferences.getString("id", "");
        }
        mPublish.setOnClickListener(this);
        mPay.setOnClickListener(this);
        inflater = LayoutInflater.from(this);
        mViewPager.setOnPageChangeListener(this);
        mBack.setOnClickListener(this);

        // Both pages are inflated from the same layout, so each holds its own ListView with the
        // same id. Calling findViewById on each page root tells the two lists apart.
        pageViews = new ArrayList<View>();
        pageViews.add(inflater.inflate(R.layout.item_my_publish_listview, null));
        pageViews.add(inflater.inflate(R.layout.item_my_publish_listview, null));
        pageAdapter = new ViewPageAdapter(pageViews, this);
        mViewPager.setAdapter(pageAdapter);
    }

    @Override
    protected void initDatas() {
        mPopuStatus = new HashMap<Integer, Integer>();
        mQuavoViaList = new ArrayList<MyPublicGoodsBean>();
        mSellBeanList = new ArrayList<MyPublicGoodsBean>();
        // Only the first page's list is wired here. ViewPager does not call onPageSelected for its
        // starting item, so the first fetch is issued directly.
        mListViewOne = (ListView) pageViews.get(0).findViewById(R.id.item_my_publish_listview);
        mMyPublishAdapter = new MyPublishAdapter(this, mQuavoViaList);
        mListViewOne.setAdapter(mMyPublishAdapter);
        getPublicGoods();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every selection fetches its list again and builds a fresh adapter around the same list
        // object. The request is issued before the adapter is set, and processingDatas fills the
        // list when the reply comes.
        switch (position) {
            case 0:
                onpageStatus = 1;
                //我的发布
                getPublicGoods();
                mPayLine.setVisibility(View.INVISIBLE);
                mPublishLine.setVisibility(View.VISIBLE);
                View view = pageViews.get(position);
                mListViewOne = (ListView) view.findViewById(R.id.item_my_publish_listview);
                mMyPublishAdapter = new MyPublishAdapter(MyPublishGoodsActivity.this, mQuavoViaList);
                mListViewOne.setAdapter(mMyPublishAdapter);
                break;
            case 1:
                onpageStatus = 2;
                //我的卖单
                getSellDeal();
                mPayLine.setVisibility(View.VISIBLE);
                mPublishLine.setVisibility(View.INVISIBLE);
                View views = pageViews.get(position);
                mListViewTwo = (ListView) views.findViewById(R.id.item_my_publish_listview);
                // This is the only place mListViewTwo and mMyPublishAdapter1 are assigned.
                // processingDatas uses both when a sell-order reply comes in.
                mMyPublishAdapter1 = new MyPublishAdapter(MyPublishGoodsActivity.this, mSellBeanList);
                mListViewTwo.setAdapter(mMyPublishAdapter1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping a tab only moves the pager; the fetch and the underline change follow from
        // onPageSelected. Tapping the tab of the page already shown does nothing, because
        // ViewPager reports no change for the current item.
        switch (v.getId()) {
            //返回
            case R.id.my_back: {
                finish();
                break;
            }
            //我的发布
            case R.id.my_publish_show_ll_publish: {
                mViewPager.setCurrentItem(0);
                break;
            }
            //我的卖单
            case R.id.my_publish_show_ll_pay: {
                mViewPager.setCurrentItem(1);
                break;
            }
        }

    }

    /**
     * 获取发布的商品
     */
    private void getPublicGoods() {
        String url = "goods/getGoodsByUser";
        // key and value are built in matching order, with one userId entry each.
        List<String> key = new ArrayList<String>();
        key.add("userId");

        List<String> value = new ArrayList<String>();
        value.add(idStr);

        StringPostGetRequest request = new StringPostGetRequest();
        // processingDatas switches on the tag get_public to route the reply into the goods list.
        request.postRequest("get", url, "get_public", this, key, value, this,
                this, "");
    }

    /**
     * Takes one published item off the shelf. The reply is tagged down, and processingDatas
     * answers it by fetching the goods list again.
     */
    private void DownJia(String goodsId) {
        String url = "goods/shelves";
        List<String> key = new ArrayList<String>();
        key.add("goodsId");

        List<String> value = new ArrayList<String>();
        value.add(goodsId);

        StringPostGetRequest request = new StringPostGetRequest();
        request.postRequest("get", url, "down", this, key, value, this, this,
                "");
    }

    /**
     * 我的卖单
     */
    private void getSellDeal() {
        // Tagged get_sell. processingDatas has no branch that names this tag, so the reply falls
        // to its final else, which parses sell orders.
        String url = "order/getOrderBySeller";
        List<String> key = new ArrayList<String>();
        key.add("userId");
        List<String> value = new ArrayList<String>();
        value.add(idStr);

        StringPostGetRequest request = new StringPostGetRequest();
        request.postRequest("get", url, "get_sell", this, key, value, this,
                this, "down");

    }

    /**
     * 订单处理 orderId 订单的ID ，dealStatus 终止交易 or 退款
     *
     * @param orderId
     * @param dealStatus
     */
    private void excelOrder(String orderId, String dealStatus) {
        // Any dealStatus other than 终止交易 is sent as 退款, so the server only ever receives those two
        // values. For example, excelOrder(id, "退款") and excelOrder(id, "x") send the same request.
        // A null dealStatus throws on equals.
        String url = "order/sellerCancel";
        List<String> key = new ArrayList<String>();
        key.add("orderId");
        key.add("dealStatus");

        List<String> value = new ArrayList<String>();
        value.add(orderId);
        if (dealStatus.equals("终止交易")) {
            value.add("终止交易");
        } else {
            value.add("退款");
        }

        StringPostGetRequest request = new StringPostGetRequest();
        request.postRequest("get", url, "excel_order", this, key, value, this,
                this, "down");
    }

    /**
     * 删除订单 orderId 订单的ID
     *
     * @param orderId
     */
    private void delOrder(String orderId) {
        // The reply is tagged del_Order. processingDatas judges success by the reply text, not by
        // a status code.
        String url = "order/deleteOrderBySeller";
        List<String> key = new ArrayList<String>();
        key.add("orderId");

        List<String> value = new ArrayList<String>();
        value.add(orderId);

        StringPostGetRequest request = new StringPostGetRequest();
        request.postRequest("get", url, "del_Order", this, key, value, this, this,
                "");
    }

    /**
     * Dispatches on the tag given when the request was made. get_public, down, excel_order and
     * del_Order each have their own branch, and any other tag is treated as a sell-order list.
     */
    @Override
    public void processingDatas(String type, String jsonString) {
        Log.i("TAG", jsonString);
        Log.i("TAG", "myId:" + MyApplication.userInfo.getId());

        if (type.equals("get_public")) {
            try {
                // The list is cleared before parsing. A response that fails to parse leaves it
                // empty, and the catch below tells the adapter so.
                mQuavoViaList.clear();
                JSONObject json = new JSONObject(jsonString);
                // A reply without a data field throws JSONException here and goes to the catch,
                // which leaves the placeholder visible.
                List<MyPublicGoodsBean> bean = ParseUtils.parseJsonArray(json
                        .getString("data"), MyPublicGoodsBean.class);

                mQuavoViaList.addAll(bean);
                mMyPublishAdapter.notifyDataSetChanged();
                ll_dismiss.setVisibility(View.GONE);//移除空白
                // The click listener is set again on every response. It reads mQuavoViaList at
                // click time, so it always matches the rows currently shown.
                mListViewOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {//条目监听

                    @Override
                    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                        // Type and way together pick the screen. Fixed-price game currency opens
                        // GameCurrencyOrder, and fixed-price account or equipment opens
                        // AccountOrderItem. Bidding equipment or account opens AuctionShopsDtails
                        // with the type as an extra. Any other pair, such as bidding game
                        // currency, opens nothing.
                        MyPublicGoodsBean myPublicGoodsBean = mQuavoViaList.get(position);
                        String goodsId = myPublicGoodsBean.getId();
                        String userId = myPublicGoodsBean.getUserId();
                        String type = myPublicGoodsBean.getType();
                        String way = myPublicGoodsBean.getWay();
                        if (type.equals("游戏币") && way.equals("定价")) {
                            Intent in = new Intent().setClass(
                                    MyPublishGoodsActivity.this,
                                    GameCurrencyOrder.class);
                            in.putExtra("userId", userId);
                            in.putExtra("goodsId", goodsId);
                            startActivity(in);
                        } else if ((type.equals("账号") && way.equals("定价")) || (type.equals("装备") && way.equals("定价"))) {
                            Intent fix = new Intent().setClass(
                                    MyPublishGoodsActivity.this,
                                    AccountOrderItem.class);
                            fix.putExtra("userId", userId);
                            fix.putExtra("goodsId", goodsId);
                            startActivity(fix);
                        } else if (way.equals("竞价") && type.equals("装备")) {
                            Intent auction = new Intent().setClass(
                                    MyPublishGoodsActivity.this,
                                    AuctionShopsDtails.class);
                            auction.putExtra("userId", userId);
                            auction.putExtra("goodsId", goodsId);
                            auction.putExtra("type", type);
                            startActivity(auction);
                        } else if (way.equals("竞价") && type.equals("账号")) {
                            Intent intent = new Intent(
                                    MyPublishGoodsActivity.this,
                                    AuctionShopsDtails.class);
                            intent.putExtra("userId", userId);
                            intent.putExtra("goodsId", goodsId);
                            intent.putExtra("type", type);
                            startActivity(intent);
                        }

                    }

                });
            } catch (JSONException e) {
                e.printStackTrace();
                mMyPublishAdapter.notifyDataSetChanged();
            }
        } else if (type.equals("down")) {
            // After a take-down, the goods list is fetched again so the row shows its new status.
            // adp is also notified at once, before that new list arrives.
            getPublicGoods();
            adp.notifyDataSetChanged();
        } else if (type.equals("excel_order")) {
            // A cancel or refund changes the order's status, so the sell list is fetched again.
            getSellDeal();
            adp.notifyDataSetChanged();
        } else if (type.equals("del_Order")) {
            // The reply body is searched for the success text. Any other body shows the failure
            // toast and leaves the list as it was.
            if (jsonString.contains("删除订单成功")) {
                Toast.makeText(getApplication(), "删除订单成功", Toast.LENGTH_SHORT).show();
                getSellDeal();
                adp.notifyDataSetChanged();
            } else {
                Toast.makeText(getApplication(), "删除订单失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Reached for get_sell and for any tag not matched above. It relies on onPageSelected
            // having already built mMyPublishAdapter1 and mListViewTwo.
            try {
                mSellBeanList.clear();
                JSONObject json = new JSONObject(jsonString);
                List<MyPublicGoodsBean> bean = null;
                // The inner catch lets a missing or malformed data field fall through with bean
                // still null. The list then stays empty while the placeholder is still hidden.
                // Only a body that is not a JSON object reaches the outer catch.
                try {
                    bean = ParseUtils.parseJsonArray(json
                            .getString("data"), MyPublicGoodsBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean != null) {
                    mSellBeanList.addAll(bean);
                }
                mMyPublishAdapter1.notifyDataSetChanged();
                ll_dismiss.setVisibility(View.GONE);//移除空白
                mListViewTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {//条目监听

                    @Override
                    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                        // The extras flatten the order for MyPublicGoodsDetialActivity. gameZone
                        // joins game name, server and space with 、 (for example G、S1、A2), and
                        // saleStyle joins way and type with a space. shopId carries the row's id.
                        MyPublicGoodsBean myPublicGoodsBean = mSellBeanList.get(position);
                        Intent intent = new Intent().setClass(
                                MyPublishGoodsActivity.this,
                                MyPublicGoodsDetialActivity.class);
                        intent.putExtra("state", myPublicGoodsBean.getStatus());
                        intent.putExtra("title", myPublicGoodsBean.getTitle());
                        intent.putExtra(
                                "gameZone",
                                myPublicGoodsBean.getGameName() + "、" + myPublicGoodsBean.getServer()
                                        + "、" + myPublicGoodsBean.getSpace());
                        intent.putExtra(
                                "saleStyle",
                                myPublicGoodsBean.getWay() + " "
                                        + myPublicGoodsBean.getType());
                        intent.putExtra("price", myPublicGoodsBean.getPrice());
                        intent.putExtra("picture",
                                myPublicGoodsBean.getPicturePath());
                        intent.putExtra("shopId",
                                myPublicGoodsBean.getId());
                        intent.putExtra("createTime",
                                myPublicGoodsBean.getCreateTime());
                        intent.putExtra("userId",
                                myPublicGoodsBean.getUserId());
                        startActivity(intent);
                    }

                });

            } catch (JSONException e) {
                e.printStackTrace();
                mMyPublishAdapter1.notifyDataSetChanged();
            }
        }
    }

    /**
     * One adapter class serves both pages. Its buttons depend on which list it was given: the
     * published goods or the sell orders.
     */
    class MyPublishAdapter extends BaseAdapter {
        private Context context;
        /**
         * This is the same list object the activity holds. The identity checks against
         * mQuavoViaList therefore tell the published-goods layout apart from the sell-order
         * layout.
         */
        private List<MyPublicGoodsBean> list;

        public MyPublishAdapter(Context context,
                                List<MyPublicGoodsBean> list) {
            super();
            this.context = context;
            this.list = list;
            // adp ends up pointing at whichever adapter was constructed most recently.
            adp = this;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Row clicks and button clicks index the list by position directly, so nothing here
            // relies on getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            // A recycled row keeps its ViewHolder in the view tag, so the view lookups run once
            // per inflated row. Text and listeners are set again on every bind, because the row
            // may last have shown another position.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_my_publish_goods, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (list == mQuavoViaList) {
                // The goods endpoint supplies the game as getGame and the order endpoint as
                // getGameName. That is why the field depends on the list.
                holder.mGameArea.setText("游戏名: " + list.get(position).getGame());
            } else {
                holder.mGameArea.setText("游戏名: " + list.get(position).getGameName());
            }
            holder.mGoodsDetail.setText(list.get(position).getTitle());
            holder.mPeople.setText("游戏区: " + list.get(position).getSpace());
            holder.mPrice.setText("游戏服: " + list.get(position).getServer());
            // Game-currency rows hide the image view, and rows of other types show it.
            if (!ValidationUtils.isEmpty(list.get(position).getType())) {
                if (list.get(position).getType().equals("游戏币")) {
                    holder.mShowImg.setVisibility(View.GONE);
                } else {
                    holder.mShowImg.setVisibility(View.VISIBLE);
                }
            }
            // Only the first entry of a comma-separated picture path is loaded, so a.jpg,b.jpg
            // loads a.jpg. default_currency is used when the path is empty and as the fallback
            // image.
            if (ValidationUtils.isEmpty(list.get(position).getPicturePath())) {
                holder.mShowImg.setImageResource(R.drawable.default_currency);
            } else {
                LoadImageView.showImage(context, list.get(position).getPicturePath().split(",")[0],
                        holder.mShowImg, R.drawable.default_currency);
            }
            // For published goods, only mService is used, labelled 下架. It stays clickable only for
            // items on sale (出售中). Refunding, removed and any other status show the status text
            // and hide the button, which keeps its space because it is INVISIBLE.
            if (list == mQuavoViaList) {
                holder.mConduct.setVisibility(View.GONE);
                holder.mExcel.setVisibility(View.GONE);
                holder.mService.setVisibility(View.VISIBLE);
                holder.mService.setText("下架");

                if (list.get(position).getStatus().equals("退款中")) {
                    holder.mSellStatus.setVisibility(View.VISIBLE);
                    holder.mSellStatus.setText("退款中");
                    holder.mService.setVisibility(View.INVISIBLE);

                } else if (list.get(position).getStatus().equals("下架")) {
                    holder.mSellStatus.setVisibility(View.VISIBLE);
                    holder.mSellStatus.setText("已下架");
                    holder.mService.setVisibility(View.INVISIBLE);
                } else if (list.get(position).getStatus().equals("出售中")) {
                    holder.mSellStatus.setVisibility(View.GONE);
                } else {
                    holder.mSellStatus.setText(list.get(position).getStatus());
                    holder.mSellStatus.setVisibility(View.VISIBLE);
                    holder.mService.setVisibility(View.INVISIBLE);
                }
                holder.mService.setOnClickListener(new View.OnClickListener() {//下架
                    @Override
                    public void onClick(View v) {
                        try {
                            // A failure while issuing the take-down is only logged, and the row is
                            // left as it was.
                            DownJia(list.get(position).getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Sell-order rows branch on dealStatus first and then, for 正常, on status. The
                // label on mService shows what a tap does, but the click handler checks status
                // itself rather than reading the label.
                holder.mSellStatus.setVisibility(View.VISIBLE);
                if (list.get(position).getDealStatus().equals("正常")) {
                    // Awaiting payment: no action buttons are offered.
                    if (list.get(position).getStatus().equals("待付款")) {
                        holder.mConduct.setVisibility(View.GONE);
                        holder.mExcel.setVisibility(View.GONE);
                        holder.mService.setVisibility(View.GONE);

                    } else if (list.get(position).getStatus().equals("已成交")) {
                        holder.mConduct.setVisibility(View.GONE);
                        holder.mExcel.setVisibility(View.GONE);
                        holder.mService.setVisibility(View.VISIBLE);
                        holder.mService.setText("删除订单");

                    } else if (list.get(position).getStatus().equals("已付款")) {
                        // Paid: mService cancels the order and mExcel opens a complaint.
                        holder.mService.setVisibility(View.VISIBLE);
                        holder.mService.setText("取消订单");
                        holder.mExcel.setVisibility(View.VISIBLE);
                        holder.mExcel.setText("问题申述");
                    }
                    holder.mExcel.setOnClickListener(new View.OnClickListener() {//问题申述
                        @Override
                        public void onClick(View v) {
                            Intent in = new Intent().setClass(
                                    MyPublishGoodsActivity.this,
                                    IssueComplaint.class);
                            in.putExtra("type", list.get(position).getType());
                            in.putExtra("orderId", list.get(position).getId());
                            context.startActivity(in);
                        }
                    });
                    holder.mService.setOnClickListener(new View.OnClickListener() {//取消订单
                        @Override
                        public void onClick(View arg0) {
                            // Cancelling is allowed only within ten minutes of payment: 10 * 60 *
                            // 1000 = 600000 ms, compared against the current time minus payTime
                            // read as milliseconds. Paid 5 minutes ago gives 300000 < 600000 and
                            // sends 终止交易. Paid 12 minutes ago gives 720000 and shows the timeout
                            // toast. An empty payTime does nothing.
                            if (list.get(position).getStatus()
                                    .equals("已付款")) {
                                if (!ValidationUtils.isEmpty(list.get(position)
                                        .getPayTime())) {
                                    if (System.currentTimeMillis()
                                            - Long.valueOf(list.get(position)
                                            .getPayTime()) < 10 * 60 * 1000) {
                                        excelOrder(list.get(position).getId(),
                                                "终止交易");
                                    } else {
                                        DialogUtils
                                                .showShortToast(context,
                                                        "订单已经超时");
                                    }

                                }
                            } else if (list.get(position).getStatus()
                                    .equals("已成交")) {
                                // Completed orders are deleted instead. Any other status falls
                                // back to ending the deal.
                                delOrder(list.get(position).getId());
                            } else {
                                excelOrder(list.get(position).getId(), "终止交易");
                            }

                        }
                    });
                    holder.mSellStatus.setText(list.get(position).getStatus());
                } else if (list.get(position).getDealStatus().equals("买家售后")) {
                    // Buyer after-sales: the only action confirms the refund through excelOrder.
                    holder.mSellStatus
                            .setText(list.get(position).getDealStatus());

                    holder.mConduct.setVisibility(View.GONE);
                    holder.mExcel.setVisibility(View.GONE);
                    holder.mService.setVisibility(View.VISIBLE);
                    holder.mService.setText("确认退款");
                    holder.mService.setOnClickListener(new View.OnClickListener() {//确认退款
                        @Override
                        public void onClick(View v) {
                            excelOrder(list.get(position).getId(), "退款");
                        }
                    });
                } else if (list.get(position).getDealStatus().equals("买家申述")) {
                    // Buyer complaint: the seller's one action opens IssueComplaint with the
                    // order's type and id.
                    holder.mSellStatus
                            .setText(list.get(position).getDealStatus());
                    holder.mConduct.setVisibility(View.GONE);
                    holder.mExcel.setVisibility(View.GONE);
                    holder.mService.setVisibility(View.VISIBLE);
                    holder.mService.setText("问题申诉");
                    holder.mService.setOnClickListener(new View.OnClickListener() {//问题申述
                        @Override
                        public void onClick(View v) {
                            Intent in = new Intent().setClass(
                                    MyPublishGoodsActivity.this,
                                    IssueComplaint.class);
                            in.putExtra("type", list.get(position).getType());
                            in.putExtra("orderId", list.get(position).getId());
                            context.startActivity(in);
                        }
                    });

                } else if (list.get(position).getDealStatus().equals("买家申请取消订单")) {
                    // Buyer asked to cancel: mExcel confirms the refund and mService opens a
                    // complaint. This is the only dealStatus that shows both buttons.
                    holder.mSellStatus.setText(list.get(position).getDealStatus());

                    holder.mConduct.setVisibility(View.GONE);
                    holder.mExcel.setVisibility(View.VISIBLE);
                    holder.mExcel.setText("确认退款");
                    holder.mExcel.setOnClickListener(new View.OnClickListener() {//确认退款
                        @Override
                        public void onClick(View v) {
                            excelOrder(list.get(position).getId(), "退款");
                        }
                    });
                    holder.mService.setVisibility(View.VISIBLE);
                    holder.mService.setText("问题申诉");
                    holder.mService.setOnClickListener(new View.OnClickListener() {//问题申述
                        @Override
                        public void onClick(View v) {
                            Intent in = new Intent().setClass(MyPublishGoodsActivity.this, IssueComplaint.class);
                            in.putExtra("type", list.get(position).getType());
                            in.putExtra("orderId", list.get(position).getId());
                            context.startActivity(in);
                        }
                    });
                } else if (list.get(position).getDealStatus().equals("买家延长收货")) {
                    // Buyer extended the receiving period: only a complaint is offered.
                    holder.mSellStatus.setText(list.get(position)
                            .getDealStatus());
                    holder.mConduct.setVisibility(View.GONE);
                    holder.mExcel.setVisibility(View.GONE);
                    holder.mService.setVisibility(View.VISIBLE);
                    holder.mService.setText("问题申述");

                    holder.mService.setOnClickListener(new View.OnClickListener() {//问题申述
                        @Override
                        public void onClick(View v) {
                            Intent in = new Intent().setClass(
                                    MyPublishGoodsActivity.this,
                                    IssueComplaint.class);
                            in.putExtra("type", list.get(position).getType());
                            in.putExtra("orderId", list.get(position).getId());
                            context.startActivity(in);
                        }
                    });
                } else {
                    // Any other dealStatus shows that status as text and offers deletion.
                    holder.mSellStatus
                            .setText(list.get(position).getDealStatus());
                    holder.mConduct.setVisibility(View.GONE);
                    holder.mExcel.setVisibility(View.GONE);
                    holder.mService.setVisibility(View.VISIBLE);
                    holder.mService.setText("删除订单");

                    holder.mService.setOnClickListener(new View.OnClickListener() {//删除订单
                        @Override
                        public void onClick(View v) {
                            delOrder(list.get(position).getId());
                        }
                    });
                }

            }
            holder.mConduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                }
            });
            // chooseTime formats the create time. An empty value clears the text, so a recycled
            // row does not keep an earlier row's time.
            if (!ValidationUtils.isEmpty(list.get(position).getCreateTime())) {
                holder.mShowTime.setText(ValidationUtils.chooseTime(list.get(position).getCreateTime()));

            } else {
                holder.mShowTime.setText("");
            }


            return convertView;
        }

        /**
         * Holds the row's views. mService, mExcel and mConduct are the three action buttons whose
         * labels and visibility getView sets for each row.
         */
        class ViewHolder {
            private ImageView mShowImg;
            private TextView mSellStatus;
            private TextView mShowTime, mGoodsDetail;
            private Button mConduct;
            private Button mExcel;
            private Button mService;
            private TextView mGameArea, mPeople, mPrice;


            public ViewHolder(View view) {
                mShowImg = (ImageView) view.findViewById(R.id.item_show_iv_img);
                mSellStatus = (TextView) view.findViewById(R.id.item_my_public_tv_status);
                mShowTime = (TextView) view.findViewById(R.id.item_my_public_tv_time_show);
                mGoodsDetail = (TextView) view.findViewById(R.id.item_my_public_googs_detail);
                mConduct = (Button) view.findViewById(R.id.item_my_public_btn_conduct);
                mExcel = (Button) view.findViewById(R.id.item_my_public_btn_excel_order);
                mService = (Button) view.findViewById(R.id.item_my_public_btn_service);
                mGameArea = (TextView) view.findViewById(R.id.item_my_public_tv_ganme_area);
                mPeople = (TextView) view.findViewById(R.id.item_my_public_tv_people);
                mPrice = (TextView) view.findViewById(R.id.item_my_public_tv_price);
            }
        }
    }

    /**
     * Nothing is done with these callbacks, so both lists and the placeholder keep their last
     * state.
     */
    @Override
    public void netWork(String type, String code) {

    }

}

/*
 * Lists the current user's orders as seller, requested with status=3, in a pull-to-refresh
 * XListView, and starts an order detail screen with that order's fields when a row is tapped.
 * onCreateView inflates the layout, initViews sets up the list, the empty view and the click
 * handler, and then getData sends the request through RequestDataOfAllOrder. Its callback clears
 * and refills the contents list, which the ReceiveAdapter and the click handler share, and rebinds
 * the list. Pulling down or up schedules reFresh after two seconds, and reFresh fetches the
 * complete list again.
 */
package com.example.myPublish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.example.myPublish.adapter.ReceiveAdapter;
import com.example.myorder.MyPublishing;
import com.example.myorder.OrderDataBean;
import com.example.myorder.RootData;
import com.example.myorder.util.RequestDataOfAllOrder;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.quarevex.order.MyPublishOrderDetail;
import com.google.gson.Gson;
import com.llc.xlistview.XListView;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * fileName:PublishActiveFragment4
 * Explain:我的发布最外层的fragment下的不同activity下的不同的fragment的item布局(待收货)
 */
public class PublishActiveFragment4 extends Fragment implements XListView.IXListViewListener
{

    /**
     * Inflated once in onCreateView; initViews reads its children, so it has to be set first.
     */
    private View view;
    private XListView lvContent;
    private LinearLayout llEmptyView;
    /**
     * One list object for the fragment's lifetime: responses clear and refill it in place, and the
     * adapter and the click handler read it by index.
     */
    private List<OrderDataBean> contents = new ArrayList<OrderDataBean>();
    private ReceiveAdapter adapter;
    /**
     * Bound to the constructing thread's looper, which runs the delayed reloads posted in
     * onRefresh and onLoadMore.
     */
    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // No parent is given, so the XML root's layout parameters are dropped and the fragment
        // system attaches the view.
        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_item, null);

        initViews();

        try
        {
            // A failure here, such as MyApplication.userInfo being null, is printed and the list
            // simply stays empty.
            getData(MyApplication.userInfo.getId());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return view;
    }

    private void getData(String id)
    {
        // Built by concatenation without URL encoding; id "42" yields the base URL plus
        // ?sellerId=42&status=3.
        String url = GlobleConnectUrlUtil.getOrdersOfAll + "?sellerId=" + id
                + "&status=3";

        try
        {
            RequestDataOfAllOrder.getBuyerOrder(url,
                    new RequestDataOfAllOrder.getOrderCallBack()
                    {
                        @Override
                        public void onSuccess(String data)
                        {
                            // Ending the refresh and load-more animations before parsing keeps
                            // them from spinning when the JSON below is malformed.
                            onLoad();
                            try
                            {
                                JSONObject object = new JSONObject(data);
                                // Only a body status of 0 counts as success; a missing or
                                // non-numeric key throws into the catch at the end, leaving the
                                // current rows unchanged.
                                int status = object.getInt("status");
                                if (status == 0)
                                {
                                    MyPublishing.showToast(getActivity(),
                                            "获取数据成功！");

                                    Gson gson = new Gson();
                                    RootData root = gson.fromJson(data,
                                            RootData.class);

                                    // 在刷新前清空list集合
                                    if (contents != null
                                            && contents.size() != 0)
                                    {
                                        contents.clear();
                                    }

                                    // A missing data array gives an empty list rather than an
                                    // exception.
                                    if (root.data != null)
                                    {
                                        contents.addAll(root.data);
                                    }

                                    // Every success installs a new ReceiveAdapter over the same
                                    // list, so all rows are rebound.
                                    adapter = new ReceiveAdapter(
                                            PublishActiveFragment4.this,
                                            getActivity(), contents);
                                    lvContent.setAdapter(adapter);

                                } else
                                {
                                    // status为其他值，都是获取数据失败,获取数据失败时的数据更新
                                    onLoad();
                                    // 清空已有数据
                                    if (contents != null
                                            && contents.size() != 0)
                                    {
                                        contents.clear();
                                    }
                                    // With no earlier success there is no adapter yet; one is
                                    // created over the empty list so the empty view can appear.
                                    if (adapter != null)
                                    {
                                        adapter.notifyDataSetChanged();
                                    } else
                                    {
                                        adapter = new ReceiveAdapter(
                                                PublishActiveFragment4.this,
                                                getActivity(), contents);
                                        lvContent.setAdapter(adapter);
                                    }
                                }
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg)
                        {
                            // For a transport failure the rows are cleared as for a non-zero
                            // status, and the helper's error message is shown as a toast.
                            onLoad();
                            // 获取数据失败时的数据更新:清空已有数据
                            if (contents != null && contents.size() != 0)
                            {
                                contents.clear();
                            }
                            if (adapter != null)
                            {
                                adapter.notifyDataSetChanged();
                            } else
                            {
                                adapter = new ReceiveAdapter(
                                        PublishActiveFragment4.this,
                                        getActivity(), contents);
                                lvContent.setAdapter(adapter);
                            }

                            MyPublishing.showToast(getActivity(), errorMsg);
                        }
                    });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the whole list again from the start; the delayed runnables below rely on it.
     */
    public void reFresh()
    {
        try
        {
            getData(MyApplication.userInfo.getId());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initViews()
    {
        lvContent = (XListView) view.findViewById(R.id.lv_content);
        lvContent.setPullLoadEnable(true);
        // Both pull gestures are enabled; neither pages, and both trigger the same full reload.
        lvContent.setPullRefreshEnable(true);
        llEmptyView = (LinearLayout) view.findViewById(R.id.ll_dismiss);
        // The list switches to this view whenever the adapter reports no rows, for example after a
        // failed request.
        lvContent.setEmptyView(llEmptyView);
        lvContent.setXListViewListener(this);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // The click position is one more than the contents index, so position 1 is the
                // first order; position 0 would request index -1 and throw.
                OrderDataBean aBean = contents.get(position - 1);

                Intent intent = new Intent();

                String status = null;
                // Converts the order's status code into a display label; calling equals on
                // aBean.status means a null status throws, and any code not listed from "0" to "6"
                // sends a null "state".
                if (aBean.status.equals("5"))
                {
                    status = "已成交";
                } else if (aBean.status.equals("6"))
                {
                    status = "交易关闭";
                } else if (aBean.status.equals("1"))
                {
                    status = "待付款";
                } else if (aBean.status.equals("2"))
                {
                    status = "待发货";
                } else if (aBean.status.equals("3"))
                {
                    status = "待收货";
                } else if (aBean.status.equals("4"))
                {
                    status = "已收货";
                } else if (aBean.status.equals("0"))
                {
                    status = "竞拍中";
                }

                String way = "";
                // Same for the sale way; an unlisted code keeps way empty, so saleStyle ends with
                // a trailing space.
                if (aBean.way.equals("0"))
                {
                    way = "定价";
                } else if (aBean.way.equals("1"))
                {
                    way = "竞价";
                } else if (aBean.way.equals("2"))
                {
                    way = "竞拍保证金";
                }

                intent.putExtra("state", status);
                intent.putExtra("title", aBean.title);
                // Game name, server and space joined with the Chinese enumeration comma, for
                // example "A、B、C".
                intent.putExtra("gameZone", aBean.gameName + "、" + aBean.server
                        + "、" + aBean.space);
                // Type first, then sale way, separated by one space.
                intent.putExtra("saleStyle", aBean.type + " " + way);
                intent.putExtra("price", aBean.price);
                intent.putExtra("picture", aBean.picturePath);
                // 商品id
                intent.putExtra("shopId", aBean.id);
                intent.putExtra("createTime", aBean.createTime);
                intent.putExtra("userId", aBean.sellerId);
                intent.putExtra("payTime", aBean.payTime);
                intent.putExtra("dealTime", aBean.dealTime);
                intent.putExtra("buyerPhone", aBean.buyerPhone);
                intent.putExtra("buyerQQ", aBean.buyerQQ);
                intent.putExtra("roleName", aBean.roleName);
                intent.putExtra("roleGrades", aBean.roleGrades);

                // The extras set above are everything the detail screen receives from this list.
                intent.setClass(getActivity(), MyPublishOrderDetail.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Called first on every response path: it stops both pull animations and writes the current
     * time into the list header.
     */
    private void onLoad()
    {
        lvContent.stopRefresh();
        lvContent.stopLoadMore();
        // Formats as month-day, then 24-hour time with seconds, with no year.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String timeText = formatter.format(curDate);
        lvContent.setRefreshTime(timeText);
    }

    @Override
    public void onRefresh()
    {
        // After 2 * 1000 = 2000 ms the handler runs reFresh, which replaces the list contents.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    reFresh();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, 2 * 1000);
    }

    @Override
    public void onLoadMore()
    {
        // No next page is requested: load-more waits the same 2000 ms, then reloads the entire
        // list.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    reFresh();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, 2 * 1000);
    }

}

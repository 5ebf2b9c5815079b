/*
 * Shows the current user's orders as seller, fetched with status=2, in a pull-to-refresh list, and
 * opens an order detail screen when a row is tapped. onCreateView inflates the layout and calls
 * initViews to wire the XListView and its click handler. getData then builds the query URL and
 * hands a callback to RequestDataOfAllOrder. The callback refills the shared contents list, which
 * both the adapter and the click handler read. Pull-down refresh and pull-up load-more both
 * schedule reFresh after two seconds, and reFresh reloads the whole list rather than appending to
 * it.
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

import com.example.myPublish.adapter.SendAdapter;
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

public class PublishActiveFragment3 extends Fragment implements XListView.IXListViewListener
{

    /**
     * Root view inflated in onCreateView; initViews finds its children through it, so it must be
     * assigned before initViews runs.
     */
    private View view;
    private XListView lvContent;
    private LinearLayout llEmptyView;
    /**
     * Backing list shared by the adapter and the click handler; it is cleared and refilled in
     * place on every response, so any adapter built over it sees the new rows.
     */
    private List<OrderDataBean> contents = new ArrayList<OrderDataBean>();
    private SendAdapter adapter;
    /**
     * Created with the thread that constructs the fragment, so the delayed refresh runnables run
     * on that thread's looper.
     */
    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Inflated with no parent, so the root's XML layout parameters are not applied here; the
        // returned view is attached by the fragment system.
        view = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_item, null);

        initViews();

        try
        {
            // Any exception here, for example a null MyApplication.userInfo, is only printed, and
            // the fragment still returns its view with an empty list.
            getData(MyApplication.userInfo.getId());
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return view;
    }

    private void getData(String id)
    {
        // Parameters are joined by plain concatenation with no URL encoding, e.g. id "42" gives
        // the base URL followed by ?sellerId=42&status=2.
        String url = GlobleConnectUrlUtil.getOrdersOfAll + "?sellerId=" + id
                + "&status=2";

        try
        {
            RequestDataOfAllOrder.getBuyerOrder(url,
                    new RequestDataOfAllOrder.getOrderCallBack()
                    {
                        @Override
                        public void onSuccess(String data)
                        {
                            // Stopping the pull indicators first means they stop even when the
                            // parsing below throws.
                            onLoad();
                            try
                            {
                                JSONObject object = new JSONObject(data);
                                // A body status of 0 is the only success case; getInt throws if
                                // the key is missing or not numeric, which lands in the catch
                                // below with the list left as it was.
                                int status = object.getInt("status");

                                if (status == 0)
                                {
                                    MyPublishing.showToast(getActivity(),
                                            "获取数据成功！");

                                    Gson gson = new Gson();
                                    RootData root = gson.fromJson(data,
                                            RootData.class);

                                    // contents is never null, since the field is initialized and
                                    // never reassigned, so this test only skips clearing a list
                                    // that is already empty.
                                    if (contents != null
                                            && contents.size() != 0)
                                    {
                                        contents.clear();
                                    }

                                    // A response without a data array leaves the list empty
                                    // instead of failing.
                                    if (root.data != null)
                                    {
                                        contents.addAll(root.data);
                                    }

                                    // A new adapter is set on every successful load, replacing the
                                    // earlier one and making the list rebind all rows.
                                    adapter = new SendAdapter(
                                            PublishActiveFragment3.this,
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
                                    // A failure can arrive before any success, when no adapter
                                    // exists yet, so one is created over the now empty list to let
                                    // the empty view show.
                                    if (adapter != null)
                                    {
                                        adapter.notifyDataSetChanged();
                                    } else
                                    {
                                        adapter = new SendAdapter(
                                                PublishActiveFragment3.this,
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
                            // Transport-level failure: the list is cleared just as for a non-zero
                            // status, then the helper's error text is shown as a toast.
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
                                adapter = new SendAdapter(
                                        PublishActiveFragment3.this,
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
     * Reloads the full list from the start; the delayed runnables in onRefresh and onLoadMore call
     * it too.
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
        // Both pull directions are enabled, and both end in the same full reload.
        lvContent.setPullRefreshEnable(true);
        lvContent.setPullLoadEnable(true);
        llEmptyView = (LinearLayout) view.findViewById(R.id.ll_dismiss);
        // The list shows this view whenever its adapter has no rows, such as after a failed load.
        lvContent.setEmptyView(llEmptyView);

        lvContent.setXListViewListener(this);

        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // position runs one ahead of the contents index, so the first data row is position
                // 1; a tap reported at position 0 would ask for index -1 and throw.
                OrderDataBean aBean = contents.get(position - 1);
                Intent intent = new Intent();

                String status = null;
                // Turns the order's status code into a display label for the detail screen; equals
                // is called on aBean.status, so a null status throws, and a code outside "0" to
                // "6" leaves status null in the extra.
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
                // Same mapping for the sale way; an unknown code leaves way empty, so saleStyle
                // then starts with a space.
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
                // Game name, server and space joined with the Chinese enumeration comma, e.g.
                // "A、B、C".
                intent.putExtra("gameZone", aBean.gameName + "、" + aBean.server
                        + "、" + aBean.space);
                // Sale way first, then type, separated by one space.
                intent.putExtra("saleStyle", way + " " + aBean.type);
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

                // The extras set above are the only data handed to the detail screen.
                intent.setClass(getActivity(), MyPublishOrderDetail.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs at the start of every response path to end both pull animations and stamp the header
     * with the current time.
     */
    private void onLoad()
    {
        lvContent.stopRefresh();
        lvContent.stopLoadMore();

        // Pattern gives month-day, then 24-hour time with seconds; the year is left out.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String timeText = formatter.format(curDate);

        lvContent.setRefreshTime(timeText);
    }

    @Override
    public void onRefresh()
    {
        // Waits 2 * 1000 = 2000 ms, then reloads everything on the handler's thread.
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
        // Load-more does no paging: after the same 2000 ms delay it reloads the whole list,
        // replacing the rows rather than appending to them.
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

/*
 * List adapter for orders: each row shows status labels decoded from the order's code fields, plus
 * title, game area, total price, type with way, and the first picture. For every bound row it asks
 * RequestDataOfAllOrder for the seller's nickname and writes it only if the row still shows the
 * same order. The delete button shows a wait dialog, calls RequestDataOfAllOrder.deleteOrder with
 * the order id and the logged-in user's id, and on success tells the owning OrderActiveFragment to
 * drop that position and refresh.
 */
package com.example.myorder.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.myorder.MainFragent;
import com.example.myorder.OrderDataBean;
import com.example.myorder.UserRoot;
import com.example.myorder.fragment.OrderActiveFragment;
import com.example.myorder.util.RequestDataOfAllOrder;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.dradaTec.test.DialogWait;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.List;

import org.xutils.x;

/**
 * 全部订单的适配器
 */

public class AllOrderAdapter extends BaseAdapter {
    /**
     * Reassigned on every getView, so it only refers to the row currently being bound; the initial
     * instance is replaced before use.
     */
    private ViewHolder holder = new ViewHolder();
    /**
     * The list passed in by the fragment; getCount and getItem read it live, and delete callbacks
     * index it by bound position.
     */
    private List<OrderDataBean> orders;
    private Context context;
    private OrderActiveFragment fragment;

    public AllOrderAdapter(OrderActiveFragment fragment, Context context, List<OrderDataBean> orders) {
        this.fragment = fragment;
        this.context = context;
        this.orders = orders;
    }

    public int getCount() {
        return orders.size();
    }

    public Object getItem(int i) {
        return orders.get(i);
    }

    public long getItemId(int i) {
        // The row position doubles as the id, so ids shift when an order is removed.
        return i;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        final OrderDataBean order = orders.get(position);
        String publisherId = order.sellerId;//订单发布者ID
        String status = "";   // 交易状态
        String deal = "";     // 订单状态
        // dealStatus codes "0" to "5" map to cancellation, appeal, delisting, after-sales and
        // arbitration labels; any other code leaves the label empty.
        if (order.dealStatus.equals("0")) {
            deal = "买家取消订单";
        } else if (order.dealStatus.equals("1")) {
            deal = "卖家家取消订单";
        } else if (order.dealStatus.equals("2")) {
            deal = "申诉";
        } else if (order.dealStatus.equals("3")) {
            deal = "卖家下架商品";
        } else if (order.dealStatus.equals("4")) {
            deal = "申请售后";
        } else if (order.dealStatus.equals("5")) {
            deal = "仲裁";
        }
        // Only "5" and "6" get a status; "6" later replaces the deal label with "交易失败".
        if (order.status.equals("5")){
            status = "已成交";
        }else  if (order.status.equals("6")) {
            status = "交易关闭";
        }


        String title = order.title;         //订单标题
        String gameName = order.gameName;   //游戏名称
        String gameArea = order.space;      //游戏区服
        String gameService = order.server;  //游戏服务器
        String type = order.type;           //订单类型
        String way = "";            //交易方式
        // way "0" is fixed price, "1" bidding, "2" auction deposit; other codes show nothing after
        // the slash, e.g. "账号/".
        if (order.way.equals("0")) {
            way = "定价";
        } else if (order.way.equals("1")) {
            way = "竞价";
        } else if (order.way.equals("2")) {
            way = "竞拍保证金";
        }
        String price = order.price;//订单价格
        String picturePath = "";
        // Only the first comma-separated picture name is used; with no path the empty string is
        // bound to the image view.
        if (order.picturePath != null) {
            picturePath = GlobleConnectUrlUtil.picturedownloadUrl + order.picturePath.split(",")[0];//图片
        }

        // A null view means a fresh row, so it is inflated and its holder stored in the tag; a
        // recycled view already carries its holder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_of_order_all_close, null);
            // 每个新建的条目需要自己的ViewHolder
            holder = new ViewHolder();
            holder.tvPublisher = (TextView) view.findViewById(R.id.tv_publisher);
            holder.tvStatus = (TextView) view.findViewById(R.id.tv_status);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_order_title);
            holder.tvArea = (TextView) view.findViewById(R.id.tv_game_area);
            holder.tvTotalPrice = (TextView) view.findViewById(R.id.tv_price);
            holder.ivPicture = (ImageView) view.findViewById(R.id.iv_goods_pic);
            holder.tvType = (TextView) view.findViewById(R.id.tv_order_type);
            holder.btnDeleteOrder = (TextView) view.findViewById(R.id.btn_1);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 异步回调时仍更新当前条目；条目已复用给别的订单时不再写入
        final ViewHolder rowHolder = holder;
        // Tagging the publisher view with this order lets the callbacks compare by identity and
        // drop a reply whose row now shows another order.
        rowHolder.tvPublisher.setTag(order);
        try {
            // A seller lookup is sent on every bind, including rebinds of the same row while
            // scrolling.
            RequestDataOfAllOrder.getSellerInfo(publisherId, new RequestDataOfAllOrder.CallBack() {
                @Override
                public void onSuccess(UserRoot rootBean) {
                    if (rowHolder.tvPublisher.getTag() == order) {
                        rowHolder.tvPublisher.setText("发布者：" + rootBean.data.nickname);
                    }
                }

                @Override
                public void onDeleteSuccess(String msg) {

                }

                @Override
                public void onFailure(String error) {
                    if (rowHolder.tvPublisher.getTag() == order) {
                        rowHolder.tvPublisher.setText("发布者：未知");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The deal label is written first, then overwritten when status is "6".
        holder.tvStatus.setText(deal);
        if (status.equals("交易关闭")){
            holder.tvStatus.setText("交易失败");
        }
        holder.tvTitle.setText(title);
        holder.tvArea.setText(gameName + "/" + gameArea + "/" + gameService);
        holder.tvTotalPrice.setText("总计：￥" + price);
        holder.tvType.setText(type + "/" + way);

        // A new listener captures the position of this bind, which the delete callbacks later pass
        // to the fragment.
        holder.btnDeleteOrder.setOnClickListener(new MyButtonClickListener(position));

        x.image().bind(holder.ivPicture, picturePath);// 图片
        return view;
    }

    class ViewHolder {
        TextView tvPublisher;
        TextView tvStatus;
        TextView tvTitle;
        TextView tvArea;
        TextView tvTotalPrice;
        ImageView ivPicture;
        TextView tvType;
        TextView btnDeleteOrder;
    }

    /**
     * Deletes the order at its captured position and, once the server confirms, has the fragment
     * remove and reload its data.
     */
    class MyButtonClickListener implements View.OnClickListener {

        private int position;

        public MyButtonClickListener(int position) {
            this.position = position;
        }

        public void onClick(View view) {

            final AlertDialog dialog = DialogWait.showDialog(context);
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The wait dialog's window is sized to 200 by 200 pixels.
            params.width = 200;
            params.height = 200;
            dialog.getWindow().setAttributes(params);
            // The id is read at click time, from whichever order sits at that position in the list
            // then.
            String id = orders.get(position).id;
            RequestDataOfAllOrder.deleteOrder(id, MyApplication.userInfo.getId(), new RequestDataOfAllOrder.CallBack() {
                @Override
                public void onSuccess(UserRoot rootBean) {

                }

                @Override
                public void onDeleteSuccess(String msg) {
                    dialog.show();
                    dialog.dismiss();
                    MainFragent.showToast(context, "删除订单成功！");
                    // Removal by position happens before the refresh request is made.
                    fragment.deleteData(position);
                    fragment.getRefreshData();
                }

                @Override
                public void onFailure(String error) {
                    // The error text from the request helper is shown as it is.
                    dialog.dismiss();
                    MainFragent.showToast(context, error);
                }
            });
        }
    }
}

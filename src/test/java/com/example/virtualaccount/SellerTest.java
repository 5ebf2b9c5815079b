/*
 * Robolectric tests of the seller's screens, built on two local seeders: goods() adds an on-sale
 * listing owned by the logged-in seller, and order() adds a sold listing plus a buyer's order
 * copying its fields. tab() switches MyPublishing's pager and finds the page's list, while row()
 * and rows() skip XListView's header and footer. Several tests change a store row after the list
 * has shown it, then click, so the server must refuse the stale action.
 */
package com.example.virtualaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.volley.NetworkDispatcher;
import com.android.volley.Request;
import com.elsavio.activity.MyPublicGoodsDetialActivity;
import com.elsavio.activity.MyPublishGoodsActivity;
import com.example.myorder.MyPublishing;
import com.example.myorder.SendGoodsActivity;
import com.llc.xlistview.XListView;
import com.quarevex.order.MyPublishOrderDetail;
import com.velteTo.util.GlobleConnectUrlUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** The seller's side: the my-publish tabs and their row actions, and the older my-publish screen. */
@RunWith(RobolectricTestRunner.class)
public class SellerTest extends AppTestCase {

	/**
	 * Pager positions 0 to 5 as the tests use them: 0 fixed-price goods on sale, 1 auctions, 2
	 * unpaid orders, 3 paid orders to ship, 4 shipped orders awaiting receipt, and 5 the rest
	 * (done, closed or under after-sale).
	 */
	private static final int[] TABS = { R.id.btn_mypublish_1, R.id.btn_mypublish_2, R.id.btn_mypublish_3,
			R.id.btn_mypublish_4, R.id.btn_mypublish_5, R.id.btn_mypublish_6 };

	private Map<String, Object> seller, buyer;

	@Before
	public void users() {
		seller = loggedIn("13800000008", true);
		buyer = store.insert("users");
		buyer.put("phone", "13900000009");
		buyer.put("nickname", "买家");
	}

	/**
	 * Returns the live row, on sale (status "0") with stock 1 and price 100, so tests can change
	 * it afterwards. way "0" lists it on tab 0 and "1" on the auctions tab; goodsId copies the
	 * row's own id so order() can pass it on.
	 */
	private Map<String, Object> goods(String title, String type, String way) {
		Map<String, Object> g = store.insert("goods");
		g.put("goodsId", g.get("id"));
		g.put("userId", seller.get("id"));
		g.put("title", title);
		g.put("game", "剑侠情缘");
		g.put("space", "电信一区");
		g.put("server", "天下无双");
		g.put("type", type);
		g.put("stock", "1");
		g.put("price", "100");
		g.put("way", way);
		g.put("deadTime", String.valueOf(System.currentTimeMillis() + 3600000));
		g.put("picturePath", "null");
		g.put("createTime", String.valueOf(System.currentTimeMillis()));
		g.put("status", "0");
		return g;
	}

	/**
	 * Each order hangs on its own listing, marked sold (status "2") so it stays off the goods
	 * tabs. The order copies that listing's fields, renames game to gameName, and names the buyer
	 * and the seller.
	 */
	private Map<String, Object> order(String title, String status, String dealStatus) {
		Map<String, Object> g = goods(title, "账号", "0");
		g.put("status", "2");
		Map<String, Object> o = store.insert("orders");
		for (String key : new String[] { "goodsId", "title", "type", "space", "server", "picturePath", "price", "way" }) {
			o.put(key, g.get(key));
		}
		o.put("gameName", g.get("game"));
		o.put("userId", buyer.get("id"));
		o.put("sellerId", seller.get("id"));
		o.put("quantity", "1");
		o.put("createTime", String.valueOf(System.currentTimeMillis()));
		o.put("payTime", "1".equals(status) ? "" : String.valueOf(System.currentTimeMillis()));
		o.put("dealTime", "");
		o.put("status", status);
		o.put("dealStatus", dealStatus);
		o.put("buyerPhone", buyer.get("phone"));
		o.put("buyerQQ", "12345678");
		o.put("appeal", false);
		o.put("prolong", false);
		return o;
	}

	/** The list of a my-publish tab, once its first reply has come. */
	private static XListView tab(MyPublishing screen, int index) {
		// The page is found by the tag FragmentPagerAdapter gives its fragments,
		// "android:switcher:<pager id>:<position>". Calling again for the same tab returns the
		// same list object, which the load-more check relies on.
		press(screen, TABS[index]);
		Fragment page = screen.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_publishing_content + ":" + index);
		XListView list = (XListView) page.getView().findViewById(R.id.lv_content);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** Row i (0 = the first data row) of a list, with its header and footer left out. */
	private static View row(ListView list, int i) {
		// With one header, data row 0 sits at adapter position 1; for a plain ListView the header
		// count is 0 and i is used as is.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	private static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void theTabsListTheSellersGoodsAndOrdersByStateAndLoadMore() {
		// Of these goods, only 定价账号 belongs on tab 0 and only 拍卖装备 on tab 1. 已下架 is off sale, 别人的
		// belongs to the buyer, 已拍出 has ended with a bid, and each order's listing is sold.
		goods("定价账号", "账号", "0");
		goods("拍卖装备", "装备", "1");
		goods("已下架", "账号", "0").put("status", "1");
		goods("别人的", "账号", "0").put("userId", buyer.get("id"));
		Map<String, Object> sold = goods("已拍出", "装备", "1");
		sold.put("deadTime", "0");
		Map<String, Object> bid = store.insert("bids");
		bid.put("goodsId", sold.get("id"));
		bid.put("userId", buyer.get("id"));
		bid.put("price", 120.0);
		order("待付款的单", "1", null);
		order("待发货的单", "2", null);
		order("待收货的单", "3", null);
		order("已成交的单", "5", null);
		MainActivity main = start(MainActivity.class, new Intent());
		// Enters through the me tab so its my_publish entry is exercised; idling lets the tab's
		// views be in place before that press.
		press(main, R.id.frag_myself);
		shadowOf(Looper.getMainLooper()).idle();
		press(main, R.id.my_publish);
		MyPublishing screen = next(main, MyPublishing.class);

		XListView onSale = tab(screen, 0);
		assertEquals(1, rows(onSale));
		assertEquals("定价账号", text(row(onSale, 0), R.id.tv_order_title));
		assertEquals("账号/库存1", text(row(onSale, 0), R.id.tv_order_type));
		XListView auctions = tab(screen, 1);
		assertEquals(1, rows(auctions));
		assertEquals("竞拍人数:0人", text(row(auctions, 0), R.id.tv_order_type_auction));
		String[] orders = { "待付款的单", "待发货的单", "待收货的单" };
		// Tabs 2 to 4 each list their own order first; tab 2 holds two rows even though only one
		// seeded order is unpaid.
		for (int i = 2; i < 5; i++) {
			XListView list = tab(screen, i);
			assertEquals(i == 2 ? 2 : 1, rows(list));
			assertEquals(orders[i - 2], text(row(list, 0), R.id.tv_order_title));
		}
		XListView more = tab(screen, 5);
		assertEquals(1, rows(more));
		assertEquals("已成交", text(row(more, 0), R.id.tv_status));

		// A listing added after the first load shows only after load more. tab() hands back the
		// same list as onSale, so its count rises to 2 with the new row last.
		goods("新发布", "装备", "0");
		loadMore(tab(screen, 0));
		waitFor(() -> rows(onSale) == 2);
		assertEquals("新发布", text(row(onSale, 1), R.id.tv_order_title));
	}

	@Test
	public void takingGoodsOffSaleClosesTheirUnpaidOrdersAndRefusesGoodsAlreadyOff() {
		Map<String, Object> off = goods("要下架的", "账号", "0");
		Map<String, Object> other = goods("别处下架的", "账号", "0");
		Map<String, Object> unpaid = order("要下架的", "1", null);
		// Repointed at the listing being taken off, so the off-sale action has an unpaid order to
		// close.
		unpaid.put("goodsId", off.get("id"));
		XListView onSale = tab(start(MyPublishing.class, new Intent()), 0);
		row(onSale, 0).findViewById(R.id.btn_1).performClick();
		waitFor(() -> rows(onSale) == 1);
		assertEquals("1", off.get("status"));
		assertEquals("6", unpaid.get("status"));
		assertEquals("3", unpaid.get("dealStatus"));

		// The remaining row is taken off in the store behind the list, so the server refuses its
		// click with 下架失败！.
		other.put("status", "1");
		row(onSale, 0).findViewById(R.id.btn_1).performClick();
		waitForToast("下架失败！");
	}

	@Test
	public void confirmingARefundClosesTheOrderWhichCanThenBeDeleted() {
		// Status "4" with dealStatus "4" is a buyer's after-sale request, so the more tab offers
		// 确认退款. Confirming closes the order (status "6"), and the reloaded row's button becomes
		// 删除订单.
		Map<String, Object> order = order("要退款的", "4", "4");
		XListView more = tab(start(MyPublishing.class, new Intent()), 5);
		View row = row(more, 0);
		assertEquals("买家申请售后", text(row, R.id.tv_status));
		assertEquals("确认退款", text(row, R.id.btn_4));
		row.findViewById(R.id.btn_4).performClick();
		waitFor(() -> "删除订单".equals(text(row(more, 0), R.id.btn_4)));
		assertEquals("6", order.get("status"));
	}

	@Test
	public void cancellingAnUnpaidOrderClosesItAndRefusesOneClosedMeanwhile() {
		Map<String, Object> unpaid = order("待付款的单", "1", null);
		Map<String, Object> other = order("买家已取消的单", "1", null);
		XListView list = tab(start(MyPublishing.class, new Intent()), 2);
		row(list, 0).findViewById(R.id.btn_4).performClick();
		waitFor(() -> rows(list) == 1);
		assertEquals("6", unpaid.get("status"));
		assertEquals("1", unpaid.get("dealStatus"));
		// Cancelling gives the quantity back: the listing's stock goes from 1 to 2.
		assertEquals("2", store.table("goods").get(unpaid.get("goodsId")).get("stock"));

		other.put("status", "6");
		row(list, 0).findViewById(R.id.btn_4).performClick();
		waitForToast("操作失败！");
	}

	@Test
	public void shippingAPaidOrderRecordsTheAccountAndMovesItToSent() {
		Map<String, Object> paid = order("待发货的单", "2", null);
		MyPublishing screen = start(MyPublishing.class, new Intent());
		XListView list = tab(screen, 3);
		row(list, 0).findViewById(R.id.btn_4).performClick();
		SendGoodsActivity send = next(screen, SendGoodsActivity.class);
		// The send screen loads the order first, so typing waits until its title has come.
		waitFor(() -> "待发货的单".equals(text(send.getWindow().getDecorView(), R.id.tv_order_title)));
		// Checks run in order: an empty qq is refused first. Then the 7-digit phone 1380000 fails
		// the phone check, while the 11-digit number typed next passes it.
		press(send, R.id.btn_to_send_goods);
		assertEquals("请输入qq。", ShadowToast.getTextOfLatestToast());
		type(send, R.id.et_contact_content, "12345678");
		type(send, R.id.et_phone_content, "1380000");
		press(send, R.id.btn_to_send_goods);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		type(send, R.id.et_phone_content, "13800000008");
		type(send, R.id.et_accunt_content, "zh001");
		type(send, R.id.et_password_content, "mm001");
		// With every field valid, the order is closed behind the screen so the server refuses the
		// shipment; it is then set back to "2" for the run that succeeds.
		paid.put("status", "6");
		press(send, R.id.btn_to_send_goods);
		waitForToast("发货失败！");

		paid.put("status", "2");
		press(send, R.id.btn_to_send_goods);
		// The account's password goes in the request's body, not in its address.
		Request<?> shipping = queued(GlobleConnectUrlUtil.SendGoodsUrl).get(0);
		assertEquals(Request.Method.POST, shipping.getMethod());
		assertFalse(shipping.getUrl().contains("mm001"));
		// The list's reload that the shipment sets off toasts too, and may come in the same idle.
		waitFor(send::isFinishing);
		assertTrue(ShadowToast.showedToast("发货成功！"));
		assertEquals("3", paid.get("status"));
		assertEquals("zh001", ((Map<?, ?>) paid.get("sendMSG")).get("sendAccount"));
		assertEquals("mm001", ((Map<?, ?>) paid.get("sendMSG")).get("sendPassword"));
		waitFor(() -> rows(list) == 0);
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("SENDGOODS")).size());
	}

	@Test
	public void deletingAClosedOrderTakesItOffTheMoreTabButNotAReceivedOne() {
		// The closed order is inserted first, so it is row 0. Deleting it marks it deletedBySeller
		// and leaves the received order, which the server then refuses to delete.
		Map<String, Object> closed = order("已关闭的单", "6", "1");
		order("已收货的单", "4", null);
		XListView more = tab(start(MyPublishing.class, new Intent()), 5);
		row(more, 0).findViewById(R.id.btn_4).performClick();
		waitFor(() -> rows(more) == 1);
		assertEquals(true, closed.get("deletedBySeller"));
		row(more, 0).findViewById(R.id.btn_4).performClick();
		waitForToast("操作失败！");
	}

	@Test
	public void anOrdersDetailsShowItsStateTheBuyersContactAndTheSellersProfile() {
		Map<String, Object> paid = order("待发货的单", "2", null);
		paid.put("picturePath", "pics/a.png");
		MyPublishing screen = start(MyPublishing.class, new Intent());
		XListView list = tab(screen, 3);
		// Item click positions count the header, so the first data row is position 1.
		list.performItemClick(row(list, 0), 1, 0);
		View detail = next(screen, MyPublishOrderDetail.class).getWindow().getDecorView();
		assertEquals(" 交易状态: 待发货", text(detail, R.id.order_status));
		assertEquals("买家手机号：13900000009", text(detail, R.id.phone_info));
		assertEquals("买家QQ号：12345678", text(detail, R.id.qq_info));
		waitFor(() -> text(detail, R.id.nickname).equals(" 商家昵称:" + seller.get("nickname")));
	}

	@Test
	public void scrolledRowsKeepTheirOwnLayoutAndButtons() {
		order("已申请退款的单", "5", "4");
		order("延长收货的单", "3", null).put("prolong", true);
		// There are enough rows that scrolling reuses row views, and each check below requires a
		// row's layout and buttons to follow its own item. On the auctions tab, running 出售中
		// listings must have the deadline view and ended 流拍 ones must not.
		for (int i = 0; i < 8; i++) {
			order("待收货的单" + i, "3", null);
			order("已成交的单" + i, "5", null);
		}
		order("买家取消的单", "3", "0");
		for (int i = 0; i < 6; i++) {
			goods("流拍" + i, "装备", "1").put("deadTime", "0");
			goods("出售中" + i, "装备", "1");
		}
		MyPublishing screen = start(MyPublishing.class, new Intent());
		XListView auctions = tab(screen, 1);
		while (scrollDown(auctions)) {
			for (int i = 0; i < auctions.getChildCount(); i++) {
				View row = auctions.getChildAt(i);
				if (row.findViewById(R.id.tv_order_title_auction) != null) {
					assertEquals(text(row, R.id.tv_order_title_auction).startsWith("出售中"),
							row.findViewById(R.id.tv_deadtime_auction) != null);
				}
			}
		}
		XListView received = tab(screen, 4);
		while (scrollDown(received)) {
			for (int i = 0; i < received.getChildCount(); i++) {
				View row = received.getChildAt(i);
				if (row.findViewById(R.id.tv_order_title) != null && text(row, R.id.tv_order_title).startsWith("待收货的单")) {
					assertEquals("", text(row, R.id.tv_status));
				}
			}
		}
		// After the loop the list's end is shown. The last child is the footer, so the one before
		// it is the last data row, 买家取消的单, whose dealStatus "0" reads 买家取消订单 with 确认退款.
		View refund = received.getChildAt(received.getChildCount() - 2);
		assertEquals("买家取消订单", text(refund, R.id.tv_status));
		assertEquals("确认退款", text(refund, R.id.btn_4));
		XListView more = tab(screen, 5);
		while (scrollDown(more)) {
			for (int i = 0; i < more.getChildCount(); i++) {
				// Position 0 is the header and 1 the first data row, 已申请退款的单, which the check
				// leaves out; any later row with a button must offer 删除订单.
				if (more.getFirstVisiblePosition() + i > 1 && more.getChildAt(i).findViewById(R.id.btn_4) != null) {
					assertEquals("删除订单", text(more.getChildAt(i), R.id.btn_4));
				}
			}
		}
	}

	/** Scrolls the list down a step; false once its end shows. */
	private static boolean scrollDown(XListView list) {
		// Idles 10 ms so pending layout and replies run, then scrolls 100 pixels. The end counts
		// as shown once the last visible position reaches the adapter's last one, the footer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		list.scrollListBy(100);
		return list.getLastVisiblePosition() < list.getAdapter().getCount() - 1;
	}

	@Test
	public void theOlderMyPublishScreenListsTheGoodsAndTakesThemOffSale() {
		goods("在售的", "账号", "0");
		goods("下架的", "装备", "1").put("status", "1");
		MyPublishGoodsActivity screen = start(MyPublishGoodsActivity.class, new Intent());
		// Counted after the screen has started, so a queue made for the list load or the off-sale
		// click would raise the count by its dispatcher threads.
		long dispatchers = dispatchers();
		ListView list = (ListView) screen.findViewById(R.id.item_my_publish_listview);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.item_my_public_tv_status).getVisibility());
		assertEquals("已下架", text(row(list, 1), R.id.item_my_public_tv_status));
		row(list, 0).findViewById(R.id.item_my_public_btn_service).performClick();
		waitFor(() -> "已下架".equals(text(row(list, 0), R.id.item_my_public_tv_status)));
		assertEquals("its requests go on the app's one queue", dispatchers, dispatchers());
	}

	/** Volley's network threads now alive: each new request queue starts its own (the screen's own queue is made at its start). */
	private static long dispatchers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	@Test
	public void theOlderMyPublishScreenDrawsTheGoodsAsGoodsWhenTheSellOrdersAreOpenedBeforeTheyCome() {
		goods("在售的", "账号", "0");
		order("已成交的单", "5", null);
		MyPublishGoodsActivity screen = start(MyPublishGoodsActivity.class, new Intent());
		// The orders page is opened before either list's reply has come, so both adapters fill
		// while that page is current. Goods row 0 must still carry the goods' 下架 button, and the
		// order row its 删除订单.
		press(screen, R.id.my_publish_show_ll_pay);
		ListView goods = (ListView) screen.findViewById(R.id.item_my_publish_listview);
		ListView list = (ListView) ((android.view.ViewGroup) screen.findViewById(R.id.viewpageres)).getChildAt(1);
		// Two goods rows: the on-sale listing and the sold listing the order hangs on.
		waitFor(() -> goods.getAdapter().getCount() == 2 && list.getAdapter().getCount() == 1);
		assertEquals("下架", text(row(goods, 0), R.id.item_my_public_btn_service));
		assertEquals("删除订单", text(row(list, 0), R.id.item_my_public_btn_service));
	}

	@Test
	public void theOlderMyPublishScreenListsTheSellOrdersCancelsAPaidOneInTimeAndDeletesADoneOne() {
		order("已成交的单", "5", null);
		Map<String, Object> paid = order("刚付款的单", "2", null);
		Map<String, Object> late = order("早付款的单", "2", null);
		late.put("payTime", String.valueOf(System.currentTimeMillis() - 11 * 60 * 1000));
		MyPublishGoodsActivity screen = start(MyPublishGoodsActivity.class, new Intent());
		// The goods tab loads first, as a user sees it.
		ListView goods = (ListView) screen.findViewById(R.id.item_my_publish_listview);
		// Three rows, one for each order's sold listing, since this screen's goods tab lists sold
		// goods too.
		waitFor(() -> goods.getAdapter().getCount() == 3);
		press(screen, R.id.my_publish_show_ll_pay);
		ListView list = (ListView) ((android.view.ViewGroup) screen.findViewById(R.id.viewpageres)).getChildAt(1);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("已成交", text(row(list, 0), R.id.item_my_public_tv_status));
		assertEquals("取消订单", text(row(list, 1), R.id.item_my_public_btn_service));
		// Row 2 was paid 11 minutes earlier, so it is refused as timed out and stays at status
		// "2". Row 1, paid just now, is cancelled and reads 卖家取消订单.
		row(list, 2).findViewById(R.id.item_my_public_btn_service).performClick();
		waitForToast("订单已经超时");
		row(list, 1).findViewById(R.id.item_my_public_btn_service).performClick();
		waitFor(() -> "卖家取消订单".equals(text(row(list, 1), R.id.item_my_public_tv_status)));
		assertEquals("2", late.get("status"));

		// Deleting the done order leaves two rows, so row 0 is then the cancelled order. This list
		// has no header, so its click position is 0, and its details read 交易关闭.
		row(list, 0).findViewById(R.id.item_my_public_btn_service).performClick();
		waitForToast("删除订单成功");
		waitFor(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(row(list, 0), 0, 0);
		MyPublicGoodsDetialActivity detail = next(screen, MyPublicGoodsDetialActivity.class);
		assertEquals(" 交易状态: 交易关闭", text(detail.getWindow().getDecorView(), R.id.order_status));
	}

	/** Clicks the list's 加载更多 footer; the tabs reload two seconds later. */
	private static void loadMore(XListView list) {
		// The last child is the footer only while the list's end is laid out, as it is for the
		// short lists this is called on.
		View footer = list.getChildAt(list.getChildCount() - 1);
		((android.view.ViewGroup) footer).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}
}

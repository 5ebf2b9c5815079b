// Issue 7: the buyer's order tabs and every action on an order, through the screens.
package com.example.virtualaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.example.myorder.MainFragent;
import com.example.myorder.fragment.OrderActiveFragment2;
import com.llc.xlistview.XListView;
import com.quarevex.home.AccountOrderDetails;
import com.quarevex.myself.HAGViewPager;
import com.quarevex.order.IssueComplaint;
import com.quarevex.order.MyOrderDetail;
import com.velteTo.util.GlobleConnectUrlUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BuyerOrdersTest extends AppTestCase {

	/**
	 * The seller owns every goods row made here and the buyer every order; both are logged in at
	 * setup, the buyer last, and the screens then show the buyer's orders.
	 */
	private Map<String, Object> seller;
	private Map<String, Object> buyer;
	/**
	 * Set by the first call to page and reused by later calls in the same test, so every tab press
	 * happens on one screen.
	 */
	private MainActivity main;

	/** The texts the order tabs' one shared toast (MainFragent.toast) was given. */
	private static final List<String> toasts = new ArrayList<String>();

	/**
	 * Replaces the order tabs' shared toast with one that records every text set on it, because a
	 * later reply can change that text before a test looks. The static list is cleared first so no
	 * test sees another test's texts.
	 */
	@Before
	public void users() {
		seller = loggedIn("13800000002", true);
		buyer = loggedIn("13800000001", true);
		toasts.clear();
		MainFragent.toast = new Toast(RuntimeEnvironment.getApplication()) {
			@Override
			public void setText(CharSequence text) {
				toasts.add(text.toString());
				super.setText(text);
			}
		};
	}

	/**
	 * Waits until the toast has been shown, also when a reply that came right after it showed
	 * another text on the same shared toast; then forgets the toasts shown so far.
	 */
	protected static void waitForToast(String text) {
		// Either source counts. The recorded list still holds a text that a later reply replaced
		// on the shared toast, and ShadowToast covers toasts shown by other screens.
		waitFor(() -> toasts.contains(text) || ShadowToast.showedToast(text));
		// Clearing both stops the next wait from passing on this same toast, for example when two
		// actions answer with the same success text.
		toasts.clear();
		ShadowToast.reset();
	}

	/**
	 * PayTask.paid is static and some tests set it to true; resetting it after each test makes
	 * payments fail again unless a test allows them.
	 */
	@After
	public void unpaid() {
		PayTask.paid = false;
	}

	/** Goods of the seller's, the last one in stock. */
	private Map<String, Object> goods(String way, String title) {
		// Stock 0 with volume 1 describes goods already sold once, and a cancelled order is
		// expected to raise the stock to 1. The deadline is one day (86400000 ms) ahead, so the
		// goods are not an ended auction.
		Map<String, Object> goods = store.insert("goods");
		for (String[] field : new String[][] { { "title", title }, { "game", "梦幻西游" }, { "space", "一区" },
				{ "server", "紫禁之巅" }, { "type", "账号" }, { "way", way }, { "price", "25.0" }, { "stock", "0" },
				{ "status", "0" }, { "picturePath", "pic/a.png" },
				{ "deadTime", String.valueOf(System.currentTimeMillis() + 86400000) } }) {
			goods.put(field[0], field[1]);
		}
		goods.put("userId", seller.get("id"));
		goods.put("volume", 1);
		return goods;
	}

	/** An order of the buyer's, as buying makes it, in the given status. */
	private Map<String, Object> order(String status, String title) {
		// The goods are fixed price (way "0"), so this order's row reads 账号/定价.
		Map<String, Object> goods = goods("0", title);
		Map<String, Object> order = store.insert("orders");
		order.put("userId", buyer.get("id"));
		order.put("sellerId", seller.get("id"));
		order.put("goodsId", goods.get("id"));
		order.put("title", title);
		order.put("type", "账号");
		order.put("gameName", "梦幻西游");
		order.put("space", "一区");
		order.put("server", "紫禁之巅");
		order.put("picturePath", "pic/a.png,pic/b.png");
		order.put("price", "25.0");
		order.put("quantity", "1");
		order.put("way", "0");
		order.put("createTime", "1700000000000");
		// An unpaid order (status "1") has an empty pay time, and every other status carries one.
		order.put("payTime", status.equals("1") ? "" : "1700000060000");
		order.put("dealTime", "");
		order.put("status", status);
		order.put("appeal", false);
		order.put("prolong", false);
		return order;
	}

	/**
	 * The order tab's page behind the radio button, once its list and those of the pages beside it
	 * (which load at the same time and show their own toasts) have come from the server.
	 */
	private XListView page(int radio, int page) {
		// Only the first call starts the main screen and opens the order tab.
		if (main == null) {
			main = start(MainActivity.class, new Intent());
			press(main, R.id.frag_order);
		}
		// Idling the main looper after the press lets the pages create their views before the wait
		// starts.
		press(main, radio);
		shadowOf(Looper.getMainLooper()).idle();
		// Every page that has a view must have its list adapter, not only the page asked for. That
		// way the neighbours' load toasts are already shown before a test waits for its own toast.
		waitFor(() -> {
			for (Fragment fragment : MainFragent.fragments) {
				if (fragment.getView() != null && list(fragment).getAdapter() == null) {
					return false;
				}
			}
			return true;
		});
		// Page indexes follow the radios as the tests use them: 0 all, 1 unpaid, 2 auctions, 3 to
		// be sent, 4 to be received, 5 to be rated.
		return list(MainFragent.fragments[page]);
	}

	private static XListView list(Fragment fragment) {
		return (XListView) fragment.getView().findViewById(R.id.lv_content);
	}

	private static BaseAdapter rows(XListView list) {
		// XListView wraps the app's adapter together with its header and footer. The wrapped
		// adapter counts only order rows, so an empty tab counts 0.
		return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Row i as its adapter binds it. */
	private static View row(XListView list, int i) {
		// No view is passed for reuse, so each call returns a fresh view bound now. A view taken
		// earlier keeps its old binding, and a test can bind it again on purpose.
		return rows(list).getView(i, null, list);
	}

	/** Clicks a row's button and waits for the toast. */
	private static void act(XListView list, int i, int button, String toast) {
		click(row(list, i), button);
		waitForToast(toast);
	}

	/** Taps the list's 加载更多, which reloads the list two seconds later. */
	private static TextView loadMore(XListView list) {
		// The last item of the outer adapter is the footer; its first child is the text that a tap
		// turns into 正在加载....
		TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		more.performClick();
		return more;
	}

	private static void clickText(android.app.Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Throws IndexOutOfBoundsException when no view shows the text.
		found.get(0).performClick();
	}

	@Test
	public void eachTabListsTheUsersOrdersOfItsStatus() {
		String[] titles = { "待付款的账号", "待发货的账号", "待收货的账号", "待评价的账号" };
		for (int s = 1; s <= 4; s++) {
			order(String.valueOf(s), titles[s - 1]);
		}
		// Neither this order, hidden by the buyer, nor the next one, owned by another user, may
		// appear on any tab.
		order("5", "删掉的账号").put("deletedByBuyer", true);
		order("1", "别人的账号").put("userId", seller.get("id"));
		Map<String, Object> auction = goods("1", "竞拍的账号");
		Map<String, Object> bid = store.insert("bids");
		bid.put("goodsId", auction.get("id"));
		bid.put("userId", buyer.get("id"));
		bid.put("price", 30.0);
		// Statuses 1 to 4 map in turn to these radios and page indexes, and each tab holds exactly
		// its one order.
		int[] radios = { R.id.btn_myorder_2, R.id.btn_myorder_4, R.id.btn_myorder_5, R.id.btn_myorder_6 };
		int[] pages = { 1, 3, 4, 5 };
		for (int i = 0; i < 4; i++) {
			XListView list = page(radios[i], pages[i]);
			assertEquals(1, rows(list).getCount());
			assertEquals(titles[i], text(row(list, 0), R.id.tv_order_title));
		}
		XListView all = page(R.id.btn_myorder_1, 0);
		// The all tab shows the four status orders but neither the deleted order nor the other
		// user's.
		assertEquals(4, rows(all).getCount());
		assertEquals("梦幻西游/一区/紫禁之巅", text(row(all, 0), R.id.tv_game_area));
		assertEquals("账号/定价", text(row(all, 0), R.id.tv_order_type));
		assertEquals("竞拍", ((TextView) main.findViewById(R.id.btn_myorder_3)).getText().toString());
		XListView auctions = page(R.id.btn_myorder_3, 2);
		assertTrue(MainFragent.fragments[2] instanceof OrderActiveFragment2);
		assertEquals(1, rows(auctions).getCount());
		// The auction page lists goods the buyer bid on and shows the bid's price.
		assertEquals("我的出价：￥30.0", text(row(auctions, 0), R.id.tv_price));
	}

	@Test
	public void aTabLoadsMoreAndNamesEachRowsSeller() {
		order("1", "第一个账号");
		XListView list = page(R.id.btn_myorder_2, 1);
		assertEquals(1, rows(list).getCount());
		Map<String, Object> other = store.insert("users");
		other.put("nickname", "用户0003");
		// The second order is added after the first load, so only a reload can show it, and its
		// seller differs from the first order's.
		order("1", "第二个账号").put("sellerId", other.get("id"));
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.getChildAt(0).performClick();
		// The footer's reload runs two seconds after the tap, so the looper is advanced by that
		// much.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> rows(list).getCount() == 2);
		View first = row(list, 0);
		View second = row(list, 1);
		// The publisher line fills in after the row, from a separate seller lookup, so the test
		// waits for both names before reading them.
		waitFor(() -> !text(first, R.id.tv_publisher).isEmpty() && !text(second, R.id.tv_publisher).isEmpty());
		assertEquals("发布者：用户0002", text(first, R.id.tv_publisher));
		assertEquals("发布者：用户0003", text(second, R.id.tv_publisher));
	}

	@Test
	public void cancelAnUnpaidOrderButNotOneThatHasClosed() {
		Map<String, Object> order = order("1", "待付款的账号");
		Map<String, Object> goods = store.table("goods").get(order.get("goodsId"));
		Map<String, Object> closed = order("1", "卖家关闭的账号");
		XListView list = page(R.id.btn_myorder_2, 1);
		// This order is closed on the server after the list loaded, so its row still offers cancel
		// and the server must refuse it.
		closed.put("status", "6");
		act(list, 1, R.id.btn_2, "取消订单失败！");
		act(list, 0, R.id.btn_2, "取消订单成功！");
		// A successful cancel sets status 6 and dealStatus 0 and puts the unit back in stock (0 to
		// 1); the tab then empties on reload.
		assertEquals("6", order.get("status"));
		assertEquals("0", order.get("dealStatus"));
		assertEquals("1", goods.get("stock"));
		waitFor(() -> rows(list).getCount() == 0);
	}

	@Test
	public void payAnOrderOnlyWhenTheBillingGoesThrough() {
		Map<String, Object> deposit = order("1", "竞拍保证金");
		// A deposit order: way 2 on auction goods, paid straight from its row.
		deposit.put("way", "2");
		deposit.put("price", "5.0");
		store.table("goods").get(deposit.get("goodsId")).put("way", "1");
		order("1", "定价的账号");
		XListView list = page(R.id.btn_myorder_2, 1);
		click(row(list, 0), R.id.btn_1);
		PayDemoActivity pay = next(main, PayDemoActivity.class);
		clickText(pay, "确认支付");
		// PayTask.paid is still false, so the first confirmation fails and the order stays at
		// status 1.
		waitForToast("支付失败");
		assertEquals("1", deposit.get("status"));
		PayTask.paid = true;
		clickText(pay, "确认支付");
		waitForToast("支付成功");
		waitFor(() -> pay.isFinishing());
		// After a successful payment the deposit moves to status 0 and gets a pay time.
		assertEquals("0", deposit.get("status"));
		assertFalse(((String) deposit.get("payTime")).isEmpty());

		// The fixed-price order's pay button opens the order form instead, which shows its 25.0
		// price.
		click(row(list, 1), R.id.btn_1);
		AccountOrderDetails details = next(main, AccountOrderDetails.class);
		assertEquals(" 25.0元", text(details.getWindow().getDecorView(), R.id.price_order));
	}

	@Test
	public void hurryTheSellerAtMostOnceInHalfAnHour() {
		Map<String, Object> order = order("2", "待发货的账号");
		XListView list = page(R.id.btn_myorder_4, 3);
		click(row(list, 0), R.id.btn_1);
		waitForToast("操作成功！");
		// A second hurry straight after the first falls inside the half-hour gap and is refused,
		// so only one hurry is stored.
		click(row(list, 0), R.id.btn_1);
		waitForToast("操作失败！请确认催货间隔时间(催货间隔时间为30分钟,每天不能超过3次。)。");
		assertEquals(1, ((List<?>) order.get("hurries")).size());
	}

	@Test
	public void confirmReceiptMovesTheOrderToTheRatingTab() {
		Map<String, Object> order = order("3", "待收货的账号");
		Map<String, Object> gone = order("3", "已收货的账号");
		XListView list = page(R.id.btn_myorder_5, 4);
		// This order is received on the server after the list loaded, so confirming it from the
		// row is refused.
		gone.put("status", "4");
		act(list, 1, R.id.btn_1, "操作失败！");
		act(list, 0, R.id.btn_1, "操作成功！");
		assertEquals("4", order.get("status"));
		assertFalse(((String) order.get("dealTime")).isEmpty());
		XListView rating = list(MainFragent.fragments[5]);
		// The rating tab then holds both received orders and the to-be-received tab holds none.
		waitFor(() -> rows(rating).getCount() == 2 && rows(list).getCount() == 0);
	}

	@Test
	public void extendTheReceiptOnce() {
		Map<String, Object> order = order("3", "待收货的账号");
		XListView list = page(R.id.btn_myorder_5, 4);
		// Kept for two reasons: to tell when the reload has replaced the adapter, and to click a
		// row still bound to the state before the extension.
		BaseAdapter before = rows(list);
		act(list, 0, R.id.btn_2, "已延长3天收货。");
		assertEquals(true, order.get("prolong"));
		waitFor(() -> rows(list) != before);
		View row = row(list, 0);
		assertEquals("延长收货中", text(row, R.id.tv_status));
		assertEquals(View.GONE, row.findViewById(R.id.btn_2).getVisibility());
		// A row from the old adapter still shows the extend button, and the server refuses a
		// second extension.
		click(before.getView(0, null, list), R.id.btn_2);
		waitForToast("操作失败！");
	}

	@Test
	public void rateAReceivedOrderOnce() {
		Map<String, Object> order = order("4", "待评价的账号");
		XListView list = page(R.id.btn_myorder_6, 5);
		click(row(list, 0), R.id.btn_1);
		AssessActivity assess = next(main, AssessActivity.class);
		((RatingBar) assess.findViewById(R.id.ratingbar)).setRating(4);
		type(assess, R.id.et_assess_input, "发货快，账号没问题");
		press(assess, R.id.tv_submit_assess);
		waitForToast("评价成功");
		assertTrue(assess.isFinishing());
		// The rating bar's 4 is stored as the text "4", and the order closes as status 5.
		assertEquals("4", order.get("star"));
		assertEquals("5", order.get("status"));
		// The tab reloads two seconds later and the rated order leaves it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> rows(list).getCount() == 0);

		// Opening the rating screen again for the same order is refused by the server, and the
		// screen stays open.
		AssessActivity again = start(AssessActivity.class, new Intent().putExtra("orderId", (String) order.get("id")));
		press(again, R.id.tv_submit_assess);
		waitForToast("该订单已评价");
		assertFalse(again.isFinishing());

		// The account page's ratings list shows the comment just written.
		HAGViewPager home = start(HAGViewPager.class, new Intent());
		press(home, R.id.text3);
		shadowOf(Looper.getMainLooper()).idle();
		ListView ratings = (ListView) home.findViewById(R.id.lv_my_accect);
		waitFor(() -> ratings.getAdapter() != null);
		assertEquals("发货快，账号没问题", text(ratings.getAdapter().getView(0, null, ratings), R.id.item_commit_tv_commit));
	}

	@Test
	public void aRecycledRatingsRowShowsItsOwnStars() {
		for (String star : new String[] { "4", "2" }) {
			Map<String, Object> order = order("5", star + "星的账号");
			order.put("rated", true);
			order.put("star", star);
			order.put("content", "好");
			order.put("ratedTime", "1700000120000");
		}
		HAGViewPager home = start(HAGViewPager.class, new Intent());
		press(home, R.id.text3);
		shadowOf(Looper.getMainLooper()).idle();
		ListView ratings = (ListView) home.findViewById(R.id.lv_my_accect);
		waitFor(() -> ratings.getAdapter() != null);
		View row = ratings.getAdapter().getView(0, null, ratings);
		// The view made for the 4-star row is bound to the 2-star row. Only stars one and two may
		// then be visible: i < 2 gives VISIBLE, and the other three are GONE.
		ratings.getAdapter().getView(1, row, ratings);
		int[] stars = { R.id.one, R.id.two, R.id.three, R.id.fore, R.id.five };
		for (int i = 0; i < 5; i++) {
			assertEquals(i < 2 ? View.VISIBLE : View.GONE, row.findViewById(stars[i]).getVisibility());
		}
	}

	@Test
	public void aReceivedDealCountsForItsSellerAndTheRatingsSetTheSellersCredit() {
		// An earlier rated deal with the same seller. Together with the order received below, the
		// seller has two deals.
		Map<String, Object> rated = order("5", "评过的账号");
		rated.put("rated", true);
		rated.put("star", "2");
		Map<String, Object> order = order("3", "待收货的账号");
		act(page(R.id.btn_myorder_5, 4), 0, R.id.btn_1, "操作成功！");
		AssessActivity assess = start(AssessActivity.class, new Intent().putExtra("orderId", (String) order.get("id")));
		((RatingBar) assess.findViewById(R.id.ratingbar)).setRating(4);
		press(assess, R.id.tv_submit_assess);
		waitForToast("评价成功");
		XListView all = page(R.id.btn_myorder_1, 0);
		// The position is 1 because the XListView header takes position 0, so adapter row 0 sits
		// at list position 1.
		all.performItemClick(row(all, 0), 1, 0);
		View root = next(main, MyOrderDetail.class).getWindow().getDecorView();
		waitFor(() -> text(root, R.id.volume_info).equals(" 成交笔数:2"));
		assertEquals("信用等级：74", text(root, R.id.credit_ranke));
	}

	@Test
	public void theTopBidderOfAnEndedAuctionPaysTheBalanceFromTheUnpaidTab() {
		Map<String, Object> auction = goods("1", "拍得的账号");
		// The deadline passed a second ago, so the auction has ended, and the buyer's 40.0 beats
		// the other bidder's 30.0.
		auction.put("deadTime", String.valueOf(System.currentTimeMillis() - 1000));
		for (Object[] price : new Object[][] { { "9", 30.0 }, { buyer.get("id"), 40.0 } }) {
			Map<String, Object> bid = store.insert("bids");
			bid.put("goodsId", auction.get("id"));
			bid.put("userId", price[0]);
			bid.put("price", price[1]);
		}
		XListView list = page(R.id.btn_myorder_2, 1);
		assertEquals(1, rows(list).getCount());
		// Loading the unpaid tab creates exactly one order for the won goods.
		assertEquals(1, store.where("orders", "goodsId", auction.get("id")).size());
		View row = row(list, 0);
		assertEquals("账号/竞价", text(row, R.id.tv_order_type));
		// The row totals the winning bid and offers to pay the balance.
		assertEquals("合计：￥40.0", text(row, R.id.tv_price));
		assertEquals("支付尾款", text(row, R.id.btn_1));
		click(row, R.id.btn_1);
		AccountOrderDetails details = next(main, AccountOrderDetails.class);
		type(details, R.id.ed_shouhuo_phone, "13800000001");
		type(details, R.id.qq_touch, "12345");
		press(details, R.id.zhifu_submit);
		// The form's submit leads on to the payment screen, and with PayTask.paid set the payment
		// succeeds.
		PayDemoActivity pay = after(details, PayDemoActivity.class);
		PayTask.paid = true;
		clickText(pay, "确认支付");
		waitForToast("支付成功");
		waitFor(() -> pay.isFinishing());
		// Paying the balance moves the order to status 2, to be sent.
		assertEquals("2", store.where("orders", "goodsId", auction.get("id")).get(0).get("status"));
	}

	@Test
	public void fileAComplaintOrAnAfterSaleRequestOnce() {
		Map<String, Object> sent = order("3", "待收货的账号");
		Map<String, Object> received = order("4", "待评价的账号");
		// Button 3 of a to-be-received row opens the complaint form.
		click(row(page(R.id.btn_myorder_5, 4), 0), R.id.btn_3);
		IssueComplaint complaint = next(main, IssueComplaint.class);
		type(complaint, R.id.wentisubmit, "账号密码不对");
		press(complaint, R.id.tijiaoorder);
		waitForToast("提交成功");
		assertTrue(complaint.isFinishing());
		assertEquals(true, sent.get("appeal"));
		assertEquals("2", sent.get("dealStatus"));
		// The same intent reopens the form for the same order, and the server refuses a second
		// appeal.
		IssueComplaint twice = start(IssueComplaint.class, complaint.getIntent());
		type(twice, R.id.wentisubmit, "还是不对");
		press(twice, R.id.tijiaoorder);
		waitForToast("该订单已在申诉中");

		XListView list = page(R.id.btn_myorder_6, 5);
		BaseAdapter before = rows(list);
		// Button 2 of a to-be-rated row opens the same form as an after-sale request.
		click(row(list, 0), R.id.btn_2);
		IssueComplaint afterSale = next(main, IssueComplaint.class);
		type(afterSale, R.id.wentisubmit, "角色被找回了");
		press(afterSale, R.id.tijiaoorder);
		waitForToast("提交成功");
		// An after-sale request sets dealStatus 4, and the reloaded row shows its status text.
		assertEquals("4", received.get("dealStatus"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> rows(list) != before);
		assertEquals("申请售后中", text(row(list, 0), R.id.tv_status));
	}

	@Test
	public void deleteAFinishedOrderButNotAnActiveOne() {
		Map<String, Object> active = order("2", "待发货的账号");
		Map<String, Object> done = order("5", "已成交的账号");
		XListView list = page(R.id.btn_myorder_1, 0);
		// In the all tab, row 0 is the status 2 order and row 1 the finished one; a refused delete
		// leaves the flag unset.
		act(list, 0, R.id.btn_1, "删除订单失败！");
		assertEquals(null, active.get("deletedByBuyer"));
		act(list, 1, R.id.btn_1, "删除订单成功！");
		assertEquals(true, done.get("deletedByBuyer"));
		waitFor(() -> rows(list).getCount() == 1);
	}

	@Test
	public void openAnOrdersDetailsAndAskForArbitration() {
		order("1", "待付款的账号");
		Map<String, Object> sent = order("3", "待收货的账号");
		XListView list = page(R.id.btn_myorder_1, 0);
		list.performItemClick(row(list, 0), 1, 0);
		MyOrderDetail unpaid = next(main, MyOrderDetail.class);
		// The details of an unpaid order hide the seller's contact block.
		assertEquals(" 交易状态: 待付款", text(unpaid.getWindow().getDecorView(), R.id.order_status));
		assertEquals(View.GONE, unpaid.findViewById(R.id.infomation_shoper).getVisibility());

		// Row 1 sits at list position 2 behind the header, with id 1.
		list.performItemClick(row(list, 1), 2, 1);
		MyOrderDetail detail = next(main, MyOrderDetail.class);
		View root = detail.getWindow().getDecorView();
		assertEquals(" 订单编号: " + sent.get("id"), text(root, R.id.order_numaber));
		assertEquals(" 定价 账号", text(root, R.id.dingbid));
		waitFor(() -> text(root, R.id.nickname).equals(" 商家昵称:用户0002"));
		assertEquals(" 商家手机号码:13800000002", text(root, R.id.phone_info));
		// Arbitration sets dealStatus 5, shows the contact block and opens a dialog.
		click(root, R.id.btn_zhongcai);
		waitForToast("申请仲裁成功");
		assertEquals("5", sent.get("dealStatus"));
		assertTrue(root.findViewById(R.id.rl_contact_way).isShown());
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

		// Opened again from the to-be-received tab, the order already in arbitration shows its
		// contact details at once, and a second request is refused.
		XListView sentList = page(R.id.btn_myorder_5, 4);
		sentList.performItemClick(row(sentList, 0), 1, 0);
		MyOrderDetail again = next(main, MyOrderDetail.class);
		assertEquals(View.VISIBLE, again.findViewById(R.id.rl_contact_way).getVisibility());
		press(again, R.id.btn_zhongcai);
		waitForToast("该订单不能申请仲裁");
	}

	@Test
	public void theDetailsOfGoodsWithoutAPictureShowTheSeller() {
		// The picture path is the literal text "null", and the details must still load the
		// seller's nickname.
		order("3", "没有图片的账号").put("picturePath", "null");
		XListView list = page(R.id.btn_myorder_1, 0);
		list.performItemClick(row(list, 0), 1, 0);
		View root = next(main, MyOrderDetail.class).getWindow().getDecorView();
		waitFor(() -> text(root, R.id.nickname).equals(" 商家昵称:用户0002"));
	}

	@Test
	public void aReloadThatCannotReachTheServerStopsLoadingAndSaysSo() {
		order("1", "待付款的账号");
		XListView list = page(R.id.btn_myorder_2, 1);
		String address = GlobleConnectUrlUtil.getOrdersOfAll;
		// Points the shared static address at a port where nothing answers. The finally block
		// restores it so later tests reach the server again.
		GlobleConnectUrlUtil.getOrdersOfAll = "http://127.0.0.1:1/order/getOrders";
		try {
			TextView more = loadMore(list);
			// The footer shows its loading text right after the tap and returns to its idle text
			// after the failed reload.
			assertEquals("正在加载...", more.getText().toString());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			waitFor(() -> more.getText().toString().equals("加载更多"));
		} finally {
			GlobleConnectUrlUtil.getOrdersOfAll = address;
		}
		// The failed reload leaves no rows and toasts the failure.
		assertEquals(0, rows(list).getCount());
		assertTrue(ShadowToast.showedToast("获取数据失败！"));
	}

	@Test
	public void leavingTheOrdersRightAfterAReloadLeavesNoReloadOrListenerBehind() {
		order("1", "待付款的账号");
		order("4", "待评价的账号");
		// Built through a controller so the test can pause, stop and destroy the screen itself;
		// setting main makes page reuse this screen.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		main = screen.get();
		press(main, R.id.frag_order);
		XListView rating = page(R.id.btn_myorder_6, 5);
		BaseAdapter before = rows(rating);
		loadMore(rating);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> rows(rating) != before);
		Intent assess = new Intent("ASSESS");
		// After a reload there is exactly one receiver for the ASSESS broadcast, so reloading does
		// not register a second one.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(assess).size());
		// A second reload starts, and the screen is destroyed before that reload's two-second
		// delay ends.
		loadMore(page(R.id.btn_myorder_2, 1));
		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// After destruction no order request is left queued and no ASSESS receiver remains.
		assertTrue(queued(GlobleConnectUrlUtil.getOrdersOfAll).isEmpty());
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(assess).size());
	}

	@Test
	public void aRecycledRowShowsItsOwnOrdersStatusAndButtons() {
		order("1", "保证金的账号").put("way", "2");
		order("3", "仲裁中的账号").put("dealStatus", "5");
		order("3", "待收货的账号");
		order("4", "售后中的账号").put("dealStatus", "4");
		order("4", "待评价的账号");
		Map<String, Object> won = goods("1", "拍得的账号");
		won.put("deadTime", String.valueOf(System.currentTimeMillis() - 1000));
		for (Map<String, Object> auction : Arrays.asList(won, goods("1", "竞拍中的账号"))) {
			Map<String, Object> bid = store.insert("bids");
			bid.put("goodsId", auction.get("id"));
			bid.put("userId", buyer.get("id"));
			bid.put("price", 30.0);
		}
		// Each tab's first row view (the won auction's order on the unpaid tab) is bound again to
		// another order.
		int[][] tabs = { { R.id.btn_myorder_2, 1, 1, 0 }, { R.id.btn_myorder_5, 4, 0, 1 }, { R.id.btn_myorder_6, 5, 0, 1 },
				{ R.id.btn_myorder_3, 2, 0, 1 } };
		// Each tab entry gives the radio, the page index, the row whose view is made, and the row
		// that view is bound to next.
		List<View> recycled = new ArrayList<View>();
		for (int[] tab : tabs) {
			XListView list = page(tab[0], tab[1]);
			View row = row(list, tab[2]);
			rows(list).getView(tab[3], row, list);
			recycled.add(row);
		}
		// The view first bound to the won auction, which read 支付尾款, now shows the deposit order's
		// plain 付款.
		assertEquals("付款", text(recycled.get(0), R.id.btn_1));
		for (int button : new int[] { R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4 }) {
			// The to-be-received view, made for the order in arbitration, shows all four buttons
			// once bound to the plain order.
			assertEquals(View.VISIBLE, recycled.get(1).findViewById(button).getVisibility());
		}
		// The to-be-rated view, made for the after-sale order, gets its second button back.
		assertEquals(View.VISIBLE, recycled.get(2).findViewById(R.id.btn_2).getVisibility());
		// None of these three views keeps the status text of the order it showed first.
		for (View row : recycled.subList(1, 4)) {
			assertEquals("", text(row, R.id.tv_status));
		}
	}

	@Test
	public void aRecycledRowDoesNotTakeTheSellerOfTheOrderItShowedBefore() {
		order("2", "待发货的账号");
		// No account exists for seller id 9999, so the lookup finds no name.
		order("2", "卖家已注销的账号").put("sellerId", "9999");
		for (int[] tab : new int[][] { { R.id.btn_myorder_1, 0 }, { R.id.btn_myorder_4, 3 } }) {
			XListView list = page(tab[0], tab[1]);
			View row = row(list, 0);
			rows(list).getView(1, row, list);
			// Waits until every seller lookup has answered, including the one started for the
			// first order, so a late answer cannot overwrite the new binding.
			waitFor(() -> queued(GlobleConnectUrlUtil.getByIdUrl).isEmpty());
			assertEquals("卖家已注销的账号", text(row, R.id.tv_order_title));
			// The publisher line stays empty rather than showing the first order's seller.
			assertEquals("", text(row, R.id.tv_publisher));
		}
	}
}

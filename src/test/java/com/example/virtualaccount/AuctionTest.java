/*
 * Robolectric tests of the auction screens. Each test runs against rows it inserts into the stub
 * store: goods owned by a seller who starts logged in, bids, a served picture and follows. Pages
 * built through open are kept and destroyed after each test. page and orderPage return only once
 * the countdown and the bids are shown. Most tests log a buyer in first, because the seller may
 * not join its own auctions, and PayTask.paid chooses the payment outcome until closePages resets
 * it.
 */
package com.example.virtualaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.alipay.sdk.app.PayTask;
import com.android.volley.toolbox.NetworkImageView;
import com.auction.classs.SelectZoneServer;
import com.auction.home.AuctionEntry;
import com.auction.me.AuctionShopsDtails;
import com.auction.me.BidProcess;
import com.auction.me.GuaranteeNotice;
import com.auction.me.MyAuctionOrder;
import com.auction.me.OrderAuctionShopsDtails;
import com.quarevex.home.GoodsDataBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** The auction module: its home, category picker, my auctions, and the auction page's deposit, bids and follow. */
@RunWith(RobolectricTestRunner.class)
public class AuctionTest extends AppTestCase {

	/**
	 * One day in milliseconds, 86,400,000.
	 */
	private static final long DAY = 24 * 3600 * 1000L;
	/**
	 * Controllers of every page built by open, so closePages can destroy them.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
	private Map<String, Object> seller;

	/** The seller of the test goods, logged in until a test logs a buyer in. */
	@Before
	public void aSeller() {
		// finishTime is static app state, zeroed so that a value left by an earlier test does not
		// carry over.
		MyApplication.finishTime = 0;
		seller = loggedIn("13900000009", false);
		// These fields feed the seller lines on the auction page, e.g. volume 7 shows as 成交笔数:7笔
		// and merchant as 商家.
		seller.put("merchant", true);
		seller.put("realName", true);
		seller.put("volume", 7);
		seller.put("credit", 10);
	}

	/** Closing the pages ends their countdown threads. */
	@After
	public void closePages() {
		PayTask.paid = false;
		for (ActivityController<?> page : opened) {
			page.pause().stop().destroy();
		}
	}

	/**
	 * Price and deadTime are stored as strings, the deadline in epoch ms; the title includes the
	 * row id so every goods title differs.
	 */
	private Map<String, Object> goods(String type, String price, long deadTime) {
		Map<String, Object> goods = store.insert("goods");
		goods.put("userId", seller.get("id"));
		goods.put("title", type + "拍卖" + goods.get("id"));
		goods.put("game", "梦幻西游");
		goods.put("type", type);
		goods.put("equippedType", "武器");
		goods.put("price", price);
		goods.put("way", "1");
		goods.put("deadTime", String.valueOf(deadTime));
		goods.put("picturePath", "goods/a.png");
		goods.put("status", "0");
		goods.put("click", "3");
		return goods;
	}

	/**
	 * Bids keep price as a double, which is why the assertions compare against values like 122.0
	 * or 120 + raise.
	 */
	private void bid(Map<String, Object> goods, String userId, double price) {
		Map<String, Object> bid = store.insert("bids");
		bid.put("goodsId", goods.get("id"));
		bid.put("userId", userId);
		bid.put("price", price);
		bid.put("createTime", String.valueOf(System.currentTimeMillis()));
	}

	/**
	 * Unlike start, this keeps the controller so that closePages can tear the page down.
	 */
	private <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
		opened.add(page);
		return page.get();
	}

	/** The auction page as the other screens open it, once it shows the goods and the bids. */
	private AuctionShopsDtails page(Map<String, Object> goods) {
		return page(extras(goods));
	}

	/**
	 * The same three extras the app's lists send, which assertOpens checks.
	 */
	private static Intent extras(Map<String, Object> goods) {
		Bundle bundle = new Bundle();
		bundle.putString("userId", (String) goods.get("userId"));
		bundle.putString("goodsId", (String) goods.get("id"));
		bundle.putString("type", (String) goods.get("type"));
		return new Intent().putExtras(bundle);
	}

	/** The order auction page (OrderAuctionShopsDtails), once it shows the countdown and the bids. */
	private OrderAuctionShopsDtails orderPage(Map<String, Object> goods) {
		OrderAuctionShopsDtails page = open(OrderAuctionShopsDtails.class, extras(goods));
		// Both a countdown text and a non-empty top-bids text must show, meaning both server
		// replies have been applied.
		waitFor(() -> text(page, R.id.tv_timer_finish).startsWith("距离结束") && text(page, R.id.liveTime).length() > 0);
		return page;
	}

	/** Holds the plus button down, lets the touch be cancelled and returns the raise it stops at. */
	private static String holdPlusUntilCancelled(Activity page) {
		View add = page.findViewById(R.id.btn_add);
		// A long click starts the raise repeating without a touch up.
		add.performLongClick();
		// Reaching 10.0 shows that the repeat is running before the cancel is sent.
		waitFor(() -> text(page, R.id.tv_total_add).equals("10.0"));
		// The press ends with a cancel rather than an up event; the raise may still move during
		// the next 500 ms of settling.
		add.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		long settled = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > settled);
		String raise = text(page, R.id.tv_total_add);
		long later = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > later);
		// The value read a second later must be the same, which proves the repeat stopped.
		assertEquals(raise, text(page, R.id.tv_total_add));
		return raise;
	}

	private AuctionShopsDtails page(Intent intent) {
		AuctionShopsDtails page = open(AuctionShopsDtails.class, intent);
		waitFor(() -> text(page, R.id.tv_timer_finish).startsWith("距离结束") && text(page, R.id.liveTime).length() > 0);
		return page;
	}

	/**
	 * Takes the started intent and checks that it targets AuctionShopsDtails with the goods' id,
	 * seller id and type.
	 */
	private static Intent assertOpens(Activity from, Map<String, Object> goods) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(AuctionShopsDtails.class.getName(), intent.getComponent().getClassName());
		assertEquals(goods.get("id"), intent.getExtras().getString("goodsId"));
		assertEquals(goods.get("userId"), intent.getExtras().getString("userId"));
		assertEquals(goods.get("type"), intent.getExtras().getString("type"));
		return intent;
	}

	@Test
	public void theAuctionHomeListsRunningAuctionsAndOpensThem() throws IOException {
		Map<String, Object> sword = goods("装备", "300", System.currentTimeMillis() + DAY);
		Map<String, Object> account = goods("账号", "500", System.currentTimeMillis() + DAY);
		// With more clicks than the sword, the account comes first in today's hot list.
		account.put("click", "9");
		// This auction ended a second ago, so it must stay off both lists, leaving two items in
		// each.
		goods("装备", "100", System.currentTimeMillis() - 1000);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4x4 PNG is served for goods/a.png, so the grid image has real bytes to decode.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		store.files.put("goods/a.png", png.toByteArray());
		AuctionEntry entry = start(AuctionEntry.class, new Intent());
		AdapterView<?> grid = (AdapterView<?>) entry.findViewById(R.id.gameView);
		AdapterView<?> hot = (AdapterView<?>) entry.findViewById(R.id.today_hot);
		waitFor(() -> grid.getAdapter() != null && hot.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(2, hot.getAdapter().getCount());
		View first = hot.getAdapter().getView(0, null, hot);
		assertEquals("商品名：" + account.get("title"), text(first, R.id.shop_name));
		assertEquals("500元", text(first, R.id.shop_price));
		assertEquals("商家类型：商家", text(first, R.id.shop_person));
		assertTrue(((NetworkImageView) first.findViewById(R.id.show_pic)).getImageURL().endsWith("?path=goods/a.png"));
		ImageView picture = (ImageView) grid.getChildAt(0).findViewById(R.id.gamePic);
		waitFor(() -> picture.getDrawable() != null);

		// Item 1 of the hot list is the sword, since the account is first.
		hot.performItemClick(hot.getAdapter().getView(1, null, hot), 1, 1);
		assertEquals("装备拍卖", text(page(assertOpens(entry, sword)), R.id.tv_type_bidding));
		click(grid.getAdapter().getView(0, null, grid), R.id.gamePic);
		// The grid order is not assumed: the goods row is looked up by the id of the grid's first
		// bean.
		Intent opened = assertOpens(entry, store.table("goods").get(((GoodsDataBean) grid.getAdapter().getItem(0)).id));
		assertEquals(opened.getExtras().getString("type") + "拍卖", text(page(opened), R.id.tv_type_bidding));
	}

	@Test
	public void aRecreatedAuctionScreenHoldsEachPageOnceAndItsTabsSwitchThem() {
		ActivityController<AuctionEntry> entry = Robolectric.buildActivity(AuctionEntry.class, new Intent()).setup();
		opened.add(entry);
		press(entry.get(), R.id.auction_order);
		// Recreated after switching tabs: the restored pages must not be added twice, and the home
		// tab must be checked again.
		entry.recreate();
		ViewGroup pages = (ViewGroup) entry.get().findViewById(R.id.auction_container);
		assertTrue(((RadioButton) entry.get().findViewById(R.id.auction_home)).isChecked());
		press(entry.get(), R.id.auction_myself);
		shadowOf(Looper.getMainLooper()).idle();
		// Three pages, one per tab, and only the my-auctions page, the one holding my_liucheng, is
		// visible.
		assertEquals(3, pages.getChildCount());
		for (int i = 0; i < 3; i++) {
			View page = pages.getChildAt(i);
			assertEquals(page.findViewById(R.id.my_liucheng) != null, page.getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void theCategoryTabsPickerFillsGameAreaAndServerFromTheServer() {
		AuctionEntry entry = start(AuctionEntry.class, new Intent());
		// pop_qufu sits in the home page inside auction_container.
		click(entry.findViewById(R.id.auction_container), R.id.pop_qufu);
		SelectZoneServer picker = next(entry, SelectZoneServer.class);
		AdapterView<?> games = (AdapterView<?>) picker.findViewById(R.id.sp1);
		AdapterView<?> areas = (AdapterView<?>) picker.findViewById(R.id.sp2);
		AdapterView<?> servers = (AdapterView<?>) picker.findViewById(R.id.sp3);
		// The servers list fills last, after the game and area lists have loaded.
		waitFor(() -> servers.getAdapter() != null);
		// store.games is the catalogue the server sends; the first game and its first area are the
		// default choices.
		Map<String, Object> game = store.games.get(0);
		Map<?, ?> area = (Map<?, ?>) ((List<?>) game.get("areas")).get(0);
		assertEquals(store.games.size(), games.getAdapter().getCount());
		assertEquals(game.get("name"), games.getAdapter().getItem(0));
		assertEquals(((List<?>) game.get("areas")).size(), areas.getAdapter().getCount());
		assertEquals(area.get("name"), areas.getAdapter().getItem(0));
		assertEquals(area.get("servers"), itemsOf(servers));
	}

	@Test
	public void theAuctionPageShowsTheGoodsTheSellerTheCountdownAndTheTopThreeBids() {
		// A buyer is logged in, so the page is not viewed as the seller's.
		loggedIn("13800000001", false);
		// Two days plus 30 s, so the countdown still reads 2天00时00分 once setup is done.
		Map<String, Object> sword = goods("装备", "300", System.currentTimeMillis() + 2 * DAY + 30000);
		// Four bids from four users: the count of people is 4, and only the top three (350, 330,
		// 320) are listed, by price and not by insertion order.
		bid(sword, "1", 320);
		bid(sword, "2", 350);
		bid(sword, "3", 330);
		bid(sword, "4", 310);
		AuctionShopsDtails page = page(sword);
		// The seller's reply may bring the bids before the goods' reply resets the price: wait for the bids again.
		waitFor(() -> text(page, R.id.tv_current_price).equals("350.0元"));
		assertEquals("装备拍卖", text(page, R.id.tv_type_bidding));
		assertEquals(" 游戏名:梦幻西游", text(page, R.id.tv_game_name));
		assertEquals(" 装备类型:武器", text(page, R.id.tv_role));
		assertEquals("起拍价格:300.0元", text(page, R.id.tv_start_price));
		// With a start price of 300 the deposit shows as 10.0; the 150 start in the deposit test
		// gives an order of 5.0.
		assertEquals("参与竞拍\n(保证金额10.0元)", text(page, R.id.tv_payed_money));
		assertEquals(" 商家类型:商家", text(page, R.id.tv_user_type));
		assertEquals(" 身份认证:已认证", text(page, R.id.tv_is_confirm));
		assertEquals(" 成交笔数:7笔", text(page, R.id.tv_complete_count));
		assertEquals("参与人数:4", text(page, R.id.tv_active_count));
		assertTrue(text(page, R.id.tv_timer_finish), text(page, R.id.tv_timer_finish).startsWith("距离结束：2天00时00分"));
		assertEquals("350.0元", text(page, R.id.tv_current_price));
		assertEquals("4条", text(page, R.id.tv_active_total_number));
		assertEquals("第1名:350.0元；\n第2名:330.0元；\n第3名:320.0元；", text(page, R.id.liveTime));
	}

	@Test
	public void theDepositIsRefusedToTheSellerAndPaidThroughTheBillingService() {
		Map<String, Object> sword = goods("装备", "150", System.currentTimeMillis() + DAY);
		bid(sword, "1", 160);
		// Still logged in as the seller from aSeller, so joining is refused.
		click(page(sword).getWindow().getDecorView(), R.id.tv_payed_money);
		waitForToast("不能竞拍自己发布的商品！");

		Map<String, Object> buyer = loggedIn("13800000001", false);
		AuctionShopsDtails page = page(sword);
		press(page, R.id.tv_payed_money);
		// PayTask.paid is false, so the payment fails, yet the deposit order row is already
		// written.
		waitForToast("支付失败");
		Map<String, Object> deposit = store.where("orders", "userId", buyer.get("id")).get(0);
		// The unpaid deposit order has way 2, price 5.0 for the 150 start, and status 1.
		assertEquals("2", deposit.get("way"));
		assertEquals("5.0", deposit.get("price"));
		assertEquals("1", deposit.get("status"));

		// Now the payment succeeds: a second order row has status 0 and the join button is hidden.
		PayTask.paid = true;
		press(page, R.id.tv_payed_money);
		waitForToast("支付成功");
		assertEquals(View.GONE, page.findViewById(R.id.tv_payed_money).getVisibility());
		assertEquals("0", store.where("orders", "userId", buyer.get("id")).get(1).get("status"));
		// A newly opened page must learn from the server that the deposit is paid and hide the
		// button.
		AuctionShopsDtails again = page(sword);
		waitFor(() -> again.findViewById(R.id.tv_payed_money).getVisibility() == View.GONE);
	}

	@Test
	public void aBidRaisesTheTopPrice() {
		Map<String, Object> buyer = loggedIn("13800000001", false);
		Map<String, Object> account = goods("账号", "100", System.currentTimeMillis() + DAY);
		// bphone makes the binding line name the phone.
		account.put("bphone", "13811112222");
		bid(account, "1", 120);
		AuctionShopsDtails page = page(account);
		waitFor(() -> text(page, R.id.tv_current_price).equals("120.0元"));
		assertEquals(" 账号绑定:(手机)13811112222", text(page, R.id.tv_biding_accunt));
		View root = page.getWindow().getDecorView();
		click(root, R.id.btn_add);
		click(root, R.id.btn_add);
		// Each click adds 1.0 to the raise, so two clicks give 2.0 and the bid is 120 + 2 = 122.
		assertEquals("2.0", text(page, R.id.tv_total_add));
		click(root, R.id.tv_to_bidding);
		waitForToast("加价成功！");
		// The new bid heads the list and the old one moves to second.
		waitFor(() -> text(page, R.id.liveTime).equals("第1名:122.0元；\n第2名:120.0元；"));
		assertEquals("122.0元", text(page, R.id.tv_current_price));
		assertEquals(buyer.get("id"), store.where("bids", "price", 122.0).get(0).get("userId"));
	}

	@Test
	public void aBidIsRefusedWithoutARaiseAndBelowANewerTopPrice() {
		loggedIn("13800000001", false);
		Map<String, Object> sword = goods("装备", "100", System.currentTimeMillis() + DAY);
		bid(sword, "1", 120);
		AuctionShopsDtails page = page(sword);
		waitFor(() -> text(page, R.id.tv_current_price).equals("120.0元"));
		View root = page.getWindow().getDecorView();
		// The raise is still zero, so the bid is refused.
		click(root, R.id.tv_to_bidding);
		waitForToast("您还未加价。");
		// A bid of 130 is stored behind the page's back, so 120 + 1 = 121 is below the real top
		// price and is refused.
		bid(sword, "2", 130);
		click(root, R.id.btn_add);
		click(root, R.id.tv_to_bidding);
		waitForToast("加价失败！出价须高于当前最高价");
		// Only the two inserted bids remain.
		assertEquals(2, store.table("bids").size());
	}

	@Test
	public void theCountdownStopsAtTheEndAndABidIsRefusedThen() {
		loggedIn("13800000001", false);
		// The deadline is a whole second plus 6.5 s, so the countdown reaches zero after about six
		// seconds, within waitFor's ten.
		Map<String, Object> sword = goods("装备", "100", System.currentTimeMillis() / 1000 * 1000 + 6500);
		AuctionShopsDtails page = page(sword);
		waitFor(() -> text(page, R.id.tv_timer_finish).equals("距离结束：0天00时00分00秒"));
		// Waits 2.5 s more to prove the timer stays at zero once it ends.
		long later = System.currentTimeMillis() + 2500;
		waitFor(() -> System.currentTimeMillis() > later);
		assertEquals("距离结束：0天00时00分00秒", text(page, R.id.tv_timer_finish));
		View root = page.getWindow().getDecorView();
		click(root, R.id.btn_add);
		click(root, R.id.tv_to_bidding);
		waitForToast("竞拍已经结束。");
		assertTrue(store.table("bids").isEmpty());
	}

	@Test
	public void theFirstTapFollowsTheGoodsAndTheNextUnfollows() {
		Map<String, Object> buyer = loggedIn("13800000001", false);
		Map<String, Object> sword = goods("装备", "100", System.currentTimeMillis() + DAY);
		ImageView follow = (ImageView) page(sword).findViewById(R.id.shoucang);
		follow.performClick();
		waitForToast("关注成功！");
		// The follow row belongs to the logged-in buyer.
		assertEquals(buyer.get("id"), store.where("attentions", "goodsId", sword.get("id")).get(0).get("userId"));
		assertEquals(R.drawable.guanzhule, shadowOf(follow.getDrawable()).getCreatedFromResId());
		follow.performClick();
		waitForToast("取消关注成功。");
		assertTrue(store.table("attentions").isEmpty());
		assertEquals(R.drawable.guanzhu, shadowOf(follow.getDrawable()).getCreatedFromResId());
		// A follow that fails leaves the next tap a follow.
		store.table("goods").remove(sword.get("id"));
		follow.performClick();
		waitForToast("关注失败！");
		store.table("goods").put((String) sword.get("id"), sword);
		follow.performClick();
		waitForToast("关注成功！");
	}

	@Test
	public void holdingPlusStopsRaisingWhenTheTouchIsCancelled() {
		loggedIn("13800000001", false);
		holdPlusUntilCancelled(page(goods("装备", "100", System.currentTimeMillis() + DAY)));
	}

	@Test
	public void theOrderAuctionPageShowsTheSellersRatingAndBindingAndItsCountdownsStopAtTheEnd() {
		loggedIn("13800000001", false);
		// Credit 34 must show as a rating of 2.0 on this page.
		seller.put("credit", 34);
		// 8.5 s from a whole second leaves time to open both pages before the first reaches zero.
		Map<String, Object> account = goods("账号", "100", System.currentTimeMillis() / 1000 * 1000 + 8500);
		// bcard makes the binding line name the ID card.
		account.put("bcard", "110101199001011234");
		OrderAuctionShopsDtails accountPage = orderPage(account);
		assertEquals(" 账号绑定:(身份证)110101199001011234", text(accountPage, R.id.tv_biding_accunt));
		assertEquals(2.0f, ((RatingBar) accountPage.findViewById(R.id.ratingbar)).getRating(), 0f);
		String zero = "距离结束：0天00时00分00秒";
		waitFor(() -> text(accountPage, R.id.tv_timer_finish).equals(zero));
		// The second page holds 装备 goods, so the countdowns of both goods types are checked
		// stopping at zero.
		OrderAuctionShopsDtails swordPage = orderPage(goods("装备", "100", System.currentTimeMillis() / 1000 * 1000 + 8500));
		waitFor(() -> text(swordPage, R.id.tv_timer_finish).equals(zero));
		long later = System.currentTimeMillis() + 2500;
		waitFor(() -> System.currentTimeMillis() > later);
		assertEquals(zero, text(accountPage, R.id.tv_timer_finish));
		assertEquals(zero, text(swordPage, R.id.tv_timer_finish));
	}

	@Test
	public void onTheOrderAuctionPageTheFirstTapFollowsAndABidRaisesTheTopPrice() {
		Map<String, Object> buyer = loggedIn("13800000001", false);
		Map<String, Object> sword = goods("装备", "100", System.currentTimeMillis() + DAY);
		bid(sword, "1", 120);
		OrderAuctionShopsDtails page = orderPage(sword);
		waitFor(() -> text(page, R.id.tv_current_price).equals("120.0元"));
		ImageView follow = (ImageView) page.findViewById(R.id.shoucang);
		// On this page the failure toast also says the goods are missing.
		store.table("goods").remove(sword.get("id"));
		follow.performClick();
		waitForToast("关注失败！没有该商品");
		store.table("goods").put((String) sword.get("id"), sword);
		follow.performClick();
		waitForToast("关注成功！");
		assertEquals(buyer.get("id"), store.where("attentions", "goodsId", sword.get("id")).get(0).get("userId"));

		// The raise where the held button stopped is parsed, and the resulting bid must equal 120
		// + raise.
		double raise = Double.parseDouble(holdPlusUntilCancelled(page));
		press(page, R.id.tv_to_bidding);
		waitFor(() -> !store.where("bids", "userId", buyer.get("id")).isEmpty());
		assertEquals(120 + raise, store.where("bids", "userId", buyer.get("id")).get(0).get("price"));
	}

	@Test
	public void myAuctionsListTheAuctionsIBidOnAndOpenThem() {
		Map<String, Object> buyer = loggedIn("13800000001", false);
		Map<String, Object> sword = goods("装备", "300", System.currentTimeMillis() + DAY);
		// The buyer bid on two auctions: a running sword on which it was outbid, and an account
		// auction that has ended.
		bid(sword, (String) buyer.get("id"), 320);
		bid(sword, "2", 400);
		Map<String, Object> account = goods("账号", "100", System.currentTimeMillis() - DAY);
		bid(account, (String) buyer.get("id"), 150);
		AuctionEntry entry = start(AuctionEntry.class, new Intent());
		View root = entry.getWindow().getDecorView();
		click(root, R.id.auction_myself);
		// Each of these clicks opens a screen from the my-auctions page, and next takes the
		// intents in the order they were started.
		click(root, R.id.my_liucheng);
		next(entry, BidProcess.class);
		click(root, R.id.my_knows);
		next(entry, GuaranteeNotice.class);
		click(root, R.id.auctioning);
		MyAuctionOrder mine = next(entry, MyAuctionOrder.class);
		AdapterView<?> list = (AdapterView<?>) mine.findViewById(R.id.my_bid_list);
		// Only the two auctions the buyer bid on are listed.
		waitFor(() -> list.getAdapter().getCount() == 2);
		View running = list.getAdapter().getView(0, null, list);
		assertEquals(sword.get("title"), text(running, R.id.title));
		assertEquals("竞拍中", text(running, R.id.order_status));
		assertEquals("我的出价：￥320.0", text(running, R.id.baozheng));
		// The ended auction shows 竞拍成功.
		assertEquals("竞拍成功", text(list.getAdapter().getView(1, null, list), R.id.order_status));
		list.performItemClick(running, 0, 0);
		assertOpens(mine, sword);
	}

	/**
	 * Collects every adapter item, to compare with the server list in the store.
	 */
	private static List<Object> itemsOf(AdapterView<?> view) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			items.add(view.getAdapter().getItem(i));
		}
		return items;
	}
}

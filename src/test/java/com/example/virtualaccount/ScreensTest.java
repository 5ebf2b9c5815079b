/*
 * Robolectric tests that run single screens against the store the base test case keeps. Each test
 * seeds rows, picks the acting user with loggedIn, starts the activity with the extras it reads,
 * then presses and types into its views. Checks that depend on a server reply first wait for a
 * toast or a condition, and only then read the rows the screen's requests changed.
 */
package com.example.virtualaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.auction.home.AuctionEntry;
import com.product.bidding.BiddingAccuntActivity;
import com.quarevex.home.ChildGameName;
import com.quarevex.home.CurrencyOrderDetails;
import com.quarevex.home.FillEquipmentOrder;
import com.quarevex.home.GoodsOrderItem;
import com.quarevex.myself.MyPublish;
import com.quarevex.order.AfterSales;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The screens that nothing else covers: after-sale, the currency and equipment order forms, a goods
 * item, my published goods, the scratch screens, and the auction entry of the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestCase {

	@Test
	public void anAfterSaleRequestOfAFinishedOrderIsHeldByTheServer() {
		Map<String, Object> buyer = loggedIn("13900000002", false);
		Map<String, Object> order = store.insert("orders");
		order.put("userId", buyer.get("id"));
		order.put("status", "5");
		AfterSales sales = start(AfterSales.class, new Intent().putExtra("orderId", (String) order.get("id")));
		type(sales, R.id.wentisubmit, "账号被找回了");
		press(sales, R.id.tijiaoorder);
		waitForToast("提交成功");
		// On success the screen finishes itself, and the order gets dealStatus "4", which
		// SellerTest's more tab shows as 买家申请售后.
		assertTrue(sales.isFinishing());
		assertEquals("4", order.get("dealStatus"));
		assertEquals("账号被找回了", order.get("appealContent"));
	}

	@Test
	public void aPhotoTakenForAnAfterSaleRequestIsListedOnceAndACancelledOneNot() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AfterSales sales = start(AfterSales.class, new Intent().putExtra("orderId", "1"));
		GridView grid = (GridView) sales.findViewById(R.id.sales_grid);
		// Cancel runs first, then OK. Each pass taps the grid's last cell and picks the dialog's
		// first item, which must start an image capture, then feeds that result back to the
		// screen.
		for (int result : new int[] { Activity.RESULT_CANCELED, Activity.RESULT_OK }) {
			grid.performItemClick(null, grid.getCount() - 1, 0);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			Intent camera = shadowOf(sales).getNextStartedActivityForResult().intent;
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
			shadowOf(sales).receiveResult(camera, result, null);
		}
		// Two cells remain: the cancelled shot added none, the accepted one put mImagePath at
		// position 0, and the tapped cell stays last.
		assertEquals(2, grid.getCount());
		assertEquals(sales.mImagePath, grid.getItemAtPosition(0));
	}

	@Test
	public void theCurrencyOrderFormOrdersTheChosenAmount() {
		Map<String, Object> goods = BrowseTest.goods(store, loggedIn("13800000001", true), "星辰金币", "星辰传说", "游戏币", "2.5");
		Map<String, Object> buyer = loggedIn("13900000002", false);
		CurrencyOrderDetails form = start(CurrencyOrderDetails.class, new Intent().putExtra("goodsId", (String) goods.get("id")));
		// Waits for the reply that sets the unit price, so the presses below count from it.
		waitFor(() -> text(form, R.id.tv_total_price).equals("2.5"));
		press(form, R.id.tv_add);
		press(form, R.id.tv_add);
		// The count goes from 1 to 3 after two presses, so the total is 3 × 2.5 = 7.5, as the
		// order row then stores.
		assertEquals("3", text(form, R.id.tv_count));
		assertEquals("7.5", text(form, R.id.tv_total_price));
		press(form, R.id.paly_submit);
		waitForToast("下单成功");
		Map<String, Object> order = store.where("orders", "userId", buyer.get("id")).get(0);
		assertEquals("3", order.get("quantity"));
		assertEquals("7.5", order.get("price"));
		assertEquals("2", goods.get("stock"));
	}

	@Test
	public void aGoodsItemIsCollectedAndUncollectedAndItsBuyButtonOrdersItForTheEquipmentOrderForm() {
		Map<String, Object> goods = BrowseTest.goods(store, loggedIn("13800000001", true), "屠龙刀", "星辰传说", "装备", "30");
		Map<String, Object> buyer = loggedIn("13900000002", false);
		// Positional extras: 0 is the title, and 1 to 3 are the game, space and server, which the
		// form joins as 星辰传说/电信一区/紫禁之巅. No entry holds the price, so the form's 30.0 comes from
		// the goods row.
		ArrayList<String> item = new ArrayList<String>(Arrays.asList("屠龙刀", "星辰传说", "电信一区", "紫禁之巅", "好货",
				"已绑定", "未绑定", "无", (String) buyer.get("id"), (String) goods.get("id")));
		GoodsOrderItem page = start(GoodsOrderItem.class, new Intent().putStringArrayListExtra("item", item));
		assertEquals(" 商品介绍： 屠龙刀", text(page, R.id.title));
		// The button toggles: one press inserts an attentions row for this buyer and goods, and
		// the next press removes it.
		press(page, R.id.my_collect);
		waitForToast("收藏成功了");
		assertEquals(goods.get("id"), store.where("attentions", "userId", buyer.get("id")).get(0).get("goodsId"));
		press(page, R.id.my_collect);
		waitForToast("你已取消收藏");
		assertTrue(store.where("attentions", "userId", buyer.get("id")).isEmpty());
		press(page, R.id.submit_equitment);
		FillEquipmentOrder form = after(page, FillEquipmentOrder.class);
		assertEquals(" 商品名: 屠龙刀", text(form, R.id.shop_name));
		assertEquals(" 游戏名/区服: 星辰传说/电信一区/紫禁之巅", text(form, R.id.gameQF));
		assertEquals(" 30.0元", text(form, R.id.price_order));
		type(form, R.id.role_ranks, "80");
		type(form, R.id.ed_shouhuoA, "剑客");
		type(form, R.id.qq_touch, "12345");
		type(form, R.id.ed_shouhuo_phone, "13900000002");
		press(form, R.id.zhifu_submit);
		Map<String, Object> order = store.where("orders", "userId", buyer.get("id")).get(0);
		Intent payment = after(form, PayDemoActivity.class).getIntent();
		assertEquals(order.get("id"), payment.getStringExtra("orderId"));
		assertEquals("30.0", payment.getStringExtra("price"));
		assertEquals(goods.get("id"), order.get("goodsId"));
		assertEquals("剑客", order.get("roleName"));
		assertEquals("80", order.get("roleGrades"));
		// Marking the goods sold behind the still-open page makes the next buy press fail, with
		// the 该商品已下架 toast and no activity started.
		goods.put("status", "2");
		press(page, R.id.submit_equitment);
		waitForToast("该商品已下架");
		assertEquals(null, shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void theScratchScreensOpenAndTheCounterCountsLongPresses() {
		start(ChildGameName.class, new Intent());
		BiddingAccuntActivity counter = start(BiddingAccuntActivity.class, new Intent());
		// One long press sets tv_add's own text to 1.
		counter.findViewById(R.id.tv_add).performLongClick();
		assertEquals("1", text(counter, R.id.tv_add));
	}

	@Test
	public void myPublishListsTheUsersOwnGoods() {
		// The later loggedIn call makes 13800000001 the acting user, so only its two goods are
		// listed, in insertion order, and the first seller's goods are not.
		BrowseTest.goods(store, loggedIn("13800000003", true), "别人的账号", "星辰传说", "账号", "40");
		Map<String, Object> seller = loggedIn("13800000001", true);
		BrowseTest.goods(store, seller, "星辰账号", "星辰传说", "账号", "25");
		BrowseTest.goods(store, seller, "星辰金币", "星辰传说", "游戏币", "2.5");
		MyPublish page = start(MyPublish.class, new Intent());
		ListView list = (ListView) page.findViewById(R.id.mypublish_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("商品介绍：星辰账号", "商品介绍：星辰金币"), BrowseTest.shown(list, R.id.introduce));
	}

	@Test
	public void theLaunchersAuctionEntryOpensTheAuctionHome() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		List<String> labels = new ArrayList<String>();
		ResolveInfo auction = null;
		// Keeps the entry labelled 拍卖 while collecting every launcher label; the labels are sorted
		// before comparing, as query order is not fixed.
		for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
			labels.add(info.loadLabel(pm).toString());
			auction = labels.get(labels.size() - 1).equals("拍卖") ? info : auction;
		}
		Collections.sort(labels);
		assertEquals(Arrays.asList("拍卖", "游戏交易"), labels);
		// Starts the resolved entry by class name, so the test follows what the manifest declares
		// rather than naming AuctionEntry up front.
		Activity entry = start(Class.forName(auction.activityInfo.name).asSubclass(Activity.class),
				new Intent(launcher).setClassName(auction.activityInfo.packageName, auction.activityInfo.name));
		assertTrue(entry instanceof AuctionEntry);
		assertTrue(entry.findViewById(R.id.today_hot).isShown());
	}
}

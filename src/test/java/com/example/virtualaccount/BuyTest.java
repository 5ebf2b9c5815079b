// Tests of buying: the goods pages (fixed price, game currency), following, ordering and the buyer's details.
package com.example.virtualaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.filter.selectshop.activity.FilterShopingActivity;
import com.quarevex.home.AccountOrderDetails;
import com.quarevex.home.AccountOrderItem;
import com.quarevex.home.GameCurrencyOrder;
import com.quarevex.home.ShowImgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Tests buying against the stubbed store. buyer gives a seller trust figures and one goods row,
 * then logs a second user in as the buyer; page opens that goods' page with the extras the goods
 * lists pass and waits for the seller's rank and the price to appear. Orders go from the goods
 * page to AccountOrderDetails and then to PayDemoActivity, and the tests check the rows written to
 * the orders and attentions tables and the goods' stock. The seller and goods fields are set by
 * buyer, or assigned directly, and read by page, so they must be set before page runs.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyTest extends AppTestCase {

	/**
	 * Shared between buyer, page and the tests; each test sets them again before use.
	 */
	private Map<String, Object> seller;
	private Map<String, Object> goods;

	/** A seller's goods, and a buyer logged in on the device. */
	private Map<String, Object> buyer(String type, String price) {
		seller = loggedIn("13800000001", true);
		seller.put("realName", true);
		seller.put("volume", 3);
		seller.put("credit", 7);
		goods = BrowseTest.goods(store, seller, "星辰" + type, "星辰传说", type, price);
		return loggedIn("13900000002", false);
	}

	/** The goods page as the goods lists open it. */
	private <T extends Activity> T page(Class<T> type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		intent.putExtra("userId", (String) seller.get("id")).putExtra("goodsId", (String) goods.get("id"))
				.putExtra("type", (String) goods.get("type"));
		T page = start(type, intent);
		// Waits for both the rank and the price, so no load the page started is still pending when
		// a test presses anything.
		waitFor(() -> text(page, R.id.rank_number).length() > 0 && text(page, R.id.tv_one_price).length() > 0);
		return page;
	}

	private static void pay(PayDemoActivity pay) {
		ViewGroup root = (ViewGroup) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
		// Clicks every Button directly under the pay screen's root layout; the test then expects
		// the payment-failed toast.
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof Button) {
				root.getChildAt(i).performClick();
			}
		}
	}

	@Test
	public void aFixedPricePageShowsTheGoodsItsPicturesAndSellerAndFollows() {
		Map<String, Object> buyer = buyer("账号", "25");
		// Two comma-separated paths give two picture cells.
		goods.put("picturePath", "goods/1.png,goods/2.png");
		AccountOrderItem page = page(AccountOrderItem.class);
		assertEquals(" 商品介绍: 星辰账号", text(page, R.id.title));
		assertEquals("25元", text(page, R.id.tv_one_price));
		assertEquals("用户0001", text(page, R.id.shangjia));
		assertEquals("已认证", text(page, R.id.idCard_val));
		assertEquals("3笔", text(page, R.id.ok_tade));
		assertEquals("7", text(page, R.id.rank_number));
		GridView pictures = (GridView) page.findViewById(R.id.gridView);
		assertEquals(2, pictures.getAdapter().getCount());
		pictures.performItemClick(null, 1, 1);
		ShowImgActivity picture = next(page, ShowImgActivity.class);
		assertEquals("1/1", text(picture, R.id.tv_num));

		// Following inserts an attentions row for the goods; pressing again removes it.
		press(page, R.id.my_collect);
		waitForToast("关注成功了");
		assertEquals(goods.get("id"), store.where("attentions", "userId", buyer.get("id")).get(0).get("goodsId"));
		press(page, R.id.my_collect);
		waitForToast("你已取消关注");
		assertTrue(store.where("attentions", "userId", buyer.get("id")).isEmpty());
	}

	@Test
	public void twoItemsAreOrderedThenTheBuyersDetailsOpenThePayScreen() {
		Map<String, Object> buyer = buyer("账号", "25");
		AccountOrderItem page = page(AccountOrderItem.class);
		press(page, R.id.btn_add);
		// One add makes two items: 2 × 25 = 50.0.
		assertEquals("价格：50.0￥", text(page, R.id.price_account));
		press(page, R.id.submit_account);
		AccountOrderDetails details = after(page, AccountOrderDetails.class);
		assertEquals(" 50.0元", text(details, R.id.price_order));
		// The shipping field is hidden for account goods.
		assertEquals(View.GONE, details.findViewById(R.id.ll_shouhuoid).getVisibility());
		type(details, R.id.ed_shouhuo_phone, "13900000002");
		type(details, R.id.qq_touch, "12345");
		press(details, R.id.zhifu_submit);
		PayDemoActivity pay = after(details, PayDemoActivity.class);
		Map<String, Object> order = store.where("orders", "userId", buyer.get("id")).get(0);
		assertEquals(pay.getIntent().getStringExtra("orderId"), order.get("id"));
		assertEquals("2", order.get("quantity"));
		assertEquals("50.0", order.get("price"));
		assertEquals("12345", order.get("buyerQQ"));
		// Stock drops from 5 to 3 when the order is placed, before any payment.
		assertEquals("3", goods.get("stock"));

		pay(pay);
		waitForToast("支付失败");
		// A failed payment leaves the order with status "1".
		assertEquals("1", order.get("status"));
	}

	@Test
	public void orderingTheLastItemsTakesTheGoodsOffSale() {
		buyer("账号", "25");
		// With stock 2, one add orders both, so stock reaches 0 and the game's list shows no
		// goods.
		goods.put("stock", "2");
		AccountOrderItem page = page(AccountOrderItem.class);
		press(page, R.id.btn_add);
		press(page, R.id.submit_account);
		after(page, AccountOrderDetails.class);
		assertEquals("0", goods.get("stock"));
		start(FilterShopingActivity.class, new Intent(RuntimeEnvironment.getApplication(), FilterShopingActivity.class)
				.putExtra("gameName", "星辰传说").putExtra("inter", "game"));
		waitForToast("暂无最新商品");
	}

	@Test
	public void orderingIsRefusedForOnesOwnGoodsLoggedOutAndWithoutTheBuyersDetails() {
		// The seller is the logged-in user here, so the order hits the refusal for one's own
		// goods.
		seller = loggedIn("13800000001", true);
		goods = BrowseTest.goods(store, seller, "星辰账号", "星辰传说", "账号", "25");
		AccountOrderItem own = page(AccountOrderItem.class);
		press(own, R.id.submit_account);
		waitForToast("不能下单自己的商品");
		// Logging out through the shared userInfo makes the next tap ask for login instead.
		MyApplication.userInfo.setLogin(false);
		press(own, R.id.submit_account);
		waitForToast("请先登录");
		assertTrue(store.table("orders").isEmpty());

		// The details page is opened directly for equipment, whose delivery details are required
		// and left empty here.
		Intent intent = new Intent().putExtra("orderId", "1").putExtra("shopName", "星辰账号")
				.putExtra("gameQinF", "星辰传说/电信一区/紫禁之巅").putExtra("iprice", 25.0).putExtra("type", "装备");
		AccountOrderDetails details = start(AccountOrderDetails.class, intent);
		type(details, R.id.ed_shouhuo_phone, "13900000002");
		type(details, R.id.qq_touch, "12345");
		press(details, R.id.zhifu_submit);
		waitForToast("请完善收货信息");
		assertNull(shadowOf(details).getNextStartedActivity());
	}

	@Test
	public void theGameCurrencyPageShowsItsSellerAndOrders() {
		Map<String, Object> buyer = buyer("游戏币", "2.5");
		GameCurrencyOrder page = page(GameCurrencyOrder.class);
		assertEquals(" 游戏区: 电信一区", text(page, R.id.gameZone));
		assertEquals(" 游戏服: 紫禁之巅", text(page, R.id.gameServer));
		assertEquals("用户0001", text(page, R.id.shangjia));
		press(page, R.id.btn_add);
		press(page, R.id.btn_add);
		press(page, R.id.submit_currency);
		AccountOrderDetails details = after(page, AccountOrderDetails.class);
		assertEquals("游戏币订单详情", text(details, R.id.tv_details_title));
		// Two adds give three units: 3 × 2.5 = 7.5.
		assertEquals(" 7.5元", text(details, R.id.price_order));
		type(details, R.id.role_ranks, "xc123");
		// Game currency orders also carry the role's grades and name, which end up in the order
		// row.
		type(details, R.id.ed_shouhuoA, "剑客");
		type(details, R.id.ed_shouhuo_phone, "13900000002");
		type(details, R.id.qq_touch, "12345");
		press(details, R.id.zhifu_submit);
		after(details, PayDemoActivity.class);
		Map<String, Object> order = store.where("orders", "userId", buyer.get("id")).get(0);
		assertEquals("3", order.get("quantity"));
		assertEquals("剑客", order.get("roleName"));
		assertEquals("xc123", order.get("roleGrades"));
	}

	@Test
	public void aSecondTouchAfterASwipeNeitherTurnsNorClosesThePictures() {
		ShowImgActivity picture = start(ShowImgActivity.class,
				new Intent().putExtra("imgPaths", new String[] { "goods/1.png", "goods/2.png", "goods/3.png" }));
		View image = picture.findViewById(R.id.iv_shop_img);
		// A leftward swipe from x 300 to 100 turns to picture 2; the second press then moves only
		// 20 pixels.
		for (int[] touch : new int[][] { { MotionEvent.ACTION_DOWN, 300 }, { MotionEvent.ACTION_UP, 100 }, { MotionEvent.ACTION_DOWN, 300 },
				{ MotionEvent.ACTION_MOVE, 280 } }) {
			image.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], touch[1], 50, 0));
		}
		assertEquals("2/3", text(picture, R.id.tv_num));
		// The short second move must neither change the counter nor close the viewer.
		assertFalse(picture.isFinishing());
	}

	@Test
	public void submittingBeforeTheGameCurrencyPageHasLoadedOrdersNothing() {
		buyer("游戏币", "2.5");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameCurrencyOrder.class)
				.putExtra("userId", (String) seller.get("id")).putExtra("goodsId", (String) goods.get("id"));
		GameCurrencyOrder page;
		// The server answers nothing until the tap has been made.
		synchronized (store) {
			page = start(GameCurrencyOrder.class, intent);
			press(page, R.id.submit_currency);
		}
		// After the lock is released the page finishes loading, yet the early tap placed no order
		// and started no activity.
		waitFor(() -> text(page, R.id.tv_one_price).length() > 0);
		assertTrue(store.table("orders").isEmpty());
		assertNull(shadowOf(page).getNextStartedActivity());
	}
}

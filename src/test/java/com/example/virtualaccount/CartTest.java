/*
 * Drives the cart screen over the static list MyApplication.goodsBeans, which the goods pages fill
 * and the cart reads, totals and empties. One test fills the list directly and checks the count,
 * the total, plus, minus and clear. The other tests add goods through each goods page as a
 * logged-in buyer, press checkout, and then read the orders from the store and from the order
 * tab's unpaid page. Checkout keeps its button disabled until the answer arrives, and a row the
 * server refuses stays in the cart while the other rows are ordered.
 */
package com.example.virtualaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.example.adapter.CartItemGoodsBean;
import com.example.myorder.MainFragent;
import com.quarevex.home.AccountOrderItem;
import com.quarevex.myself.NewGoodsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The cart: goods added from their pages, their count and total, +, − and clear, and 去结算, which
 * orders each row, one checkout at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends AppTestCase {

	/**
	 * Builds a cart row from a bare goods bean with a fixed picture path; count is the row's
	 * quantity.
	 */
	private static CartItemGoodsBean item(int count, String title, String price) {
		NewGoodsBean goods = new NewGoodsBean();
		goods.title = title;
		goods.price = price;
		goods.picturePath = "goods/a.png";
		return new CartItemGoodsBean(count, goods);
	}

	/** Adds the goods from its page, with + pressed the given times, as the buyer logged in. */
	private static void addFromPage(Map<String, Object> seller, Map<String, Object> goods, int plus) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountOrderItem.class)
				.putExtra("userId", (String) seller.get("id")).putExtra("goodsId", (String) goods.get("id"));
		AccountOrderItem page = start(AccountOrderItem.class, intent);
		View root = page.getWindow().getDecorView();
		// Waits until the page shows the price, meaning its goods have loaded, before pressing
		// plus. The quantity starts at 1, so plus pressed once adds two units.
		waitFor(() -> text(root, R.id.tv_one_price).length() > 0);
		for (int i = 0; i < plus; i++) {
			click(root, R.id.btn_add);
		}
		click(root, R.id.iv_get_car);
		waitForToast("已加入购物车");
	}

	@Test
	public void theCartShowsItsGoodsWithCountAndTotalThatPlusMinusAndClearChange() {
		MyApplication.goodsBeans.add(item(2, "屠龙刀", "12.5"));
		MyApplication.goodsBeans.add(item(1, "金币", "30"));
		MyShapCarActivity cart = start(MyShapCarActivity.class, new Intent());
		View root = cart.getWindow().getDecorView();
		ListView list = (ListView) cart.findViewById(R.id.lv_my_shop_car);
		waitFor(() -> list.getChildCount() == 2);
		View first = list.getChildAt(0);
		assertEquals("屠龙刀", text(first, R.id.tv_good_title));
		assertEquals("12.5￥", text(first, R.id.tvPrice));
		assertEquals("x2", text(first, R.id.tvCount));
		// 2 × 12.5 + 1 × 30 = 55.0, and 2 + 1 = 3 units.
		assertEquals("总计：55.0元", text(root, R.id.tv_total_price));
		assertEquals("3", text(root, R.id.iv_count_num));

		// Plus on the first row gives 3 × 12.5 + 30 = 67.5 and 4 units.
		click(first, R.id.ivp);
		assertEquals("3", text(first, R.id.tvNum));
		assertEquals("总计：67.5元", text(root, R.id.tv_total_price));
		assertEquals("4", text(root, R.id.iv_count_num));
		// Minus on a row of one unit removes that row: the total drops to 37.5, the count to 3
		// units, and one row is left.
		click(list.getChildAt(1), R.id.ivm);
		assertEquals("总计：37.5元", text(root, R.id.tv_total_price));
		assertEquals("3", text(root, R.id.iv_count_num));
		waitFor(() -> list.getChildCount() == 1);
		assertEquals(1, MyApplication.goodsBeans.size());

		click(root, R.id.ll_clear_shop_car);
		assertTrue(MyApplication.goodsBeans.isEmpty());
		assertEquals("总计：0.0元", text(root, R.id.tv_total_price));
		assertEquals(View.GONE, root.findViewById(R.id.iv_count_num).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.tv_empty_view).getVisibility());
	}

	@Test
	public void goodsAddedFromTheirPagesAreOrderedAtCheckoutAndWaitUnpaid() {
		Map<String, Object> seller = loggedIn("13800000001", true);
		Map<String, Object> sword = BrowseTest.goods(store, seller, "屠龙刀", "星辰传说", "装备", "12.5");
		Map<String, Object> account = BrowseTest.goods(store, seller, "星辰账号", "星辰传说", "账号", "30");
		Map<String, Object> buyer = loggedIn("13900000002", false);
		addFromPage(seller, sword, 1);
		addFromPage(seller, account, 0);
		MyShapCarActivity cart = start(MyShapCarActivity.class, new Intent());
		View root = cart.getWindow().getDecorView();
		ListView list = (ListView) cart.findViewById(R.id.lv_my_shop_car);
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("屠龙刀", text(list.getChildAt(0), R.id.tv_good_title));
		assertEquals("x2", text(list.getChildAt(0), R.id.tvCount));
		assertEquals("星辰账号", text(list.getChildAt(1), R.id.tv_good_title));
		assertEquals("x1", text(list.getChildAt(1), R.id.tvCount));
		assertEquals("总计：55.0元", text(root, R.id.tv_total_price));
		assertEquals("3", text(root, R.id.iv_count_num));
		assertEquals(View.GONE, root.findViewById(R.id.tv_empty_view).getVisibility());

		click(root, R.id.btn_to_pay);
		// The button stays disabled until the checkout's answer arrives.
		assertFalse("a second tap would order the cart again", root.findViewById(R.id.btn_to_pay).isEnabled());
		waitForToast("已下单，请到待付款中付款");
		assertTrue(root.findViewById(R.id.btn_to_pay).isEnabled());
		assertTrue(MyApplication.goodsBeans.isEmpty());
		assertEquals(View.VISIBLE, root.findViewById(R.id.tv_empty_view).getVisibility());
		assertEquals("总计：0.0元", text(root, R.id.tv_total_price));
		// Both rows became orders of the buyer's.
		assertEquals(2, store.where("orders", "userId", buyer.get("id")).size());

		MainActivity main = start(MainActivity.class, new Intent());
		press(main, R.id.frag_order);
		press(main, R.id.btn_myorder_2);
		// fragments[1] is the unpaid page; its view and adapter appear only after the tab has
		// loaded.
		waitFor(() -> MainFragent.fragments[1].getView() != null && unpaid() != null && unpaid().getCount() == 2);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			View row = unpaid().getView(i, null, null);
			rows.add(text(row, R.id.tv_order_title) + " " + text(row, R.id.tv_price) + " " + text(row, R.id.btn_1));
		}
		// Sorted because the page's row order is not pinned here; the sword's total is 2 × 12.5.
		Collections.sort(rows);
		assertEquals("[屠龙刀 合计：￥25.0 付款, 星辰账号 合计：￥30.0 付款]", rows.toString());
	}

	/** The rows of the order tab's 待付款 page, null until its list has come. */
	private static BaseAdapter unpaid() {
		ListView list = (ListView) MainFragent.fragments[1].getView().findViewById(R.id.lv_content);
		// XListView wraps the rows' adapter, so the wrapped adapter is returned.
		return list.getAdapter() == null ? null : (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void aRowTheServerRefusesStaysInTheCartAndIsNamed() {
		Map<String, Object> seller = loggedIn("13800000001", true);
		Map<String, Object> sword = BrowseTest.goods(store, seller, "屠龙刀", "星辰传说", "装备", "12.5");
		Map<String, Object> buyer = loggedIn("13900000002", false);
		// Goods the buyer published, which the server refuses to sell to their own seller.
		Map<String, Object> own = BrowseTest.goods(store, buyer, "我的账号", "星辰传说", "账号", "30");
		addFromPage(seller, sword, 0);
		addFromPage(buyer, own, 0);
		MyShapCarActivity cart = start(MyShapCarActivity.class, new Intent());
		View root = cart.getWindow().getDecorView();
		ListView list = (ListView) cart.findViewById(R.id.lv_my_shop_car);
		click(root, R.id.btn_to_pay);
		waitForToast("未能下单：我的账号（不能购买自己发布的商品）");
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("我的账号", text(list.getChildAt(0), R.id.tv_good_title));
		// Only the refused row remains, so the total and count are its own 30.0 and 1 unit, and
		// the sword became the buyer's single order.
		assertEquals("总计：30.0元", text(root, R.id.tv_total_price));
		assertEquals("1", text(root, R.id.iv_count_num));
		assertEquals(1, store.where("orders", "userId", buyer.get("id")).size());
	}
}

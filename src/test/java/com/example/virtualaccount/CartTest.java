package com.example.virtualaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.CartItemGoodsBean;
import com.quarevex.myself.NewGoodsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cart: the goods MyApplication.goodsBeans holds, their count and total, and +, − and clear. */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends AppTestCase {

	private static CartItemGoodsBean item(int count, String title, String price) {
		NewGoodsBean goods = new NewGoodsBean();
		goods.title = title;
		goods.price = price;
		goods.picturePath = "goods/a.png";
		return new CartItemGoodsBean(count, goods);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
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
		assertEquals("总计：55.0元", text(root, R.id.tv_total_price));
		assertEquals("3", text(root, R.id.iv_count_num));

		click(first, R.id.ivp);
		assertEquals("3", text(first, R.id.tvNum));
		assertEquals("总计：67.5元", text(root, R.id.tv_total_price));
		assertEquals("4", text(root, R.id.iv_count_num));
		click(list.getChildAt(1), R.id.ivm);
		assertEquals("总计：37.5元", text(root, R.id.tv_total_price));
		assertEquals("3", text(root, R.id.iv_count_num));
		waitFor(() -> list.getChildCount() == 1);
		assertEquals(1, MyApplication.goodsBeans.size());

		click(root, R.id.ll_clear_shop_car);
		assertTrue(MyApplication.goodsBeans.isEmpty());
		assertEquals("总计：0.0元", text(root, R.id.tv_total_price));
		assertEquals(View.GONE, root.findViewById(R.id.iv_count_num).getVisibility());
	}
}

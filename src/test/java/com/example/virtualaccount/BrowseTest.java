// Tests of browsing: the home tab's games and categories, search, and the filtered goods list.
package com.example.virtualaccount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elsavio.activity.SerachActivity;
import com.example.scan.MipcaActivityCapture;
import com.filter.selectshop.activity.FilterShopingActivity;
import com.filter.sortlistview.SortModel;
import com.quarevex.home.AccountOrderItem;
import com.quarevex.home.ProductDetails;
import com.quarevex.home.SelectGame;
import com.quarevex.home.ZoneServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Store;
import backend.StubServer;

/**
 * Drives the browsing screens under Robolectric against a stubbed backend store. Each test seeds
 * goods rows through goods, seller or gameGoods, starts an activity, waits for its list adapter to
 * fill, and reads rows back through shown. Paging and refresh are driven either by clicking the
 * list footer's first child or by feeding a synthetic down, move and up drag. Area and server
 * choices go through popup, pick and indexOf, or through a delivered activity result. Goods must
 * be in the store before the activity starts unless a test waits for an empty first load.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppTestCase {

	/** Goods on sale at a fixed price, in the first area and server of its game. */
	static Map<String, Object> goods(Store store, Map<String, Object> seller, String title, String game, String type, String price) {
		// The tests edit the returned row after this call (space, server, picturePath) and expect
		// the lists to reflect it, so the row returned here is the one the stub serves; goodsId
		// mirrors the row's own id.
		Map<String, Object> goods = store.insert("goods");
		goods.put("goodsId", goods.get("id"));
		goods.put("userId", seller.get("id"));
		goods.put("title", title);
		goods.put("game", game);
		goods.put("space", "电信一区");
		goods.put("server", "紫禁之巅");
		goods.put("type", type);
		// Only equipment gets the weapon sub-type; for every other type the key is present with a
		// null value.
		goods.put("equippedType", type.equals("装备") ? "武器" : null);
		goods.put("stock", "5");
		goods.put("price", price);
		goods.put("way", "0");
		goods.put("description", "好货");
		goods.put("online", "全天");
		// The literal text "null", not a Java null; the search test expects such rows to show the
		// default picture drawable.
		goods.put("picturePath", "null");
		goods.put("createTime", "1700000000000");
		goods.put("status", "0");
		goods.put("click", "0");
		goods.put("volume", 0);
		return goods;
	}

	/** The texts of one view in each goods row that a list shows (headers and footers left out). */
	static List<String> shown(ListView list, int textId) {
		List<String> texts = new ArrayList<String>();
		// The adapter is checked on every pass, so a list with no adapter yet gives an empty
		// result instead of throwing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// A null item is how a header or footer row is told apart from a goods row.
			if (list.getAdapter().getItem(i) != null) {
				// Each row is built fresh with no convertView, so its texts come from the
				// adapter's current data, not from recycled views.
				View row = list.getAdapter().getView(i, null, list);
				texts.add(((TextView) row.findViewById(textId)).getText().toString());
			}
		}
		return texts;
	}

	private Map<String, Object> seller() {
		// Two goods of 星辰传说 (an account at 30 and equipment at 80) and one account of 龙城霸业 at 40,
		// so filters by game, type and title each leave a different subset.
		Map<String, Object> seller = loggedIn("13800000001", true);
		goods(store, seller, "星辰账号", "星辰传说", "账号", "30");
		goods(store, seller, "星辰神剑", "星辰传说", "装备", "80");
		goods(store, seller, "龙城账号", "龙城霸业", "账号", "40");
		return seller;
	}

	@Test
	public void theHomeTabShowsTheHotGamesOpensAGamesGoodsListAndTheScanner() {
		seller();
		MainActivity main = start(MainActivity.class, new Intent());
		ListView games = (ListView) main.findViewById(R.id.list_hotgame);
		// The hot games arrive asynchronously; touching the adapter before it is set would throw.
		waitFor(() -> games.getAdapter() != null);
		press(main, R.id.saoyisao);
		next(main, MipcaActivityCapture.class);
		// Tapping the first cell of the first row is expected to open 星辰传说, as the title assertion
		// checks.
		games.getAdapter().getView(0, null, games).findViewById(R.id.hotgame1).performClick();
		FilterShopingActivity list = next(main, FilterShopingActivity.class);
		assertEquals("星辰传说", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
		ListView goods = (ListView) list.findViewById(R.id.lv_content);
		waitFor(() -> goods.getAdapter() != null);
		assertEquals(Arrays.asList("商品介绍：星辰账号", "商品介绍：星辰神剑"), shown(goods, R.id.introduce));
		// Position 1 is expected to open 星辰账号, the first goods, as the goodsId check shows, so
		// position 0 is not a goods row here.
		goods.performItemClick(null, 1, 1);
		Intent item = shadowOf(list).getNextStartedActivity();
		assertEquals(AccountOrderItem.class.getName(), item.getComponent().getClassName());
		assertEquals(store.where("goods", "title", "星辰账号").get(0).get("id"), item.getStringExtra("goodsId"));
	}

	@Test
	public void theCategoryButtonsListGamesOfAKindAndGoodsOfAType() {
		seller();
		MainActivity main = start(MainActivity.class, new Intent());
		press(main, R.id.wangyou);
		SelectGame select = next(main, SelectGame.class);
		GridView games = (GridView) select.findViewById(R.id.gridview);
		waitFor(() -> games.getAdapter() != null);
		assertEquals(7, games.getAdapter().getCount());
		// Cell 1 must be 龙城霸业; the click goes to the picture view inside the cell, not to the grid
		// item.
		View cell = games.getAdapter().getView(1, null, games);
		assertEquals("龙城霸业", ((TextView) cell.findViewById(R.id.title)).getText().toString());
		cell.findViewById(R.id.gamePic).performClick();
		ListView goods = (ListView) next(select, FilterShopingActivity.class).findViewById(R.id.lv_content);
		waitFor(() -> goods.getAdapter() != null);
		assertEquals(Arrays.asList("商品介绍：龙城账号"), shown(goods, R.id.introduce));

		// The equipment button needs no game, so the only equipment goods is listed whichever game
		// it belongs to.
		press(main, R.id.zhuangbei);
		FilterShopingActivity equipment = next(main, FilterShopingActivity.class);
		ListView equipments = (ListView) equipment.findViewById(R.id.lv_content);
		waitFor(() -> equipments.getAdapter() != null);
		assertEquals(Arrays.asList("商品介绍：星辰神剑"), shown(equipments, R.id.introduce));
	}

	@Test
	public void aSearchListsTheGoodsWhoseGameOrTitleHasTheWordAndOpensOne() {
		seller();
		// Only 星辰账号 gets a real picture, borrowed from the first game's icon, so row 0 loads a
		// bitmap and row 1 keeps the default.
		store.where("goods", "title", "星辰账号").get(0).put("picturePath", store.games.get(0).get("icon"));
		MainActivity main = start(MainActivity.class, new Intent());
		press(main, R.id.et_to_other_activity);
		SerachActivity search = next(main, SerachActivity.class);
		ListView goods = (ListView) search.findViewById(R.id.search_lv);
		type(search, R.id.search_et_sc, "账号");
		// 账号 matches both account titles but not 星辰神剑, so exactly two rows are expected.
		waitFor(() -> goods.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("星辰账号", "龙城账号"), shown(goods, R.id.tv_good_info));
		// The string prices 30 and 40 are shown as decimals, 30.0 and 40.0.
		assertEquals(Arrays.asList("￥30.0元", "￥40.0元"), shown(goods, R.id.tv_price));
		View row = goods.getAdapter().getView(0, null, goods);
		ImageView icon = (ImageView) row.findViewById(R.id.iv_good_icon);
		// Waits until the image loader has replaced the placeholder with a bitmap not built from
		// the default resource.
		waitFor(() -> icon.getDrawable() instanceof BitmapDrawable && shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.defualt_pic_shop);
		// Recycling row 0's view for the picture-less row checks that the ImageView is reset to
		// the default instead of keeping the loaded bitmap.
		goods.getAdapter().getView(1, row, goods);
		assertEquals("goods without a picture", R.drawable.defualt_pic_shop, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// Unlike the home list, position 1 here is the second row, 龙城账号.
		goods.performItemClick(null, 1, 1);
		Intent item = shadowOf(search).getNextStartedActivity();
		assertEquals(AccountOrderItem.class.getName(), item.getComponent().getClassName());
		assertEquals(store.where("goods", "title", "龙城账号").get(0).get("id"), item.getStringExtra("goodsId"));

		// A word matching no game or title gives the not-found toast.
		type(search, R.id.search_et_sc, "仙侠");
		waitForToast("未找到相关商品");
	}

	@Test
	public void aSearchShowsTheGoodsOfTheTextNowInTheBoxThoughAnEarlierReplyComesLater() {
		seller();
		StubServer server = StubServer.get();
		StubServer.Route screen = server.route("/goods/screen");
		// Wraps the saved route so the reply for 星辰 is delayed by about a second while other
		// requests still pass straight through.
		server.route("/goods/screen", req -> {
			if ("星辰".equals(req.get("game"))) {
				store.wait(1000); // lets the later search's reply go first
			}
			return screen.handle(req);
		});
		try {
			SerachActivity search = start(SerachActivity.class, new Intent());
			type(search, R.id.search_et_sc, "星辰");
			type(search, R.id.search_et_sc, "龙城");
			// A fixed two seconds, beyond the one-second delay, so the stale 星辰 reply has surely
			// been handled before the check.
			long end = System.currentTimeMillis() + 2000;
			waitFor(() -> System.currentTimeMillis() > end);
			// The late reply for the earlier text must not overwrite the results for the text now
			// in the box.
			assertEquals(Arrays.asList("龙城账号"), shown((ListView) search.findViewById(R.id.search_lv), R.id.tv_good_info));
		} finally {
			// Restored in finally so a failed assertion still leaves the plain route for later
			// tests.
			server.route("/goods/screen", screen);
		}
	}

	/** Goods 星辰1 to 星辰count of 星辰传说, at 10 a number; the even ones in 网通二区 / 洛阳花会. */
	private void gameGoods(int count) {
		Map<String, Object> seller = loggedIn("13800000001", true);
		// With count 12, prices run 10 to 120 and the six even goods (星辰2, 4, … 12) sit in 网通二区 /
		// 洛阳花会.
		for (int i = 1; i <= count; i++) {
			Map<String, Object> goods = goods(store, seller, "星辰" + i, "星辰传说", "账号", String.valueOf(i * 10));
			if (i % 2 == 0) {
				goods.put("space", "网通二区");
				goods.put("server", "洛阳花会");
			}
		}
	}

	private FilterShopingActivity gameList(int count) {
		gameGoods(count);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterShopingActivity.class);
		// The extras that open a list of one game's goods, as the home tab's game tap does.
		intent.putExtra("gameName", "星辰传说").putExtra("inter", "game");
		return start(FilterShopingActivity.class, intent);
	}

	@Test
	public void aGamesListHoldsThatGamesGoodsOnlyAndItsNextPageNoneOfTheFirst() {
		// Another user's goods of 龙城霸业 whose title contains 星辰传说; it must stay out, so the list
		// filters on the game field, not the title.
		goods(store, store.insert("users"), "星辰传说代练", "龙城霸业", "账号", "5");
		// Eleven goods: a first page of ten plus one more.
		ListView goods = (ListView) gameList(11).findViewById(R.id.lv_content);
		waitFor(() -> goods.getAdapter() != null);
		// The last adapter position is the footer; clicking its first child asks for the next
		// page.
		View footer = goods.getAdapter().getView(goods.getAdapter().getCount() - 1, null, goods);
		((android.view.ViewGroup) footer).getChildAt(0).performClick();
		// Advances the main looper so any delayed posting of the page load runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> shown(goods, R.id.introduce).size() > 10);
		List<String> titles = new ArrayList<String>();
		for (int i = 1; i <= 11; i++) {
			titles.add("商品介绍：星辰" + i);
		}
		// Exactly 星辰1 to 星辰11 in order: the second page added only 星辰11 and repeated none of the
		// first ten.
		assertEquals(titles, shown(goods, R.id.introduce));
	}

	@Test
	public void theSelectScreenShowsAZonePickedAfterMorePagesAloneAndFiltersItByAnyPrice() {
		gameGoods(12);
		// A 13th goods from another user in 网通二区 but still on 紫禁之巅, so a zone-and-server filter
		// must leave it out.
		goods(store, store.insert("users"), "星辰13", "星辰传说", "账号", "50").put("space", "网通二区");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectShoppingActivity.class).putExtra("gameName", "星辰传说");
		SelectShoppingActivity select = start(SelectShoppingActivity.class, intent);
		ListView goods = (ListView) select.findViewById(R.id.listview);
		waitFor(() -> shown(goods, R.id.introduce).size() == 10);
		// A drag at x 50 from y 100 down to y 400, after which all 13 goods are expected.
		for (int[] touch : new int[][] { { MotionEvent.ACTION_DOWN, 100 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			goods.onTouchEvent(MotionEvent.obtain(0, 0, touch[0], 50, touch[1], 0));
		}
		waitFor(() -> shown(goods, R.id.introduce).size() == 13);

		press(select, R.id.select_qu);
		Intent zone = shadowOf(select).getNextStartedActivityForResult().intent;
		// Delivers the picker's answer straight to the screen with the given result code, without
		// running the picker.
		shadowOf(select).receiveResult(zone, 1100, new Intent().putExtra("zone", "网通二区").putExtra("server", "洛阳花会"));
		// Six: the even goods of 网通二区 / 洛阳花会, with 星辰13 excluded by its server.
		waitFor(() -> shown(goods, R.id.introduce).size() == 6);
		type(select, R.id.min_price, "30");
		// The maximum is larger than an int can hold, and the filter must still apply it.
		type(select, R.id.max_price, "10000000000");
		press(select, R.id.select_right);
		waitFor(() -> shown(goods, R.id.introduce).size() == 5);
		// A minimum of 30 drops 星辰2 at 20, leaving five, with 星辰4 at 40 first.
		assertEquals("商品介绍：星辰4", shown(goods, R.id.introduce).get(0));
	}

	private static View popup() {
		// Reads the most recently shown popup, so it must be called right after the button that
		// opens it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void theGoodsListSortsByPriceAndFiltersByAPriceRange() {
		FilterShopingActivity list = gameList(6);
		ListView goods = (ListView) list.findViewById(R.id.lv_content);
		waitFor(() -> goods.getAdapter() != null);
		// Six goods priced 10 to 60; the default order starts with the cheapest.
		assertEquals("¥10", shown(goods, R.id.sale_monery).get(0));

		press(list, R.id.btn_sort);
		click(popup(), R.id.list_select_5);
		// list_select_5 is the option that orders by highest price, as the button's new label
		// shows.
		waitFor(() -> shown(goods, R.id.sale_monery).get(0).equals("¥60"));
		assertEquals("价格最高", ((TextView) list.findViewById(R.id.btn_sort)).getText().toString());

		press(list, R.id.btn_filter);
		View filter = popup();
		click(filter, R.id.tv_value_50);
		click(filter, R.id.btn_confirm);
		// The 50 option leaves five of the six goods; the check after it shows a filter also
		// resets the sort label.
		waitFor(() -> shown(goods, R.id.sale_monery).size() == 5);
		assertEquals("综合排序", ((TextView) list.findViewById(R.id.btn_sort)).getText().toString());

		press(list, R.id.btn_filter);
		filter = popup();
		click(filter, R.id.tv_value_200);
		click(filter, R.id.btn_confirm);
		// The 200 option matches none of the six, so the list empties and the no-goods toast
		// appears.
		waitForToast("暂无最新商品");
		assertEquals(0, shown(goods, R.id.sale_monery).size());
	}

	@Test
	public void theAreaPickerOpensEmptyWhenTheServerHoldsNoGames() {
		// An empty game list from the server; the picker must still open and show no names instead
		// of failing.
		store.games = new ArrayList<Map<String, Object>>();
		FilterShopingActivity list = gameList(1);
		press(list, R.id.btn_game_area);
		ListView names = (ListView) popup().findViewById(R.id.country_lvcountry);
		waitFor(() -> names.getAdapter() != null);
		assertEquals(0, names.getAdapter().getCount());
	}

	private static void pick(ListView names, String name) {
		// The same list is refilled after each pick (game, then area, then server), so it waits
		// until the wanted name is among the new entries.
		waitFor(() -> names.getAdapter() != null && names.getAdapter().getCount() > 0
				&& indexOf(names, name) >= 0);
		int i = indexOf(names, name);
		// The index is passed as both position and id.
		names.performItemClick(null, i, i);
	}

	private static int indexOf(ListView names, String name) {
		for (int i = 0; i < names.getAdapter().getCount(); i++) {
			// Items are SortModel entries matched on their exact name.
			if (((SortModel) names.getAdapter().getItem(i)).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void theGoodsListLoadsTheNextPageRefreshesAndPicksAnAreaAndServer() {
		FilterShopingActivity list = gameList(12);
		ListView goods = (ListView) list.findViewById(R.id.lv_content);
		waitFor(() -> goods.getAdapter() != null);
		// Twelve goods give a first page of ten; the footer click then brings the remaining two.
		assertEquals(10, shown(goods, R.id.introduce).size());
		View footer = goods.getAdapter().getView(goods.getAdapter().getCount() - 1, null, goods);
		((android.view.ViewGroup) footer).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> shown(goods, R.id.introduce).size() == 12);
		// A downward drag refreshes the list, which drops back to the first page of ten.
		for (int[] touch : new int[][] { { MotionEvent.ACTION_DOWN, 100 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			goods.onTouchEvent(MotionEvent.obtain(0, 0, touch[0], 50, touch[1], 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> shown(goods, R.id.introduce).size() == 10);

		press(list, R.id.btn_game_area);
		ListView names = (ListView) popup().findViewById(R.id.country_lvcountry);
		pick(names, "星辰传说");
		pick(names, "网通二区");
		pick(names, "洛阳花会");
		// Six goods in 网通二区 / 洛阳花会, the first two being 星辰2 at 20 and 星辰4 at 40.
		waitFor(() -> shown(goods, R.id.introduce).size() == 6);
		assertEquals(Arrays.asList("商品介绍：星辰2", "商品介绍：星辰4"), shown(goods, R.id.introduce).subList(0, 2));
	}

	@Test
	public void theHomeTabShowsFewerThanTenHotGamesInPairs() {
		// Taking two games off the home page leaves fewer than ten hot games.
		store.game("机甲战线").put("homepage", false);
		store.game("极速飞车").put("homepage", false);
		MainActivity main = start(MainActivity.class, new Intent());
		ListView games = (ListView) main.findViewById(R.id.list_hotgame);
		waitFor(() -> games.getAdapter() != null);
		// Four rows because the hot games are shown two to a row.
		assertEquals(4, games.getAdapter().getCount());
		assertEquals("乐园消除", text(games.getAdapter().getView(3, null, games), R.id.game_title2));
	}

	@Test
	public void aGoodsPageWithNoListYetFiltersByPriceAndByAreaAndServer() {
		// Names in ASCII: the page puts them in its requests unencoded.
		Map<String, Object> game = store.game("星辰传说");
		// A single area West with one server Two, so the zone picker has one choice at each level.
		game.put("name", "Starfall");
		game.put("areas", Arrays.asList(Map.of("name", "West", "servers", Arrays.asList("Two"))));
		ProductDetails byPrice = start(ProductDetails.class, new Intent().putExtra("gameName", "Starfall"));
		ProductDetails byServer = start(ProductDetails.class, new Intent().putExtra("gameName", "Starfall"));
		// Both pages start before any goods exist; waiting for both toasts makes sure each empty
		// first load is over before goods are added.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		Map<String, Object> seller = loggedIn("13800000001", true);
		goods(store, seller, "Sword", "Starfall", "装备", "80");
		Map<String, Object> shield = goods(store, seller, "Shield", "Starfall", "装备", "30");
		shield.put("space", "West");
		shield.put("server", "Two");

		type(byPrice, R.id.min_price, "50");
		type(byPrice, R.id.max_price, "100");
		press(byPrice, R.id.select_right);
		ListView priced = (ListView) byPrice.findViewById(R.id.listview);
		// The 50 to 100 range keeps Sword at 80 and drops Shield at 30.
		waitFor(() -> shown(priced, R.id.introduce).equals(Arrays.asList("商品介绍：Sword")));

		press(byServer, R.id.select_qu);
		IntentForResult asked = shadowOf(byServer).getNextStartedActivityForResult();
		// Robolectric does not run started activities, so the picker is started by hand with the
		// intent the page asked for.
		ZoneServer zones = start(ZoneServer.class, asked.intent);
		waitFor(() -> ((Spinner) zones.findViewById(R.id.sp3)).getAdapter() != null);
		// Idling lets the spinners settle on the only area and server before the choice is
		// confirmed.
		shadowOf(Looper.getMainLooper()).idle();
		press(zones, R.id.ok_select);
		shadowOf(byServer).receiveResult(asked.intent, shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());
		ListView served = (ListView) byServer.findViewById(R.id.listview);
		// Only Shield is in West / Two.
		waitFor(() -> shown(served, R.id.introduce).equals(Arrays.asList("商品介绍：Shield")));
	}
}
